/*
 * Exposes an observable title and one location's warning report. load reads the report once and
 * sets null for an unknown id or an absent report, so later changes need another load.
 */
package yi

import androidx.lifecycle.ViewModel
import r7.Localizer
import rs.lib.mp.event.ObservableValue
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.weather.alert.WeatherAlertReport

class WeatherAlertsViewModel : ViewModel() {
    val titleData = ObservableValue(Localizer.translate("Weather alerts"))
    val reportData = ObservableValue<WeatherAlertReport?>(null)

    fun load(locationId: String) {
        reportData.value = YoModel.locations[locationId]?.weather?.current?.warningReport
    }
}
