/*
 * Renders a form field that lets the user pick one NumberChoice for an IntField, with an optional
 * label, a leading icon, an error message and a bottom divider. The text it shows comes from
 * looking up the choice that matches the field's current value. A local boolean state decides
 * whether the menu is open. Picking a visible item writes its value into the field and closes the
 * menu. The private helpers wrap reading and writing that flag, so every open or close path goes
 * through the same state.
 */
package app.attachment

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.R
import app.theme.dividerColor
import app.theme.iconTint
import app.ui.card.ValidationMessage as Error
import app.placeholder.text.labelText as LabelText
import app.ui.EnabledContent
import form.IntField

/**
 * Composable que muestra un dropdown con items y error opcional.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Dropdown(
    modifier: Modifier = Modifier,
    state: IntField,
    enabled: Boolean = true,
    label: String = "",
    iconRes: Int? = null,
    items: List<NumberChoice> = emptyList(),
    placeholder: String? = null,
    showLabel: Boolean = false,
    color: Color = MaterialTheme.colors.dividerColor(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    verticalPadding: Dp = 0.dp,
) {
    // derivedStateOf re-runs the lookup when any state it reads changes. Because remember is keyed
    // on items and state, passing a new list or field object rebuilds it. The value is null when
    // no choice matches.
    val selectedItem = remember(items, state) { derivedStateOf { getSelectedItem(items, state) } }
    // The menu starts closed, and this flag is held per call site, so each Dropdown opens and
    // closes on its own.
    val expandedState = remember { mutableStateOf(false) }
    // This shadows the color parameter: while the field has an error, the divider below is drawn
    // light gray instead of the color passed in.
    val color = if (state.hasError) Color.LightGray else color
    Column(modifier = modifier.fillMaxWidth()) {
        if (showLabel) {
            Column(modifier = Modifier.fillMaxWidth()) {
                LabelText(label)
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = verticalPadding),
            verticalAlignment = verticalAlignment,
            horizontalArrangement = Arrangement.Start,
        ) {
            iconRes?.let {
                Column(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        ImageVector.vectorResource(iconRes),
                        contentDescription = label,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colors.iconTint(),
                    )
                }
            }

            Spacer(Modifier.width(24.dp))

            val isExpanded = isMenuExpanded(expandedState)
            ExposedDropdownMenuBox(
                expanded = isExpanded,
                onExpandedChange = { if (enabled) setMenuExpanded(expandedState, it) }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().menuAnchor(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    EnabledContent(enabled) {
                        // The text falls back from the selected choice's name to the placeholder,
                        // then to the string resource. For example, with choices valued 1 and 2
                        // and a field value of 3, the lookup gives null, so the placeholder is
                        // shown.
                        Text(
                            text = selectedItem.value?.name
                                ?: placeholder
                                ?: stringResource(R.string.dropdown_placeholder),
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                        )
                    }
                    DropdownArrowIcon(isMenuExpanded(expandedState))
                }

                ExposedDropdownMenu(
                    expanded = isMenuExpanded(expandedState),
                    onDismissRequest = { setMenuExpanded(expandedState, false) },
                    modifier = Modifier.background(MaterialTheme.colors.surface, RoundedCornerShape(4.dp)),
                ) {
                    ItemList(items, state, expandedState)
                }
            }
        }

        if (state.hasError) {
            Error(Modifier.padding(16.dp, 0.dp, 16.dp, 2.dp), state.error)
        }

        Divider(color = color, thickness = 1.dp)
    }
}

// --- Helpers internos ---

private fun getSelectedItem(items: List<NumberChoice>, state: IntField): NumberChoice? {
    // Returns the first choice whose value equals the field's value, so with duplicate values the
    // earlier one wins. On an empty list or no match, first throws, and the catch turns that into
    // null.
    return try {
        items.first { it.value == state.value }
    } catch (e: NoSuchElementException) {
        null
    }
}

@Composable
private fun ItemList(
    items: List<NumberChoice>,
    state: IntField,
    expandedState: MutableState<Boolean>
) {
    // Hidden choices are left out of the menu but are still searched by getSelectedItem, so a
    // hidden value already in the field still shows its name.
    items.filterNot { it.hidden }.forEach { item ->
        DropdownMenuItem(
            text = { ItemText(item) },
            onClick = { onItemSelected(state, item, expandedState) }
        )
    }
}

@Composable
private fun ItemText(item: NumberChoice) {
    Text(text = item.name)
}

private fun onItemSelected(
    state: IntField,
    item: NumberChoice,
    expandedState: MutableState<Boolean>
) {
    // Setting the value and closing the menu happen in the same click handler, so choosing an item
    // always dismisses the menu.
    state.value = item.value
    setMenuExpanded(expandedState, false)
}

// --- Helpers de estado ---
private fun isMenuExpanded(expandedState: MutableState<Boolean>): Boolean = expandedState.value
private fun setMenuExpanded(expandedState: MutableState<Boolean>, value: Boolean) { expandedState.value = value }
