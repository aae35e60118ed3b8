/*
 * Builds Compose text composables that share one loading look: while a flag is set, an Accompanist
 * fading placeholder covers the text. iconText, styledText, labelText and tintedText each fix
 * letter spacing, ellipsis overflow and a line limit, plus a font size or a Material typography
 * style, then delegate to placeholderText, which turns enabled into placeholder visibility.
 * PlaceholderText instead shows its placeholder whenever its nullable text is null or empty. No
 * state is kept; values arrive through parameters and composition locals.
 */
package app.placeholder.text

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

@Composable
fun iconText(text: String, color: Color = Color.Unspecified, icon: Int? = null, enabled: Boolean = false) {

    Row(verticalAlignment = Alignment.CenterVertically) {

        icon?.let {
            // The text doubles as the icon's content description, and the id must name a vector
            // drawable resource.
            Icon(ImageVector.vectorResource(it), text, Modifier.size(14.dp))
            Spacer(Modifier.width(8.dp))
        }

        // Overflow reaches Text through placeholderText's typography parameter, which defaults to
        // overflow.
        placeholderText(text, color = color, fontSize = 14.sp, enabled = enabled, overflow = TextOverflow.Ellipsis, maxLines = 1, letterSpacing = 11.sp)

    }
}

@Composable
fun styledText(text: String, style: FontWeight = FontWeight.Normal, color: Color = Color.Unspecified, enabled: Boolean = false) {

    placeholderText(text, style = style, color = color, enabled = enabled, overflow = TextOverflow.Ellipsis, maxLines = 1,

        fontSize = 16.sp, letterSpacing = 14.sp)
}

@Composable
fun labelText(text: String, enabled: Boolean = false, modifier: Modifier = Modifier, textColor: Color = Color.Unspecified) {
    // fontSize stays unspecified below, so Text takes its size from this caption style.
    ProvideTextStyle(MaterialTheme.typography.caption) {
        // The content alpha is swapped for the medium level when it equals the high level, otherwise kept
        val alpha = if (LocalContentAlpha.current == ContentAlpha.high) ContentAlpha.medium else LocalContentAlpha.current

        // With textColor Unspecified, Material Text colors itself from the content color at this
        // alpha; an explicit textColor keeps its own alpha.
        CompositionLocalProvider(LocalContentAlpha provides alpha) {
            placeholderText(text, modifier, textColor, enabled = enabled, overflow = TextOverflow.Ellipsis, maxLines = 1, letterSpacing = 9.sp)
        }
    }
}

@Composable
fun tintedText(modifier: Modifier = Modifier, text: String, maxLines: Int = 1, enabled: Boolean = false, style: FontWeight = FontWeight.Normal, color: Color = Color.Unspecified) {
    // Size comes from body2, while the style weight, Normal by default, overrides body2's weight;
    // maxLines defaults to one line.
    ProvideTextStyle(MaterialTheme.typography.body2) {
        placeholderText(text, modifier = modifier, color = color, style = style, enabled = enabled, overflow = TextOverflow.Ellipsis, maxLines = maxLines, letterSpacing = 12.sp)
    }
}

/**
 * A text that a fading placeholder covers while [enabled] (its content is still loading).
 * `typography` is the overflow under the action bar title's name for it.
 */
@Composable
fun placeholderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: FontWeight? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    enabled: Boolean = false,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    typography: TextOverflow = overflow,
    subtitleFontSize: TextUnit = fontSize,
) = Text(
    text,
    modifier.placeholder(visible = enabled, highlight = PlaceholderHighlight.fade()),
    color, fontSize,
    fontWeight = style, letterSpacing = letterSpacing, textAlign = textAlign, overflow = typography, maxLines = maxLines,
)

/**
 * A text that a fading placeholder in [placeholderColor] covers while it is empty (still
 * loading); [selectable] lets the user copy it, [useEndAnchor] aligns it to the end.
 */
@Composable
fun PlaceholderText(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    placeholderColor: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    useEndAnchor: Boolean = false,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    selectable: Boolean = false,
) {
    // Holding the Text in a composable lambda lets the same content sit inside or outside
    // SelectionContainer.
    val body = @Composable {
        // Null shows as an empty string, and both null and empty text keep the placeholder
        // visible, so an empty loaded value looks like loading; textAlign is null unless
        // useEndAnchor, leaving the style's alignment.
        Text(
            text ?: "",
            modifier.placeholder(text.isNullOrEmpty(), placeholderColor, highlight = PlaceholderHighlight.fade()),
            color, fontWeight = fontWeight, textAlign = if (useEndAnchor) TextAlign.End else null,
            overflow = overflow, maxLines = maxLines,
        )
    }
    // SelectionContainer lets the user select and copy the text.
    if (selectable) SelectionContainer { body() } else body()
}
