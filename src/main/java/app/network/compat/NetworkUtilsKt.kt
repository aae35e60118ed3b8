/*
 * Thin internal aliases for ConnectivityManager and NetworkCapabilities calls. Because members
 * take precedence over extensions, the same-named calls in these bodies resolve to the platform
 * methods.
 */
package app.network.compat

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal fun ConnectivityManager.getNetworkCapabilities(network: Network?): NetworkCapabilities? =
    getNetworkCapabilities(network)

internal fun NetworkCapabilities.hasCapability(capability: Int) = hasCapability(capability)

internal fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) =
    unregisterNetworkCallback(networkCallback)
