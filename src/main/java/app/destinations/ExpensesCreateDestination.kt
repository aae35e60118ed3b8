package app.destinations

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
object ExpensesCreateDestination : U6.a_2(), U6.k_2<ExpensesCreateNavArgs> {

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
                // Keep this type matched with the Q6.f_2.a() calls in buildRoute and both argsFrom
                // overloads, so taskId is written and read the same way.
                type = Q6.f_2.a()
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
    override fun T6.c_2<ExpensesCreateNavArgs>.Content() {
        // The screen's callback is looked up among the navigation dependencies
        val dependencies = b() as S6.c_2
        // Erasure makes the cast to (Any?) -> Unit unchecked, so a mismatched callback fails when
        // invoked, not here.
        ProfileRoute(onNavigateBack = dependencies.e(Function1::class, false) as (Any?) -> Unit,)
    }

    /**
     * Build route for EXPENSES_CREATE.
     */
    fun buildRoute(taskId: String): U6.e_2 = U6.h_2.a("$baseRoute/" + Q6.f_2.a().s("taskId", taskId))

    /**
     * Build route for EXPENSES_CREATE.
     */
    override operator fun invoke(navArgs: ExpensesCreateNavArgs): U6.e_2 = buildRouteFromArgs(navArgs)

    /**
     * Build route for EXPENSES_CREATE.
     */
    fun buildRouteFromArgs(navArgs: ExpensesCreateNavArgs): U6.e_2 = buildRoute(
        taskId = navArgs.taskId,
    )

    /**
     * Extract arguments from Bundle with type safety.
     */
    override fun argsFrom(bundle: Bundle?) = ExpensesCreateNavArgs(
        taskId = Q6.f_2.a().l(bundle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Extract arguments from SavedStateHandle with type safety.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) = ExpensesCreateNavArgs(
        taskId = Q6.f_2.a().k(savedStateHandle, "taskId")
            ?: throw RuntimeException("'taskId' argument is mandatory, but was not present!"),
    )

    /**
     * Fixed name, independent of the taskId in use.
     */
    override fun toString(): String = "ExpensesCreateDestination"
}
