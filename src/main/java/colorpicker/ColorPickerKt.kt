/*
 * Provides a color form field and the dialog used to edit it. ColorPickerScreen shows the field's
 * hex string read-only with a preview swatch, and its palette button flips a saveable flag that
 * opens ColorPickerDialog. The dialog keeps its own draft hex string, which preset swatches, a
 * shuffling random swatch and an HSV picker all write to. Only the select action passes the draft
 * back, and the screen then writes it into the FormField2 and closes the dialog. Closing or
 * dismissing the dialog leaves the field unchanged.
 */
package colorpicker

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.quadedor.apps.timesheet.R
import app.util.formatHex
import app.util.parseColorOrBlack as parseHexColor
import app.util.randomColor
import app.util.toHex
import com.godaddy.android.colorpicker.ClassicColorPicker
import com.godaddy.android.colorpicker.HsvColor
import dialog.DialogScaffold
import app.attachment.formTextFieldCore as FormTextField
import form.FormField2
import swatch.ColorSwatch
import app.theme.iconTint

@Composable
fun ColorPickerScreen(state: FormField2) {
    // Saveable, so an open dialog stays open across configuration changes; both dialog callbacks
    // set it back to false.
    var showDialog by rememberSaveable { mutableStateOf(false) }

    // Read-only, so the text is never typed in; the value changes only through updateValue in the
    // dialog callback below.
    FormTextField(
        state = state,
        label = stringResource(R.string.color),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done),
        visualTransformation = VisualTransformation.None,
        readOnly = true,
        maxLines = 1,
        leadingContent = {
            Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)) {
                // The preview reads state.value on each recomposition, so it follows the committed
                // value, not the dialog draft.
                ColorSwatch(color = parseHexColor(state.value), size = 20.dp)
            }
        },
        trailingContent = {
            Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 5.dp)) {
                // Both dialog callbacks reset the flag, so in practice this toggle only opens the
                // dialog.
                IconButton(onClick = { showDialog = !showDialog }) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_palette),
                        contentDescription = state.label,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colors.iconTint
                    )
                }
            }
        }
    )

    // Called on every recomposition; the dialog uses isOpen to decide whether to draw anything.
    ColorPickerDialog(
        currentColorHex = state.value,
        isOpen = showDialog,
        onColorSelected = {
            state.updateValue(it)
            showDialog = false
        },
        onDismissRequest = { showDialog = false }
    )
}

@Composable
fun ColorPickerDialog(
    currentColorHex: String?,
    isOpen: Boolean,
    onColorSelected: (String) -> Unit,
    onDismissRequest: () -> Unit
) {
    // When closed, nothing below is composed, so the draft and random-swatch state leave
    // composition and the next opening starts again from currentColorHex.
    if (isOpen) {
        // Draft color, seeded from the committed value when the dialog opens; the swatches and the
        // picker write here, and nothing outside sees it until select is tapped.
        val selectedColor = rememberSaveable { mutableStateOf(currentColorHex) }
        // The initializer runs before the local exists, so it calls the imported randomColor
        // function; the value is saved so a configuration change keeps the same shuffle color.
        val randomColor = rememberSaveable { mutableIntStateOf(randomColor()) }
        // Keyed on the state holder, not its value, so the action set is built once per opening.
        // The click reads selectedColor.value at tap time, so the latest draft is committed. A
        // null draft commits "#000000".
        val actionSet = remember(selectedColor) {
            ActionSet(
                listOf(
                    ActionItem(
                        title = R.string.select,
                        icon = R.drawable.ic_check,
                        onClick = { onColorSelected(selectedColor.value ?: "#000000") }
                    )
                )
            )
        }

        // usePlatformDefaultWidth = false lets the Surface below span the full width instead of
        // the platform's default dialog width.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.fillMaxWidth()) {
                // The close button and the dialog's own dismissal share onDismissRequest, so
                // neither commits the draft.
                DialogScaffold(
                    title = stringResource(R.string.pick_color),
                    actions = actionSet,
                    onClose = onDismissRequest
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column {
                            // Preview of the current selection with its hex code
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Tapping the preview reassigns the draft from the Int color the
                                // swatch reports, converted through the Int-to-hex route.
                                ColorSwatch(
                                    color = parseHexColor(selectedColor.value),
                                    size = 72.dp,
                                    borderWidth = 2.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                // "#000000" is display text for a null draft, and it is also the
                                // value the select action commits.
                                Text(selectedColor.value ?: "#000000")
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                            // Preset row: each tap replaces the draft with that swatch's color,
                            // which comes back as an Int and is formatted with toHex.
                            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                                ColorSwatch(
                                    color = parseHexColor("#43BCCD"),
                                    size = 72.dp,
                                    borderWidth = 2.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                ColorSwatch(
                                    color = parseHexColor("#662E9B"),
                                    size = 72.dp,
                                    borderWidth = 2.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                ColorSwatch(
                                    color = parseHexColor("#EA3546"),
                                    size = 72.dp,
                                    borderWidth = 2.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                ColorSwatch(
                                    color = parseHexColor("#F9C80E"),
                                    size = 72.dp,
                                    borderWidth = 2.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                            // Neutral row, drawn with a 4.dp border instead of the preset row's
                            // 2.dp; its last swatch shows the saved random color.
                            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                                ColorSwatch(
                                    color = parseHexColor("#000000"),
                                    size = 72.dp,
                                    borderWidth = 4.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                ColorSwatch(
                                    color = parseHexColor("#333333"),
                                    size = 72.dp,
                                    borderWidth = 4.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                ColorSwatch(
                                    color = parseHexColor("#ffffff"),
                                    size = 72.dp,
                                    borderWidth = 4.dp,
                                    onClick = { selectedColor.value = intColorToHex(it) }
                                )
                                // Picking the random swatch rolls a new random color for it
                                ColorSwatch(
                                    color = randomColor.intValue,
                                    size = 72.dp,
                                    borderWidth = 4.dp,
                                    icon = R.drawable.ic_shuffle,
                                    onClick = {
                                        selectedColor.value = intColorToHex(it)
                                        randomColor.intValue = randomColor()
                                    }
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // The picker's color is rebuilt from the draft on every recomposition, so
                        // a swatch tap becomes its new input color. Its own changes go back into
                        // the draft as a hex string through colorToHex. With the alpha bar hidden,
                        // only hue, saturation and value can be adjusted.
                        ClassicColorPicker(
                            color = HsvColor.from(Color(parseHexColor(selectedColor.value))),
                            showAlphaBar = false,
                            onColorChanged = { hsv -> selectedColor.value = colorToHex(hsv.toColor()) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Swatch clicks report colors as Int; this turns them into the hex strings the draft holds and
 * select commits.
 */
private fun intColorToHex(color: Int) = color.toHex()

/**
 * The picker reports a Compose Color instead, so it needs this second route to the same kind of
 * string that parseHexColor reads back for the preview and the picker.
 */
private fun colorToHex(color: Color) = color.formatHex()
