/*
 * Builds the screen for editing an automation's project from three layers. ProjectEditRoute gets
 * the view model through Hilt. ProjectEditScreen turns its state flows into Compose state and
 * passes every event from the view model to the caller. ProjectEditContent receives only values
 * and callbacks, and draws a save/delete action bar above either a loading header or the project
 * form.
 */
package app.ui.form

import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowPolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.automation.list.EditAutomationViewModel
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import app.di.component.AppIcons
import resources.Strings
import app.automation.state.AutomationEditState
import app.ui.collectStateFlowAsState
import app.ui.editModeScreen
import app.ui.showHeader

@Composable
fun ProjectEditRoute(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel ties the instance to the current ViewModelStoreOwner, such as the navigation
    // back-stack entry, so it is kept across recompositions.
    val viewModel = hiltViewModel<EditAutomationViewModel>()
    ProjectEditScreen(viewModel, onEvent)
}

@Composable
fun ProjectEditScreen(
    viewModel: EditAutomationViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    // Each delegated read subscribes this composable, so any new emission from these flows
    // recomposes the screen.
    val stateResource by viewModel.profileState.collectStateFlowAsState()
    val automationState by viewModel.automationState.collectStateFlowAsState()
    val formStateResource by viewModel.formState.collectStateFlowAsState()
    val selectedProjectResource by viewModel.projectState.collectStateFlowAsState()

    val isLoading by viewModel.loadingState.collectStateFlowAsState()

    // A constant key starts the collector once when the screen enters composition. Recomposition
    // does not restart it, and leaving composition cancels the collection.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event ->
            onEvent(event)
        }
    }

    ProjectEditContent(
        stateResource = stateResource,
        formStateResource = formStateResource,
        selectedProjectResource = selectedProjectResource,
        isLoading = isLoading,
        onSave = viewModel::save,
        onDelete = viewModel::delete,
        onProjectChanged = viewModel::selectProjectId,
        onEvent = onEvent,
        )
}

@Composable
fun ProjectEditContent(
    stateResource: Resource<AutomationEditState>,
    formStateResource: Resource<*>,
    selectedProjectResource: Resource<*>,
    isLoading: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onProjectChanged: (String) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // Save is disabled while isLoading is true. Delete always stays in the overflow menu and asks
    // for confirmation before onDelete runs.
    editModeScreen(
        title = stringResource(Strings.amb_title),
        onBack = { onEvent(UiEvent.PopBackStack) },
        actions = ActionSet(
            listOf(
                ActionItem(
                    id = Strings.amb_save,
                    icon = AppIcons.save,
                    isPrimary = true,
                    enabled = !isLoading,
                    onActionPerformed = { onSave() }
                ),
                ActionItem(
                    id = Strings.amb_delete,
                    icon = AppIcons.delete,
                    show = OverflowPolicy.ALWAYS_OVERFLOW,
                    requiresConfirmation = true,
                    confirmationTitle = Strings.amb_delete,
                    confirmationMessage = Strings.amb_delete_message,
                    onActionPerformed = { onDelete() }
                )
            )
        )
    ) {
        when {
            // The header fills the screen if either the profile resource is Loading or the
            // separate loading flag is set.
            stateResource is Resource.Loading || isLoading -> showHeader(Modifier.fillMaxSize())
            else -> {
                // This branch runs only when the resource is not Loading and isLoading is false.
                val loadedState = stateResource.get()!!
                // showShared falls back to false when the loaded state has no profile.
                ProjectForm(
                    formStateResource = formStateResource,
                    selectedProjectResource = selectedProjectResource,
                    userSettings = loadedState.userSettings,
                    showShared = loadedState.profile?.activatedTeams ?: false,
                    onProjectChanged = onProjectChanged,
                    onEvent = onEvent
                )
            }
        }
    }
}
