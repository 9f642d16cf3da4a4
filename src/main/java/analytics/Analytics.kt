package analytics

import android.util.Log

/**
 * Logs events to Logcat: no analytics service runs here.
 */
object Analytics {
    fun logEvent(name: String, params: Map<String, String>?) {
        Log.i("Analytics", "$name $params")
    }
}
