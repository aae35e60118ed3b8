package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.ContentScope
import app.navigation.NavDestinationBase
import app.navigation.NavDirection
import app.navigation.NoArgsDestination
import app.navigation.require
import app.profileform.TeamSettingsEntry

/**
 * This destination takes no arguments, so route equals baseRoute and the object can serve directly
 * as a NavDirection.
 */
public object TagsCreateDestination :
    NavDestinationBase(),
    NoArgsDestination {
    override val baseRoute: String = "tags/create/"

    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    // The pattern repeats baseRoute verbatim, including its trailing slash.
                    // Editing baseRoute changes the public URI as well.
                    uriPattern = "https://app.tracker.example/$baseRoute"
                },
            )

    @Composable
    public override fun ContentScope.Content() {
        // Only the resolved dependencies reach the screen. No argument is read from the back stack
        // entry.
        TeamSettingsEntry(buildDependencies().require())
    }

    // The destination itself serves as its direction, as it takes no arguments
    public operator fun invoke(): NavDirection = this

    override fun toString(): String = "TagsCreateDestination"
}
