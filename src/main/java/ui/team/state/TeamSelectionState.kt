/*
 * Holds the team selection screen state, which defaults to an Up app bar. Its manager or admin
 * flag is nullable but starts as false, and the search text starts as null.
 */
package ui.team.state

import app.actionbar.AppBarType
import app.auth2.AuthState

data class TeamSelectionState(
    val authState: AuthState<Nothing> = AuthState.LoggedOut,
    val appBarType: AppBarType = AppBarType.Up,
    val isManagerOrAdmin: Boolean? = false,
    val search: String? = null,
) {
    companion object {
        val Empty = TeamSelectionState()
    }
}
