package yi

import androidx.lifecycle.ViewModel
import h8.ArgsHolder
import qi.ConfirmState
import r7.Localizer
import rs.lib.mp.event.ObservableValue
import yo.lib.mp.model.YoModel

class ForecastSettingsItem(val id: String, val name: String, var selected: Boolean)

/**
 * Chooses the forecast provider of one location ("locationId" in the args) or, without one, the
 * default of every location.
 */
class ForecastWeatherSettingsViewModel : ViewModel() {
    var onStateChanged: ((ConfirmState) -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    val titleData = ObservableValue("")
    val items = ArrayList<ForecastSettingsItem>()
    private var locationId: String? = null
    private var initialId: String? = null

    private val selectedId get() = items.first { it.selected }.id

    fun load(args: ArgsHolder?) {
        locationId = args?.values?.get("locationId") as String?
        initialId = locationId?.let { YoModel.locations[it]?.forecastProviderId } ?: YoModel.options.forecastProviderId
        titleData.value = Localizer.translate("Weather forecast")
        // A recreated activity loads the retained model again; its rows and choice stay.
        if (items.isEmpty()) YoModel.forecastProviders.mapTo(items) { ForecastSettingsItem(it.id, it.name, it.id == initialId) }
    }

    fun selectItem(item: ForecastSettingsItem) {
        items.forEach { it.selected = it === item }
    }

    /**
     * True while a changed choice waits for the confirm dialog.
     */
    fun handleBack(): Boolean {
        if (selectedId == initialId) return false
        onStateChanged?.invoke(ConfirmState(Localizer.translate("Use the new forecast provider?")))
        return true
    }

    fun onConfirmYes() {
        val id = locationId
        if (id == null) YoModel.options.forecastProviderId = selectedId
        else YoModel.locations[id]?.forecastProviderId = selectedId
        onFinish?.invoke()
    }

    fun onConfirmNo() {
        onFinish?.invoke()
    }
}
