package rs.lib.mp.pixi

/**
 * A decoded image's size and its settings; uploading it is the host GL's.
 */
class Texture {
    var width = 0
        internal set
    var height = 0
        internal set
    var isDisposed = false
        private set
    private var filter = -1
    private var scale = 1.0f
    private var path: String? = null

    fun setFilter(filter: Int) {
        this.filter = filter
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setPath(path: String?) {
        this.path = path
    }

    fun dispose() {
        isDisposed = true
    }
}
