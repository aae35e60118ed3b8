/*
 * Read-only lookup by route over the content, animation and deep-link maps from
 * DestinationsBuilder; each getter returns null when the route has no entry.
 */
package app.navigation.graph

import spec.NavType

internal class DestinationsMap(
    private val map: Map<String, DestinationLambda>,
    private val animations: Map<String, NavType.Animation>,
    private val deepLinks: Map<String, List<Any>>
) {
    fun getDestination(route: String): DestinationLambda? = map[route]

    fun getAnimation(route: String): NavType.Animation? = animations[route]

    fun getDeepLinks(route: String): List<Any>? = deepLinks[route]
}
