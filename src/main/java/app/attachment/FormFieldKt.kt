/*
 * Draws a tappable single-line form row that shows a text value between an optional leading icon
 * and a fixed attachment icon at the end. FormField builds the leading slot, the trailing slot and
 * the text body as lambdas. It hands them to formFieldLayout, which arranges them, along with the
 * label, error flag, label color, vertical alignment and minHeight. The caller's enabled and
 * onClick reach the layout only through the modifier, not as separate callbacks.
 */
package app.attachment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.di.component.AppIcons
import app.theme.formFieldIcon
import app.theme.formFieldLabel

/**
 * Only the fontStyle of textColorProvider is read, so its color and size have no effect here.
 * minHeight is passed to formFieldLayout as spacing, and an iconRes of null leaves the leading
 * slot empty.
 */
@Composable
fun FormField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String = "",
    value: String = "",
    isError: Boolean = false,
    iconRes: Int? = null,
    textColorProvider: TextStyle = LocalTextStyle.current,
    labelColor: Color = MaterialTheme.colors.formFieldLabel,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    minHeight: Dp = 0.dp,
    onClick: () -> Unit = {}
) {
    // Clicks go on the caller's modifier, so the whole layout is the tap target. When enabled is
    // false, taps are ignored and the label is left out, but the field is still drawn.
    formFieldLayout(
        modifier = modifier.clickable(enabled = enabled, onClick = onClick),
        label = label,
        enabled = enabled,
        isError = isError,
        leading = {
            if (iconRes != null) {
                // With 18dp above and below the 20dp icon, the leading column is 56dp tall.
                Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = iconRes),
                        contentDescription = "Link",
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colors.formFieldIcon
                    )
                }
            }
        },
        trailing = {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(36.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 36dp-wide row centers the 20dp icon, which leaves 8dp on each side. The
                // icon's content description is the value text, so screen readers announce the
                // value here as well.
                Icon(
                    imageVector = ImageVector.vectorResource(id = AppIcons.attachment),
                    contentDescription = value,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.formFieldIcon
                )
            }
        },
        color = labelColor,
        alignment = verticalAlignment,
        spacing = minHeight
    ) {
        // Setting maxLines to 1 keeps a long value to a single line inside the 16dp padding on
        // every side.
        Text(
            text = value,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            fontStyle = textColorProvider.fontStyle,
            maxLines = 1
        )
    }
}
