/*
 * Routes UI events from screens to the drawer, the navigation controller, the snackbar host or a
 * fallback callback. onEvent picks a handler by event type. Navigation, drawer, back and snackbar
 * events act on the shared ScaffoldState and NavHostController, and every other event goes to
 * onBaseEvent. Drawer moves, back handling and snackbars run as coroutines in the supplied scope,
 * so onEvent returns before they finish.
 */
package app.di.component

import android.content.res.Resources
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarResult
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import logging.Logger
import app.util.ActivityUtils
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppEventHandler(
    private val coroutineScope: CoroutineScope,
    val scaffoldState: ScaffoldState,
    val navController: NavHostController,
    private val resources: Resources,
    private val onBaseEvent: (event: UiEvent) -> Unit
) {

    /**
     * The close runs in its own coroutine after a 100 ms delay, so the caller never waits for the
     * drawer animation.
     */
    private fun closeDrawer() {
        coroutineScope.launch {
            delay(100)
            scaffoldState.drawerState.close()
        }
    }

    private fun openDrawer() {
        coroutineScope.launch {
            delay(100)
            scaffoldState.drawerState.open()
        }
    }

    /**
     * An exception from navigate, such as an unknown route, is logged and swallowed. The drawer
     * closes only when navigation did not throw.
     */
    private fun navigate(navigate: UiEvent.Navigate) {
        try {
            navController.navigate(navigate.destination.route) {
                configureNavigation(navigate,this)
            }
            if (navigate.closeDrawer) closeDrawer()
        } catch (e: Exception) {
            Logger.instance.error(e, "Navigation error")
        }

    }

    /**
     * All pops go to the same builder, and a later popUpTo replaces an earlier one. So when entry
     * or clearBackStack is set, the graph's own route wins over popUpToRoute. Each pop is
     * inclusive, so the target entry is removed as well.
     */
    private fun configureNavigation(event: UiEvent.Navigate, builder: NavOptionsBuilder) {
        // A null or empty popUpToRoute skips this pop.
        if (event.popUpToRoute?.isNotEmpty() == true) {
            builder.popUpTo(event.popUpToRoute) {
                inclusive = true
            }
        }

        if (event.entry) {
            navController.graph.route?.let {
                builder.popUpTo(it) {
                    inclusive = true
                }
            }
        }

        if (event.clearBackStack) {
            navController.graph.route?.let {
                builder.popUpTo(it) {
                    inclusive = true
                }
            }
            // Only a cleared back stack also asks for single-top launch and restoring saved state.
            builder.launchSingleTop = true
            builder.restoreState = true
        }

    }

    /**
     * If the activity's intent carries EXTRA_ON_BACK_FINISH as true, back finishes the activity
     * instead of popping. A missing intent or extra counts as false.
     */
    private fun popBackStack() {
        coroutineScope.launch {
            val currentIntent = ActivityUtils.getActivityIntent(navController.context)
            if (currentIntent != null && currentIntent.getBooleanExtra("EXTRA_ON_BACK_FINISH", false)) {
                ActivityUtils.findActivity(navController.context)?.finish()
            } else {
                navController.popBackStack()
            }
        }
    }

    private fun showSnackbar(uiMessage: UiMessage) {
        coroutineScope.launch {
            // The text comes from message if it is set, then from messageId, then from the default
            // resource. showSnackbar suspends until the snackbar is dismissed or its action is
            // tapped.
            val snackbarResult = scaffoldState.snackbarHostState.showSnackbar(
                message = uiMessage.message ?: resources.getString(uiMessage.messageId ?: ResourceIds.defaultMessage),
                actionLabel = uiMessage.actionLabel?.let { resources.getString(it) },
                duration = uiMessage.duration
            )

            when (snackbarResult) {
                SnackbarResult.ActionPerformed -> {
                    // The action runs only when the user taps the action label. A dismissal does
                    // nothing.
                    uiMessage.action()
                }

                SnackbarResult.Dismissed -> { }
            }
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Navigate -> navigate(event)
            is UiEvent.OpenDrawer -> openDrawer()
            is UiEvent.CloseDrawer -> closeDrawer()
            is UiEvent.PopBackStack -> popBackStack()
            is UiEvent.ShowSnackbar -> showSnackbar(event.message)
            else -> onBaseEvent(event)
        }
    }

}
