/*
 * Drives a paged, searchable list of pauses for one task, with multi-selection and deletion of the
 * selected pauses. Auth state, user settings, the chosen task id and the search text are combined
 * into one summary state. Each summary that carries a task id clears the selection and passes
 * fresh list parameters to both the paged-list and counter use cases. The counter's totals back
 * select-all, and submit builds deletion parameters from the latest summary plus the current
 * selection. Nothing loads until selectTask emits a non-empty id.
 */
package app.pause

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.destinations.PausesEditDestination
import app.filters.PauseListParams
import logging.Logger
import app.model.ListSelectionState
import pause.state.PauseListState
import app.ui.SelectionViewModel
import app.usecase.PauseSyncWork
import app.usecase2.PauseListUseCase
import app.usecase2.PauseQueryUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.PauseCounterDto
import com.quadedor.apps.timesheet.data.dtos.PauseListItemDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PauseListViewModel (
    private val accountService: AuthRepository,
    private val observePausesPaged : PauseListUseCase,
    private val observePausesCounter : PauseQueryUseCase,
    private val observeUserSettings : UserPreferencesUseCase2,
    private val deleteSelectedPauses : PauseSyncWork,
) : SelectionViewModel() {

    /**
     * Both flows start as null, and a null task id makes handleSummary skip loading; a
     * MutableStateFlow ignores an emitted value equal to its current one, so selecting the same
     * task again triggers no reload.
     */
    private val taskIdFlow = MutableStateFlow<String?>(null)
    private val searchQueryFlow = MutableStateFlow<String?>(null)

    private fun emitSearchQuery(search: String) {
        viewModelScope.launch {
            searchQueryFlow.emit(search)
        }
    }

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so a new collector from the UI reuses
     * them instead of restarting paging.
     */
    val pausesPaged = observePausesPaged.flow.cachedIn(viewModelScope)

    /**
     * Holds an empty PauseCounterDto until the use case emits. The init collector stays
     * subscribed, so the 5000 ms WhileSubscribed timeout never stops this flow while the ViewModel
     * lives.
     */
    val pauseCounter: StateFlow<PauseCounterDto> = observePausesCounter.flow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = PauseCounterDto()
    )

    /**
     * combine waits until all four sources have emitted. The two local flows emit null at once, so
     * auth and settings decide when the first Success replaces Loading.
     */
    val summaryResource: StateFlow<Resource<PauseListState>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow,
        taskIdFlow,
        searchQueryFlow
    ) { authState, settings, taskId, search ->
        Resource.Success(
            data = PauseListState(
                profile = authState.currentProfile(),
                userSettings = settings,
                taskId = taskId,
                search = search
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = Resource.Loading
    )

    init {
        observeUserSettings(Unit)

        viewModelScope.launch {
            // Start listening to the flow
            pauseCounter.collect { counterValue ->
                Logger.log("Pause Counter: ${counterValue.count}")
            }
        }
        // This collector routes every summary change to handleSummary, so editing the task id or
        // the search reloads the list.
        viewModelScope.launch {
            // Start listening to the flow
            summaryResource.collect { summaryValue ->
                handleSummary(summaryValue)
            }
        }
    }

    // Once a task is selected, reloads the paged pauses and the counter for it
    private fun handleSummary(summaryValue: Resource<PauseListState>) {
        when (summaryValue) {
            is Resource.Success -> {
                val data = summaryValue.get()
                // With no task id, the list and counter keep their previous parameters.
                if (data.taskId.isNullOrEmpty()) {
                    return
                }

                // Clears the selection before reloading, so ids picked under an earlier task or
                // search do not stay selected.
                clearSelection()
                val params = PauseListParams(
                    pagingConfig = defaultPagingConfig(),
                    taskId = data.taskId!!,
                    userId = data.profile?.user,
                    search = data.search,
                    activatedTeams = data.profile?.activatedTeams
                )
                // Both use cases get the same params, so the count and the listed items follow the
                // same task and search.
                observePausesPaged(params)
                observePausesCounter(params)
            }

            is Resource.Failure, is Resource.Error, Resource.None -> {}
            Resource.Loading -> {

            }
        }
    }

    fun onItemSelected(item: PauseListItemDto) {
        // Only starts a selection: once one is active, or for a non-selectable item, it returns.
        // Later toggles go through onItemClicked.
        if (isSelectionActive || !item.isSelectable()) return
        val event = SelectionListEvent.SelectionChanged(item.id, num1 = item.duration)
        onSelectionChanged(event)
    }

    fun selectTask(taskId: String) {
        viewModelScope.launch {
            taskIdFlow.emit(taskId)
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is SelectionListEvent.SelectionChanged -> {
                onSelectionChanged(event)
                return
            }
            is SelectionListEvent.SelectAll -> {
                // Select-all takes the counter's count and duration rather than the loaded pages,
                // so it includes items not yet paged in.
                updateSelection(
                    ListSelectionState.create(pauseCounter.value.count, pauseCounter.value.duration),
                )
            }

            is SelectionListEvent.ClearSelection -> {
                updateSelection(ListSelectionState.empty())
            }

            is UiEvent.OpenSearch -> {
                setTopBarType(AppBarType.Search)
            }
            is UiEvent.CloseSearch -> {
                // The search text is not reset here, so the last query keeps filtering the list.
                setTopBarType(event.appBarType)
            }
            is UiEvent.SearchChanged -> {
                emitSearchQuery(event.search)
            }
            else -> {}
        }
    }

    // Deletes the selected pauses of the current task, then reloads the summary
    fun submit() {
        viewModelScope.launch {
            // Reads the current snapshot; if it is still Loading, nothing is deleted.
            when (val data = summaryResource.value) {
                is Resource.Success -> {
                    if (data.get().taskId.isNullOrEmpty()) return@launch
                    val params = PauseListParams(
                        pagingConfig = defaultPagingConfig(),
                        taskId = data.get().taskId!!,
                        userId = data.get().profile?.user,
                        search = data.get().search,
                        selection = selectionState.value,
                        activatedTeams = data.get().profile?.activatedTeams
                    )
                    // clearSelection runs only after load returns, so the selection passed in
                    // params is not cleared first.
                    deleteSelectedPauses.load(params)
                    clearSelection()
                }
                is Resource.Failure, is Resource.Error, Resource.None -> {}
                Resource.Loading -> { }
            }
        }
    }

    fun onItemClicked(item: PauseListItemDto) {
        // In selection mode a click toggles a selectable item; otherwise a clickable item opens
        // its edit screen, and any other item does nothing.
        when {
            isSelectionActive -> {
                if (item.isSelectable()) {
                    onSelectionChanged(SelectionListEvent.SelectionChanged(item.id, num1 = item.duration))
                }
            }
            item.isClickable() -> {
                sendEvent(UiEvent.Navigate(PausesEditDestination.createRoute(item.id)))
            }
        }
    }
}
