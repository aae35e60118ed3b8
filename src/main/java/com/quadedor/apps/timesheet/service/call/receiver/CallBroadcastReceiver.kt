/*
 * Listens for phone state broadcasts and turns them into CallServiceWorker runs. With
 * READ_PHONE_STATE granted, it reads the current call state from TelephonyManager rather than from
 * the broadcast. Off-hook schedules a start run carrying the current time and the incoming number,
 * idle schedules an end run with empty values, and ringing only logs. Both runs share the unique
 * work name "call" with KEEP, so a new event is dropped while an earlier job of that name is still
 * queued or running.
 */
package com.quadedor.apps.timesheet.service.call.receiver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.core.DeviceVersion
import com.quadedor.apps.timesheet.service.call.CallServiceWorker
import logging.Logger

class CallBroadcastReceiver : BroadcastReceiver() {

    /**
     * From Android S the state is read with callStateForSubscription; older versions use the
     * deprecated callState.
     */
    private fun readCallState(tm: TelephonyManager): Int =
        if (DeviceVersion.isAtLeastS()) {
            tm.callStateForSubscription
        } else {
            @Suppress("DEPRECATION")
            tm.callState
        }

    private fun enqueueIdleCallCheck(context: Context, intent: Intent) {
        val workManager = WorkManager.getInstance(context)
        // Start time and number are left empty because the worker takes them from the state saved
        // at off-hook.
        val workRequest = CallServiceWorker.buildWorkRequest(false, 0L, "")
        workManager.enqueueUniqueWork(
            "call",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    private fun enqueueIncomingCall(context: Context, intent: Intent) {
        val workManager = WorkManager.getInstance(context)
        // The number comes only from this broadcast's extras; when it is absent, the worker stores
        // and later prefills an empty number.
        val workRequest = CallServiceWorker.buildWorkRequest(
            true, System.currentTimeMillis(),
            intent.extras?.getString(TelephonyManager.EXTRA_INCOMING_NUMBER) ?: ""
        )
        workManager.enqueueUniqueWork(
            "call",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        val logger = Logger.instance

        logger.info("Call State Received")
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Any action other than a phone state change is ignored.
            when (intent.action) {
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> when (readCallState(
                    context.getSystemService(
                        Context.TELEPHONY_SERVICE
                    ) as TelephonyManager
                )) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        logger.info("Phone is Idle")
                        enqueueIdleCallCheck(context, intent)
                    }

                    // Ringing alone schedules nothing; a call counts only once it goes off-hook,
                    // so an unanswered ring leaves no stored call and the following idle run does
                    // nothing.
                    TelephonyManager.CALL_STATE_RINGING -> {
                        logger.info("Phone is Ringing")
                        return
                    }

                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        logger.info("Phone is OffHook")
                        enqueueIncomingCall(context, intent)
                        return
                    }
                }
            }
        } else logger.info("No Phone State Permission")
    }
}
