/*
 * Maps each WifiInfo emitted by the service's Wi-Fi flow to a tracking start, a tracking stop or
 * just a log entry, based on its supplicant state.
 */
package com.quadedor.apps.timesheet.service.automation

import timber.log.Timber
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import kotlinx.coroutines.flow.FlowCollector

class WifiInfoCollector(private val service: AutomationService) : FlowCollector<WifiInfo?> {

    override suspend fun emit(wifiInfo: WifiInfo?) {
        Timber.d("WifiInfo: $wifiInfo")
        if (wifiInfo != null) {
            val supplicantState = wifiInfo.supplicantState
            // The SSID falls back to the BSSID and loses its surrounding quotes, so a quoted
            // "Office" becomes Office.
            val ssid = (wifiInfo.ssid ?: wifiInfo.bssid)?.replace("\"", "")
            if (SupplicantState.COMPLETED == supplicantState) {
                Timber.d("Wifi Complete: $ssid")
                service.enqueueWifiTracking(ssid)
            } else if (SupplicantState.DISCONNECTED == supplicantState || SupplicantState.INTERFACE_DISABLED == supplicantState ||
                SupplicantState.INACTIVE == supplicantState || SupplicantState.DORMANT == supplicantState ||
                SupplicantState.UNINITIALIZED == supplicantState || SupplicantState.INVALID == supplicantState) {
                service.enqueueWifiStop()
            } else {
                // Transitional states such as SCANNING or ASSOCIATING are only logged, leaving any
                // pending work untouched.
                Timber.d("Unhandled State $supplicantState")
            }
        } else {
            Timber.d("WifiInfo is null")
            // A null comes from WifiNetworkCallback.onLost and counts as a disconnection.
            service.enqueueWifiStop()
        }
    }
}
