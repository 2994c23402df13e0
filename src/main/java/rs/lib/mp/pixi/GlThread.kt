/*
 * Runs posted blocks in posting order on one daemon thread named GL, created at the first post;
 * checkThread throws when called anywhere else, including before that first post.
 */
package rs.lib.mp.pixi

import java.util.concurrent.Executors

/**
 * One thread that runs posted blocks in order.
 */
class GlThread {
    @Volatile
    private var thread: Thread? = null
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "GL").also {
            it.isDaemon = true
            thread = it
        }
    }

    fun post(block: () -> Unit) {
        executor.execute(block)
    }

    fun checkThread() {
        check(Thread.currentThread() === thread) { "Not on the GL thread: ${Thread.currentThread().name}" }
    }

    fun dispose() {
        executor.shutdown()
    }
}
