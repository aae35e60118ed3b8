/*
 * Runs a restore of backup data from a file URI as a WorkManager job. Callers build the request
 * with buildRequest, which stores the URI as a string in the input data; doWork reads it back,
 * tries to run as a foreground service, then passes the URI to BackupProvider.restore on the IO
 * dispatcher. Progress is published as three boolean flags (running, success, error), and exactly
 * one of them is true in each update, so observers can tell which stage the job has reached.
 */
package com.quadedor.apps.timesheet.service.backup

import logging.Logger
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.core.NotificationHelper
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RestoreWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val backupProvider: BackupProvider
) :
    CoroutineWorker(appContext, params) {

    init {
        Logger.info("Restore Worker created")
    }

    companion object {
        private const val KEY_URI = "extra_uri"
        fun buildRequest(fileUri: Uri): OneTimeWorkRequest {
            val input = Data.Builder()
                .putString(KEY_URI, fileUri.toString())
                .build()

            // The job is expedited so it starts promptly. If the app has no expedited quota left,
            // it runs as ordinary work instead of being rejected. The tag lets other code find or
            // observe restore jobs.
            return OneTimeWorkRequestBuilder<RestoreWorker>()
                .addTag("tag_restore")
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(input)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        // Failing to enter the foreground is only logged, and the restore still runs as plain
        // background work.
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Logger.error(e, "RestoreWorker: Could not run in foreground")
        }

        return withContext(Dispatchers.IO) {
            val progressRunning = workDataOf(
                "RestoreWorkRunning" to true,
                "RestoreWorkSuccess" to false,
                "RestoreWorkError" to false
            )
            // This is published before the restore call so that observers see the running state
            // for as long as the restore blocks.
            setProgress(progressRunning)
            // A missing URI string leads straight into Uri.parse with null.
            val uriPath = inputData.getString(KEY_URI)
            val fileUri = Uri.parse(uriPath)
            val success = backupProvider.restore(applicationContext, fileUri)
            if (success.not()) {
                Logger.info("Restore failed")
                setProgress(
                    workDataOf(
                        "RestoreWorkRunning" to false,
                        "RestoreWorkSuccess" to false,
                        "RestoreWorkError" to true
                    )
                )

                // Progress is visible only while the work is running, so this pause gives
                // observers time to read the error flags before the failure result ends the job.
                delay(1000)
                return@withContext Result.failure()
            }
            Logger.info("Restore completed")
            setProgress(
                workDataOf(
                    "RestoreWorkRunning" to false,
                    "RestoreWorkSuccess" to true,
                    "RestoreWorkError" to false
                )
            )

            delay(1000)
            return@withContext Result.success()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildServiceNotification(applicationContext)
        val id = 246
        // On API 29 and later the notification is tied to the data-sync foreground type. Older
        // versions use the constructor that takes no type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                id,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(id, notification)
        }
    }
}
