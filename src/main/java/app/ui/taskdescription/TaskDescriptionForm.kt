/*
 * Renders the form's description input as a multi-line text field with an autocomplete dropdown.
 * The composable looks up the form field named "description" and keeps a local TextFieldValue
 * beside it for cursor position. Each edit writes to both, marks suggestions as wanted and asks
 * the view model for matches. The matches flow back through viewModel.descriptions and fill the
 * dropdown. Picking a suggestion writes it into the form field and the local value, then hides the
 * menu until the next edit.
 */
package app.ui.taskdescription

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldDefaults as MaterialTextFieldDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.FormState
import app.attachment.formFieldLayout
import form.TextFieldState
import resources.Drawables
import app.theme.AppTheme
import app.theme.fieldBackground
import app.theme.iconTint

/**
 * The caller supplies the form and settings; description, when the autocomplete type setting is
 * not 0, is passed on as the search key for suggestions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TaskDescriptionField(
    viewModel: TaskDescriptionFieldViewModel = hiltViewModel(),
    formState: FormState,
    description: String? = null,
    userSettings: UserSettings,
) {
    // Throws if the form has no field named "description", and the cast fails if that field is not
    // a TextFieldState.
    val state = formState.fields.first { it.name == "description" } as TextFieldState
    // When this setting is off, the dropdown stays closed even though the view model is still
    // queried on each edit.
    val showAutocomplete = userSettings.appearanceAutocompleteTaskDescription
    // Set true by typing and false by dismissing or choosing a suggestion, so the menu reopens
    // only after a new edit.
    val showSuggestions = remember { mutableStateOf(false) }
    // Starts empty, so the dropdown stays closed until the view model emits a first list.
    val descriptions = viewModel.descriptions.collectAsState(initial = emptyList())
    // Built once from the form text with the cursor at the end, so "Fix bug" gives TextRange(7).
    // After that, only the two callbacks below update it.
    val textState = remember { mutableStateOf(TextFieldValue(state.text, TextRange(state.text.length))) }
    // Re-derived only when description or userSettings change.
    val searchProjectId by
        remember(description, userSettings) {
            derivedStateOf {
                // A type of 0 sends null, so the search is not narrowed by description. Any other
                // type sends the description argument.
                if (userSettings.appearanceAutocompleteTaskDescriptionType == 0) {
                    null
                } else {
                    description
                }
            }
        }

    // The text field's container and indicator colors are set to transparent, so this
    // background is what shows behind the input.
    formFieldLayout(
        modifier = Modifier.background(MaterialTheme.colors.fieldBackground),
        field = state,
        enabled = false,
        alignment = Alignment.CenterVertically,
        spacing = 0.dp,
        leading = {
            Row(modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)) {
                // The field name doubles as the icon's content description.
                Icon(
                    ImageVector.vectorResource(Drawables.description),
                    state.name,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.iconTint,
                )
            }
        },
    ) {
        // Wraps the input in AppTheme with the light flag inverted from the current MaterialTheme
        // colors.
        AppTheme(!MaterialTheme.colors.isLight) {
            // onExpandedChange does nothing, so the box never toggles itself. Its expansion
            // follows only the condition computed here.
            ExposedDropdownMenuBox(
                expanded = descriptions.value.isNotEmpty() &&
                    showSuggestions.value && showAutocomplete && state.text.isNotEmpty(),
                onExpandedChange = {},
                modifier = Modifier.focusable(false),
            ) {
                // Order in the callback: keep the cursor and selection locally, mirror the plain
                // text into the form field, allow the menu to show, then request suggestions for
                // the new text.
                TextField(
                    value = textState.value,
                    onValueChange = {
                        textState.value = it
                        state.setText(it.text)
                        showSuggestions.value = true
                        viewModel.submitTaskDescription(searchProjectId, it.text)
                    },
                    modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryEditable).fillMaxWidth(),
                    enabled = true,
                    textStyle = LocalTextStyle.current,
                    placeholder = { Text("Description") },
                    visualTransformation = VisualTransformation.None,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text,
                    ),
                    keyboardActions = KeyboardActions(),
                    singleLine = false,
                    maxLines = 25,
                    colors = TextFieldDefaults.colors().copy(
                        focusedTextColor = MaterialTextFieldDefaults.textFieldColors().textColor(true).value,
                        unfocusedTextColor = MaterialTextFieldDefaults.textFieldColors().textColor(true).value,
                        unfocusedPlaceholderColor = MaterialTextFieldDefaults.textFieldColors().placeholderColor(true).value,
                        focusedPlaceholderColor = MaterialTextFieldDefaults.textFieldColors().placeholderColor(true).value,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    ),
                )
                // Same condition as the box's expanded flag. An empty form text keeps the menu
                // closed even when old suggestions remain.
                val expanded = descriptions.value.isNotEmpty() &&
                    showSuggestions.value && showAutocomplete && state.text.isNotEmpty()

                // Dismissing only clears the flag; the suggestion list itself is kept.
                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = {
                        showSuggestions.value = false
                    },
                ) {
                    // One item per suggestion, each truncated to one line. A click writes the text
                    // through setText and updateValue, then moves the local cursor to the end, so
                    // "Meeting notes" gives TextRange(13).
                    descriptions.value.forEach { suggestion ->
                        DropdownMenuItem(
                            text = { Text(suggestion, overflow = TextOverflow.Ellipsis, maxLines = 1) },
                            onClick = {
                                showSuggestions.value = false
                                (formState.fields.first { it.name == "description" } as TextFieldState).setText(suggestion)
                                state.updateValue(suggestion)
                                textState.value = textState.value.copy(suggestion, TextRange(suggestion.length))
                            },
                        )
                    }
                }
            }
        }
    }
}
