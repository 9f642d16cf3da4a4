/*
 * Posts work to one looper's thread and checks that the caller runs on it; each read of
 * Threads.main builds a new controller over the main looper.
 */
package core

import android.os.Handler
import android.os.Looper

/**
 * Runs work on one looper's thread.
 */
class ThreadController(private val looper: Looper) {
    fun post(runnable: () -> Unit) {
        Handler(looper).post(runnable)
    }

    fun checkThread() = check(looper.isCurrentThread) { "Called off the thread of $looper" }
}

object Threads {
    val main: ThreadController
        get() = ThreadController(Looper.getMainLooper())
}
