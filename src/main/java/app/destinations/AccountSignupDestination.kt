package app.destinations

import account.SignUpRoute
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navDeepLink
import dependencies.LocalProvider
import scope.ContentScope
import spec.NavDestinationBase
import spec.NoArgsDestination

public object AccountSignupDestination : NavDestinationBase(), NoArgsDestination {
  override val baseRoute: String = "account/signup"

  /**
   * There are no arguments, so the route is the bare baseRoute and the deep link only prefixes the
   * host.
   */
  override val route: String = baseRoute

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<Unit>.Content() {
    // The cast throws ClassCastException if buildDependencies returns something other than a
    // LocalProvider.
    SignUpRoute((buildDependencies() as LocalProvider).require(Function1::class, false))
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}"
  }

  override fun toString(): String = "AccountSignupDestination"
}
