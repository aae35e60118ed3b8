/*
 * Registers the information screen as a navigation destination with no arguments, reached by the
 * route "information" or by a web deep link built from that same segment. Its content takes the
 * event handler from the scope's dependency container and passes it to InfoScreen.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require
import info.InfoScreen

public object InformationDestination :
    NavDestinationBase(),
    NoArgsDestination {
    override val baseRoute: String = "information"

    /**
     * The route equals baseRoute because there are no path or query arguments to add to it.
     */
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    uriPattern = "https://app.tracker.example/$baseRoute"
                },
            )

    @Composable
    public override fun ContentScope<Unit>.Content() {
        InfoScreen(onEvent = buildDependencies().require())
    }

    override fun toString(): String = "InformationDestination"
}
