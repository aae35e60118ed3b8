package app.share

import androidx.compose.runtime.DisposableEffectResult

/**
 * Recycles the last capture, then clears the state and the capture hook.
 */
class CaptureDisposable(private val captureState: ActionItem) : DisposableEffectResult {
    override fun dispose() {
        val bitmap = captureState.bitmapState().value
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        captureState.bitmapState().value = null
        captureState.setOnCapture(null)
    }
}
