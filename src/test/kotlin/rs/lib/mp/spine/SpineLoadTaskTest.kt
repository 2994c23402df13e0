/*
 * Tests SpineLoadTask with a folder or zip holding hero.atlas, hero.skel and an 8 by 4 hero.png.
 * The text files are tagged with the folder name so a test can tell which source was read. Every
 * load starts on the GL thread and is awaited through TestFiles.finish.
 */
package rs.lib.mp.spine

import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.task.TestFiles
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class SpineLoadTaskTest {
    private val renderer = MpPixiRenderer()
    private val dir = TestFiles.dir()

    @AfterTest
    fun tearDown() {
        renderer.dispose()
        dir.deleteRecursively()
    }

    private fun files(tag: String) =
        mapOf("hero.atlas" to "atlas $tag".toByteArray(), "hero.skel" to "skel $tag".toByteArray(), "hero.png" to TestFiles.png(8, 4))

    private fun folder(name: String): String {
        files(name).forEach { (file, bytes) -> TestFiles.write(File(dir, "$name/$file"), bytes) }
        return "${dir.path}/$name"
    }

    private fun load(folder: String) =
        TestFiles.finish(SpineLoadTask(renderer, folder, "hero", arrayOf("hero.skel")), renderer.glThread())

    private fun assertLoaded(task: SpineLoadTask, tag: String) {
        val obj = assertNotNull(task.obj)
        assertContentEquals("atlas $tag".toByteArray(), obj.atlasData)
        assertEquals(listOf("skel $tag"), obj.skelData.map { String(it) })
        assertEquals(8, obj.texture?.width)
    }

    @Test
    fun loadsFromAFolder() = assertLoaded(load(folder("a")), "a")

    @Test
    fun loadsFromAZip() {
        val zip = File(dir, "z.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            files("z").forEach { (name, bytes) -> out.putNextEntry(ZipEntry(name)); out.write(bytes) }
        }
        // The zip file's own path stands where a folder path goes.
        assertLoaded(load(zip.path), "z")
    }

    @Test
    fun missingSkeletonCancelsWithNoObject() {
        val path = folder("a")
        File("$path/hero.skel").delete()
        val task = load(path)
        assertTrue(task.isCancelled)
        assertNull(task.obj)
        // Reloading the same request afterwards must still work, so a cancelled load leaves
        // nothing behind that blocks it.
        assertLoaded(load(folder("a")), "a")
    }

    @Test
    fun identicalLoadCopiesTheObjectUntilRemoved() {
        val first = load(folder("a"))
        val second = load(folder("a"))
        // An identical request gives a new object that shares the first one's texture.
        assertNotSame(first.obj, second.obj)
        assertSame(first.obj!!.texture, second.obj!!.texture)

        SpineLoadTask.remove(first.obj!!)
        // Once the first object is removed, the next load gets a texture of its own.
        assertNotSame(first.obj!!.texture, load(folder("a")).obj!!.texture)
    }

    @Test
    fun sameRequestFromAnotherFolderLoadsThatFolder() {
        assertLoaded(load(folder("a")), "a")
        // The same spine path and skeleton from another folder must give b's data, not a's.
        assertLoaded(load(folder("b")), "b")
    }
}
