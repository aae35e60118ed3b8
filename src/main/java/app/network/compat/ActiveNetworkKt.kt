/*
 * Forwards to ConnectivityManager's own getActiveNetwork, since members win over extensions.
 */
package app.network.compat

import android.net.ConnectivityManager
import android.net.Network

internal fun ConnectivityManager.getActiveNetwork(): Network? = getActiveNetwork()
