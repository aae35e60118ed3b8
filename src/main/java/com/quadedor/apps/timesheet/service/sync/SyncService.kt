/*
 * Runs data synchronisation inside a foreground service and announces its progress through local
 * broadcasts. start builds an intent carrying the force flag and starts the service in the
 * foreground, and onCreate then posts the ongoing notification. Each onStartCommand launches a
 * coroutine in syncScope that broadcasts a started action, calls SyncCoordinator.performSync and
 * broadcasts success or error. syncScope's job lives as long as the service and is cancelled in
 * onDestroy.
 */
package com.quadedor.apps.timesheet.service.sync

import com.quadedor.apps.timesheet.service.BaseSyncService
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import util.ForegroundErrorChecker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import app.core.NotificationHelper as NotificationFactory
import app.devices.SyncCoordinator

/**
 * Data Synchronization Service
 */
class SyncService : BaseSyncService() {
    @Inject
    lateinit var syncProvider: SyncCoordinator

    companion object {
        fun createIntent(
            context: Context,
            force: Boolean,
        ): Intent {
            val intent = Intent(context, SyncService::class.java)
            intent.putExtra("extra_force", force)
            return intent
        }

        /**
         * Any exception from starting the service is logged and swallowed, so callers never see it
         * and no sync runs.
         */
        fun start(
            context: Context,
            force: Boolean = false,
        ) {
            val service = createIntent(context, force)
            try {
                ContextCompat
                    .startForegroundService(context, service)
            } catch (e: Exception) {
                Logger.error(e, "SyncService failed to start")
            }
        }

        /** AuthRepository.setSyncEnabled: true after a sign-in asks for a full (forced) sync, false for an update. */
        fun setEnabled(context: Context, force: Boolean) = start(context, force)
    }

    private fun broadcastAction(action: String) {
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private val syncJob = SupervisorJob()
    /**
     * SupervisorJob keeps one failed sync coroutine from cancelling the others that share this
     * scope.
     */
    private val syncScope = CoroutineScope(Dispatchers.IO + syncJob)

    /**
     * A service started with startForegroundService has to call startForeground soon after, so
     * this runs in onCreate, once per service instance. Failures are logged and the service
     * carries on without the notification.
     */
    private fun startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    241,
                    NotificationFactory.buildServiceNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                )
            } else {
                startForeground(
                    241,
                    NotificationFactory.buildServiceNotification(this),
                )
            }
        } catch (e: Exception) {
            Logger.error(e, "SyncService failed to startForeground")
            // StartForeground might fail when trying to run in the background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ForegroundErrorChecker.isStartNotAllowed(e)) {
                Logger.warn("ForegroundServiceStartNotAllowedException for Automation Service")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info("SyncService created")
        startForegroundNotification()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        syncJob.cancel()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // Each start command launches its own coroutine, so repeated starts can run syncs side by
        // side. A null intent or a missing extra means a non-forced sync.
        syncScope.launch {
            broadcastAction("action_sync_started")
            val syncForce = intent?.getBooleanExtra("extra_force", false) ?: false
            val result: Boolean = syncProvider.performSync(applicationContext, syncForce)
            if (result) {
                Logger.info("Synchronisation completed")
                broadcastAction("action_sync_success")
            } else {
                Logger.info("Synchronisation failed")
                broadcastAction("action_sync_error")
            }
            // The service stops only if no newer start arrived. Stopping leads to onDestroy, which
            // cancels syncJob and any sync still running in syncScope.
            stopSelf(startId)
        }
        // If killed while running, don't restart it
        return START_NOT_STICKY
    }
}
