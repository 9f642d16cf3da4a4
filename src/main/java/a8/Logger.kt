/*
 * Forwards keyed values and errors to CrashReporter, so values put earlier appear in the log of
 * every later report.
 */
package a8

import analytics.CrashReporter

object Logger {
    fun put(key: String, value: String?) = CrashReporter.setString(key, value)

    fun report(error: Throwable) = CrashReporter.report(error)
}
