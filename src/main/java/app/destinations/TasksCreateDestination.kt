/*
 * Defines a task-creation destination whose five inputs travel as query parameters, all optional
 * for the caller. Each parameter is listed in arguments with a default, and the route and
 * deep-link templates carry the same query string. createRoute serializes the chosen values in
 * that same order, and the argsFrom overloads rebuild TaskCreateNavArgs from a Bundle or
 * SavedStateHandle. Start and end times default to the current minute from
 * DateTimeHelper.formatToMinute, evaluated each time the arguments list or createRoute is used.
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
import app.core.DateTimeHelper
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import app.navigation2.TaskCreateNavArgs
import app.projectform.entryFormScreen

public object TasksCreateDestination : NavDestinationBase(),
    ArgsDestination<TaskCreateNavArgs> {
  public override val baseRoute: String = "tasks/create/"

  /**
   * The query form lets each parameter be left out; the names here must match arguments,
   * createRoute and argsFrom exactly.
   */
  public override val route: String =
      "$baseRoute?projectId={projectId}&startDateTime={startDateTime}&endDateTime={endDateTime}&phoneNumber={phoneNumber}&type={type}"

  /**
   * A getter, so the list and its time defaults are rebuilt on every read; two reads a minute
   * apart can carry different defaults.
   */
  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("projectId") {
        type = stringNavType
        // Only projectId may be null, meaning no project is preselected; the other four rely on
        // defaults instead.
        nullable = true
        defaultValue = null
      },
      navArgument("startDateTime") {
        type = stringNavType
        // Evaluated when arguments is read, so the default is the time at that moment.
        defaultValue = DateTimeHelper.formatToMinute()
      },
      navArgument("endDateTime") {
        type = stringNavType
        defaultValue = DateTimeHelper.formatToMinute()
      },
      navArgument("phoneNumber") {
        type = stringNavType
        defaultValue = ""
      },
      navArgument("type") {
        type = intNavType
        defaultValue = 0
      }
    )

  public override val deepLinks: List<NavDeepLink>
    get() = listOf(
      navDeepLink {
        // The deep link repeats route's query string, so an external link can set any subset of
        // the five values.
        uriPattern =
            "https://app.worklog.example/$baseRoute?projectId={projectId}&startDateTime={startDateTime}&endDateTime={endDateTime}&phoneNumber={phoneNumber}&type={type}"
      }
    )

  @Composable
  public override fun ContentScope<TaskCreateNavArgs>.Content() {
      entryFormScreen(onEvent = buildDependencies().require())
  }

  public override fun argsFrom(bundle: Bundle?): TaskCreateNavArgs {
    // projectId is read without a fallback, so a missing or null value passes through as null.
    val projectId = stringNavType.safeGet(bundle, "projectId")
    // Every other argument has a default, so these throws are reached only when the bundle lacks
    // the key entirely.
    val startDateTime = stringNavType.safeGet(bundle, "startDateTime")
        ?: throw RuntimeException("'startDateTime' argument is not mandatory and not nullable but was not present!")
    val endDateTime = stringNavType.safeGet(bundle, "endDateTime")
        ?: throw RuntimeException("'endDateTime' argument is not mandatory and not nullable but was not present!")
    val phoneNumber = stringNavType.safeGet(bundle, "phoneNumber")
        ?: throw RuntimeException("'phoneNumber' argument is not mandatory and not nullable but was not present!")
    val type = intNavType.safeGet(bundle, "type")
        ?: throw RuntimeException("'type' argument is not mandatory and not nullable but was not present!")
    return TaskCreateNavArgs(projectId, startDateTime, endDateTime, phoneNumber, type)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle): TaskCreateNavArgs {
    // Same rules as the Bundle overload: a null projectId is accepted, and any other missing key
    // throws.
    val projectId = stringNavType.get(savedStateHandle, "projectId")
    val startDateTime = stringNavType.get(savedStateHandle, "startDateTime")
        ?: throw RuntimeException("'startDateTime' argument is not mandatory and not nullable but was not present!")
    val endDateTime = stringNavType.get(savedStateHandle, "endDateTime")
        ?: throw RuntimeException("'endDateTime' argument is not mandatory and not nullable but was not present!")
    val phoneNumber = stringNavType.get(savedStateHandle, "phoneNumber")
        ?: throw RuntimeException("'phoneNumber' argument is not mandatory and not nullable but was not present!")
    val type = intNavType.get(savedStateHandle, "type")
        ?: throw RuntimeException("'type' argument is not mandatory and not nullable but was not present!")
    return TaskCreateNavArgs(projectId, startDateTime, endDateTime, phoneNumber, type)
  }

  /**
   * Example: createRoute(type = 2) yields baseRoute, "?projectId=" with the serialized null, both
   * times set to the current minute, the serialized empty phone number, and finally "&type=2"; the
   * int serializer takes only the value, while the string serializer also takes the argument name.
   */
  public fun createRoute(
    projectId: String? = null,
    startDateTime: String = DateTimeHelper.formatToMinute(),
    endDateTime: String = DateTimeHelper.formatToMinute(),
    phoneNumber: String = "",
    type: Int = 0,
  ): NavDestination =
      NavRouteBuilder(baseRoute + "?projectId=" + stringNavType.serializeValue("projectId",
      projectId) + "&startDateTime=" + stringNavType.serializeValue("startDateTime",
      startDateTime) + "&endDateTime=" + stringNavType.serializeValue("endDateTime",
      endDateTime) + "&phoneNumber=" + stringNavType.serializeValue("phoneNumber", phoneNumber) +
      "&type=" + intNavType.serializeValue(type))

  /**
   * Passes all five fields in declaration order, so the route round-trips whatever argsFrom
   * produced.
   */
  public override fun invoke(navArgs: TaskCreateNavArgs): NavDestination =
      createRoute(navArgs.projectId, navArgs.startDateTime, navArgs.endDateTime,
      navArgs.phoneNumber, navArgs.type)

  /**
   * With no argument the call resolves here, so TasksCreateDestination() opens the form with every
   * default.
   */
  operator fun invoke(projectId: String? = null): NavDestination = createRoute(projectId)

  /**
   * Sets only the type; the other values fall back to createRoute's defaults.
   */
  operator fun invoke(type: Int): NavDestination = createRoute(type = type)

  public override fun toString(): String = "TasksCreateDestination"
}
