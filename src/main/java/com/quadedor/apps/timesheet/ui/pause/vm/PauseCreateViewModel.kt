/*
 * Gathers a signed-in profile and a task so a pause can be added to that task. The profile stream
 * merges the account with user preferences. Each successful profile starts a task request built
 * from the task id in the saved navigation arguments. A submit then sends the task and the active
 * teams to the add-pause use case, but only when the profile, the task and the task's own
 * readiness check all agree.
 */
package com.quadedor.apps.timesheet.ui.pause.vm

import navigation.PauseCreateArgs
import pause.AddPauseUseCase
import observe.ObserveTaskUseCase
import observe.ObserveUserPreferencesUseCase
import taskparams.TaskUpdate
import account.AccountService
import pausemodel.ProfileInfo
import pausemodel.TaskState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import state.AuthState
import state.mapToResult
import state.withNotFoundError

class PauseCreateViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeTask: ObserveTaskUseCase,
    private val addPause: AddPauseUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    val taskState = MutableStateFlow<AuthState<TaskState>>(AuthState.Idle)

    /**
     * Each observed item becomes a TaskState holding its id and null. The flow stays shared for
     * 5000 ms after its last collector leaves.
     */
    val taskFlow: StateFlow<AuthState<TaskState>> = observeTask().mapToResult(taskState) {
        TaskState(it.id, null)
    }.withNotFoundError("task_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * combine waits until both the account and the preferences have emitted, then emits again
     * whenever either one changes.
     */
    val profileState: StateFlow<AuthState<ProfileInfo>> =
        accountService.observeAccount().combine(observeUserPreferences()) { account, userPreferences ->
            AuthState.Success(ProfileInfo(account.profile(), userPreferences))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        val taskId = PauseCreateArgs.fromSavedStateHandle(savedStateHandle).taskId
        // The preferences are refreshed up front because the profile cannot emit until they
        // arrive.
        observeUserPreferences.refresh(Unit)
        // Loads the task whenever the profile becomes available.
        viewModelScope.launch {
            // This collector keeps profileState subscribed for as long as viewModelScope lives.
            // Each new Success requests the task again with the current user and teams, either of
            // which may be null.
            profileState.collect { authState ->
                if (authState is AuthState.Success) {
                    observeTask.execute(
                        TaskUpdate(
                            id = taskId,
                            user = authState.value.profile?.user,
                            teams = authState.value.profile?.activatedTeams
                        )
                    )
                }
            }
        }
    }

    /**
     * Does nothing unless both states are Success and isReady passes. Readiness is read from
     * taskState, not from taskFlow.
     */
    fun submitIfReady() {
        val profileReady = profileState.value is AuthState.Success
        val taskReady = taskState.value is AuthState.Success
        if (profileReady && taskReady) {
            val profileInfo = profileState.value.value!!
            val task = taskState.value.value!!
            if (task.isReady()) {
                viewModelScope.launch {
                    addPause.execute(
                        AddPauseUseCase.Params(
                            task.withUser(profileInfo.profile?.user),
                            profileInfo.profile?.activatedTeams
                        )
                    ).collect {
                        // Every result the add-pause use case emits goes to handleResult.
                        handleResult(it)
                    }
                }
            }
        }
    }
}
