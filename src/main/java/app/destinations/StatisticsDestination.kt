/*
 * Declares the argument-free destination at "statistics", which shows StatisticsScreen. Since the
 * route has no arguments, it equals the base route, and the lone deep link maps the web path of
 * the same name onto it. Content requires the screen's onEvent handler from the destination's
 * dependencies, so navigation here depends on that handler being registered by the host.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require
import app.statistics.ui.StatisticsScreen

object StatisticsDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "statistics"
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
        StatisticsScreen(onEvent = buildDependencies().require())
    }

    override fun toString(): String = "StatisticsDestination"
}
