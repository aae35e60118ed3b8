/*
 * Defines the tag list destination, a route with no arguments whose web deep link reuses
 * baseRoute. Its content passes the handler from the dependency container to TagListRoute. Because
 * there are no arguments, the object itself is returned wherever a direction is needed.
 */
package app.destinations

import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as NavDirection
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec as NoArgsDestination
import com.ramcosta.composedestinations.navigation.require
import app.profileform.TagListRoute

public object TagsDestination :
    NavDestinationBase(),
    NoArgsDestination {
    override val baseRoute: String = "tags"

    /**
     * The route equals baseRoute because there are no path or query arguments to add to it.
     */
    override val route: String = baseRoute

    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink {
                    uriPattern = "https://app.tracker.example/$baseRoute"
                },
            )

    @Composable
    public override fun ContentScope<Unit>.Content() {
        TagListRoute(onEvent = buildDependencies().require())
    }

    // The destination itself serves as its direction, as it takes no arguments
    public operator fun invoke(): NavDirection = this

    /**
     * Returns the same direction as invoke(), so callers can use either form.
     */
    fun asDestination(): NavDirection = this

    override fun toString(): String = "TagsDestination"
}
