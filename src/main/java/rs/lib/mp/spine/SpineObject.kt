package rs.lib.mp.spine

import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.Texture

/**
 * The loaded atlas text and skeleton files of one Spine object, with its texture.
 */
class SpineObject(
    val renderer: MpPixiRenderer,
    val path: String,
    val skelPaths: List<String>,
    val atlasData: ByteArray,
    val skelData: List<ByteArray>,
) {
    var texture: Texture? = null

    /**
     * A new object over the same data; the texture is left to the caller.
     */
    fun copy(): SpineObject = SpineObject(renderer, path, skelPaths, atlasData, skelData)
}
