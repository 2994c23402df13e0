// Stand-in for the native Spine runtime (a host that can't be had here): a plain in-memory animation
// state per pointer that plays nothing and raises its events through SpineAnimationState.onEvent.
package core

import rs.lib.mp.spine.SpineAnimationState
import rs.lib.mp.spine.SpineAnimationStateListener
import rs.lib.mp.spine.SpineEvent

class SpineRuntimeStub : SpineNative.Backend {
    private class Entry(val ptr: Long, val name: String)

    private class State {
        val tracks = HashMap<Int, MutableList<Entry>>() // the current entry, then those queued behind it
        var listener: SpineAnimationStateListener? = null
        var held: MutableList<() -> Unit>? = null
        var timeScale = 1f
    }

    private val states = HashMap<Long, State>()
    private var lastPtr = 0L

    private fun state(cptr: Long) = states.getOrPut(cptr) { State() }

    private fun raise(cptr: Long, eventType: Int, entry: Entry) {
        val state = state(cptr)
        val listener = state.listener ?: return
        val event = { SpineAnimationState.onEvent(listener, cptr, eventType, entry.ptr, entry.name) }
        state.held?.add(event) ?: event()
    }

    private fun clear(cptr: Long, trackIndex: Int, interrupted: Boolean) {
        val entries = state(cptr).tracks.remove(trackIndex).orEmpty()
        entries.take(1).forEach {
            if (interrupted) raise(cptr, SpineEvent.EventType_Interrupt, it)
            raise(cptr, SpineEvent.EventType_End, it)
        }
        entries.forEach { raise(cptr, SpineEvent.EventType_Dispose, it) }
    }

    private fun add(cptr: Long, trackIndex: Int, name: String): Long {
        val track = state(cptr).tracks.getOrPut(trackIndex) { ArrayList() }
        val entry = Entry(++lastPtr, name)
        track.add(entry)
        if (track.size == 1) raise(cptr, SpineEvent.EventType_Start, entry)
        return entry.ptr
    }

    private fun set(cptr: Long, trackIndex: Int, name: String): Long {
        clear(cptr, trackIndex, true)
        return add(cptr, trackIndex, name)
    }

    /**
     * The stub ignores loop and delay, whereas Spine repeats a looping animation and starts a
     * queued entry after its delay.
     */
    override fun animStateAddAnimation(cptr: Long, trackIndex: Int, animationName: String, loop: Boolean, delay: Float) =
        add(cptr, trackIndex, animationName)

    override fun animStateAddEmptyAnimation(cptr: Long, trackIndex: Int, mixDuration: Float, delay: Float) = add(cptr, trackIndex, "<empty>")

    override fun animStateGetCurrent(cptr: Long, trackIndex: Int) = state(cptr).tracks[trackIndex]?.firstOrNull()?.ptr ?: 0L

    override fun animStateSetAnimation(cptr: Long, trackIndex: Int, animationName: String, loop: Boolean) =
        set(cptr, trackIndex, animationName)

    /**
     * The stub ignores mixDuration; in Spine it sets how long the track mixes out to the empty
     * animation.
     */
    override fun animStateSetEmptyAnimation(cptr: Long, trackIndex: Int, mixDuration: Float) = set(cptr, trackIndex, "<empty>")

    override fun animStateSetListener(cptr: Long, listener: SpineAnimationStateListener) {
        state(cptr).listener = listener
    }

    override fun animStateClearTrack(cptr: Long, trackIndex: Int) = clear(cptr, trackIndex, false)

    override fun animStateClearTracks(cptr: Long) = state(cptr).tracks.keys.toList().forEach { clear(cptr, it, false) }

    override fun animStateDisableQueue(cptr: Long) = state(cptr).run { held = held ?: ArrayList() }

    override fun animStateEnableQueue(cptr: Long) = state(cptr).run { held.orEmpty().also { held = null } }.forEach { it() }

    override fun animStateSetEmptyAnimations(cptr: Long, mixDuration: Float) =
        state(cptr).tracks.keys.toList().forEach { set(cptr, it, "<empty>") }

    /**
     * The stub only stores timeScale and nothing advances, while Spine scales each update by it.
     */
    override fun animStateSetTimeScale(cptr: Long, timeScale: Float) {
        state(cptr).timeScale = timeScale
    }
}
