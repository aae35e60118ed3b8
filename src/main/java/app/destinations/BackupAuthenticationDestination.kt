/*
 * Navigation destination without arguments that shows the backup authentication screen, reachable
 * by route or by an https deep link, and passes the screen an event handler taken from its
 * dependencies.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.backup.settings.BackupAuthenticationRoute
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

public object BackupAuthenticationDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "backup/authentication"

    /**
     * With no arguments, the route is the same as the base route.
     */
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/" + baseRoute })

    @Composable
    override fun ContentScope<Unit>.Content() {
        // The type of the onEvent parameter decides which dependency require returns.
        BackupAuthenticationRoute(onEvent = buildDependencies().require())
    }

    override fun toString(): String = "BackupAuthenticationDestination"
}
