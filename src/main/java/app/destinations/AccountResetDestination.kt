/*
 * Registers the argument-free password reset screen at account/reset. It renders
 * ResetPasswordRoute with an event handler taken from this destination's built dependencies, and
 * it exposes an https deep link whose path is the same base route.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.account.ResetPasswordRoute
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination

object AccountResetDestination : NavDestinationBase(), NoArgsDestination {
  override val baseRoute: String = "account/reset"

  /**
   * Having no arguments means the route needs no placeholders, and the content scope is typed with
   * Unit.
   */
  override val route: String = baseRoute

  @Composable
  override fun ContentScope<Unit>.Content() {
      ResetPasswordRoute(onEvent = buildDependencies().require())
  }

  override val deepLinks: List<NavDeepLink>
    get() = listOf(navDeepLink {
      // Interpolating baseRoute ties the link path to the route, so renaming the route also
      // renames the link.
      uriPattern = "https://app.hourtrack.example/${AccountResetDestination.baseRoute}"
    })
  override fun toString(): String = "AccountResetDestination"
}
