package app.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Mirrors the decorated [Modifier] when the composition is running with an RTL layout
 * direction.
 *
 * Useful for drawables that should appear horizontally symmetrical in both LTR and RTL layouts.
 *
 * @return A modifier that flips the decorated composable on the x-axis when required.
 */
fun Modifier.mirrorForRtl(): Modifier {
    // composed is needed to read LocalLayoutDirection at composition time.
    return composed {
        val layoutDirection = LocalLayoutDirection.current
        if (layoutDirection == LayoutDirection.Rtl) {
            // A scaleX of -1 flips around the centre and leaves the measured size unchanged.
            scale(scaleX = -1f, scaleY = 1f)
        } else {
            this
        }
    }
}
