/*
 * Builds an edit screen backed by TaskDetailViewModel. ProfileScreen gets the view model from
 * Hilt, and ProfileContent turns its four flows into Compose state and forwards its one-shot
 * events to onEvent. ProfileForm then draws a top bar with a Save action and, below it, either
 * showHeader or the form fields. Saving goes through saveIfReady, and while loadingState is true
 * the save button is disabled and the fields are not shown.
 */
package app.notes.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.TaskWrapper
import app.notedetail.TaskDetailViewModel
import app.notes.state.NoteCreateState
import app.projectform.taskTitle
import app.notes.state.NoteFormState
import app.util.StringResolver
import app.ui.collectStateFlowAsState
import app.ui.editModeScreen
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun ProfileForm(
    stateResource: Resource<NoteCreateState>,
    dataStateResource: Resource<TaskWrapper>,
    formStateResource: Resource<NoteFormState>,
    isSaving: Boolean,
    onSave: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val title = StringResolver.resolve(ResourceIds.titleRes)
    // The subtitle comes from the loaded task. get() can give null, and taskTitle then receives a
    // null task.
    val subtitle = taskTitle(dataStateResource.get()?.task)
    // The single Save action stays disabled while isSaving is true, which keeps a second save from
    // starting mid-save.
    val actionsItems = listOf(
        ActionItem(
            nameRes = ResourceIds.saveNameRes,
            icon = AppIcons.saveIcon,
            alwaysShowText = true,
            enabled = !isSaving,
            doAction = {
                onSave()
            },
        )
    )
    // The navigation icon does not navigate here. It only reports UiEvent.PopBackStack to the
    // caller.
    editModeScreen(
        title = title,
        subTitle = subtitle,
        actions = ActionSet(actionsItems),
        onNavigationIconClick = { onEvent(UiEvent.PopBackStack) },
    ) {

        // The fields appear only when settings are loaded, non-null and no save is running. The
        // null check here is what keeps the !! below from throwing.
        if (stateResource is Resource.Loading || isSaving || stateResource.get() == null) {
            showHeader(Modifier.fillMaxWidth())
        } else {
            FormStateContent(
                userName = stateResource.get()?.profile?.user,
                userSettings = stateResource.get()!!.userSettings,
                formStateResource = formStateResource,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
fun ProfileContent(viewModel: TaskDetailViewModel, onEvent: (UiEvent) -> Unit) {
    val settingsState = viewModel.settingsState.collectStateFlowAsState()
    val dataState = viewModel.taskState.collectStateFlowAsState()
    val formState = viewModel.uiState.collectStateFlowAsState()
    val isSaving = viewModel.loadingState.collectStateFlowAsState()

    // Because the key is a constant, collection starts once when this enters composition and is
    // cancelled when it leaves, not on each recomposition.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect(
            EventForwarder(onEvent),
        )
    }

    // Each argument reads .value, so a change in any of the four flows recomposes the form with
    // fresh values.
    ProfileForm(
        stateResource = settingsState.value,
        dataStateResource = dataState.value,
        formStateResource = formState.value,
        isSaving = isSaving.value,
        onSave = viewModel::saveIfReady,
        onEvent = onEvent,
    )
}

@Composable
fun ProfileScreen(onEvent: (UiEvent) -> Unit) {
    // hiltViewModel reuses the instance held by the current ViewModelStoreOwner, so the view model
    // survives recomposition.
    val viewModel = hiltViewModel<TaskDetailViewModel>()
    ProfileContent(viewModel = viewModel, onEvent = onEvent)
}
