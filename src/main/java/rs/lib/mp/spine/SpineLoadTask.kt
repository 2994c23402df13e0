/*
 * Loads a Spine skeleton, meaning an atlas file, one or more skeleton files and a PNG texture,
 * into a SpineObject. Identical requests share one load through the companion map loadingObjects,
 * keyed by hash. The first task for a key loads the files in a child TaskGroup and registers
 * itself there. Later tasks copy its finished object, or wait on a GlTask until it finishes.
 * doInit must run on the renderer's GL thread, and remove drops entries for a given SpineObject so
 * that later requests load again.
 */
package rs.lib.mp.spine

import core.Logger
import rs.lib.mp.file.BinaryFileLoadTask
import rs.lib.mp.file.FileLoader
import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.task.GlTask
import rs.lib.mp.task.TaskGroup
import util.HashUtils

class SpineLoadTask(renderer: MpPixiRenderer, folder: String, path: String, skelPaths: Array<String>) : TaskGroup() {

    /**
     * Key into loadingObjects. The same skeleton list, folder, path and renderer share one load.
     */
    private val hash: UInt = HashUtils.arrayHash(skelPaths + folder + path + renderer.hashCode().toString())
    var obj: SpineObject? = null
    var folder: String
    var path: String
    var skelPaths: Array<String>
    var renderer: MpPixiRenderer


    init {
        this.renderer = renderer
        this.folder = folder
        this.path = path
        this.skelPaths = skelPaths
    }

    /**
     * The object is copied but the texture is shared; if the source task holds no object, obj
     * stays null.
     */
    private fun copyObject(task: SpineLoadTask) {
        if (task.obj != null) {
            obj = task.obj!!.copy()
            obj?.texture = task.obj!!.texture
        }
    }

    override fun doInit() {
        this.renderer.glThread().checkThread()
        Logger.debug("SpineLoadTask.doInit()")
        if (loadingObjects.containsKey(hash)) {
            val task = checkNotNull(loadingObjects[hash])
            if (task.isFinished) {
                copyObject(task)
            } else {
                // The GlTask keeps this group unfinished until the first task's finish signal
                // fires.
                val t = GlTask()
                add(t)
                t.start()
                task.onFinishSignal.add {
                    copyObject(task)
                    t.done()
                }
            }
        } else {
            // A ".zip" folder takes ":" and any other folder takes "/", so "a.zip" with path
            // "hero" gives "a.zip:hero.atlas" and "assets" gives "assets/hero.atlas".
            val folderPath = folder + if (folder.endsWith(".zip")) ':' else '/'
            val tasks = TaskGroup()

            val atlasPath = folderPath + path + ".atlas"

            // The atlas must be child 0 and the skeleton files must follow it, because the finish
            // handler reads the children by index.
            tasks.add(FileLoader.load(atlasPath))
            skelPaths.forEach {
                tasks.add(FileLoader.load(folderPath + it))
            }
            val texTask = this.renderer.textureManager().loadBitmapTexture(renderer, folderPath + path + ".png", 12)
            tasks.add(texTask)
            tasks.onFinishSignal.add {
                if (this.isCancelled || !tasks.isSuccess) {
                    // A failed load is not kept, so a later identical request loads again.
                    loadingObjects.remove(hash)
                    cancel()
                    return@add
                }
                val atlas = tasks.children[0] as BinaryFileLoadTask
                val atlasData = atlas.data
                val skelData = ArrayList<ByteArray>()
                // Skeleton bytes are gathered from child 1 onward, stopping at the first child
                // that is not a BinaryFileLoadTask.
                for (i in 1 until tasks.children.size) {
                    if (tasks.children[i] is BinaryFileLoadTask) {
                        val child = tasks.children[i] as BinaryFileLoadTask
                        skelData.add(child.data)
                    } else {
                        break
                    }

                }
                val obj = SpineObject(this.renderer, path, skelPaths.toList(), atlasData, skelData)
                obj.texture = texTask.texture
                this.obj = obj
            }
            // Registered before starting, so identical requests made during the load wait on this
            // task instead of loading again.
            loadingObjects[hash] = this
            add(tasks)
            tasks.start()
        }
    }

    companion object {
        internal var loadingObjects: MutableMap<UInt, SpineLoadTask> = LinkedHashMap()

        /**
         * Entries are compared with ==, and keys are collected first so the map is not changed
         * while it is being iterated.
         */
        fun remove(ob: SpineObject) {
            val toRemove = HashMap<UInt, SpineLoadTask>()
            loadingObjects.forEach{ (hash, spineTask) ->
                if(spineTask.obj==ob) {
                    toRemove[hash] = spineTask
                }
            }
            toRemove.forEach{ (hashKey, spineTask) ->
                loadingObjects.remove(hashKey)
            }
        }

    }
}
