package com.quadedor.apps.timesheet.service.automation

import Rb.a_2
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import kotlinx.coroutines.flow.FlowCollector

class WifiInfoCollector(private val service: AutomationService) : FlowCollector<WifiInfo?> {

    override suspend fun emit(wifiInfo: WifiInfo?) {
        a_2.a.a("WifiInfo: $wifiInfo")
        if (wifiInfo != null) {
            val supplicantState = wifiInfo.supplicantState
            // SSID falls back to BSSID; quotes are stripped, so "\"Office\"" becomes Office.
            val ssid = (wifiInfo.ssid ?: wifiInfo.bssid)?.replace("\"", "")
            if (SupplicantState.COMPLETED == supplicantState) {
                a_2.a.a("Wifi Complete: $ssid")
                service.enqueueWifiTracking(ssid)
            } else if (SupplicantState.DISCONNECTED == supplicantState || SupplicantState.INTERFACE_DISABLED == supplicantState ||
                SupplicantState.INACTIVE == supplicantState || SupplicantState.DORMANT == supplicantState ||
                SupplicantState.UNINITIALIZED == supplicantState || SupplicantState.INVALID == supplicantState) {
                service.enqueueWifiStop()
            } else {
                a_2.a.a("Unhandled State $supplicantState")
            }
        } else {
            a_2.a.a("WifiInfo is null")
            // A null emission marks a lost network and stops tracking like a disconnect.
            service.enqueueWifiStop()
        }
    }
}
