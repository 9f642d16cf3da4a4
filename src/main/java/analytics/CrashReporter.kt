package analytics

import android.util.Log

/**
 * Reports errors with the values set before them to Logcat: no crash service runs here.
 */
object CrashReporter {
    private val values = LinkedHashMap<String, Any?>()

    fun setString(key: String, value: String?) {
        values[key] = value
    }

    fun setInt(key: String, value: Int) {
        values[key] = value
    }

    fun report(error: Throwable) {
        Log.e("CrashReporter", values.toString(), error)
    }
}
