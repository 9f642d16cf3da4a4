package rs.lib.mp.task

import core.Threads
import rs.lib.mp.event.Signal

open class Task {
    val threadController = Threads.main
    val onFinish = Signal<Task>()
    var isRunning = false
        private set
    var isFinished = false
        private set

    fun start() {
        isRunning = true
        doStart()
    }

    protected open fun doStart() {}

    fun finish() {
        if (isFinished) return
        isRunning = false
        isFinished = true
        onFinish.dispatch(this)
    }
}

/**
 * Runs its children and finishes after the last of them.
 */
open class CompositeTask : Task() {
    val children = ArrayList<Task>()

    /**
     * Adds a running child; with deferStart false the child starts at once.
     */
    fun add(task: Task, deferStart: Boolean) {
        children.add(task)
        task.onFinish.subscribe {
            children.remove(task)
            doChildFinish(task)
            if (children.isEmpty()) finish()
        }
        if (!deferStart) task.start()
    }

    protected open fun doChildFinish(childTask: Task) {}
}
