package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.ContentScope
import app.navigation.NavDestinationBase
import app.navigation.NoArgsDestination
import app.navigation.require
import app.ui.teams.TeamListRoute

object TeamsDestination : NavDestinationBase(), NoArgsDestination<Unit> {
    override val baseRoute: String = "teams"
    /**
     * This must stay distinct from "teams/create", which is registered as its own destination.
     */
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    uriPattern = "https://app.worklog.example/$baseRoute"
                }
            )

    @Composable
    override fun ContentScope.Content() {
        TeamListRoute(buildDependencies().require())
    }

    override fun toString(): String = "TeamsDestination"
}
