/*
 * Registers the sign-up screen as a navigation destination without arguments, reachable both
 * through the in-app route and through an https deep link built from the same path. Its Content
 * renders the sign-up route and hands it an onEvent handler resolved from the destination's
 * dependencies.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import app.account.SignUpRoute
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination

public object AccountSignupDestination : NavDestinationBase(), NoArgsDestination {
  override val baseRoute: String = "account/signup"

  override val route: String = baseRoute

  /**
   * This is a getter, so each read builds a fresh list holding one deep link.
   */
  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<Unit>.Content() {
      SignUpRoute(onEvent = buildDependencies().require())
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}"
  }

  override fun toString(): String = "AccountSignupDestination"
}
