/*
 * Builds the state for moving selected tasks to another project. Account and preference streams
 * merge into profileState, which init collects for the view model's whole life through
 * StateCollector. Its first Idle value pushes an empty id into eventFlow, so projectSelection runs
 * a project search before any profile data exists. Later ids from onProjectSelectionChanged start
 * new searches. moveSelectedTasks reads the current profileState and authFilter snapshots and
 * launches the move use case. Its results go to MoveResultCollector. The saved-state navigation
 * arguments supply the current selection and project id.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import usecase.GetSelectedProjectUseCase
import usecase.MoveTasksUseCase
import preferences.ObserveUserPreferencesUseCase
import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import project.ProjectSearchRequest
import navigation.TaskNavigation
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
import model.MoveTasksData
import model.MoveTasksForm
import result.AuthState
import result.asResult
import logging.Logger

class TaskMoveViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val getSelectedProject: GetSelectedProjectUseCase,
    private val moveTasks: MoveTasksUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * With replay 1, a collector that subscribes late still gets the last id. DROP_OLDEST means
     * emit never suspends, and during a burst only the newest id is kept.
     */
    private val eventFlow = MutableSharedFlow<String?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Starts as Success with an empty form, so moveSelectedTasks passes its Success check at once
     * and only filters.isValid() decides.
     */
    val authFilter = MutableStateFlow<AuthState<MoveTasksForm>>(
        AuthState.Success(MoveTasksForm(""))
    )

    /**
     * Emits a new Success whenever either the account or the preferences emit, re-reading
     * selectedProjectId each time. Because init collects it continuously, the 5000 ms
     * WhileSubscribed timeout does not stop it while the view model lives.
     */
    val profileState: StateFlow<AuthState<MoveTasksData>> = combine(
        accountService.observeAccount(),
        observeUserPreferences.preferences()
    ) { account, prefs ->
        AuthState.Success(
            MoveTasksData(
                account.profile(),
                prefs,
                selectedProjectId()
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = AuthState.Idle
    )

    @OptIn(ExperimentalCoroutinesApi::class)
    val projectSelection = eventFlow
        .transformLatest { projectId ->

            Logger.debug("Project Selection changed: $projectId")

            // A null id becomes an empty query. While profileState is still Idle, user and teams
            // are null.
            val request = ProjectSearchRequest(
                query = projectId ?: "",
                user = (profileState.value.data() as MoveTasksData?)?.profile()?.user,
                teams = (profileState.value.data() as MoveTasksData?)?.profile()?.activatedTeams,
                selectedProject = selectedProjectId(),
                strict = false
            )

            emitAll(
                getSelectedProject.execute(
                    GetSelectedProjectUseCase.Params(
                        request = request,
                        filterRequest = false
                    )
                )
            )
        }
        .asResult("project_not_found")
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = AuthState.Idle
        )

    /**
     * Re-reads the navigation arguments on every call. Returns null when the filter is absent or
     * its project id list is null or empty; otherwise returns the first id.
     */
    private fun selectedProjectId(): String? {
        return TaskNavigation.fromSavedStateHandle(savedStateHandle).selection().filter()?.projectIds()?.firstOrNull()
    }

    init {
        observeUserPreferences.load(Unit)

        // Collecting here is what keeps profileState upstream active and routes each value into
        // onAuthState.
        viewModelScope.launch {
            profileState.collect(StateCollector(this@TaskMoveViewModel))
        }
    }

    internal fun onAuthState(it: AuthState<MoveTasksData>) {
        // Only the initial Idle triggers work, emitting "" to start an unfiltered project search.
        // Success and other states are ignored.
        when (it) {
            is AuthState.Idle -> {
                onProjectSelectionChanged("")
            }
            else -> Unit
        }
    }

    /**
     * Moves the selected tasks to the project chosen in the form, if the form is valid.
     */
    fun moveSelectedTasks() {

        // If either state is not Success, the call does nothing and reports nothing.
        if (profileState.value is AuthState.Success
            && authFilter.value is AuthState.Success
        ) {
            val profiles = (profileState.value.data()!! as MoveTasksData)
            val filters = (authFilter.value.data()!! as MoveTasksForm)

            if (filters.isValid()) {
                // Captured before launch, so the timestamp records when the call was made, not
                // when the coroutine starts.
                val now = System.currentTimeMillis()
                val user = profiles.profile()?.user
                val teams = profiles.profile()?.activatedTeams
                val assistantStore = TaskNavigation.fromSavedStateHandle(savedStateHandle)
                val targetProjectId = filters.value("projectId") as String?

                viewModelScope.launch {
                    // Each call launches its own independent move, and every emitted ProfileState
                    // is passed on through MoveResultCollector.
                    moveTasks.execute(
                        MoveTasksUseCase.Params(
                            store = assistantStore.selection(),
                            targetProjectId = targetProjectId,
                            user = user,
                            teams = teams,
                            timestamp = now
                        )
                    ).collect(MoveResultCollector(this@TaskMoveViewModel))
                }
            }
        }
    }

    /**
     * Emits the given project id to trigger a new project selection.
     */
    fun onProjectSelectionChanged(id: String?) {
        // emit is a suspend function, so it needs a coroutine.
        viewModelScope.launch {
            eventFlow.emit(id)
        }
    }
}
