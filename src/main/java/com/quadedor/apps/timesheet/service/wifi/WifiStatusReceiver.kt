/*
 * Watches Wi-Fi broadcasts and turns the current supplicant state into background work that starts
 * or stops automatic time tracking. A completed connection queues a start action carrying the
 * network name, while the listed disconnected or idle states queue a stop action without one.
 * Intermediate states such as association or handshake queue nothing. Both paths use the same
 * unique work name with REPLACE, so a newer state supersedes any earlier request still pending.
 */
package com.quadedor.apps.timesheet.service.wifi

import timber.log.Timber
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

class WifiStatusReceiver : BroadcastReceiver() {

    private fun getCurrentWifiInfo(context: Context): WifiInfo? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager;
        return wifiManager.connectionInfo;
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("WifiStatusReceiver called: %s", intent)
        val wifiInfo = getCurrentWifiInfo(context)
        if (wifiInfo != null) {
            val state = wifiInfo.supplicantState
            // Falls back to the BSSID when no SSID is reported, so the network still has a name to
            // match against.
            var ssid = wifiInfo.ssid
            if (null == ssid) {
                ssid = wifiInfo.bssid
            }
            if (null != ssid) {
                // The platform wraps SSIDs in double quotes, so a quoted "Office" becomes Office
                // before it is used to look up automations.
                ssid = ssid.replace("\"", "")
            }

            if (SupplicantState.COMPLETED == state) {
                val inputData: Data =
                    Data.Builder().putString("extra_automation_action", "com.quadedor.apps.timesheet.START_AUTO")
                        .putString("extra_automation_ssid", ssid).build()
                // Requested as expedited, but runs as ordinary work when the expedited quota is
                // used up rather than failing.
                val processRequest: OneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(WifiTrackingWorker::class.java).setExpedited(
                        OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                    ).setInputData(inputData)
                        .addTag("wifiTrackingRequest").build()
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "wifiTrackingWorker",
                    ExistingWorkPolicy.REPLACE, processRequest
                )
            } else if (SupplicantState.DISCONNECTED == state || SupplicantState.INTERFACE_DISABLED == state || SupplicantState.INACTIVE == state || SupplicantState.DORMANT == state || SupplicantState.UNINITIALIZED == state || SupplicantState.INVALID == state) {
                val inputData: Data = Data.Builder().putString("extra_automation_action", "com.quadedor.apps.timesheet.STOP_AUTO").build()
                val processRequest: OneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(WifiTrackingWorker::class.java).setExpedited(
                        OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                    ).setInputData(inputData)
                        .addTag("wifiTrackingRequest").build()
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "wifiTrackingWorker",
                    ExistingWorkPolicy.REPLACE, processRequest
                )
            }
        }
    }
}
