/*
 * Runs in the background to apply Wi-Fi based automations to the user's timer, using the action
 * and network name queued by the Wi-Fi status receiver. It loads the signed-in profile and the
 * current timer, then looks up the first automation matching the profile and network. The timer
 * state and the automation's numeric action decide whether to start, stop or pause the timer,
 * which it does by sending pending intents from the timer broadcast receiver. The network that
 * started a timer is saved as a preference. On disconnect the timer's own stored network is used
 * for the lookup, because the stop request carries none. Any failure asks WorkManager to retry.
 */
package com.quadedor.apps.timesheet.service.wifi

import timber.log.Timber
import androidx.datastore.preferences.core.stringPreferencesKey
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth2.AuthRepository
import app.core.DateTimeHelper
import app.core.NotificationHelper
import app.data.repository.AutomationRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.AutomationSearchParams
import app.filters.TimerParams
import app.model2.AutomationResult
import app.prefs.UserPreferencesRepository
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.service.timer.receiver.TimerBroadcastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiTrackingWorker(
    context: Context,
    params: WorkerParameters,
    private val accountService: AuthRepository,
    private val userPreferences: UserPreferencesRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val automationRepository: AutomationRepository,
    private val workManager: WorkManager
) : CoroutineWorker(context, params) {
    companion object

    /**
     * Stores the network that started the timer; a null SSID is saved as an empty string so the
     * key is always written.
     */
    private fun saveSupplicantPref(ssid: String?) {
        userPreferences.savePreference(
            stringPreferencesKey("pref_timer_supplicant"),
            ssid ?: ""
        )
    }

    /**
     * Searches automations for the profile's user and activated teams plus the given network, with
     * the third filter fixed to true. Only the first result is used, and an empty list yields
     * null. A null profile passes null user and teams.
     */
    private suspend fun queryAutomation(profile: Profile?, ssid: String?): AutomationResult? {
        val summary = automationRepository.fetchSummary(
            AutomationSearchParams(
                profile?.user, profile?.activatedTeams, true, ssid
            )
        )
        if (summary.isNotEmpty()) return summary[0]
        return null
    }

    override suspend fun doWork(): Result {
        Timber.d("WifiTrackingWorker started")
        try {
            // Promoting to foreground can throw; the error is only logged and the work continues
            // without a foreground notification.
            setForeground(getForegroundInfo())
        } catch (fie: Exception) {
            Timber.e(
                fie,
                "WifiTrackingWorker: Could not run in foreground"
            )
        }
        // Repository calls and intent sends run on the IO dispatcher, and the value of this block
        // becomes the work result.
        return withContext(Dispatchers.IO) {
            try {
                val action = inputData.getString("extra_automation_action")
                val ssid = inputData.getString("extra_automation_ssid")
                val profile = accountService.getProfileIfSignedIn()
                Timber.d("Loaded Profile: " + profile?.email)
                // Loaded before branching because both handled actions first check whether the
                // timer is stopped.
                val timer = timerRepository.loadTimerDto(
                    TimerParams(
                        profile?.user, profile?.activatedTeams
                    )
                )
                if (action == "com.quadedor.apps.timesheet.START_AUTO") {
                    Timber.d("Wifi Completed")
                    val automation = queryAutomation(profile, ssid)
                    Timber.d("Action: Start")
                    Timber.d("SSID: " + ssid)
                    if (timer.status === TimerStatus.Stopped) {
                        Timber.d("Wifi Timer Not Running")
                        // action 2 never starts the timer
                        if (automation != null && automation.automation.action != 2) {
                            Timber.d("Wifi Start Timer, Automation found: %s", automation.target?.title)
                            saveSupplicantPref(ssid)
                            // Starts the timer for the automation's target at the current date and
                            // time; a null target id is still passed through.
                            val pending =
                                TimerBroadcastReceiver.getTimerPendingIntent(
                                    applicationContext, automation.target?.id,
                                    DateTimeHelper.getDateTime()
                                )
                            if (pending != null) pending.send()
                        }
                    } else {
                        Timber.d("Wifi Timer Running")
                        if (automation != null) {
                            // action 2 stops the running timer, action 3 pauses it when the project matches
                            if (automation.automation.action == 2) {
                                Timber.d("Wifi Stop Timer")
                                // The true argument is passed the same way in the disconnect
                                // branch, so both stop paths send an identical intent.
                                val pending =
                                    TimerBroadcastReceiver.getAutomationPendingIntent(
                                        applicationContext, true
                                    )
                                if (pending != null) pending.send()
                            } else if (automation.automation.action == 3) {
                                val automationProjectId = automation.automation.projectId
                                // Pausing needs the automation's project to equal the running
                                // timer's project; if both ids are null they compare equal and the
                                // pause is sent.
                                if (automationProjectId == timer.taskWrapper?.project?.id) {
                                    val pending =
                                        TimerBroadcastReceiver.getPausePendingIntent(
                                            applicationContext
                                        )
                                    if (pending != null) pending.send()
                                }
                            }
                        }
                    }
                } else if (action == "com.quadedor.apps.timesheet.STOP_AUTO") {
                    Timber.d("Wifi Disconnected")
                    if (timer.status === TimerStatus.Stopped) {
                        Timber.d("Wifi Timer Not Running")
                    } else {
                        Timber.d("Wifi State: Running, Action: ${"Stop"}, Started By: ${timer.wifiSupplicant}")
                        // The stop request carries no network name, so the lookup uses the network
                        // recorded on the running timer.
                        val automationStop = queryAutomation(profile, timer.wifiSupplicant)
                        // only an action 0 automation of the running project stops the timer on disconnect
                        if (automationStop != null && automationStop.target?.id == timer.taskWrapper?.project?.id && automationStop.automation.action == 0) {
                            Timber.d("Wifi Stop Timer, Automation found: %s", automationStop.target?.title)
                            val pending =
                                TimerBroadcastReceiver.getAutomationPendingIntent(
                                    applicationContext, true
                                )
                            if (pending != null) pending.send()
                        } else {
                            Timber.d("Wifi No Start/Stop Action")
                        }
                    }
                } else {
                    Timber.d("Wifi Unhandled Action")
                }
            } catch (e: Exception) {
                Timber.e(e, "Automatic Tracking Service")
                // Any exception makes WorkManager retry with its backoff, including those from the
                // repositories or from a cancelled pending intent, so the whole decision runs
                // again on the next attempt.
                return@withContext Result.retry()
            }
            Result.success()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildAutoNotification(applicationContext)
        // Android Q and later accept a foreground service type, declared here as data sync; older
        // versions use the two-argument form. Both use notification id 244, so repeated runs
        // update the same notification.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                244,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(244, notification)
        }
    }
}
