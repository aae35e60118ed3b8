package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.ContentScope
import app.navigation.NavDestinationBase
import app.navigation.NoArgsDestination
import app.navigation.require
import app.settings.ui.SettingsRoute

object SettingsDestination : NavDestinationBase(), NoArgsDestination<Unit> {
    override val baseRoute: String = "settings"
    /**
     * With no arguments, the route is the base route itself.
     */
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    // Built from baseRoute, so renaming the route also changes the public link
                    // path.
                    uriPattern = "https://app.worklog.example/$baseRoute"
                }
            )

    @Composable
    override fun ContentScope.Content() {
        SettingsRoute(buildDependencies().require())
    }

    override fun toString(): String = "SettingsDestination"
}
