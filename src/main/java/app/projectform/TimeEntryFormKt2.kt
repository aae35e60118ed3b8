package app.projectform

import Va.K_2
import androidx.compose.runtime.H1_2
import androidx.compose.runtime.Q_2
import androidx.compose.runtime.S0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.w0_2
import androidx.compose.runtime.w1_2
import androidx.lifecycle.S_2
import androidx.lifecycle.X_2
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.sellaren.ui.TaskCreateViewModel
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.model2.ProjectDetails
import tasks.TaskCreateState
import tasks.TaskFormState
import app.ui.AppScreens
import app.ui.LoadingViews
import app.ui.collectStateFlowAsState
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import form.CheckboxState
import form.ChoiceState
import form.ListField as SelectState
import l0.b_2

public fun showEntryForm(
  viewModel: TaskCreateViewModel,
  onEvent: (UiEvent) -> Unit,
  `$composer`: n_2,
  `$changed`: Int
) {
  // Parameter bit 0 is set only on the re-entry at the end of this function, which passes
  // `$changed` or 1.
  var `$composer` = `$composer`
  `$composer` = `$composer`.h(-775947321)
  val taskCreateState: H1_2<*> = collectStateFlowAsState(viewModel.settingsState,
      null, null, `$composer`, 8, 6)
  val formState: H1_2<*> = collectStateFlowAsState(viewModel.formInput, null, null,
      `$composer`, 8, 6)
  val projectState: H1_2<*> = collectStateFlowAsState(viewModel.formResource, null,
      null, `$composer`, 8, 6)
  val taskAddedState: H1_2<*> = collectStateFlowAsState(viewModel.addTask, null,
      null, `$composer`, 8, 6)
  // Holds the team id whose rate and tags were last reset. It starts null, so the first team id
  // seen counts as a change.
  val selectedTeamState: w0_2<Any?> = b_2.e(emptyArray<Any>(), null, null, ::createSelectedTeamState, `$composer`, 3080, 6) as
      w0_2<Any?>
  val tmpProject: Resource = unwrapSelectedProjectResource(projectState)
  `$composer`.U(1886735907)
  // A new billable effect is built only when formState or projectState reports true or nothing is
  // stored yet. Otherwise the stored lambda is reused.
  val invalidateCache: Boolean = `$composer`.T(formState) or `$composer`.T(projectState)
  var billableEffect: Any? = `$composer`.A()
  if (invalidateCache || billableEffect === n_2.a.a()) {
    // A newly selected project decides the default of the billable checkbox
    val effect: suspend K_2.() -> Unit = {
      if (unwrapFormStateResource(formState).get() != null) {
        val taskFormState = unwrapFormStateResource(formState).get() as TaskFormState?
        val billableField = taskFormState?.fields?.first { it.key == "billable" } as CheckboxState
        val projectDetails = unwrapSelectedProjectResource(projectState).get() as ProjectDetails?
        billableField.setChecked(projectDetails?.project?.taskDefaultBillable ?: true)
      }
    }
    billableEffect = effect
    `$composer`.r(billableEffect)
  }
  `$composer`.O()
  Q_2.g(tmpProject, billableEffect as suspend K_2.() -> Unit, `$composer`, 64)
  val tmpProject_2: Resource = unwrapSelectedProjectResource(projectState)
  `$composer`.U(1886747143)
  // This effect also reads selectedTeamState, so it joins the check.
  val invalidateCache_2: Boolean = `$composer`.T(projectState) or `$composer`.T(selectedTeamState) or
      `$composer`.T(formState)
  var teamEffect: Any? = `$composer`.A()
  if (invalidateCache_2 || teamEffect === n_2.a.a()) {
    // Rate and tags belong to a team, so they are cleared when the team changes
    val effect: suspend K_2.() -> Unit = {
      val projectDetails = unwrapSelectedProjectResource(projectState).get() as ProjectDetails?
      val teamId: String? = projectDetails?.team?.id
      if (!teamId.isNullOrEmpty() && selectedTeamState.value != teamId) {
        val rateFormState = unwrapFormStateResource(formState).get() as TaskFormState?
        val rateField = rateFormState?.fields?.first { it.key == "rateId" } as ChoiceState
        rateField.setValue("")
        val tagFormState = unwrapFormStateResource(formState).get() as TaskFormState?
        val tagsField = tagFormState?.fields?.first { it.key == "tagIds" } as SelectState
        tagsField.setValue(w1_2.f())
        // Recording the team after the reset makes the reset run once per team change, not on
        // every project emission.
        selectedTeamState.value = teamId
      }
    }
    teamEffect = effect
    `$composer`.r(teamEffect)
  }
  `$composer`.O()
  Q_2.g(tmpProject_2, teamEffect as suspend K_2.() -> Unit, `$composer`, 64)
  val eventEffect: suspend K_2.() -> Unit = {
    viewModel.eventFlow.collect(UiEventForwarder(onEvent))
  }
  Q_2.g(true, eventEffect, `$composer`, 70)
  entryFormContent(unwrapStateResource(taskCreateState),
      unwrapFormStateResource(formState),
      unwrapSelectedProjectResource(projectState),
      unwrapAddTask(taskAddedState),
      viewModel::save,
      viewModel::setSelectedProject,
      onEvent,
      `$composer`,
      `$changed` shl 15 and 0x380000)
  `$composer`.k()?.a { nextComposer: n_2, _: Int ->
      showEntryForm(viewModel, onEvent, nextComposer, S0_2.a(`$changed` or 1))
    }
}

