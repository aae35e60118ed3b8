/*
 * Receives the app's own alarm broadcast or the system boot-completed broadcast, and for either
 * one hands the request from NotificationWorker.buildForegroundInfo to WorkManager as unique work
 * under a single name. The companion builds the explicit alarm intent aimed at this receiver and
 * sends it, so callers reach the worker through that broadcast; the short aliases at the end
 * forward to these helpers or to NotificationWorker.cancelNotification.
 */
package com.quadedor.apps.timesheet.service.timer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import logging.Logger
import com.quadedor.apps.timesheet.service.timer.NotificationWorker

class NotificationBroadcastReceiver : BroadcastReceiver {

    constructor()

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("Start Notification Service")
        // Any other action, or a null action, is ignored and nothing is enqueued.
        if (ACTION_ALARM == intent.action ||
            Intent.ACTION_BOOT_COMPLETED == intent.action) {
            val workManager = WorkManager.getInstance(context)
            val request = NotificationWorker.buildForegroundInfo()

            // Unique work under WORK_NAME keeps repeated alarms on one chain instead of running
            // side by side; APPEND_OR_REPLACE appends to pending work, or starts a fresh chain if
            // the earlier one failed or was cancelled.
            workManager.enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request
            )
        }
    }

    companion object {
        private val ACTION_ALARM = "com.quadedor.apps.timesheet.ACTION_ALARM"
        private const val WORK_NAME = "notification"

        fun createAlarmIntent(context: Context): Intent {
            return Intent(
                context,
                NotificationBroadcastReceiver::class.java
            ).apply {
                action = ACTION_ALARM
            }
        }

        fun sendAlarmBroadcast(context: Context) {
            val intent = createAlarmIntent(context)
            context.sendBroadcast(intent)
        }

        // The names other parts call: the alarm intent, a refresh of the timer notification, and its removal.
        fun createIntent(context: Context): Intent = createAlarmIntent(context)

        /**
         * updateNotification and notifyUpdate send the same alarm broadcast.
         */
        fun updateNotification(context: Context) = sendAlarmBroadcast(context)

        fun notifyUpdate(context: Context) = sendAlarmBroadcast(context)

        fun cancelNotifications(context: Context) = NotificationWorker.cancelNotification(context)
    }
}
