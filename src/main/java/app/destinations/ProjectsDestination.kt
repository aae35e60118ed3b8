/*
 * Registers the project list as a destination with no arguments. Its route is just baseRoute, and
 * the same path is also reachable through a deep link. Its content takes its event handler from
 * the destination dependencies.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import app.projects.ProjectListScreen

public object ProjectsDestination : NavDestinationBase(), NoArgsDestination {
  public override val baseRoute: String = "projects"

  public override val route: String = baseRoute

  public override val deepLinks: List<NavDeepLink>
    get() = listOf(
      navDeepLink {
        uriPattern = "https://app.worklog.example/$baseRoute"
      }
    )

  @Composable
  public override fun ContentScope<Unit>.Content() {
      // The handler type is inferred from ProjectListScreen's onEvent parameter and must be
      // supplied as a destination dependency.
      ProjectListScreen(onEvent = buildDependencies().require())
  }

  public override fun toString(): String = "ProjectsDestination"
}
