/*
 * Declares the rate list as a destination with no arguments. Its route and deep link both come
 * from the fixed base route, and Content shows RateListScreen with an event handler resolved by
 * type from the dependencies built for this destination.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.ratelist.RateListScreen
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

internal object RatesDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String
        get() = "rates"

    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute" })

    override fun toString(): String = "RatesDestination"

    @Composable
    override fun ContentScope<Unit>.Content() {
        RateListScreen(onEvent = buildDependencies().require())
    }
}
