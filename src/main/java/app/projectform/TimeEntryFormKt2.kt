/*
 * A Compose screen for creating a time entry. entryFormScreen gets the view model from Hilt and
 * passes it to showEntryForm. showEntryForm collects four state flows, keeps the form's fields in
 * step with the selected project, forwards view model events to onEvent, and renders
 * entryFormContent. entryFormContent shows the form only after settings have loaded and while no
 * task has been added; otherwise it fills the screen with showHeader. The last applied team id is
 * held in saveable state, so rate and tags are cleared only on a real team change.
 */
package app.projectform

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.sellaren.ui.TaskCreateViewModel
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.ProjectDetails
import tasks.TaskCreateState
import tasks.TaskFormState
import app.ui.AppScreens
import app.ui.showHeader
import app.ui.collectStateFlowAsState
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.CheckboxState
import form.ChoiceState
import form.ListField as SelectState

@Composable
public fun showEntryForm(
  viewModel: TaskCreateViewModel,
  onEvent: (UiEvent) -> Unit,
) {
  val taskCreateState = viewModel.settingsState.collectStateFlowAsState()
  val formState = viewModel.formInput.collectStateFlowAsState()
  val projectState = viewModel.formResource.collectStateFlowAsState()
  val taskAddedState = viewModel.loadingState.collectStateFlowAsState()
  // Starts as null, so the first project that has a team clears the rate and tags once.
  // rememberSaveable keeps the value across configuration changes.
  val selectedTeamState: MutableState<Any?> = rememberSaveable { createSelectedTeamState() }
  val tmpProject: Resource<*> = unwrapSelectedProjectResource(projectState)
  // A newly selected project decides the default of the billable checkbox
  LaunchedEffect(tmpProject) {
    // This effect reruns only when the project resource changes, not when the form resource does;
    // it does nothing while the form has no data.
    if (unwrapFormStateResource(formState).get() != null) {
      val taskFormState = unwrapFormStateResource(formState).get() as TaskFormState?
      val billableField = taskFormState?.fields?.first { it.key == "billable" } as CheckboxState
      val projectDetails = unwrapSelectedProjectResource(projectState).get() as ProjectDetails?
      billableField.value = projectDetails?.project?.taskDefaultBillable ?: true
    }
  }
  val tmpProject_2: Resource<*> = unwrapSelectedProjectResource(projectState)
  // Rate and tags belong to a team, so they are cleared when the team changes
  LaunchedEffect(tmpProject_2) {
    val projectDetails = unwrapSelectedProjectResource(projectState).get() as ProjectDetails?
    val teamId: String? = projectDetails?.team?.id
    // Example: remembered "t1" and a new project in team "t2" clears rate and tags, then remembers
    // "t2". The same team, or a project with no team, leaves the form and the remembered id
    // unchanged.
    if (!teamId.isNullOrEmpty() && selectedTeamState.value != teamId &&
        unwrapFormStateResource(formState).get() != null) {
      val rateFormState = unwrapFormStateResource(formState).get() as TaskFormState?
      val rateField = rateFormState?.fields?.first { it.key == "rateId" } as ChoiceState
      // Clearing the rate needs the field keyed "rateId" to be a ChoiceState.
      rateField.setValue("")
      val tagFormState = unwrapFormStateResource(formState).get() as TaskFormState?
      val tagsField = tagFormState?.fields?.first { it.key == "tagIds" } as SelectState
      tagsField.updateValue(mutableStateListOf<String>())
      selectedTeamState.value = teamId
    }
  }
  // The constant key starts collection once and keeps it running while this composable stays in
  // composition.
  LaunchedEffect(true) {
    viewModel.eventFlow.collect(UiEventForwarder(onEvent))
  }
  // Method references let the content run without a view model.
  entryFormContent(unwrapStateResource(taskCreateState),
      unwrapFormStateResource(formState),
      unwrapSelectedProjectResource(projectState),
      unwrapAddTask(taskAddedState),
      viewModel::saveTask,
      viewModel::selectProject,
      onEvent)
}

@Composable
public fun entryFormContent(
  stateResource: Resource<*>,
  formStateResource: Resource<*>,
  selectedProjectResource: Resource<*>,
  taskAddedState: Boolean,
  onSave: () -> Unit,
  onProjectChanged: (String) -> Unit,
  onEvent: (UiEvent) -> Unit,
) {
  val title: String = stringResource(ResourceIds.formTitle)
  val actions: ActionSet = ActionSet(listOf(
      ActionItem(ResourceIds.actionSave, AppIcons.save, visible = true, enabled = !taskAddedState,
          onClick = { onSave() })))
  AppScreens.editModeScreen(title, null, actions, onBack = { onEvent(UiEvent.PopBackStack) }) {
    // Any stateResource that is not Loading must carry a TaskCreateState, because get() is
    // asserted non-null.
    if (stateResource !is Resource.Loading && !taskAddedState) {
      val state = stateResource.get()!! as TaskCreateState
      val profile = state.profile
      // Teams count as enabled only when a profile exists and has activatedTeams set.
      val teamsEnabled: Boolean = profile != null && profile.activatedTeams
      TimeEntryForm(formStateResource, selectedProjectResource, teamsEnabled, state.userSettings,
          state.timerSettings, false, onProjectChanged, onEvent)
    } else {
      showHeader(Modifier.fillMaxSize())
    }
  }
}

@Composable
public fun entryFormScreen(
  onEvent: (UiEvent) -> Unit,
) {
  val viewModel: TaskCreateViewModel = hiltViewModel()
  showEntryForm(viewModel, onEvent)
}

/**
 * Each unwrap helper casts the collected value. A value of any other type throws
 * ClassCastException.
 */
private fun unwrapStateResource(state: State<*>): Resource<*> {
  return state.value as Resource<*>
}

private fun unwrapFormStateResource(state: State<*>): Resource<*> {
  return state.value as Resource<*>
}

private fun unwrapSelectedProjectResource(state: State<*>): Resource<*> {
  return state.value as Resource<*>
}

private fun unwrapAddTask(state: State<*>): Boolean {
  return state.value as Boolean
}

private fun createSelectedTeamState(): MutableState<Any?> {
  return mutableStateOf(null)
}
