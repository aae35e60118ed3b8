package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import navigation.NavDestinationBase
import navigation.NoArgsDestination
import projects.ReportRoute
import scope.ContentScope

public object ProjectsFilterDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "projects/filter"

    /**
     * Without arguments nothing is appended, so the route equals baseRoute.
     */
    override val route: String = baseRoute

    /**
     * Recomputed on each read; the deep link pattern follows baseRoute, ending in projects/filter.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/" + baseRoute })

    @Composable
    override fun ContentScope<Unit>.Content() {
        // The screen's only parameter is the callback taken from the dependency container.
        ReportRoute(dependencies().require(Function1::class, false) as (Any?) -> Unit)
    }

    override fun toString(): String = "ProjectsFilterDestination"
}
