/*
 * Runs a foreground service that turns Wi-Fi connection changes into start or stop requests for
 * WifiTrackingWorker. Below Android S, a WifiStatusReceiver registered in onCreate handles
 * supplicant broadcasts. From S onward, onStartCommand collects observeWifiInfo through
 * WifiInfoCollector, which calls enqueueWifiTracking or enqueueWifiStop. Each start command
 * switches preferences to the signed-in user, reapplies the backup schedule, and stops the service
 * when automation is off or no enabled Wi-Fi automation exists.
 */
package com.quadedor.apps.timesheet.service.automation

import com.quadedor.apps.timesheet.service.BaseSyncTask
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.service.wifi.WifiStatusReceiver
import com.quadedor.apps.timesheet.service.wifi.WifiTrackingWorker
import app.core.BackupScheduler
import app.core.DeviceUtils
import app.core.NotificationHelper
import util.ForegroundErrorChecker
import app.filters.AutomationSearchParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.data.repository.AutomationRepository

/**
 * Foreground service that watches Wifi state changes to determine
 * whether it has to start or stop timer tracking
 */
class AutomationService : BaseSyncTask() {

    companion object {

        /**
         * Any exception from the start request is logged and dropped, so a caller such as the boot
         * receiver does not crash.
         */
        fun start(context: Context) {
            try {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, AutomationService::class.java)
                )
            } catch (e: Exception) {
                Timber.e(e, "AutomationService failed to start")
            }
        }
    }

    /**
     * These three are read inside the onStartCommand coroutine and must be assigned before a start
     * command arrives, or the access throws UninitializedPropertyAccessException.
     */
    lateinit var accountService: AuthRepository
    lateinit var userPreferences: UserPreferencesRepository
    lateinit var automationRepository: AutomationRepository
    private var wifiStatusReceiver: WifiStatusReceiver? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and cancelling it in
     * onDestroy stops every coroutine launched here.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Holds the latest onStartCommand coroutine so that a new command can cancel it before
     * launching another.
     */
    private var startJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    private fun observeWifiInfo(): Flow<WifiInfo?> {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        // The callback is registered only when the flow is collected, and awaitClose unregisters
        // it once the collector is cancelled, for example when startJob or job is cancelled.
        return callbackFlow {
            val networkCallback = WifiNetworkCallback(this)
            cm.registerNetworkCallback(networkRequest, networkCallback)
            awaitClose {
                cm.unregisterNetworkCallback(networkCallback)
            }
        }
    }

    private fun registerWifiReceiver() {
        Timber.d("AutomationService Registered")
        wifiStatusReceiver = WifiStatusReceiver()

        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        registerReceiver(wifiStatusReceiver, intentFilter)
    }

    private fun unregisterWifiReceiver() {
        Timber.d("AutomationService Released")
        // The null check turns a second call, or a call without a prior registration, into a no-op
        // instead of an unregisterReceiver failure.
        if (wifiStatusReceiver != null) {
            unregisterReceiver(wifiStatusReceiver)
            wifiStatusReceiver = null
        }
    }

    private fun applyBackupSchedule(userPreferences: UserPreferencesRepository) {
        val day = userPreferences.readValueBlocking(PreferenceValue.BACKUP_SCHEDULE_DAY) as Int
        val automaticSchedule = userPreferences.readValueBlocking(PreferenceValue.BACKUP_AUTO) as Boolean
        val time = userPreferences.readValueBlocking(PreferenceValue.BACKUP_SCHEDULE_TIME) as String

        BackupScheduler.scheduleAutomaticBackup(this, automaticSchedule, day, time)
    }

    private fun startForegroundNotification() {
        try {
            // From Android Q the data-sync foreground type is declared explicitly; both branches
            // use the same notification id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    244,
                    NotificationHelper.buildAutoNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
                return
            }
            startForeground(
                244,
                NotificationHelper.buildAutoNotification(this)
            )
        } catch (e: Exception) {
            // Every start failure is caught so that onCreate continues, and only the
            // start-not-allowed case on Android S and later is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ForegroundErrorChecker.isStartNotAllowed(e)
            ) {
                Timber.w("ForegroundServiceStartNotAllowedException for Automation Service")
            }
        }
    }

    /**
     * Tracking and stop requests share the unique name wifiTrackingWorker with REPLACE, so the
     * newest Wi-Fi event replaces any pending one.
     */
    internal fun enqueueWifiTracking(ssid: String?) {
        val workData = Data.Builder()
            .putString("extra_automation_action", "com.quadedor.apps.timesheet.START_AUTO")
            .putString("extra_automation_ssid", ssid)
            .build()
        val workRequest = OneTimeWorkRequestBuilder<WifiTrackingWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(workData)
            .addTag("wifiTrackingRequest")
            .build()
        WorkManager.getInstance(this).enqueueUniqueWork(
            "wifiTrackingWorker",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    internal fun enqueueWifiStop() {
        val workData = Data.Builder()
            .putString("extra_automation_action", "com.quadedor.apps.timesheet.STOP_AUTO")
            .build()
        val workRequest = OneTimeWorkRequestBuilder<WifiTrackingWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(workData)
            .addTag("wifiTrackingRequest")
            .build()
        WorkManager.getInstance(this).enqueueUniqueWork(
            "wifiTrackingWorker",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("AutomationService created")
        startForegroundNotification()
        if (!DeviceUtils.isAtLeastS()) {
            registerWifiReceiver()
        }
    }

    override fun onDestroy() {
        if (!DeviceUtils.isAtLeastS()) {
            unregisterWifiReceiver()
        }
        // Cancelling job ends any Wi-Fi flow collection, which unregisters the network callback
        // through awaitClose.
        job.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("AutomationService called")
        // Cancelling the previous run keeps repeated start commands from stacking several network
        // callbacks.
        startJob?.cancel()
        startJob = scope.launch {
            val profile = accountService.getProfileIfSignedIn()
            // Preferences are switched to the signed-in user, or given null when nobody is signed
            // in, before any value is read.
            userPreferences.switchUser(profile?.user)
            applyBackupSchedule(userPreferences)

            val autoService = userPreferences.readValueBlocking(PreferenceValue.SERVICE_AUTOMATION) as Boolean
            if (!autoService) {
                Timber.d("Automation Service not activated")
                stopSelf()
                return@launch
            }
            Timber.d("Wifi Automation enabled")
            val summary = AutomationSearchParams(
                userId = profile?.user,
                activatedTeams = profile?.activatedTeams,
                enabled = true,
                type = Automation.TYPE_WIFI
            )
            val list = automationRepository.fetchSummary(summary)
            // With no enabled Wi-Fi automation there is nothing to watch, so the service stops.
            if (list.isEmpty()) {
                Timber.d("No Wifi Automation enabled")
                stopSelf()
            } else {
                if (DeviceUtils.isAtLeastS()) {
                    // collect suspends for as long as the callback flow stays open, so this
                    // coroutine runs until it is cancelled.
                    observeWifiInfo().collect(WifiInfoCollector(this@AutomationService))
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // setup again.
        return START_STICKY
    }

}
