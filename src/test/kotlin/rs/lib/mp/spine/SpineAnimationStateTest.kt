/*
 * Drives SpineAnimationState for state pointer 7 over the in-memory stub backend and checks the
 * exact event order.
 */
package rs.lib.mp.spine

import core.SpineNative
import core.SpineRuntimeStub
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class SpineAnimationStateTest {
    @Test
    fun nativeEventsReachTheListenerAndWaitWhileTheQueueIsDisabled() {
        SpineNative.instance = SpineNative(SpineRuntimeStub())
        val state = SpineAnimationState(7L)
        val events = ArrayList<String>()
        state.setListener { s, type, entry, name -> events.add("${s.cptr} $type ${entry.cptr} $name") }
        assertNull(state.getCurrent(0))
        val idle = state.setAnimation(0, "idle", true).cptr
        state.disableQueue()
        val walk = state.setAnimation(0, "walk", false).cptr
        // Only idle's start has arrived so far. Replacing idle raised its interrupt, end and
        // dispose events and walk's start, and all of these are held while the queue is disabled.
        assertEquals(1, events.size)
        state.enableQueue()
        val start = SpineEvent.EventType_Start
        assertEquals(
            listOf("7 $start $idle idle", "7 1 $idle idle", "7 2 $idle idle", "7 4 $idle idle", "7 $start $walk walk"),
            events,
        )
        assertEquals(walk, state.getCurrent(0)?.cptr)
    }
}
