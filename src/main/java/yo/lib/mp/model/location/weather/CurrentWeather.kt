/*
 * Holds a location's warning report and fires onChange after each assignment, including null and a
 * repeat of the same report.
 */
package yo.lib.mp.model.location.weather

import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import yo.lib.mp.model.weather.alert.WeatherAlertReport

class CurrentWeather {
    val onChange = Signal<Event>()

    var warningReport: WeatherAlertReport? = null
        set(value) {
            field = value
            onChange.dispatch(Event("change"))
        }
}
