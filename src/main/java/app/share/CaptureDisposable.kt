/*
 * Releases a capture on disposal: recycles the held bitmap if still live, then clears the state
 * and unregisters the callback.
 */
package app.share

import app.share.ClickCallbackHolder as ActionItem
import androidx.compose.runtime.DisposableEffectResult

class CaptureDisposable(private val captureState: ActionItem) : DisposableEffectResult {
    override fun dispose() {
        val bitmap = captureState.state.value
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        captureState.state.value = null
        captureState.setCallback(null)
    }
}
