/*
 * Writes images as PNG files into one folder. A path is first decoded into a bitmap, then saved
 * the same way as a bitmap.
 */
package imaging

import app.image.bridge.ImageHostApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

class ImageSaver(private val folder: File) : ImageHostApi {
    fun saveBitmap(bitmap: Bitmap) {
        // A fresh unique name per save; throws IOException if the folder does not exist.
        val file = File.createTempFile("image", ".png", folder)
        val written = file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // compress reports failure by returning false, so that case is turned into an exception
        // here.
        if (!written) throw IOException("Failed to write $file")
    }

    fun saveFromPath(path: String) {
        // A missing or undecodable file gives null, which becomes IllegalArgumentException.
        val bitmap = BitmapFactory.decodeFile(path)
            ?: throw IllegalArgumentException("Failed to decode image file: $path")
        saveBitmap(bitmap)
    }
}
