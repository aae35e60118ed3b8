/*
 * Drives the team list screen with a cached paged team flow and one screen state built from auth,
 * team count, selection mode and search query. Every new screen state re-runs loadTeams, which
 * sends the paged source and the counter a SearchParams holding the session key, user id and
 * current query, so typing a query reloads both. Events switch between search and drawer selection
 * modes, pass list events on, and open a session sized by the current team count.
 */
package com.quadedor.apps.timesheet.ui.team.vm

import F6.ObserveAuthState
import F6.ObserveTeamsCounter
import F6.ObserveTeamsPaged
import G6.SearchParams
import I6.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import c7.BaseViewModel
import d7.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import p8.TeamListState
import q7.SessionState
import s6.ClearSession
import s6.ListEvent
import s6.OpenSession
import s6.UiEvent
import u8.sessionKey

class TeamListViewModel constructor(
    private val accountService: AccountService,
    private val observeAuthState: ObserveAuthState,
    private val observeTeamsPaged: ObserveTeamsPaged,
    private val observeTeamsCounter: ObserveTeamsCounter,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    // current search query, part of the combined ui state
    private val refreshTrigger = MutableStateFlow<String?>(null)

    val pagedTeams = observeTeamsPaged()
        .cachedIn(viewModelScope)

    val uiState = combine(
        observeAuthState(),
        observeTeamsCounter(),
        observeSelectionMode(),
        refreshTrigger
    ) { auth, teamCount, selectionMode, search ->
        TeamListState(auth, teamCount, selectionMode, search)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TeamListState.initial())

    init {
        observeAuthState(Unit)
        // Combined trigger to recall paging source
        viewModelScope.launch {
            // This collector is itself a subscriber, so the combine stays active for the life of
            // the view model's scope.
            uiState.collect {
                loadTeams()
            }
        }
        // Loads once immediately, using whatever uiState.value holds at that moment, which may
        // still be the initial state.
        loadTeams()

    }

    private fun emitSearchQuery(query: String) {
        // force re collect
        viewModelScope.launch {
            // A MutableStateFlow ignores a value equal to its current one, so repeating the same
            // query causes no reload.
            refreshTrigger.emit(query)
        }

    }

    // passes the current owner and search query to the paged list and the counter
    private fun loadTeams() {
        with(uiState.value) {
            val ownerId = accountService.requireUserId()
            val query = searchQuery
            val key = sessionKey()
            SearchParams(key, ownerId, query).apply {
                observeTeamsPaged(this)
                observeTeamsCounter(this)
            }
        }
    }

    override fun onEvent(event: UiEvent) {

        when (event) {
            is ListEvent -> {
                handleEvent(event)
            }

            is OpenSession -> {
                // The session size comes from the team count in the latest state snapshot, not
                // from a fresh count.
                emitSession(SessionState.create(uiState.value.teamCount))
            }

            is ClearSession -> {
                emitSession(SessionState.empty())
            }

            is UiEvent.ActivateSearch -> {
                // activate search
                emitSelectionMode(SelectionMode.Search)
            }

            is UiEvent.CancelSelection -> {
                // cancel selection mode
                emitSelectionMode(SelectionMode.Drawer)
            }

            is UiEvent.SearchQueryChanged -> {
                emitSearchQuery(event.value())
            }

            else -> {
                // other events need no handling here
            }
        }
    }
}
