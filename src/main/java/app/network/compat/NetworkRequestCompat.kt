/*
 * Holds an untyped value that may be a NetworkRequest and gives it value equality, a hash and a
 * readable string, plus a log tag shared with NetworkRequestHelper.
 */
package app.network.compat

import android.net.NetworkRequest
import h3.t_2

class NetworkRequestCompat(private val wrapped: Any? = null) {
    /**
     * A null wrapped value yields null here, but a non-null value that is not a NetworkRequest
     * makes this cast throw ClassCastException.
     */
    val networkRequest: NetworkRequest?
        get() = wrapped as NetworkRequest?


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkRequestCompat) return false
        if (wrapped != other.wrapped) return false
        return true
    }

    override fun hashCode(): Int {
        return wrapped?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NetworkRequestCompat(wrapped=$wrapped)"
    }

    companion object {
        val tag: String = t_2.i("NetworkRequestCompat")
    }
}
