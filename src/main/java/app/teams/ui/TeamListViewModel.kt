/*
 * Backs the team list screen with paging, a team count, search and item selection. uiState merges
 * the account, the team counter, the top bar type and the search text. Each new state triggers
 * loadTeams, which sends the same filters to the paged use case and the counter use case so the
 * list and the count agree. Selection goes through the SelectionViewModel base: onItemSelected can
 * start it, and onEvent maps select-all, clear and search events onto base updates.
 */
package app.teams.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.filters.TeamListParams
import app.model.ListSelectionState
import app.ui.SelectionViewModel
import app.usecase2.AccountUseCase
import app.usecase2.TeamListUseCase
import app.usecase2.TeamSummaryUseCase
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TeamListItemDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ui.team.state.TeamListState

class TeamListViewModel(
    private val accountService: AuthRepository,
    private val observeAuthState: AccountUseCase,
    private val observeTeamsPaged: TeamSummaryUseCase,
    private val observeTeamsCounter: TeamListUseCase,
    private val savedStateHandle: SavedStateHandle
) : SelectionViewModel() {

    /**
     * Despite its name, this holds the search text: updateSearch emits into it and it reaches
     * TeamListState.search.
     */
    private val selection = MutableStateFlow<String?>(null)

    val pagedTeams = observeTeamsPaged.flow.cachedIn(viewModelScope)

    val uiState = combine(
        observeAuthState.flow,
        observeTeamsCounter.flow,
        topBarType,
        selection,
    ) { account, teamCount, appBarType, search ->
        TeamListState(
            authState = account,
            itemCounter = teamCount,
            appBarType = appBarType,
            search = search
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = TeamListState.Empty,
    )

    init {
        observeAuthState(Unit)
        // Reload the teams whenever the UI state changes
        viewModelScope.launch {
            uiState.collect {
                loadTeams()
            }
        }
        loadTeams()
    }

    private fun loadTeams() {
        val uid = accountService.getCurrentUserId()
        // Read from the shared state, so a new search takes effect only after combine has emitted
        // it into uiState.
        val search = uiState.value.search
        val filters = TeamListParams(
            pagingConfig = defaultPagingConfig(),
            userId = uid,
            search = search
        )
        observeTeamsPaged(filters)
        // Receiving the same filters object keeps the counter on the same user and search as the
        // paged list.
        observeTeamsCounter(filters)
    }

    private fun updateSearch(search:String){
        viewModelScope.launch {
            selection.emit(search)
        }
    }

    fun onItemClicked(item: TeamListItemDto) {

    }

    fun onItemSelected(item: TeamListItemDto) {
        // Only starts a selection when none is active and the item allows it; later changes in
        // selection mode come through SelectionChanged events in onEvent.
        if (!isSelectionActive && item.isSelectable())
            onSelectionChanged(SelectionListEvent.SelectionChanged(item.id))
    }

    override fun onEvent(event: UiEvent) {
        if (event is SelectionListEvent.SelectionChanged) {
            onSelectionChanged(event)
        } else if (event is SelectionListEvent.SelectAll) {
            // Select-all builds the selection from the counter value currently in uiState, so it
            // follows the last emitted count, not the pages loaded so far.
            updateSelection(
                ListSelectionState.create(
                    itemsSelected = uiState.value.itemCounter
                )
            )
        } else if (event is SelectionListEvent.ClearSelection) {
            updateSelection(ListSelectionState.empty())
        } else if (event is UiEvent.OpenSearch) {
            setTopBarType(AppBarType.Search)
        } else if (event is UiEvent.CloseSearch) {
            // Closing search returns to the drawer top bar, whereas the edit screen returns to Up.
            setTopBarType(AppBarType.Drawer)
        } else if (event is UiEvent.SearchChanged) {
            updateSearch(event.search)
        }
    }
}
