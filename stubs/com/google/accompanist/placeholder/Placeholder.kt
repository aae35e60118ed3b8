// Stand-in for accompanist-placeholder (com.google.accompanist:accompanist-placeholder), which no registry here
// serves: while `visible`, a shape in a plain colour is drawn in place of the content, with an optional animated
// highlight over it. Only the members the app calls.
package com.google.accompanist.placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import kotlin.math.max

/** What is drawn over a placeholder as [progress][brush] runs from 0 to 1 and back or again. */
interface PlaceholderHighlight {
    val animationSpec: InfiniteRepeatableSpec<Float>?

    fun brush(progress: Float, size: Size): Brush

    fun alpha(progress: Float): Float

    companion object
}

/** The whole placeholder pulses in [highlightColor]. */
fun PlaceholderHighlight.Companion.fade(
    highlightColor: Color,
    animationSpec: InfiniteRepeatableSpec<Float> = infiniteRepeatable(tween(600, delayMillis = 200), RepeatMode.Reverse),
): PlaceholderHighlight = object : PlaceholderHighlight {
    override val animationSpec = animationSpec
    override fun brush(progress: Float, size: Size) = SolidColor(highlightColor)
    override fun alpha(progress: Float) = progress
}

/** A growing ring of [highlightColor] sweeps from the top start corner; it is brightest at [progressForMaxAlpha]. */
fun PlaceholderHighlight.Companion.shimmer(
    highlightColor: Color,
    animationSpec: InfiniteRepeatableSpec<Float> = infiniteRepeatable(tween(1700, delayMillis = 200)),
    progressForMaxAlpha: Float = 0.6f,
): PlaceholderHighlight = object : PlaceholderHighlight {
    override val animationSpec = animationSpec
    override fun brush(progress: Float, size: Size) = Brush.radialGradient(
        listOf(highlightColor.copy(alpha = 0f), highlightColor, highlightColor.copy(alpha = 0f)),
        center = Offset.Zero,
        radius = (max(size.width, size.height) * progress * 2).coerceAtLeast(0.01f),
    )
    override fun alpha(progress: Float) =
        if (progress <= progressForMaxAlpha) progress / progressForMaxAlpha
        else (1f - progress) / (1f - progressForMaxAlpha)
}

/** Draws [shape] in [color] (and [highlight] over it) instead of the content while [visible]. */
fun Modifier.placeholder(
    visible: Boolean,
    color: Color,
    shape: Shape = RectangleShape,
    highlight: PlaceholderHighlight? = null,
): Modifier = composed {
    val spec = highlight?.animationSpec
    val progress = if (visible && spec != null) {
        rememberInfiniteTransition(label = "placeholder").animateFloat(0f, 1f, spec, label = "highlight").value
    } else 0f
    drawWithContent {
        if (!visible) {
            drawContent()
        } else {
            val outline = shape.createOutline(size, layoutDirection, this)
            drawOutline(outline, color)
            if (highlight != null) drawOutline(outline, highlight.brush(progress, size), highlight.alpha(progress))
        }
    }
}
