/*
 * Holds a native track entry pointer handed out by the Spine backend.
 */
package rs.lib.mp.spine

class SpineTrackEntry(val cptr: Long)
