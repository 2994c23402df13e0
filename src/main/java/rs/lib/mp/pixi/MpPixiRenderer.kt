package rs.lib.mp.pixi

/**
 * Owns the GL thread and the texture manager. Drawing is the host GL's.
 */
class MpPixiRenderer {
    private val glThread = GlThread()
    private val textureManager = TextureManager()
    @Volatile
    private var disposed = false

    fun glThread(): GlThread = glThread

    fun textureManager(): TextureManager = textureManager

    fun isDisposed(): Boolean = disposed

    fun dispose() {
        disposed = true
        glThread.dispose()
    }
}
