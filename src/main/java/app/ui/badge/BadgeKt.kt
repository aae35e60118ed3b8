/*
 * Draws a circular colored badge whose diameter comes from offsetX and whose shadow elevation
 * comes from offsetY. When a value is present, it also shows a centered icon tinted to contrast
 * with the fill. Badge is the public entry and always enables clicks, while BadgeImpl does the
 * drawing and defaults to disabled.
 */
package app.ui.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.di.component.AppIcons
import app.util.ColorUtils

/**
 * The onClick parameter is named index, but it receives the resolved badge color rather than a
 * position.
 */
@Composable
fun BadgeImpl(
    modifier: Modifier = Modifier,
    color: Int?,
    offsetX: Dp,
    offsetY: Dp = 0.dp,
    value: Int? = null,
    enabled: Boolean = false,
    onClick: ((index: Int) -> Unit) = { _ -> }) {
    // Fallback badge color when none is given
    val defaultColor = color ?: 0xFF007800.toInt()
    // Rebuilt only when the color, enabled flag, sizes or click callback change.
    val backgroundModifier = remember(defaultColor, enabled, offsetX, offsetY, onClick) {
        // Clip comes before background so the fill is circular, and before clickable so the touch
        // ripple stays inside the circle.
        Modifier
            .size(offsetX)
            .shadow(
                elevation = offsetY,
                shape = CircleShape
            )
            .clip(CircleShape)
            .background(Color(defaultColor))
            .clickable(
                enabled = enabled,
                onClick = { onClick(defaultColor) }
            )
    }


    // The caller's modifier is applied first, so its padding or placement wraps around the
    // fixed-size circle.
    Box(modifier = modifier.then(backgroundModifier)) {
        // The icon is only drawn when a value is set
        if (value != null) {
            // The icon takes half the circle in each direction, so a 24dp badge shows a 12dp icon.
            Icon(
                imageVector = ImageVector.vectorResource(id = AppIcons.badgeIcon),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(0.5f).align(Alignment.Center),
                tint = Color(ColorUtils.contrastingColor(defaultColor))
            )
        }
    }
}

@Composable
fun Badge(
    modifier: Modifier = Modifier,
    color: Int?,
    offsetX: Dp,
    offsetY: Dp = 0.dp,
    value: Int? = null,
    onClick: (index: Int) -> Unit = { _ -> }
) {
    // Passes enabled = true, so this wrapper is always clickable and only BadgeImpl can render a
    // disabled badge.
    BadgeImpl(modifier, color, offsetX, offsetY, value, true, onClick = onClick)
}
