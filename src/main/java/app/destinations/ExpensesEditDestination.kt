/*
 * Registers the expense-editing screen as a typed navigation destination that carries one
 * mandatory string argument, expenseId. Callers get a Direction from createRoute,
 * createRouteFromArgs or invoke, and all of them end in createRoute. On arrival, the navigation
 * host reads the argument back through one of the two argsFrom overloads. Content then renders
 * ProfileScreen with its event handler taken from the destination's dependencies.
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
import app.navigation2.ExpensesEditNavArgs
import app.ui.preview.ProfileScreen
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

internal object ExpensesEditDestination : NavDestinationBase(), ArgsDestination<ExpensesEditNavArgs> {
    override val baseRoute: String
        get() = "expenses/edit/"

    /**
     * This is evaluated once, when the object is initialised, unlike the getters below. Its
     * placeholder name must match the key used in arguments, deepLinks and both argsFrom
     * overloads.
     */
    override val route: String = "$baseRoute/{expenseId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("expenseId") { type = stringNavType })

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{expenseId}" })

    /**
     * If the bundle is null or lacks the key, safeGet yields null, which becomes a
     * RuntimeException, so this destination cannot open without an id.
     */
    override fun argsFrom(bundle: Bundle?): ExpensesEditNavArgs = ExpensesEditNavArgs(
        expenseId = stringNavType.safeGet(bundle, "expenseId") ?: throw RuntimeException("'expenseId' argument is mandatory, but was not present!")
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): ExpensesEditNavArgs = ExpensesEditNavArgs(
        expenseId = stringNavType.get(savedStateHandle, "expenseId") ?: throw RuntimeException("'expenseId' argument is mandatory, but was not present!")
    )

    /**
     * The id goes through stringNavType, so it enters the route in the form the same nav type
     * reads back in argsFrom.
     */
    fun createRoute(expenseId: String): NavDestination = NavRouteBuilder("$baseRoute/" + stringNavType.serializeValue("expenseId", expenseId))

    override fun invoke(navArgs: ExpensesEditNavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: ExpensesEditNavArgs): NavDestination = createRoute(navArgs.expenseId)

    override fun toString(): String = "ExpensesEditDestination"

    @Composable
    override fun ContentScope<ExpensesEditNavArgs>.Content() {
        // The handler's type is inferred from onEvent's parameter and looked up in the
        // dependencies built for this scope.
        ProfileScreen(onEvent = buildDependencies().require())
    }
}
