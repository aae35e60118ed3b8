/*
 * Exposes registerDefaultNetworkCallback on ConnectivityManager under the shorter internal name
 * registerDefaultCallback.
 */
package app.network.compat

import android.net.ConnectivityManager

internal fun ConnectivityManager.registerDefaultCallback(networkCallback: ConnectivityManager.NetworkCallback) =
    registerDefaultNetworkCallback(networkCallback)
