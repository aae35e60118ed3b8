/*
 * Holds the state for a screen that adds a note to a task. settingsState combines auth state and
 * user settings into a NoteCreateState. init starts the settings use case and collects
 * settingsState. Each Success emission calls observeTask with the task id from the navigation args
 * and the current profile. taskState passes the task flow through initForm with uiState and
 * toTaskState. saveIfReady saves the note only when both settings and form are Success and the
 * form is valid. It then sends each status from addNote to handleInvokeStatus.
 */
package app.notedetail

import app.auth2.AuthRepository
import app.destinations.NotesCreateDestination
import app.filters.TaskParams
import app.model2.TaskWrapper
import app.notes.state.NoteCreateState
import app.notes.state.NoteFormState
import app.ui.BaseScreenViewModel
import app.usecase.NoteWorker
import app.usecase.NoteWorker.Params as NoteParams
import app.usecase2.TeamUseCase
import app.usecase2.UserPreferencesUseCase2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quadedor.apps.timesheet.base.InvokeStatus
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.Resource.Loading
import com.quadedor.apps.timesheet.base.Resource.Success
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TaskDetailViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTask: TeamUseCase,
    private val addNote: NoteWorker,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {

    /**
     * Starts as Loading, and saveIfReady does nothing until it holds a Success.
     */
    val uiState = MutableStateFlow<Resource<NoteFormState>>(Loading)

    /**
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last subscriber
     * leaves.
     */
    val taskState: StateFlow<Resource<TaskWrapper>> = observeTask.flow
        .initForm(holder = uiState, initializer = ::toTaskState)
        .initResource("task_not_found")
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = Loading
        )

    /**
     * combine emits only once both source flows have emitted, so this stays Loading until then.
     */
    val settingsState: StateFlow<Resource<NoteCreateState>> =
        combine(
            accountService.getAuthStateFlow(),
            observeUserSettings.flow
        ) { state, settings ->
            Success(
                NoteCreateState(
                    profile = state.currentProfile(),
                    userSettings = settings
                )
            )
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = Loading
            )

    init {
        val taskArgs = NotesCreateDestination.argsFrom(savedStateHandle)
        observeUserSettings(Unit)
        // This collection runs for the whole life of viewModelScope, so settingsState stays
        // subscribed even with no UI observer.
        viewModelScope.launch {
            settingsState
                .collect(ResourceCollector(taskArgs.taskId))
        }
    }

    /**
     * Runs on every settingsState emission, so a new profile or new settings request the task
     * again.
     */
    private inner class ResourceCollector(private val taskId: String) :
        FlowCollector<Resource<NoteCreateState>> {
        override suspend fun emit(value: Resource<NoteCreateState>) {
            submitNote(value, taskId)
        }
    }

    private fun submitNote(it: Resource<NoteCreateState>, taskId: String) {
        // Loading and other non-Success values are ignored. A null profile sends null userId and
        // activatedTeams.
        if (it is Success<NoteCreateState>) {
            val noteCreateState = it.get()
            val profile = noteCreateState.profile
            observeTask(
                TaskParams(
                    taskId = taskId,
                    userId = profile?.user,
                    activatedTeams = profile?.activatedTeams
                )
            )
        }
    }

    /**
     * Uses the current snapshots without waiting. If either value is not yet Success, the call
     * returns silently.
     */
    fun saveIfReady() {
        val settings = settingsState.value
        val uiState = uiState.value

        if (settings is Success<NoteCreateState> && uiState is Success<NoteFormState>) {
            val settingsData = settings.get()
            val uiData = uiState.get()

            if (uiData.isValid()) {
                viewModelScope.launch {
                    addNote
                        .invoke(
                            NoteParams(
                                note = uiData.toNote(settingsData.profile?.user),
                                activatedTeams = settingsData.profile?.activatedTeams
                            )
                        )
                        .collect(InvokeStatusCollector())
                }
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /**
     * Sends each status from the addNote flow to handleInvokeStatus as it arrives.
     */
    private inner class InvokeStatusCollector : FlowCollector<InvokeStatus> {
        override suspend fun emit(value: InvokeStatus) {
            handleInvokeStatus(value)
        }
    }

    /**
     * Seeds the form from the wrapped task, with null as the second argument.
     */
    private fun toTaskState(task: TaskWrapper): NoteFormState {
        return NoteFormState(task.task, null)
    }
}
