package rs.lib.mp.task

import rs.lib.mp.pixi.GlThread
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.test.assertTrue

object TestFiles {
    /** A new folder under target/, its path relative to the working folder. */
    fun dir(): File = Files.createTempDirectory(Path.of("target"), "files").toFile()

    fun png(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", it)
    }.toByteArray()

    fun write(file: File, bytes: ByteArray) = file.also { it.parentFile.mkdirs(); it.writeBytes(bytes) }

    /** Starts the task, on the GL thread where one is given, and waits until it finishes. */
    fun <T : Task> finish(task: T, glThread: GlThread? = null): T {
        val latch = CountDownLatch(1)
        task.onFinishSignal.add { latch.countDown() }
        if (glThread == null) task.start() else glThread.post { task.start() }
        assertTrue(task.isFinished || latch.await(5, TimeUnit.SECONDS), "${task.name} did not finish")
        return task
    }
}
