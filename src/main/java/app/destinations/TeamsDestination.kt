/*
 * Declares the argument-free destination at "teams", which shows TeamListScreen. Its route is just
 * the base route, and the single deep link maps the matching web path onto it. Content requires
 * the list screen's onEvent handler from the destination's dependencies, so that handler must be
 * registered by whatever hosts this destination.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require
import app.ui.timesheet.TeamListScreen

object TeamsDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "teams"
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    uriPattern = "https://app.worklog.example/$baseRoute"
                }
            )

    @Composable
    override fun ContentScope<Unit>.Content() {
        TeamListScreen(onEvent = buildDependencies().require())
    }

    override fun toString(): String = "TeamsDestination"
}
