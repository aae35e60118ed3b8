package app.auth2

import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * The state of a loaded value: the account (LoggedOut, SignedIn) or any screen data (Idle, Loading, Success,
 * Failure, Error).
 */
sealed class AuthState<out T> {
    /**
     * Null for every state except SignedIn, which returns its profile.
     */
    open fun currentProfile(): Profile? {
        return null
    }

    data class SignedIn(val profile: Profile) : AuthState<Nothing>() {
        override fun currentProfile(): Profile? {
            return profile
        }
    }

    data object LoggedOut : AuthState<Nothing>()

    data object Idle : AuthState<Nothing>()

    data object Loading : AuthState<Nothing>()

    data class Success<out T>(val data: T) : AuthState<T>()

    data class Failure(val value: Throwable?) : AuthState<Nothing>()

    data class Error(val value: String?) : AuthState<Nothing>()
}
