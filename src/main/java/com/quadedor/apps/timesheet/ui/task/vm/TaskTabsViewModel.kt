package com.quadedor.apps.timesheet.ui.task.vm

import account.AccountService
import actions.DeleteTaskUseCase
import actions.ResetTimerUseCase
import actions.SaveLocalTimerStateUseCase
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.NavArgsHelper
import observers.ObserveTaskUseCase
import observers.ObserveUserPreferencesUseCase
import requests.TaskUpdate
import state.AuthState
import state.UiEvent
import state.orThrow
import tasks.TaskData
import user.UserSnapshot

/**
 * ViewModel for the task tabs screen.
 *
 * Responsible for:
 * - Loading task details
 * - Stopping the active timer when its task is deleted
 * - Managing navigation events related to task actions
 *
 * It combines account data and user preferences to determine when
 * a timer needs to be reset or updated.
 *
 * @param accountService Provides access to the active account.
 * @param observeUserPreferences Provides user preferences.
 * @param observeTask Provides access to task data and task observation.
 * @param deleteTask Handles task deletion.
 * @param resetTimer Resets the currently running timer.
 * @param saveLocalTimerState Persists the local timer state.
 * @param savedStateHandle Provides navigation arguments (e.g. task id).
 */
class TaskTabsViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeTask: ObserveTaskUseCase,
    private val deleteTask: DeleteTaskUseCase,
    private val resetTimer: ResetTimerUseCase,
    private val saveLocalTimerState: SaveLocalTimerStateUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Task state including task content and its metadata.
     */
    val task: StateFlow<AuthState<TaskData>> = observeTask.observe()
        .orThrow("task_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * User state composed from:
     * - account data (profile)
     * - user preferences
     *
     * This combined state is used inside this view model
     * to update the task state.
     */
    val userState: StateFlow<AuthState<UserSnapshot>> = combine(
        accountService.observeAccount(),
        observeUserPreferences.observe(),
    ) { account, userPrefs ->
        AuthState.Success(
            UserSnapshot(
                profile = account.profile,
                preferences = userPrefs,
            ),
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        AuthState.Idle,
    )

    /**
     * The task id is read once and stays fixed for this ViewModel.
     */
    init {
        // Retrieve navigation argument for the task
        val taskId = NavArgsHelper.fromSavedStateHandle(savedStateHandle).taskId

        // Trigger initial user preference loading
        observeUserPreferences.refresh(Unit)

        // Listen to user changes
        viewModelScope.launch {
            // Each profile or preference change re-issues the task request for as long as
            // viewModelScope lives.
            userState.collect { state ->
                updateTask(state, taskId)
            }
        }
    }

    /**
     * Updates the selected task whenever profile/preferences change.
     *
     * Builds a task request from the user's profile.
     *
     * @param state Current authentication and user state.
     * @param taskId Selected task identifier.
     */
    private fun updateTask(state: AuthState<UserSnapshot>, taskId: String) {
        // Idle and other non-success states are skipped. Because combine waits for both sources,
        // the first update happens only after account and preferences have both emitted.
        if (state !is AuthState.Success) return

        // A null profile sends null userId and activatedTeams.
        observeTask.update(
            TaskUpdate(
                taskId = taskId,
                userId = state.data.profile?.user,
                activatedTeams = state.data.profile?.activatedTeams,
            ),
        )
    }

    /**
     * Deletes the task, stopping the timer first if it is running for this task.
     *
     * If the task is associated with the running timer:
     * - timer is reset
     * - local timer state is stopped
     *
     * Then the task is deleted and navigation to home is triggered.
     */
    fun syncTimer() {
        // Does nothing, with no event, until both states are Success. The task flow stays Idle
        // until something collects it, because it is shared WhileSubscribed.
        if (userState.value !is AuthState.Success || task.value !is AuthState.Success) return

        // Safe to assert non-null only because of the Success check above. The values are read
        // once, before the coroutine starts.
        val snapshot = userState.value.data!!
        val taskData = task.value.data!!

        viewModelScope.launch {
            // One timestamp is shared by the timer reset and the stored stopped state, so both
            // record the same stop time.
            val currentTime = System.currentTimeMillis()

            // Stop timer only if current task is the active one
            val taskIdPref = snapshot.preferences?.get(stringPreferencesKey("pref_timer_task_id"))
            // A missing synced preference counts as false.
            val taskSyncedPref = snapshot.preferences?.get(booleanPreferencesKey("pref_timer_synced")) ?: false
            // When no timer task id is stored, the preference is null, so this never matches and
            // only the deletion below runs.
            if (taskData.task.id == taskIdPref) {
                resetTimer.execute(
                    ResetTimerUseCase.ResetTimerParams(currentTime),
                )
                // Task and user ids are cleared so the stored timer no longer points at the
                // deleted task. The synced flag carries over unchanged.
                saveLocalTimerState.execute(
                    SaveLocalTimerStateUseCase.SaveLocalTimerStateParams(
                        timerStatus = TimerStatus.Stopped,
                        taskId = null,
                        userId = null,
                        time = currentTime,
                        synced = taskSyncedPref,
                    ),
                )
            }

            // Delete task and navigate back to home
            deleteTask.delete(
                param = TaskUpdate(
                    taskId = taskData.task.id,
                    userId = snapshot.profile?.user,
                    projectId = taskData.task.projectId,
                    activatedTeams = snapshot.profile?.activatedTeams,
                ),
            ).collect { result ->
                handleProfileEvent(result, UiEvent.NavigateToHome)
            }
        }
    }
}
