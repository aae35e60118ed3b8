package app.destinations

import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ramcosta.composedestinations.scope.DestinationScope

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.backup.settings.BackupSettingsRoute

/**
 * Destination of the backup settings screen.
 *
 * This route has no arguments.
 */
object BackupDestination : BaseRoute(), DirectionDestinationSpec {

    // Base route path without parameters
    private const val basePath = "backup"
    override val baseRoute: String get() = basePath

    // Route pattern without path parameters
    override val route = baseRoute

    /**
     * The link has no placeholders, so only this exact path matches.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf<NavDeepLink>(
            navDeepLink {
                uriPattern = "https://links.example/$baseRoute"
            }
        )

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BackupSettingsRoute(onEvent = buildDependencies().require())
    }

    /**
     * Returns this destination as a route to navigate to.
     */
    fun asDestination(): Direction = this

    /**
     * Fixed name for logging and debugging.
     */
    override fun toString(): String = "BackupDestination"
}
