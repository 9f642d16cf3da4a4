package yo.lib.mp.model.weather.alert

import yo.lib.mp.model.weather.Cwf

class WeatherAlertProvider(val id: String, val name: String, val url: String?)

/**
 * The icon that stands for a whole report.
 */
class CompositeIcon(val iconId: String, val severity: String)

class WeatherAlert(val type: String, val severity: String, val title: String, val summary: String?, val text: String) {
    fun resolveIconId() = "alert_$type"
}

class WeatherAlertReport(val provider: WeatherAlertProvider, val alerts: List<WeatherAlert>) {
    /**
     * The same alerts, most severe first.
     */
    val sortedAlerts = alerts.sortedByDescending { Cwf.severityRank(it.severity) }

    /**
     * The most severe alert's icon, null when there are no alerts.
     */
    fun findCompositeIcon() = sortedAlerts.firstOrNull()?.let { CompositeIcon(it.resolveIconId(), it.severity) }
}
