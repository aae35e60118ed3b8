/*
 * ProjectFormEntry obtains an AddAutomationViewModel through Hilt and hands it to
 * ProjectFormRoute, which turns four of its state flows into Compose state and relays its UI
 * events to the caller. ProjectFormContent receives only these values and callbacks, builds the
 * save action and chooses between the project form and a full-size header. Saving and project-name
 * changes flow back to the view model through the callbacks the route supplies.
 */
package app.ui.form

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.automation.list.AddAutomationViewModel
import app.automation.state.AutomationCreateState
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.collectStateFlowAsState
import app.ui.editModeScreen
import app.ui.showHeader
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun ProjectFormRoute(
    viewModel: AddAutomationViewModel,
    onEvent: (UiEvent) -> Unit
) {
    val stateResource by collectStateFlowAsState(viewModel.profileState)
    val formStateResource by collectStateFlowAsState(viewModel.loadingState2)
    val selectedProjectResource by collectStateFlowAsState(viewModel.formState)
    val saveEnabled by collectStateFlowAsState(viewModel.loadingState)

    // Forward every UI event of the view model to the caller.
    LaunchedEffect(true) {
        // Keyed on a constant, the effect starts once when the route enters composition and is
        // cancelled when it leaves, so recompositions do not restart the collection.
        viewModel.eventFlow.collect { onEvent(it) }
    }

    // A null project name from the form reaches the view model as an empty string.
    ProjectFormContent(
        stateResource = stateResource,
        formStateResource = formStateResource,
        selectedProjectResource = selectedProjectResource,
        isSaveEnabled = saveEnabled,
        onSave = viewModel::submitAutomation,
        onProjectChanged = { viewModel.sendProjectName(it ?: "") },
        onEvent = onEvent
    )
}

@Composable
fun ProjectFormContent(
    stateResource: Resource<AutomationCreateState>,
    formStateResource: Resource<*>,
    selectedProjectResource: Resource<*>,
    isSaveEnabled: Boolean,
    onSave: () -> Unit,
    onProjectChanged: (String?) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val title = stringResource(ResourceIds.formTitle)
    // The save item is enabled only while isSaveEnabled is false, the same condition that lets the
    // form render below.
    val actionSet = ActionSet(
        listOf(
            ActionItem(
                id = ResourceIds.save,
                icon = AppIcons.save,
                visible = true,
                enabled = !isSaveEnabled,
                onClick = { onSave() }
            )
        )
    )

    editModeScreen(
        headerTitle = title,
        actionSet = actionSet,
        onBackClick = { onEvent(UiEvent.PopBackStack) }
    ) {
        // Until the profile state leaves Loading, or while isSaveEnabled is true, showHeader fills
        // the screen instead of the form.
        if (stateResource !is Resource.Loading && !isSaveEnabled) {
            val state = stateResource.get()!!
            ProjectForm(
                formStateResource = formStateResource,
                selectedProjectResource = selectedProjectResource,
                userSettings = state.userSettings,
                showShared = state.profile?.activatedTeams == true,
                onProjectChanged = onProjectChanged,
                onEvent = onEvent
            )
        } else {
            showHeader(Modifier.fillMaxSize())
        }
    }
}

@Composable
fun ProjectFormEntry(
    onEvent: (UiEvent) -> Unit
) {
    val viewModel: AddAutomationViewModel = hiltViewModel()

    ProjectFormRoute(
        viewModel = viewModel,
        onEvent = onEvent
    )
}
