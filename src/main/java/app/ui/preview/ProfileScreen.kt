/*
 * Shows a screen whose form is the expense form, fed by a Hilt-provided TaskDetailViewModel.
 * ProfileRoute gets the view model and hands it to ProfileScreen, which collects its profile,
 * task, form and loading flows as Compose state. ProfileScreen also forwards the view model's
 * events to the caller's onEvent. ProfileForm builds the title, caption and save action, then
 * shows either a full-size header or the form inside an edit-mode screen.
 */
package app.ui.preview

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.expenses.TaskDetailViewModel
import app.model2.TaskWrapper
import app.projectform.taskTitle
import app.util.StringResolver
import app.state.ExpenseCreateState
import app.state.ExpenseFormState
import app.ui.AppScreens
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent

@Composable
fun ProfileRoute(onEvent: (UiEvent) -> Unit) {
  // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so recompositions
  // reuse the same view model.
  val viewModel: TaskDetailViewModel = hiltViewModel()

  ProfileScreen(viewModel, onEvent)
}

@Composable
fun ProfileScreen(viewModel: TaskDetailViewModel, onEvent: (UiEvent) -> Unit) {
  val profileState by viewModel.getProfileState().collectStateFlowAsState()
  val taskDataState by viewModel.getTaskState().collectStateFlowAsState()
  val formState by viewModel.getFormState().collectStateFlowAsState()

  val isLoading by viewModel.loadingState.collectStateFlowAsState()

  // The key never changes, so collection starts once on first composition and is cancelled only
  // when this leaves composition. A later onEvent passed in is not picked up.
  LaunchedEffect(true) {
    viewModel.eventFlow.collect { event -> onEvent(event) }
  }

  ProfileForm(
    stateResource = profileState,
    dataStateResource = taskDataState,
    formStateResource = formState,
    isLoading = isLoading,
    onSave = viewModel::submitExpense,
    onEvent = onEvent,
  )
}

@Composable
fun ProfileForm(
  stateResource: Resource<ExpenseCreateState>,
  dataStateResource: Resource<TaskWrapper>,
  formStateResource: Resource<ExpenseFormState>,
  isLoading: Boolean,
  onSave: () -> Unit,
  onEvent: (UiEvent) -> Unit,
) {
  val headline = StringResolver.resolve(ResourceIds.screenTitle)
  // When the task resource holds no value, get() yields null and taskTitle receives a null task.
  val caption =
    taskTitle(taskDetails = dataStateResource.get()?.task)

  // The single save action stays visible but is disabled whenever isLoading is true, so taps do
  // nothing then.
  val actionBarState = ActionSet(
    listOf(
      ActionItem(
        ResourceIds.saveAction,
        AppIcons.saveAction,
        visible = true,
        enabled = !isLoading
      ) { onSave() }
    )
  )

  AppScreens.editModeScreen(
    headline = headline,
    caption = caption,
    actionBarState = actionBarState,
    onBack = { onEvent(UiEvent.PopBackStack) },
  ) {
    // Either flag hides the form, so it stays replaced while state first loads and while a save is
    // in progress. A state without a value hides it as well.
    if (stateResource is Resource.Loading || isLoading || stateResource.get() == null) {
      showHeader(modifier = Modifier.fillMaxSize())
      // Returning from the content lambda skips composing ExpenseForm below.
      return@editModeScreen
    }

    // Reached only when stateResource is not Loading, holds a value and isLoading is false.
    ExpenseForm(
      userId = stateResource.get()?.profile?.user ?: "",
      userSettings = stateResource.get()!!.userSettings,
      formStateResource = formStateResource,
      onEvent = onEvent
    )
  }
}
