/*
 * Draws a Material-style button as a Surface with a combined click handler, so one composable
 * serves both tap and long press. Background and content colours come from the given ButtonColors
 * for the current enabled state. The content colour goes both to the Surface and into
 * LocalContentColor, so icons and text inside match. The button text style, minimum size and
 * content padding come from ButtonDefaults.
 */
package app.ui.button

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A button that also answers a long press.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TsButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    // Read once and reused for the Surface and the CompositionLocal below, so the two cannot
    // disagree.
    val contentColor = colors.contentColor(enabled).value
    // When enabled is false, combinedClickable ignores both taps and long presses. The default
    // onLongClick does nothing, so a plain tap button needs only onClick.
    Surface(
        modifier.combinedClickable(enabled, role = Role.Button, onLongClick = onLongClick, onClick = onClick),
        shape = shape,
        color = colors.backgroundColor(enabled).value,
        contentColor = contentColor,
        elevation = if (enabled) 2.dp else 0.dp,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            ProvideTextStyle(MaterialTheme.typography.button) {
                // defaultMinSize only sets a floor, so longer content still widens the button
                // beyond the default minimum width.
                Row(
                    Modifier.defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight)
                        .padding(ButtonDefaults.ContentPadding),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content,
                )
            }
        }
    }
}
