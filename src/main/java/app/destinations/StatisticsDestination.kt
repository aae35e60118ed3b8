package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.ContentScope
import app.navigation.NavDestinationBase
import app.navigation.NoArgsDestination
import app.navigation.require
import app.statistics.ui.StatisticsScreen

object StatisticsDestination : NavDestinationBase(), NoArgsDestination<Unit> {
    override val baseRoute: String = "statistics"
    /**
     * With no arguments, the route is the base route itself, and the link below reuses it.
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
        StatisticsScreen(buildDependencies().require())
    }

    override fun toString(): String = "StatisticsDestination"
}
