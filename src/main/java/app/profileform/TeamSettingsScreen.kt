/*
 * Connects an AddTagViewModel to a team settings edit screen. The entry gets the view model from
 * Hilt. The screen collects the uiState, formState and loadingState flows, forwards eventFlow
 * items to onEvent, and keeps the form's teamId choice in sync with the team selected in uiState.
 * TeamSettingsContent receives only plain values and callbacks. It builds a save action, disabled
 * while loading, and a back action, then shows either a full-size header or the form body.
 */
package app.profileform

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.ui.collectStateFlowAsState
import app.ui.editModeScreen
import app.ui.showHeader
import app.tags.AddTagViewModel
import app.di.component.ResourceIds
import app.di.component.AppIcons
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.ChoiceState
import tag.TagCreateState
import form.FormState

@Composable
fun TeamSettingsEntry(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel scopes the instance to the current navigation entry, so recompositions reuse
    // it.
    val viewModel = hiltViewModel<AddTagViewModel>()
    TeamSettingsScreen(viewModel = viewModel, onEvent = onEvent)
}

@Composable
fun TeamSettingsScreen(viewModel: AddTagViewModel, onEvent: (UiEvent) -> Unit) {
    // Each collected state is a State, so reading .value here makes this composable recompose on
    // every emission.
    var stateResource = collectStateFlowAsState(viewModel.uiState)
    var formStateResource = collectStateFlowAsState(viewModel.formState)
    var isActivated = collectStateFlowAsState(viewModel.loadingState)

    // derivedStateOf recomputes only when uiState changes, and it notifies readers only when the
    // team id itself differs. A null state, null settings or null team all fall back to the same
    // empty id.
    val selectedTeam by remember {
        derivedStateOf {
            (stateResource.value.get() as TagCreateState?)?.userSettings?.selectedTeam ?: ""
        }
    }
    // A constant key starts this collector once when the screen enters composition and cancels it
    // when the screen leaves.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }
    var teamId = selectedTeam
    // Reruns whenever the selected team changes or the form finishes loading. It waits for a loaded
    // form and needs a field whose id is "teamId"; otherwise first throws.
    LaunchedEffect(teamId, formStateResource.value.get() != null) {
        // A null form ends this run early. Because the key includes the loaded flag, the effect
        // runs again once the form arrives and then applies the current team.
        var formState = formStateResource.value.get() as FormState? ?: return@LaunchedEffect
        (formState.fields.first { it.id == "teamId" } as ChoiceState).select(selectedTeam)
    }
    TeamSettingsContent(
        stateResource = stateResource.value,
        formStateResource = formStateResource.value,
        isActivated = isActivated.value,
        onSave = { viewModel.submitTag() },
        onEvent = onEvent
    )
}

@Composable
fun TeamSettingsContent(
    stateResource: Resource<TagCreateState>,
    formStateResource: Resource<FormState>,
    isActivated: Boolean,
    onSave: () -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    var title = stringResource(ResourceIds.titleRes)

    var saveActionTitle = ResourceIds.saveNameRes
    // Wrapped so the action calls whatever onSave was passed at this composition.
    var saveAction: () -> Unit = { onSave() }

    // The only action in the set. Its enabled flag is false whenever loadingState is true, so save
    // cannot be pressed again while loading.
    var actionSet = ActionSet(
        listOf(
            ActionItem(
                nameRes = saveActionTitle,
                icon = AppIcons.save,
                alwaysShowText = true,
                enabled = !isActivated,
                doAction = saveAction
            )
        )
    )
    // Back only emits PopBackStack; navigating is left to the onEvent handler.
    var onBack = { onEvent(UiEvent.PopBackStack) }

    editModeScreen(
        title = title,
        actionSet = actionSet,
        onBack = onBack
    ) {
        // The header also replaces the form while loadingState is true, not only while uiState is
        // loading.
        if (stateResource is Resource.Loading || isActivated) {
            showHeader(modifier = Modifier.fillMaxSize())
        }
        else {
            // Only states that are not Loading reach this branch, and the !! expects them to hold
            // a value.
            var tagCreateState = stateResource.get()!! as TagCreateState
            var formStateResourceInner = formStateResource
            // A null profile or a null activatedTeams both become false before being passed to
            // FormStateBody.
            var profileSettingsScreen = tagCreateState.profile?.activatedTeams ?: false
            var userSettings = tagCreateState.userSettings
            FormStateBody(formStateResourceInner, profileSettingsScreen, userSettings, onEvent = onEvent)
        }
    }
}
