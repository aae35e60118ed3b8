// Stand-in for Firebase Cloud Storage's UploadTask (firebase-storage, not served): see FirebaseStorage.kt. It is
// the Task of one upload, run by StorageReference.putFile.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/**
 * Forwards every Task call to the upload's wrapped task and returns itself so calls chain, as the
 * real UploadTask does. Unlike it, this one cannot be paused or cancelled and reports no progress.
 * Its TaskSnapshot carries only the stored object's metadata, with no byte counts or session Uri.
 */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {

    /** The state of a finished upload: the stored object's metadata. */
    class TaskSnapshot internal constructor(val metadata: StorageMetadata?)

    override fun addOnCanceledListener(listener: OnCanceledListener): UploadTask = apply { task.addOnCanceledListener(listener) }
    override fun addOnCanceledListener(activity: Activity, listener: OnCanceledListener): UploadTask = apply { task.addOnCanceledListener(activity, listener) }
    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): UploadTask = apply { task.addOnCanceledListener(executor, listener) }
    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>): UploadTask = apply { task.addOnCompleteListener(listener) }
    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TaskSnapshot>): UploadTask = apply { task.addOnCompleteListener(activity, listener) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>): UploadTask = apply { task.addOnCompleteListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener): UploadTask = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): UploadTask = apply { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): UploadTask = apply { task.addOnFailureListener(executor, listener) }
    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>): UploadTask = apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>): UploadTask = apply { task.addOnSuccessListener(executor, listener) }
    override fun getException(): Exception? = task.exception
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun isCanceled(): Boolean = task.isCanceled
    override fun isComplete(): Boolean = task.isComplete
    override fun isSuccessful(): Boolean = task.isSuccessful
}
