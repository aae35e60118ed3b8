/*
 * Draws an icon button whose drawable and tint follow enabled: enabledIcon with the selectSurface
 * color when true, disabledIcon with selectTrackColor otherwise. Enabled changes only the look.
 * The onClick goes to IconButton, whose own enabled flag is left at its default, so clicks still
 * fire.
 */
package app.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.selectSurface
import app.theme.selectTrackColor

/**
 * The disabled icon defaults to the enabled one, so a caller passing one icon sees the state only
 * through the tint.
 */
@Composable
fun TextButton(
    enabled: Boolean = false, @DrawableRes enabledIcon: Int, @DrawableRes disabledIcon: Int = enabledIcon,
    text: String = "", width: Dp = 20.dp,
    onClick: () -> Unit
) {

    IconButton(
        onClick = onClick, Modifier.padding(2.dp)
    ) {
        // The text becomes the icon's content description, and width limits only the icon's width.
        Icon(
            ImageVector.vectorResource(if (enabled) enabledIcon else disabledIcon), text, Modifier.width(width),
            tint = if(enabled) MaterialTheme.colorScheme.selectSurface() else
                MaterialTheme.colorScheme.selectTrackColor()
        )
    }

}
