/*
 * Declares the navigation destination for the export screen, whose only argument is an optional
 * project id carried as a query parameter. The route pattern, the argument list and the deep links
 * all use the same projectId key. Both argsFrom overloads read that key back into ExportNavArgs,
 * from a Bundle or from a SavedStateHandle. The invoke overloads go the other way, turning an id,
 * nav args or task-list params into a concrete route.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.export.ExportScreen
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import app.navigation2.ExportNavArgs
import app.filters.TaskListParams

object ExportDestination : NavDestinationBase(), ArgsDestination<ExportNavArgs> {
    override val baseRoute: String = "export"
    /**
     * The query form lets callers leave projectId out; the {projectId} placeholder has to match
     * the key read in argsFrom and declared in arguments.
     */
    override val route: String = "$baseRoute?projectId={projectId}"

    override fun argsFrom(bundle: Bundle?): ExportNavArgs =
        ExportNavArgs(projectId = stringNavType.safeGet(bundle, "projectId"))

    override fun argsFrom(savedStateHandle: SavedStateHandle): ExportNavArgs =
        ExportNavArgs(projectId = stringNavType.get(savedStateHandle, "projectId"))

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(navArgument("projectId") {
                type = stringNavType
                // Nullable with a null default, so a bare "export" route resolves to ExportNavArgs
                // with a null projectId.
                nullable = true
                defaultValue = null
            })

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute?projectId={projectId}" },
                navDeepLink { uriPattern = "https://app.worklog.example/export?projectId={projectId}" }
            )

    @Composable
    override fun ContentScope<ExportNavArgs>.Content() {
        // onEvent is required from the destination's dependencies, so whoever hosts this
        // destination must provide it.
        ExportScreen(onEvent = buildDependencies().require())
    }

    operator fun invoke(projectId: String? = null): NavDestination =
        NavRouteBuilder("$baseRoute?projectId=${stringNavType.serializeValue("projectId", projectId)}")

    /**
     * Delegates so that every route is built by the String? overload.
     */
    override operator fun invoke(navArgs: ExportNavArgs): NavDestination = invoke(navArgs.projectId)

    /** A task list's export: the export screen takes its project. */
    operator fun invoke(taskListParams: TaskListParams): NavDestination = invoke(taskListParams.projectId)

    override fun toString(): String = "ExportDestination"
}
