package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.backup.settings.BackupSettingsRoute

/**
 * Destination of the backup settings screen.
 *
 * This route has no arguments.
 */
object BackupDestination : U6.a_2(), U6.f_2 {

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
    override fun T6.c_2<Unit>.Content() {
        // The screen's callback is looked up among the navigation dependencies
        val dependencies = b() as S6.c_2
        // The cast to (Any?) -> Unit is unchecked because of erasure. A mismatched callback fails
        // only when called.
        BackupSettingsRoute(navigateUp = dependencies.e(Function1::class, false) as (Any?) -> Unit,)
    }

    /**
     * Returns this destination as a route to navigate to.
     */
    fun asDestination(): U6.e_2 = this

    /**
     * Fixed name for logging and debugging.
     */
    override fun toString(): String = "BackupDestination"
}
