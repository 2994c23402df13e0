package rs.lib.mp.file

import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipFile

object FileLoader {
    fun load(path: String): BinaryFileLoadTask {
        return BinaryFileLoadTask(path)
    }

    /**
     * Reads a file, or with "x.zip:entry" the entry of the zip. Paths are relative to the working folder.
     */
    fun readBytes(path: String): ByteArray {
        val sep = path.indexOf(".zip:")
        if (sep == -1) {
            return File(path).readBytes()
        }
        val entryName = path.substring(sep + 5)
        ZipFile(path.substring(0, sep + 4)).use { zip ->
            val entry = zip.getEntry(entryName) ?: throw FileNotFoundException(path)
            return zip.getInputStream(entry).use { it.readBytes() }
        }
    }
}
