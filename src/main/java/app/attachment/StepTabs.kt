/*
 * Shows a five-button step selector inside formFieldLayout, bound to an IntField whose value is
 * the selected step index from 0 to 4. Each button writes its own index into state.value on click.
 * It gets enabled = true only when state.value already equals that index, so at most one button is
 * enabled at a time, and a value outside 0..4 enables none. The same state is passed as the
 * layout's field, so its error shows as text and a red divider.
 */
package app.attachment

import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.buttons.TextButton
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.theme.dividerColor
import form.IntField

@Composable
fun stepTabs(
    modifier: Modifier = Modifier,
    state: IntField,
    label: String = stringResource(ResourceIds.stepTabsLabel),
    enabled: Boolean = true,
    color: Color = MaterialTheme.colors.dividerColor,
    alignment: Alignment.Vertical = Alignment.Top,
    spacing: Dp = 0.dp
) {
    // No trailing slot is passed, so the row keeps 16.dp end padding; enabled defaults to true
    // here, so the label is shown.
    formFieldLayout(
        modifier = modifier,
        field = state,
        label = label,
        enabled = enabled,
        color = color,
        alignment = alignment,
        spacing = spacing
    ) {
        Row {
            // Example: with state.value = 2 only the third button gets enabled = true, and tapping
            // the first sets the value to 0.
            TextButton(
                enabled = state.value == 0,
                enabledIcon = AppIcons.stepOne,
                text = stringResource(ResourceIds.stepOneDescription),
                width = 24.dp,
                onClick = { state.value = 0 }
            )
            TextButton(
                enabled = state.value == 1,
                enabledIcon = AppIcons.stepTwo,
                text = stringResource(ResourceIds.stepTwoDescription),
                width = 24.dp,
                onClick = { state.value = 1 }
            )
            TextButton(
                enabled = state.value == 2,
                enabledIcon = AppIcons.stepThree,
                text = stringResource(ResourceIds.stepThreeDescription),
                width = 24.dp,
                onClick = { state.value = 2 }
            )
            TextButton(
                enabled = state.value == 3,
                enabledIcon = AppIcons.stepFour,
                text = stringResource(ResourceIds.stepFourDescription),
                width = 24.dp,
                onClick = { state.value = 3 }
            )
            TextButton(
                enabled = state.value == 4,
                enabledIcon = AppIcons.stepFive,
                text = stringResource(ResourceIds.stepFiveDescription),
                width = 24.dp,
                onClick = { state.value = 4 }
            )
        }
    }
}
