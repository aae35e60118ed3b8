package app.destinations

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
import navtypes.TaskListParamsNavType
import routing.ArgsDestination
import routing.NavDestination
import routing.NavDestinationBase
import routing.NavRouteBuilder
import scope.ContentScope

internal object TasksMoveDestination : NavDestinationBase(), ArgsDestination<NavArgs> {
    override val baseRoute: String
        get() = "tasks/move/"

    /**
     * Route, deep link and createRoute share the "$baseRoute/" prefix, so a built route matches
     * both patterns; change them together.
     */
    override val route: String = "$baseRoute/{taskListParams}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("taskListParams") { type = TaskListParamsNavType.navType() })

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{taskListParams}" })

    /**
     * Throws when taskListParams is absent; there is no default.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        taskListParams = TaskListParamsNavType.navType().getFromBundle(bundle, "taskListParams") ?: throw RuntimeException("'taskListParams' argument is mandatory, but was not present!")
    )

    /**
     * Same rule when restoring from SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        taskListParams = TaskListParamsNavType.navType().getFromSavedState(savedStateHandle, "taskListParams") ?: throw RuntimeException("'taskListParams' argument is mandatory, but was not present!")
    )

    /**
     * The segment comes from TaskListParamsNavType.serialize, so it must stay readable by the same
     * nav type registered in arguments.
     */
    fun createRoute(taskListParams: TaskListParams): NavDestination = NavRouteBuilder.build("$baseRoute/" + TaskListParamsNavType.navType().serialize(taskListParams))

    /**
     * Delegates to createRoute so routes are built in one place.
     */
    override fun invoke(navArgs: NavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: NavArgs): NavDestination = createRoute(navArgs.taskListParams)

    override fun toString(): String = "TasksMoveDestination"

    @Composable
    override fun ContentScope.Content() {
                // the screen's callback is taken from the host's dependencies
                TaskFormHost(goBack = localProvider().resolve(Function1::class, false) as Function1<Any?, Unit>)
}
}
