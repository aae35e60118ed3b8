/*
 * Collects destination content by route and passes it to a DestinationsMap in build; nothing here
 * fills the animation or deep-link maps, so they reach the map empty.
 */
package app.navigation.graph

import spec.Destination
import spec.NavEngine
import spec.NavType

internal class DestinationsBuilder(val engineType: NavEngine.Type) {

    private val lambdas = mutableMapOf<String, DestinationLambda>()
    private val animations = mutableMapOf<String, NavType.Animation>()
    private val deepLinks = mutableMapOf<String, List<Any>>()

    fun register(
        lambda: DestinationLambda,
        destination: Destination
    ) {
        // Registering the same route twice keeps only the last lambda.
        lambdas[destination.route] = lambda
    }

    fun build(): DestinationsMap = DestinationsMap(lambdas, animations, deepLinks)
}
