/*
 * Draws the pause form from a Resource of PauseFormState: a header placeholder while loading, an
 * error message on failure, nothing for any other state, and a scrolling column on success. The
 * column holds a time range input bound to the startDateTime and endDateTime text fields, then a
 * description field that takes focus once it is shown. Fields are looked up by name in the form
 * state's list, so each name must exist and hold a TextFieldState.
 */
package app.ui.pause

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import app.ui.NavigationBarSpacer
import app.ui.showError
import app.ui.showHeader
import app.attachment.TimeRangeInput
import app.attachment.formTextField
import form.TextFieldState
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.core.DateTimeHelper
import app.prefs.PreferenceValue
import pause.state.PauseFormState
import androidx.compose.ui.res.stringResource as resolve
import com.quadedor.apps.timesheet.base.UiEvent
import kotlin.Unit

@Composable
fun UserSettingsForm(
    userSettings: UserSettings,
    formStateResource: Resource<PauseFormState>,
    isEditable: Boolean = false,
    onEvent: (UiEvent) -> Unit,
) {
    // The else branch draws nothing for any Resource subtype not matched above.
    when (formStateResource) {

        is Resource.Loading -> showHeader(modifier = Modifier.fillMaxWidth())

        is Resource.Error -> showError(modifier = Modifier.fillMaxWidth(), message = resolve(ResourceIds.B2))

        is Resource.Success -> {

            val formState = formStateResource.get()

            // Look up the start & end fields of the form:
            val startFld = formState.fields.first { it.name == "startDateTime" } as TextFieldState

            // first throws NoSuchElementException if no field has this name, and the cast throws
            // if the field is not a TextFieldState.
            val endFld = formState.fields.first { it.name == "endDateTime" } as TextFieldState

            // Scrollable column holding the time range and the description field
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth(),
            ) {

                // Time range; the end falls back to a default when it is not set
                val startDateTime = formState.task.startDateTime
                // Nullable: a task with no end yet gets its upper bound from
                // DateTimeHelper.defaultEnd() below.
                val endDateTime = formState.task.endDateTime

                // Bounds the editable range by the task itself; minTime is the task start and
                // maxTime is the task end or, when the end is null, the default end.
                TimeRangeInput(
                    startDateTime = startFld,
                    endDateTime = endFld,
                    minTime = startDateTime,
                    maxTime = endDateTime ?: DateTimeHelper.defaultEnd(),
                    userSettings = userSettings,
                    roundingPref = PreferenceValue.TIMER_BREAK_ROUNDING,
                )
                // remember keeps one FocusRequester across recompositions, so the modifier and the
                // request below target the same object.
                val focusRequester = remember { FocusRequester() }

                // Request focus on the description field once the form is shown
                LaunchedEffect(Unit) {
                    // Runs once, after the first composition of this branch, so the focus modifier
                    // is already attached when focus is requested.
                    focusRequester.requestFocus()
                }

                // Description field
                formTextField(
                    modifier = Modifier.focusRequester(focusRequester),
                    state = formState.fields.first { it.name == "description" } as TextFieldState,
                    label = resolve(ResourceIds.B1),
                    maxLines = 25,
                    iconRes = AppIcons.i0,
                )
                // Placed last inside the scrolling column, so the spacer scrolls with the fields.
                NavigationBarSpacer()
            }
        }

        else -> {}
    }

}
