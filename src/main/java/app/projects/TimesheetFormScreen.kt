/*
 * Renders a form screen: Screen gets the view model from Hilt and passes it to FormContent.
 * FormContent collects three state flows, forwards the view model's events to the caller and
 * presets the form's team field from user settings. It then hands everything to FormScaffold,
 * which shows a header while loading or saving, otherwise the form, plus a save action.
 */
package app.projects

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppIcons
import resources.Strings
import app.projectlist.AddProjectViewModel
import app.projects.state.ProjectCreateState
import app.ui.AppScreens
import app.ui.collectStateFlowAsState
import app.ui.showHeader
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.ChoiceState
import app.projects.state.ProjectFormState
import androidx.compose.ui.res.stringResource

/**
 * Entry point of the form screen, obtaining its [AddProjectViewModel] from Hilt.
 *
 * @param onEvent Lambda used to propagate navigation / message events to the
 * surrounding UI shell.
 */
@Composable
fun Screen(
  onEvent: (UiEvent) -> Unit,
) {
  FormContent(hiltViewModel<AddProjectViewModel>(), onEvent)
}

/**
 * Content of the form screen, wiring the view model's state into [FormScaffold].
 */
@Composable
fun FormContent(
  viewModel: AddProjectViewModel,
  onEvent: (UiEvent) -> Unit,
) {
  val stateResource by viewModel.state.collectStateFlowAsState()
  val formStateResource by viewModel.mutableState.collectStateFlowAsState()
  val isSaving by viewModel.loadingState.collectStateFlowAsState()

  // Forward the view model's events to the caller
  LaunchedEffect(true) {
    // Keyed on a constant, so collection starts once and keeps running across recompositions until
    // FormContent leaves composition.
    viewModel.eventFlow.collect { event ->
      onEvent.invoke(event)
    }
  }

  // Preselect the user's selected team in the form's team field.
  val selectedTeam by remember { derivedStateOf { stateResource.get()?.userSettings?.selectedTeam ?: "" } }
  // Reruns only when the derived team value changes; missing settings yield an empty string, which
  // is written into the field.
  LaunchedEffect(selectedTeam) {
    // Once form state is loaded, its fields must contain one keyed "teamId" that is a ChoiceState,
    // or first or the cast throws.
    formStateResource.get()?.fields?.first { it.key == "teamId" }?.let { field ->
      (field as ChoiceState).setValue(selectedTeam)
    }
  }

  FormScaffold(
    stateResource = stateResource,
    formStateResource = formStateResource,
    isSaving = isSaving,
    onSave = viewModel::submit,
    onEvent = onEvent,
  )
}

/**
 * Holds no state of its own; every value and callback arrives as a parameter.
 */
@Composable
fun FormScaffold(
  stateResource: Resource<ProjectCreateState>,
  formStateResource: Resource<ProjectFormState>,
  isSaving: Boolean,
  onSave: () -> Unit,
  onEvent: (UiEvent) -> Unit,
) {
  AppScreens.editModeScreen(
    title = stringResource(Strings.formTitle),
    actionset = ActionSet(
      listOf(
        ActionItem(nameRes = Strings.save, icon = AppIcons.save, alwaysShowText = true, enabled = !isSaving) {
          onSave()
        }
      )
    ),
    goBack = { onEvent(UiEvent.PopBackStack) },
  ) {
    when {
      // Saving swaps the whole form for the header, not just the button state.
      stateResource is Resource.Loading || isSaving -> showHeader(Modifier.fillMaxSize())
      else -> {
        // Reached only when not Loading; the assertion assumes every other Resource carries data.
        val state = stateResource.get()!!
        // Comparing with true treats a null profile or null flag as false, hiding the team field.
        ProjectForm(
          formStateResource = formStateResource,
          showTeam = state.profile?.activatedTeams == true,
          userSettings = state.userSettings,
          onEvent = onEvent,
        )
      }
    }
  }
}
