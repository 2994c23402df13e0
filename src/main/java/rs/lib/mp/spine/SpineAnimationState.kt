/*
 * Wraps a native Spine animation state held as the pointer cptr. Every method passes cptr to the
 * SpineNative backend and wraps any returned track-entry pointer in a SpineTrackEntry, so the only
 * state kept here is the pointer. Native callbacks reach Kotlin listeners through the companion
 * onEvent, which wraps the raw pointers it receives in new objects on each call.
 */
package rs.lib.mp.spine

import core.Logger
import core.SpineNative

class SpineAnimationState(val cptr: Long) {
    /**
     * True for zero and negative pointers, while init warns only on exactly zero.
     */
    val isNull: Boolean = cptr <= 0L

    init {
        if (cptr == 0L) {
            Logger.warning("SpineAnimationState ptr = null")
        }
    }

    /**
     * Queues the animation after the track's current entries, starting after the given delay.
     */
    fun addAnimation(trackIndex: Int, animationName: String, loop: Boolean, delay: Float): SpineTrackEntry {
        val v = SpineNative.instance.backend().animStateAddAnimation(cptr, trackIndex, animationName, loop, delay)
        return SpineTrackEntry(v)
    }
    fun addEmptyAnimation(trackIndex: Int, mixDuration: Float, delay: Float): SpineTrackEntry {
        val v = SpineNative.instance.backend().animStateAddEmptyAnimation(cptr, trackIndex, mixDuration, delay)
        return SpineTrackEntry(v)
    }

    /**
     * Only this method maps a zero pointer to null; the others wrap whatever pointer the backend
     * returns.
     */
    fun getCurrent(trackIndex: Int): SpineTrackEntry? {
        val p = SpineNative.instance.backend().animStateGetCurrent(cptr, trackIndex)
        return if (p == 0L) null else SpineTrackEntry(p)
    }
    fun setAnimation(trackIndex: Int, animationName: String, loop: Boolean): SpineTrackEntry {
        val p = SpineNative.instance.backend().animStateSetAnimation(cptr, trackIndex, animationName, loop)
        return SpineTrackEntry(p)
    }
    fun setEmptyAnimation(trackIndex: Int, mixDuration: Float): SpineTrackEntry {
        val v = SpineNative.instance.backend().animStateSetEmptyAnimation(cptr, trackIndex, mixDuration)
        return SpineTrackEntry(v)
    }
    fun setListener(listener: SpineAnimationStateListener) {
        SpineNative.instance.backend().animStateSetListener(cptr, listener)
    }
    fun clearTrack(trackIndex: Int) {
        SpineNative.instance.backend().animStateClearTrack(cptr, trackIndex)
    }
    fun clearTracks() {
        SpineNative.instance.backend().animStateClearTracks(cptr)
    }
    fun disableQueue() {
        SpineNative.instance.backend().animStateDisableQueue(cptr)
    }
    fun enableQueue() {
        SpineNative.instance.backend().animStateEnableQueue(cptr)
    }

    /**
     * Applies an empty animation with this mix duration to every track.
     */
    fun setEmptyAnimations(mixDuration: Float) {
        SpineNative.instance.backend().animStateSetEmptyAnimations(cptr, mixDuration)
    }
    fun setTimeScale(timeScale: Float) {
        SpineNative.instance.backend().animStateSetTimeScale(cptr, timeScale)
    }

    companion object {

        /**
         * eventType arrives as a raw Int; SpineEvent names the codes. New wrappers are built on
         * each call, so they are not the same objects the caller created earlier.
         */
        fun onEvent(listener: SpineAnimationStateListener, animationStatePtr: Long, eventType: Int, trackEntryPtr: Long, name: String) {
            listener.onEvent(SpineAnimationState(animationStatePtr), eventType, SpineTrackEntry(trackEntryPtr), name)
        }
    }
}
