/*
 * Backs a screen for copying a week's tasks. It combines the account's auth info and the user
 * preferences into `state`, and holds the copy options in `filters`. Project ids sent through
 * `requestProject` pass through `projectIdEvents` into `project`, which looks up the matching
 * project. The `init` block collects `state`, and each auth change requests a project lookup
 * again. `copy` reads the form values and the navigation arguments, then runs the copy use case.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import domain.CopyTasksUseCase
import domain.GetSelectedProjectUseCase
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
import model.FormState
import model.TaskCopyState
import navigation.TaskCopyArgs
import navigation.TaskFilterArgs
import preferences.ObserveUserPreferencesUseCase
import projects.ProjectSearchRequest
import state.AuthState
import state.flatMapToSuccessState
import viewmodel.BaseViewModel

class TaskCopyViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val getSelectedProject: GetSelectedProjectUseCase,
    private val sellaRen: CopyTasksUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Replay 1 with DROP_OLDEST means emitting never waits, and the newest id stays in
     * `replayCache`. `onAuthStateChanged` reads it back from there, and a new collector of
     * `project` receives it at once.
     */
    private val projectIdEvents = MutableSharedFlow<String?>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Starts as Success, so `copy` never finds this flow in a non-Success state unless it is later
     * replaced.
     */
    val filters: MutableStateFlow<AuthState<FormState>> = MutableStateFlow(AuthState.Success(FormState("")))

    /**
     * `combine` emits only after both sources have emitted at least once, so `state` stays Idle
     * until then. The project id is read again from navigation on each emission.
     */
    val state: StateFlow<AuthState<TaskCopyState>> = combine(
        accountService.userAuthInfo,
        observeUserPreferences()
    ) { authInfo, userPreferences ->
        AuthState.Success(
            TaskCopyState(
                authInfo.profile,
                userPreferences,
                resolveProjectId()
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /**
     * `transformLatest` cancels a lookup that is still running when a newer id arrives. User and
     * teams are read from `state.value` when each lookup starts, so before sign-in they are null.
     */
    val project = projectIdEvents
        .transformLatest { id ->
            emitAll(
                getSelectedProject(
                    GetSelectedProjectUseCase.Params(
                        ProjectSearchRequest(
                            id = id ?: "",
                            projectId = resolveProjectId(),
                            user = state.value.data?.profile?.user,
                            activatedTeams = state.value.data?.profile?.activatedTeams,
                            includeArchived = false
                        ),
                        false
                    )
                )
            )
        }
        .flatMapToSuccessState("project_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    init {
        observeUserPreferences(Unit)
        viewModelScope.launch {
            // This collector lives as long as `viewModelScope`, so `state` stays subscribed and
            // the 5000 ms timeout never stops it while the ViewModel is alive.
            state.collect { onAuthStateChanged(it) }
        }
    }

    // First project of the filter passed in through navigation, if any
    private fun resolveProjectId(): String? =
        TaskFilterArgs.fromSavedStateHandle(savedStateHandle).navArgs.filter?.projectIds?.firstOrNull()

    /**
     * The initial Idle value of state triggers one lookup before auth data arrives, so the project
     * list is shown without waiting for sign-in. Each Success value repeats the latest lookup, so
     * the project is resolved with the current user and teams.
     */
    private fun onAuthStateChanged(state: AuthState<TaskCopyState>) {
        if (state is AuthState.Idle) {
            requestProject("")
        } else if (state is AuthState.Success) {
            // `replayCache` holds at most one id, so this repeats the last requested id, or null
            // if none was requested yet.
            requestProject(projectIdEvents.replayCache.lastOrNull())
        }
    }

    fun copy() {
        // The call is ignored unless both `state` and the form are Success.
        if (state.value is AuthState.Success && filters.value is AuthState.Success) {
            val currentState = state.value.data!!
            val filterParams = filters.value.data!!
            if (!filterParams.isValid()) {
                return
            }
            // The timestamp is taken when `copy` is called, not when the launched coroutine runs.
            val today = System.currentTimeMillis()
            val user = currentState.profile?.user
            val activatedTeams = currentState.profile?.activatedTeams
            val copyArgs = TaskCopyArgs.fromSavedStateHandle(savedStateHandle)
            val projectId = filterParams.value("projectId") as String?
            viewModelScope.launch {
                // Each value the use case emits is passed to `handleResult`. Every call to `copy`
                // launches its own collection.
                sellaRen(
                    CopyTasksUseCase.Params(
                        sourceWeekId = copyArgs.weekId,
                        projectId = projectId,
                        includePauses = filterParams.value("pauses") as Boolean?,
                        includeExpenses = filterParams.value("expenses") as Boolean?,
                        includeNotes = filterParams.value("notes") as Boolean?,
                        includeTags = filterParams.value("tags") as Boolean?,
                        user = user,
                        activatedTeams = activatedTeams,
                        today = today
                    )
                ).collect { handleResult(it) }
            }
        }
    }

    /**
     * A new id sent here makes `project` drop any lookup still in progress and start a new one.
     */
    fun requestProject(id: String?) {
        viewModelScope.launch {
            projectIdEvents.emit(id)
        }
    }
}
