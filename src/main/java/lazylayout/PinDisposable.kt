/*
 * Disposal handle that releases its pinned item when the effect leaves composition.
 */
package lazylayout

import androidx.compose.runtime.DisposableEffectResult

internal class PinDisposable(private val pinnedItem: LazyLayoutPinnedItem) : DisposableEffectResult {
    override fun dispose() {
        pinnedItem.release()
    }
}
