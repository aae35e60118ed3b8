/*
 * Declares the argument-free destination registered at "export/fields", which shows
 * ExportSettingsScreen. Its route is the base route itself, and its single deep link appends that
 * same path to the app's web host. Content pulls the screen's onEvent handler from the
 * destination's dependencies, so that handler must be supplied wherever this destination is
 * hosted.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.export.ExportSettingsScreen
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require

object ExportFieldsDestination : NavDestinationBase(), NoArgsDestination {
    override val baseRoute: String = "export/fields"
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
        ExportSettingsScreen(onEvent = buildDependencies().require())
    }

    override fun toString(): String = "ExportFieldsDestination"
}
