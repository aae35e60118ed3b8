/*
 * Builds scrollable states from a function that takes a scroll delta and returns the part it
 * consumed.
 */
package gestures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

fun ScrollableState(
    consumeScrollDelta: (Float) -> Float
): ScrollableState = DefaultScrollableState(consumeScrollDelta)

@Composable
fun rememberScrollableState(consumeScrollDelta: (Float) -> Float): ScrollableState {
    val scrollLogic = rememberUpdatedState(consumeScrollDelta)
    // The state is remembered once, yet each call reads the latest lambda.
    return remember { ScrollableState { scrollLogic.value.invoke(it) } }
}
