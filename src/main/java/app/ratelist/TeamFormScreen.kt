/*
 * Provides the screen for editing a rate's team form. The route gets an AddRateViewModel from
 * Hilt. The content collects that view model's state, form state and loading flag, forwards its
 * events to the caller, and keeps the form's "teamId" choice field matching the team selected in
 * user settings. The body draws an edit-mode screen with a save action, disabled while loading,
 * and a back action that emits PopBackStack. It shows a header while data loads and the form once
 * it is ready.
 */
package app.ratelist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.rate.form.AddRateViewModel
import app.rate.state.RateCreateState
import app.rate.state.RateFormState
import app.ui.AppScreens
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.ChoiceState
import form.FormState

@Composable
fun TeamFormRoute(onEvent: (UiEvent) -> Unit) {
    val viewModel: AddRateViewModel = hiltViewModel()
    TeamFormContent(viewModel, onEvent)
}

@Composable
fun TeamFormContent(
    viewModel: AddRateViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    val stateResource = viewModel.state.collectStateFlowAsState()
    val formState = viewModel.formState.collectStateFlowAsState()
    val activated = viewModel.loadingState.collectStateFlowAsState()
    // Recomputed whenever the collected state changes; it yields an empty string when there is no
    // data or no selected team, and that empty string is then written into the form field.
    val selectedTeam = remember {
        derivedStateOf {
            stateResource.value.get()?.userSettings?.selectedTeam ?: ""
        }
    }

    // The constant key starts this collector once when the composable enters composition and keeps
    // it running until it leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }

    // Keep the team field of the form in sync with the selected team
    LaunchedEffect(selectedTeam.value) {
        // The double-bang requires form data to exist whenever the selected team changes,
        // including on first composition; otherwise this throws.
        val formContent = formState.value.get()!!

        // This throws if no field is named "teamId", or if that field is not a ChoiceState.
        val teamId = formContent.fields.first { field ->
            field.name == "teamId"
        } as ChoiceState

        teamId.setValue(selectedTeam.value)
    }

    TeamFormBody(
        stateResource = stateResource.value,
        formStateResource = formState.value,
        activated = activated.value,
        onSave = viewModel::submit,
        onEvent = onEvent,
    )
}

@Composable
fun TeamFormBody(
    stateResource: Resource<RateCreateState>,
    formStateResource: Resource<RateFormState>,
    activated: Boolean,
    onSave: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    AppScreens.editModeScreen(
        title = stringResource(id = ResourceIds.formTitle),
        actions = ActionSet(
            actions = listOf(
                ActionItem(
                    ResourceIds.save,
                    AppIcons.save,
                    isVisible = true,
                    isEnabled = !activated,
                    onClick = remember(onSave) {{ onSave() }},
                )
            )
        ),
        onBack = remember(onEvent) {{ onEvent(UiEvent.PopBackStack) }},
    ) {
        // The order matters: the Loading and loading-flag cases must come first, because the else
        // branch asserts that the state holds data.
        when {
            stateResource is Resource.Loading -> showHeader(Modifier.fillMaxSize())
            activated -> showHeader(Modifier.fillMaxSize())
            else -> {
                val rateCreateState = stateResource.get()!!

                // isEditing is true only when the profile's activatedTeams equals true; a null
                // profile yields false.
                FormContent(
                    formStateResource = formStateResource,
                    isEditing = rateCreateState.profile?.activatedTeams == true,
                    userSettings = rateCreateState.userSettings,
                    onEvent = onEvent,
                )
            }
        }
    }
}
