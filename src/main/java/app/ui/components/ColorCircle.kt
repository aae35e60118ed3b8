/*
 * Draws a single circle filled with a packed ARGB colour integer, 12 dp wide by default.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A filled circle of [colorArgb], e.g. a team's or tag's colour. */
@Composable
fun ColorCircle(modifier: Modifier = Modifier, colorArgb: Int, size: Dp = 12.dp) {
    // The size is applied before the background, so the circle fills exactly that square.
    // Color(Int) reads alpha from the top byte.
    Box(modifier.size(size).background(Color(colorArgb), CircleShape))
}
