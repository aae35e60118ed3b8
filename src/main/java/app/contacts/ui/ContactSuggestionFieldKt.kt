/*
 * Shows a text form field with contact suggestions. Each keystroke is written to the caller's
 * TextFieldState and asks ContactsViewModel to refresh its contacts for the typed text. The
 * returned contacts appear as a dropdown under the field. Choosing one replaces the field's text
 * with that contact's display name and closes the list. The field's text and cursor live in a
 * local TextFieldValue that is kept in step with the form state.
 */
package app.contacts.ui

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.quadedor.apps.timesheet.base.UiEvent
import app.usecase2.CandidateContact as Contact
import app.di.component.AppIcons
import app.theme.AppTheme
import app.theme.formIconColor
import app.theme.formTextColor
import app.attachment.formFieldLayout
import form.TextFieldState

/**
 * Renders a TextFieldState as a contact-name field with a dropdown of suggestions loaded through
 * the view model, placed inside the shared form field layout with a leading icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactSuggestionField(
    modifier: Modifier = Modifier,
    viewModel: ContactsViewModel = hiltViewModel(),
    state: TextFieldState,
    enabled: Boolean = true,
    maxLines: Int = 1,
    @DrawableRes iconRes: Int = AppIcons.contact,
    singleLine: Boolean = true,
    textColor: Color = MaterialTheme.colors.formTextColor,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Next
    ),
    keyboardActions: KeyboardActions = KeyboardActions(),
    hint: String = "",
    elevation: Dp = 0.dp,
    onEvent: (UiEvent) -> Unit = {
        _: UiEvent ->
    }
) {
    // Re-reads the view model's contact list whenever it changes, and only while the lifecycle is
    // active, so the dropdown tracks the latest refresh.
    val contactsState by viewModel.contactsState.collectAsStateWithLifecycle()
    // True after the user types and false after a pick or a dismiss; the menu needs this and a
    // non-empty contact list to open.
    val showSuggestions = remember { mutableStateOf(false) }
    // Filled from state.text only on first composition, with the cursor at the end, e.g. "Ann"
    // gives a cursor at 3. After that it changes only through typing or picking a suggestion.
    val textState = remember {
        mutableStateOf(
            TextFieldValue(
                text = state.text,
                selection = TextRange(index = state.text.length)
            )
        )
    }

    // The elevation parameter is passed on as the layout's spacing, and the icon column is aligned
    // to the top of the field.
    formFieldLayout(
        modifier,
        field = state,
        enabled = false,
        leading = {
            Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 18.dp)) {
                // The field's label doubles as the icon's content description for accessibility
                // services.
                Icon(
                    imageVector = ImageVector.vectorResource(id = iconRes),
                    contentDescription = state.label,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.formIconColor
                )
            }
        },
        alignment = Alignment.Top,
        spacing = elevation
    ) {
        // Sets the Material 3 theme's dark mode from the surrounding Material palette, so the
        // dropdown and field match the current light or dark colors.
        AppTheme(darkTheme = !MaterialTheme.colors.isLight) {
            // Tapping the anchor can set showSuggestions, but the menu still stays closed while
            // the contact list is empty.
            ExposedDropdownMenuBox(
                expanded = contactsState.contacts.isNotEmpty() && showSuggestions.value,
                onExpandedChange = {
                    showSuggestions.value = it
                }
            ) {
                // The Material 2 defaults supply the text and placeholder colors below. They are
                // read with enabled set to true, so those colors do not change with the enabled
                // parameter.
                val textColors = MaterialTextFieldDefaults.textFieldColors()
                // Each edit updates the local value and the form state, opens the suggestions and
                // starts a refresh for the new text, so matches follow every keystroke.
                TextField(
                    value = textState.value,
                    onValueChange = { newText: TextFieldValue ->
                        textState.value = newText
                        state.updateValue(newText.text)
                        showSuggestions.value = true
                        viewModel.refreshContacts(newText.text)
                    },
                    modifier = Modifier
                        .menuAnchor(MenuAnchorType.PrimaryEditable)
                        .fillMaxWidth(),
                    enabled = enabled,
                    textStyle = LocalTextStyle.current,
                    placeholder = { Text(text = hint) },
                    visualTransformation = VisualTransformation.None,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = singleLine,
                    maxLines = maxLines,
                    colors = TextFieldDefaults.colors().copy(
                        focusedTextColor = textColors.textColor(true).value,
                        unfocusedTextColor = textColors.textColor(true).value,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedPlaceholderColor = textColors.placeholderColor(true).value,
                        unfocusedPlaceholderColor = textColors.placeholderColor(true).value
                    ),
                )
                // Uses the same open condition as the box, and dismissal only clears
                // showSuggestions.
                ExposedDropdownMenu(
                    expanded = contactsState.contacts.isNotEmpty() && showSuggestions.value,
                    onDismissRequest = { showSuggestions.value = false },
                ) {
                    // Adds one item per contact, in the view model's order. A pick writes the
                    // display name to both the form state and the local value and puts the cursor
                    // after it, e.g. "Ann Lee" puts it at 7.
                    contactsState.contacts.forEach { contact: Contact ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = contact.displayName,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            },
                            onClick = {
                                state.updateValue(contact.displayName)
                                showSuggestions.value = false
                                textState.value = textState.value.copy(
                                    text = contact.displayName,
                                    selection = TextRange(contact.displayName.length)
                                )
                            }
                        )
                    }
                }
            }
        }
        // Move the cursor to the end of the current text.
        DisposableEffect(key1 = Unit) {
            // With Unit as its key, this runs once when the field enters composition and does not
            // run again on recomposition.
            textState.value = textState.value.copy(selection = TextRange(textState.value.text.length))
            // There is nothing to undo when the field leaves composition.
            onDispose { }
        }
    }
}
