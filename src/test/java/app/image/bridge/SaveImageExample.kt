/*
 * Feeds files named in system properties through a bytes handler and a path handler that share one
 * ImageSaver. It prints each reply, then the sorted names of all files in the output folder.
 */
package app.image.bridge

import imaging.ImageSaver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

// Does the host's message channel part: run with -Dtest=SaveImageExample (see README.md).
@RunWith(RobolectricTestRunner::class)
class SaveImageExample {
    /**
     * A missing property becomes an empty string, and empty entries are dropped, so the result is
     * an empty list.
     */
    private fun files(name: String) = System.getProperty(name, "").split(",").filter { it.isNotEmpty() }

    @Test
    fun run() {
        // The out property must be set; mkdirs creates the folder so temp files can be made there.
        val out = File(System.getProperty("out")).apply { mkdirs() }
        val saver = ImageSaver(out)
        val bytesHandler = ImageLoadHandler(saver, 0)
        val pathHandler = ImageLoadHandler(saver, 1)
        for (file in files("bytes")) {
            bytesHandler.handle(listOf(File(file).readBytes())) { println("bytes $file: $it") }
        }
        for (path in files("paths")) {
            pathHandler.handle(listOf(path)) { println("path $path: $it") }
        }
        // Sorting gives a stable listing order.
        out.list()!!.sorted().forEach(::println)
    }
}
