// Loads an atlas and a Spine object from the paths on the command line, with the Spine runtime
// stand-in from stubs/, then sets an animation and prints what came back.
import core.SpineNative
import core.SpineRuntimeStub
import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.TextureAtlasLoadTask
import rs.lib.mp.spine.SpineAnimationState
import rs.lib.mp.spine.SpineLoadTask
import java.util.concurrent.CountDownLatch

fun main(args: Array<String>) {
    require(args.size == 5) { "arguments: <atlas path> <spine folder or zip> <spine path> <skeleton file> <animation>" }
    val renderer = MpPixiRenderer()
    // Must run before any Spine call: instance is lateinit and throws if read while unset, and the
    // stub backend keeps its state in memory.
    SpineNative.instance = SpineNative(SpineRuntimeStub())
    val atlasTask = TextureAtlasLoadTask(renderer, args[0], 1)
    val spineTask = SpineLoadTask(renderer, args[1], args[2], arrayOf(args[3]))
    // There is one count per task. Both listeners are added before start because finish calls only
    // the listeners present at that moment, and it runs alike for success, error or cancel.
    val finished = CountDownLatch(2)
    atlasTask.onFinishSignal.add { finished.countDown() }
    spineTask.onFinishSignal.add { finished.countDown() }
    atlasTask.start()
    renderer.glThread().post { spineTask.start() }
    finished.await()

    // getAtlas is read only on success, since the missing-file test expects it to throw after an
    // error.
    val atlas = if (atlasTask.isSuccess) atlasTask.getAtlas() else null
    println("atlas: texture ${atlas?.texture?.width}x${atlas?.texture?.height}, bin ${atlas?.binAtlas?.data?.size} bytes, error ${atlasTask.error}")
    val obj = spineTask.obj
    println("spine: atlas ${obj?.atlasData?.size} bytes, skeletons ${obj?.skelData?.map { it.size }} bytes, texture ${obj?.texture?.width}x${obj?.texture?.height}")
    // With the stub, any pointer value gets its own empty state on first use.
    val state = SpineAnimationState(1L)
    state.setListener { _, eventType, entry, name -> println("event $eventType, entry ${entry.cptr}, $name") }
    state.setAnimation(0, args[4], true)
    println("current entry: ${state.getCurrent(0)?.cptr}")
    renderer.dispose()
}
