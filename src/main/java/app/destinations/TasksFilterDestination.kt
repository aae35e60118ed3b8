package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.projectform.ProjectScreen

/**
 * Destination of the task filter screen.
 *
 * Takes the optional query arguments `initialPage` (default 0) and
 * `showProjectFilter` (default true).
 */
object TasksFilterDestination : U6.a_2(), U6.k_2<TasksFilterNavArgs> {

    // Base route path without parameters
    private const val basePath = "tasks/filter"
    override val baseRoute: String get() = basePath

    // Full route pattern with query parameters
    // Route pattern: "tasks/filter?initialPage={initialPage}&showProjectFilter={showProjectFilter}"
    override val route = "$baseRoute?initialPage={initialPage}&showProjectFilter={showProjectFilter}"

    override val arguments: List<NamedNavArgument>
        get() = listOf<NamedNavArgument>(
            navArgument("initialPage") {
                type = Q6.d_2.a()
                // Used when the query omits initialPage. buildRoute's default of 0 must match it,
                // or omitted and explicit defaults would differ.
                defaultValue = 0
            },
            navArgument("showProjectFilter") {
                // Keep in step with the Q6.b_2.a() calls in buildRoute and argsFrom, so the flag
                // is written and read the same way.
                type = Q6.b_2.a()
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
    override fun T6.c_2<TasksFilterNavArgs>.Content() {
        // The screen's callback is looked up among the navigation dependencies
        val dependencies = b()
        // Destructuring goes by componentN order, not by name. Reordering TasksFilterNavArgs'
        // properties would silently swap these two.
        val (initialPage, showProjectFilter) = c()
        // The callback cast is unchecked because of erasure. A wrong lambda fails only when it is
        // invoked.
        ProjectScreen(initialPage = initialPage, showProjectFilter = showProjectFilter, onNavigateBack = (dependencies as S6.c_2).e(Function1::class, false) as (Any?) -> Unit,)
    }

    /**
     * Build route for TASKS_FILTER.
     */
    override operator fun invoke(navArgs: TasksFilterNavArgs): U6.e_2 = buildRouteFromArgs(navArgs)

    /**
     * Build route for TASKS_FILTER.
     */
    fun buildRoute(initialPage: Int = 0, showProjectFilter: Boolean = true): U6.e_2 = U6.h_2.a("$baseRoute?initialPage=" + Q6.d_2.a().m(initialPage) + "&showProjectFilter=" + Q6.b_2.a().m(showProjectFilter))

    /**
     * Build route for TASKS_FILTER.
     */
    fun buildRouteFromArgs(navArgs: TasksFilterNavArgs): U6.e_2 = buildRoute(
        initialPage = navArgs.initialPage,
        showProjectFilter = navArgs.showProjectFilter,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = TasksFilterNavArgs(
        initialPage = Q6.d_2.a().l(bundle, "initialPage")
            ?: throw RuntimeException("'initialPage' argument is not mandatory and not nullable but was not present!"),
        showProjectFilter = Q6.b_2.a().l(bundle, "showProjectFilter")
            ?: throw RuntimeException("'showProjectFilter' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = TasksFilterNavArgs(
        initialPage = Q6.d_2.a().k(savedStateHandle, "initialPage")
            ?: throw RuntimeException("'initialPage' argument is not mandatory and not nullable but was not present!"),
        showProjectFilter = Q6.b_2.a().k(savedStateHandle, "showProjectFilter")
            ?: throw RuntimeException("'showProjectFilter' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Fixed name, independent of initialPage and showProjectFilter.
     */
    override fun toString(): String = "TasksFilterDestination"
}
