/*
 * Registers the rate-creation form as a destination with no arguments, whose route is just its
 * base route and which can also be reached through a matching deep link. Content shows
 * TeamFormRoute with its event handler taken from the destination's dependencies.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.ratelist.TeamFormRoute
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

internal object RatesCreateDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String
        get() = "rates/create/"

    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute" })

    /**
     * A destination with no arguments is itself a Direction, so both this operator and routeFor
     * return the object unchanged.
     */
    operator fun invoke(): NavDestination = this

    fun routeFor(): NavDestination = this

    override fun toString(): String = "RatesCreateDestination"

    @Composable
    override fun ContentScope<Unit>.Content() {
        TeamFormRoute(onEvent = buildDependencies().require())
    }
}
