/*
 * Android service that runs each start intent through TimerController.handleTimerIntent on an IO
 * coroutine, then stops itself for that startId. onCreate promotes it to the foreground, and
 * onDestroy cancels the shared job, which cancels any handling still in progress. createIntent
 * builds the intents this service reads. timerProvider must be assigned before the first
 * onStartCommand.
 */
package com.quadedor.apps.timesheet.service.timer

import com.quadedor.apps.timesheet.service.BaseSyncTask
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.core.NotificationHelper
import logging.Logger
import app.timer2.TimerController
import util.ForegroundErrorChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TimerService : BaseSyncTask() {
    /**
     * If this is read before it is assigned, it throws UninitializedPropertyAccessException inside
     * the launched coroutine.
     */
    lateinit var timerProvider: TimerController

    /**
     * SupervisorJob keeps one failing intent handler from cancelling the others running in the
     * same scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    private fun startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on, it declares both data-sync and location types together.
                startForeground(
                    241,
                    NotificationHelper.buildServiceNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC or ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(
                    241,
                    NotificationHelper.buildServiceNotification(this)
                )
            }
        } catch (e: Exception) {
            // Only the start-not-allowed case on S and later is logged. Every other exception is
            // swallowed, and the service keeps running without foreground status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ForegroundErrorChecker.isStartNotAllowed(
                    e
                )
            ) {
                Logger.instance.warn("ForegroundServiceStartNotAllowedException for Timer Service")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.instance.info("TimerService created")
        startForegroundNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            timerProvider.handleTimerIntent(applicationContext, intent)
            // stopSelf(startId) stops the service only if startId is the latest one received. A
            // newer intent still being handled keeps it alive.
            stopSelf(startId) // stop service when task completes
        }
        // If the process is killed, the system does not recreate the service or redeliver the
        // intent.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun createIntent(
            context: Context,
            projectId: String? = null,
            startDateTime: String? = null,
            endDateTime: String? = null,
            automation: Boolean = false,
            finish: Boolean = false,
        ): Intent {
            return Intent(context, TimerService::class.java).apply {
                // A project id that is null or empty is left out, while the date-times are left
                // out only when null, so empty strings are still sent. Both flags are always
                // written, false by default.
                if (!projectId.isNullOrEmpty()) putExtra("extra_project_id", projectId)
                if (startDateTime != null) putExtra("extra_start_date_time", startDateTime)
                if (endDateTime != null) putExtra("extra_end_date_time", endDateTime)
                putExtra("extra_automation", automation)
                putExtra("extra_finish", finish)
            }
        }
    }
}
