// Stand-in for accompanist-placeholder, which no registry serves: the highlight a placeholder
// animates over its base colour. Written from the app's callers.
package com.google.accompanist.placeholder

import androidx.compose.ui.graphics.Color

interface PlaceholderHighlight {
    /** The highlight's colour at [progress] (0 to 1) of its repeating animation. */
    fun color(progress: Float): Color

    companion object
}
