/*
 * Defers subclass setup until a task finishes: onCreate subscribes doCreate before starting the
 * task, so a task that finishes inside start still triggers it.
 */
package ji

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import rs.lib.mp.task.Task

/**
 * Creates its content once the model access task has finished.
 */
abstract class BaseActivity(private val access: Task) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        access.onFinish.subscribe { doCreate(savedInstanceState) }
        access.start()
    }

    override fun onDestroy() {
        // Called even when the task never finished, so doCreate may not have run.
        doDestroy()
        super.onDestroy()
    }

    protected abstract fun doCreate(savedInstanceState: Bundle?)

    protected abstract fun doDestroy()
}
