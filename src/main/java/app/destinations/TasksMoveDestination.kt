/*
 * Declares the task-move destination, whose single argument is a whole TaskListParams object
 * rather than a plain string. TaskListParamsNavType handles both directions. In createRoute,
 * serializeValue turns the object into the route segment. In argsFrom, safeGet or get restores it,
 * and it is then wrapped in NavArgs for the scope in which TaskFormHost runs.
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
import app.filters.TaskListParams
import app.navigation2.NavArgs
import app.projectform.TaskFormHost
import app.nav.arg.TaskListParamsNavType
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

internal object TasksMoveDestination : NavDestinationBase(), ArgsDestination<NavArgs> {
    override val baseRoute: String
        get() = "tasks/move/"

    override val route: String = "$baseRoute/{taskListParams}"

    /**
     * The custom nav type is what lets a structured value travel inside a string route. Changing
     * it here without changing argsFrom and createRoute would leave the writing and reading sides
     * disagreeing.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("taskListParams") { type = TaskListParamsNavType })

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{taskListParams}" })

    /**
     * Both overloads throw a RuntimeException when the params cannot be found, whether the bundle
     * is null or simply lacks the key.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        taskListParams = TaskListParamsNavType.safeGet(bundle, "taskListParams") ?: throw RuntimeException("'taskListParams' argument is mandatory, but was not present!")
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        taskListParams = TaskListParamsNavType.get(savedStateHandle, "taskListParams") ?: throw RuntimeException("'taskListParams' argument is mandatory, but was not present!")
    )

    /**
     * Unlike stringNavType in the other destinations, this serializer takes only the value and not
     * the argument name.
     */
    fun createRoute(taskListParams: TaskListParams): NavDestination = NavRouteBuilder("$baseRoute/" + TaskListParamsNavType.serializeValue(taskListParams))

    override fun invoke(navArgs: NavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: NavArgs): NavDestination = createRoute(navArgs.taskListParams)

    override fun toString(): String = "TasksMoveDestination"

    @Composable
    override fun ContentScope<NavArgs>.Content() {
        // The handler is matched by onEvent's parameter type against the dependencies built for
        // this destination.
        TaskFormHost(onEvent = buildDependencies().require())
    }
}
