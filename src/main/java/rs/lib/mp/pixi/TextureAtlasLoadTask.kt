/*
 * Loads a texture atlas as two child loads, a PNG texture and a binary atlas description, grouped
 * under mainTask and addressed either by a path or by a pair of resource locators. doInit builds
 * the URLs, optionally inserting a filter folder, adds both loads and attaches finishListener to
 * mainTask. When mainTask succeeds, finishListener adds a GlTask and posts atlas creation to the
 * GL thread, so this group cannot finish before that step runs. requestAtlas can also build the
 * atlas on the spot when both loads succeeded but the group has not yet finished. doDispose frees
 * the atlas and texture and cancels unfinished loads.
 */
package rs.lib.mp.pixi

import core.Logger
import fb.BinLoadTask
import fb.FbAtlasLoader
import fb.MpFbTextureAtlas
import resource.ResourceLocator
import resource.UrlLocator
import rs.lib.mp.task.GlTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import rs.lib.mp.task.TaskGroup

class TextureAtlasLoadTask : TaskGroup {
    @JvmField
    var loadMode: Int = -1
    @JvmField
    var scale: Float = 1.0f
    @JvmField
    var filterType = -1
    var path: String? = null
        set(value) {
            field = value
            name = "TextureAtlasLoadTask, path=$value"
        }
    private val renderer: MpPixiRenderer
    private var pngResourceLocator: ResourceLocator? = null
    private var binResourceLocator: ResourceLocator? = null
    private lateinit var atlas: Atlas
    private lateinit var textureTask: TextureTask

    /**
     * Forwarded to the texture task only in the resource-locator branch of doInit.
     */
    private var flag = false

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    private lateinit var binLoadTask: BinLoadTask
    private var pngPath: String? = null
    private var priority = 1
    private lateinit var mainTask: TaskGroup

    /**
     * pngPath is set only while this equals "png"; otherwise the path branch adds no texture task.
     */
    private var pngExtension = "png"

    constructor(renderer: MpPixiRenderer, path: String, priority: Int): super() {
        this.renderer = renderer
        name = "TextureAtlasLoadTask, path=$path"
        this.priority = priority
        this.path = path
    }

    /**
     * With no path, doInit takes the locator branch, which needs binResourceLocator to be
     * non-null.
     */
    constructor(renderer: MpPixiRenderer, pngResourceLocator: ResourceLocator, binResourceLocator: ResourceLocator, priority: Int): super() {
        this.renderer = renderer
        this.pngResourceLocator = pngResourceLocator
        this.binResourceLocator = binResourceLocator
        this.priority = priority
    }

    /**
     * Needs textureTask to have finished; filter, scale and path are applied to the texture before
     * it is wrapped with the parsed atlas data.
     */
    private fun createAtlas(binAtlas: MpFbTextureAtlas): Atlas {
        val texture = textureTask.getTexture()
        texture.setFilter(filterType)
        texture.setScale(scale)
        texture.setPath(path)
        return Atlas(texture, binAtlas)
    }

    fun requestAtlas(callback: AtlasCallback) {
        deliverAtlas(callback)
    }

    fun getAtlas(): Atlas {
        return atlas
    }

    /**
     * A finished group already holds the atlas; otherwise the atlas is built here only when both
     * child loads succeeded, and the callback gets null in every other case.
     */
    private fun deliverAtlas(callback: AtlasCallback) {
        if (isSuccess) {
            callback.onReady(this.getAtlas())
            return
        }
        if (!::binLoadTask.isInitialized || !binLoadTask.isSuccess) {
            callback.onReady(null)
            return
        }
        if (!textureTask.isSuccess) {
            callback.onReady(null)
            return
        }
        val binAtlas = binLoadTask.getResult() as MpFbTextureAtlas
        atlas = createAtlas(binAtlas)
        // The binary load is dropped from the group once its result has been turned into the
        // atlas.
        remove(binLoadTask)
        callback.onReady(this.getAtlas())
    }

    override fun doDispose() {
        if (isSuccess) {
            this.getAtlas().dispose()
        }
        // Nothing was loaded if doInit returned before adding the children.
        if (!::textureTask.isInitialized) return
        // A load that is still running is cancelled so it does not complete after disposal.
        if (!textureTask.isFinished) {
            textureTask.cancel()
        }
        textureTask.getTexture().dispose()
        if (!binLoadTask.isFinished) {
            binLoadTask.cancel()
        }
    }

