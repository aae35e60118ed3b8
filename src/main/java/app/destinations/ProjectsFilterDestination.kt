/*
 * Navigation destination without arguments for the projects filter route that renders ReportRoute,
 * reachable by route or by an https deep link, with its event handler taken from the destination's
 * dependencies.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import app.projects.ReportRoute
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

public object ProjectsFilterDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "projects/filter"

    override val route: String = baseRoute

    /**
     * The getter builds a new list on every read, joining the fixed https prefix and baseRoute.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/" + baseRoute })

    @Composable
    override fun ContentScope<Unit>.Content() {
        ReportRoute(onEvent = buildDependencies().require())
    }

    /**
     * Returns a fixed name, not the route.
     */
    override fun toString(): String = "ProjectsFilterDestination"
}
