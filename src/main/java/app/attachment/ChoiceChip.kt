package app.attachment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import form.BooleanField as ChipState
import app.theme.dividerColor
import app.placeholder.text.labelText as LabelText
import app.ui.card.ValidationMessage as ValidationText
import app.ui.EnabledContent

/**
 * A clickable row with a checkbox bound to [state] and a description next to it.
 * An optional label is shown above the row, the state's error message below it,
 * and a divider closes the choice chip.
 *
 * @param state [ChipState] used to keep track of the selected state.
 * @param parentState [ChipState] of a parent; when the parent gets deselected, [state] is deselected too.
 * @param enabled whether or not the choice chip is enabled.
 * @param label label shown above the choice chip.
 * @param description description shown next to the checkbox.
 * @param showLabel whether or not the label is displayed.
 * @param color color of the divider while the state has no error.
 * @param interactionSource interaction source of the clickable row.
 * @param verticalAlignment vertical alignment of the row's content.
 * @param verticalPadding vertical padding of the row.
 */
@Suppress("ModifierNotUsedAtRoot")
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChoiceChip(
    modifier: Modifier = Modifier,
    state: ChipState,
    parentState: ChipState? = null,
    enabled: Boolean = true,
    label: String = "",
    description: String = "",
    showLabel: Boolean = false,
    color: Color = MaterialTheme.colors.dividerColor(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    verticalPadding: Dp = 0.dp
) {
    // Deselect this chip whenever the parent gets deselected.
    LaunchedEffect(parentState?.selected) {
        // The effect also runs on first composition, so a chip whose parent starts deselected is
        // cleared at once. Selecting the parent again never reselects this chip.
        if (parentState != null && !parentState.selected) {
            state.selected = false
        }
    }

    // An error always overrides the caller's divider color, so the divider turns red whatever
    // color was passed.
    val backgroundColor = if (state.isError) {
        Color.Red
    } else {
        color
    }

    Column(modifier = modifier.fillMaxWidth()) {
        if (showLabel) {
            Column(modifier = Modifier.fillMaxWidth()) {
                LabelText(text = label)
            }
        }

        // The whole row toggles the state, with checkbox semantics for accessibility. Passing
        // enabled here and to the checkbox keeps a disabled chip from changing through either
        // control.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    role = Role.Checkbox,
                    onClick = { state.selected = !state.selected }
                )
                .padding(horizontal = 16.dp, vertical = verticalPadding),
            verticalAlignment = verticalAlignment
        ) {
            // The checkbox writes the new value it reports instead of flipping it, so its result
            // matches the row's toggle.
            Checkbox(
                checked = state.selected,
                onCheckedChange = { state.selected = it },
                enabled = enabled
            )

            EnabledContent(enabled = enabled) {
                Text(text = description)
            }
        }

        // The message only takes up space while the state is in error.
        if (state.isError) {
            ValidationText(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 2.dp),
                message = state.errorMessage
            )
        }

        Divider(color = backgroundColor, thickness = 1.dp)
    }
}
