package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation.ArgsDestination
import app.navigation.ContentScope
import app.navigation.NavDestinationBase
import app.navigation.NavDirection
import app.navigation.StringNavTypeHolder
import app.navigation.navDirection
import app.navigation.require
import app.navigation2.TimerNavArgs
import app.ui.screens.showTimerTaskListScreen

/**
 * Both arguments are optional query parameters, so the screen opens with neither, either or both.
 */
public object TimerDestination :
    NavDestinationBase(),
    ArgsDestination<TimerNavArgs> {
    override val baseRoute: String = "timer"

    /**
     * Query-style placeholders let either value be left out, unlike a path segment.
     */
    override val route: String = "$baseRoute?projectId={projectId}&action={action}"

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("projectId") {
                    type = StringNavTypeHolder.navType()
                    // Nullable with a null default: an absent parameter reads back as null rather
                    // than failing the navigation.
                    nullable = true
                    defaultValue = null
                },
                navArgument("action") {
                    type = StringNavTypeHolder.navType()
                    nullable = true
                    defaultValue = null
                },
            )

    /**
     * There is one pattern for each combination of parameters, so a link carrying only action or
     * only projectId still matches.
     */
    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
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
    public override fun ContentScope.Content() {
        // Only the nav controller reaches the screen. The arguments are not passed here.
        showTimerTaskListScreen(navController = buildDependencies().require())
    }

    /**
     * No checks here: either value may be null, and both are passed on as they are.
     */
    override fun argsFrom(bundle: Bundle?): TimerNavArgs =
        TimerNavArgs(
            StringNavTypeHolder.navType().get(bundle, "projectId"),
            StringNavTypeHolder.navType().get(bundle, "action"),
        )

    override fun argsFrom(savedStateHandle: SavedStateHandle): TimerNavArgs =
        TimerNavArgs(
            StringNavTypeHolder.navType().get(savedStateHandle, "projectId"),
            StringNavTypeHolder.navType().get(savedStateHandle, "action"),
        )

    /**
     * Forwards to the parameter overload, so building a direction from args and from raw values
     * gives the same route.
     */
    override fun invoke(navArgs: TimerNavArgs): NavDirection = invoke(navArgs.projectId, navArgs.action)

    /**
     * Both keys are always written, null or not. How a null value is encoded is left to the nav
     * type's serialize.
     */
    public operator fun invoke(
        projectId: String? = null,
        action: String? = null,
    ): NavDirection =
        navDirection(
            "$baseRoute?projectId=${StringNavTypeHolder.navType().serialize(
                "projectId",
                projectId,
            )}&action=${StringNavTypeHolder.navType().serialize("action", action)}",
        )

    override fun toString(): String = "TimerDestination"
}
