package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.TasksEditNavArgs
import app.projectform.TaskTabsRoute
import navargs.StringNavTypeHolder
import routing.ArgsDestination
import routing.NavDestination
import routing.NavDestinationBase
import routing.NavRouteBuilder
import scope.ContentScope

internal object TasksShowDestination : NavDestinationBase(), ArgsDestination<TasksEditNavArgs> {
    override val baseRoute: String
        get() = "tasks/show/"

    /**
     * Route, deep link and createRoute share the "$baseRoute/" prefix, so a built route matches
     * both patterns; change them together.
     */
    override val route: String = "$baseRoute/{taskId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("taskId") { type = StringNavTypeHolder.navType() })

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{taskId}" })

    /**
     * Throws when taskId is absent; there is no default.
     */
    override fun argsFrom(bundle: Bundle?): TasksEditNavArgs = TasksEditNavArgs(
        taskId = StringNavTypeHolder.navType().getFromBundle(bundle, "taskId") ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!")
    )

    /**
     * Same rule when restoring from SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): TasksEditNavArgs = TasksEditNavArgs(
        taskId = StringNavTypeHolder.navType().getFromSavedState(savedStateHandle, "taskId") ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!")
    )

    /**
     * The "taskId" key given here must match the route placeholder and the key both argsFrom
     * overloads read.
     */
    fun createRoute(taskId: String): NavDestination = NavRouteBuilder.build("$baseRoute/" + StringNavTypeHolder.navType().toRouteSegment("taskId", taskId))

    override fun invoke(navArgs: TasksEditNavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: TasksEditNavArgs): NavDestination = createRoute(navArgs.taskId)

    override fun toString(): String = "TasksShowDestination"

    /**
     * The cast checks only Function1 itself; its type arguments are erased and go unchecked.
     */
    @Composable
    override fun ContentScope.Content() {
                // the screen's callback is taken from the host's dependencies
                TaskTabsRoute(goBack = localProvider().resolve(Function1::class, false) as Function1<Any?, Unit>)
}
}
