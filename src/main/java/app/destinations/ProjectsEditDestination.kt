/*
 * Defines the edit destination for a single project, identified by a required projectId string
 * carried in the path. Navigation matches the route against that id, and argsFrom restores it from
 * a Bundle or SavedStateHandle as ProjectNavArgs. createRoute and both invoke overloads produce a
 * concrete route, from either the args object or a bare id.
 */
package app.destinations

import com.ramcosta.composedestinations.navigation.require
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import app.navigation2.ProjectNavArgs
import app.projects.ProfileRoute

public object ProjectsEditDestination : NavDestinationBase(), ArgsDestination<ProjectNavArgs> {
  public override val baseRoute: String = "projects/edit/"

  public override val route: String = "$baseRoute/{projectId}"

  /**
   * A getter, so the list is built anew on each read; projectId has no default and is not
   * nullable, so every route must carry it.
   */
  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("projectId") {
        type = stringNavType
      }
    )

  public override val deepLinks: List<NavDeepLink>
    get() = listOf(
      navDeepLink {
        uriPattern = "https://app.worklog.example/$baseRoute/{projectId}"
      }
    )

  @Composable
  public override fun ContentScope<ProjectNavArgs>.Content() {
      // The handler type is inferred from ProjectEditRoute's onEvent parameter, and an object of
      // that type must be supplied as a destination dependency.
      ProfileRoute(onEvent = buildDependencies().require())
  }

  public override fun argsFrom(bundle: Bundle?): ProjectNavArgs {
    // safeGet accepts a null bundle, but without a projectId the call throws before ProjectNavArgs
    // is built.
    val projectId = stringNavType.safeGet(bundle, "projectId")
        ?: throw RuntimeException("'projectId' argument is mandatory, but was not present!")
    return ProjectNavArgs(projectId)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle): ProjectNavArgs {
    val projectId = stringNavType.get(savedStateHandle, "projectId")
        ?: throw RuntimeException("'projectId' argument is mandatory, but was not present!")
    return ProjectNavArgs(projectId)
  }

  /**
   * Example: createRoute("7") gives baseRoute, "/" and the serialized "7", matching the
   * "{projectId}" slot in route.
   */
  public fun createRoute(projectId: String): NavDestination =
      NavRouteBuilder(baseRoute + "/" + stringNavType.serializeValue("projectId", projectId))

  public override fun invoke(navArgs: ProjectNavArgs): NavDestination = createRoute(navArgs.projectId)

  /**
   * Lets callers write ProjectsEditDestination(id) without wrapping the id in ProjectNavArgs; it
   * yields the same route as the navArgs overload.
   */
  operator fun invoke(projectId: String): NavDestination = createRoute(projectId)

  public override fun toString(): String = "ProjectsEditDestination"
}
