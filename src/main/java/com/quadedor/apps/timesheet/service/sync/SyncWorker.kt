/*
 * Runs a synchronisation as a WorkManager coroutine job and reports its state to anyone observing
 * the work request. doWork switches to the IO dispatcher, reads the force flag from the input
 * data, and hands the sync to SyncCoordinator.performSync. The "SyncWorkRunning" and
 * "SyncWorkError" keys are published as progress before and after the sync, and are repeated as
 * output data on failure. buildRequest packs the flag under the same "extra_force" key that doWork
 * reads, and asks for expedited execution. getForegroundInfo supplies the notification WorkManager
 * needs when it runs that expedited work as a foreground service.
 */
package com.quadedor.apps.timesheet.service.sync

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.core.NotificationHelper
import app.devices.SyncCoordinator

class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncProvider: SyncCoordinator
) : CoroutineWorker(context, params) {

    init {
        Logger.log("Synchronisation Worker created")
    }

    /**
     * The first progress update marks the work as running with no error, so observers see that
     * state before the possibly long sync starts.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Notify the work request observers about the fact, that we are running
        setProgress(
            workDataOf(
                "SyncWorkRunning" to true,
                "SyncWorkError" to false
            )
        )

        // Get the force sync flag from the extras
        val forceSync = inputData.getBoolean("extra_force", false)

        // Sync content
        val result = syncProvider.performSync(applicationContext, forceSync)

        // performSync reports only a Boolean, so every failure inside it ends up on the same
        // failure path.
        if (result) {
            Logger.log("Synchronisation completed")

            // Notify the work request observers about the fact, that we finished to run
            setProgress(
                workDataOf(
                    "SyncWorkRunning" to false,
                    "SyncWorkError" to false
                )
            )

            Result.success()
        } else {
            Logger.log("Synchronisation failed")

            // Notify the work request observers about the fact, that we finished to run
            setProgress(
                workDataOf(
                    "SyncWorkRunning" to false,
                    "SyncWorkError" to true
                )
            )

            // The flags are repeated as output data because WorkManager keeps progress data only
            // while the work is running, and observers of the finished request can read only this
            // output.
            Result.failure(
                workDataOf(
                    "SyncWorkRunning" to false,
                    "SyncWorkError" to true
                )
            )
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildServiceNotification(applicationContext)

        // The three-argument constructor with a foreground service type is used only from API 29.
        // Both branches use the same notification id, 241.
        return if (Build.VERSION.SDK_INT >= 29) {
            ForegroundInfo(
                241,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(241, notification)
        }
    }

    companion object {

        /**
         * Create an one time Work request
         */
        fun buildRequest(forceSync: Boolean = false): OneTimeWorkRequest {
            // The key must match the one doWork reads, or the flag silently falls back to false.
            val data = Data.Builder()
                .putBoolean("extra_force", forceSync)
                .build()

            return OneTimeWorkRequestBuilder<SyncWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(data)
                .build()
        }
    }
}
