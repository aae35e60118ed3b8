/*
 * Renders the pause-entry form screen. BindPauseForm collects the view model's account, task, form
 * and loading flows as state and passes their current values to PauseFormContent, which draws an
 * edit-mode screen with a single save action. One-off events from the view model go to the
 * caller's onEvent handler, which the form and the back button also use. Saving calls the view
 * model's submitPause, and while loading the save button is disabled and the form is replaced by a
 * header.
 */
package app.ui.pause

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.TaskWrapper
import app.pause.TaskPauseViewModel
import app.projectform.taskTitle
import app.ui.AppScreens
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import app.util.StringResolver
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import pause.state.PauseCreateState
import pause.state.PauseFormState

@Composable
fun PauseFormContent(
    stateResource: Resource<PauseCreateState>,
    dataStateResource: Resource<TaskWrapper>,
    formStateResource: Resource<PauseFormState>,
    isLoading: Boolean,
    onSave: () -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    val headerText = StringResolver.resolve(ResourceIds.pauseFormTitle)
    // The subtitle comes from the task inside the task resource, so when get() yields null,
    // taskTitle receives a null task.
    val subTitle = taskTitle(dataStateResource.get()?.task)
    // Save is disabled whenever isLoading is true, so it cannot be pressed again until loading
    // ends.
    val actionSet =
        ActionSet(
            listOf(
                ActionItem(
                    ResourceIds.save,
                    AppIcons.save,
                    alwaysShowText = true,
                    enabled = !isLoading,
                    doAction = { onSave() },
                ),
            ),
        )
    AppScreens.editModeScreen(
        headerText,
        subTitle,
        actionSet,
        onBackPressedEvent =
            { onEvent(UiEvent.PopBackStack) },
        formContent = {
            val createState = stateResource.get()
            if (stateResource is Resource.Loading || isLoading || createState == null) {
                // Any one of the three conditions shows only the header, and testing createState
                // for null here lets the else branch use it without a further null check.
                showHeader(Modifier.fillMaxWidth())
            } else {
                // This branch runs only when the account state is not Loading, carries a value and
                // no save is in progress.
                UserSettingsForm(
                    createState.userSettings,
                    formStateResource,
                    onEvent = onEvent,
                )
            }
        },
    )
}

@Composable
fun PauseFormRoute(onEvent: (UiEvent) -> Unit) {
    // Hilt supplies the view model, and BindPauseForm takes it as a parameter so an instance can
    // also be passed in directly.
    val viewModel: TaskPauseViewModel = hiltViewModel()
    BindPauseForm(viewModel, onEvent)
}

@Composable
fun BindPauseForm(
    viewModel: TaskPauseViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    val stateResource = viewModel.accountState.collectStateFlowAsState()
    val dataStateResource = viewModel.taskState.collectStateFlowAsState()
    val formStateResource = viewModel.formState.collectStateFlowAsState()
    val isLoading = viewModel.loadingState.collectStateFlowAsState()
    // The constant key starts this collection once for the composable's lifetime, so recomposition
    // neither restarts it nor forwards events twice.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { onEvent(it) }
    }
    PauseFormContent(
        stateResource.value,
        dataStateResource.value,
        formStateResource.value,
        isLoading.value,
        onSave = viewModel::submitPause,
        onEvent,
    )
}
