package app.landscape.alert

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rs.lib.mp.gl.ui.AlphaSkin
import rs.lib.mp.pixi.Circle
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.weather.alert.WeatherAlert
import yo.lib.mp.model.weather.alert.WeatherAlertProvider
import yo.lib.mp.model.weather.alert.WeatherAlertReport
import yo.weather.ui.mp.WeatherAlertsActivity

@RunWith(RobolectricTestRunner::class)
class LandscapeTest {
    private val location = Location("city")
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val screen = LandscapeScreen(activity, location)
    private val button = screen.warningButton

    private fun report(type: String, severity: String) {
        location.weather.current.warningReport = WeatherAlertReport(WeatherAlertProvider("nws", "NWS", null), listOf(WeatherAlert(type, severity, "T", null, "D")))
    }

    @Test
    fun warningButtonFollowsTheReportAndOpensTheAlerts() {
        assertFalse(button.isVisible())
        val (inner, outer) = button.children.map { it as Circle }
        report("wind", "severe")
        assertTrue(button.isVisible() && outer.isVisible() && inner.isVisible())
        assertEquals(0xAF1900, outer.getColor())
        assertEquals("alert_wind", button.icon?.name)
        button.setSize(40f)
        assertEquals(40f - outer.getRadius(), outer.getX())
        report("tsunami", "extreme")
        val skin = button.getSkin() as AlphaSkin
        assertFalse(outer.isVisible())
        assertEquals(0xAF1900, skin.colorValue)
        assertEquals("backgroundAlpha", skin.alphaName)
        assertEquals("info", button.icon?.name)
        button.tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("landscape_button_action") })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WeatherAlertsActivity::class.java.name, started.component?.className)
        assertEquals("city", started.getStringExtra("locationId"))
        screen.host.stage.removeChild(button)
        location.weather.current.warningReport = null
        assertTrue(button.isVisible())
    }

    @Test
    fun panelShowsItsContentWhileTheWindowIsHidden() {
        val model = screen.landscapeView.model
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.panel.content.isVisible())
        model.setWindowVisible(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.panel.content.isVisible())
        model.setWindowVisible(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.panel.content.isVisible())
        screen.host.stage.removeChild(screen.panel)
        shadowOf(Looper.getMainLooper()).idle()
        model.setWindowVisible(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.panel.content.isVisible())
    }
}
