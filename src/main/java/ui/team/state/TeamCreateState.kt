/*
 * Holds the team creation screen state: the auth state, the app bar type and two action item
 * lists. By default it is logged out, uses a drawer bar and has no items.
 */
package ui.team.state

import app.actionbar.ActionItem
import app.actionbar.AppBarType
import app.auth2.AuthState

data class TeamCreateState(
    val authState: AuthState<Nothing> = AuthState.LoggedOut,
    val appBarType: AppBarType = AppBarType.Drawer,
    val appBarItems: List<ActionItem> = emptyList(),
    val actionModeItems: List<ActionItem> = emptyList(),
) {

    companion object {
        val Empty = TeamCreateState()
    }

}
