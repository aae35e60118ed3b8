/*
 * Registers a screen with no navigation arguments at the fixed route account/login. It renders
 * LoginRoute with an onEvent handler pulled from the dependencies built for this destination, and
 * an https deep link built from the same base route opens it too.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.account.LoginRoute
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination

object AccountLoginDestination : NavDestinationBase(), NoArgsDestination {
  override val baseRoute: String = "account/login"

  override val route: String = baseRoute

  @Composable
  override fun ContentScope<Unit>.Content() {
      // The type that require looks up is inferred from LoginRoute's onEvent parameter.
      LoginRoute(onEvent = buildDependencies().require())
  }

  override val deepLinks: List<NavDeepLink>
    get() = listOf(navDeepLink {
      // Reading baseRoute here keeps the link path and the in-app route identical, so changing one
      // string moves both.
      uriPattern = "https://app.hourtrack.example/${AccountLoginDestination.baseRoute}"
    })
  override fun toString(): String = "AccountLoginDestination"
}