    override fun doFinish(e: TaskEvent) {
        super.doFinish(e)
        if (Debug.enabled) {
            Logger.debug("TextureAtlasLoadTask.doFinish(), path=${path}, name=${name}")
        }
    }

    /**
     * With neither a path nor a PNG locator this returns without adding children; a disposed
     * renderer cancels the task instead.
     */
    override fun doInit() {
        pngPath = null
        var url = this.path
        if (url == null && this.pngResourceLocator == null) {
            return
        }
        if (this.renderer.isDisposed()) {
            cancel()
            return
        }
        val mainTask = TaskGroup()
        this.mainTask = mainTask
        mainTask.name = "TextureAtlasLoadTask.mainTask"
        var filterFolder: String? = null
        // Only the first "/" splits the path: with "landscape/sky" and a folder name F this yields
        // "landscape/F/sky", and "sky" alone yields "F/sky".
        if (filterType != -1) {
            checkNotNull(url)
            var sep = url.indexOf("/")
            var folder: String? = null
            if (sep != -1) {
                folder = url.substring(0, sep)
                sep += 1
                url = url.substring(sep)
            }
            filterFolder = TextureFolders.names()[filterType]
            url = "${filterFolder}/${url}"
            if (folder != null) {
                url = "${folder}/${url}"
            }
        }

        if (url != null) {
            if ("png" == pngExtension) {
                this.pngPath = url + ".png"
            }
            pngPath?.let {
                val textureLoadTask = TextureLoader.createTask(renderer, UrlLocator(it))
                textureLoadTask.setPriority(priority)
                textureLoadTask.setLoadMode(this.loadMode)
                this.textureTask = textureLoadTask
                mainTask.add(textureLoadTask)
            }
            // The binary atlas is looked up beside the PNG under the same base URL with a ".bin"
            // suffix.
            val binPath = url + ".bin"
            val binLocator = UrlLocator(binPath)
            val binLoadTask = FbAtlasLoader.load(binLocator, "FbTextureAtlas")
            mainTask.add(binLoadTask)
            this.binLoadTask = binLoadTask
        }
        else if (this.pngResourceLocator != null) {
            val pngResourceLocator = this.pngResourceLocator!!
            // Without a path, the locator names the task for logging.
            name = "TextureAtlasLoadTask, pngResourceId=${pngResourceLocator}"
            val textureLoadTask = TextureLoader.createTask(renderer, pngResourceLocator)
            textureLoadTask.setPriority(priority)
            textureLoadTask.setLoadMode(this.loadMode)
            textureLoadTask.setFlag(flag)
            this.textureTask = textureLoadTask
            mainTask.add(textureLoadTask)

            val binLoadTask = FbAtlasLoader.load(checkNotNull(binResourceLocator), "FbTextureAtlas")
            mainTask.add(binLoadTask)
            this.binLoadTask = binLoadTask

        }
        // The listener runs once both child loads have finished.
        mainTask.onFinishCallback = finishListener
        add(mainTask)
    }

    private val finishListener = Task.FinishCallback {
        val mainTask = this.mainTask
        // On cancellation or error no GlTask is added and no atlas is built.
        if (mainTask.isCancelled) return@FinishCallback

        if (mainTask.error != null) {
            Logger.debug("TextureAtlasLoadTask error=${mainTask.error}, path=${path}")
            return@FinishCallback
        }
        // The atlas is created on the GL thread; glTask keeps this task unfinished until then.
        val glTask = GlTask()
        glTask.name = "TextureAtlasLoadTask, glTask"
        this@TextureAtlasLoadTask.add(glTask)
        renderer.glThread().post {
            // A task disposed before the GL thread runs this skips atlas creation, but glTask is
            // still marked done.
            if (!isDisposed) {
                atlas = createAtlas(binLoadTask.getResult() as MpFbTextureAtlas)
                remove(binLoadTask)
            }
            glTask.done()
        }
    }

    companion object

    /**
     * onReady receives null when the atlas cannot be produced.
     */
    interface AtlasCallback {
        fun onReady(atlas: Atlas?)
    }

}
