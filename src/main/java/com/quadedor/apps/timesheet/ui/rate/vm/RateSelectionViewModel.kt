package com.quadedor.apps.timesheet.ui.rate.vm

import fetch.GetRateUseCase
import observe.ObserveRatesPagedUseCase
import requests.RateDetailRequest
import requests.UpdateRateRequest
import account.AccountService
import models.RateDetail
import rates.RateState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import base.BaseViewModel2
import modes.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import common.AuthState
import common.UiEvent
import util.requestConfig

class RateSelectionViewModel(
    private val accountService: AccountService,
    private val observeRatesPaged: ObserveRatesPagedUseCase,
    private val getRate: GetRateUseCase,
    private val savedStateHandle: SavedStateHandle
) :
    BaseViewModel2(SelectionMode.Up) {

    private val searchQuery = MutableStateFlow<String?>(null)
    private val selectedRateId = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so new collectors reuse them instead of
     * reloading.
     */
    val ratesPaged = observeRatesPaged.observe().cachedIn(viewModelScope)

    val rateDetailFlow = MutableStateFlow<RateDetail?>(null)

    /**
     * combine emits only after all three sources have emitted; both local flows start at null, so
     * uiState stays Idle until the account state first emits.
     */
    val uiState: StateFlow<AuthState<RateState>> = combine(
        accountService.observeAccountState(),
        searchQuery,
        selectedRateId
    ) { profileState, query, rateId ->
        AuthState.Success(
            RateState(
                profile = profileState.profile,
                name = query,
                id = rateId
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        // Forward every UI state to the paged rates producer
        viewModelScope.launch {
            // Collecting here keeps the WhileSubscribed upstream active for the ViewModel's
            // lifetime, so rate requests keep being submitted even with no UI collector.
            uiState.collect { submitRate(it) }
        }
    }

    /**
     * Private function to update data on the producer flow for paging data:
     * submits a change to [ObserveRatesPagedUseCase.submit] whenever the UI state changes.
     *
     * @param state AuthState
     */
    private fun submitRate  (state: AuthState<RateState>) {
        when (state) {
            is AuthState.Success -> {
                state.data.run {
                    val config = requestConfig()
                    // id, name and profile may all be null, for example before any selection; the
                    // request is still submitted with those nulls.
                    val request = UpdateRateRequest(config, id, profile?.user, name, activatedTeams = profile?.activatedTeams)
                    observeRatesPaged.submit(request)
                }
            }
            else -> {}
        }
    }

    /**
     * Public function to handle UI events in the ViewModel.
     * This function can be called from the UI layer to trigger actions in the ViewModel.
     * It takes a UiEvent as a parameter and processes it accordingly.
     *
     * @param event The UI event to be handled.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Search -> setMode(SelectionMode.Search)
            is UiEvent.Back -> setMode(SelectionMode.Up)
            is UiEvent.RateSelected -> onSearchChanged(event.id)
            else -> {}
        }
    }

    /**
     * Emits [query] into the selectedRateId flow.
     *
     * @param query The value to emit.
     */
    private fun onSearchChanged(query: String) {
        viewModelScope.launch {
            // StateFlow drops equal values, so selecting the same id twice triggers no new state
            // or request.
            selectedRateId.emit(query)
        }
    }

    /**
     * Fetches the details of a specific rate by its ID.
     * This function retrieves the details from the GetRateUseCase and updates the rateDetailFlow,
     * but only while the UI state is a success.
     *
     * @param rateId The ID of the rate to fetch details for.
     */
    fun fetchRateDetail(rateId: String) {
        if (uiState.value is AuthState.Success) {
            // The state is captured before launching, so the request uses the profile current at
            // call time.
            val rateState = uiState.value.data!!

            viewModelScope.launch {
                val request = RateDetailRequest(
                    rateId,
                    user = rateState.profile?.user,
                    activatedTeams = rateState.profile?.activatedTeams
                )
                val detail = getRate.execute(request)

                rateDetailFlow.emit(detail)
            }
        }
    }

    /**
     * Handles the selection of a rate by its ID.
     * This function emits the selected rate ID to the searchQuery flow.
     *
     * @param rateId The ID of the selected rate.
     */
    fun onRateIdSelected(rateId: String?) {
        viewModelScope.launch {
            // This value becomes RateState.name, the name passed to the paged request.
            searchQuery.emit(rateId)
        }
    }
}
