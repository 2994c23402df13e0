/*
 * Holds one process-wide SpineNative whose Backend performs every animation-state operation on a
 * native state pointer (cptr). The instance is lateinit, so it must be assigned before the first
 * use, as the example and tests do with the stub backend.
 */
package core

import rs.lib.mp.spine.SpineAnimationStateListener

/**
 * The native Spine runtime, reached through the backend that the library's caller hands in.
 */
class SpineNative(private val backend: Backend) {
    fun backend(): Backend = backend

    interface Backend {
        fun animStateAddAnimation(cptr: Long, trackIndex: Int, animationName: String, loop: Boolean, delay: Float): Long
        fun animStateAddEmptyAnimation(cptr: Long, trackIndex: Int, mixDuration: Float, delay: Float): Long
        /**
         * With the stub, a track with no entry gives 0L, which the test reads as a null
         * getCurrent.
         */
        fun animStateGetCurrent(cptr: Long, trackIndex: Int): Long
        fun animStateSetAnimation(cptr: Long, trackIndex: Int, animationName: String, loop: Boolean): Long
        fun animStateSetEmptyAnimation(cptr: Long, trackIndex: Int, mixDuration: Float): Long
        fun animStateSetListener(cptr: Long, listener: SpineAnimationStateListener)
        fun animStateClearTrack(cptr: Long, trackIndex: Int)
        fun animStateClearTracks(cptr: Long)
        fun animStateDisableQueue(cptr: Long)
        fun animStateEnableQueue(cptr: Long)
        fun animStateSetEmptyAnimations(cptr: Long, mixDuration: Float)
        fun animStateSetTimeScale(cptr: Long, timeScale: Float)
    }

    companion object {
        lateinit var instance: SpineNative
    }
}
