/*
 * Registers the automation creation screen, which renders the project form entry composable, as a
 * navigation destination with no arguments. Because the route carries nothing, the object itself
 * serves as the direction to navigate to.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navDeepLink
import app.ui.form.ProjectFormEntry
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination

public object AutomationsCreateDestination : NavDestinationBase(), NoArgsDestination {
  /**
   * The trailing slash is part of the path, so both the route and the deep link end in a slash.
   */
  override val baseRoute: String = "automations/create/"

  override val route: String = baseRoute

  override val deepLinks: List<NavDeepLink> get() = listOf(
    navDeepLink { deepLinkBlock(this) },
  )

  @Composable
  override fun ContentScope<Unit>.Content() {
      ProjectFormEntry(onEvent = buildDependencies().require())
  }

  private fun deepLinkBlock(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = "https://portal.hourlog.example/${baseRoute}"
  }

  /**
   * Lets callers write AutomationsCreateDestination() to get a direction, which matches the call
   * style of destinations that take arguments.
   */
  public operator fun invoke(): NavDestination = this

  override fun toString(): String = "AutomationsCreateDestination"
}