public fun entryFormContent(
  stateResource: Resource,
  formStateResource: Resource,
  selectedProjectResource: Resource,
  taskAddedState: Boolean,
  onSave: () -> Unit,
  onProjectChanged: (String) -> Unit,
  onEvent: (UiEvent) -> Unit,
  `$composer`: n_2,
  `$changed`: Int
) {
  var `$composer` = `$composer`
  var dirty = `$changed`
  `$composer` = `$composer`.h(1454050901)
  if (`$changed` and 0xe == 0) {
    dirty = (if (`$composer`.T(stateResource)) 4 else 2) or `$changed`
  }
  if (`$changed` and 0x70 == 0) {
    dirty = dirty or if (`$composer`.T(formStateResource)) 32 else 16
  }
  if (`$changed` and 0x380 == 0) {
    dirty = dirty or if (`$composer`.T(selectedProjectResource)) 256 else 128
  }
  if (`$changed` and 0x1c00 == 0) {
    dirty = dirty or if (`$composer`.a(taskAddedState)) 2048 else 1024
  }
  if (`$changed` and 0xe000 == 0) {
    dirty = dirty or if (`$composer`.C(onSave)) 16384 else 8192
  }
  if (`$changed` and 0x70000 == 0) {
    dirty = dirty or if (`$composer`.C(onProjectChanged)) 131072 else 65536
  }
  if (`$changed` and 0x380000 == 0) {
    dirty = dirty or if (`$composer`.C(onEvent)) 1048576 else 524288
  }
  // 599186 is 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288, the "else" mark for all seven
  // parameters. The body is skipped only when no parameter was marked and `$composer`.i() is true.
  if (dirty and 0x2db6db == 599186 && `$composer`.i()) {
    `$composer`.K()
  } else {
    val title: String = P0.g_2.a(ResourceIds.formTitle, `$composer`, 0)
    `$composer`.U(1886793604)
    // 16384 is the mark line 138 sets when onSave is reported; the click lambda is then rebuilt
    // around the new onSave.
    val invalidateCache: Boolean = dirty and 0xe000 == 16384
    var saveAction: Any? = `$composer`.A()
    if (invalidateCache || saveAction === n_2.a.a()) {
      saveAction = { onSave() }
      `$composer`.r(saveAction)
    }
    `$composer`.O()
    val actions: ActionSet = ActionSet(listOf(
        ActionItem(ResourceIds.actionSave, AppIcons.save, visible = true, enabled = !taskAddedState,
            onClick = saveAction as () -> Unit)))
    `$composer`.U(1886795921)
    // 1048576 is the mark line 144 sets for onEvent.
    val invalidateBack: Boolean = dirty and 0x380000 == 1048576
    var backAction: Any? = `$composer`.A()
    if (invalidateBack || backAction === n_2.a.a()) {
      backAction = { onEvent(UiEvent.PopBackStack) }
      `$composer`.r(backAction)
    }
    `$composer`.O()
    AppScreens.screenScaffold(title, null, actions, 0, 0.0f, backAction as () -> Unit, null,
        k0.c_2.e(1538735991, true, { _: F.Q_2, `$composer`: n_2, `$changed`: Int ->
            if (`$changed` and 0x51 == 16 && `$composer`.i()) {
              `$composer`.K()
            } else if (stateResource !is Resource.Loading && !taskAddedState) {
              `$composer`.U(-1702956508)
              // Any non-Loading resource must carry a TaskCreateState. A null value throws here.
              val state = stateResource.get()!! as TaskCreateState
              val profile = state.profile
              // Teams count as enabled only when a profile exists and has activatedTeams set.
              val teamsEnabled: Boolean = profile != null && profile.activatedTeams
              TimeEntryForm(formStateResource, selectedProjectResource, teamsEnabled, state.userSettings,
                  state.timerSettings, false, onProjectChanged, onEvent, `$composer`, 196608, 0)
              `$composer`.O()
            } else {
              `$composer`.U(-1703094706)
              LoadingViews.loadingIndicator(
                  androidx.compose.foundation.layout.r_2.f(androidx.compose.ui.e_2.a_5, 0.0f, 1, null), null,
                  `$composer`, 6, 2)
              `$composer`.O()
            }
          }, `$composer`, 54), `$composer`, 12582912, 90)
  }
  `$composer`.k()?.a { nextComposer: n_2, _: Int ->
      entryFormContent(stateResource, formStateResource, selectedProjectResource, taskAddedState, onSave,
          onProjectChanged, onEvent, nextComposer, S0_2.a(`$changed` or 1))
    }
}

