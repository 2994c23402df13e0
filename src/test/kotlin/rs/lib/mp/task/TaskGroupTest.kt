/*
 * Runs a TaskGroup of GlTasks that are finished by hand.
 */
package rs.lib.mp.task

import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class TaskGroupTest {
    @Test
    fun groupWaitsForChildrenAddedWhileRunningThenTakesTheirCancel() {
        val group = TaskGroup().apply { add(GlTask()) }
        group.start()
        val late = GlTask()
        group.add(late)
        group.children[0].cancel()
        // The late child is still unfinished, so the group keeps waiting.
        assertFalse(group.isFinished)
        late.done()
        assertTrue(group.isCancelled)
    }
}
