/*
 * Builds an unstarted texture task for a file path or zip entry and records its priority.
 */
package rs.lib.mp.pixi

import resource.UrlLocator

class TextureManager {
    fun loadBitmapTexture(renderer: MpPixiRenderer, path: String, priority: Int): TextureTask {
        val task = TextureLoader.createTask(renderer, UrlLocator(path))
        task.setPriority(priority)
        return task
    }
}
