/*
 * Builds Graph API POST requests to me/staging_resources that each upload one image as a resource
 * typed image/png, and returns them unsent. stageImage routes by URI scheme: file URIs go through
 * stageFile, which opens a read-only descriptor, while content URIs are wrapped as they are. Any
 * other URI throws.
 */
package app.photo.staging

import B5.k_2
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object ImageStagingUploader {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun stageImage(session: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?): GraphRequest {
        val imagePath = imageUri.path

        // A file URI whose path is null falls through to the content check, and then to the
        // exception.
        return if (Utility.isFileUri(imageUri) && imagePath != null) {
            stageFile(session, File(imagePath), callback)
        } else if (Utility.isContentUri(imageUri)) {
            // No descriptor is opened in this branch; the URI itself becomes the parcelled
            // resource.
            val call = GraphRequest(
                session, "me/staging_resources",
                Bundle(1).apply {
                    putParcelable(
                        "file",
                        GraphRequest.ParcelableResourceWithMimeType(
                            imageUri,
                            "image/png"
                        )
                    )
                }, HttpMethod.POST, callback
            )
            call
        } else {
            throw k_2("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun stageFile(session: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
        // Opening throws FileNotFoundException when the file cannot be opened, which is why both
        // functions declare it.
        val fd = ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
        )

        val call = GraphRequest(
            session, "me/staging_resources",
            Bundle(1).apply {
                // The MIME type is always image/png, whatever format the file actually holds.
                putParcelable("file", GraphRequest.ParcelableResourceWithMimeType(fd, "image/png"))
            }, HttpMethod.POST, callback
        )

        return call
    }
}
