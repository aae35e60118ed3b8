package app.nav.arg

import android.os.Bundle
import androidx.lifecycle.H_2
import androidx.navigation.NavType

/**
 * Passing true lets this nav type accept null; a missing bundle reads as null.
 */
abstract class BundleNavType<T>: NavType<T?>(true) {

    fun Bundle?.getFromBundle(key: String): T? {
        if (this != null) {
            return get(this, key)
        }
        return null
    }

    abstract fun H_2.getFromHandle(key: String): T?

    abstract fun toRouteString(value: T): String
}
