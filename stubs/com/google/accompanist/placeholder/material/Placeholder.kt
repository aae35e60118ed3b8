// Stand-in for accompanist-placeholder-material, which no registry here serves: the placeholder and its
// highlights with colours taken from the material theme. Only the members the app calls.
package com.google.accompanist.placeholder.material

import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.takeOrElse
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade as plainFade
import com.google.accompanist.placeholder.placeholder as plainPlaceholder
import com.google.accompanist.placeholder.shimmer as plainShimmer

object PlaceholderDefaults {
    /** A faint tint of the content colour over the surface. */
    @Composable
    fun color(
        backgroundColor: Color = MaterialTheme.colors.surface,
        contentColor: Color = contentColorFor(backgroundColor),
        contentAlpha: Float = 0.1f,
    ): Color = contentColor.copy(alpha = contentAlpha).compositeOver(backgroundColor)

    @Composable
    fun fadeHighlightColor(backgroundColor: Color = MaterialTheme.colors.surface, alpha: Float = 0.3f): Color =
        backgroundColor.copy(alpha = alpha)

    @Composable
    fun shimmerHighlightColor(backgroundColor: Color = MaterialTheme.colors.surface, alpha: Float = 0.75f): Color =
        backgroundColor.copy(alpha = alpha)
}

@Composable
fun PlaceholderHighlight.Companion.fade(
    highlightColor: Color = PlaceholderDefaults.fadeHighlightColor(),
): PlaceholderHighlight = PlaceholderHighlight.plainFade(highlightColor)

@Composable
fun PlaceholderHighlight.Companion.shimmer(
    highlightColor: Color = PlaceholderDefaults.shimmerHighlightColor(),
): PlaceholderHighlight = PlaceholderHighlight.plainShimmer(highlightColor)

/** The placeholder in the theme's placeholder colour and small shape unless given. */
fun Modifier.placeholder(
    visible: Boolean,
    color: Color = Color.Unspecified,
    shape: Shape? = null,
    highlight: PlaceholderHighlight? = null,
): Modifier = composed {
    plainPlaceholder(visible, color.takeOrElse { PlaceholderDefaults.color() }, shape ?: MaterialTheme.shapes.small, highlight)
}
