/*
 * Builds a deduplicated list of Wi-Fi network names, reading either the current scan results or
 * the configured networks depending on what PlatformUtils.useScanResults reports.
 */
package com.quadedor.apps.timesheet.ui.common.picker.wifi

import android.content.Context
import android.net.wifi.WifiManager

import c7.ModeViewModel

import d7.SelectionMode

import u8.PlatformUtils

class WifiPickerViewModel : ModeViewModel(SelectionMode.EditMode) {

    // Removes the surrounding quotes of a configured SSID
    private fun stripQuotes(ssid: String): String {
        // Drops the first and last character whatever they are, so "Home" in quotes becomes Home;
        // strings of two characters or fewer give an empty string.
        return if (ssid.isNotEmpty() && ssid.length > 2) {
            ssid.substring(1, ssid.length - 1)
        } else {
            ""
        }
    }

    fun getWifiNetworks(context: Context): List<String> {
        val nameList: ArrayList<String> = ArrayList<String>()
        val manager: WifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        if (PlatformUtils.useScanResults()) {
            val networks = manager.scanResults
            // Scan results may be null, in which case the list stays empty.
            networks?.forEach {
                if (it.SSID.isNotEmpty()) {
                    if (!nameList.contains(it.SSID)) {
                        nameList.add(it.SSID)
                    }
                } else if (it.BSSID.isNotEmpty() && !nameList.contains(it.BSSID)) {
                    nameList.add(it.BSSID)
                }
            }
        } else {
            val networks = manager.configuredNetworks
            networks.forEach {
                if (it?.SSID != null) {
                    val name = stripQuotes(it.SSID)
                    if (!nameList.contains(name)) {
                        nameList.add(name)
                    }
                }
            }
        }
        return nameList
    }
}
