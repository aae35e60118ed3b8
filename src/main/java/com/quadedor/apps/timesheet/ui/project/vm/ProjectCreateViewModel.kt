/*
 * Backs a project creation form. Account data and user preferences are combined into one state,
 * and the form is held in its own flow. createProject reads the navigation arguments, checks that
 * both states are ready and the form is valid, then submits through addProject. Each emitted
 * result goes to invokeSubmit with either a message event or a navigate-home event.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import interactor.ObserveUserPreferencesUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.ProjectArgsParser
import projectform.ProfileAndPreferences
import projectform.ProjectForm
import state.AuthState
import state.UiEvent
import usecase.AddProjectUseCase
import viewmodel.BaseViewModel

class ProjectCreateViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val addProject: AddProjectUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * createProject casts this to AuthState.Success, so it must hold a Success value whenever a
     * submit can happen.
     */
    val projectForm = MutableStateFlow<AuthState<ProjectForm>>(AuthState.Success(ProjectForm(null)))
    /**
     * This emits only after both the account and the preferences have emitted, then again on every
     * change of either. Until then the state is Idle.
     */
    val uiState = accountService.observeAccount()
        .combine(observeUserPreferences.observe()) { account, userPreferences ->
            AuthState.Success(
                ProfileAndPreferences(
                    profile = account.profile,
                    preferences = userPreferences
                )
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = AuthState.Idle
        )

    init {
        // Starts loading the user preferences into the observed flow.
        observeUserPreferences(Unit)
    }

    fun createProject() {
        val args = ProjectArgsParser.getProjectArgs(savedStateHandle)
        // While uiState is still Idle, nothing is submitted and no event is raised.
        if (uiState.value is AuthState.Success) {
            val data = uiState.value.data!!
            val form = (projectForm.value as AuthState.Success).data
            // If the form is invalid, the call does nothing.
            if (form.isValid()) {
                viewModelScope.launch {
                    addProject.execute(
                        AddProjectUseCase.Params(
                            project = form.withUser(user = data.profile?.user),
                            teams = data.profile?.activatedTeams
                        )
                    ).collect { state ->
                        val event = if (args.isEdit == true) {
                            UiEvent.ShowMessage(-1)
                        } else {
                            UiEvent.NavigateToHome
                        }

                        // This runs for every state addProject emits, with the same event each
                        // time.
                        invokeSubmit(state, event)
                    }
                }
            }
        }
    }
}
