package fb

import resource.ResourceLocator
import rs.lib.mp.task.Task

/**
 * Reads the locator's bytes into the binary buffer named by typeName.
 */
class BinLoadTask(val locator: ResourceLocator, val typeName: String) : Task() {
    private var result: Any? = null

    fun getResult(): Any? = result

    override fun doInit() {
        require(typeName == "FbTextureAtlas") { "Unknown binary type: $typeName" }
        result = MpFbTextureAtlas(locator.readBytes())
        done()
    }
}
