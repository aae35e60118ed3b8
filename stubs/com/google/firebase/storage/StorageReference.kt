// Stand-in for Firebase Cloud Storage's StorageReference (firebase-storage, not served): see FirebaseStorage.kt.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(
    private val storage: FirebaseStorage,
    val bucket: String,
    /** The object's path in its bucket, without leading or trailing slashes. */
    val path: String,
) {
    val name: String get() = path.substringAfterLast('/')

    private val file: File get() = File(File(storage.root, bucket), path)

    /** The reference at pathString below this one. */
    fun child(pathString: String): StorageReference {
        val child = normalize(pathString)
        return StorageReference(storage, bucket, if (path.isEmpty()) child else if (child.isEmpty()) path else "$path/$child")
    }

    /** Copies the content at uri into this object, replacing what was stored there. */
    fun putFile(uri: Uri): UploadTask = UploadTask(Tasks.call(FirebaseStorage.executor) {
        val input = storage.context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException("Could not open $uri")
        val target = file
        target.parentFile?.mkdirs()
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        UploadTask.TaskSnapshot(StorageMetadata(bucket, path, target.length()))
    })

    /** The stored object's Uri; fails when nothing is stored at this path. */
    val downloadUrl: Task<Uri>
        get() {
            val target = file
            return if (target.isFile) Tasks.forResult(Uri.fromFile(target))
            else Tasks.forException(FileNotFoundException("Object does not exist at location: gs://$bucket/$path"))
        }

    override fun toString(): String = "gs://$bucket/$path"

    internal companion object {
        fun normalize(pathString: String): String = pathString.split('/').filter { it.isNotEmpty() }.joinToString("/")
    }
}
