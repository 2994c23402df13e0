/*
 * Receives each animation-state event with its type, track entry and name.
 */
package rs.lib.mp.spine

fun interface SpineAnimationStateListener {
    fun onEvent(state: SpineAnimationState, eventType: Int, entry: SpineTrackEntry, name: String)
}
