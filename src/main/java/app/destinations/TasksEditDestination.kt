package app.destinations

import com.ramcosta.composedestinations.navigation.require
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
import app.navigation2.TasksEditNavArgs
import app.projectform.ProjectFormRoute

/**
 * Destination of the task edit screen.
 *
 * Takes a mandatory `taskId` path argument.
 */
object TasksEditDestination : BaseRoute(), TypedDestinationSpec<TasksEditNavArgs> {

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
                // Keep this type in step with the stringNavType calls in buildRoute and both argsFrom
                // overloads, or writing and reading taskId would disagree.
                type = stringNavType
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
    override fun DestinationScope<TasksEditNavArgs>.Content() {
        ProjectFormRoute(onEvent = buildDependencies().require())
    }

    /**
     * Build route for TASKS_EDIT.
     */
    fun buildRoute(taskId: String): Direction = Direction("$baseRoute/" + stringNavType.serializeValue("taskId", taskId))

    /**
     * Build route for TASKS_EDIT.
     */
    override operator fun invoke(navArgs: TasksEditNavArgs): Direction = buildRouteFromArgs(navArgs)

    /**
     * Build route for TASKS_EDIT.
     */
    fun buildRouteFromArgs(navArgs: TasksEditNavArgs): Direction = buildRoute(
        taskId = navArgs.taskId,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = TasksEditNavArgs(
        taskId = stringNavType.safeGet(bundle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = TasksEditNavArgs(
        taskId = stringNavType.get(savedStateHandle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Fixed name, independent of the taskId in use.
     */
    operator fun invoke(taskId: String): Direction = buildRoute(taskId)

    override fun toString(): String = "TasksEditDestination"
}
