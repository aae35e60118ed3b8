/*
 * Loads images named by android.resource URIs. The factory accepts only that scheme, and fetch
 * reads the package and numeric resource id from the URI, picks that package's Resources, and uses
 * the resource's file path to choose one of two outcomes. XML resources are inflated as drawables,
 * and vector ones are rasterized to a bitmap sized by the request options. Anything else is
 * streamed as raw bytes, wrapped in an image source tagged with package, id and density. Both
 * outcomes report the disk as their data source.
 */
package app.image

import android.content.ContentResolver
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap
import app.loader.ImageLoader
import app.request.Options
import app.svg.DataSource
import app.svg.ResourceMetadata
import app.svg.createImageSource
import app.util.DrawableUtils
import app.util.getDrawableCompat
import app.util.getMimeTypeFromUrl
import app.util.getXmlDrawableCompat
import app.util.isVector
import okio.buffer
import okio.source

class AndroidResourceFetcher(
    private val uri: Uri,
    private val options: Options,
) : Fetcher {

    override suspend fun fetch(): FetchOutcome {
        val packageName = uri.authority?.ifBlank { null }
            ?: throwInvalidUri(uri)
        // Only a numeric first path segment is accepted, so a named path such as /drawable/icon
        // fails toIntOrNull and errors.
        val resId = uri.pathSegments.firstOrNull()?.toIntOrNull()
            ?: throwInvalidUri(uri)

        val context = options.context
        val resources = if (packageName == context.packageName) {
            context.resources
        } else {
            // Another app's resources come from the package manager, which throws if that package
            // is not installed.
            context.packageManager.getResourcesForApplication(packageName)
        }

        // Look up the resource's file path to derive its MIME type.
        val typedValue = TypedValue()
        resources.getValue(resId, typedValue, true)
        val path = typedValue.string
        // Keeps the path from its first slash onward, so res/drawable/icon.xml becomes
        // /drawable/icon.xml, which still carries the extension needed for the MIME lookup.
        val type = path.subSequence(path.indexOf('/'), path.length).toString()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromUrl(type)

        // Return the image if it's a drawable resource.
        if (mimeType == MIME_TYPE_XML) {
            var drawable = if (packageName == context.packageName) {
                context.getDrawableCompat(resId)
            } else {
                // A drawable from another package is inflated against that package's Resources
                // rather than the context's own.
                context.getXmlDrawableCompat(resources, resId)
            }
            val isVdOrAvd = drawable.isVector()
            if (isVdOrAvd) {
                val bitmap = DrawableUtils.convertToBitmap(
                    drawable,
                    options.config,
                    options.size,
                    options.scale,
                    options.allowInexactSize,
                )
                // The rasterized bitmap is wrapped using this app's resources, not the source
                // package's.
                drawable = BitmapDrawable(context.resources, bitmap)
            }
            return DrawableResult(drawable, isVdOrAvd, DataSource.DISK)
        } else {
            // Otherwise read the raw resource data.
            val rawValue = TypedValue()
            // openRawResource fills rawValue, whose density is then recorded in the resource
            // metadata.
            val source = resources.openRawResource(resId, rawValue).source().buffer()
            return FetchResult(
                source = createImageSource(
                    source,
                    context,
                    ResourceMetadata(packageName, resId, rawValue.density),
                ),
                mimeType = mimeType,
                dataSource = DataSource.DISK,
            )
        }
    }

    private fun throwInvalidUri(uri: Uri): Nothing {
        error("Invalid android.resource URI: $uri")
    }

    class Factory : Fetcher.Factory<Uri> {

        override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            return createFetcher(data, options, imageLoader)
        }

        fun createFetcher(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            // Returns null for any scheme other than android.resource.
            if (!isAndroidResource(data)) return null
            return AndroidResourceFetcher(data, options)
        }

        private fun isAndroidResource(data: Uri): Boolean {
            return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
        }
    }

    companion object {
        private const val MIME_TYPE_XML = "text/xml"
    }
}
