/*
 * Builds the timesheet form screen: the route gets a Hilt-provided SellaRenViewModel, the screen
 * turns its state flows into Compose state and forwards its one-off events, and the content lays
 * out an edit-mode scaffold with a single save action. Save calls submitCopy, project changes call
 * postMessage, and back navigation is reported to the caller as UiEvent.PopBackStack.
 */
package app.projectform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import tasks.TaskCopyState
import app.sellaren.ui.SellaRenViewModel
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.ui.editModeScreen
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun TimesheetFormScreen(
    viewModel: SellaRenViewModel,
    onEvent: (UiEvent) -> Unit,
) {
    // Each delegated value recomposes the screen when its flow emits; canSave is read from
    // loadingState, so it is true whenever that flow reports true.
    val profileState by collectStateFlowAsState(viewModel.profileState)
    val formState by collectStateFlowAsState(viewModel.formState)
    val selectedProject by collectStateFlowAsState(viewModel.projectState)
    val canSave by collectStateFlowAsState(viewModel.loadingState)

    // The constant key starts collection once when the screen enters composition and cancels it
    // when it leaves, so recompositions neither resubscribe nor deliver an event twice.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect { event -> onEvent(event) }
    }

    TimesheetFormContent(
        stateResource = profileState,
        formStateResource = formState,
        selectedProjectResource = selectedProject,
        canSave = canSave,
        onSave = viewModel::submitCopy,
        onProjectChanged = viewModel::postMessage,
        onEvent = onEvent,
    )
}

@Composable
fun TimesheetFormContent(
        stateResource: Resource<*>,
        formStateResource: Resource<*>,
        selectedProjectResource: Resource<*>,
        canSave: Boolean,
        onSave: () -> Unit,
        onProjectChanged: (String) -> Unit,
        onEvent: (UiEvent) -> Unit,
) {
    val headerText = stringResource(ResourceIds.formTitle)

    // While canSave is set, the save action is disabled and the form is replaced by the loading view.
    editModeScreen(
        title = headerText,
        actions = ActionSet(
            listOf(
                ActionItem(
                    ResourceIds.save,
                    AppIcons.save,
                    visible = true,
                    enabled = !canSave,
                    doAction = { onSave() },
                ),
            ),
        ),
        onNavigateBack = { onEvent(UiEvent.PopBackStack) },
    ) {
        // A Resource.Loading profile or a true flag shows only the header; the form needs both to
        // be clear.
        if (stateResource !is Resource.Loading && !canSave) {
            // A null value passes a null teamId on to ProjectFormContent, while a non-null value
            // of another type throws ClassCastException here.
            val state = stateResource.get() as TaskCopyState?
            ProjectFormContent(
                formStateResource,
                selectedProjectResource,
                state?.teamId,
                onProjectChanged,
            )
        } else {
            showHeader(Modifier.fillMaxWidth())
        }
    }
}

@Composable
fun TimesheetFormRoute(
    onEvent: (UiEvent) -> Unit,
) {
    // hiltViewModel() resolves the view model from the nearest ViewModelStoreOwner, so
    // recompositions reuse the same instance.
    TimesheetFormScreen(
        viewModel = hiltViewModel(),
        onEvent = onEvent,
    )
}
