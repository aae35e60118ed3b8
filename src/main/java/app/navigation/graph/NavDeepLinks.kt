package app.navigation.graph

import spec.NavDestination

/**
 * Returns the deep links registered for this route in [destinationsMap] followed by
 * the destination's own deep links, or only the latter if none are registered.
 */
internal fun NavDestination.resolveDeepLinks(destinationsMap: DestinationsMap?): List<Any> {
    // A null map and a route with no entry both fall back to the destination's own links.
    val deepLinks = destinationsMap?.getDeepLinks(route)
    return if (deepLinks != null) deepLinks + this.deepLinks else this.deepLinks
}
