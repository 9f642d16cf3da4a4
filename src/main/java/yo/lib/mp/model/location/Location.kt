/*
 * Keeps a location's id in a private LocationInfo reached through requireInfo, one LocationWeather
 * holding its current weather, and an optional forecast provider of its own.
 */
package yo.lib.mp.model.location

import yo.lib.mp.model.location.weather.CurrentWeather

class LocationInfo(private val id: String) {
    fun getId() = id
}

class LocationWeather {
    val current = CurrentWeather()
}

class Location(id: String) {
    private val info = LocationInfo(id)
    val weather = LocationWeather()

    /**
     * Null while the location follows YoModel.options.
     */
    var forecastProviderId: String? = null

    fun requireInfo() = info
}
