/*
 * Pairs a texture with its binary atlas; dispose frees only the texture.
 */
package rs.lib.mp.pixi

import fb.MpFbTextureAtlas

class Atlas(val texture: Texture, val binAtlas: MpFbTextureAtlas) {
    fun dispose() {
        texture.dispose()
    }
}
