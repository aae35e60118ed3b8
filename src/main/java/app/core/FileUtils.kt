/*
 * Helpers that turn URIs into display names, extensions, MIME types and existence checks, mostly
 * through DocumentFile and the content resolver, and that share files through a FileProvider.
 * generateUploadFileName builds on getDisplayName and getFileExtension, and getDisplayName uses
 * getFilePath for file URIs.
 */
package app.core

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import logging.Logger
import java.io.File
import java.util.Locale

/** File names, types and content URIs of attachments, backups and exports. */
object FileUtils {

fun isImageFile(filePath: String?): Boolean {
    // The match ignores case, so "IMG.JPG" counts; null gives false.
    return if (filePath != null) (filePath.lowercase(Locale.getDefault()).endsWith(
        ".png"
    ) ||
            filePath.lowercase(Locale.getDefault()).endsWith(".jpg") ||
            filePath.lowercase(Locale.getDefault()).endsWith(".jpeg")) else false
}

fun generateUploadFileName(context: Context, fileUri: Uri?): String {
    val fileName = getDisplayName(context, fileUri)
    // getDisplayName returns "-" for a null URI, so only a null or empty name reaches the
    // fallback. That fallback is "upload_", then the time without ':', '+' and '-', then e.g.
    // ".jpg" for a URI ending in "photo.jpg".
    if (fileName == null || fileName.isEmpty()) {
        val dateTime =
            DateTimeHelper.formatMillis(System.currentTimeMillis()).replace("[:\\+-]".toRegex(), "")
        return "upload_$dateTime" + getFileExtension(fileUri.toString())
    }
    return fileName
}

fun getDisplayName(context: Context, uri: Uri?): String? {
    if (uri != null) {
        if ("file".equals(uri.scheme, true)) {
            val filePath = getFilePath(context, uri)
            val file = File(filePath)
            return file.name
        } else if ("content".equals(uri.scheme, true)) {
            // Only the first row's DISPLAY_NAME is read. The finally block closes the cursor on
            // every path, and a null cursor falls through to "-".
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                try {
                    cursor.moveToFirst()
                    val documentName = cursor.getString(
                        cursor.getColumnIndex(
                            OpenableColumns.DISPLAY_NAME
                        )
                    )
                    return documentName
                } finally {
                    cursor.close()
                }
            }
        } else {
            return uri.lastPathSegment
        }
    }
    return "-"
}

fun getDocumentFile(context: Context, savedFolder: Uri): DocumentFile? {
    return try {
        // fromTreeUri can throw for a URI that is not a tree URI; that case is logged and yields
        // null.
        DocumentFile.fromTreeUri(context, savedFolder)
    } catch (e: Exception) {
        Logger.error(e, "Wrong Uri Format: $savedFolder")
        null
    }
}

fun fileExists(context: Context, uri: Uri?): Boolean {
    Logger.log("File Exists: $uri")
    if (uri != null && uri.toString().isNotEmpty()) {
        val documentInfo = DocumentFile.fromSingleUri(context, uri)
        return documentInfo?.exists() == true
    }
    return false
}

fun getFileExtension(url: String?): String? {
    if (url == null) return null

    var result: String? = null
    // The extension runs from the last dot to the end, dot included: "a/b.tar.gz" gives ".gz", and
    // a string with no dot gives "".
    val lastSlashIndex = url.lastIndexOf('.')
    if (lastSlashIndex >= 0) {
        result = url.substring(lastSlashIndex)
    }

    return result ?: ""
}

fun getUriForFile(context: Context, file: File): Uri {
    // The authority must equal a FileProvider authority declared in the manifest, or getUriForFile
    // throws IllegalArgumentException.
    return FileProvider.getUriForFile(
        context,
        "com.example.apps.timesheet.fileprovider",
        file
    )
}

fun getFilePath(context: Context, uri: Uri): String {
    Logger.log(" File - Authority: " + uri.authority +
            ", Fragment: " + uri.fragment +
            ", Port: " + uri.port +
            ", Query: " + uri.query +
            ", Scheme: " + uri.scheme +
            ", Host: " + uri.host +
            ", Segments: " + uri.pathSegments
    )

    val file = DocumentFile.fromSingleUri(context, uri)?.uri
    return file?.path ?: ""
}

fun getMimeType(context: Context, uri: Uri): String {
    val file = DocumentFile.fromSingleUri(context, uri)
    return file?.type ?: "*/*"
}
}
