package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navDeepLink
import dependencies.LocalProvider
import form.automationListRoute
import scope.ContentScope
import spec.NavDestinationBase
import spec.NoArgsDestination

public object AutomationDestination : NavDestinationBase(), NoArgsDestination {
  override val baseRoute: String = "automation"

  /**
   * With no arguments the route is just baseRoute. The deep-link pattern below must stay in step
   * with it.
   */
  override val route: String = baseRoute

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<Unit>.Content() {
    // The dependency is fetched by the Function1 class. The cast fails if buildDependencies is not
    // a LocalProvider.
    automationListRoute((buildDependencies() as LocalProvider).require(Function1::class, false))
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}"
  }

  override fun toString(): String = "AutomationDestination"
}
