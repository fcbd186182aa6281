/*
 * Robolectric tests check that a handler built from an ImageSaver and a type (0 for bytes, 1 for a
 * path) saves one image and replies with a list holding a single null. On failure it must reply
 * with a three-item list whose first item is the exception's simple class name.
 */
package app.image.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import imaging.ImageSaver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageLoadHandlerTest {
    @get:Rule
    val temp = TemporaryFolder()

    private fun pngBytes(): ByteArray {
        val out = ByteArrayOutputStream()
        // The image is 3 by 2 pixels, so the saved file's decoded width and height can be checked
        // against it.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    private fun send(folder: File, type: Int, item: Any): Any? {
        // This sentinel stays in place if the handler never calls back, so a missing reply fails
        // the comparison.
        var reply: Any? = "no reply"
        // The message is a one-item list wrapping the payload.
        ImageLoadHandler(ImageSaver(folder), type).handle(listOf(item)) { reply = it }
        return reply
    }

    private fun assertError(reply: Any?, name: String) {
        // The cast fails the test if the reply is not a list.
        reply as List<*>
        assertEquals(3, reply.size)
        assertEquals(name, reply[0])
    }

    @Test
    fun savesImageFromBytes() {
        val out = temp.newFolder()
        assertEquals(listOf(null), send(out, 0, pngBytes()))
        val saved = out.listFiles()!!.single()
        val bitmap = BitmapFactory.decodeFile(saved.path)
        assertEquals(3, bitmap.width)
        assertEquals(2, bitmap.height)
    }

    @Test
    fun savesImageFromPath() {
        val image = temp.newFile("in.png").apply { writeBytes(pngBytes()) }
        val out = temp.newFolder()
        assertEquals(listOf(null), send(out, 1, image.path))
        assertEquals(1, out.listFiles()!!.size)
    }

    @Test
    fun repliesWithErrorList() {
        val out = temp.newFolder()
        assertError(send(out, 0, ByteArray(0)), "IllegalArgumentException")
        assertError(send(out, 0, "not an image".toByteArray()), "IllegalArgumentException")
        // Neither bad byte payload may leave a file in the folder.
        assertEquals(0, out.listFiles()!!.size)
        // This folder is never created, so creating the temp file fails with IOException.
        assertError(send(File(out, "missing"), 0, pngBytes()), "IOException")
        assertError(send(out, 1, File(out, "missing.png").path), "IllegalArgumentException")
    }
}
