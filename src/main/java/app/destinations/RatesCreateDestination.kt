package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.ratelist.TeamFormRoute
import routing.NavDestination
import routing.NavDestinationBase
import routing.NoArgsDestination
import scope.ContentScope

/**
 * Route has no placeholders and equals the base route, which the deep link also uses.
 */
internal object RatesCreateDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String
        get() = "rates/create/"

    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute" })

    /**
     * Takes no arguments, so the object itself serves as the navigation target.
     */
    operator fun invoke(): NavDestination = this

    override fun toString(): String = "RatesCreateDestination"

    @Composable
    override fun ContentScope.Content() {
                // the screen's callback is taken from the host's dependencies
                TeamFormRoute(goBack = localProvider().resolve(Function1::class, false) as Function1<Any?, Unit>)
}
}
