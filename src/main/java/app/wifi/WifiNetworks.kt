/*
 * Lists Wi-Fi network names: from Android Q on it reads the latest scan results, before that the
 * saved network configurations, and returns each name once in first-seen order.
 */
package app.wifi

import android.content.Context
import android.net.wifi.WifiManager
import app.actionbar.AppBarType
import app.core.DeviceVersion
import app.ui.BaseViewModel
import com.quadedor.apps.timesheet.base.UiEvent

class WifiNetworks : BaseViewModel(AppBarType.EditMode) {

    override fun onEvent(event: UiEvent) {
    }

    private fun trimQuotes(ssid: String): String {
        // Drops the first and last character whatever they are, so "Home" in quotes becomes Home;
        // names of two characters or fewer become empty.
        return if (ssid.isNotEmpty() && ssid.length > 2) {
            ssid.substring(1, ssid.length - 1)
        } else {
            ""
        }
    }

    fun getWifiNetworkNames(context: Context): List<String> {
        val result = ArrayList<String>()

        @Suppress("DEPRECATION")
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        if (DeviceVersion.isAtLeastQ()) {
            wifiManager.scanResults?.forEach {
                // Uses the SSID, falling back to the BSSID when the SSID is empty; a linear
                // contains check skips repeats.
                if (it.SSID.isNotEmpty()) {
                    if (!result.contains(it.SSID)) result.add(it.SSID)
                } else if (it.BSSID.isNotEmpty() && !result.contains(it.BSSID)) {
                    result.add(it.BSSID)
                }
            }

        } else {
            @Suppress("DEPRECATION")
            wifiManager.configuredNetworks?.forEach { networkConfig ->
                networkConfig?.SSID?.let { ssid ->
                    val name = trimQuotes(ssid)
                    if (!result.contains(name)) {
                        result.add(name)
                    }
                }
            }
        }

        return result
    }
}
