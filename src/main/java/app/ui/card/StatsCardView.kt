package app.ui.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.text.AutoResizeText as AutoSizeText
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

/**
 * StatsCard displays a stat value above its caption, with an optional loading placeholder.
 *
 * ## Parameters
 * @param modifier Modifier applied to the card.
 * @param value Text shown as the value; "00h 00m" is shown when it is null.
 * @param valueColor Color of the value text.
 * @param caption The secondary label under the value.
 * @param valuePlaceholderVisible Shows a shimmering placeholder over the value while `true`.
 * @param horizontalAlignment Horizontal alignment of the value and caption.
 * @param clickable Whether the card reacts to taps.
 * @param doAction Invoked when the card is tapped.
 */
@Composable
fun StatsCard(
    // Modifier applied to the card.
    modifier: Modifier = Modifier,
    // Headline value displayed inside the card.
    value: String? = null,
    valueColor: Color = Color.Unspecified,
    // Short label that describes the metric.
    caption: String,
    // Controls the placeholder shimmer to show while data loads.
    valuePlaceholderVisible: Boolean = false,
    // Horizontal alignment of the value and caption.
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    // Makes the card tappable.
    clickable: Boolean = false,
    doAction: () -> Unit = { },
) {
    // The caller's modifier comes first, then clickable, then padding, so the tap area also covers
    // the padding. With clickable false no click handling is attached and doAction is never
    // called.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
        modifier = modifier
            .clickable(
                enabled = clickable,
                onClick = doAction,
            )
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
    ) {
        // Only the value sits inside the selection container, so it can be selected and copied
        // while the caption cannot.
        SelectionContainer {
            // A null value falls back to "00h 00m", which gives the shimmer placeholder text to
            // cover. The value stays on one line, with 10 sp as the smallest font size passed in.
            AutoSizeText(
                text = value ?: "00h 00m",
                modifier = Modifier.placeholder(
                    visible = valuePlaceholderVisible,
                    highlight = PlaceholderHighlight.shimmer(),
                ),
                color = valueColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                minFontSize = 10.sp,
            )
        }
        // The caption uses the theme caption style and is cut to one line with an ellipsis.
        Text(
            text = caption,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.caption,
        )
    }
}
