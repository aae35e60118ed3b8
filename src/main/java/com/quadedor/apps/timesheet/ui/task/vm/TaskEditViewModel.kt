/*
 * Backs a task edit screen: it reads the task id from the saved navigation state, and each time
 * the combined account-and-preferences state succeeds it asks the task observer to load that task
 * for the current user and teams. The task stream is joined with the timer state and the selected
 * project id, while the project stream reruns its lookup whenever selectProject emits a new id.
 * syncTimer and stopTimer act only on Success snapshots of both user and timer; the first resets
 * the local timer when needed and deletes the record, the second schedules a break and updates the
 * task, and both pass results to handleTimerStatus.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import account.AccountService
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.service.timer.receiver.NotificationBroadcastReceiver
import common.AuthState
import common.UiEvent
import common.combineWith
import common.mapWith
import common.requireNotNull
import interactors.DeleteTaskUseCase
import interactors.GetSelectedProjectUseCase
import interactors.GetSelectedProjectUseCase.GetSelectedProjectParams
import interactors.ResetTimerUseCase
import interactors.ResetTimerUseCase.ResetTimerParams
import interactors.SaveLocalTimerStateUseCase
import interactors.SaveLocalTimerStateUseCase.SaveLocalTimerStateParams
import interactors.UpdateTaskUseCase
import interactors.UpdateTaskUseCase.UpdateTaskParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import logging.Logger
import models.TimerSession
import models.UserData
import navigation.TaskArgs
import observers.ObserveTaskUseCase
import observers.ObserveUserPreferencesUseCase
import reminder.BreakReminder
import requests.ProjectSearchRequest
import requests.TaskUpdate

/**
 * Every collaborator is injected, and the task id comes only from savedStateHandle, so the screen
 * must be opened with task arguments.
 */
