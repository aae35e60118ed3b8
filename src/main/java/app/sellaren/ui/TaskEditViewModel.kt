/*
 * Drives a task edit screen: it gathers the signed-in profile, user settings and timer settings
 * into settingsState, and once that is Success it loads the task whose id comes from the
 * navigation arguments. The task flow fills formState and sets selectedProjectId, and projectState
 * follows that id to look up the project using the current settings. stopRunningTimer and
 * finishEditing both need settingsState and formState to be Success. Each builds a task from the
 * form at the current time and adds timer handling when the task's id equals runningTaskId. The
 * status of each invoked use case goes through handleInvokeStatus.
 */
package app.sellaren.ui

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import tasks.TaskEditState
import tasks.TaskFormState
import app.core.AlarmScheduler.schedulePauseAlarm
import app.destinations.TasksEditDestination
import app.filters.ProjectParams
import app.filters.TaskParams
import app.ui.BaseScreenViewModel
import app.usecase.ResetTimer
import app.usecase.SaveTimerState
import app.usecase.SaveUserTask
import app.usecase.SelectedProjectUseCase
import app.usecase.TaskSaveWorker
import app.usecase2.TeamUseCase
import app.usecase2.UserPreferencesUseCase
import app.usecase2.UserPreferencesUseCase2
import logging.Logger
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.base.updateState
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.service.timer.receiver.NotificationBroadcastReceiver
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class TaskEditViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val accountService: AuthRepository,
    private val observeTask: TeamUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTimerSettings: UserPreferencesUseCase,
    private val getSelectedProject: SelectedProjectUseCase,
    private val updateTask: SaveUserTask,
    private val deleteTask: TaskSaveWorker,
    private val resetTimer: ResetTimer,
    private val saveLocalTimerState: SaveTimerState,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * Null until the task supplies its project id or selectProject is called; projectState reacts
     * to each new value.
     */
    private val selectedProjectId = MutableStateFlow<String?>(null)
    /**
     * Starts as Loading; initForm is given this flow and a builder that wraps the task in
     * TaskFormState, and both actions below do nothing until it is Success.
     */
    val formState = MutableStateFlow<Resource<TaskFormState>>(Resource.Loading)

    /**
     * WhileSubscribed(5_000) keeps the upstream alive five seconds after the last subscriber
     * leaves, so a quick configuration change does not restart it. The updateState step takes the
     * task's project id for selectedProjectId.
     */
    val taskState = observeTask.flow
        .initForm(formState, { TaskFormState(it) })
        .updateState(selectedProjectId) { task, _ -> task?.project?.id }
        .initResource("task_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Resource.Loading)

    /**
     * combine emits only after all three flows have emitted once, and again on any change, so this
     * stays Loading until auth, user settings and timer settings are all present.
     */
    val settingsState = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow,
        observeTimerSettings.flow
    ) { profileState, settings, timerSettings ->
        Resource.Success(
            TaskEditState(profileState.currentProfile(), settings, timerSettings)
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Resource.Loading)

    /**
     * transformLatest cancels a running project lookup when a new id arrives. User and teams are
     * read from settingsState at that moment, so they are null while settings are still Loading,
     * and a null id becomes an empty string.
     */
    val projectState = selectedProjectId
        .transformLatest { projectId ->
            val projectParams =
                ProjectParams(
                    projectId = projectId ?: "",
                    userId = settingsState.value.get()?.profile?.user,
                    activatedTeams = settingsState.value.get()?.profile?.activatedTeams
                )
            emitAll(
                getSelectedProject.toFlow(
                    SelectedProjectUseCase.SelectedProjectParams(
                        projectParams
                    )
                )
            )
        }
        .initResource("project_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Resource.Loading)

    init {
        val taskId = TasksEditDestination.argsFrom(savedStateHandle).taskId
        Logger.log("Edit Task: $taskId")
        // Both use cases are invoked with Unit before settingsState is collected below.
        observeUserSettings(Unit)
        observeTimerSettings(Unit)
        // Collecting in viewModelScope keeps settingsState subscribed for the whole life of the
        // ViewModel.
        viewModelScope.launch {
            // Load the task once the user's profile settings are available
            settingsState.collect {
                // Each Success emission invokes observeTask again, so a change to the profile or
                // settings reloads the task with the new user and teams.
                if (it is Resource.Success) {
                    val settings = it.get()
                    observeTask(
                        TaskParams(
                            taskId = taskId,
                            userId = settings.profile?.user,
                            activatedTeams = settings.profile?.activatedTeams
                        )
                    )
                }
            }
        }
    }

    /**
     * Does nothing unless both states are Success and the form is valid.
     */
    fun stopRunningTimer() {
        if (settingsState.value is Resource.Success && formState.value is Resource.Success) {
            val settings = settingsState.value.get()!!
            val form = formState.value.get()!!

            if (form.isValid()) {
                val now = System.currentTimeMillis()

                val profileData = settings.profile
                val user = profileData?.user
                val activatedTeams = profileData?.activatedTeams
                val runningTaskId = settings.timerSettings.runningTaskId

                // The same now goes to toTask and toTaskTags, so the task and its tags share one
                // timestamp.
                val task = form.toTask(user, runningTaskId, now)
                val tags = form.toTaskTags(task.id, user, now)

                // Only for the task the timer is running: the pause alarm is scheduled from the
                // task's start using the user's auto pause setting and delay, and the notification
                // is refreshed.
                if (runningTaskId == task.id) {
                    schedulePauseAlarm(
                        context = applicationContext,
                        settingActive = settings.userSettings.timerPauseAuto,
                        delay = settings.userSettings.timerPauseAutoTime,
                        startTime = task.getStart()
                    )
                    NotificationBroadcastReceiver.updateNotification(applicationContext)
                }

                // Launched so the caller returns at once; each status emitted by updateTask is
                // passed to handleInvokeStatus.
                viewModelScope.launch {
                    updateTask(
                        SaveUserTask.Params(
                            task = task,
                            taskTags = tags,
                            userId = user,
                            activatedTeams = activatedTeams,
                        )
                    ).collect { status ->
                        handleInvokeStatus(status)
                    }
                }
            }
        }
    }

    /**
     * MutableStateFlow ignores a value equal to the current one, so selecting the already selected
     * project does not restart the lookup in projectState.
     */
    fun selectProject(projectId: String?) {
        viewModelScope.launch {
            Logger.log("Emit New Selection: $projectId")
            selectedProjectId.emit(projectId)
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /**
     * Has the same Success precondition as stopRunningTimer but does not check form validity
     * before using the form.
     */
    fun finishEditing() {
        if (settingsState.value is Resource.Success && formState.value is Resource.Success) {
            val settings = settingsState.value.get()!!
            val form = formState.value.get()!!
            viewModelScope.launch {
                val now = System.currentTimeMillis()
                val runningTaskId = settings.timerSettings.runningTaskId
                val inSync = settings.timerSettings.inSync

                val profileData = settings.profile
                val task = form.toTask(profileData?.user, runningTaskId, now)

                // When this is the running task, the timer is reset and the local state is saved
                // as Stopped with no task or pause, keeping the existing inSync flag.
                if (task.id == runningTaskId) {
                    resetTimer(ResetTimer.Params(now))
                    saveLocalTimerState(
                        SaveTimerState.Params(
                            status = TimerStatus.Stopped,
                            pauseId = null,
                            taskId = null,
                            lastUpdate = now,
                            inSync = inSync
                        )
                    )
                }

                // Runs after the timer handling above; each status is handled with PopBackStack
                // passed as the event.
                deleteTask(
                    TaskParams(
                        taskId = task.id,
                        projectId = task.projectId,
                        userId = profileData?.user,
                        activatedTeams = profileData?.activatedTeams
                    )
                ).collect { status ->
                    handleInvokeStatus(status, UiEvent.PopBackStack)
                }
            }
        }
    }
}
