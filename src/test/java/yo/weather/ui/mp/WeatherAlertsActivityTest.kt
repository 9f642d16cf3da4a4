/*
 * Robolectric tests for WeatherAlertsActivity: each test puts a location into the shared
 * YoModel.locations map, starts the activity with a locationId extra and inspects the views it
 * builds. The helper start attaches an optional WeatherAlertReport to the location's current
 * weather and then forces a list layout, so the row assertions can read children. The tests check
 * row order and contents, the provider block, the empty cases and that recreation leaves exactly
 * one report listener.
 */
package yo.weather.ui.mp

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ui.R
import yi.WeatherAlertsViewModel
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.weather.alert.*

@RunWith(RobolectricTestRunner::class)
class WeatherAlertsActivityTest {
    // The list is given out of severity order (minor, extreme, severe), so sorting must happen in
    // the activity; the rain alert's null fourth argument drives the hidden-summary case.
    private val alerts = listOf(
        WeatherAlert("rain", "minor", "Rain", null, "Light rain"),
        WeatherAlert("tsunami", "extreme", "Tsunami", "Leave the coast", "Waves up to 5 m"),
        WeatherAlert("wind", "severe", "Wind", "Gusts", "Gusts up to 30 m/s"),
    )

    private fun start(locationId: String, report: WeatherAlertReport?): WeatherAlertsActivity {
        // Only the key "known" is ever registered, so starting with "unknown" exercises a failed
        // location lookup; the map is global state, and each call replaces the previous entry.
        YoModel.locations["known"] = Location("known").also { it.weather.current.warningReport = report }
        val intent = Intent(RuntimeEnvironment.getApplication(), WeatherAlertsActivity::class.java).putExtra("locationId", locationId)
        val activity = Robolectric.buildActivity(WeatherAlertsActivity::class.java, intent).setup().get()
        // RecyclerView creates child rows only during layout, so without this manual measure and
        // layout childCount stays zero and every row assertion sees an empty list.
        activity.findViewById<View>(R.id.list).apply { measure(1000, 5000); layout(0, 0, 1000, 5000) }
        return activity
    }

    @Test
    fun showsAlertsMostSevereFirstWithTheGidrometBlock() {
        val activity = start("known", WeatherAlertReport(WeatherAlertProvider("gidromet", "G", "https://www.meteoinfo.ru/"), alerts))
        assertEquals("Weather alerts", activity.title)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun <T : View> views(id: Int) = rows.map { it.findViewById<T>(id) }
        // Expected order extreme, severe, minor: Tsunami, Wind, Rain.
        assertEquals(listOf("Tsunami", "Wind", "Rain"), views<TextView>(R.id.alertTitle).map { it.text.toString() })
        assertEquals("Waves up to 5 m", views<TextView>(R.id.alertDetail)[0].text.toString())
        // Only the rain row, whose summary is null, hides its summary.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), views<View>(R.id.alertSummary).map { it.visibility })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), views<View>(R.id.alertFlag).map { it.visibility })
        assertEquals(PorterDuffColorFilter(0xFFE53935.toInt(), PorterDuff.Mode.SRC_ATOP), views<ImageView>(R.id.alertFlag)[1].colorFilter)
        val icons = views<ImageView>(R.id.alertIcon).map { shadowOf(it.drawable).createdFromResId }
        // Tsunami falls back to the generic alert_outline icon, and the next line expects a
        // CrashReporter log naming alert_tsunami.
        assertEquals(listOf(R.drawable.alert_outline, R.drawable.alert_wind, R.drawable.alert_rain), icons)
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").any { it.msg.contains("alert_tsunami") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.providerBlock).visibility)
        // The shown URL text drops the scheme, the www prefix and the trailing slash.
        assertEquals("meteoinfo.ru", activity.findViewById<TextView>(R.id.providerUrl).text.toString())
    }

    @Test
    fun hidesTheBlockOfAnotherProviderAndLeavesNoReportEmpty() {
        val activity = start("known", WeatherAlertReport(WeatherAlertProvider("nws", "NWS", null), alerts))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.providerBlock).visibility)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.list).childCount)
        // A null report and an unknown location both leave the list with no adapter at all, not an
        // empty one.
        assertNull(start("known", null).findViewById<RecyclerView>(R.id.list).adapter)
        assertNull(start("unknown", null).findViewById<RecyclerView>(R.id.list).adapter)
    }

    @Test
    fun recreationLeavesOneReportObserver() {
        YoModel.locations["known"] = Location("known")
        val intent = Intent(RuntimeEnvironment.getApplication(), WeatherAlertsActivity::class.java).putExtra("locationId", "known")
        // recreate() tears the activity down and builds a new one that reuses the same view model.
        val controller = Robolectric.buildActivity(WeatherAlertsActivity::class.java, intent).setup().recreate()
        val report = ViewModelProvider(controller.get()).get(WeatherAlertsViewModel::class.java).reportData
        val signal = report.javaClass.getDeclaredField("onChange").apply { isAccessible = true }.get(report)
        // Reflection reads the private listener list behind reportData; if a second observer were
        // left from the destroyed activity, the size would be 2.
        assertEquals(1, (signal.javaClass.getDeclaredField("functions").apply { isAccessible = true }.get(signal) as List<*>).size)
    }
}
