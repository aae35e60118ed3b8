/*
 * Draws the full-width icon-and-label rows used in the drawer. Both public entry points lead to
 * ActionButton. renderNavItem takes its label and icon from a NavDestination and passes that
 * destination back on click. PrimaryActionButton takes raw resource ids and is always drawn
 * unselected. The enabled flag does not turn clicks on or off; it only picks the highlighted or
 * plain colours.
 */
package app.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation2.NavDestination
import app.util.ColorUtils

object ItemButtons {

    @Composable
    fun PrimaryActionButton(labelRes: Int, iconRes: Int, onClick: () -> Unit) {
        ActionButton(labelRes, iconRes, enabled = false, onClick = onClick)
    }

    @Composable
    fun renderNavItem(
        item: NavDestination,
        enabled: Boolean,
        onItemClick: (NavDestination) -> Unit
    ) {
        val labelRes = item.labelResId
        val iconRes = item.iconRes

        // Wraps the callback so the clicked destination is handed back, letting callers share one
        // handler across many rows.
        ActionButton(labelRes, iconRes, enabled, onClick = { onItemClick(item) })
    }

    @Composable
    fun ActionButton(labelRes: Int, iconRes: Int, enabled: Boolean, onClick: () -> Unit) {
        // A selected item gets a highlighted background and a content color contrasting with it
        val backgroundColor = if (enabled) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
        // The text and icon colour is derived from the highlight's ARGB value so it stays readable
        // on any theme. Unselected rows use the theme's onSurfaceVariant on a transparent
        // background.
        val contentColor = if (enabled) Color(ColorUtils.getContrastColor(backgroundColor.toArgb())) else MaterialTheme.colorScheme.onSurfaceVariant
        // Background and clickable are applied before padding, so the highlight and the touch area
        // cover the whole padded row, not just its content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .clickable(onClick = onClick)
                .padding(vertical = 12.dp, horizontal = 16.dp)
        ) {
            // The label string also serves as the icon's content description, so screen readers
            // announce the row by its label.
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = stringResource(labelRes),
                modifier = Modifier.size(20.dp),
                tint = contentColor
            )
            // Padding of 8dp on every side of an empty spacer gives a 16dp gap between icon and
            // text.
            Spacer(modifier = Modifier.padding(8.dp))
            Text(
                text = stringResource(labelRes),
                color = contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
