/*
 * Draws a labelled separator: a full-width row with a bold 14sp label between two horizontal
 * lines. All parts use one colour, which defaults to the theme's divider colour.
 */
package app.placeholder.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.dividerColor

/**
 * Shows [text] between two horizontal dividers drawn in [color].
 */
@Composable
fun ColoredText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colors.dividerColor,
) {
    // fillMaxWidth gives the row a fixed width to share out. The label is measured at its own
    // width, and the two weight(1f) dividers split the rest equally, which keeps the label
    // centred.
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The 8dp of vertical padding around the 1dp line makes each divider 17dp tall.
        Divider(
            modifier = Modifier.weight(1f).padding(vertical = 8.dp),
            color = color,
            thickness = 1.dp
        )
        // The transparent background draws nothing; the 16dp of horizontal padding keeps a gap
        // between the label and each line.
        Text(
            text = text,
            modifier = Modifier.background(color = Color.Transparent)
                .padding(horizontal = 16.dp, vertical = 2.dp),
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Divider(
            modifier = Modifier.weight(1f).padding(vertical = 8.dp),
            color = color,
            thickness = 1.dp,
        )
    }
}
