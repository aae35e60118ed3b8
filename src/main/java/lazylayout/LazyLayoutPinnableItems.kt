/*
 * Makes one lazy-layout item a pinnable container: a pinned-item object, remembered per key and
 * itemProvider, gets the current index and parent container on each recomposition and is provided
 * to the content.
 */
package lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.LocalPinnableContainer

@Composable
fun PinnableItem(key: Any, index: Int, itemProvider: PinnedItemList, content: @Composable () -> Unit) {
    val pinnedItem = remember(key, itemProvider) { LazyLayoutPinnedItem(key, itemProvider) }
    pinnedItem.index = index
    pinnedItem.pinnableContainer = LocalPinnableContainer.current
    // Keyed on pinnedItem, so a new key or provider releases the old item.
    DisposableEffect(pinnedItem) { return@DisposableEffect PinDisposable(pinnedItem) }
    CompositionLocalProvider(LocalPinnableContainer provides pinnedItem, content = content)
}
