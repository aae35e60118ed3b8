/*
 * Renders a form field that shows the current choice of a ChoiceState and lets the user pick
 * another one from a Material 3 exposed dropdown menu. ExposedDropdownField matches
 * state.selectedValue against the items list to find the text to show, and keeps the menu's open
 * flag as local Compose state. Picks go back to the caller only through state.select. The same
 * state's error flag adds a validation message under the field and recolors the bottom divider.
 * DropdownArrowIcon draws the trailing arrow, turned by the same open flag.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon as Material3Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R
import form.ChoiceState
import app.theme.iconTint
import app.theme.lineColor
import app.ui.EnabledContent as EnabledContainer
import app.placeholder.text.labelText
import app.ui.card.ValidationMessage as validationMessage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownField(
    modifier: Modifier = Modifier,
    state: ChoiceState,
    enabled: Boolean = true,
    label: String = "",
    leadingIcon: Int? = null,
    items: List<Choice> = emptyList(),
    placeholder: String? = null,
    bold: Boolean = false,
    dividerColor: Color = MaterialTheme.colors.lineColor(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    textAlign: Alignment.Vertical = Alignment.CenterVertically,
    verticalAlignment: Dp = 0.dp
) {
    // The lookup is keyed on items, so a new list rebuilds it. If no item's value equals
    // state.selectedValue, including when items is empty, the result is null and the shown text
    // falls back to placeholder, then to the not_selected string.
    val selectedItem by remember(items) {
        derivedStateOf { items.firstOrNull { it.value == state.selectedValue } }
    }

    // The menu starts closed. This flag is local to the composition and is not kept in state, so
    // it resets when the field leaves composition.
    var expanded by remember { mutableStateOf(false) }

    // The divider turns light gray while the state reports an error
    val selectedColor = if (state.hasError) Color.LightGray else dividerColor

    Column(modifier = modifier.fillMaxWidth()) {
        // The label above the row is drawn only when bold is true. Otherwise label serves only as
        // the leading icon's content description.
        if (bold) {
            Column(modifier = Modifier.fillMaxWidth()) {
                labelText(label)
            }
        }
        // The verticalAlignment parameter is a Dp used as the row's vertical padding, while
        // textAlign is passed as the row's vertical alignment.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = verticalAlignment),
            verticalAlignment = textAlign
        ) {
            // leadingIcon is a drawable resource id loaded as a vector. With null, no icon is
            // drawn, but the 24dp spacer below still indents the text.
            if (leadingIcon != null) {
                Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)) {
                    Icon(
                        imageVector = ImageVector.vectorResource(leadingIcon),
                        contentDescription = label,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colors.iconTint()
                    )
                }
            }
            Spacer(modifier = Modifier.width(24.dp))

            // A requested change is applied only while enabled is true, so a disabled field cannot
            // open. Dismissing or picking an item still closes the menu.
            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { if (enabled) expanded = it }
            ) {
                // menuAnchor marks this row as the element the menu is placed against and whose
                // clicks toggle it.
                Row(modifier = Modifier.fillMaxWidth().menuAnchor()) {
                    EnabledContainer(enabled) {
                        Text(
                            text = selectedItem?.name ?: placeholder ?: stringResource(R.string.not_selected),
                            modifier = Modifier.weight(1f).fillMaxWidth()
                        )
                    }
                    DropdownArrowIcon(expanded)
                }

                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.background(MaterialTheme.colors.surface, RoundedCornerShape(4.dp))
                ) {
                    // Each click stores the item's value through state.select and closes the menu.
                    // The shown text then comes from the selectedItem lookup of that value.
                    items.forEach { item ->
                        DropdownMenuItem(
                            text = { Text(text = item.name) },
                            onClick = {
                                state.select(item.value)
                                expanded = false
                            }
                        )
                    }
                }
            }
        }

        // The message and the divider color both read state.hasError, so they change together.
        if (state.hasError) {
            validationMessage(
                Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 2.dp),
                state.errorMessage
            )
        }
        Divider(color = selectedColor, thickness = 1.dp)
    }
}

/**
 * Stateless: the caller passes the same expanded flag that drives the menu, so the arrow always
 * matches the menu.
 */
@Composable
fun DropdownArrowIcon(expanded: Boolean) {
    // Arrow points up while the menu is open
    Material3Icon(
        imageVector = Icons.Filled.ArrowDropDown,
        contentDescription = null,
        modifier = Modifier.rotate(if (expanded) 180f else 0f),
        tint = MaterialTheme.colors.iconTint()
    )
}
