/*
 * Tests TextureAtlasLoadTask against an 8 by 4 PNG and a three-byte .bin written side by side in a
 * fresh folder under target/. It checks the atlas from getAtlas and from requestAtlas's callback.
 * tearDown disposes the renderer and deletes the folder.
 */
package rs.lib.mp.pixi

import resource.UrlLocator
import rs.lib.mp.task.TestFiles
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class TextureAtlasLoadTaskTest {
    private val renderer = MpPixiRenderer()
    private val dir = TestFiles.dir()
    private val bin = byteArrayOf(1, 2, 3)

    @AfterTest
    fun tearDown() {
        renderer.dispose()
        dir.deleteRecursively()
    }

    private fun files(path: String = "${dir.path}/btn"): String {
        TestFiles.write(File("$path.png"), TestFiles.png(8, 4))
        TestFiles.write(File("$path.bin"), bin)
        return path
    }

    private fun assertAtlas(atlas: Atlas?) {
        assertEquals(8 to 4, assertNotNull(atlas).texture.width to atlas.texture.height)
        assertContentEquals(bin, atlas.binAtlas.data)
    }

    /**
     * Returns what the callback delivered during the call; a later delivery leaves it null.
     */
    private fun requestAtlas(task: TextureAtlasLoadTask): Atlas? {
        var delivered: Atlas? = null
        task.requestAtlas(object : TextureAtlasLoadTask.AtlasCallback {
            override fun onReady(atlas: Atlas?) { delivered = atlas }
        })
        return delivered
    }

    @Test
    fun loadsAtlasByPath() {
        val task = TestFiles.finish(TextureAtlasLoadTask(renderer, files(), 1))
        assertAtlas(task.getAtlas())
        assertAtlas(requestAtlas(task))
    }

    @Test
    fun filterFolderGoesAfterTheFirstPathSegment() {
        // dir is "target/filesN"; its files stand in "target/<folder 0>/filesN".
        val filterDir = File("target/${TextureFolders.names()[0]}/${dir.name}")
        // Files go only under the filter folder, so loading dir/btn with filterType 0 can succeed
        // only by reading from there.
        files("$filterDir/btn")
        val task = TextureAtlasLoadTask(renderer, "${dir.path}/btn", 1).apply { filterType = 0 }
        TestFiles.finish(task)
        // Deleted before the asserts because it lies outside dir, and tearDown removes only dir.
        filterDir.deleteRecursively()
        assertAtlas(task.getAtlas())
    }

    @Test
    fun loadsAtlasFromLocatorsAndPassesTheFlag() {
        val path = files()
        val task = TextureAtlasLoadTask(renderer, UrlLocator("$path.png"), UrlLocator("$path.bin"), 1)
        task.setFlag(true)
        assertAtlas(TestFiles.finish(task).getAtlas())
        // Reads the private textureTask by reflection to check that setFlag reached it.
        val field = task.javaClass.getDeclaredField("textureTask").also { it.isAccessible = true }
        assertTrue((field.get(task) as TextureTask).flag)
    }

    @Test
    fun requestAtlasBuildsFromFinishedChildrenBeforeTheGlThreadRuns() {
        val gate = CountDownLatch(1)
        // The GL thread now blocks on the gate, so nothing posted there runs until countDown.
        renderer.glThread().post { gate.await() }
        val task = TextureAtlasLoadTask(renderer, files(), 1)
        task.start()
        assertAtlas(requestAtlas(task))
        // The task cannot finish while the GL thread is blocked, yet requestAtlas has already
        // delivered.
        assertFalse(task.isFinished)
        gate.countDown()
    }

    @Test
    fun missingFileFinishesWithAnErrorAndNoAtlas() {
        File("${files()}.bin").delete()
        val task = TestFiles.finish(TextureAtlasLoadTask(renderer, "${dir.path}/btn", 1))
        assertNotNull(task.error)
        // After an error, getAtlas throws as an unset lateinit read does, and requestAtlas gives
        // null.
        assertFailsWith<UninitializedPropertyAccessException> { task.getAtlas() }
        assertNull(requestAtlas(task))
    }

    @Test
    fun disposedRendererCancelsAndDisposeDisposesTheTexture() {
        // A renderer disposed before start makes start cancel the task.
        val disposed = MpPixiRenderer().also { it.dispose() }
        val cancelled = TextureAtlasLoadTask(disposed, files(), 1).also { it.start() }
        assertTrue(cancelled.isCancelled)
        assertNull(requestAtlas(cancelled))
        cancelled.dispose()

        // Disposing a finished task also disposes its atlas's texture.
        val task = TestFiles.finish(TextureAtlasLoadTask(renderer, files(), 1))
        task.dispose()
        assertTrue(task.getAtlas().texture.isDisposed)
    }
}
