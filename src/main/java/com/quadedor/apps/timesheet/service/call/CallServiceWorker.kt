/*
 * Records the start of a phone call and, once the call ends, turns it into a prefilled
 * task-creation prompt. CallBroadcastReceiver schedules buildWorkRequest with a started flag, a
 * start time and a number. doWork switches to the current user's preferences and, on a start run,
 * stores those values. On a later run with the flag false it reads them back, rounds start and end
 * with the timer rounding settings, clears them, and then either posts a notification or opens the
 * task editor. The stored CALL_STARTED flag is the only link between the two runs, so an end run
 * does nothing unless a start run came before it.
 */
package com.quadedor.apps.timesheet.service.call

import com.quadedor.apps.timesheet.service.typed
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth2.AuthRepository
import app.core.DeviceVersion
import app.core.DateTimeHelper
import app.core.IntentHelper
import com.quadedor.apps.timesheet.service.announce
import app.core.NotificationHelper
import app.destinations.TasksCreateDestination
import app.di.component.ResourceIds
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.util.DateFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class CallServiceWorker(
    context: Context,
    params: WorkerParameters,
    private val accountService: AuthRepository,
    private val userPreferences: UserPreferencesRepository
) : CoroutineWorker(context, params) {

    /**
     * Returns success even after an exception, so WorkManager never retries a failed run; errors
     * are only logged.
     */
    override suspend fun doWork(): Result {
        // Promoting to the foreground is best effort: if setForeground throws, the failure is
        // logged and the work still runs.
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Logger.instance.d(e, "CallServiceWorker: Could not run in foreground")
        }
        return withContext(Dispatchers.IO) {
            // Taken once at the start of the run; on an end run this is the call's end time.
            val now = System.currentTimeMillis()
            // Keys and defaults must match those written in buildWorkRequest; missing keys fall
            // back to false, 0 and an empty string, which is the same input as an end run.
            val callStarted = inputData.getBoolean("extra_call_started", false)
            val callTime = inputData.getLong("extra_call_time", 0L)
            val phoneNumber = inputData.getString("extra_call_number") ?: ""

            val logger = Logger.instance

            try {
                val userId = accountService.getCurrentUserId()
                // Preferences are per user, so the store is switched before any read or write; the
                // stored call state belongs to whichever user is signed in at each run.
                userPreferences.switchUser(userId)
                logger.info("CallServiceWorker started")
                logger.info("Loaded UserId: $userId")

                // These casts throw if a value is null or has another type; that lands in the
                // catch below, and the run still reports success.
                val callServiceEnabled = userPreferences.readValueBlocking(PreferenceValue.CALL_SERVICE) as Boolean

                // On an end run, this persisted flag from an earlier start run decides whether
                // there is a call to close; this run's own input does not.
                val callActive = userPreferences.readValueBlocking(PreferenceValue.CALL_STARTED) as Boolean

                if (callServiceEnabled) {

                    if (callStarted) {
                        // Remember the running call until the phone goes idle again
                        userPreferences.savePreference(
                            PreferenceValue.CALL_STARTED.key.typed(),
                            true
                        )
                        // The start time comes from the receiver's clock at the moment the phone
                        // went off-hook, not from this run's now.
                        userPreferences.savePreference(
                            PreferenceValue.CALL_LAST_START.key.typed(),
                            callTime
                        )
                        userPreferences.savePreference(
                            PreferenceValue.CALL_PHONE_NUMBER.key.typed(),
                            phoneNumber
                        )
                    } else if (callActive) {

                        // Reached only on an end run after a stored start; an idle broadcast with
                        // no stored call skips this block and just finishes.
                        val timerRounding =
                            userPreferences.readValueBlocking(PreferenceValue.TIMER_ROUNDING) as Int
                        val timerRoundingType =
                            userPreferences.readValueBlocking(PreferenceValue.TIMER_ROUNDING_TYPE) as Int
                        // Holds the millisecond timestamp saved by the start run.
                        val startTime =
                            userPreferences.readValueBlocking(PreferenceValue.CALL_LAST_START) as Long

                        val phoneNo =
                            userPreferences.readValueBlocking(PreferenceValue.CALL_PHONE_NUMBER) as String

                        val startTimeRounded = DateTimeHelper.roundByMode(
                            startTime,
                            timerRounding,
                            timerRoundingType
                        )

                        // The end is rounded from the span between the stored start and now, using
                        // the same rounding settings as the start.
                        val endTimeRounded = DateTimeHelper.roundDurationByMode(
                            startTime,
                            now,
                            timerRounding,
                            timerRoundingType
                        )

                        // The stored call is cleared before the prompt is built, so a repeated end
                        // run finds CALL_STARTED false and produces no second prompt.
                        userPreferences.savePreference(PreferenceValue.CALL_STARTED.key.typed(), false)
                        userPreferences.savePreference(PreferenceValue.CALL_LAST_START.key.typed(), 0L)
                        userPreferences.savePreference(PreferenceValue.CALL_PHONE_NUMBER.key.typed(), "")

                        // Opens the task editor prefilled with the finished call
                        val resultIntent = IntentHelper.createNavigationIntent(
                            applicationContext,
                            TasksCreateDestination.createRoute(
                                null,
                                DateFormatter.formatMillis(startTimeRounded),
                                DateFormatter.formatMillis(endTimeRounded),
                                phoneNo,
                                2
                            ),
                            true
                        )

                        // When DeviceVersion.isAtLeastO() holds, the task editor is offered only
                        // through a notification, and only if POST_NOTIFICATIONS is granted;
                        // without it nothing is shown for this call. Otherwise the activity is
                        // started directly from the worker.
                        if (DeviceVersion.isAtLeastO()) {
                            if (ContextCompat.checkSelfPermission(
                                    applicationContext,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                val notificationManager =
                                    NotificationManagerCompat.from(applicationContext)
                                val notification = NotificationHelper.buildTaskCreateNotification(
                                    applicationContext,
                                    applicationContext.getString(ResourceIds.notificationTitle),
                                    resultIntent
                                )
                                // The current time truncated to Int is the notification id, so
                                // calls that finish at different moments normally get separate
                                // notifications instead of replacing one another.
                                notificationManager.notify(
                                    System.currentTimeMillis().toInt(),
                                    notification
                                )
                            }

                        } else {
                            applicationContext.startActivity(resultIntent)
                        }
                    }

                } else {
                    logger.info("Call Service not enabled")
                }
            } catch (e: Exception) {
                logger.d(e, "Error")
            }
            Result.success()
        }
    }

    /**
     * Supplies the notification used by the setForeground call in doWork. The id 241 is fixed, so
     * every run uses the same notification id. From API 29 the data sync foreground service type
     * is passed as well.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildServiceNotification(applicationContext)
        if (Build.VERSION.SDK_INT >= 29) {
            return ForegroundInfo(241, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            return ForegroundInfo(241, notification)
        }
    }

    companion object {
        /**
         * Packs a call event into input data under the keys doWork reads. For example,
         * buildWorkRequest(true, 5000L, "") marks a start at 5000 ms with no known number, while
         * (false, 0L, "") asks the worker to close any stored call.
         */
        fun buildWorkRequest(
            callStarted: Boolean,
            callStartTime: Long,
            phoneNumber: String
        ): OneTimeWorkRequest {
            val constraints =
                Data.Builder()
                    .putBoolean("extra_call_started", callStarted)
                    .putLong("extra_call_time", callStartTime)
                    .putString("extra_call_number", phoneNumber)
                    .build()
            // The request is expedited; when the expedited quota is used up, it runs as ordinary
            // work instead of being rejected.
            return OneTimeWorkRequestBuilder<CallServiceWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(constraints)
                .build()
        }
    }
}
