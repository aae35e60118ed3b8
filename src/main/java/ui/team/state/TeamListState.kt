/*
 * Holds the team list screen state: the auth state, an item count, the app bar type and an
 * optional search string, with Empty holding all defaults.
 */
package ui.team.state

import app.actionbar.AppBarType
import app.auth2.AuthState

data class TeamListState(
    val authState: AuthState<Nothing> = AuthState.LoggedOut,
    val itemCounter: Int = 0,
    val appBarType: AppBarType = AppBarType.Drawer,
    val search: String? = null,
) {
    companion object {
        val Empty = TeamListState()
    }
}
