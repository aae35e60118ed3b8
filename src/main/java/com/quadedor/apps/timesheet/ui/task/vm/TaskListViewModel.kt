/*
 * Builds the task list screen state by combining the account, filter, user preferences, period and
 * search text into one AuthState. Every Success state triggers a reload and re-invokes the paged
 * list and counter queries with one shared TaskListParams. The status update, filter save and
 * delete commands all read the current Success snapshot, and the status update and delete commands
 * reload afterwards. onEvent routes UI events to filter changes, counter summaries, selection
 * modes and period updates.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import commands.DeleteSelectedTasks
import commands.SaveTaskListFilter
import commands.UpdateTaskListStatus
import queries.ObserveTaskListFilter
import queries.ObserveTasksCounter
import queries.ObserveTasksPaged
import queries.ObserveUserPreferencesUseCase
import params.TaskListParams
import account.AccountService
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import base.BaseViewModel
import com.quadedor.apps.timesheet.data.dtos.TaskCounterDto
import selection.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import model.TaskListData
import counter.CounterSummary
import presentation.AuthState
import presentation.ClearCounter
import presentation.CounterClicked
import presentation.FilterChanged
import presentation.UiEvent
import session.SessionProvider

class TaskListViewModel(
        private val accountService: AccountService,
        private val observeTaskListFilter: ObserveTaskListFilter,
        private val observeTasksPaged: ObserveTasksPaged,
        private val observeTasksCounter: ObserveTasksCounter,
        private val observeUserPreferences: ObserveUserPreferencesUseCase,
        private val updateTaskListStatus: UpdateTaskListStatus,
        private val saveTaskListFilter: SaveTaskListFilter,
        private val deleteSelectedTasks: DeleteSelectedTasks,
): BaseViewModel<AuthState, UiEvent>() {

    /**
     * These flows hold null until the UI emits a value, so early states carry a null period and
     * search text. Because a StateFlow drops a value equal to its current one, repeating the same
     * text produces no new state.
     */
    private val searchText = MutableStateFlow<String?>(null)
    private val periodInput = MutableStateFlow<String?>(null)

    // PagingData als Flow
    val pagingDataFlow = observeTasksPaged.dataFlow
        .cachedIn(viewModelScope)

    /**
     * The default TaskCounterDto gives CounterClicked fields to read before the counter query has
     * emitted.
     */
    val counterState = observeTasksCounter.dataFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), TaskCounterDto())

    /**
     * The fifth value, from searchText, lands in TaskListData's status slot. onTaskListState and
     * deleteSelected then pass it on as status.
     */
    val uiState = combine(
        accountService.dataFlow,
        observeTaskListFilter.dataFlow,
        observeUserPreferences.dataFlow,
        periodInput,
        searchText
    ) { profileResult, filter, userPreferences, period, status ->
            AuthState.Success(TaskListData(profileResult.profile, userPreferences, period, filter, status))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)


    /**
     * Both use cases are invoked before collection starts. The collection never finishes on its
     * own, so it keeps uiState's WhileSubscribed upstream alive until viewModelScope is cancelled.
     */
    init {
        observeUserPreferences(Unit)
        observeTaskListFilter(Unit)

        viewModelScope.launch {
            uiState.collect { onTaskListState(it) }
        }
    }

    /**
     * Idle states are ignored. SessionProvider.session() is read again on each Success, so the
     * params carry the session current at that emission.
     */
    private fun onTaskListState(it: AuthState) {
        if (it is AuthState.Success) {
            with(it.data as TaskListData) {
                executeReloadTaskAction()
                // the same parameters feed both the paged list and the counter
                val params = TaskListParams(
                    session = SessionProvider.session(),
                    period = period,
                    user = profile?.user,
                    teams = profile?.activatedTeams,
                    status = status,
                    filter = filter)
                observeTasksPaged(params)
                observeTasksCounter(params)
            }
        }
    }

    fun emitSearch(text: String) {
        viewModelScope.launch {
            searchText.emit(text)
        }
    }


    private fun emitPeriod(period: String) {
        viewModelScope.launch {
            periodInput.emit(period)
        }
    }

    /**
     * The status argument is sent as id, while the current search text is sent as status. Nothing
     * happens unless the state is Success, and the reload runs only after the update call returns.
     */
    fun setStatus(status: String) {
        if (uiState.value is AuthState.Success) {
            with(uiState.value.data as TaskListData) {
                viewModelScope.launch {
                    updateTaskListStatus(UpdateTaskListStatus.Params(
                        id = status,
                        user = profile?.user,
                        teams = profile?.activatedTeams,
                        period = period,
                        status = this.status,
                        filter = filter,
                        summary = counterSummary.value))

                    executeReloadTaskAction()
                }
            }}
    }

    /**
     * projectIds defaults to empty, so a call with only a period saves a filter with no projects
     * selected. Unlike setStatus and deleteSelected, no reload is called here.
     */
    fun applyFilter(period: String, projectIds: Set<Long> = emptySet()) {
        if (uiState.value is AuthState.Success) {
            with(uiState.value.data as TaskListData) {
                viewModelScope.launch {
                    saveTaskListFilter(filter.copy(
                        period = period,
                        projectIds = projectIds))
                }}
        }
    }

    /**
     * The deletion uses the same user, teams, period, status and filter as the visible list, then
     * reloads in the same coroutine.
     */
    fun deleteSelected() {
        if (uiState.value is AuthState.Success) {
            with(uiState.value.data as TaskListData) {
                viewModelScope.launch {
                    deleteSelectedTasks(DeleteSelectedTasks.Params(
                        user = profile?.user,
                        teams = profile?.activatedTeams,
                        period = period,
                        status = status,
                        filter = filter,
                        summary = counterSummary.value
                    ))
                    executeReloadTaskAction()
                }}
        }
    }

    /**
     * CounterClicked snapshots counterState.value, which is the default DTO if the counter query
     * has not emitted yet. Search always maps to SelectionMode.Search, and unlisted events are
     * ignored.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is FilterChanged -> {
                changeFilter(event)
            }
            is CounterClicked -> {
                showCounter(CounterSummary.of(
                    counterState.value.count,
                    counterState.value.durationTotal,
                    counterState.value.durationRel,
                    counterState.value.salaryTotal,
                    counterState.value.salaryRel
                ))
            }
            is ClearCounter -> showCounter(CounterSummary.empty())
            is UiEvent.Search -> selectMode(SelectionMode.Search)
            is UiEvent.SelectMode -> selectMode(event.mode)
            is UiEvent.PeriodChanged -> emitPeriod(event.period)
            else -> {}
        }
    }
}
