/*
 * Describes the rate-editing destination, which needs one string argument, rateId, and shows
 * ProfileRoute. Outgoing navigation runs from invoke through createRouteFromArgs to createRoute,
 * which appends the serialized id to the base route. Incoming navigation goes the other way
 * through argsFrom, from either a Bundle or a SavedStateHandle. Both argsFrom overloads throw when
 * the id is absent.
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
import app.navigation2.RatesEditNavArgs
import app.ratelist.ProfileRoute
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavRouteBuilder
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope

internal object RatesEditDestination : NavDestinationBase(), ArgsDestination<RatesEditNavArgs> {
    override val baseRoute: String
        get() = "rates/edit/"

    override val route: String = "$baseRoute/{rateId}"

    /**
     * The string nav type makes the library parse the path segment into a String. It must agree
     * with the stringNavType used in argsFrom and createRoute.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("rateId") { type = stringNavType })

    /**
     * The pattern reuses baseRoute and the same placeholder, so an incoming link is decoded into
     * the same rateId argument as in-app navigation.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{rateId}" })

    override fun argsFrom(bundle: Bundle?): RatesEditNavArgs = RatesEditNavArgs(
        rateId = stringNavType.safeGet(bundle, "rateId") ?: throw RuntimeException("'rateId' argument is mandatory, but was not present!")
    )

    /**
     * This reads the same key as the Bundle overload, and a missing value throws the same
     * RuntimeException.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): RatesEditNavArgs = RatesEditNavArgs(
        rateId = stringNavType.get(savedStateHandle, "rateId") ?: throw RuntimeException("'rateId' argument is mandatory, but was not present!")
    )

    fun createRoute(rateId: String): NavDestination = NavRouteBuilder("$baseRoute/" + stringNavType.serializeValue("rateId", rateId))

    override fun invoke(navArgs: RatesEditNavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: RatesEditNavArgs): NavDestination = createRoute(navArgs.rateId)

    override fun toString(): String = "RatesEditDestination"

    @Composable
    override fun ContentScope<RatesEditNavArgs>.Content() {
        ProfileRoute(onEvent = buildDependencies().require())
    }
}
