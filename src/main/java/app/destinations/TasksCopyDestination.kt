package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import customtypes.TaskListParamsNavTypeHolder
import dependencies.LocalProvider
import app.filters.TaskListParams
import navargs.TasksCopyNavArgs
import projectform.TasksCopy
import scope.ContentScope
import spec.ArgsDestination
import spec.NavDestination
import spec.NavDestinationBase
import spec.NavRouteBuilder

public object TasksCopyDestination : NavDestinationBase(), ArgsDestination<TasksCopyNavArgs>
    {
  override val baseRoute: String = "tasks/copy/"

  /**
   * The placeholder, the argument name and both argsFrom keys are all "taskListParams". Renaming
   * only one of them breaks argument lookup.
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
    TasksCopy((buildDependencies() as LocalProvider).require(Function1::class, false))
  }

  private fun navArgumentBlock(builder: NavArgumentBuilder) {
    // TaskListParams is not a primitive, so this custom nav type decides how the value is written
    // into the route string and read back from it.
    builder.type = TaskListParamsNavTypeHolder.navType()
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}/{taskListParams}"
  }

  /**
   * Throws when taskListParams is absent. Both overloads share this rule.
   */
  override fun argsFrom(bundle: Bundle?): TasksCopyNavArgs = TasksCopyNavArgs(
    (TaskListParamsNavTypeHolder.navType().get(bundle, "taskListParams")
      ?: throw kotlin.RuntimeException("'taskListParams' argument is mandatory, but was not present!")),
    )

  override fun argsFrom(savedStateHandle: SavedStateHandle): TasksCopyNavArgs = TasksCopyNavArgs(
        (TaskListParamsNavTypeHolder.navType().get(savedStateHandle, "taskListParams")
          ?: throw kotlin.RuntimeException("'taskListParams' argument is mandatory, but was not present!")
        ),
  )

  public override operator fun invoke(navArgs: TasksCopyNavArgs): NavDestination = createRoute(taskListParams =
      navArgs.taskListParams
    )

  /**
   * Serializes through the same nav type the argument declares, so the written form and the read
   * form are defined in one place.
   */
  public fun createRoute(taskListParams: TaskListParams): NavDestination = NavRouteBuilder(
    route = "${baseRoute}/${TaskListParamsNavTypeHolder.navType().serializeValue(taskListParams)}",
  )

  override fun toString(): String = "TasksCopyDestination"
}
