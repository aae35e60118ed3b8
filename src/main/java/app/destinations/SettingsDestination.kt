/*
 * Declares the argument-free destination at "settings", which shows SettingsRoute. Because there
 * are no arguments, the route equals the base route, and the single deep link reuses it under the
 * app's web host. Content takes the onEvent handler from the destination's dependencies, so the
 * host must provide a matching handler before this screen is shown.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require
import app.settings.ui.SettingsRoute

object SettingsDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "settings"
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
        SettingsRoute(onEvent = buildDependencies().require())
    }

    override fun toString(): String = "SettingsDestination"
}
