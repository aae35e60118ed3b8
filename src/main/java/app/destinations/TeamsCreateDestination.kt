/*
 * Declares the argument-free destination at "teams/create". Its route equals the base route, and
 * the single deep link exposes the same path under the app's web host. Content requires its
 * onEvent handler from the destination's dependencies. Because the object is itself a
 * NavDestination, invoke() and asDestination() both just return it, giving callers a call-style
 * and a method-style way to get the route to navigate with.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require
import app.ui.timesheet.TimesheetScreen

object TeamsCreateDestination : NavDestinationBase(), NoArgsDestination {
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
    override fun ContentScope<Unit>.Content() {
        TimesheetScreen(onEvent = buildDependencies().require())
    }

    /**
     * Returns the object itself, since an argument-free destination is already a complete route.
     */
    operator fun invoke(): NavDestination = this

    fun asDestination(): NavDestination = this

    override fun toString(): String = "TeamsCreateDestination"
}
