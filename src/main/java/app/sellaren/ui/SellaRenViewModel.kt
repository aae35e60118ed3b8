/*
 * Builds state for a task copy screen: a profile with user settings, a project lookup driven by
 * project ids, and the copy submission. init collects profileState and turns each Loading or
 * Success result into a project id, which postMessage pushes to refreshEvents. projectState
 * follows refreshEvents with transformLatest, so a newer id cancels any lookup still running for
 * an older one. submitCopy starts TaskListSyncUseCase only when the profile and the form are both
 * Success and the form is valid.
 */
package app.sellaren.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.auth2.AuthState
import tasks.TaskCopyFormState
import tasks.TaskCopyState
import app.destinations.TasksCopyDestination
import app.destinations.TasksMoveDestination
import app.filters.ProjectParams
import app.ui.BaseScreenViewModel
import app.usecase.SelectedProjectUseCase
import app.usecase.TaskListSyncUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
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

class SellaRenViewModel internal constructor(
    private val accountService: AuthRepository, private val observeUserSettings: UserPreferencesUseCase2,
    private val getSelectedProject: SelectedProjectUseCase, private val sellaRen: TaskListSyncUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseScreenViewModel() {
    // Project ids to load; only the latest one is followed
    private val refreshEvents = MutableSharedFlow<String?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * The form starts as Success, so submitCopy's form readiness check passes from the start and
     * only isValid decides.
     */
    val formState = MutableStateFlow<Resource<TaskCopyFormState>>(
        Resource.Success(
            TaskCopyFormState(
                ""
            )
        )
    )
    /**
     * Emits only after both the auth flow and the settings flow have produced a value, and holds
     * Loading until then; sharing stops 5 s after the last collector leaves.
     */
    val profileState: StateFlow<Resource<TaskCopyState>> = accountService.getAuthStateFlow()
        .combine(observeUserSettings.flow) { authState: AuthState<Nothing>, userSettings: UserSettings ->
            Resource.Success(
                TaskCopyState(
                    authState.currentProfile(),
                    userSettings, firstMapKey()
                )
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            Resource.Loading
        )
    val projectState: StateFlow<Resource<*>> = this.refreshEvents
            .transformLatest { projectId: String? ->
                val user = profileState.value.get()?.profile?.user
                // User and teams are read from profileState.value when an id arrives, so an id
                // handled before the profile loads gets null for both.
                val activatedTeams = profileState.value.get()?.profile?.activatedTeams
                // A null id becomes an empty string.
                val projectParams = ProjectParams(
                    projectId ?: "",
                    firstMapKey(),
                    user,
                    activatedTeams
                )
                emitAll(
                    getSelectedProject.toFlow(
                        SelectedProjectUseCase.SelectedProjectParams(
                            projectParams,
                            false
                        )
                    )
                )
            }.initResource("project_not_found").stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        Resource.Loading
    )

    init {
        observeUserSettings.invoke(Unit)
        // This collector keeps profileState subscribed and sends each of its results into
        // onLoadingChanged.
        viewModelScope.launch { profileState.collect { this@SellaRenViewModel.onLoadingChanged(it) } }
    }

    // First non-null team id of the current selection, if any
    private fun firstMapKey(): String? {
        val selection = TasksCopyDestination.argsFrom(savedStateHandle).taskListParams.selection
        val teamIds = selection?.teamIds
        if (teamIds != null) {
            // Entries are checked in the map's iteration order; for example, keys null then "t1"
            // yield "t1", and a map holding only a null key yields null.
            for ((key, _) in teamIds) {
                if (key != null) {
                    return key as String
                }
            }
        }
        return null
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    private fun onLoadingChanged(resource: Resource<*>) {
        // Error results match neither branch, so no id is emitted for them.
        if (resource is Resource.Loading) {
            // While loading, an empty id is pushed, and projectState passes it on as the project
            // id.
            postMessage("")
        } else if (resource is Resource.Success) {
            // Once the profile is available, the lookup runs again for the latest project id.
            postMessage(refreshEvents.replayCache.lastOrNull())
        }
    }

    fun submitCopy() {
        val profileReady = profileState.value is Resource.Success
        val formReady = formState.value is Resource.Success
        // If either state is not Success or the form fails isValid, the method returns without
        // doing anything or reporting it.
        if (profileReady && formReady) {
            val state = profileState.value.get()!!
            val form = formState.value.get()!!
            if (form.isValid()) {
                // The timestamp is taken when submit is called, not when the launched coroutine
                // runs.
                val now = System.currentTimeMillis()
                val user = state.profile?.user
                val activatedTeams = state.profile?.activatedTeams
                val args = TasksCopyDestination.argsFrom(savedStateHandle)
                val projectId = form.fieldValue<String>("projectId")
                viewModelScope.launch {
                    // Every status the sync flow emits goes to handleInvokeStatus until the flow
                    // completes or viewModelScope is cancelled.
                    sellaRen.invoke(
                        TaskListSyncUseCase.Params(
                            args.taskListParams,
                            projectId,
                            form.fieldValue<Boolean>("pauses"),
                            form.fieldValue<Boolean>("expenses"),
                            form.fieldValue<Boolean>("notes"),
                            form.fieldValue<Boolean>("tags"),
                            user,
                            activatedTeams, now
                        )
                    ).collect { value -> handleInvokeStatus(value) }
                }
            }
        }
    }

    fun postMessage(str: String?) {
        // The emit runs in a new coroutine. With one extra buffer slot and DROP_OLDEST, it never
        // waits for slow collectors, and replay 1 hands the latest id to a new projectState
        // subscriber.
        viewModelScope.launch { this@SellaRenViewModel.refreshEvents.emit(str) }
    }
}
