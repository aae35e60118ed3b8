package app.destinations

import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.stringNavType

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.ExpensesCreateNavArgs
import app.ui.preview.ProfileRoute

/**
 * Destination of the expense creation screen.
 *
 * Takes a mandatory `taskId` path argument.
 */
object ExpensesCreateDestination : BaseRoute(), TypedDestinationSpec<ExpensesCreateNavArgs> {

    // Base route path without parameters
    private const val basePath = "expenses/create/"
    /**
     * route, the deep link and buildRoute all derive from this value, so editing basePath moves
     * all three at once.
     */
    override val baseRoute: String get() = basePath

    // Full route pattern with path parameters
    // Route pattern: "expenses/create//{taskId}"
    override val route = "$baseRoute/{taskId}"

    /**
     * Built anew on each read. taskId has no defaultValue, so navigation treats it as a required
     * path argument.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf<NamedNavArgument>(
            navArgument("taskId") {
                // Keep this type matched with the stringNavType calls in buildRoute and both argsFrom
                // overloads, so taskId is written and read the same way.
                type = stringNavType
            },
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf<NavDeepLink>(
            navDeepLink {
                // Matches only links that fill {taskId} in the same path position as route.
                uriPattern = "https://links.example/$baseRoute/{taskId}"
            }
        )

    @Composable
    override fun DestinationScope<ExpensesCreateNavArgs>.Content() {
        ProfileRoute(onEvent = buildDependencies().require())
    }

    /**
     * Build route for EXPENSES_CREATE.
     */
    fun buildRoute(taskId: String): Direction = Direction("$baseRoute/" + stringNavType.serializeValue("taskId", taskId))

    /**
     * Build route for EXPENSES_CREATE.
     */
    override operator fun invoke(navArgs: ExpensesCreateNavArgs): Direction = buildRouteFromArgs(navArgs)

    /**
     * Build route for EXPENSES_CREATE.
     */
    fun buildRouteFromArgs(navArgs: ExpensesCreateNavArgs): Direction = buildRoute(
        taskId = navArgs.taskId,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = ExpensesCreateNavArgs(
        taskId = stringNavType.safeGet(bundle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = ExpensesCreateNavArgs(
        taskId = stringNavType.get(savedStateHandle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Fixed name, independent of the taskId in use.
     */
    operator fun invoke(taskId: String): Direction = buildRoute(taskId)

    override fun toString(): String = "ExpensesCreateDestination"
}
