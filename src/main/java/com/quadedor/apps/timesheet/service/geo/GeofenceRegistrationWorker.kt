/*
 * A WorkManager worker that registers or removes geofences with the Play services geofencing
 * client, driven by an action string and an id list in its input data. Callers go through enqueue
 * or sendAction, which build an expedited one-time request and chain it on the unique
 * geofenceRegistration queue. doWork tries to run in the foreground and switches the preferences
 * repository to the signed-in user. It then either removes the given ids or loads geofence
 * automations (by id, or all of them) and registers each as a circular fence whose transitions are
 * broadcast to GeofenceTransitionReceiver. Registration and removal outcomes are only logged, and
 * every action ends in success.
 */
package com.quadedor.apps.timesheet.service.geo

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.auth2.AuthRepository
import app.core.DeviceUtils
import app.core.NotificationHelper
import app.core.ValueUtils
import app.data.repository.AutomationRepository
import app.filters.AutomationSearchParams
import app.prefs.UserPreferencesRepository
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.quadedor.apps.timesheet.data.entities.Automation
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

/**
 *  Registers a new geofence at the location service
 */
class GeofenceRegistrationWorker @AssistedInject constructor(
  @Assisted context: Context,
  @Assisted params: WorkerParameters,
  private val accountService: AuthRepository,
  private val userPreferences: UserPreferencesRepository,
  private val automationRepository: AutomationRepository
) : CoroutineWorker(context, params) {

  companion object {
    /**
     * These input keys are written by createWorkRequest and read back in doWork, so both sides
     * must use the same names.
     */
    const val KEY_EXTRA_ACTION = "extra_action"
    const val KEY_EXTRA_IDS = "extra_ids"
    const val ACTION_GEOFENCE_REGISTER = "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REGISTER"
    const val ACTION_GEOFENCE_REGISTER_ALL = "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REGISTER_ALL"
    const val ACTION_GEOFENCE_REMOVE = "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REMOVE"

    /**
     * The defaults register every geofence automation. The id array is always written, so an empty
     * list arrives as an empty array. Expedited work falls back to normal work when the quota is
     * used up.
     */
    fun createWorkRequest(
      action: String = ACTION_GEOFENCE_REGISTER_ALL,
      ids: List<String> = listOf()
    ): OneTimeWorkRequest {
      val dataBuilder = Data.Builder()
      dataBuilder.putString(KEY_EXTRA_ACTION, action)
      dataBuilder.putStringArray(KEY_EXTRA_IDS, ids.toTypedArray())

      return OneTimeWorkRequest.Builder(GeofenceRegistrationWorker::class.java)
        .addTag("geofenceRegistrationRequest")
        .setInputData(dataBuilder.build())
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
    }

    fun sendAction(context: Context, list: List<String>, action: String) = enqueue(context, list, action)

    /**
     * The unique name with APPEND_OR_REPLACE chains each request after the pending ones, so
     * register and remove actions run in call order. If the existing chain failed or was
     * cancelled, WorkManager starts a fresh chain instead.
     */
    fun enqueue(context: Context, list: List<String>, action: String) {
      val request = createWorkRequest(action, list)
      val workManager = WorkManager.getInstance(context)
      workManager.enqueueUniqueWork(
        "geofenceRegistration",
        ExistingWorkPolicy.APPEND_OR_REPLACE,
        request
      )
    }
  }

  /**
   * Converts internal transition types to API trigger types
   */
  private fun toTransitionType(action: Int): Int {
    // Automation action codes map as follows: 1 is enter only, 2 is exit only, and 0 or any other
    // value is both enter and exit.
    return when (action) {
      0 -> Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
      1 -> Geofence.GEOFENCE_TRANSITION_ENTER
      2 -> Geofence.GEOFENCE_TRANSITION_EXIT
      else -> Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
    }
  }

  private fun buildGeofence(
    id: String,
    action: Int,
    lat: Double,
    lng: Double,
    radius: Float
  ): Geofence {
    // Latitude and longitude are clamped into range, and the radius is raised to at least 5
    // metres. Responsiveness is 30000 ms, and the fence never expires, so it stays until it is
    // removed.
    return Geofence.Builder()
      .setRequestId(id)
      .setTransitionTypes(toTransitionType(action))
      .setCircularRegion(
        ValueUtils.clampLatitude(lat), ValueUtils.clampLongitude(lng), clampRadius(radius)
      )
      .setNotificationResponsiveness(30000)
      .setExpirationDuration(Geofence.NEVER_EXPIRE)
      .build()
  }

  /**
   * The fixed request code with FLAG_UPDATE_CURRENT makes every registration share one broadcast
   * PendingIntent. On Android S and later it must be mutable so location services can attach the
   * event extras.
   */
  private fun createPendingIntent(context: Context): PendingIntent {
    val intent = Intent(context, GeofenceTransitionReceiver::class.java)
    return PendingIntent.getBroadcast(
      context,
      74542,
      intent,
      if (DeviceUtils.isAtLeastS()) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
      } else PendingIntent.FLAG_UPDATE_CURRENT
    )
  }

  private fun buildGeofencingRequest(fence: Geofence): GeofencingRequest {
    val geofencingRequestBuilder = GeofencingRequest.Builder()
    // With dwell as the initial trigger, being inside a fence at registration does not fire an
    // immediate enter event.
    geofencingRequestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
    geofencingRequestBuilder.addGeofence(fence)
    return geofencingRequestBuilder.build()
  }

  /**
   * Without background location permission the fence is skipped with a warning. addGeofences is
   * asynchronous, and doWork does not wait for its result.
   */
  private fun registerGeofence(id: String, action: Int, lat: Double, lng: Double, radius: Float) {
    if (ContextCompat.checkSelfPermission(
        applicationContext,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
      ) == PackageManager.PERMISSION_GRANTED
    ) {
      Timber.d("Register Geofence")

      val geofence = buildGeofence(id, action, lat, lng, radius)

      LocationServices.getGeofencingClient(applicationContext)
        .addGeofences(
          buildGeofencingRequest(geofence),
          createPendingIntent(applicationContext)
        )
        .addOnSuccessListener(::onRegisterSuccess)
        .addOnFailureListener(::logRegisterFailure)

    } else {
      Timber.w("Register Geofence: No Location Permission")
    }
  }

  private fun onRegisterSuccess(void: Void?) {
    Timber.d("Register Geofence: Success")
  }

  private fun logRegisterFailure(e: Exception) {
    Timber.e(e, "Register Geofence: Failed")
  }

  /**
   * The ids are the automation ids that were used as request ids at registration.
   */
  private fun removeGeofences2(ids: Set<String>) {
    Timber.d("Remove Geofence")
    if (ContextCompat.checkSelfPermission(
        applicationContext,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED
    ) {

      LocationServices.getGeofencingClient(applicationContext)
        .removeGeofences(ids.toList())
        .addOnSuccessListener(::onRemoveSuccess)
        .addOnFailureListener(::logRemoveFailure)
    } else {
      Timber.w("Remove Geofence: No Location Permission")
    }
  }

  private fun onRemoveSuccess(void: Void?) {
    Timber.d("Remove Geofence: Success")
  }

  private fun logRemoveFailure(e: Exception) {
    Timber.e(e, "Remove Geofence: Failed")
  }

  /**
   * For example, a radius of 2 becomes 5, while 120 is left unchanged.
   */
  private fun clampRadius(radius: Float): Float {
    return if (radius < 5f) 5f else radius
  }

  override suspend fun doWork(): Result {
    Timber.d("Geofence Registration Worker running")

    // If promotion to foreground fails, the error is logged and the work continues as ordinary
    // background work.
    try {
      setForeground(getForegroundInfo())
    } catch (e: Exception) {
      Timber.e(e, "GeofenceRegistrationWorker: Could not run in foreground")
    }

    return withContext(Dispatchers.IO) {
      val cachedProfile = accountService.getProfileIfSignedIn()
      // cachedProfile is null when nobody is signed in, and then null is passed both here and for
      // the user and team filters below.
      userPreferences.switchUser(cachedProfile?.user)

      val action = inputData.getString(KEY_EXTRA_ACTION)
      // A missing id array becomes an empty set, and duplicate ids collapse.
      val ids: Set<String> = inputData.getStringArray(KEY_EXTRA_IDS)?.toSet() ?: setOf()

      Timber.d("Action: $action, IDs: $ids")

      return@withContext when (action) {
        ACTION_GEOFENCE_REMOVE -> {
          removeGeofences2(ids)
          Result.success()
        }
        ACTION_GEOFENCE_REGISTER -> {
          // Only geofence-type automations that match the user, the activated teams and the given
          // ids are registered.
          val automations = automationRepository.fetchSummary(
            AutomationSearchParams(
              userId = cachedProfile?.user,
              activatedTeams = cachedProfile?.activatedTeams,
              type = Automation.TYPE_GEOFENCE,
              ids = ids
            )
          )

          automations.forEach {
            registerGeofence(
              it.automation.id, it.automation.action,
              it.automation.latitude, it.automation.longitude, it.automation.radius
            )
          }
          Result.success()
        }
        // This is the same query without the id filter. Re-adding a fence with an existing request
        // id replaces that fence.
        ACTION_GEOFENCE_REGISTER_ALL -> {
          val automations =
            automationRepository.fetchSummary(
              AutomationSearchParams(
                userId = cachedProfile?.user,
                activatedTeams = cachedProfile?.activatedTeams,
                type = Automation.TYPE_GEOFENCE
              )
            )
          automations.forEach {
            registerGeofence(
              it.automation.id, it.automation.action,
              it.automation.latitude, it.automation.longitude, it.automation.radius
            )
          }
          Result.success()
        }
        else -> {
          Timber.d("Unhandled Action")
          Result.success()
        }
      }
    }
  }

  override suspend fun getForegroundInfo(): ForegroundInfo {
    val notification = NotificationHelper.buildAutoNotification(applicationContext)

    // From Android Q a foreground service type must be supplied: short service on Android 14 and
    // later, data sync before that.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ForegroundInfo(
        244, notification,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
        } else ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
      )
    } else {
      ForegroundInfo(244, notification)
    }
  }

}
