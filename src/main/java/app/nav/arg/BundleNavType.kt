/*
 * A nullable navigation argument type: values come from an optional Bundle, giving null when the
 * Bundle is absent, while subclasses supply reading from a SavedStateHandle and formatting values
 * into route strings.
 */
package app.nav.arg

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

abstract class BundleNavType<T>: NavType<T?>(true) {

    fun Bundle?.getFromBundle(key: String): T? {
        if (this != null) {
            return get(this, key)
        }
        return null
    }

    abstract fun SavedStateHandle.getFromHandle(key: String): T?

    abstract fun toRouteString(value: T): String
}
