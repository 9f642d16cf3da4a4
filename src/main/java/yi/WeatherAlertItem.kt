package yi

import yo.lib.mp.model.weather.Cwf
import yo.lib.mp.model.weather.alert.WeatherAlert

/**
 * How an alert row looks: colours by severity, a flag on severe and extreme alerts.
 */
class WeatherAlertItem(private val alert: WeatherAlert) {
    fun backgroundColor() = COLORS.getOrElse(Cwf.severityRank(alert.severity)) { 0x9E9E9E }

    fun hasFlag() = Cwf.isSeveritySeverOrHigher(alert.severity)

    fun flagColor() = backgroundColor()

    fun description() = alert.text

    companion object {
        /**
         * Yellow, orange, red and dark red, in Cwf.SEVERITIES order.
         */
        private val COLORS = listOf(0xF5C400, 0xFF8C00, 0xE53935, 0xAF1900)
    }
}
