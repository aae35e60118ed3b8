package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.ratelist.RateListScreen
import routing.NavDestinationBase
import routing.NoArgsDestination
import scope.ContentScope

internal object RatesDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String
        get() = "rates"

    /**
     * Route has no placeholders and equals the base route, which the deep link also uses.
     */
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute" })

    override fun toString(): String = "RatesDestination"

    /**
     * The cast checks only Function1 itself; its type arguments are erased and go unchecked.
     */
    @Composable
    override fun ContentScope.Content() {
                // the screen's callback is taken from the host's dependencies
                RateListScreen(goBack = localProvider().resolve(Function1::class, false) as Function1<Any?, Unit>)
}
}
