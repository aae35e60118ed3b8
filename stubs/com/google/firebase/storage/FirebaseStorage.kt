// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage, not served): objects are kept on
// this device, under the app's files dir in firebase-storage/<bucket>/<path>. An upload copies the file's bytes
// there; a download URL is the stored copy's file Uri.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FirebaseStorage private constructor(internal val context: Context) {

    internal val root: File get() = File(context.filesDir, "firebase-storage")

    /** A reference to the object a "gs://<bucket>/<path>" URL names. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        val url = Uri.parse(fullUrl)
        require(url.scheme == "gs" && !url.authority.isNullOrEmpty()) { "The storage Uri could not be parsed: $fullUrl" }
        return StorageReference(this, url.authority!!, StorageReference.normalize(url.path.orEmpty()))
    }

    companion object {
        /** Uploads run here, off the caller's thread, as the service's do. */
        internal val executor: ExecutorService = Executors.newSingleThreadExecutor()

        private var instance: FirebaseStorage? = null

        /** The storage of the running application (the process's Application, as the default FirebaseApp's). */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage = instance ?: FirebaseStorage(currentApplication()).also { instance = it }

        private fun currentApplication(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
                ?: throw IllegalStateException("No application is running in this process.")
    }
}
