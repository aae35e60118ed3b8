/*
 * Holds an account's authentication state, which defaults to logged out, and a flag for an active
 * profile request. Instances compare and hash by those two fields, so they behave like values.
 */
package app.auth

import app.auth2.AuthState

class AccountState(
    val authState: AuthState<Nothing> = AuthState.LoggedOut,
    val profileRequestActive: Boolean = false,
) {
    companion object {
        private val EMPTY = AccountState()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountState) return false
        return authState == other.authState &&
            profileRequestActive == other.profileRequestActive
    }

    /**
     * Mixes both fields with the usual 31 multiplier, so states that are equal under equals also
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = authState.hashCode()
        result = 31 * result + profileRequestActive.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountState(authState=$authState, profileRequestActive=$profileRequestActive)"
    }
}
