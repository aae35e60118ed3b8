/*
 * Compose screen for an edit form: the route gets the view model from Hilt, the screen collects
 * its state flows, and the content draws an action bar plus either a header or the form. The
 * screen also clears two form fields when the selected project's team changes and forwards
 * view-model events to onEvent. Action buttons and project selection call back into the view
 * model.
 */
package app.projectform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.actionbar.OverflowMode
import app.sellaren.ui.TaskEditViewModel
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.ProjectDetails
import app.ui.AppScreens
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import tasks.TaskEditState
import tasks.TaskFormState
import app.util.StringResolver
import form.ChoiceState
import form.ListField as SelectState

@Composable
fun ProjectFormScreen(
    viewModel: TaskEditViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    val state = viewModel.settingsState.collectStateFlowAsState()
    val teamsResource = viewModel.taskState.collectStateFlowAsState()
    val toUpdateFormState = viewModel.formState.collectStateFlowAsState()
    val workspaceResource = viewModel.projectState.collectStateFlowAsState()
    val activated = viewModel.loadingState.collectStateFlowAsState()
    // Key for the effect below, so it re-runs whenever the selected project's team id changes.
    val teamId = workspaceResource.value.get()?.project?.teamId

    // Compares the team of the edited task's project with the team of the selected project. If the
    // selected team is null or empty, or equals the task's team, nothing is cleared. For example,
    // task team "A" and selected team "B" clear the rate choice and the tag list, while "A" and
    // "A" return early. The form state must be loaded and hold fields named rateId and tagIds, or
    // first and the casts throw.
    LaunchedEffect(teamId) {
        val selectedTeamId = teamsResource.value.get()?.project?.teamId
        val newWorkspaceId = workspaceResource.value.get()?.project?.teamId
        // is workspace different
        if (newWorkspaceId.isNullOrEmpty() || selectedTeamId == newWorkspaceId) return@LaunchedEffect

        (toUpdateFormState.value.get()?.fields?.first { it.name == "rateId" } as ChoiceState)
            .select("")
        (toUpdateFormState.value.get()?.fields?.first { it.name == "tagIds" } as SelectState)
            .updateValue(mutableStateListOf<String>())
    }

    // The constant key starts the collection once, on first composition, and it is cancelled when
    // the screen leaves composition.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect {
            onEvent(it)
        }
    }

    // The arguments are positional, so their order decides the wiring: stopRunningTimer becomes
    // onSave, finishEditing becomes onDelete and selectProject becomes onProjectChanged.
    ProjectFormContent(
        state.value,
        toUpdateFormState.value,
        workspaceResource.value,
        activated.value,
        viewModel::stopRunningTimer,
        viewModel::finishEditing,
        viewModel::selectProject,
        onEvent,
    )
}

@Composable
fun ProjectFormContent(
    stateResource: Resource<TaskEditState>,
    formStateResource: Resource<TaskFormState>,
    selectedProjectResource: Resource<ProjectDetails>,
    activated: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onProjectChanged: (String) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // Both actions are disabled while the loading flag is true. Delete always sits in the overflow
    // menu and carries a confirmation description.
    AppScreens.editModeScreen(
        titleText = StringResolver.resolve(ResourceIds.formTitle),
        actionBar = ActionSet(
            listOf(
                ActionItem(
                    name = ResourceIds.save, // save
                    iconId = AppIcons.save,
                    showAsAction = true,
                    enabled = !activated
                ) { onSave() },
                ActionItem(
                    name = ResourceIds.delete, // delete
                    iconId = AppIcons.delete,
                    overflowMode = OverflowMode.ALWAYS_OVERFLOW,
                    enabled = !activated,
                    isDestructive = true,
                    description = ResourceIds.delete,
                    destructiveDescription = ResourceIds.deleteConfirmation
                ) { onDelete() }
            )
        ),
        content = {
            if (stateResource is Resource.Loading || activated) {
                // While the state is loading or the flag is set, only the header is drawn.
                showHeader(Modifier.fillMaxWidth())
            } else {
                // Asserts that a resource which is not Loading yields non-null data.
                val s = stateResource.get()!!
                // Editing is allowed only when a profile exists and activatedTeams is true; a null
                // profile gives false.
                TimeEntryForm(
                    formStateResource = formStateResource,
                    selectedProjectResource = selectedProjectResource,
                    canEdit = s.profile?.activatedTeams == true,
                    userSettings = s.userSettings,
                    timerSettings = s.timerSettings,
                    readOnly = false,
                    onProjectChanged = onProjectChanged,
                    onEvent = onEvent,
                )
            }
        },
        onBackClicked = { onEvent(UiEvent.PopBackStack) },
    )
}

@Composable
fun ProjectFormRoute(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel supplies the view model for this destination.
    val viewModel = hiltViewModel<TaskEditViewModel>()
    ProjectFormScreen(viewModel, onEvent)
}
