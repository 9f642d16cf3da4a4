/*
 * Builds a fresh set of landscape parts for each LandscapeView. The model tells onStateChange
 * subscribers whenever window visibility is set, and the controller leaves the landscape for the
 * alerts screen of a given location.
 */
package landscape

import android.content.Context
import android.content.Intent
import core.Threads
import rs.lib.mp.event.Signal
import rs.lib.mp.gl.ui.AlphaSkin
import yo.lib.mp.model.location.Location
import yo.weather.ui.mp.WeatherAlertsActivity

class LocationModel(val location: Location)

class LandscapeController(private val context: Context) {
    fun openWeatherAlerts(locationId: String) {
        // Sends the id as the "locationId" string extra of an explicit intent for
        // WeatherAlertsActivity.
        context.startActivity(Intent(context, WeatherAlertsActivity::class.java).putExtra("locationId", locationId))
    }
}

class Theme {
    val defaultButtonSkin = AlphaSkin()
}

/**
 * The landscape's state: whether the app's window over it is visible.
 */
class LandscapeModel {
    val onUpdate = Signal<Any?>()
    val onStateChange = Signal<Any?>()
    /**
     * A main-looper controller, so work posted through it runs on the UI thread.
     */
    val renderThread = Threads.main
    /**
     * Starts true, so the window counts as visible until setWindowVisible(false).
     */
    private var windowVisible = true

    fun isWindowVisible() = windowVisible

    fun setWindowVisible(value: Boolean) {
        windowVisible = value
        // Dispatches null on every call, even when the value is unchanged.
        onStateChange.dispatch(null)
    }
}

class LandscapeView(context: Context, location: Location) {
    val locationModel = LocationModel(location)
    val controller = LandscapeController(context)
    val renderer = Renderer()
    val theme = Theme()
    val model = LandscapeModel()
}
