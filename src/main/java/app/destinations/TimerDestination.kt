/*
 * Describes the timer destination, which has two optional string arguments, projectId and action,
 * that travel as query parameters and are grouped into TimerNavArgs. Both arguments are declared
 * nullable with a null default, so the screen can open with neither, either or both of them.
 * argsFrom rebuilds TimerNavArgs from a Bundle or a SavedStateHandle and leaves any missing value
 * as null. invoke serializes the given values back into the same query layout, and the content
 * passes the handler from the dependency container to showTimerTaskListScreen.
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
import app.navigation2.TimerNavArgs
import app.ui.screens.showTimerTaskListScreen

public object TimerDestination :
    NavDestinationBase(),
    ArgsDestination<TimerNavArgs> {
    override val baseRoute: String = "timer"

    /**
     * Query placeholders are used instead of path segments so that either argument can be left
     * out. Their names have to match the arguments declared below.
     */
    override val route: String = "$baseRoute?projectId={projectId}&action={action}"

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("projectId") {
                    type = stringNavType
                    // Making the argument nullable with a null default is what makes it optional,
                    // so a route without this parameter still satisfies the declared argument.
                    nullable = true
                    defaultValue = null
                },
                navArgument("action") {
                    type = stringNavType
                    nullable = true
                    defaultValue = null
                },
            )

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    // There is one pattern for each combination of the optional parameters, so a
                    // link with none, one or both query values still finds a match.
                    uriPattern = "https://app.tracker.example/timer"
                },
                navDeepLink {
                    uriPattern = "https://app.tracker.example/timer?action={action}"
                },
                navDeepLink {
                    uriPattern = "https://app.tracker.example/timer?projectId={projectId}"
                },
                navDeepLink {
                    uriPattern = "https://app.tracker.example/timer?projectId={projectId}&action={action}"
                },
            )

    @Composable
    public override fun ContentScope<TimerNavArgs>.Content() {
        showTimerTaskListScreen(onEvent = buildDependencies().require())
    }

    /**
     * Unlike the mandatory-argument case, nothing is thrown here; a missing value simply becomes
     * null in TimerNavArgs.
     */
    override fun argsFrom(bundle: Bundle?): TimerNavArgs =
        TimerNavArgs(
            stringNavType.safeGet(bundle, "projectId"),
            stringNavType.safeGet(bundle, "action"),
        )

    override fun argsFrom(savedStateHandle: SavedStateHandle): TimerNavArgs =
        TimerNavArgs(
            stringNavType.get(savedStateHandle, "projectId"),
            stringNavType.get(savedStateHandle, "action"),
        )

    /**
     * Unwraps the typed arguments so that both invoke forms build the same query string.
     */
    override fun invoke(navArgs: TimerNavArgs): NavDirection = invoke(navArgs.projectId, navArgs.action)

    /**
     * Both parameters default to null, so calling TimerDestination() builds the route with no
     * project or action chosen. Each value is serialized separately under its own argument name.
     */
    public operator fun invoke(
        projectId: String? = null,
        action: String? = null,
    ): NavDirection =
        navDirection(
            "$baseRoute?projectId=${stringNavType.serializeValue(
                "projectId",
                projectId,
            )}&action=${stringNavType.serializeValue("action", action)}",
        )

    override fun toString(): String = "TimerDestination"
}
