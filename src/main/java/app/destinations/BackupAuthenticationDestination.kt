package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import backup.BackupSettingsRoute
import navigation.NavDestinationBase
import navigation.NoArgsDestination
import scope.ContentScope

public object BackupAuthenticationDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "backup/authentication"

    /**
     * No arguments means no placeholders, so the route is baseRoute unchanged.
     */
    override val route: String = baseRoute

    /**
     * A getter, so every read builds a fresh list; the pattern is the host prefix plus baseRoute.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/" + baseRoute })

    @Composable
    override fun ContentScope<Unit>.Content() {
        // The screen's only parameter is the callback taken from the dependency container.
        BackupSettingsRoute(dependencies().require(Function1::class, false) as (Any?) -> Unit)
    }

    override fun toString(): String = "BackupAuthenticationDestination"
}
