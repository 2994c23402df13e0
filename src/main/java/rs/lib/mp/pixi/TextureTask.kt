/*
 * When started, the task reads the locator's bytes and decodes them with ImageIO's first PNG
 * reader. It stores only the width and height on its Texture and then finishes.
 */
package rs.lib.mp.pixi

import resource.ResourceLocator
import rs.lib.mp.task.Task
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

/**
 * Reads the locator's bytes and decodes them as a PNG into its texture.
 */
class TextureTask(val renderer: MpPixiRenderer, val locator: ResourceLocator) : Task() {
    @JvmField
    val texture = Texture()
    private var priority = 0
    private var loadMode = -1
    var flag = false
        private set

    fun getTexture(): Texture = texture

    fun setPriority(priority: Int) {
        this.priority = priority
    }

    fun setLoadMode(loadMode: Int) {
        this.loadMode = loadMode
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    /**
     * A read or decode failure throws out of doInit, and Task.start turns that into a finished
     * task carrying the error.
     */
    override fun doInit() {
        val reader = ImageIO.getImageReadersByFormatName("png").next()
        reader.input = ImageIO.createImageInputStream(ByteArrayInputStream(locator.readBytes()))
        val image = reader.read(0)
        texture.width = image.width
        texture.height = image.height
        done()
    }
}
