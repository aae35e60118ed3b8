/*
 * Fits a text into its lines with a layout loop. Each layout that overflows sets a size 10%
 * smaller, which triggers another layout. Drawing stays hidden until the loop settles.
 */
package app.ui.text

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

/**
 * A text that starts at [fontSize] and shrinks step by step, down to [minFontSize], until it fits
 * its lines; it is drawn once it fits (or has reached the minimum).
 */
@Composable
fun AutoResizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = LocalTextStyle.current.fontSize,
    fontWeight: FontWeight? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1,
    minFontSize: TextUnit = 12.sp,
    softWrap: Boolean = maxLines > 1,
    autoSize: Boolean = true,
) {
    // An unspecified theme size falls back to 16 sp, because the shrink step needs a real number
    // to multiply.
    val start = if (fontSize.isUnspecified) 16.sp else fontSize
    // Keyed on text and start size, so new text restarts from the full size rather than the last
    // shrunk one.
    var size by remember(text, start) { mutableStateOf(start) }
    // With autoSize false, ready starts true, so the text is drawn at once and never shrinks.
    var ready by remember(text, start) { mutableStateOf(!autoSize) }
    Text(
        text,
        modifier.drawWithContent { if (ready) drawContent() },
        color, size, fontWeight = fontWeight, overflow = overflow, maxLines = maxLines, softWrap = softWrap,
        onTextLayout = { layout ->
            if (!ready && layout.hasVisualOverflow && size.value * 0.9f >= minFontSize.value) {
                // Worked example: 20 sp with a 12 sp minimum steps through 18, 16.2, 14.58 and
                // 13.12. The next step, 11.81, would fall below 12, so 13.12 is kept even if it
                // still overflows.
                size = (size.value * 0.9f).sp
            } else {
                ready = true
            }
        },
    )
}
