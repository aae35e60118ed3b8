/*
 * Describes the pause-editing screen as a navigation destination that takes one required string
 * argument, pauseId, carried as a path segment. The same path pattern appears in three places: the
 * route, the deep link and createRoute, so a change to the path must be made in all three. On
 * arrival, argsFrom rebuilds PausesEditNavArgs from a Bundle or a SavedStateHandle and fails if
 * the id is missing. In the other direction, invoke and createRoute turn an id into a concrete
 * route.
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
import app.navigation2.PausesEditNavArgs
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import app.ui.pause.EntryRoute
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder

public object PausesEditDestination : NavDestinationBase(), ArgsDestination<PausesEditNavArgs> {
  override val baseRoute: String = "pauses/edit/"

  /**
   * The {pauseId} placeholder must match the argument name declared below and the key read in
   * argsFrom.
   */
  override val route: String = "${baseRoute}/{pauseId}"

  override val arguments: List<NamedNavArgument> get() = listOf(
    navArgument("pauseId") {navArgumentBlock(this) },
  )

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<PausesEditNavArgs>.Content() {
      EntryRoute(onEvent = buildDependencies().require())
  }

  private fun navArgumentBlock(builder: NavArgumentBuilder) {
    builder.type = stringNavType
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}/{pauseId}"
  }

  /**
   * Throws a RuntimeException rather than returning partial arguments, because the id has no
   * default.
   */
  override fun argsFrom(bundle: Bundle?): PausesEditNavArgs = PausesEditNavArgs(
    (stringNavType.safeGet(bundle, "pauseId")
      ?: throw kotlin.RuntimeException("'pauseId' argument is mandatory, but was not present!")),
    )

  override fun argsFrom(savedStateHandle: SavedStateHandle): PausesEditNavArgs = PausesEditNavArgs(
        (stringNavType.get(savedStateHandle, "pauseId")
          ?: throw kotlin.RuntimeException("'pauseId' argument is mandatory, but was not present!")
        ),
  )

  public override operator fun invoke(navArgs: PausesEditNavArgs): NavDestination = createRoute(pauseId =
      navArgs.pauseId
    )

  /**
   * Builds the concrete route from baseRoute, a slash and the id as serialized by the string nav
   * type, which is the form that the route placeholder is matched against.
   */
  public fun createRoute(pauseId: String): NavDestination = NavRouteBuilder(
    route = "${baseRoute}/${stringNavType.serializeValue("pauseId",
        pauseId, )}",
  )

  override fun toString(): String = "PausesEditDestination"
}
