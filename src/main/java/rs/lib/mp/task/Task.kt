/*
 * Base for one-shot work: start runs doInit once, then afterInit unless doInit already finished
 * the task, and an exception from doInit finishes the task with that error. Only the first of
 * done, cancel or an error takes effect; later calls return at once. Finish hooks run on whichever
 * thread finished the task.
 */
package rs.lib.mp.task

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A unit of work that finishes once: with success, as cancelled, or with an error. Finishing runs
 * doFinish, onFinishCallback, the onFinishSignal listeners, then tells the parent group.
 */
open class Task {
    var name: String? = null
    var error: Exception? = null
        private set
    @Volatile
    var isFinished = false
        private set
    var isCancelled = false
        private set
    @Volatile
    var isDisposed = false
        private set
    val isSuccess: Boolean
        get() = isFinished && !isCancelled && error == null
    var onFinishCallback: FinishCallback? = null
    /**
     * Read only at finish, so a listener added afterwards never runs; add it before start.
     */
    val onFinishSignal: MutableList<(TaskEvent) -> Unit> = CopyOnWriteArrayList()
    internal var parent: TaskGroup? = null
    private var isStarted = false

    fun start() {
        if (isStarted) return
        isStarted = true
        try {
            doInit()
        } catch (e: Exception) {
            finish(e, false)
            return
        }
        if (!isFinished) afterInit()
    }

    fun done() = finish(null, false)

    fun cancel() = finish(null, true)

    fun dispose() {
        isDisposed = true
        doDispose()
    }

    internal fun finish(error: Exception?, cancelled: Boolean) {
        // Checking and setting isFinished under the lock lets only one caller run the hooks below.
        synchronized(this) {
            if (isFinished) return
            this.error = error
            isCancelled = cancelled
            isFinished = true
        }
        val e = TaskEvent(this)
        doFinish(e)
        onFinishCallback?.onFinish(e)
        onFinishSignal.forEach { it(e) }
        parent?.childFinished()
    }

    protected open fun doInit() {}

    internal open fun afterInit() {}

    protected open fun doFinish(e: TaskEvent) {}

    protected open fun doDispose() {}

    fun interface FinishCallback {
        fun onFinish(e: TaskEvent)
    }
}
