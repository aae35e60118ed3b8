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
import dependencies.LocalProvider
import navargs.PausesEditNavArgs
import navtypes.StringNavTypeHolder
import pause.EntryRoute
import scope.ContentScope
import spec.ArgsDestination
import spec.NavDestination
import spec.NavDestinationBase
import spec.NavRouteBuilder

public object PausesEditDestination : NavDestinationBase(), ArgsDestination<PausesEditNavArgs> {
  override val baseRoute: String = "pauses/edit/"

  /**
   * The placeholder name must match the argument declared below and the key read in argsFrom.
   * createRoute fills this same slot after baseRoute.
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
    // The cast throws ClassCastException if buildDependencies returns anything other than a
    // LocalProvider.
    EntryRoute((buildDependencies() as LocalProvider).require(Function1::class, false))
  }

  private fun navArgumentBlock(builder: NavArgumentBuilder) {
    builder.type = StringNavTypeHolder.navType()
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}/{pauseId}"
  }

  /**
   * A missing pauseId throws instead of producing args, so this screen cannot open without one.
   * The SavedStateHandle overload keeps the same rule.
   */
  override fun argsFrom(bundle: Bundle?): PausesEditNavArgs = PausesEditNavArgs(
    (StringNavTypeHolder.navType().get(bundle, "pauseId")
      ?: throw kotlin.RuntimeException("'pauseId' argument is mandatory, but was not present!")),
    )

  override fun argsFrom(savedStateHandle: SavedStateHandle): PausesEditNavArgs = PausesEditNavArgs(
        (StringNavTypeHolder.navType().get(savedStateHandle, "pauseId")
          ?: throw kotlin.RuntimeException("'pauseId' argument is mandatory, but was not present!")
        ),
  )

  public override operator fun invoke(navArgs: PausesEditNavArgs): NavDestination = createRoute(pauseId =
      navArgs.pauseId
    )

  /**
   * Builds the concrete route by serializing pauseId into the position of the route placeholder.
   */
  public fun createRoute(pauseId: String): NavDestination = NavRouteBuilder(
    route = "${baseRoute}/${StringNavTypeHolder.navType().serializeValue("pauseId",
        pauseId, )}",
  )

  override fun toString(): String = "PausesEditDestination"
}
