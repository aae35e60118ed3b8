/*
 * Shows the task-move form and wires it to a view model. TaskFormScreen collects four view-model
 * flows into Compose state, unwraps them with casts, and passes plain values to TaskFormContent,
 * along with the view model's move and project-selection methods. One-off events are collected
 * separately and forwarded to the caller's onEvent. TaskFormContent builds an edit-mode screen
 * whose save action is disabled while a move runs and whose close button emits PopBackStack.
 */
package app.projectform

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.sellaren.ui.MoveTasksViewModel
import app.di.component.AppIcons
import app.di.component.ResourceIds
import tasks.TaskMoveState
import app.ui.collectStateFlowAsState
import app.ui.editModeScreen
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun TaskFormScreen(
  viewModel: MoveTasksViewModel,
  onEvent: (UiEvent) -> Unit
) {
  val dataState = viewModel.dataState.collectStateFlowAsState()
  val formState = viewModel.formState.collectStateFlowAsState()
  val projectState = viewModel.projectState.collectStateFlowAsState()
  val isMoving = viewModel.loadingState.collectStateFlowAsState()

  // The constant key starts this collection once when the screen enters composition, and Compose
  // cancels it when the screen leaves.
  LaunchedEffect(true) {
    viewModel.eventFlow.collect(EventCollector(onEvent))
  }

  TaskFormContent(
    stateResource = resolveStateResource(dataState),
    formStateResource = resolveFormStateResource(formState),
    selectedProjectResource = resolveSelectedProjectResource(projectState),
    isMoving = resolveBoolean(isMoving),
    onSave = viewModel::submitMove,
    onProjectChanged = viewModel::selectProject,
    onEvent = onEvent
  )
}

@Composable
fun TaskFormHost(
  onEvent: (UiEvent) -> Unit
) {
  TaskFormScreen(viewModel = hiltViewModel(), onEvent = onEvent)
}

@Composable
fun TaskFormContent(
  stateResource: Resource<*>,
  formStateResource: Resource<*>,
  selectedProjectResource: Resource<*>,
  isMoving: Boolean,
  onSave: () -> Unit,
  onProjectChanged: (String) -> Unit,
  onEvent: (UiEvent) -> Unit
) {
  editModeScreen(
    title = stringResource(ResourceIds.taskFormTitle),
    actions = ActionSet(
      listOf(
        ActionItem(
          name = ResourceIds.save,
          icon = AppIcons.save,
          alwaysShowText = true,
          enabled = !isMoving,
          doAction = { invokeSave(onSave) }
        )
      )
    ),
    onClose = { popBackStack(onEvent) }
  ) {
    // The form appears only once data has finished loading and no move is running; otherwise a
    // full-size header takes its place.
    if (stateResource !is Resource.Loading && !isMoving) {
      // The nullable cast lets a missing state through, which leaves the label null.
      val moveState = stateResource.get() as TaskMoveState?

      ProjectForm(
        formStateResource = formStateResource,
        selectedProjectResource = selectedProjectResource,
        label = moveState?.teamId,
        onProjectChanged = { onProjectChanged(it as String? ?: "") }
      )
    } else {
      showHeader(Modifier.fillMaxSize())
    }
  }
}

private fun invokeSave(onSave: () -> Unit) {
  onSave()
}

private fun popBackStack(onEvent: (UiEvent) -> Unit) {
  onEvent(UiEvent.PopBackStack)
}

/**
 * Each resolver throws ClassCastException if the state holds a value of another type, so the
 * view-model flows must carry Resource or Boolean values.
 */
private fun resolveStateResource(state: State<*>): Resource<*> {
  return state.value as Resource<*>
}

private fun resolveFormStateResource(state: State<*>): Resource<*> {
  return state.value as Resource<*>
}

private fun resolveSelectedProjectResource(state: State<*>): Resource<*> {
  return state.value as Resource<*>
}

private fun resolveBoolean(state: State<*>): Boolean {
  return state.value as Boolean
}
