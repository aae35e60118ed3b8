package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.ContentScope
import app.navigation.NavDestinationBase
import app.navigation.NoArgsDestination
import app.projects.ProjectListScreen

public object ProjectsDestination : NavDestinationBase(), NoArgsDestination {
  public override val baseRoute: String = "projects"

  public override val route: String = baseRoute

  /**
   * A getter, so a new list is built on each read. The link path reuses baseRoute, so it follows
   * any change to the route.
   */
  public override val deepLinks: List<NavDeepLink>
    get() = listOf(
      navDeepLink {
        uriPattern = "https://app.worklog.example/$baseRoute"
      }
    )

  @Composable
  public override fun ContentScope.Content() {
    ProjectListScreen(provider.resolve<(Unit) -> Unit>())
  }

  public override fun toString(): String = "ProjectsDestination"
}
