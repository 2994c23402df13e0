package rs.lib.mp.pixi

/**
 * Folder names for the texture filter types, indexed by filter type.
 */
object TextureFolders {
    private val names = listOf("nearest", "linear")

    fun names(): List<String> = names
}
