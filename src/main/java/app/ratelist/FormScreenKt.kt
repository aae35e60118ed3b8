/*
 * Renders the rate form for whichever state its Resource is in: showHeader while loading, an error
 * message on failure, and on success a scrolling column of fields looked up by key in the form
 * state. The title field gets focus when the form appears, and each field receives its own state
 * object from that lookup.
 */
package app.ratelist

import app.rate.state.RateFormState
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import app.teams.TeamSearchScreen
import com.quadedor.apps.timesheet.base.UiEvent
import app.attachment.ChoiceChip as FormCheckbox
import app.attachment.NumberFormField as FormNumberField
import app.attachment.formTextField as FormTextField
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.CheckboxState
import form.ChoiceState
import form.NumberFieldState
import form.TextFieldState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource

@Composable
fun FormContent(
    formStateResource: Resource<RateFormState>,
    isEditing: Boolean,
    userSettings: UserSettings,
    isFirst: Boolean = false,
    onEvent: (UiEvent) -> Unit
) {
    when (formStateResource) {
        is Resource.Loading -> showHeader(Modifier.fillMaxSize())
        is Resource.Error -> showError(
            Modifier.fillMaxSize(),
            stringResource(ResourceIds.loadError)
        )
        is Resource.Success -> {
            val formState = formStateResource.get()
            // remember keeps one FocusRequester across recompositions, so the instance attached to
            // the title field is the same one the effect asks to focus.
            val focusRequester = remember { FocusRequester() }
            // Focus the title field once the form is shown
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // The team picker is shown only when editing, and it is read-only when isFirst is
                // true.
                if (isEditing) {
                    TeamSearchScreen(
                        selectedTeam = formState.fields.first { it.key == "teamId" } as ChoiceState,
                        required = true,
                        readOnly = isFirst,
                        onEvent = onEvent
                    )
                }
                FormTextField(
                    modifier = Modifier.focusRequester(focusRequester),
                    state = formState.fields.first { it.key == "title" } as TextFieldState,
                    label = stringResource(ResourceIds.title),
                    singleLine = true,
                    maxLines = 1,
                    iconRes = AppIcons.title
                )
                FormNumberField(
                    state = formState.fields.first { it.key == "factor" } as NumberFieldState,
                    label = stringResource(ResourceIds.factor),
                    supportingText = "x"
                )
                // The extra amount is labelled with the user's general currency, where the factor
                // field uses a plain x.
                FormNumberField(
                    state = formState.fields.first { it.key == "extra" } as NumberFieldState,
                    label = stringResource(ResourceIds.extra),
                    supportingText = userSettings.generalCurrency
                )
                FormCheckbox(
                    state = formState.fields.first { it.key == "enabled" } as CheckboxState,
                    label = stringResource(ResourceIds.enabled)
                )
                // Only the archived checkbox carries a description line.
                FormCheckbox(
                    state = formState.fields.first { it.key == "archived" } as CheckboxState,
                    description = stringResource(ResourceIds.archivedDescription),
                    label = stringResource(ResourceIds.archived)
                )
                // This sits inside the scrolling column, so it scrolls along after the last field.
                NavigationBarSpacer()
            }
        }
        else -> {}
    }
}
