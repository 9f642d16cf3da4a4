/*
 * Caps how many children this composite adds at once: enqueueChild queues extras once maxChildren
 * is reached, and each finishing child admits the oldest queued task.
 */
package rs.lib.mp.task

import java.util.ArrayList

class ThrottledTask(private val maxChildren: Int) : CompositeTask() {
    private val pendingTasks = ArrayList<Task>()

    override fun doChildFinish(childTask: Task) {
        if (this.pendingTasks.isEmpty()) {
            return
        }
        // Taking index 0 keeps first-in, first-out order.
        add(this.pendingTasks.removeAt(0), false)
    }

    fun enqueueChild(task: Task) {
        this.threadController.checkThread()
        if (this.children.size < this.maxChildren) {
            add(task, false)
        } else {
            this.pendingTasks.add(task)
        }
    }
}
