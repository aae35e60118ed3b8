// Stand-in for Firebase Cloud Storage's StorageMetadata (firebase-storage, not served): see FirebaseStorage.kt.
package com.google.firebase.storage

class StorageMetadata internal constructor(
    val bucket: String,
    /** The stored object's path in its bucket. */
    val path: String,
    val sizeBytes: Long,
) {
    val name: String get() = path.substringAfterLast('/')
}
