/*
 * Declares the task-copy screen as a navigation destination whose single required argument is a
 * whole TaskListParams object rather than a primitive. TaskListParamsNavType converts that object
 * to and from the route segment in both directions: when createRoute builds a route and when
 * argsFrom rebuilds TasksCopyNavArgs from a Bundle or a SavedStateHandle. The screen shown is the
 * timesheet form route, which gets its onEvent handler from the destination's dependencies.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.nav.arg.TaskListParamsNavType
import app.filters.TaskListParams
import app.navigation2.TasksCopyNavArgs
import app.projectform.TimesheetFormRoute
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder

public object TasksCopyDestination : NavDestinationBase(), ArgsDestination<TasksCopyNavArgs>
    {
  override val baseRoute: String = "tasks/copy/"

  /**
   * The {taskListParams} placeholder name must stay equal to the argument name and to the keys
   * read in argsFrom, or the value will not be found.
   */
  override val route: String = "${baseRoute}/{taskListParams}"

  override val arguments: List<NamedNavArgument> get() = listOf(
    navArgument("taskListParams") {navArgumentBlock(this) },
  )

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<TasksCopyNavArgs>.Content() {
      TimesheetFormRoute(onEvent = buildDependencies().require())
  }

  private fun navArgumentBlock(builder: NavArgumentBuilder) {
    // Uses a custom nav type, so the route segment holds whatever string form this type produces
    // for the object.
    builder.type = TaskListParamsNavType
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}/{taskListParams}"
  }

  override fun argsFrom(bundle: Bundle?): TasksCopyNavArgs = TasksCopyNavArgs(
    (TaskListParamsNavType.safeGet(bundle, "taskListParams")
      ?: throw kotlin.RuntimeException("'taskListParams' argument is mandatory, but was not present!")),
    )

  /**
   * Reading through the custom type rebuilds the object from saved state. An absent entry throws
   * with the same message as the Bundle path.
   */
  override fun argsFrom(savedStateHandle: SavedStateHandle): TasksCopyNavArgs = TasksCopyNavArgs(
        (TaskListParamsNavType.get(savedStateHandle, "taskListParams")
          ?: throw kotlin.RuntimeException("'taskListParams' argument is mandatory, but was not present!")
        ),
  )

  public override operator fun invoke(navArgs: TasksCopyNavArgs): NavDestination = createRoute(taskListParams =
      navArgs.taskListParams
    )

  public fun createRoute(taskListParams: TaskListParams): NavDestination = NavRouteBuilder(
    route = "${baseRoute}/${TaskListParamsNavType.serializeValue(taskListParams)}",
  )

  /**
   * Takes the params object directly, so callers need not wrap it in TasksCopyNavArgs first.
   */
  operator fun invoke(taskListParams: TaskListParams): NavDestination = createRoute(taskListParams)

  override fun toString(): String = "TasksCopyDestination"
}
