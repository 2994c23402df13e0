/*
 * Sends messages to the JDK logger rs.lib.mp, with debug at FINE level.
 */
package core

object Logger {
    private val log = java.util.logging.Logger.getLogger("rs.lib.mp")

    fun debug(message: String) {
        log.fine(message)
    }

    fun warning(message: String) {
        log.warning(message)
    }
}
