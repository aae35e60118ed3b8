/*
 * Draws the tag form body from a loading resource: an error message on failure, a header while
 * loading, and on success a vertically scrolling column of inputs built from a TagFormState. Each
 * input is looked up in the state's fields list by its name and cast to the state type its widget
 * expects. The names and types used here must therefore match what TagFormState holds. Field state
 * objects are handed straight to the widgets, and only the team picker also receives onEvent.
 */
package app.profileform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import colorpicker.ColorPickerScreen as showColorPicker
import app.ui.NavigationBarSpacer as bottomSpacer
import app.ui.showError
import app.ui.showHeader
import app.attachment.ChoiceChip as formCheckbox
import app.attachment.formTextField
import tag.TagFormState
import app.teams.TeamSearchScreen
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import form.CheckboxState
import form.ChoiceState
import form.TextFieldState

/**
 * Picks what to draw from the resource's subtype, so the caller only has to pass the current
 * resource on each recomposition.
 */
@Composable
fun FormStateBody(
    formStateResource: Resource<*>,
    showTeamPicker: Boolean,
    userSettings: UserSettings,
    teamPickerEnabled: Boolean = false,
    onEvent: (UiEvent) -> Unit
) {
    // Any Resource subtype other than Error, Loading and Success falls through to the empty else
    // branch and draws nothing.
    when (formStateResource) {
        is Resource.Error -> showError(
            message = stringResource(id = ResourceIds.error_save_data), modifier = Modifier.fillMaxWidth()
        )

        is Resource.Loading -> showHeader(modifier = Modifier.fillMaxWidth())
        is Resource.Success ->
            with(formStateResource.get() as TagFormState) {
                // remember keeps one FocusRequester across recompositions, so the name field's
                // modifier and the effect below refer to the same object.
                val focusRequester = remember { FocusRequester() }
                // With the Unit key, the effect runs once when the Success branch enters
                // composition. By then the focusRequester modifier on the name field is attached;
                // requesting focus on an unattached requester throws IllegalStateException.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }

                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Every lookup in this column uses first, which throws NoSuchElementException
                    // when no field has the name. The cast after it throws ClassCastException when
                    // the field has another state type.
                    if (showTeamPicker) {
                        (fields.first { it.name == "teamId" } as ChoiceState).run {
                            // readOnly is the inverse of teamPickerEnabled, which defaults to
                            // false. The picker is therefore read-only unless the caller passes
                            // true.
                            TeamSearchScreen(
                                selectedTeam = this,
                                showOwnTeam = true,
                                readOnly = !teamPickerEnabled,
                                onEvent = onEvent
                            )
                        }
                    }

                    (fields.first { it.name == "name" } as TextFieldState).run {
                        // singleLine and maxLines = 1 together keep the tag name on one line. This
                        // field also carries the focus requester, so it gets the keyboard focus
                        // first.
                        formTextField(
                            state = this,
                            singleLine = true,
                            modifier = Modifier
                                .focusRequester(focusRequester),
                            hint = stringResource(id = ResourceIds.hint_tag_name),
                            maxLines = 1,
                            iconRes = AppIcons.Label
                        )
                    }
                    // The color is held in a TextFieldState, so the picker reads and writes the
                    // color through that text state.
                    showColorPicker(state = fields.first { it.name == "color" } as TextFieldState)

                    (fields.first { it.name == "archived" } as CheckboxState)
                        .run {
                            // The archived checkbox is always enabled, whatever the team picker
                            // setting.
                            formCheckbox(
                                state = this,
                                label = stringResource(id = ResourceIds.capital_archived),
                                description = stringResource(id = ResourceIds.summary_archived),
                                enabled = true
                            )
                        }

                    bottomSpacer()
                }
            }
        else -> {}
    }
}
