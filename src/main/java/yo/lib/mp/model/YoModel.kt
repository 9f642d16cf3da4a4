package yo.lib.mp.model

import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.task.Task
import yo.lib.mp.model.location.Location

class ForecastProvider(val id: String, val name: String)

class Options {
    val onChange = Signal<Event>()

    /**
     * The forecast provider of every location that has none of its own.
     */
    var forecastProviderId = YoModel.forecastProviders[0].id
        set(value) {
            field = value
            onChange.dispatch(Event("change"))
        }
}

object YoModel {
    val forecastProviders = listOf(ForecastProvider("openmeteo", "Open-Meteo"), ForecastProvider("yrno", "Yr.no"), ForecastProvider("nws", "US National Weather Service"))
    val options = Options()
    val locations = HashMap<String, Location>()

    /**
     * The model is held in memory, so access is ready as soon as the task starts.
     */
    fun buildAsyncAccess(): Task = object : Task() {
        override fun doStart() = finish()
    }
}
