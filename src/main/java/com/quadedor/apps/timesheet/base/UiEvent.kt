/*
 * Closed hierarchy of UI events: payload-free signals are data objects, and commands that need
 * arguments are data classes carrying them. Because the class is sealed, a when over UiEvent must
 * cover each subclass declared here plus TimerEvent's, or use an else branch. Navigate accepts
 * several call shapes through secondary constructors that all end in its primary constructor.
 */
package com.quadedor.apps.timesheet.base

import android.content.Intent
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.actionbar.AppBarType
import com.ramcosta.composedestinations.spec.Direction
import navigation.Destination

sealed class UiEvent {
    /**
     * Data objects compare equal by type and print their own name, so equality checks and logs
     * work without any payload.
     */
    data object Version : UiEvent()
    data object SendFeedback : UiEvent()
    data object RateApp : UiEvent()
    data object Share : UiEvent()
    data object Finish : UiEvent()
    data object OpenDrawer : UiEvent()
    data object CloseDrawer : UiEvent()
    data class ShowSnackbar(val message: UiMessage, val action: String? = null) : UiEvent()
    /**
     * Only the primary constructor can set entry; both secondary forms leave it false.
     */
    data class Navigate(
        val destination: Destination,
        val popUpToRoute: String? = null,
        val clearBackStack: Boolean = false,
        val entry: Boolean = false,
        val closeDrawer: Boolean = false,
    ) : UiEvent() {
        /**
         * The forms screens use: `route =` a destination or a route, the drawer's `fromMenu`
         * (closes the drawer), `popUpTo`; the handler always pops inclusively.
         */
        constructor(
            route: Destination, fromMenu: Boolean = false, clearBackstack: Boolean = false, clearBackStack: Boolean = clearBackstack,
            popUpTo: String? = null, inclusive: Boolean = true, launchSingleTop: Boolean = clearBackStack,
        ) : this(route, popUpTo, clearBackStack, closeDrawer = fromMenu)

        /**
         * Wraps the string in Direction and delegates to the Destination form, so
         * Navigate("settings", fromMenu = true) ends with popUpToRoute null, clearBackStack false
         * and closeDrawer true. In that form, clearBackStack defaults to clearBackstack, so either
         * spelling clears the back stack, and only that value reaches the primary constructor.
         */
        constructor(route: String, fromMenu: Boolean = false, clearBackstack: Boolean = false) :
            this(Direction(route), fromMenu = fromMenu, clearBackstack = clearBackstack)
    }
    data class OpenResUrl(val res: Int) : UiEvent()
    data object PopBackStack : UiEvent()
    data class HapticFeedback(val feedback: HapticFeedbackType) : UiEvent()
    data class NavigateIntent(val intent: Intent) : UiEvent()
    data class CloseSearch(val appBarType: AppBarType = AppBarType.Drawer) : UiEvent()
    data class OnResult(val result: Int, val data: Intent? = null) : UiEvent()
    data class SearchChanged(val search: String) : UiEvent()
    data class OpenUrl(val url: String) : UiEvent()
    data object OpenSearch : UiEvent()
    data object CloseDialog : UiEvent()

    // The events of the list and picker view models (the other packages' UiEvent twins).
    data object NavigateToHome : UiEvent()
    data object Search : UiEvent()
    data object ShowSearch : UiEvent()
    data object ActivateSearch : UiEvent()
    data object SearchClick : UiEvent()
    data object SearchClicked : UiEvent()
    data object CancelSelection : UiEvent()
    data object Up : UiEvent()
    data object UpClick : UiEvent()
    data object Back : UiEvent()
    data object BackClick : UiEvent()
    data object Drawer : UiEvent()
    data object DrawerClicked : UiEvent()
    data object Init : UiEvent()
    /**
     * QueryChanged and QueryChange are separate types: a branch for one never matches the other,
     * and equal queries in each still compare unequal.
     */
    data class QueryChanged(val query: String) : UiEvent()
    data class QueryChange(val query: String) : UiEvent()
    data class FilterChanged(val value: String?) : UiEvent()
    data class PeriodChanged(val period: String) : UiEvent()
    data class TeamSelected(val teamId: String) : UiEvent()
    data class TagSelected(val tagId: String) : UiEvent()
    data class RateSelected(val id: String) : UiEvent()
    data class SelectTask(val taskId: String) : UiEvent()
    data class ExpenseIdPicked(val item: String) : UiEvent()
    data class ShowMessage(val message: Int) : UiEvent()
}
