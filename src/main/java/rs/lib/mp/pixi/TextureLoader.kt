/*
 * Creates an unstarted TextureTask that reads the given locator for the renderer.
 */
package rs.lib.mp.pixi

import resource.ResourceLocator

object TextureLoader {
    fun createTask(renderer: MpPixiRenderer, locator: ResourceLocator): TextureTask {
        return TextureTask(renderer, locator)
    }
}
