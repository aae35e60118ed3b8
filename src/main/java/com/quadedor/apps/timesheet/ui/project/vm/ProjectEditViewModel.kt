/*
 * Backs the screen for editing one project, taking the project id from the saved navigation
 * arguments. Each successful profile emission, which combines account and preferences, asks
 * observeProject to load that project from the local database for the user and their activated
 * teams. projectState is derived from observeProject's stream together with settingsState.
 * saveProject sends settingsState when it has changed, and syncTimer stops a running timer tied to
 * this project before deleting it. Both report progress through emitStatusUpdate.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import common.AuthState
import common.UiEvent
import common.combineWith
import common.withDefault
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import navigation.ProjectArgs
import observe.ObserveProjectUseCase
import observe.ObserveUserPreferencesUseCase
import request.ProjectSearchRequest
import request.UserTeamsRequest
import uistate.ProjectSettings
import uistate.UserData
import usecase.DeleteProjectUseCase
import usecase.GetTimerUseCase
import usecase.ResetTimerUseCase
import usecase.SaveLocalTimerStateUseCase
import usecase.UpdateProjectUseCase

class ProjectEditViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeProject: ObserveProjectUseCase,
    private val updateProject: UpdateProjectUseCase,
    private val deleteProject: DeleteProjectUseCase,
    private val getTimer: GetTimerUseCase,
    private val resetTimer: ResetTimerUseCase,
    private val saveLocalTimerState: SaveLocalTimerStateUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Starts Idle, so saveProject does nothing until a Success holding ProjectSettings has been
     * assigned here.
     */
    val settingsState = MutableStateFlow<AuthState<ProjectSettings>>(AuthState.Idle)

    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves. Until the first emission the value is Idle, which syncTimer treats as not ready.
     */
    val projectState = observeProject.execute()
        .combineWith(settingsState) { ProjectSettings(it.project) }
        .withDefault("project_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * Emits nothing of its own until both the account and the preferences have emitted, so the
     * value stays Idle until then. After that, each new value from either side produces a fresh
     * Success.
     */
    val profileState: StateFlow<AuthState<UserData>> = accountService.observeAccount()
        .combine(observeUserPreferences.execute()) { a, p -> AuthState.Success(UserData(a.profile, p)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        val args = ProjectArgs.fromSavedState(savedStateHandle)
        val projectId = args.projectId
        Logger.log("Edit Project: $projectId")

        observeUserPreferences.refresh(Unit)

        // This collector subscribes for the ViewModel's lifetime. Every new profile therefore
        // re-issues the project request with the current user and teams.
        viewModelScope.launch {
            profileState.collect { updateProjectForProfile(it, projectId) }
        }
    }


    private fun updateProjectForProfile(profileState: AuthState<UserData>, projectId: String) {
        when (profileState) {
            is AuthState.Success -> {
                // Idle and other non-success states fall through to the empty branch, so no
                // request is made before the profile is ready.
                observeProject.execute(
                    ProjectSearchRequest(
                        id = projectId,
                        user = profileState.data.profile?.user,
                        teams = profileState.data.profile?.activatedTeams,
                        fromDb = true
                    )
                )
            }
            else -> {}
        }
    }

    // Stops a running timer of this project, then deletes the project.
    fun syncTimer() {
        // Checks snapshots of both states, and the call silently does nothing unless both are
        // Success.
        val authenticated = profileState.value is AuthState.Success
        val validState = projectState.value is AuthState.Success
        if (authenticated && validState) {
            val profile = profileState.value.data!!
            val project = projectState.value.data!!

            viewModelScope.launch {
                // Captured once so the timer reset and the saved local state record the same stop
                // time.
                val currentTimerValue = System.currentTimeMillis()
                val timer = getTimer.execute(
                    UserTeamsRequest(profile.profile?.user, profile.profile?.activatedTeams)
                )

                // A stopped timer skips the reset and goes straight to deletion.
                if (timer.status != TimerStatus.Stopped) {
                    val projectId = timer.taskWrapper?.project()?.id
                    // A null taskWrapper or project yields a null id. The timer is reset only when
                    // its id equals this project's id.
                    if (projectId == project.project.id) {
                        resetTimer.execute(ResetTimerUseCase.ResetTimerParams(currentTimerValue))

                        // Persists the stopped status locally with the same timestamp, keeping the
                        // timer's existing sync flag.
                        saveLocalTimerState.execute(
                            SaveLocalTimerStateUseCase.SaveLocalTimerStateParams(
                                TimerStatus.Stopped,
                                null,
                                null,
                                currentTimerValue,
                                timer.inSync
                            )
                        )
                    }
                }

                // Runs after the timer handling whether or not the timer was touched. Each status
                // is forwarded with NavigateToHome as the follow-up event.
                deleteProject.executeFlow(
                    ProjectSearchRequest(
                        id = project.project.id,
                        user = profile.profile?.user,
                        teams = profile.profile?.activatedTeams
                    )
                ).collect { emitStatusUpdate(it, UiEvent.NavigateToHome) }
            }
        }
    }

    fun saveProject() {
        val authenticated = profileState.value is AuthState.Success
        val validSettings = settingsState.value is AuthState.Success
        if (authenticated && validSettings) {
            val profile = profileState.value.data!!
            val settings = settingsState.value.data!!

            // Unchanged settings skip the update entirely.
            if (settings.isChanged()) {
                viewModelScope.launch {
                    // The settings are stamped with the current user before being sent along with
                    // the user and team list.
                    updateProject.executeFlow(
                        UpdateProjectUseCase.UpdateProjectParams(
                            settings.withUser(profile.profile?.user),
                            profile.profile?.user,
                            profile.profile?.activatedTeams
                        )
                    ).collect { emitStatusUpdate(it) }
                }
            }
        }
    }
}
