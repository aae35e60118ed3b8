/*
 * Drives a team selection screen by exposing a paged team list and a UI state built from the
 * account, top bar type, search text and a boolean filter flag. Search text arrives through
 * onEvent and the flag through setOnlyActive, and both are emitted into state flows. Each new UI
 * state makes loadTeams rerun the paged use case with fresh filters. fetchTeam loads a single team
 * for the current user on demand.
 */
package app.teams.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.filters.TeamListParams
import app.filters.TeamParams
import app.ui.BaseViewModel
import app.usecase.SaveDefaultTeam
import app.usecase.TeamLoadUseCase
import app.usecase2.AccountUseCase
import app.usecase2.TeamSummaryUseCase
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ui.team.state.TeamSelectionState

class EditTeamViewModel(
    private val accountService: AuthRepository,
    private val observeAuthState: AccountUseCase,
    private val observeTeamsPaged: TeamSummaryUseCase,
    private val saveSelectedTeam: SaveDefaultTeam,
    private val getTeam: TeamLoadUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel(AppBarType.Up) {

    /**
     * Null until the first SearchChanged event; loadTeams reads it back through
     * uiState.value.search rather than directly.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    private val onlyActive = MutableStateFlow(false)

    /**
     * cachedIn keeps already loaded pages in viewModelScope, so collectors that resubscribe reuse
     * them instead of reloading.
     */
    val pagedTeams = observeTeamsPaged.flow.cachedIn(viewModelScope)

    /**
     * The onlyActive flag is passed on as isManagerOrAdmin, and loadTeams sends the same value as
     * managerOrAdmin in the filters.
     */
    val uiState = combine(
        observeAuthState.flow,
        topBarType,
        searchQuery,
        onlyActive
    ) { profile, appBarType, search, onlyActive ->
        TeamSelectionState(
            authState = profile,
            appBarType = appBarType,
            isManagerOrAdmin = onlyActive,
            search = search
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = TeamSelectionState.Empty,
    )

    init {
        observeAuthState(Unit)
        // Reload the teams whenever the UI state changes
        viewModelScope.launch {
            uiState.collect {
                loadTeams()
            }
        }
        // Runs a first load right away, because the collector above fires only once the combined
        // flow has emitted.
        loadTeams()
    }

    private fun updateSearch(search:String){
        viewModelScope.launch {
            searchQuery.emit(search)
        }
    }

    private fun loadTeams() {
        val uid = accountService.getCurrentUserId()
        // Search comes from uiState.value, which lags behind searchQuery until combine has run,
        // while the flag is read straight from its own flow.
        val search = uiState.value.search
        val onlyActive = onlyActive.value
        val filters = TeamListParams(
            pagingConfig = defaultPagingConfig(),
            userId = uid,
            search = search,
            managerOrAdmin = onlyActive
        )
        observeTeamsPaged(filters)
    }

    /**
     * Returns null when there is no user id or it is empty; otherwise the team is loaded with both
     * its id and the user id.
     */
    suspend fun fetchTeam(id: String) = accountService.getCurrentUserId()?.let { uid ->
        if (uid.isNotEmpty()) {
            val arg = TeamParams(id, uid)
            getTeam(arg)
        } else null
    }

    fun setOnlyActive(value: Boolean) {
        viewModelScope.launch {
            onlyActive.emit(value)
        }
    }

    override fun onEvent(event: UiEvent) {
        if (event is UiEvent.OpenSearch) {
            setTopBarType(AppBarType.Search)
        } else if (event is UiEvent.CloseSearch) {
            setTopBarType(AppBarType.Up)
        } else if (event is UiEvent.SearchChanged) {
            updateSearch(event.search)
        }
    }
}
