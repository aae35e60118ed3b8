// Stand-in for accompanist-placeholder-material, which no registry serves: Modifier.placeholder
// hides content behind a shape in the theme's colours while it loads, with a fading highlight.
// Written from the app's callers.
package com.google.accompanist.placeholder.material

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.takeOrElse
import com.google.accompanist.placeholder.PlaceholderHighlight

@Composable
fun PlaceholderHighlight.Companion.fade(
    highlightColor: Color = MaterialTheme.colors.surface.copy(alpha = 0.3f),
): PlaceholderHighlight = object : PlaceholderHighlight {
    override fun color(progress: Float) = highlightColor.copy(alpha = highlightColor.alpha * progress)
}

@Composable
fun PlaceholderHighlight.Companion.shimmer(
    highlightColor: Color = MaterialTheme.colors.surface.copy(alpha = 0.75f),
): PlaceholderHighlight = fade(highlightColor)

fun Modifier.placeholder(
    visible: Boolean,
    color: Color = Color.Unspecified,
    shape: Shape? = null,
    highlight: PlaceholderHighlight? = null,
): Modifier = if (!visible) this else composed {
    val base = color.takeOrElse {
        MaterialTheme.colors.onSurface.copy(alpha = 0.1f).compositeOver(MaterialTheme.colors.surface)
    }
    val outlineShape = shape ?: MaterialTheme.shapes.small
    val progress by rememberInfiniteTransition(label = "placeholder").animateFloat(
        0f, 1f, infiniteRepeatable(tween(600), RepeatMode.Reverse), label = "highlight",
    )
    drawWithContent {
        val outline = outlineShape.createOutline(size, layoutDirection, this)
        drawOutline(outline, base)
        highlight?.let { drawOutline(outline, it.color(progress)) }
    }
}
