/*
 * Describes a destination with one mandatory string argument, taskId, which travels as a path
 * segment and is wrapped in a WifiViewModel as the typed arguments. Those arguments are read back
 * from either a Bundle or a SavedStateHandle, and both paths throw a RuntimeException when taskId
 * is missing. A direction is built by serializing taskId through stringNavType and appending it to
 * baseRoute. The content passes the handler from the dependency container to ProfileScreen.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavDirection
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.Direction as navDirection
import com.ramcosta.composedestinations.navigation.require
import app.navigation2.WifiViewModel
import app.notes.list.ProfileScreen

public object NotesCreateDestination :
    NavDestinationBase(),
    ArgsDestination<WifiViewModel> {
    override val baseRoute: String = "notes/create/"

    /**
     * The {taskId} placeholder has to match the argument name declared below and the name in the
     * deep-link pattern, or the value is never extracted.
     */
    override val route: String = "$baseRoute/{taskId}"

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("taskId") {
                    type = stringNavType
                },
            )

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    uriPattern = "https://app.tracker.example/$baseRoute/{taskId}"
                },
            )

    @Composable
    public override fun ContentScope<WifiViewModel>.Content() {
        ProfileScreen(onEvent = buildDependencies().require())
    }

    /**
     * safeGet returns null for a missing value, and the elvis operator turns that null into the
     * mandatory-argument exception.
     */
    override fun argsFrom(bundle: Bundle?): WifiViewModel =
        WifiViewModel(
            stringNavType.safeGet(bundle, "taskId")
                ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
        )

    /**
     * Reads from the SavedStateHandle under the same key with the same failure rule, so both
     * restore paths behave alike.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): WifiViewModel =
        WifiViewModel(
            stringNavType.get(savedStateHandle, "taskId")
                ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
        )

    /**
     * Unwraps the typed arguments so that both invoke forms build the same route string.
     */
    override fun invoke(navArgs: WifiViewModel): NavDirection = invoke(navArgs.taskId)

    public operator fun invoke(taskId: String): NavDirection =
        navDirection("$baseRoute/${stringNavType.serializeValue("taskId", taskId)}")

    fun createRoute(taskId: String): NavDirection = invoke(taskId)

    override fun toString(): String = "NotesCreateDestination"
}
