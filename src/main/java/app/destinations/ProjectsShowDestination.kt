package app.destinations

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
object ProjectsShowDestination : U6.a_2(), U6.k_2<ProjectNavArgs> {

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
                // Keep this type in step with the Q6.f_2.a() calls in buildRoute and both argsFrom
                // overloads, so writing and reading projectId agree.
                type = Q6.f_2.a()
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
    override fun T6.c_2<ProjectNavArgs>.Content() {
        // The screen's callback is looked up among the navigation dependencies
        val dependencies = b() as S6.c_2
        // Unchecked cast due to type erasure. A callback of the wrong shape throws only when
        // invoked, not here.
        ProjectTabsEntry(dependencies.e(Function1::class, false) as (Any?) -> Unit)
    }

    /**
     * Build route for PROJECTS_SHOW.
     */
    fun buildRoute(projectId: String): U6.e_2 = U6.h_2.a("$baseRoute/" + Q6.f_2.a().s("projectId", projectId))

    /**
     * Build route for PROJECTS_SHOW.
     */
    override operator fun invoke(navArgs: ProjectNavArgs): U6.e_2 = buildRouteFromArgs(navArgs)

    /**
     * Build route for PROJECTS_SHOW.
     */
    fun buildRouteFromArgs(navArgs: ProjectNavArgs): U6.e_2 = buildRoute(
        projectId = navArgs.projectId,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = ProjectNavArgs(
        projectId = Q6.f_2.a().l(bundle, "projectId")
            ?: throw RuntimeException("'projectId' argument is mandatory, but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = ProjectNavArgs(
        projectId = Q6.f_2.a().k(savedStateHandle, "projectId")
            ?: throw RuntimeException("'projectId' argument is mandatory, but was not present!"),
    )

    /**
     * Fixed name, independent of the projectId in use.
     */
    override fun toString(): String = "ProjectsShowDestination"
}
