/*
 * Source of a resource's whole contents, read as bytes in one call.
 */
package resource

interface ResourceLocator {
    fun readBytes(): ByteArray
}
