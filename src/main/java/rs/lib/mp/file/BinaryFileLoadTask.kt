/*
 * Loads the path's bytes into data on start; after a read error, data stays unset.
 */
package rs.lib.mp.file

import rs.lib.mp.task.Task

class BinaryFileLoadTask(val path: String) : Task() {
    lateinit var data: ByteArray
        private set

    override fun doInit() {
        data = FileLoader.readBytes(path)
        done()
    }
}
