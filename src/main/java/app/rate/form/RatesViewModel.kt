/*
 * Backs a rate selection screen by merging the signed-in account, a chosen filter and a search
 * query into one UI state. Each new state passes fresh parameters to the paged rate use case whose
 * flow the screen collects. App bar events switch search mode and update the query. Submitting a
 * rate loads it with the current profile's user and teams and publishes the result through
 * submitResult.
 */
package app.rate.form

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig as pagingConfig
import app.filters.RateListParams
import app.filters.RateParams
import app.model2.RateWrapper
import com.quadedor.apps.timesheet.data.dtos.RateListItemDto
import app.rate.state.RateSelectionState
import app.ui.BaseViewModel
import app.usecase.RateLoadUseCase
import app.usecase2.RateFlowUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class RatesViewModel @Inject constructor(
    private val accountService: AuthRepository,
    private val observeRatesPaged: RateFlowUseCase,
    private val getRate: RateLoadUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel(AppBarType.Up) {

    // Use a MutableStateFlow to hold the search query and filter
    private val filterFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Starts at null, so the first combined state carries no search text; each SearchChanged event
     * replaces it.
     */
    private val searchQueryFlow: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Assigned once in init from the use case's flow and cached in viewModelScope, so screens that
     * collect again share the pages already loaded instead of restarting paging.
     */
    val pagedRates: Flow<PagingData<RateListItemDto>>

    /**
     * Holds the last loaded rate, or null until submitRate finishes; as a StateFlow it emits again
     * only when a new result differs from the current one.
     */
    val submitResult: MutableStateFlow<RateWrapper?> = MutableStateFlow(null)

    // Combine to create the StateFlow that UI can observe
    val uiState: StateFlow<Resource<RateSelectionState>>

    init {

        pagedRates =
            observeRatesPaged
                .flow
                .cachedIn(viewModelScope)

        // Combine to create the StateFlow that UI can observe
        uiState = combine(accountService.getAuthStateFlow(), filterFlow, searchQueryFlow) { account, firstName, lastName ->
            Resource.Success(RateSelectionState(account.currentProfile(), firstName, lastName))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Resource.Loading)

        // Every state from uiState, including the initial Loading, reaches fetchRates; this
        // collector keeps uiState subscribed for the life of viewModelScope, so the five second
        // WhileSubscribed timeout never stops it while the view model lives.
        viewModelScope.launch {
            uiState.collect { state ->
                fetchRates(state)
            }
        }
    }

    private fun fetchRates(result: Resource<RateSelectionState>) {
        // Loading is skipped, so rates are requested only once the account, filter and query flows
        // have all produced a value.
        if (result is Resource.Success<RateSelectionState>) {
            val profile = result.get()
            // Passes new parameters to the same use case whose flow backs pagedRates; status is
            // fixed at "all" and the search text comes straight from the state.
            observeRatesPaged(
                RateListParams(
                    pagingConfig = pagingConfig(),
                    teamId = profile.teamId,
                    userId = profile.profile?.user,
                    search = profile.search,
                    status = "all",
                    activatedTeams = profile.profile?.activatedTeams,
                ),
            )
        }
    }

    /**
     * Only search-related events are handled; every other UiEvent is ignored.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OpenSearch -> {
                setTopBarType(AppBarType.Search)
            }

            is UiEvent.CloseSearch -> {
                setTopBarType(AppBarType.Up)
            }

            is UiEvent.SearchChanged -> {
                updateSearchQuery(event.search)
            }

            else -> {}
        }
    }

    /**
     * Does nothing while uiState is still Loading; otherwise it snapshots the state before
     * launching, so a profile change during the load does not alter this request.
     */
    fun submitRate(rateId: String) {
        if (uiState.value is Resource.Success) {
            val state = uiState.value.get()!!
            viewModelScope.launch {
                val result =
                    getRate.collect(
                        RateParams(
                            rateId = rateId,
                            userId = state
                                .profile
                                ?.user,
                            activatedTeams = state
                                .profile
                                ?.activatedTeams,
                        ),
                    )
                submitResult.emit(result)
            }
        }
    }

    /**
     * Repeating the current query leaves the StateFlow unchanged, so uiState emits nothing and no
     * new fetch starts.
     */
    private fun updateSearchQuery(newQuery: String) {
        viewModelScope.launch {
            searchQueryFlow.emit(newQuery) // Emit the new query to the flow
        }
    }

    /**
     * As with the search query, selecting the filter already in place triggers no new fetch.
     */
    fun selectFilter(newQuery: String) {
        viewModelScope.launch {
            filterFlow.emit(newQuery)
        }
    }
}
