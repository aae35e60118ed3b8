package com.quadedor.apps.timesheet.service.geo

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.service.timer.receiver.TimerBroadcastReceiver
import app.core.DateTimeHelper
import app.core.NotificationHelper
import app.filters.AutomationSearchParams
import app.filters.TimerParams
import logging.Logger
import app.model2.AutomationResult
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.data.repository.AutomationRepository
import app.data.repository.TimerRepositoryImpl

/**
 * Geofence transition worker.
 *
 * Runs the enabled automation matching the geofence transition passed in the input data.
 *
 * @property accountService Provides the signed in profile.
 * @property userPreferences Provides the automation setting of the user.
 * @property timerRepository Provides the current timer.
 * @property automationRepository Provides the automations.
 */
class GeofenceTransitionWorker(
    context: Context,
    params: WorkerParameters,
    private val accountService: AuthRepository,
    private val userPreferences: UserPreferencesRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val automationRepository: AutomationRepository,
    private val workManager: WorkManager
) : CoroutineWorker(context, params) {

    /**
     * Starts, pauses or stops the timer depending on the geofence transition
     * and the action of the matching automation.
     *
     * @return [Result.success], or [Result.retry] when a lookup or action throws.
     * @see Result
     */
    override suspend fun doWork(): Result {
        Logger.instance.info("Geofence Transition Worker started")
        // Starting in the foreground can throw on some devices or states; the error is logged and
        // the work continues without a foreground notification.
        try {
            setForeground(getForegroundInfo())
        } catch (t: Exception) {
            Logger.instance.error(t, "GeofenceTransitionWorker: Could not run in foreground")
        }

        try {
            // Fetch params
            val state = inputData.getInt(EXTRA_AUTOMATION_ACTION, 0)
            // Missing ids give an empty set, which is passed unchanged to the automation search.
            val automationIds = inputData.getStringArray(EXTRA_AUTOMATION_IDS)?.toSet() ?: emptySet()

            val profile = accountService.getProfileIfSignedIn()
            // Preferences must be switched to the signed-in user before reading; a null user is
            // passed when nobody is signed in.
            userPreferences.switchUser(profile?.user)
            val automationEnabled = userPreferences.readValue(PreferenceValue.SERVICE_AUTOMATION) as Boolean

            if (!automationEnabled) {
                Logger.instance.info("Automation Service disabled")

                return Result.success()
            }

            // The active timer is only needed for the project check of the pause action on enter.
            val activeTimer = timerRepository.loadTimerDto(TimerParams(profile?.user, profile?.activatedTeams))
            val automation = findAutomation(profile, automationIds)

            // Comparing with false lets a null enabled flag pass as enabled.
            if (automation == null || automation.automation.enabled == false) {
                Logger.instance.info("No Automation found")

                return Result.success()
            }

            // Process state
            val context = applicationContext
            when (state) {
                TRANSITION_ENTER -> {
                    Logger.instance.info("Geofence Enter: %s", automation.automation.action)

                    // Start timer on enter geofence area
                    if (automation.automation.action == 0 || automation.automation.action == 1) {
                        val autoTimer = automation.target
                        TimerBroadcastReceiver.getTimerPendingIntent(context, autoTimer?.id, DateTimeHelper.now())?.send()
                    } else if (automation.automation.action == 3) {
                        // Pause the timer if the automation project matches the running timer's project
                        if (automation.automation.projectId == activeTimer.taskWrapper?.project?.id) {
                            TimerBroadcastReceiver.getPausePendingIntent(context)?.send()
                        }
                    }
                }
                TRANSITION_EXIT -> {
                    Logger.instance.info("Geofence Exit: %s", automation.automation.action)

                    // Stop timer on leave geofence area
                    if (automation.automation.action == 0 || automation.automation.action == 2) {
                        // Exit does not check the project; pausing happens whatever timer is
                        // running.
                        TimerBroadcastReceiver.getAutomationPendingIntent(context, true)?.send()
                    } else if (automation.automation.action == 3) {
                        TimerBroadcastReceiver.getPausePendingIntent(context)?.send()
                    }
                }
                else -> {
                }
            }

            return Result.success()
        } catch (e: Exception) {
            Logger.instance.error(e, "Error")
            return Result.retry()
        }
    }

    /**
     * Builds the foreground information with the foreground notification of the app.
     *
     * @return a [ForegroundInfo] instance
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val foregroundNotification = NotificationHelper.buildAutoNotification(applicationContext)

        return when {
            // From Android Q on, the service type is passed explicitly as data sync.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> ForegroundInfo(
                FOREGROUND_SERVICE_NOTIFICATION_ID,
                foregroundNotification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
            else -> ForegroundInfo(FOREGROUND_SERVICE_NOTIFICATION_ID, foregroundNotification)
        }
    }

    private suspend fun findAutomation(profile: Profile?, ids: Set<String>): AutomationResult? {
        val automations = automationRepository.fetchSummary(
            AutomationSearchParams(
                userId = profile?.user,
                activatedTeams = profile?.activatedTeams,
                enabled = true,
                ids = ids
            )
        )

        // Only the first result is used when several ids match, so which one runs depends on the
        // repository's ordering.
        return if (automations.isNotEmpty()) automations[0] else null
    }

    companion object {
        private const val EXTRA_AUTOMATION_ACTION = "extra_automation_action"
        private const val EXTRA_AUTOMATION_IDS = "extra_automation_ids"
        private const val FOREGROUND_SERVICE_NOTIFICATION_ID = 244

        // Transition values passed in the input data
        private const val TRANSITION_ENTER = 1
        private const val TRANSITION_EXIT = 2
    }
}
