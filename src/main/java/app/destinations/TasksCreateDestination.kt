package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.core.DateTimeHelper
import app.navigation.ArgsDestination
import app.navigation.ContentScope
import app.navigation.NavDestination
import app.navigation.NavDestinationBase
import app.navigation.NavRouteBuilder
import app.navigation.NavType
import app.navigation2.TaskCreateNavArgs
import app.projectform.entryFormScreen

public object TasksCreateDestination : NavDestinationBase(),
    ArgsDestination<TaskCreateNavArgs> {
  public override val baseRoute: String = "tasks/create/"

  /**
   * Every argument is a query parameter, so a caller may leave any of them out and the defaults
   * below apply. The names here must match the navArgument names and the keys read in argsFrom.
   */
  public override val route: String =
      "$baseRoute?projectId={projectId}&startDateTime={startDateTime}&endDateTime={endDateTime}&phoneNumber={phoneNumber}&type={type}"

  /**
   * This is a getter, so the start-of-day defaults are computed again on each read rather than
   * fixed when the object is created. projectId is the only argument that is allowed to be null.
   */
  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("projectId") {
        type = NavType.StringNavType
        nullable = true
        defaultValue = null
      },
      navArgument("startDateTime") {
        type = NavType.StringNavType
        defaultValue = DateTimeHelper.formatStartOfDay()
      },
      navArgument("endDateTime") {
        type = NavType.StringNavType
        defaultValue = DateTimeHelper.formatStartOfDay()
      },
      navArgument("phoneNumber") {
        type = NavType.StringNavType
        defaultValue = ""
      },
      navArgument("type") {
        type = NavType.IntNavType
        defaultValue = 0
      }
    )

  public override val deepLinks: List<NavDeepLink>
    get() = listOf(
      navDeepLink {
        // Uses the same query string as route, so a deep link carries the same five arguments
        // under the same names.
        uriPattern =
            "https://app.worklog.example/$baseRoute?projectId={projectId}&startDateTime={startDateTime}&endDateTime={endDateTime}&phoneNumber={phoneNumber}&type={type}"
      }
    )

  @Composable
  public override fun ContentScope.Content() {
    entryFormScreen(onNavigateUp=provider.resolve<(Unit) -> Unit>())
  }

  /**
   * Every argument except projectId must be present. If one is missing, a RuntimeException is
   * thrown rather than a fallback value being used.
   */
  public override fun argsFrom(bundle: Bundle?): TaskCreateNavArgs {
    val projectId = NavType.StringNavType.safeGet(bundle, "projectId")
    val startDateTime = NavType.StringNavType.safeGet(bundle, "startDateTime")
        ?: throw RuntimeException("'startDateTime' argument is not mandatory and not nullable but was not present!")
    val endDateTime = NavType.StringNavType.safeGet(bundle, "endDateTime")
        ?: throw RuntimeException("'endDateTime' argument is not mandatory and not nullable but was not present!")
    val phoneNumber = NavType.StringNavType.safeGet(bundle, "phoneNumber")
        ?: throw RuntimeException("'phoneNumber' argument is not mandatory and not nullable but was not present!")
    val type = NavType.IntNavType.safeGet(bundle, "type")
        ?: throw RuntimeException("'type' argument is not mandatory and not nullable but was not present!")
    return TaskCreateNavArgs(projectId, startDateTime, endDateTime, phoneNumber, type)
  }

  /**
   * Reads the same keys as the Bundle overload, with the same null rules. Keep the two overloads
   * in step.
   */
  public override fun argsFrom(savedStateHandle: SavedStateHandle): TaskCreateNavArgs {
    val projectId = NavType.StringNavType.get(savedStateHandle, "projectId")
    val startDateTime = NavType.StringNavType.get(savedStateHandle, "startDateTime")
        ?: throw RuntimeException("'startDateTime' argument is not mandatory and not nullable but was not present!")
    val endDateTime = NavType.StringNavType.get(savedStateHandle, "endDateTime")
        ?: throw RuntimeException("'endDateTime' argument is not mandatory and not nullable but was not present!")
    val phoneNumber = NavType.StringNavType.get(savedStateHandle, "phoneNumber")
        ?: throw RuntimeException("'phoneNumber' argument is not mandatory and not nullable but was not present!")
    val type = NavType.IntNavType.get(savedStateHandle, "type")
        ?: throw RuntimeException("'type' argument is not mandatory and not nullable but was not present!")
    return TaskCreateNavArgs(projectId, startDateTime, endDateTime, phoneNumber, type)
  }

  /**
   * The parameter defaults mirror those in arguments, and the date defaults are evaluated on each
   * call. The query keys must match route. A null projectId is passed to serialize as it is.
   */
  public fun createRoute(
    projectId: String? = null,
    startDateTime: String = DateTimeHelper.formatStartOfDay(),
    endDateTime: String = DateTimeHelper.formatStartOfDay(),
    phoneNumber: String = "",
    type: Int = 0,
  ): NavDestination =
      NavRouteBuilder.build(baseRoute + "?projectId=" + NavType.StringNavType.serialize("projectId",
      projectId) + "&startDateTime=" + NavType.StringNavType.serialize("startDateTime",
      startDateTime) + "&endDateTime=" + NavType.StringNavType.serialize("endDateTime",
      endDateTime) + "&phoneNumber=" + NavType.StringNavType.serialize("phoneNumber", phoneNumber) +
      "&type=" + NavType.IntNavType.serialize(type))

  public override fun invoke(navArgs: TaskCreateNavArgs): NavDestination =
      createRoute(navArgs.projectId, navArgs.startDateTime, navArgs.endDateTime,
      navArgs.phoneNumber, navArgs.type)

  public override fun toString(): String = "TasksCreateDestination"
}
