/*
 * Declares the task-details destination, keyed by a string taskId, rendered by TaskTabsRoute and
 * using TasksEditNavArgs as its argument holder. Route building mirrors the other destinations
 * that take arguments. It adds one extra operator invoke that takes the raw id, so callers can
 * write TasksShowDestination(id) without wrapping the id in TasksEditNavArgs first.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.TasksEditNavArgs
import app.projectform.TaskTabsRoute
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

internal object TasksShowDestination : NavDestinationBase(), ArgsDestination<TasksEditNavArgs> {
    override val baseRoute: String
        get() = "tasks/show/"

    /**
     * Only this stored route and the deep link pattern carry the {taskId} placeholder. The same
     * key must also match the arguments list and the lookups in argsFrom.
     */
    override val route: String = "$baseRoute/{taskId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("taskId") { type = stringNavType })

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{taskId}" })

    override fun argsFrom(bundle: Bundle?): TasksEditNavArgs = TasksEditNavArgs(
        taskId = stringNavType.safeGet(bundle, "taskId") ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!")
    )

    /**
     * This reads the same key from a SavedStateHandle instead of the back-stack Bundle, and a
     * missing taskId throws just as the Bundle path does.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): TasksEditNavArgs = TasksEditNavArgs(
        taskId = stringNavType.get(savedStateHandle, "taskId") ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!")
    )

    fun createRoute(taskId: String): NavDestination = NavRouteBuilder("$baseRoute/" + stringNavType.serializeValue("taskId", taskId))

    override fun invoke(navArgs: TasksEditNavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: TasksEditNavArgs): NavDestination = createRoute(navArgs.taskId)

    /**
     * For the same id, this gives the same route as invoke(navArgs), because both reach
     * createRoute.
     */
    operator fun invoke(taskId: String): NavDestination = createRoute(taskId)

    override fun toString(): String = "TasksShowDestination"

    @Composable
    override fun ContentScope<TasksEditNavArgs>.Content() {
        // onEvent gets its handler from the dependency container built for this scope, matched by
        // the parameter's type.
        TaskTabsRoute(onEvent = buildDependencies().require())
    }
}
