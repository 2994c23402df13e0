package resource

import rs.lib.mp.file.FileLoader

/**
 * A file path, or "x.zip:entry" for an entry of a zip.
 */
data class UrlLocator(val path: String) : ResourceLocator {
    override fun readBytes(): ByteArray = FileLoader.readBytes(path)
}
