/*
 * Defines a navigation destination that opens an edit screen for one automation, identified by a
 * required automationId string in the path. The route template and the deep-link pattern both
 * append "/{automationId}" to baseRoute. createRoute builds a concrete route of the same shape.
 * The two argsFrom overloads read the id back from a Bundle or a SavedStateHandle into
 * AutomationsEditArgs.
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
import app.navigation2.AutomationsEditArgs
import app.ui.form.ProjectEditRoute

public object AutomationsEditDestination : NavDestinationBase(),
    ArgsDestination<AutomationsEditArgs> {
  public override val baseRoute: String = "automations/edit/"

  /**
   * The placeholder name has to match the one in arguments, deepLinks and argsFrom; renaming only
   * one of them leaves the value unread, and argsFrom then throws.
   */
  public override val route: String = "$baseRoute/{automationId}"

  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("automationId") {
        type = stringNavType
      }
    )

  public override val deepLinks: List<NavDeepLink>
    get() = listOf(
      navDeepLink {
        uriPattern = "https://app.worklog.example/$baseRoute/{automationId}"
      }
    )

  @Composable
  public override fun ContentScope<AutomationsEditArgs>.Content() {
      // require() is reified, so the dependency type is inferred from ProjectEditRoute's onEvent
      // parameter, and an object of that type must be among the destination dependencies.
      ProjectEditRoute(onEvent = buildDependencies().require())
  }

  public override fun argsFrom(bundle: Bundle?): AutomationsEditArgs {
    // The argument has no default and is not nullable, so a missing key throws instead of
    // producing an empty id.
    val automationId = stringNavType.safeGet(bundle, "automationId")
        ?: throw RuntimeException("'automationId' argument is mandatory, but was not present!")
    return AutomationsEditArgs(automationId)
  }

  public override fun argsFrom(savedStateHandle: SavedStateHandle): AutomationsEditArgs {
    // Applies the same rule as the Bundle path, for code that reads the arguments from saved
    // state.
    val automationId = stringNavType.get(savedStateHandle, "automationId")
        ?: throw RuntimeException("'automationId' argument is mandatory, but was not present!")
    return AutomationsEditArgs(automationId)
  }

  /**
   * Mirrors route: for "42" the result is baseRoute, then "/", then the serialized "42", which the
   * navigator matches against "{automationId}".
   */
  public fun createRoute(automationId: String): NavDestination =
      NavRouteBuilder(baseRoute + "/" + stringNavType.serializeValue("automationId",
      automationId))

  public override fun invoke(navArgs: AutomationsEditArgs): NavDestination =
      createRoute(navArgs.automationId)

  public override fun toString(): String = "AutomationsEditDestination"
}
