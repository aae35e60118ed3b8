/*
 * On device boot, starts the automation foreground service and enqueues the geofence registration
 * work; any other broadcast action is ignored.
 */
package com.quadedor.apps.timesheet.service.automation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker

class AutomationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            AutomationService.start(context)
            val geofenceRequest = GeofenceRegistrationWorker.createWorkRequest()
            // KEEP leaves an already queued or running registration untouched, so repeated boot
            // broadcasts add no duplicate.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "geofenceRegistration",
                ExistingWorkPolicy.KEEP,
                geofenceRequest)
        }
    }
}
