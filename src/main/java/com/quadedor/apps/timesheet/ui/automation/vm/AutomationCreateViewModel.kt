/*
 * Runs the automation-creation screen. Account and preference streams combine into a context, and
 * that context starts a project lookup whose result feeds the draft. Search strings pass through
 * messages into formState. Both flows are collected from init, so they stay active as long as
 * viewModelScope lives. submit sends a valid draft to the add use case.
 */
package com.quadedor.apps.timesheet.ui.automation.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import usecase.AddAutomationUseCase
import usecase.GetSelectedProjectUseCase
import preferences.ObserveUserPreferencesUseCase
import search.ProjectSearchRequest
import account.AccountService
import model.AutomationContext
import model.AutomationDraft
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import state.AuthState
import state.combineWithState
import state.onInvalidEmitError

class AutomationCreateViewModel(
  private val accountService: AccountService,
  private val observeUserPreferences: ObserveUserPreferencesUseCase,
  private val addAutomation: AddAutomationUseCase,
  private val getSelectedProject: GetSelectedProjectUseCase,
  private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

  // Latest search string for the selected project; keeps only the newest pending value.
  private val messages = MutableSharedFlow<String?>(
    replay = 1,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * Current draft, starting Idle; handleState only starts a lookup while it is still Idle.
   */
  val state: MutableStateFlow<AuthState<AutomationDraft>> = MutableStateFlow(AuthState.Idle)

  /**
   * Emits a new Success context whenever the account or the preferences change.
   */
  val projectState: StateFlow<AuthState<AutomationContext>> = combine(
    accountService.observeAccount(),
    observeUserPreferences.observe()
  ) { account, flags ->
    AuthState.Success(AutomationContext(account.profile, flags))
  }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

  /**
   * A new search string cancels the lookup still running for the previous one (transformLatest);
   * null is searched as the empty string.
   */
  val formState =
    messages.transformLatest { searchString ->
      val searchProject = ProjectSearchRequest(
        searchString ?: "",
        userId = projectState.value.value?.profile?.user,
        teamIds = projectState.value.value?.profile?.activatedTeams,
        startNewTimer = true
      )
      emitAll(
        getSelectedProject(GetSelectedProjectUseCase.Params(searchProject))
      )
    }.combineWithState(state, { AutomationDraft(projectId = it.project.id) }) {
      AuthState.Success(AutomationDraft(projectId = ""))
    }.onInvalidEmitError("project_not_found")
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

  init {
    observeUserPreferences.refresh(Unit)

    viewModelScope.launch {
      // Every context update passes a null search, which starts a fresh lookup as long as the
      // draft is Idle.
      projectState.collect { handleState(it, null) }
    }
    viewModelScope.launch {
      // This empty collector keeps formState subscribed, so lookups run even with no UI collector.
      formState.collect { }
    }
  }

  private fun handleState(authState: AuthState<AutomationContext>, search: String?) {
    if (authState is AuthState.Success) {
      viewModelScope.launch {
        // Once state leaves Idle, later context changes no longer restart the lookup.
        if (state.value is AuthState.Idle)
          messages.emit(search)
      }
    }
  }

  fun submit() {
    if (projectState.value is AuthState.Success) {
      val context = projectState.value.value!!
      // Nothing is submitted while the draft holds no value.
      val draft = state.value.value ?: return
      if (draft.isValid()) {
        viewModelScope.launch {
          // The draft gets the current user attached, and each result of the add flow goes to
          // setProfileState.
          addAutomation(
            AddAutomationUseCase.Params(
              draft.withUser(context.profile?.user),
              context.profile?.activatedTeams
            )
          ).collect { setProfileState(it) }
        }
      }
    }
  }

  /**
   * The message is used as a new search string and restarts the project lookup in formState.
   */
  fun showMessage(message: String?) {
    viewModelScope.launch {
      messages.emit(message)
    }
  }
}
