package app.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Determines whether the list is currently scrolling upwards.
 *
 * Keeps track of the previous index/offset tuple to infer direction. The value remains cached
 * until the user scrolls further.
 *
 * @receiver State describing the current scroll position.
 * @return `true` when the user is scrolling toward the top of the list.
 */
@Composable
fun LazyListState.isScrollingUp(): Boolean {
    // Keyed on this list state, so a different LazyListState starts from fresh baselines.
    var previousIndex by remember(this) { mutableIntStateOf(firstVisibleItemIndex) }
    var previousScrollOffset by remember(this) { mutableIntStateOf(firstVisibleItemScrollOffset) }
    return remember(this) {
        derivedStateOf {
            // Index decides while the first visible item changes; otherwise offsets compare, and
            // an unchanged offset counts as up.
            (if (previousIndex != firstVisibleItemIndex) previousIndex > firstVisibleItemIndex
            else previousScrollOffset >= firstVisibleItemScrollOffset).also {
                previousIndex = firstVisibleItemIndex
                previousScrollOffset = firstVisibleItemScrollOffset
            }
        }
    }.value
}
