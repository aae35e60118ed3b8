/*
 * Runs a one-off background job that fetches the signed-in user's profile from the backend and
 * applies it locally. buildSyncRequest makes the request that queues this worker. doWork first
 * tries to run in the foreground. Then, on the IO dispatcher, it reads a cached ID token, switches
 * user preferences to the current user, calls the profile API and stores the profile, refreshes
 * auth state, sets analytics user properties and registers the device. The outcome is published
 * through two progress flags, ProfileWorkRunning and ProfileWorkError.
 */
package com.quadedor.apps.timesheet.service.sync

import com.quadedor.apps.timesheet.service.typed
import app.analytics2.setUserProperties
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.service.remote.BackendClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.core.NotificationHelper as NotificationFactory
import app.prefs.AppPreferences
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.data.repository.ProfileSync
import app.devices.DeviceRegistrar

class ProfileWorker(
    context: Context,
    params: WorkerParameters,
    private val accountService: AuthRepository,
    private val profileRepository: ProfileSync,
    private val appPreferences: AppPreferences,
    private val userPreferences: UserPreferencesRepository,
    private val deviceRegistrationService: DeviceRegistrar
) :
    CoroutineWorker(context, params) {

    companion object {
        /**
         * deviceId goes into the input data even when null, and doWork only hands it to the device
         * registrar; the profile request uses the device id from AppPreferences instead. The
         * request waits for a connected network and asks for expedited execution, falling back to
         * ordinary work once the expedited quota is used up.
         */
        fun buildSyncRequest(deviceId: String? = null): OneTimeWorkRequest {
            val inputBuilder = Data.Builder().putString("deviceId", deviceId)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return OneTimeWorkRequest.Builder(ProfileWorker::class.java)
                .setConstraints(constraints)
                .setInputData(inputBuilder.build())
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        try {
            // A failure to run in the foreground is only logged, and the sync still runs as
            // ordinary background work.
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Logger.error(e, "ProfileWorker: Could not run in foreground")
        }

        return withContext(Dispatchers.IO) {
        // Observers read these two keys to tell the states apart: running (true,false), succeeded
        // (false,false) and failed (false,true).
        setProgress(Data.Builder()
            .put("ProfileWorkRunning", true)
            .put("ProfileWorkError", false)
            .build())
            try {
                val bearer: String? = accountService.getIdTokenCached()
                Logger.info("Token is ${if (bearer.isNullOrEmpty()) "empty" else "present"}")
                // Without a token no request is made: progress flips to error and the work ends as
                // failure, which WorkManager does not retry.
                if (bearer.isNullOrEmpty()) {
                    setProgress(Data.Builder()
                        .put("ProfileWorkRunning", false)
                        .put("ProfileWorkError", true)
                        .build())
                    return@withContext Result.failure()
                } else {
                    val currentUserId = accountService.getCurrentUserId()
                    // Preferences switch to the current user before anything is written, so the
                    // sync state that clearSyncTimestamp writes lands under that user.
                    userPreferences.switchUser(currentUserId)

                    val connection = BackendClient(bearer)
                    val deviceId = appPreferences.getDeviceId()
                    // execute() runs the call synchronously on this IO thread; a response with no
                    // body takes the failure branch below.
                    val response = connection.profileApi.get(deviceId).execute()
                    val profile = response.body()
                    if (profile != null) {
                        Logger.info("Hello Profile of ${profile.user}")
                        profileRepository.syncProfile(profile)
                        accountService.refreshAuthState()
                        setUserProperties(
                            applicationContext,
                            profile.status,
                            profile.product,
                            profile.expires,
                            profile.activatedTeams)
                        deviceRegistrationService.register(bearer, inputData.getString("deviceId"))
                        // expired is tested first, so an expired profile clears the sync state
                        // even if it is also activated. Only a non-expired, activated profile
                        // enables sync; any other case, including null flags, just logs a warning.
                        if (profile.expired == true) {
                            this@ProfileWorker.clearSyncTimestamp()
                        } else if (profile.activated == true) {
                            accountService.setSyncEnabled()
                        } else {
                            Logger.warn("Timesheet is not activated")
                        }
                        setProgress(Data.Builder()
                            .put("ProfileWorkRunning", false)
                            .put("ProfileWorkError", false)
                            .build())
                        Result.success()
                    } else {
                        setProgress(Data.Builder()
                            .put("ProfileWorkRunning", false)
                            .put("ProfileWorkError", true)
                            .build())
                        Result.failure()
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the token lookup, network call, repository or registrar all end
                // here as a plain failure with the error flag set.
                Logger.warn(e, "Could not finish ProfileWorker")
                setProgress(Data.Builder()
                    .put("ProfileWorkRunning", false)
                    .put("ProfileWorkError", true)
                    .build())
                Result.failure()
            }
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationFactory.buildServiceNotification(applicationContext)
        // The ForegroundInfo constructor that takes a service type needs API 29. Older versions
        // get the notification alone, under the same id 241 that SyncService uses.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                241,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(241, notification)
        }
    }

    /**
     * Writes -1L under the sync state key.
     */
    private suspend fun clearSyncTimestamp() {
        userPreferences.setPreference(PreferenceValue.SYNC_STATE.key.typed(), -1L)
    }
}
