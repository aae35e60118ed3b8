package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.TasksEditNavArgs
import app.projectform.ProjectFormRoute

/**
 * Destination of the task edit screen.
 *
 * Takes a mandatory `taskId` path argument.
 */
object TasksEditDestination : U6.a_2(), U6.k_2<TasksEditNavArgs> {

    // Base route path without parameters
    private const val basePath = "tasks/edit/"
    /**
     * route, the deep link and buildRoute are all built from this value, so changing basePath
     * changes all three together.
     */
    override val baseRoute: String get() = basePath

    // Full route pattern with path parameters
    // Route pattern: "tasks/edit//{taskId}"
    override val route = "$baseRoute/{taskId}"

    /**
     * Built anew on each read. taskId has no defaultValue, so it is a required path argument.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf<NamedNavArgument>(
            navArgument("taskId") {
                // Keep this type in step with the Q6.f_2.a() calls in buildRoute and both argsFrom
                // overloads, or writing and reading taskId would disagree.
                type = Q6.f_2.a()
            },
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf<NavDeepLink>(
            navDeepLink {
                // A link must supply {taskId} in the same path position as route to match.
                uriPattern = "https://links.example/$baseRoute/{taskId}"
            }
        )

    @Composable
    override fun T6.c_2<TasksEditNavArgs>.Content() {
        // The screen's callback is looked up among the navigation dependencies
        val dependencies = b() as S6.c_2
        // Generic types are erased, so this cast cannot check the lambda's parameter type. A
        // mismatched callback fails only when it is invoked.
        ProjectFormRoute(onNavigateBack = dependencies.e(Function1::class, false) as (Any?) -> Unit,)
    }

    /**
     * Build route for TASKS_EDIT.
     */
    fun buildRoute(taskId: String): U6.e_2 = U6.h_2.a("$baseRoute/" + Q6.f_2.a().s("taskId", taskId))

    /**
     * Build route for TASKS_EDIT.
     */
    override operator fun invoke(navArgs: TasksEditNavArgs): U6.e_2 = buildRouteFromArgs(navArgs)

    /**
     * Build route for TASKS_EDIT.
     */
    fun buildRouteFromArgs(navArgs: TasksEditNavArgs): U6.e_2 = buildRoute(
        taskId = navArgs.taskId,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = TasksEditNavArgs(
        taskId = Q6.f_2.a().l(bundle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = TasksEditNavArgs(
        taskId = Q6.f_2.a().k(savedStateHandle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Fixed name, independent of the taskId in use.
     */
    override fun toString(): String = "TasksEditDestination"
}
