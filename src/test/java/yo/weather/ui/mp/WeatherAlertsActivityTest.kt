package yo.weather.ui.mp

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ui.R
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.weather.alert.WeatherAlert
import yo.lib.mp.model.weather.alert.WeatherAlertProvider
import yo.lib.mp.model.weather.alert.WeatherAlertReport

@RunWith(RobolectricTestRunner::class)
class WeatherAlertsActivityTest {
    private fun start(locationId: String, report: WeatherAlertReport?): WeatherAlertsActivity {
        YoModel.locations["known"] = Location("known").also { it.weather.current.warningReport = report }
        val intent = Intent(RuntimeEnvironment.getApplication(), WeatherAlertsActivity::class.java)
        val activity = Robolectric.buildActivity(WeatherAlertsActivity::class.java, intent.putExtra("locationId", locationId)).setup().get()
        activity.findViewById<View>(R.id.list).apply { measure(1000, 5000); layout(0, 0, 1000, 5000) }
        return activity
    }

    private val alerts = listOf(
        WeatherAlert("rain", "minor", "Rain", null, "Light rain"),
        WeatherAlert("tsunami", "extreme", "Tsunami", "Leave the coast", "Waves up to 5 m"),
        WeatherAlert("wind", "severe", "Wind", "Gusts", "Gusts up to 30 m/s"),
    )

    @Test
    fun showsAlertsMostSevereFirstWithTheGidrometBlock() {
        val activity = start("known", WeatherAlertReport(WeatherAlertProvider("gidromet", "Gidromet", "https://www.meteoinfo.ru/"), alerts))
        assertEquals("Weather alerts", activity.title)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Tsunami", "Wind", "Rain"), rows.map { it.findViewById<TextView>(R.id.alertTitle).text.toString() })
        assertEquals("Waves up to 5 m", rows[0].findViewById<TextView>(R.id.alertDetail).text.toString())
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.alertSummary).visibility)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.alertFlag).visibility)
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.alertFlag).visibility)
        assertEquals(PorterDuffColorFilter(0xFFAF1900.toInt(), PorterDuff.Mode.SRC_ATOP), rows[1].findViewById<ImageView>(R.id.alertFlag).colorFilter)
        val icons = rows.map { shadowOf(it.findViewById<ImageView>(R.id.alertIcon).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.alert_outline, R.drawable.alert_wind, R.drawable.alert_rain), icons)
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").any { it.msg.contains("alert_tsunami") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.providerBlock).visibility)
        assertEquals("meteoinfo.ru", activity.findViewById<TextView>(R.id.providerUrl).text.toString())
    }

    @Test
    fun hidesTheProviderBlockOfAnotherProvider() {
        val activity = start("known", WeatherAlertReport(WeatherAlertProvider("nws", "NWS", null), alerts))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.providerBlock).visibility)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.list).childCount)
    }

    @Test
    fun leavesTheListEmptyWithoutAReport() {
        assertNull(start("known", null).findViewById<RecyclerView>(R.id.list).adapter)
        assertNull(start("unknown", null).findViewById<RecyclerView>(R.id.list).adapter)
    }
}
