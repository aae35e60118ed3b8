package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.RatesEditNavArgs
import app.ratelist.ProfileRoute
import navargs.StringNavTypeHolder
import routing.ArgsDestination
import routing.NavDestination
import routing.NavDestinationBase
import routing.NavRouteBuilder
import scope.ContentScope

internal object RatesEditDestination : NavDestinationBase(), ArgsDestination<RatesEditNavArgs> {
    override val baseRoute: String
        get() = "rates/edit/"

    /**
     * Route, deep link and createRoute share the "$baseRoute/" prefix, so a built route matches
     * both patterns; change them together.
     */
    override val route: String = "$baseRoute/{rateId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("rateId") { type = StringNavTypeHolder.navType() })

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "https://app.worklog.example/$baseRoute/{rateId}" })

    /**
     * Throws when rateId is absent; there is no default.
     */
    override fun argsFrom(bundle: Bundle?): RatesEditNavArgs = RatesEditNavArgs(
        rateId = StringNavTypeHolder.navType().getFromBundle(bundle, "rateId") ?: throw RuntimeException("'rateId' argument is mandatory, but was not present!")
    )

    /**
     * Same rule when restoring from SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): RatesEditNavArgs = RatesEditNavArgs(
        rateId = StringNavTypeHolder.navType().getFromSavedState(savedStateHandle, "rateId") ?: throw RuntimeException("'rateId' argument is mandatory, but was not present!")
    )

    /**
     * The "rateId" key given here must match the route placeholder and the key both argsFrom
     * overloads read.
     */
    fun createRoute(rateId: String): NavDestination = NavRouteBuilder.build("$baseRoute/" + StringNavTypeHolder.navType().toRouteSegment("rateId", rateId))

    /**
     * invoke and createRouteFromArgs both reduce to createRoute.
     */
    override fun invoke(navArgs: RatesEditNavArgs): NavDestination = createRouteFromArgs(navArgs)

    fun createRouteFromArgs(navArgs: RatesEditNavArgs): NavDestination = createRoute(navArgs.rateId)

    override fun toString(): String = "RatesEditDestination"

    @Composable
    override fun ContentScope.Content() {
                // the screen's callback is taken from the host's dependencies
                ProfileRoute(goBack = localProvider().resolve(Function1::class, false) as Function1<Any?, Unit>)
}
}
