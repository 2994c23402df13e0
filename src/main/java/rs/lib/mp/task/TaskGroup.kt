package rs.lib.mp.task

/**
 * Starts its children after doInit and finishes once none is unfinished: with the error of a
 * failed child, cancelled if a child was cancelled, else with success.
 */
open class TaskGroup : Task() {
    private val list = ArrayList<Task>()
    private var running = false

    val children: List<Task>
        get() = synchronized(this) { list.toList() }

    fun add(task: Task) {
        synchronized(this) { list.add(task) }
        task.parent = this
    }

    fun remove(task: Task) {
        if (synchronized(this) { list.remove(task) }) {
            task.parent = null
            childFinished()
        }
    }

    override fun afterInit() {
        children.forEach { it.start() }
        synchronized(this) { running = true }
        childFinished()
    }

    internal fun childFinished() {
        val tasks = synchronized(this) {
            if (!running || list.any { !it.isFinished }) return
            list.toList()
        }
        val failed = tasks.firstOrNull { it.error != null }
        finish(failed?.error, failed == null && tasks.any { it.isCancelled })
    }
}
