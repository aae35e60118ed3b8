package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/**
 * Image conversions of the exports.
 */
object BitmapConverter {
    /**
     * The image at [uri] (a content/file uri or a path) as a PNG file in the cache, or null when it
     * cannot be read.
     */
    fun convertToPng(context: Context, uri: String): File? = runCatching {
        val parsed = Uri.parse(uri)
        val bitmap = (if (parsed.scheme == null) File(uri).inputStream() else context.contentResolver.openInputStream(parsed))
            ?.use { BitmapFactory.decodeStream(it) } ?: return null
        File.createTempFile("export_", ".png", context.cacheDir).apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }.getOrNull()

    /**
     * A stored signature (SVG text) as bytes for the image loader; for a dark theme its black
     * strokes are drawn white so they stay visible.
     */
    fun convertSignature(svg: String?, darkTheme: Boolean): ByteArray {
        val text = svg.orEmpty()
        return (if (darkTheme) text.replace("stroke=\"black\"", "stroke=\"white\"") else text).toByteArray()
    }
}
