/*
 * Draws a circular Material Surface filled with the given colour and ringed by a faint border, and
 * centres an icon scaled to a third of the swatch when one is given. The swatch becomes a click
 * target only when a callback exists, and a tap passes the original int back unchanged.
 */
package swatch

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A round swatch of [color] (an ARGB int) with an optional [icon]; a tap reports the colour.
 */
@Composable
fun ColorSwatch(
    color: Int,
    size: Dp,
    borderWidth: Dp = 1.dp,
    icon: Int? = null,
    onClick: ((Int) -> Unit)? = null,
) {
    // Color(Int) reads the int as ARGB, so an alpha byte of zero gives a transparent fill.
    val swatch = Color(color)
    // The ring is the theme's onSurface at 20% opacity, drawn on the same circle shape as the
    // fill.
    Surface(
        Modifier.size(size).border(borderWidth, MaterialTheme.colors.onSurface.copy(alpha = 0.2f), CircleShape)
            .then(if (onClick != null) Modifier.clickable { onClick(color) } else Modifier),
        shape = CircleShape,
        color = swatch,
    ) {
        icon?.let {
            Box(contentAlignment = Alignment.Center) {
                // The tint follows the fill's luminance: above 0.5 (white is 1) the icon is black;
                // otherwise (pure blue is about 0.07) it is white, so the icon contrasts with the
                // fill.
                Icon(
                    ImageVector.vectorResource(it), null, Modifier.size(size / 3),
                    tint = if (swatch.luminance() > 0.5f) Color.Black else Color.White,
                )
            }
        }
    }
}
