/*
 * Lists the capability and transport ids a NetworkRequest asks for. On API 31 (S) and later it
 * reads the platform getters directly; on older releases it probes a fixed list of ids one at a
 * time through NetworkRequestHelper and keeps the ones the request reports.
 */
package app.network.compat

import android.net.NetworkRequest
import android.os.Build

/**
 * Before S, results come out in the probe array's order, not sorted by id, and an id missing from
 * that array is never reported.
 */
internal fun NetworkRequest.getCapabilities(): IntArray {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        NetworkRequestAccessor.getCapabilities(this)
    } else {
        // Older platforms cannot list capabilities, so each known id is probed
        intArrayOf(
            17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
            6, 9
        ).filter { NetworkRequestHelper.hasCapability(this, it) }.toIntArray()
    }
}

internal fun NetworkRequest.getTransportTypes(): IntArray {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        NetworkRequestAccessor.getTransportTypes(this)
    } else {
        // Older platforms cannot list transports, so each known id is probed
        intArrayOf(
            2, 0, 3, 6, 9, 8, 4, 1, 5
        ).filter { NetworkRequestHelper.hasTransport(this, it) }.toIntArray()
    }
}

/**
 * The API 31 getters live only in this object and are reached solely behind the SDK_INT checks
 * above.
 */
private object NetworkRequestAccessor {
    fun getCapabilities(request: NetworkRequest): IntArray {
        return request.capabilities
    }

    fun getTransportTypes(request: NetworkRequest): IntArray {
        return request.transportTypes
    }
}
