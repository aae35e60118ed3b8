package app.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import app.coroutines.runInterruptible
import app.image.FetchResult
import app.image.Options
import app.image.generateId
import app.loader.ImageLoader
import app.size.Scale
import app.size.isOriginal
import app.util.toPx
import app.util.toSoftware
import app.vector.SvgDocument
import app.vector.SvgRenderOptions
import kotlin.math.roundToInt

/**
 * Renders an [ImageSource] containing a Scalable Vector Graphic (SVG) into a bitmap drawable.
 *
 * @param [useViewBox] If true and the SVG has a view box, the size of the view box is used as the
 * size of the SVG instead of its width and height.
 */
class SvgFetcher(
    private val source: ImageSource,
    private val options: Options,
    private val useViewBox: Boolean,
) : Fetcher {

    override suspend fun fetch(): DrawableResult {
        // Parsing and drawing both run inside runInterruptible. The document width and height are
        // read before lines 66-67 overwrite them with "100%", so those two steps must stay after
        // this.
        return runInterruptible {
            // Parse the source and check if the content is valid SVG.
            val svg = source.source().use { SvgDocument.parse(it.inputStream()) }
            // Compute document size.
            val bounds = svg.viewBox()
            val srcWidth: Float
            val srcHeight: Float
            if (useViewBox && bounds != null) {
                srcWidth = bounds.width()
                srcHeight = bounds.height()
            } else {
                srcWidth = svg.width()
                srcHeight = svg.height()
            }

            val (dstWidth, dstHeight) = computeTargetSize(srcWidth, srcHeight, options.scale())
            val intrinsicWidth: Int
            val intrinsicHeight: Int
            // Only a positive width and height count as an intrinsic size. A zero or negative side
            // falls back to the target size, rounded to whole pixels.
            if (srcWidth > 0f && srcHeight > 0f) {
                // Use the intrinsic size of the SVG.
                val scale = ImageUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, options.scale())
                // toInt truncates. For example, a multiplier of 1.5 on a 101x51 document gives
                // 151x76.
                intrinsicWidth = (scale * srcWidth).toInt()
                intrinsicHeight = (scale * srcHeight).toInt()
            } else {
                // Fall back to the size of the bitmap if the intrinsic size of the SVG is not set.
                intrinsicWidth = dstWidth.roundToInt()
                intrinsicHeight = dstHeight.roundToInt()
            }

            // Set the SVG's view box to enable scaling if it is not set.
            if (bounds == null && srcWidth > 0f && srcHeight > 0f) {
                svg.setViewBox(0f, 0f, srcWidth, srcHeight)
            }
            svg.setWidth("100%")
            svg.setHeight("100%")

            // The config goes through toSoftware because the bitmap is drawn into with a Canvas
            // below.
            val bitmap = Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                toSoftware(options.config())
            )

            val id = generateId(options.tag())
            val renderOptions = id?.let { SvgRenderOptions().css(it) }
            svg.render(Canvas(bitmap), renderOptions)

            DrawableResult(
                drawable = BitmapDrawable(options.context().resources, bitmap),
                isSampled = true
            )
        }
    }

    private fun computeTargetSize(srcWidth: Float, srcHeight: Float, scale: Scale): Pair<Float, Float> {
        // Each side falls back to 512 on its own, so an unset width with a height of 300 gives
        // 512x300.
        if (isOriginal(options.size())) {
            // Override the size to use the SVG's intrinsic size if there is no dst size specified.
            return Pair(
                if (srcWidth > 0f) srcWidth else 512f,
                if (srcHeight > 0f) srcHeight else 512f
            )
        } else {
            val dstSize = options.size()
            val dstWidth = dstSize.width()
            val dstHeight = dstSize.height()
            return Pair(
                toPx(dstWidth, scale),
                toPx(dstHeight, scale)
            )
        }
    }

    class Factory(
        private val useViewBox: Boolean = true,
    ) : Fetcher.Factory {

        /**
         * The content check runs only when the MIME type does not match.
         */
        private fun supports(result: FetchResult): Boolean {
            return result.mimeType == MIME_TYPE_SVG ||
                ImageUtils.isSvg(result.dataSource.source())
        }

        override fun create(
            result: FetchResult,
            options: Options,
            imageLoader: ImageLoader
        ): Fetcher? {
            // Returning null leaves the result to another factory.
            if (!supports(result)) return null
            return SvgFetcher(result.dataSource, options, useViewBox)
        }

        /**
         * Factories with the same useViewBox are equal, and hashCode stays consistent with that.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || other is Factory && useViewBox == other.useViewBox
        }

        override fun hashCode(): Int {
            return useViewBox.hashCode()
        }
    }

    companion object {
        private const val MIME_TYPE_SVG = "image/svg+xml"
    }
}
