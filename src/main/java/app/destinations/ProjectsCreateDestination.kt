/*
 * Registers the project creation screen as a navigation destination with one optional boolean
 * query argument, resultRequest. The argument is nullable and defaults to false, so the plain path
 * without a query, or a deep link without the parameter, still resolves. argsFrom reads the flag
 * back from a Bundle or a SavedStateHandle. The invoke, direction and createRoute entry points all
 * funnel into createRoute, which builds the query string.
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
import app.navigation2.ProjectCreateNavArgs
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import app.projects.Screen
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder

public object ProjectsCreateDestination : NavDestinationBase(),
    ArgsDestination<ProjectCreateNavArgs> {
  override val baseRoute: String = "projects/create/"

  /**
   * The argument is a query parameter rather than a path segment, which is what allows it to be
   * left out.
   */
  override val route: String = "${baseRoute}?resultRequest={resultRequest}"

  override val arguments: List<NamedNavArgument> get() = listOf(
    navArgument("resultRequest") {configureArgument(this) },
  )

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<ProjectCreateNavArgs>.Content() {
      Screen(onEvent = buildDependencies().require())
  }

  /**
   * Nullable with a default of false: a missing parameter yields false, while an explicit null can
   * still be passed.
   */
  private fun configureArgument(builder: NavArgumentBuilder) {
    builder.type = booleanNavType
    builder.nullable = true
    builder.defaultValue = false
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}?resultRequest={resultRequest}"
  }

  /**
   * No exception is thrown when the value is absent; whatever the nav type returns, including
   * null, goes into the args.
   */
  override fun argsFrom(bundle: Bundle?): ProjectCreateNavArgs = ProjectCreateNavArgs(
    (booleanNavType.safeGet(bundle, "resultRequest") ?: null),
    )

  override fun argsFrom(savedStateHandle: SavedStateHandle): ProjectCreateNavArgs =
      ProjectCreateNavArgs(
        (booleanNavType.get(savedStateHandle, "resultRequest") ?: null),
  )

  public override operator fun invoke(navArgs: ProjectCreateNavArgs): NavDestination = createRoute(
      resultRequest = navArgs.resultRequest, )

  /**
   * For example, createRoute(true) appends the serialized form of true after "?resultRequest=" on
   * "projects/create/".
   */
  public fun createRoute(resultRequest: Boolean? = false): NavDestination = NavRouteBuilder(
    route = "${baseRoute}?resultRequest=${booleanNavType.serializeValue(resultRequest)}",
  )

  operator fun invoke(resultRequest: Boolean? = false): NavDestination = createRoute(resultRequest)

  /**
   * Same as invoke but without a default, so callers must state the flag.
   */
  fun direction(resultRequest: Boolean?): NavDestination = createRoute(resultRequest)

  override fun toString(): String = "ProjectsCreateDestination"
}
