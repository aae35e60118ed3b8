/*
 * Builds the navigation drawer as one scrolling column: an account header, then sections of
 * destination rows, each under an uppercase label, plus a documentation link. The drawer does not
 * navigate by itself. Every row click becomes a UiEvent passed to the caller's onEvent, and the
 * caller performs it. The row that matches the currently active screen is drawn highlighted, so
 * the drawer redraws whenever baseState.currentScreen emits.
 */
package app.ui.screen

import app.account.AccountScreen
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di.component.AppIcons
import app.BaseState
import app.di.component.ResourceIds
import app.navigation2.NavDestination
import app.ui.rememberCutoutPadding
import app.ui.rememberNavigationBarPadding
import com.quadedor.apps.timesheet.base.UiEvent
import route.Routes
import state.collectState
import state.toScreen

object DrawerMenu {

    @Composable
    fun DrawerContent(
        baseState: BaseState,
        onEvent: (UiEvent) -> Unit
    ) {
        // The order within each list is the order the rows appear in their section.
        val timerItems = listOf(NavDestination.TimerDestination)
        val projectItems =
            listOf(
                NavDestination.ProjectsDestination,
                NavDestination.TasksDestination,
                NavDestination.TagsDestination,
                NavDestination.RatesDestination
            )
        val statisticsItems = listOf(
            NavDestination.StatisticsDestination,
            NavDestination.BackupDestination
        )
        val settingsItems =
            listOf(
                NavDestination.SettingsDestination,
                NavDestination.AccountDestination,
                NavDestination.AutomationDestination,
                NavDestination.ExportDestination
            )
        val aboutItems = listOf(
            NavDestination.InformationDestination
        )

        // Collected as Compose state, so a screen change recomposes the drawer and moves the
        // highlight.
        val currentNavDestination by baseState.currentScreen.collectState()
        // Before any screen has been reported, the value is null; the screen built from
        // Routes.initial() then counts as active, so one row can still be highlighted at startup.
        val activeItem = currentNavDestination ?: toScreen(Routes.initial())
        val navBarPadding = rememberNavigationBarPadding()
        val cutoutPadding = rememberCutoutPadding(addBottomPadding = 0.dp, skipEndInsets = false)

        // The cutout padding comes before verticalScroll, so it stays outside the scrolling area
        // instead of scrolling away with the content.
        Column(
            modifier = Modifier
                .padding(cutoutPadding)
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
        ) {

            AccountScreen(
                onEvent = onEvent
            )

            // This section marks its row active by comparing the whole screen value with equality.
            // The other sections compare only the route, so there any screen sharing a
            // destination's route highlights that row.
            timerItems.forEach { destination ->
                ItemButtons.renderNavItem(
                    item = destination,
                    enabled = destination.screen == activeItem,
                    onItemClick = { navigateFromReports(onEvent, it) },
                )
            }

            LabelText.UppercaseLabel(stringResource(ResourceIds.drawer_section_projects))

            projectItems.forEach { destination ->
                ItemButtons.renderNavItem(
                    item = destination,
                    enabled = activeItem.route == destination.screen.route,
                    onItemClick = { navigateFromProjects(onEvent, it) },
                )
            }

            LabelText.UppercaseLabel(stringResource(ResourceIds.drawer_section_statistics))

            statisticsItems.forEach { destination ->
                ItemButtons.renderNavItem(
                    item = destination,
                    enabled = activeItem.route == destination.screen.route,
                    onItemClick = { navigateFromExtras(onEvent, it) },
                )
            }

            LabelText.UppercaseLabel(stringResource(ResourceIds.drawer_section_settings))

            settingsItems.forEach { destination ->
                ItemButtons.renderNavItem(
                    item = destination,
                    enabled = activeItem.route == destination.screen.route,
                    onItemClick = { navigateFromSetup(onEvent, it) },
                )
            }

            LabelText.UppercaseLabel(stringResource(ResourceIds.drawer_section_help))

            // Routed through PrimaryActionButton, which passes enabled = false, so this link is
            // never drawn highlighted. A click only asks the caller to open an external URL.
            ItemButtons.PrimaryActionButton(
                labelRes = ResourceIds.drawer_documentation,
                iconRes = AppIcons.ic_documentation,
                onClick = { openDocsLink(onEvent) },
            )

            aboutItems.forEach { destination ->
                ItemButtons.renderNavItem(
                    item = destination,
                    enabled = activeItem.route == destination.screen.route,
                    onItemClick = { navigateFromSettings(onEvent, it) },
                )
            }

            // Reserves room under the last row so it can scroll clear of the system navigation
            // bar: a 24dp bar inset gives a 32dp spacer.
            Spacer(
                modifier = Modifier.height(navBarPadding.calculateBottomPadding() + 8.dp)
            )
        }
    }

    /**
     * All five navigate helpers emit the same event. Each one clears the back stack, so the chosen
     * destination becomes the new root, and each closes the drawer.
     */
    private fun navigateFromSetup(onEvent: (UiEvent) -> Unit, destination: NavDestination) {
        onEvent(
            UiEvent.Navigate(
                destination = destination.direction,
                clearBackStack = true,
                closeDrawer = true,
            )
        )
    }

    /**
     * Emits the request only; opening the link is left to whoever handles UiEvent.OpenUrl.
     */
    private fun openDocsLink(onEvent: (UiEvent) -> Unit) {
        onEvent(UiEvent.OpenUrl("https://docs.worklog.example"))
    }

    private fun navigateFromSettings(onEvent: (UiEvent) -> Unit, destination: NavDestination) {
        onEvent(
            UiEvent.Navigate(
                destination = destination.direction,
                clearBackStack = true,
                closeDrawer = true,
            )
        )
    }

    private fun navigateFromReports(onEvent: (UiEvent) -> Unit, destination: NavDestination) {
        onEvent(
            UiEvent.Navigate(
                destination = destination.direction,
                clearBackStack = true,
                closeDrawer = true,
            )
        )
    }

    private fun navigateFromProjects(onEvent: (UiEvent) -> Unit, destination: NavDestination) {
        onEvent(
            UiEvent.Navigate(
                destination = destination.direction,
                clearBackStack = true,
                closeDrawer = true,
            )
        )
    }

    private fun navigateFromExtras(onEvent: (UiEvent) -> Unit, destination: NavDestination) {
        onEvent(
            UiEvent.Navigate(
                destination = destination.direction,
                clearBackStack = true,
                closeDrawer = true,
            )
        )
    }
}
