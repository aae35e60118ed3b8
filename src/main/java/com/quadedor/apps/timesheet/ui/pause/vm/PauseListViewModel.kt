/*
 * Shows a paged list of pauses and a live pause counter for one task, and turns UI events into
 * selection, save and delete actions. The account, the user preferences and the two task request
 * flows are combined into one ProfileData inside uiState. Each Success with a non-empty taskId
 * clears the selection and passes one PauseUpdate to both the paged and the counter use cases.
 * Selection mode, the current pause and saving come from SelectionViewModel. submitPause builds
 * the same kind of query with the current pause as draft, runs the delete use case, then clears
 * the selection.
 */
package com.quadedor.apps.timesheet.ui.pause.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.quadedor.apps.timesheet.data.dtos.PauseCounterDto
import observation.ObservePausesCounterUseCase
import observation.ObservePausesPagedUseCase
import observation.ObserveUserPreferencesUseCase
import deletion.DeleteSelectedPausesUseCase
import account.AccountService
import profile.ProfileData
import mode.SelectionMode
import query.PauseUpdate
import request.RequestContext
import pause.Pause
import selection.SelectionViewModel
import screen.AuthState
import screen.Clear
import screen.SaveCounter
import screen.SelectionChange
import screen.UiEvent
import sb.a_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PauseListViewModel(
    private val accountService: AccountService,
    private val observePausesPaged: ObservePausesPagedUseCase,
    private val observePausesCounter: ObservePausesCounterUseCase,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val deleteSelectedPauses: DeleteSelectedPausesUseCase,
    ): SelectionViewModel() {

    /**
     * Both start at null. As StateFlows they drop an emission equal to the current value, so
     * requesting the same id twice does not make combine emit again.
     */
    private val taskDeleteRequests = MutableStateFlow<String?>(null)
    private val taskSelectRequests = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a UI that collects again gets the cached
     * pages instead of starting a new load.
     */
    val pagedPauses = observePausesPaged()
        .cachedIn(viewModelScope)

    /**
     * Until the use case emits, the value is the default PauseCounterDto(), and a SaveCounter
     * event would read that.
     */
    val pauseCounter: StateFlow<PauseCounterDto> = observePausesCounter()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = PauseCounterDto()
        )

    /**
     * combine emits only after every source has a value; the two request flows already hold null,
     * so uiState stays Idle until the account and the preferences have both arrived.
     */
    val uiState: StateFlow<AuthState> = combine(
        accountService.observeAccount(),
        observeUserPreferences(),
        taskDeleteRequests,
        taskSelectRequests,
    ){ auth, prefs, deleteTaskId, selectedTaskId ->
        AuthState.Success(
            ProfileData(
                auth.profile,
                prefs,
                deleteTaskId,
                selectedTaskId
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = AuthState.Idle
    )

    init {

        // The preferences use case is started here, before the collectors below subscribe to
        // uiState.
        observeUserPreferences.start(Unit)

        // Log Pause Counter
        viewModelScope.launch {
            // This collection lives as long as viewModelScope, so pauseCounter always has a
            // subscriber and the WhileSubscribed(5000) timeout never stops it.
            pauseCounter.collect { counter ->
                a_2.a.a("Pause Counter: ${counter.count}")
            }
        }

        // Update Queries
        viewModelScope.launch {
            // The same holds here: uiState stays subscribed for the ViewModel's whole life, so a
            // query update does not depend on the UI collecting.
            uiState.collect { state ->
                when (state) {
                    is AuthState.Success -> {
                        // A null or empty taskId keeps the previous query, and the !! below
                        // depends on this check.
                        if (!state.data.taskId.isNullOrEmpty()) {
                            clearSelection()
                            // Paged list and counter share the same query
                            val query = PauseUpdate(
                                requestContext = RequestContext.current(),
                                taskId = state.data.taskId!!,
                                taskTitle = state.data.profile?.user,
                                userId = state.data.userId,
                                selectionState = state.data.profile?.activatedTeams
                            )
                            // Both use cases get the same PauseUpdate instance.
                            observePausesPaged.setQuery(query)
                            observePausesCounter.setQuery(query)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Any event not matched below is ignored. SaveCounter reads count and duration from
     * pauseCounter.value at the moment the event arrives.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is SelectionChange -> deleteSelected(event)
            is SaveCounter -> savePause(Pause.create(pauseCounter.value.count, pauseCounter.value.duration))
            is Clear -> savePause(Pause.empty())
            is UiEvent.OpenSearch -> setSelectionMode(SelectionMode.Search)
            is UiEvent.ChangeMode -> setSelectionMode(event.mode)
            is UiEvent.SelectTask -> selectTask(event.taskId)
            else -> {}
        }
    }

    /**
     * The new id flows into uiState, and that can set a new query through the collector in init.
     */
    fun requestDeleteTask(taskId: String) {
        viewModelScope.launch {
            taskDeleteRequests.emit(taskId)
        }
    }

    private fun selectTask(selectedTaskId: String) {
        viewModelScope.launch {
            taskSelectRequests.emit(selectedTaskId)
        }
    }

    fun submitPause() {
        viewModelScope.launch {
            val state = uiState.value
            // If the state is not Success or there is no taskId, nothing happens and the selection
            // is kept.
            if (state is AuthState.Success && !state.data.taskId.isNullOrEmpty()) {
                deleteSelectedPauses(
                    PauseUpdate(
                        requestContext = RequestContext.current(),
                        taskId = state.data.taskId!!,
                        taskTitle = state.data.profile?.user,
                        userId = state.data.userId,
                        draft = currentPause.value,
                        selectionState = state.data.profile?.activatedTeams
                    )
                )

                // This runs after deleteSelectedPauses returns, in the same coroutine.
                clearSelection()
            }
        }
    }
}
