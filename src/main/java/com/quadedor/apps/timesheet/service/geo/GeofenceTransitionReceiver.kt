/*
 * Receives geofence broadcasts from location services and turns each enter or exit event into a
 * GeofenceTransitionWorker job. The job carries the transition type and the request ids of the
 * triggering fences. Error events, null events and other transition types are logged or ignored,
 * and no work is scheduled for them.
 */
package com.quadedor.apps.timesheet.service.geo

import timber.log.Timber
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

/**
 * Receives geofence transitions and schedules the transition worker for the triggering geofences.
 */
class GeofenceTransitionReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    Timber.d("GeofenceTransitionReceiver called: %s", intent)

    GeofencingEvent.fromIntent(intent)?.let {
      if (it.hasError()) {
        Timber.w("Location Services Error: %s", it.errorCode)
        return
      }

      // Any other transition type, such as dwell, matches no branch and is ignored.
      when (it.geofenceTransition) {
        Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_EXIT -> {
          Timber.d("TransitionType: %s", it.geofenceTransition)

          // The request ids are the automation ids set at registration. A null list is sent on as
          // an empty array.
          val triggeringGeofences = (it.triggeringGeofences?.map { g -> g.requestId })?.toTypedArray<String?>()
          val data = Data.Builder()
          data.putInt("extra_automation_action", it.geofenceTransition)
          data.putStringArray("extra_automation_ids", triggeringGeofences ?: arrayOf())

          val work = OneTimeWorkRequest.Builder(GeofenceTransitionWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(data.build())
            .addTag("geofenceTransition")
            .build()

          // REPLACE cancels any unfinished transition job, so when events arrive in quick
          // succession only the latest event's ids are sure to be processed.
          WorkManager.getInstance(context)
            .enqueueUniqueWork("geofenceTransitionWorker", ExistingWorkPolicy.REPLACE, work)
        }
      }
    } ?: run {
      Timber.d("Transition Event is null")
    }
  }

}
