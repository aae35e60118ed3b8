/*
 * Runs a screen that moves a task list to another project. Auth state and user settings are
 * combined into dataState. Project ids sent through selectProject go into projectSelections, and
 * each id starts a SelectedProjectUseCase lookup that feeds projectState. The lookup uses the team
 * id from the navigation args and the profile loaded at that moment. The init block collects
 * dataState and pushes the current selection again on every change. submitMove reads both states
 * and launches the worker.
 */
package app.sellaren.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.TasksMoveDestination
import app.filters.ProjectParams
import tasks.TaskMoveFormState
import tasks.TaskMoveState
import app.ui.BaseScreenViewModel
import app.usecase.SelectedProjectUseCase
import app.usecase.SelectedProjectUseCase.SelectedProjectParams
import app.usecase.TaskListSyncWorker
import app.usecase2.UserPreferencesUseCase2
import logging.Logger
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initResource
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

class MoveTasksViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val getSelectedProject: SelectedProjectUseCase,
    private val moveTasks: TaskListSyncWorker,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * A replay of one plus one extra slot with DROP_OLDEST means emit never suspends, and
     * replayCache always holds the latest id for handleResource to read back.
     */
    private val projectSelections: MutableSharedFlow<String?> = MutableSharedFlow(
        1,
        1,
        BufferOverflow.DROP_OLDEST
    )

    /**
     * The form starts as Success with an empty TaskMoveFormState, so submitMove's state check
     * passes at once and only isValid decides.
     */
    val formState: MutableStateFlow<Resource<TaskMoveFormState>> = MutableStateFlow(
        Resource.Success(TaskMoveFormState(""))
    )

    /**
     * This is rebuilt whenever auth or settings emit, and the team id is read again from the saved
     * args each time. It starts as Loading and keeps its upstream for 5000 ms after the last
     * subscriber leaves.
     */
    val dataState: StateFlow<Resource<TaskMoveState>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { authState, userSettings ->
        Resource.Success(TaskMoveState(profile = authState.currentProfile(), userSettings = userSettings, teamId = readProjectIdArg()))
            as Resource<TaskMoveState>
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * transformLatest cancels the lookup for the previous id when a new one arrives. A null id
     * becomes "". User and teams are null while dataState has not yet succeeded.
     */
    val projectState: StateFlow<Resource<app.model2.ProjectDetails>> = projectSelections.transformLatest { projectId ->
            Logger.instance.log("Project Selection changed: $projectId")
            val params = ProjectParams(
                projectId = projectId ?: "",
                teamId = readProjectIdArg(),
                userId = dataState.value.get()?.profile?.user,
                activatedTeams = dataState.value.get()?.profile?.activatedTeams
            )

            emitAll(
                getSelectedProject.toFlow(
                    params = SelectedProjectParams(params, false)
                )
            )
        }.initResource("project_not_found").stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        observeUserSettings(Unit)

        viewModelScope.launch {
            // This collector keeps dataState subscribed for the life of viewModelScope, so the
            // WhileSubscribed timeout does not stop it during that time.
            dataState.collect {
                Logger.instance.log("Collect State Resource $it")
                handleResource(it)
            }
        }
    }

    // First non-null team id key of the navigation selection, if any.
    private fun readProjectIdArg(): String? {
        val argument = TasksMoveDestination.argsFrom(savedStateHandle).taskListParams
        // If teamIds iterates as "t1", "t2", the result is "t1". A null selection or an empty map
        // gives null.
        return argument.selection?.teamIds?.entries?.mapNotNull { (key, _) -> key as String? }?.firstOrNull()
    }

    private fun handleResource(resource: Resource<TaskMoveState>) {
        // While loading, "" is pushed, which restarts the project lookup with an empty id.
        if (resource is Resource.Loading) selectProject("")
        // Once data is ready, the current selection is pushed again so the lookup uses the loaded user and teams.
        else if (resource is Resource.Success) selectProject(projectSelections.replayCache.lastOrNull() ?: "")
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun submitMove() {
        // The infix `and` evaluates both checks. If either state is not Success, nothing happens.
        if ((dataState.value is Resource.Success) and (formState.value is Resource.Success)) {
            val state = dataState.value.get()!!
            val form = formState.value.get()!!

            if (form.isValid()) {
                val worker = moveTasks
                val args = TasksMoveDestination.argsFrom(savedStateHandle)
                // The form's projectId entry must be a non-null String, or this cast throws.
                val projectId = form["projectId"] as String
                val userId = state.profile?.user
                val enabledTeams = state.profile?.activatedTeams
                // The time is taken when the user submits, before the coroutine starts.
                val timestamp = System.currentTimeMillis()

                viewModelScope.launch {
                    worker(
                        params = TaskListSyncWorker.TaskListSyncParams(
                            args.taskListParams,
                            projectId,
                            userId,
                            enabledTeams,
                            timestamp
                        )
                    ).collect {
                        // Each status the worker emits is passed to handleInvokeStatus in order.
                        handleInvokeStatus(it)
                    }
                }
            }
        }
    }

    fun selectProject(projectId: String) {
        // emit is a suspend function, so it needs a coroutine. The buffer lets it return without
        // waiting.
        viewModelScope.launch { projectSelections.emit(projectId) }
    }
}
