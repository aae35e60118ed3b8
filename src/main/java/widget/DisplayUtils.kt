package widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Converts a pixel value to dp using the screen density of the given context.
@Composable
fun toDp(px: Int, context: Context): Dp {
    // At 480 dpi, 300 px gives 100 + 0.5 = 100.5, truncated to 100 dp.
    return (px * (160f / context.resources.displayMetrics.densityDpi) + 0.5f).toInt().dp
}
