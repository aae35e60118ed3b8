/*
 * Declares the automation list as a navigation destination without arguments. Its route and its
 * https deep link share one path, so opening the link or navigating in the app shows the same
 * screen.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navDeepLink
import app.ui.form.AutomationListScreen
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination

public object AutomationDestination : NavDestinationBase(), NoArgsDestination {
  override val baseRoute: String = "automation"

  override val route: String = baseRoute

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<Unit>.Content() {
      // The onEvent value is looked up by its expected type in the dependencies built for this
      // destination, not passed in by the caller.
      AutomationListScreen(onEvent = buildDependencies().require())
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}"
  }

  override fun toString(): String = "AutomationDestination"
}
