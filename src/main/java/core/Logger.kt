/*
 * Writes informational messages to Logcat under the tag "Logger".
 */
package core

import android.util.Log

object Logger {
    fun info(message: String) {
        Log.i("Logger", message)
    }
}
