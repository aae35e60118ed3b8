/*
 * Builds NetworkRequests from raw capability and transport id arrays and answers the per-id
 * questions used by the pre-S probing. wrap goes through buildRequest, so both share its handling
 * of bad ids.
 */
package app.network.compat

import android.net.NetworkRequest
import h3.t_2

object NetworkRequestHelper {
    @JvmStatic
    fun buildRequest(capabilities: IntArray, transports: IntArray): NetworkRequest {
        val builder = NetworkRequest.Builder()
        // A capability the builder rejects with IllegalArgumentException is logged under
        // NetworkRequestCompat's tag and skipped, so the remaining ones are still added.
        capabilities.forEach {
            try {
                builder.addCapability(it)
            } catch (illegalArgumentException: IllegalArgumentException) {
                t_2.e()
                    .l(
                        NetworkRequestCompat.tag,
                        "Ignoring adding capability '$it'",
                        illegalArgumentException
                    )
            }
        }
        // Transports have no such guard, so an exception from addTransportType escapes and no
        // request is returned.
        transports.forEach(builder::addTransportType)
        return builder.build()
    }

    /**
     * The result compares by value through NetworkRequest's own equals, as NetworkRequestCompat
     * delegates to it.
     */
    fun wrap(capabilities: IntArray, transports: IntArray): NetworkRequestCompat {
        return NetworkRequestCompat(buildRequest(capabilities, transports))
    }

    fun hasCapability(request: NetworkRequest, capability: Int): Boolean {
        return request.hasCapability(capability)
    }

    fun hasTransport(request: NetworkRequest, transport: Int): Boolean {
        return request.hasTransport(transport)
    }
}
