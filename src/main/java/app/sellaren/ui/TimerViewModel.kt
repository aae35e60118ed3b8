/*
 * Combines account state, user settings and timer settings into one screen state, and uses each
 * successful screen state to start observing the task named in the navigation arguments. Both
 * public flows are shared in viewModelScope and start as Loading. syncTimerWithTask acts only once
 * both have loaded. If the loaded task is the one the timer is running, it resets the timer and
 * saves a stopped state locally; in every case it then invokes deleteTask and passes each status
 * to handleInvokeStatus with a pop-back event.
 */
package app.sellaren.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.TasksShowDestination
import app.filters.TaskParams
import app.model2.TaskWrapper
import app.ui.BaseScreenViewModel
import app.usecase.ResetTimer
import app.usecase.SaveTimerState
import app.usecase.TaskSaveWorker
import app.usecase2.TeamUseCase
import app.usecase2.UserPreferencesUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TimerViewModel(
    private val accountService: AuthRepository, // Needed to retrieve User Account
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTimerSettings: UserPreferencesUseCase,
    private val observeTask: TeamUseCase,
    private val deleteTask: TaskSaveWorker,
    private val resetTimer: ResetTimer,
    private val saveLocalTimerState: SaveTimerState,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * combine emits only after each of the three flows has produced a value, then again on any
     * later change, so screenState stays Loading until all three have emitted.
     */
    val screenState: StateFlow<Resource<ScreenData>> =
        combine(
            accountService.getAuthStateFlow(), // Flow of current User
            observeUserSettings.flow,
            observeTimerSettings.flow
        ) { account, user, timer ->

            Resource.Success(
                ScreenData(
                    account.currentProfile(),
                    user,
                    timer
                )
            )
        }.stateIn(
            viewModelScope,
            // This tells Flow to unsubscribe the upstream flows 5 seconds after the last collector
            // has stopped collecting the flow
            SharingStarted.WhileSubscribed(5000),
            Resource.Loading
        )

    /**
     * value only updates while a collector is subscribed (plus five seconds after the last one
     * leaves), so syncTimerWithTask can still see Loading if nothing collects taskState.
     */
    val taskState: StateFlow<Resource<TaskWrapper>> = observeTask.flow.initResource("task_not_found").stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        Resource.Loading
    )

    init {
        // Read once from the navigation arguments; it may be null.
        val taskId: String? = TasksShowDestination.argsFrom(savedStateHandle).taskId

        observeUserSettings(Unit)
        observeTimerSettings(Unit)

        // This collection keeps screenState subscribed for the view model's lifetime, so every new
        // ScreenData calls observeTask again with fresh params.
        viewModelScope.launch {
            screenState.collect {
                applyResource(it, taskId)
            }
        }
    }

    /**
     * Loading and other non-Success values are ignored. With no profile, the user and team fields
     * of the params are null.
     */
    private fun applyResource(it: Resource<ScreenData>, taskId: String?) {
        when (it) {
            is Resource.Success<ScreenData> -> with(it.get() as ScreenData) {
                val params = TaskParams(taskId = taskId.orEmpty(), userId = profile?.user, activatedTeams = profile?.activatedTeams)
                observeTask(params)
            }
            else -> {}
        }
    }

    fun syncTimerWithTask() {

        // Both flows must hold Success, so the !! reads below cannot meet a missing value.
        if (!(screenState.value is Resource.Success && taskState.value is Resource.Success)) return

        with(screenState.value.get()!!) {
            val loadedTask = taskState.value.get()!!

            viewModelScope.launch {
                // Captured once so the timer reset and the saved stopped state carry the same
                // time.
                val timestamp = System.currentTimeMillis()
                val taskId = timerSettings.runningTaskId
                val timerInSync = timerSettings.inSync

                // Disconnect Task with Timer!
                if (loadedTask.task.id == taskId) {
                    // Stop Timer!!
                    resetTimer.execute(ResetTimer.Params(timestamp))
                    // Update UserSettings locally
                    saveLocalTimerState.execute(
                        SaveTimerState.Params(
                            TimerStatus.Stopped,
                            null,
                            null,
                            timestamp,
                            timerInSync
                        )
                    )
                }
                // Delete Task after operation
                deleteTask.invoke(
                    TaskParams(
                        taskId = loadedTask.task.id,
                        projectId = loadedTask.task.projectId,
                        userId = profile?.user,
                        activatedTeams = profile?.activatedTeams
                    )
                ).collect { status ->
                    // Navigate back once the deletion reports its status
                    handleInvokeStatus(status, UiEvent.PopBackStack)
                }
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
