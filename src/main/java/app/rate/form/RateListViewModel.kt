/*
 * Builds the rate list screen by merging the auth profile, selected team, user settings, saved
 * status filter and search query into one state flow. Each successful state clears the selection
 * and turns into a RateListParams that is pushed into both the paged rate use case and the rate
 * counter, whose flows the UI collects. Status, team and search changes write back through save
 * use cases or the search flow, which makes combine emit again and restarts that loop. saveFilter
 * passes the current query fields and the selection to deleteSelectedRates.
 */
package app.rate.form

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.destinations.RatesEditDestination
import app.filters.RateListParams
import logging.Logger
import app.model.ListSelectionState
import app.rate.state.RateListState
import app.ui.SelectionViewModel
import app.usecase.RateUpdateWork
import app.usecase.SaveDefaultTeam
import app.usecase.SaveRateFilterStatus
import app.usecase2.GetFiltersUseCase
import app.usecase2.GetRateSearchUseCase
import app.usecase2.RateFlowUseCase
import app.usecase2.TeamSelectionUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto
import com.quadedor.apps.timesheet.data.dtos.filters.RateFilterDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RateListViewModel(
    private val accountService: AuthRepository,
    private val observeSelectedTeam: TeamSelectionUseCase,
    private val observeRatesPaged: RateFlowUseCase,
    private val observeRatesCounter: GetRateSearchUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val deleteSelectedRates: RateUpdateWork,
    private val saveSelectedTeam: SaveDefaultTeam,
    private val saveRateListFilter: SaveRateFilterStatus,
    private val observeRateListFilter: GetFiltersUseCase,
    private val savedStateHandle: SavedStateHandle,
) : SelectionViewModel() {
    /**
     * It starts as null rather than being empty, because combine waits for every source to emit
     * once and a StateFlow always holds a value, so the search never blocks the first state.
     */
    private val searchQueryFlow = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector reuses them instead of
     * starting from the first page.
     */
    val ratesPagedFlow: Flow<PagingData<RateListItemDto>> = observeRatesPaged.flow.cachedIn(viewModelScope)
    /**
     * The initial 0 is what SelectAll sees until the counter use case first emits. The init
     * collector below keeps this flow subscribed, so the 5 s WhileSubscribed timeout never stops
     * it while the ViewModel lives.
     */
    val ratesCountFlow: StateFlow<Int?> = observeRatesCounter.flow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * The flow stays Loading until all five sources have emitted. After that, every emission from
     * any source yields a fresh Success.
     */
    val screenStateFlow = combine(
        accountService.getAuthStateFlow(),
        observeSelectedTeam.flow,
        observeUserSettings.flow,
        observeRateListFilter.flow,
        searchQueryFlow
    ) { accountState, selectedTeam, userSettings, rateFilter, search ->

        Resource.Success(
            RateListState(
                profile = accountState.currentProfile(),
                selectedTeam = selectedTeam,
                userSettings = userSettings,
                filter = rateFilter,
                search = search
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * The three use cases are invoked before screenStateFlow is collected.
     */
    init {
        observeSelectedTeam.invoke(Unit)
        observeUserSettings.invoke(Unit)
        observeRateListFilter.invoke(Unit)

        // This collection drives all paging; with no collector, handleResource would not run until
        // the UI subscribed.
        viewModelScope.launch {
            screenStateFlow.collect {
                handleResource(it)
            }
        }

        viewModelScope.launch {
            ratesCountFlow.collect { Logger.info("Rate Counter: $it") }
        }
    }

    /**
     * StateFlow drops a value equal to the current one, so sending the same query twice does not
     * rebuild the list.
     */
    private fun publishSearch(search: String) {
        viewModelScope.launch {
            searchQueryFlow.emit(search)
        }
    }

    /**
     * Loading states are ignored. For example, a status change goes through saveRateListFilter,
     * then observeRateListFilter emits, and this runs again: the selection is cleared and both use
     * cases get the new params.
     */
    private fun handleResource(resource: Resource<RateListState>) {
        if (resource is Resource.Success) {
            val screenState = resource.get()
            clearSelection()

            val userId = screenState.profile?.user
            val activatedTeams = screenState.profile?.activatedTeams
            val teamId = screenState.selectedTeam?.team?.id
            val search = screenState.search
            val status = screenState.filter.status

            // One params object feeds both use cases, so the page list and the count use the same
            // team, user, search and status.
            val rateListParams = RateListParams(
                pagingConfig = defaultPagingConfig(),
                teamId = teamId,
                userId = userId,
                search = search,
                status = status,
                activatedTeams = activatedTeams
            )

            observeRatesPaged(rateListParams)
            observeRatesCounter(rateListParams)
        }
    }

    /**
     * The filter is not stored here; the screen only reflects it once observeRateListFilter.flow
     * emits the saved value.
     */
    fun setStatusFilter(status: String) {
        viewModelScope.launch {
            val rateFilterDto = RateFilterDto(status)
            saveRateListFilter(rateFilterDto)
        }
    }

    fun onItemClick(item: RateListItemDto) {
        if (isSelectionActive) {
            if (item.isSelectable()) {
                val selectionEvent = SelectionListEvent.SelectionChanged(item.id)
                onSelectionChanged(selectionEvent)
            }
        } else {
            // With a team selected, only team managers may open a rate
            if (item.isClickable() && (screenStateFlow.value.get()?.selectedTeam == null || screenStateFlow.value.get()?.selectedTeam?.hasManagerAccess() == true)) {
                sendEvent(UiEvent.Navigate(RatesEditDestination.createRoute(item.id)))
            }
        }
    }

    /**
     * This only starts selection; while selection is active, toggles go through onItemClick
     * instead.
     */
    fun onItemSelect(item: RateListItemDto) {
        if (!isSelectionActive && item.isSelectable()) {
            val selectionEvent = SelectionListEvent.SelectionChanged(item.id)
            onSelectionChanged(selectionEvent)
        }
    }

    /**
     * Like the status filter, the new team reaches the screen through observeSelectedTeam.flow.
     */
    fun selectTeam(teamId: String) {
        viewModelScope.launch {
            val params = SaveDefaultTeam.TeamParams(teamId)
            saveSelectedTeam(params)
        }
    }

    /**
     * SelectAll sizes the selection from the total count, not from the loaded pages: with a count
     * of 42 and 20 rows loaded, it calls create(42). A null count becomes 0.
     */
    override fun onEvent(event: UiEvent) {
        if (event is SelectionListEvent.SelectionChanged) {
            onSelectionChanged(event)
        } else if (event is SelectionListEvent.SelectAll) {
            val selectionState = ListSelectionState.create(ratesCountFlow.value ?: 0)
            updateSelection(selectionState)
        } else if (event is SelectionListEvent.ClearSelection) {
            updateSelection(ListSelectionState.empty())
        } else if (event is UiEvent.OpenSearch) {
            setTopBarType(AppBarType.Search)
        } else if (event is UiEvent.CloseSearch) {
            setTopBarType(AppBarType.Drawer)
        } else if (event is UiEvent.SearchChanged) {
            publishSearch(event.search)
        }
    }

    /**
     * It runs only for a Success state. The screen fields are read before launch, but the
     * selection is read inside the coroutine. The selection is cleared only after load returns.
     */
    fun saveFilter() {
        if (screenStateFlow.value is Resource.Success) {
            val screenState = screenStateFlow.value.get()!!

            viewModelScope.launch {
                val userId = screenState.profile?.user
                val activatedTeams = screenState.profile?.activatedTeams
                val teamId = screenState.selectedTeam?.team?.id
                val search = screenState.search
                val status = screenState.filter.status
                val selection = selectionState.value

                val params = RateUpdateWork.Params(
                    userId,
                    activatedTeams,
                    teamId,
                    search,
                    status,
                    selection
                )

                deleteSelectedRates.load(params)
                clearSelection()
            }
        }
    }
}
