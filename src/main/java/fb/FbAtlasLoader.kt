/*
 * Wraps a locator and binary type name in an unstarted BinLoadTask.
 */
package fb

import resource.ResourceLocator

object FbAtlasLoader {
    fun load(locator: ResourceLocator, typeName: String): BinLoadTask {
        return BinLoadTask(locator, typeName)
    }
}
