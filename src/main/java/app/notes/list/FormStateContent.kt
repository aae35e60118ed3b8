/*
 * Renders the note form from a Resource<NoteFormState>. It shows a header while loading, an error
 * message on Error and nothing for Failure or None. On Success it draws a scrolling column with
 * date, text and attachment fields, followed by a stored-image preview. Each field is found by
 * name in the form's field list and cast to TextFieldState.
 */
package app.notes.list

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.attachment.AttachmentField
import app.attachment.DatePickerField
import app.attachment.formTextField
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.notes.state.NoteFormState
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import image.StorageImage
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.TextFieldState
import kotlin.collections.first

@Composable
fun FormStateContent(
    userName: String?,
    userSettings: UserSettings,
    formStateResource: Resource<NoteFormState>,
    isReadOnly: Boolean = false,
    onEvent: (UiEvent) -> Unit
) {
    when (val state = formStateResource) {
        is Resource.Loading -> showHeader(Modifier.fillMaxSize())
        // error handling
        is Resource.Error -> showError(
            modifier = Modifier.fillMaxSize(), message = stringResource(ResourceIds.loadError)
        )
        // default
        is Resource.Failure, Resource.None -> {}
        is Resource.Success -> {
            // The form is read with a non-null assertion, and each first lookup throws
            // NoSuchElementException if no field has that name, so a successful form must contain
            // dateTime, text, fileUri and fileName.
            val form: NoteFormState? = state.get()
            // rememberScrollState keeps the scroll position across recompositions, and the whole
            // column, including the 250-size image, scrolls as one block.
            val scrollState: ScrollState = rememberScrollState()
            val modifier = Modifier.verticalScroll(scrollState).fillMaxSize()
            // The form content
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DatePickerField(
                    state = form!!.fields.first { it.name == "dateTime" } as TextFieldState,
                    userSettings = userSettings,
                )
                // The note text is multi-line and limited to 25 visible lines.
                formTextField(
                    state = form.fields.first { it.name == "text" } as TextFieldState,
                    label = stringResource(ResourceIds.noteText),
                    singleLine = false,
                    maxLines = 25,
                    iconRes = AppIcons.text
                )
                // The URI and file-name fields go to the attachment field as a pair, together with
                // the screen's onEvent callback.
                AttachmentField(
                    stateUri = form.fields.first { it.name == "fileUri" } as TextFieldState,
                    stateFile = form.fields.first { it.name == "fileName" } as TextFieldState,
                    onEvent = onEvent
                )
                // shows a photo stored in the storage
                StorageImage(
                    useUrl = userSettings.permissionFiles,
                    userId = userName,
                    folder = "notes",
                    url = form.value<String?>("fileUri"),
                    fileName = form.value<String?>("fileName"),
                    size = 250
                )
                NavigationBarSpacer()
            }
        }
    }
}
