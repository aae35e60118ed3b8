/*
 * Runs timer pause handling as a short-lived foreground service. onCreate posts the service
 * notification (id 241) before any work starts. Each start command runs
 * TimerPauseProvider.handlePause with its intent on a background scope and then stops the service.
 * createIntent builds that intent, carrying the optional flags as extras.
 */
package com.quadedor.apps.timesheet.service.timer

import com.quadedor.apps.timesheet.service.ForegroundTimerService
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.core.NotificationHelper as NotificationFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import app.timer2.TimerPauseProvider

@AndroidEntryPoint
class PauseService : ForegroundTimerService() {

    /**
     * A SupervisorJob keeps one failed pause coroutine from cancelling the scope for later start
     * commands.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    @Inject lateinit var pauseProvider: TimerPauseProvider

    private fun showForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    241,
                    NotificationFactory.buildServiceNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(
                    241,
                    NotificationFactory.buildServiceNotification(this)
                )
            }
        } catch (e: Exception) {
            // The SDK check comes first because this exception type only exists from API 31. Other
            // exceptions are swallowed unlogged, and the service continues without foreground
            // status.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                Logger.warn("ForegroundServiceStartNotAllowedException for Pause Service")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug("PauseService created")
        showForegroundNotification()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            pauseProvider.handlePause(applicationContext, intent)
            // Stop the service once finished
            stopSelf()
        }

        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }


    override fun onBind(intent: Intent?): IBinder? = null

    companion object {

        fun createIntent(
            context: Context,
            isAutoPause: Boolean? = null,
            isFinish: Boolean? = null,
        ): Intent {
            val intent = Intent(context, PauseService::class.java)
            // Extras are only added for non-null arguments, so an absent flag stays distinct from
            // an explicit false.
            isAutoPause?.let { intent.putExtra("extra_auto_pause", it) }
            isFinish?.let { intent.putExtra("extra_finish", it) }
            return intent
        }
    }
}
