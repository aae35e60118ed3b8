package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.ContentScope
import app.navigation.NavDestination
import app.navigation.NavDestinationBase
import app.navigation.NoArgsDestination
import app.navigation.require
import app.ui.teams.TeamCreateScreen

object TeamsCreateDestination : NavDestinationBase(), NoArgsDestination<Unit> {
    /**
     * This is a separate route from "teams", not an argument of it. Its link path becomes
     * ".../teams/create".
     */
    override val baseRoute: String = "teams/create"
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
        TeamCreateScreen(buildDependencies().require())
    }

    /**
     * With no arguments to encode, the object itself serves as the navigation target.
     */
    operator fun invoke(): NavDestination = this

    override fun toString(): String = "TeamsCreateDestination"
}
