/*
 * Drives a list of rates. Account data, the observed selected team, user preferences and a locally
 * held id are combined into one Resource state. Each Ok state builds a RateListParams filter and
 * pushes it into both the paged-rates and the rate-counter observers. The init block asks the team
 * and preferences observers to update, and combine emits nothing until each of its four sources
 * has emitted once.
 */
package com.quadedor.apps.timesheet.ui.rate.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import base.BaseViewModel
import common.DeselectAll
import common.ListEvent
import common.Resource
import common.SelectAll
import common.SelectionEvent
import interactors.DeleteSelectedRates
import interactors.SaveSelectedTeam
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import model.RateListData
import navigation.SelectionMode
import observers.ObserveRatesCounter
import observers.ObserveRatesPaged
import observers.ObserveSelectedTeam
import observers.ObserveUserPreferences
import paging.defaultPagingConfig
import params.RateListParams
import selection.SelectionFilter

class RateListViewModel(
    private val accountService: AccountService,
    private val observeSelectedTeam: ObserveSelectedTeam,
    private val observeRatesPaged: ObserveRatesPaged,
    private val observeRatesCounter: ObserveRatesCounter,
    private val observeUserPreferences: ObserveUserPreferences,
    private val deleteSelectedRates: DeleteSelectedRates,
    private val saveSelectedTeam: SaveSelectedTeam,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * Starts as null, so this source never holds back combine; it is written only by QueryChange
     * events.
     */
    private val selectedTeamIdState = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so collecting again after a configuration
     * change reuses them.
     */
    val pagedRates = observeRatesPaged.flow.cachedIn(viewModelScope)

    /**
     * Reads 0 until the counter emits, and the upstream stops five seconds after the last
     * subscriber leaves; SelectAll uses this value as the total.
     */
    val ratesCount =
        observeRatesCounter
            .flow
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                0,
            )

    /**
     * Shows Loading until the first combined value arrives; after that, a change in any of the
     * four sources produces a new Ok.
     */
    val uiState: StateFlow<Resource<RateListData>> =
        combine(
            accountService.data,
            observeSelectedTeam.flow,
            observeUserPreferences.flow,
            selectedTeamIdState,
        ) { accountData, selectedTeam, userPrefs, selectedTeamId ->
            Resource.Ok(
                data = RateListData(accountData.profile, selectedTeam, userPrefs, selectedTeamId),
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = Resource.Loading,
        )

    init {
        observeSelectedTeam.update(Unit)
        observeUserPreferences.update(Unit)

        // Re-queries the rates whenever the combined state changes.
        viewModelScope.launch {
            // This collector counts as a subscriber, so WhileSubscribed keeps uiState active for
            // the whole life of the view model.
            uiState.collect { state -> applyRateState(state) }
        }
    }

    /**
     * Loading states are skipped, which leaves the previously pushed filter in place.
     */
    private fun applyRateState(state: Resource<RateListData>) {
        if (state is Resource.Ok) {
            val data = state.existingData()
            // The selection is cleared before the new query runs, because the old selection refers
            // to the previous result set.
            clearSelection()

            val filter =
                RateListParams(
                    pagingConfig = defaultPagingConfig(),
                    teamId = data.selectedTeam?.team?.id,
                    user = data.profile?.user,
                    query = data.query,
                    activatedTeams = data.profile?.activatedTeams,
                )

            // The same filter goes to both observers, so the count SelectAll uses covers the same
            // rows that are paged.
            observeRatesPaged.update(filter)
            observeRatesCounter.update(filter)
        }
    }

    fun selectTeamById(teamId: String) {
        viewModelScope.launch {
            saveSelectedTeam.execute(SaveSelectedTeam.Params(teamId))
        }
    }

    /**
     * A MutableStateFlow ignores a value equal to its current one, so repeating the same id does
     * not trigger a new query.
     */
    private fun setSelectedTeamId(teamId: String) {
        viewModelScope.launch {
            selectedTeamIdState.emit(teamId)
        }
    }

    /**
     * Any event type not matched below is ignored.
     */
    override fun onEvent(event: ListEvent) {
        when (event) {
            is SelectionEvent -> selectedTeamSource(event)

            is SelectAll -> userPreferencesSource(
                SelectionFilter.all(ratesCount.value),
            )

            is DeselectAll -> userPreferencesSource(SelectionFilter.none())

            is ListEvent.SearchClick -> navigate(SelectionMode.Search)
            is ListEvent.DrawerClick -> navigate(SelectionMode.Drawer)

            is ListEvent.QueryChange -> setSelectedTeamId(event.query)

            else -> Unit
        }
    }

    /**
     * Does nothing while uiState is still Loading.
     */
    fun deleteSelectedRates() {
        if (uiState.value is Resource.Ok) {
            val data = uiState.value.existingData()!!

            // The params repeat the fields of the current filter, so the delete covers the list
            // the user sees.
            viewModelScope.launch {
                deleteSelectedRates.execute(
                    DeleteSelectedRates.Params(
                        user = data.profile?.user,
                        activatedTeams = data.profile?.activatedTeams,
                        teamId = data.selectedTeam?.team?.id,
                        query = data.query,
                        selection = currentFilter().value,
                    ),
                )
                // This runs only after execute returns, so the selection stays in place while the
                // delete is running.
                clearSelection()
            }
        }
    }
}
