/*
 * Checks that a ThrottledTask built with 2 starts the queued tasks at most two at a time and in
 * the order given, finishes after all of them, and throws IllegalStateException when enqueueChild
 * is called from a thread other than the main one.
 */
package rs.lib.mp.task

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ThrottledTaskTest {
    @Test
    fun runsAtMostTwoAtATimeInArrivalOrder() {
        val throttled = ThrottledTask(2)
        val started = ArrayList<Task>()
        val tasks = List(5) { object : Task() { override fun doStart() { started.add(this) } } }
        var mostRunning = 0
        // Samples how many tasks are running each time one finishes; Task.finish clears isRunning
        // before dispatching, so the finishing task itself isn't counted.
        tasks.forEach { it.onFinish.subscribe { mostRunning = maxOf(mostRunning, tasks.count(Task::isRunning)) } }
        tasks.forEach(throttled::enqueueChild)
        // Only the first two may start while the tasks are being enqueued.
        assertEquals(tasks.take(2), started)
        // Repeatedly finishes the oldest started, unfinished task; each finish should start the
        // next queued one, so the loop goes on until all five have started and finished.
        while (started.any { !it.isFinished }) started.first { !it.isFinished }.finish()
        assertEquals(tasks, started)
        assertTrue(mostRunning <= 2 && tasks.all(Task::isFinished) && throttled.isFinished)
    }

    @Test
    fun enqueueChildOffItsThreadThrows() {
        var error: Throwable? = null
        // runCatching keeps the worker thread's error, and join makes it visible before the
        // assert.
        thread { error = runCatching { ThrottledTask(1).enqueueChild(Task()) }.exceptionOrNull() }.join()
        assertTrue(error is IllegalStateException)
    }
}
