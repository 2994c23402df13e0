package rs.lib.mp.task

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class TaskGroupTest {
    @Test
    fun groupWaitsForAllChildrenAndTakesAnErrorOrCancel() {
        var inits = 0
        val failing = object : Task() {
            override fun doInit() { inits++; throw IllegalStateException() }
        }
        val failed = TaskGroup().apply { add(failing); add(GlTask()) }
        failed.start()
        failing.start()
        assertEquals(1, inits)
        assertFalse(failed.isFinished)
        failed.children[1].cancel()
        assertTrue(failed.error is IllegalStateException)

        val cancelled = TaskGroup().apply { add(GlTask()) }
        cancelled.start()
        val late = GlTask()
        cancelled.add(late)
        cancelled.children[0].cancel()
        assertFalse(cancelled.isFinished)
        late.done()
        assertTrue(cancelled.isCancelled)
    }
}
