/*
 * Drives the forecast settings screen through Robolectric. The rows should list YoModel's
 * providers in order with the current one checked. A changed choice asks for confirmation on back,
 * where Yes stores it and No keeps the old one, and an unchanged screen closes at once. Recreation
 * keeps the rows, the choice and the title.
 */
package yo.weather.ui.mp

import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import ui.R
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.Location

@RunWith(RobolectricTestRunner::class)
class ForecastWeatherSettingsActivityTest {
    /**
     * A getter builds a fresh intent on each read, so one test's putExtra never carries into
     * another start.
     */
    private val intent get() = Intent(RuntimeEnvironment.getApplication(), ForecastWeatherSettingsActivity::class.java)

    /**
     * setup runs the activity through to resumed, so its views exist.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(ForecastWeatherSettingsActivity::class.java, intent).setup().get()

    private fun rows(activity: ForecastWeatherSettingsActivity): List<CheckedTextView> {
        // Measuring and laying out the RecyclerView by hand makes it create its rows; 5000 px of
        // height leaves room for all three.
        val list = activity.findViewById<RecyclerView>(R.id.list).apply { measure(1000, 5000); layout(0, 0, 1000, 5000) }
        return (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
    }

    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun storesTheDefaultProviderAfterYes() {
        val activity = start(intent)
        assertEquals(YoModel.forecastProviders.map { it.name }, rows(activity).map { it.text.toString() })
        // With no locationId the view model starts from YoModel.options, whose default is the
        // first provider, so only the first row is checked.
        assertEquals(listOf(true, false, false), rows(activity).map { it.isChecked })
        rows(activity)[1].performClick()
        assertEquals(listOf(false, true, false), rows(activity).map { it.isChecked })
        // Back with a changed choice must not finish the activity; it waits for the dialog.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        answer(BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        // "yrno" is the id of the second provider, the row that was tapped.
        assertEquals("yrno", YoModel.options.forecastProviderId)
    }

    @Test
    fun keepsTheLocationProviderAfterNoAndClosesAnUnchangedOneAtOnce() {
        // The location's own provider is "nws", the third in the list, so the third row starts
        // checked.
        YoModel.locations["home"] = Location("home").also { it.forecastProviderId = "nws" }
        val activity = start(intent.putExtra("locationId", "home"))
        assertEquals(listOf(false, false, true), rows(activity).map { it.isChecked })
        rows(activity)[0].performClick()
        activity.onBackPressed()
        // No finishes the screen without storing the tapped provider.
        answer(BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertEquals("nws", YoModel.locations["home"]?.forecastProviderId)
        // Remembering the last dialog proves that the unchanged screen finishes on back without
        // opening a new one.
        val dialog = ShadowAlertDialog.getLatestDialog()
        val unchanged = start(intent)
        unchanged.onBackPressed()
        assertSame(dialog, ShadowAlertDialog.getLatestDialog())
        assertTrue(unchanged.isFinishing)
    }

    @Test
    fun recreationKeepsOneRowPerProviderAndTheChoice() {
        val controller = Robolectric.buildActivity(ForecastWeatherSettingsActivity::class.java, intent).setup()
        // The tapped second row must stay checked after recreation, with still one row per
        // provider.
        rows(controller.get())[1].performClick()
        controller.recreate()
        assertEquals(listOf(false, true, false), rows(controller.get()).map { it.isChecked })
        assertEquals("Weather forecast", controller.get().title)
    }
}