public fun entryFormScreen(
  onEvent: (UiEvent) -> Unit,
  `$composer`: n_2,
  `$changed`: Int
) {
  var `$composer` = `$composer`
  var dirty = `$changed`
  `$composer` = `$composer`.h(1758420030)
  if (`$changed` and 0xe == 0) {
    dirty = (if (`$composer`.C(onEvent)) 4 else 2) or `$changed`
  }
  if (dirty and 0xb == 2 && `$composer`.i()) {
    `$composer`.K()
  } else {
    `$composer`.z(1890788296)
    val owner: X_2 = y2.a_2.a_5.a(`$composer`, y2.a_2.c)
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val factory: androidx.lifecycle.U_2.c_2 = r2.a_2.a(owner, `$composer`, 0)
    `$composer`.z(1729797275)
    val extras: x2.a_2 = if (owner is androidx.lifecycle.k_2) owner.defaultViewModelCreationExtras
        else x2.a_2.a_3.b
    val viewModel: S_2 = y2.c_2.b(TaskCreateViewModel::class.java, owner, null, factory, extras, `$composer`, 36936, 0)
    `$composer`.S()
    `$composer`.S()
    // Moves onEvent's bits 1-3 into bits 4-6, the onEvent slot of showEntryForm, and adds 8 in the
    // viewModel slot.
    showEntryForm(viewModel as TaskCreateViewModel, onEvent, `$composer`, dirty shl 3 and 0x70 or 8)
  }
  `$composer`.k()?.a { nextComposer: n_2, _: Int ->
      entryFormScreen(onEvent, nextComposer, S0_2.a(`$changed` or 1))
    }
}

private fun unwrapStateResource(state: H1_2<*>): Resource {
  // These casts throw if a flow holds a value of another type; unwrapAddTask also throws on null.
  return state.value as Resource
}

private fun unwrapFormStateResource(state: H1_2<*>): Resource {
  return state.value as Resource
}

private fun unwrapSelectedProjectResource(state: H1_2<*>): Resource {
  return state.value as Resource
}

private fun unwrapAddTask(state: H1_2<*>): Boolean {
  return state.value as Boolean
}

private fun createSelectedTeamState(): w0_2<Any?> {
  return w1_2.i(null, null, 2, null)
}
