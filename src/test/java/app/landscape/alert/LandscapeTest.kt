/*
 * Checks the landscape's warning button and panel against a live Location in a Robolectric
 * activity. The button should appear and restyle with each warning report, log an analytics event
 * and open the alerts screen for the location when tapped. The panel's content should show only
 * while the app's window is hidden. Both should stop reacting once they are removed from the
 * stage.
 */
package app.landscape.alert

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import rs.lib.mp.gl.ui.AlphaSkin
import rs.lib.mp.pixi.Circle
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.weather.alert.*
import yo.weather.ui.mp.WeatherAlertsActivity

@RunWith(RobolectricTestRunner::class)
class LandscapeTest {
    /**
     * Each test method gets a fresh location, activity and screen, and the screen puts the button
     * on its stage.
     */
    private val location = Location("city")
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val screen = LandscapeScreen(activity, location)
    private val button = screen.warningButton

    private fun report(type: String, severity: String) {
        // Each call assigns a new single-alert report, which makes CurrentWeather fire onChange.
        location.weather.current.warningReport = WeatherAlertReport(WeatherAlertProvider("nws", "NWS", null), listOf(WeatherAlert(type, severity, "T", null, "D")))
    }

    @Test
    fun warningButtonFollowsTheReportAndOpensTheAlerts() {
        // With no report yet, the button starts hidden.
        assertFalse(button.isVisible())
        // Every child of the button must be a Circle or the cast throws; the first two are taken
        // as inner and outer, in child order.
        val (inner, outer) = button.children.map { it as Circle }
        // A severe wind alert should show the button and both circles, colour the outer circle
        // 0xAF1900 and pick the alert_wind icon.
        report("wind", "severe")
        assertTrue(button.isVisible() && outer.isVisible() && inner.isVisible())
        assertEquals(0xAF1900, outer.getColor())
        assertEquals("alert_wind", button.icon?.name)
        button.setWidth(40f)
        // After width 40, the outer circle's x must equal 40 minus its radius.
        assertEquals(40f - outer.getRadius(), outer.getX())
        // "alert_tsunami" is not among the AppAssets icon names, and for this extreme alert the
        // test expects the info icon, a hidden outer circle and a coloured skin with the
        // "backgroundAlpha" alpha name.
        report("tsunami", "extreme")
        val skin = button.getSkin() as AlphaSkin
        assertFalse(outer.isVisible())
        assertEquals(0xAF1900, skin.colorValue)
        assertEquals("backgroundAlpha", skin.alphaName)
        assertEquals("info", button.icon?.name)
        button.tap()
        // Idling runs anything the tap posted to the main looper before the log and the started
        // intent are checked.
        ShadowLooper.idleMainLooper()
        // Analytics logs "name params" under the tag "Analytics", so the message starts with the
        // event name.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("landscape_button_action") })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WeatherAlertsActivity::class.java.name, started.component?.className)
        assertEquals("city", started.getStringExtra("locationId"))
        // Once off the stage, clearing the report must no longer hide the button.
        screen.host.stage.removeChild(button)
        location.weather.current.warningReport = null
        assertTrue(button.isVisible())
    }

    @Test
    fun panelShowsItsContentWhileTheWindowIsHidden() {
        // Idles before and after the change so any work posted to the main looper has run before
        // the content is read.
        fun shownAfter(windowVisible: Boolean): Boolean {
            ShadowLooper.idleMainLooper()
            screen.landscapeView.model.setWindowVisible(windowVisible)
            ShadowLooper.idleMainLooper()
            return screen.panel.content.isVisible()
        }
        // The content shows only while the window is hidden: visible gives false, hidden gives
        // true, and visible again gives false.
        assertEquals(listOf(false, true, false), listOf(shownAfter(true), shownAfter(false), shownAfter(true)))
        // Off the stage, hiding the window must no longer show the content.
        screen.host.stage.removeChild(screen.panel)
        assertFalse(shownAfter(false))
    }
}
