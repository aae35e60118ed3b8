/*
 * Gives composable destination content one invoke that takes a ContentScope; Normal casts that
 * scope to DestinationScope before calling its content.
 */
package app.navigation.graph

import androidx.compose.runtime.Composable
import scope.ContentScope
import scope.DestinationScope

sealed class DestinationLambda {

    @Composable
    abstract operator fun invoke(destinationScope: ContentScope)

    class Normal(private val content: @Composable (DestinationScope) -> Unit) : DestinationLambda() {
        @Composable
        override operator fun invoke(destinationScope: ContentScope) {
            content((destinationScope as DestinationScope))
        }
    }
}
