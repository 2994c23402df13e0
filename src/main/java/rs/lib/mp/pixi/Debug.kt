/*
 * Process-wide debug switch, off by default, exposed to Java as a field.
 */
package rs.lib.mp.pixi

object Debug {
    @JvmField
    var enabled = false
}
