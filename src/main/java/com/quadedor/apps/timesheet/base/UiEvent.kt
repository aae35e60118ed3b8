package com.quadedor.apps.timesheet.base

import android.content.Intent
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.actionbar.AppBarType
import com.ramcosta.composedestinations.spec.Direction
import navigation.Destination

/**
 * Sealed, so a when over events is exhaustive; subclasses must stay in this package and module.
 */
sealed class UiEvent {
    data object Version : UiEvent()
    data object SendFeedback : UiEvent()
    data object RateApp : UiEvent()
    data object Share : UiEvent()
    data object Finish : UiEvent()
    data object OpenDrawer : UiEvent()
    data object CloseDrawer : UiEvent()
    data class ShowSnackbar(val message: UiMessage, val action: String? = null) : UiEvent()
    /**
     * Only destination is required; every other option defaults to null or false.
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

        constructor(route: String, fromMenu: Boolean = false, clearBackstack: Boolean = false) :
            this(Direction(route), fromMenu = fromMenu, clearBackstack = clearBackstack)
    }
    data class OpenResUrl(val res: Int) : UiEvent()
    data object PopBackStack : UiEvent()
    data class HapticFeedback(val feedback: HapticFeedbackType) : UiEvent()
    data class NavigateIntent(val intent: Intent) : UiEvent()
    /**
     * Defaults to the drawer app bar when none is given.
     */
    data class CloseSearch(val appBarType: AppBarType = AppBarType.Drawer) : UiEvent()
    data class OnResult(val result: Int, val data: Intent? = null) : UiEvent()
    data class SearchChanged(val search: String) : UiEvent()
    data class OpenUrl(val url: String) : UiEvent()
    data object OpenSearch : UiEvent()
    data object CloseDialog : UiEvent()
}