class TaskEditViewModel(
    private val applicationContext: Context,
    private val accountService: AccountService,
    private val observeTask: ObserveTaskUseCase,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val getSelectedProject: GetSelectedProjectUseCase,
    private val updateTask: UpdateTaskUseCase,
    private val deleteTask: DeleteTaskUseCase,
    private val resetTimer: ResetTimerUseCase,
    private val saveLocalTimerState: SaveLocalTimerStateUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Starts as null; each selectProject call emits into it, which restarts the lookup in
     * projectState and triggers the combine in taskState.
     */
    private val selectedProjectId: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Starts Idle and is handed to mapWith with a TimerSession builder; syncTimer and stopTimer
     * cast its value to TimerSession, so whatever fills it must wrap one in Success.
     */
    val timerState: MutableStateFlow<AuthState> =
        MutableStateFlow(AuthState.Idle)

    /**
     * Shared while collected, plus a 5000 ms grace period after the last collector leaves,
     * starting from Idle; requireNotNull receives the "task_not_found" key for the case where no
     * task arrives.
     */
    val taskState: StateFlow<AuthState> =
        observeTask.observe()
            .mapWith(timerState, { TimerSession(it) })
            .combineWith(selectedProjectId) { task, _ -> task?.project?.id }
            .requireNotNull("task_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /**
     * Emits a Success holding UserData for every new pairing of account and preferences, so a
     * change in either one produces a fresh value.
     */
    val userState: StateFlow<AuthState> = combine(
        accountService.accountFlow(),
        observeUserPreferences.observe()
    ) { account, preferences ->
        AuthState.Success(UserData(account.profile, preferences))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /**
     * transformLatest cancels a running lookup when a newer id arrives, so only the latest
     * selection's project reaches the state.
     */
    val projectState: StateFlow<AuthState> = selectedProjectId
        .transformLatest {
            // Reads a snapshot of userState instead of collecting it, so a later user change does
            // not rerun the lookup; while the user is not yet loaded, user and teams are passed as
            // null, and the initial null id becomes "" through orEmpty.
            val userData = userState.value.value as UserData?
            val params = GetSelectedProjectParams(
                ProjectSearchRequest(
                    projectId = it.orEmpty(),
                    user = userData?.profile?.user,
                    activatedTeams = userData?.profile?.activatedTeams,
                    includeArchived = false
                ),
                false
            )
            emitAll(
                getSelectedProject.execute(params)
            )
        }
        .requireNotNull("project_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), AuthState.Idle)

    /**
     * Collecting userState for the whole ViewModel lifetime keeps its stateIn sharing alive, and
     * every Success it emits triggers another task request.
     */
    init {
        val taskId: String = TaskArgs.fromSavedState(savedStateHandle).taskId
        Logger.log("Edit Task: $taskId")
        // Triggered before the collection starts, so the preferences side of userState has a load
        // requested.
        observeUserPreferences.update(Unit)
        viewModelScope.launch {
            userState
                .collect {
                    requestTaskUpdate(it, taskId)
                }
        }
    }

    /**
     * Any state other than Success is ignored, so no request is sent until an account and its
     * preferences are both available.
     */
    private fun requestTaskUpdate(state: AuthState, taskId: String) {
        if (state is AuthState.Success) {
            val userData = state.value as UserData
            observeTask.update(
                TaskUpdate(
                    taskId = taskId,
                    user = userData.profile?.user,
                    activatedTeams = userData.profile?.activatedTeams
                )
            )
        }
    }

    /**
     * Reads the stored "pref_timer_task_id" into userId; when the found record carries that id,
     * the timer is first reset and saved as Stopped, with the sync flag defaulting to false, and
     * the record is then deleted in every case.
     */
    fun syncTimer() {
        val hasConnectedUser = userState.value is AuthState.Success
        val hasTimerSession = timerState.value is AuthState.Success
        if (hasConnectedUser && hasTimerSession) {
            // The two Success checks above are what the non-null assertions here depend on.
            val userData = userState.value.value!! as UserData
            val timerSession = timerState.value.value!! as TimerSession
            viewModelScope.launch {
                val now = System.currentTimeMillis()
                val userId = userData.preferences?.get(stringPreferencesKey("pref_timer_task_id"))
                val isSynced = userData.preferences?.get(booleanPreferencesKey("pref_timer_synced"))
                val user = userData.profile?.user
                val activatedTeams = userData.profile?.activatedTeams
                // Find related task for selected user
                val record = timerSession.findTask(user, userId, now)
                // Stop timer if related record is running
                if (record.id == userId) {
                    // Reset timer state
                    val resetTimerParams = ResetTimerParams(now)
                    // Runs before the delete inside the same coroutine, so the local timer no
                    // longer points at the record being removed.
                    resetTimer.execute(resetTimerParams)
                    // Save new timer state
                    val saveParams = SaveLocalTimerStateParams(
                        TimerStatus.Stopped,
                        null,
                        null,
                        now,
                        isSynced ?: false
                    )
                    saveLocalTimerState.execute(saveParams)
                }
                // Delete the task
                val taskParams = TaskUpdate(
                    taskId = record.id,
                    projectId = record.projectId,
                    user = user,
                    activatedTeams = activatedTeams
                )
                // Every delete result goes to handleTimerStatus along with NavigateToHome, since
                // the edited task no longer exists.
                deleteTask.execute(taskParams)
                    .collect {
                        handleTimerStatus(it, UiEvent.NavigateToHome)
                    }
            }
        }
    }

    /**
     * Does nothing unless the session is running; missing preferences give a disabled auto break
     * and a 30 minute delay, so schedule then receives false and 30 with the record's start time.
     */
    fun stopTimer() {
        val hasConnectedUser = userState.value is AuthState.Success
        val hasTimerSession = timerState.value is AuthState.Success
        if (hasConnectedUser && hasTimerSession) {
            val userData = userState.value.value!! as UserData
            val timerSession = timerState.value.value!! as TimerSession
            if (timerSession.isRunning()) {
                val now = System.currentTimeMillis()
                val user = userData.profile?.user
                val activatedTeams = userData.profile?.activatedTeams
                // Check if break reminder feature is active
                val userId = userData.preferences?.get(stringPreferencesKey("pref_timer_task_id"))
                val autoBreakReminder = userData.preferences
                    ?.get(booleanPreferencesKey("pref_timer_break_auto")) == true
                val autoBreakReminderTime = userData.preferences
                    ?.get(intPreferencesKey("pref_timer_break_auto_time")) ?: 30
                // Find related task for selected user
                val record = timerSession.findTask(user, userId, now)
                // Collects the session's records for the found record's id, and these go into the
                // update together with the record.
                val records = timerSession.tasksOf(record.id, user, now)
                // Stop timer if related record is running
                if (userId == record.id) {
                    // Schedule break
                    BreakReminder.schedule(
                        applicationContext,
                        autoBreakReminder,
                        autoBreakReminderTime,
                        record.start
                    )
                    // Dismiss Timer Notification
                    NotificationBroadcastReceiver.dismiss(applicationContext)
                }
                // The update results go to handleTimerStatus without a navigation event, so the
                // screen stays open.
                viewModelScope.launch {
                    val taskParams = UpdateTaskParams(
                        currentTask = record,
                        records = records,
                        user = user,
                        activatedTeams = activatedTeams
                    )
                    updateTask.execute(taskParams)
                        .collect {
                            handleTimerStatus(it)
                        }
                }
            }
        }
    }

    /**
     * StateFlow ignores a value equal to its current one, so choosing the same project twice does
     * not restart the project lookup.
     */
    fun selectProject(projectId: String) {
        viewModelScope.launch {
            Logger.log("Emit New Selection: $projectId")
            selectedProjectId.emit(projectId)
        }
    }
}
