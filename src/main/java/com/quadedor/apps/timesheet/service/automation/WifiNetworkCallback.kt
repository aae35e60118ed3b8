/*
 * Forwards Wi-Fi network events into a callbackFlow channel: capability changes send the network's
 * WifiInfo, and loss sends null, which the collector treats as a disconnection.
 */
package com.quadedor.apps.timesheet.service.automation

import timber.log.Timber
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * FLAG_INCLUDE_LOCATION_INFO keeps the SSID and BSSID unredacted in the delivered WifiInfo.
 */
class WifiNetworkCallback(private val producer: ProducerScope<WifiInfo?>) :
    ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        Timber.d( "Wifi Capabilities Changed")
        val wifiInfo = networkCapabilities.transportInfo as WifiInfo
        // trySendBlocking blocks the callback thread while the channel is full instead of dropping
        // the update.
        producer.trySendBlocking(wifiInfo)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Timber.d("Network Lost: $network")
        producer.trySendBlocking(null)
    }
}
