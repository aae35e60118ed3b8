package app.auth2

import com.quadedor.apps.timesheet.data.entities.Profile

sealed class AuthState {
    /**
     * Null for every state except SignedIn, which returns its profile.
     */
    open fun currentProfile(): Profile? {
        return null
    }

    data class SignedIn(val profile: Profile) : AuthState() {
        override fun currentProfile(): Profile? {
            return profile
        }
    }

    data object LoggedOut : AuthState()
}
