/*
 * Renders an expense form from a state resource: an error shows a message, loading shows a header,
 * and success builds a scrolling column of inputs. Each input's state is found in formState.fields
 * by its key, cast to the expected type and passed to a matching composable. The amount input
 * takes focus once when the success branch first enters composition. The file uri and name states
 * feed both the attachment field and the image preview below it.
 */
package app.ui.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.attachment.AttachmentField
import app.attachment.ChoiceChip
import app.attachment.DatePickerField
import app.attachment.NumberFormField
import app.attachment.formTextField
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.state.ExpenseFormState
import com.quadedor.apps.timesheet.base.UiEvent
import image.StorageImage
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.BooleanField
import form.NumberField
import form.TextFieldState

@Composable
fun ExpenseForm(
    userId: String,
    userSettings: UserSettings,
    formStateResource: Resource<ExpenseFormState>,
    readOnly: Boolean = false,
    onEvent: (UiEvent) -> Unit
) {


    // Loading renders only a header, so no field lookups run until the state arrives.
    when (formStateResource) {
        is Resource.Error -> showError(modifier = Modifier.fillMaxWidth(), message = stringResource(ResourceIds.error_list_preview_error_something_went_wrong))
        is Resource.Loading -> showHeader(
            modifier = Modifier
                .fillMaxWidth()
        )
        is Resource.Success -> {
            val formState = (formStateResource as Resource.Success<ExpenseFormState>).get()
            // remember keeps one FocusRequester across recompositions, so the effect below and the
            // amount field share the same instance.
            val focusRequester = remember { FocusRequester() }

            // Keyed on Unit, focus is requested once per entry into composition rather than on
            // every recomposition. The effect runs after the amount field has attached the
            // requester.
            LaunchedEffect(Unit) { focusRequester.requestFocus() }

            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth(),
            ) {
                // each field is looked up by its key
                val dateField = formState.fields.first { field -> field.key == "dateTime" } as TextFieldState
                DatePickerField(state = dateField, userSettings = userSettings)

                // As with the date lookup above, first throws NoSuchElementException when no field
                // has the key, and the cast throws ClassCastException on another type. The state
                // must therefore hold every key used here.
                val money = formState.fields.first { field -> field.key == "amount" } as NumberField
                // The user's currency setting appears as supporting text under the amount.
                NumberFormField(
                    modifier = Modifier
                        .focusRequester(focusRequester),
                    state = money,
                    label = stringResource(ResourceIds.field_amount),
                    supportingText = userSettings.generalCurrency,
                )

                val description = formState.fields.first { field -> field.key == "description" } as TextFieldState
                formTextField(
                    state = description,
                    label = stringResource(ResourceIds.field_description),
                    singleLine = false,
                    maxLines = 25,
                    iconRes = AppIcons.description,
                )

                // Refund

                val refunded = formState.fields.first { field -> field.key == "refunded" } as BooleanField
                ChoiceChip(
                    state = refunded,
                    description = stringResource(ResourceIds.field_refunded),
                    color = Color.Transparent,
                )

                // file
                val uri = formState.fields.first { field -> field.key == "fileUri" } as TextFieldState
                val name = formState.fields.first { field -> field.key == "fileName" } as TextFieldState

                // AttachmentField is the only child given onEvent, so only its actions go back to
                // the caller.
                AttachmentField(
                    stateUri = uri,
                    stateFile = name,
                    onEvent = onEvent
                )

                // The preview reads fileUri and fileName through getValue with the same keys the
                // attachment field edits. It loads from the "expenses" folder at size 250.
                StorageImage(
                    useUrl = userSettings.permissionFiles,
                    userId = userId,
                    folder = "expenses",
                    url = formState.getValue<String?>("fileUri"),
                    fileName = formState.getValue<String?>("fileName"),
                    size = 250,
                )

                NavigationBarSpacer()
            }
        } else -> {}
    }
}
