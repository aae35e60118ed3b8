/*
 * Draws a tappable form row: a leading icon, a one-line label and, while enabled, a trailing
 * action indicator. The whole row is made clickable through a modifier that is handed to
 * formFieldLayout together with the leading icon slot and the row content. A single remembered
 * interaction source feeds that click handling and its ripple. The enabled flag switches off
 * clicking and the indicator, and the label text is wrapped in EnabledContent.
 */
package app.attachment

import androidx.annotation.DrawableRes
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.di.component.AppIcons
import app.theme.selectOnSurface
import app.theme.selectSurface
import app.ui.EnabledContent

/**
 * The tint is passed to formFieldLayout as its color. The leading icon and the indicator are
 * always drawn in the selectSurface color, whatever tint is given.
 */
@Composable
fun labeledField(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = AppIcons.defaultFieldIcon,
    label: String,
    enabled: Boolean = true,
    required: Boolean = false,
    tint: Color = MaterialTheme.colorScheme.selectOnSurface(),
    alignment: Alignment.Vertical = Alignment.Top,
    iconSpacing: Dp = 0.dp,
    onClick: () -> Unit
) {
    // Remembering the source keeps the same instance across recompositions, so a press and its
    // ripple are not lost when the row redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // The click modifier goes on the outer layout, so a tap on the leading icon fires onClick just
    // as a tap on the label does. When enabled is false, clicks and the ripple are both off.
    formFieldLayout(
        modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        label = label,
        leading = {
            Column(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 18.dp)
            ) {
                // The 18dp top padding, the 20dp icon and the 18dp bottom padding add up to 56dp.
                // That equals the content row's height, so with the default Top alignment the icon
                // sits centred against the label.
                Icon(
                    imageVector = ImageVector.vectorResource(icon),
                    contentDescription = label,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.selectSurface()
                )
            }
        },
        color = tint,
        alignment = alignment,
        spacing = iconSpacing
    ) {
        // The fixed 56dp height lets the leading column's padding line up with this row. The 15dp
        // start padding keeps the label clear of the leading icon.
        Row(
            modifier = Modifier
                .height(56.dp)
                .padding(start = 15.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            EnabledContent(enabled) {
                // Weight 1f gives the label all the width left over, which pushes the indicator to
                // the far end. One line keeps the row at 56dp.
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Start,
                    maxLines = 1
                )
            }
            // Indicator shown only while the field can be clicked
            if (enabled) {
                Icon(
                    imageVector = ImageVector.vectorResource(AppIcons.actionIndicator),
                    contentDescription = label,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.selectSurface()
                )
            }
        }
    }
}
