/*
 * Describes the pause creation screen for a task, which needs one mandatory string argument named
 * taskId. Navigation targets come from invoke or createRoute, which append the serialized task id
 * to baseRoute to fill the {taskId} slot of route. When the screen is restored, argsFrom rebuilds
 * PausesCreateArgs from either a Bundle or a SavedStateHandle, and both overloads throw if the id
 * is missing. The argument list and the deep link share the taskId name, so opening an https link
 * also supplies the task.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.PausesCreateArgs
import app.ui.pause.PauseFormRoute
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as destinationOf

object PausesCreateDestination : NavDestinationBase(), ArgsDestination<PausesCreateArgs> {
  override val baseRoute: String = "pauses/create/"

  /**
   * The same {taskId} name is repeated in arguments, argsFrom and the deep link; if one of them
   * changes, the others have to change with it, or the lookups find nothing.
   */
  override val route: String = baseRoute + "/{taskId}"

  @Composable
  override fun ContentScope<PausesCreateArgs>.Content() {
      PauseFormRoute(onEvent = buildDependencies().require())
  }

  override val arguments: List<NamedNavArgument>
    get() = listOf(navArgument("taskId") {
      type = stringNavType
    })
  override val deepLinks: List<NavDeepLink>
    get() = listOf(navDeepLink {
      uriPattern = "https://app.hourtrack.example/${PausesCreateDestination.baseRoute}/{taskId}"
    })
  override fun argsFrom(bundle: Bundle?): PausesCreateArgs {
    val taskId = stringNavType.safeGet(bundle, "taskId")
    // A missing taskId stops construction here with an exception instead of creating a pause form
    // with no task.
    if (taskId == null) throw RuntimeException(
        "'taskId' argument is mandatory, but was not present!")

    return PausesCreateArgs(taskId = taskId)
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle): PausesCreateArgs {
    val taskId = stringNavType.get(savedStateHandle, "taskId")
    if (taskId == null) throw RuntimeException(
        "'taskId' argument is mandatory, but was not present!")

    return PausesCreateArgs(taskId = taskId)
  }

  operator fun invoke(taskId: String): NavDestination {
    // The serialized value takes the place of {taskId}, so the resulting string matches the route
    // pattern that was registered.
    return destinationOf(baseRoute + "/" + stringNavType.serializeValue("taskId", taskId))
  }
  override operator fun invoke(navArgs: PausesCreateArgs): NavDestination = PausesCreateDestination.invoke(taskId =
      navArgs.taskId)

  /**
   * This is an alias for invoke(taskId) and returns the same target.
   */
  fun createRoute(taskId: String): NavDestination = invoke(taskId)

  override fun toString(): String = "PausesCreateDestination"
}
