package app.destinations

import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.TasksFilterNavArgs
import app.projectform.showProjectFilter

/**
 * Destination of the task filter screen.
 *
 * Takes the optional query arguments `initialPage` (default 0) and
 * `showProjectFilter` (default true).
 */
object TasksFilterDestination : BaseRoute(), TypedDestinationSpec<TasksFilterNavArgs> {

    // Base route path without parameters
    private const val basePath = "tasks/filter"
    override val baseRoute: String get() = basePath

    // Full route pattern with query parameters
    // Route pattern: "tasks/filter?initialPage={initialPage}&showProjectFilter={showProjectFilter}"
    override val route = "$baseRoute?initialPage={initialPage}&showProjectFilter={showProjectFilter}"

    override val arguments: List<NamedNavArgument>
        get() = listOf<NamedNavArgument>(
            navArgument("initialPage") {
                type = intNavType
                // Used when the query omits initialPage. buildRoute's default of 0 must match it,
                // or omitted and explicit defaults would differ.
                defaultValue = 0
            },
            navArgument("showProjectFilter") {
                // Keep in step with the booleanNavType calls in buildRoute and argsFrom, so the flag
                // is written and read the same way.
                type = booleanNavType
                // Must equal buildRoute's default of true. For example, buildRoute() yields the
                // same arguments as a link with no query.
                defaultValue = true
            },
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf<NavDeepLink>(
            navDeepLink {
                // Query placeholders are optional in a link. Any that are left out take the
                // defaultValue declared in arguments.
                uriPattern = "https://links.example/$baseRoute?initialPage={initialPage}&showProjectFilter={showProjectFilter}"
            }
        )

    @Composable
    override fun DestinationScope<TasksFilterNavArgs>.Content() {
        // Destructuring goes by componentN order, not by name.
        val (initialPage, showProjectFilter) = navArgs
        showProjectFilter(startPage = initialPage, showFilter = showProjectFilter, onEvent = buildDependencies().require())
    }

    /**
     * Build route for TASKS_FILTER.
     */
    override operator fun invoke(navArgs: TasksFilterNavArgs): Direction = buildRouteFromArgs(navArgs)

    /**
     * Build route for TASKS_FILTER.
     */
    fun buildRoute(initialPage: Int = 0, showProjectFilter: Boolean = true): Direction = Direction("$baseRoute?initialPage=" + intNavType.serializeValue(initialPage) + "&showProjectFilter=" + booleanNavType.serializeValue(showProjectFilter))

    /**
     * Build route for TASKS_FILTER.
     */
    fun buildRouteFromArgs(navArgs: TasksFilterNavArgs): Direction = buildRoute(
        initialPage = navArgs.initialPage,
        showProjectFilter = navArgs.showProjectFilter,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = TasksFilterNavArgs(
        initialPage = intNavType.safeGet(bundle, "initialPage")
            ?: throw RuntimeException("'initialPage' argument is not mandatory and not nullable but was not present!"),
        showProjectFilter = booleanNavType.safeGet(bundle, "showProjectFilter")
            ?: throw RuntimeException("'showProjectFilter' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = TasksFilterNavArgs(
        initialPage = intNavType.get(savedStateHandle, "initialPage")
            ?: throw RuntimeException("'initialPage' argument is not mandatory and not nullable but was not present!"),
        showProjectFilter = booleanNavType.get(savedStateHandle, "showProjectFilter")
            ?: throw RuntimeException("'showProjectFilter' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Fixed name, independent of initialPage and showProjectFilter.
     */
    operator fun invoke(initialPage: Int = 0, showProjectFilter: Boolean = true): Direction =
        buildRoute(initialPage, showProjectFilter)

    override fun toString(): String = "TasksFilterDestination"
}
