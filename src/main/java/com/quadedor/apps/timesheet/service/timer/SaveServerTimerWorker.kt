/*
 * Runs one timer sync as a WorkManager coroutine job. It first tries to become a foreground
 * data-sync task, then calls TimerSyncUseCase.collect with update = false on the IO dispatcher.
 * Progress data marks the start and end of the sync and whether collect returned true.
 */
package com.quadedor.apps.timesheet.service.timer

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.core.NotificationHelper
import logging.Logger
import app.usecase.TimerSyncUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveServerTimerWorker(
    context: Context,
    params: WorkerParameters,
    private val saveServerTimerState: TimerSyncUseCase
) : CoroutineWorker(context, params) {

    companion object {}

    override suspend fun doWork(): Result {
        try {
            // Any exception from promotion is only logged, and the sync still runs as ordinary
            // background work.
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Logger.instance.error(e, "SaveServerTimerWorker: Could not run in foreground")
        }

        return withContext(Dispatchers.IO) {
            // TimerSynced is true here before any sync has run, so observers should read it only
            // once TimerSyncFinished is true.
            setProgress(workDataOf("TimerSyncFinished" to false, "TimerSynced" to true))
            val params = TimerSyncUseCase.Params(update = false)
            val isSyncComplete = saveServerTimerState.collect(params)
            setProgress(workDataOf("TimerSyncFinished" to true, "TimerSynced" to isSyncComplete))
            // Returns success even when isSyncComplete is false, so WorkManager never retries. The
            // outcome is visible only through the final progress data.
            Result.success()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildServiceNotification(applicationContext)
        // From Q on, a foreground service type must be given. Id 241 is the same notification id
        // that TimerService uses.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(241, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(241, notification)
        }
    }
}
