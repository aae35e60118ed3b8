package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.ProjectNavArgs
import app.projects.ProjectTabsEntry

/**
 * Destination of the project details screen.
 *
 * Takes a mandatory `projectId` path argument.
 */
object ProjectsShowDestination : BaseRoute(), TypedDestinationSpec<ProjectNavArgs> {

    // Base route path without parameters
    private const val basePath = "projects/show/"
    /**
     * route, the deep link and buildRoute are all derived from this value, so changing basePath
     * moves all three together.
     */
    override val baseRoute: String get() = basePath

    // Full route pattern with path parameters
    // Route pattern: "projects/show//{projectId}"
    override val route = "$baseRoute/{projectId}"

    /**
     * Built anew on each read. projectId has no defaultValue, so it is a required path argument.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf<NamedNavArgument>(
            navArgument("projectId") {
                // Keep this type in step with the stringNavType calls in buildRoute and both argsFrom
                // overloads, so writing and reading projectId agree.
                type = stringNavType
            },
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf<NavDeepLink>(
            navDeepLink {
                // A link must supply {projectId} in the same position as route to match.
                uriPattern = "https://links.example/$baseRoute/{projectId}"
            }
        )

    @Composable
    override fun DestinationScope<ProjectNavArgs>.Content() {
        ProjectTabsEntry(hiltViewModel(), onEvent = buildDependencies().require())
    }

    /**
     * Build route for PROJECTS_SHOW.
     */
    fun buildRoute(projectId: String): Direction = Direction("$baseRoute/" + stringNavType.serializeValue("projectId", projectId))

    /**
     * Build route for PROJECTS_SHOW.
     */
    override operator fun invoke(navArgs: ProjectNavArgs): Direction = buildRouteFromArgs(navArgs)

    /**
     * Build route for PROJECTS_SHOW.
     */
    fun buildRouteFromArgs(navArgs: ProjectNavArgs): Direction = buildRoute(
        projectId = navArgs.projectId,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = ProjectNavArgs(
        projectId = stringNavType.safeGet(bundle, "projectId")
            ?: throw RuntimeException("'projectId' argument is mandatory, but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = ProjectNavArgs(
        projectId = stringNavType.get(savedStateHandle, "projectId")
            ?: throw RuntimeException("'projectId' argument is mandatory, but was not present!"),
    )

    /**
     * Fixed name, independent of the projectId in use.
     */
    override fun toString(): String = "ProjectsShowDestination"
}
