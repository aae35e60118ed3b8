/*
 * Backs a team picker with a cached paged team flow, a lookup of one team for the signed-in user,
 * and a screen state built from auth, selection mode, selected team id and an expanded flag. Every
 * new state re-runs loadTeams, which passes the session key, user id, current selection and
 * expanded flag to the paged source. Selection mode starts as Up, cancelling returns to Up, and
 * activating search switches to Search.
 */
package com.quadedor.apps.timesheet.ui.team.vm

import E6.GetTeam
import E6.SaveSelectedTeam
import F6.ObserveAuthState
import F6.ObserveTeamsPaged
import G6.SearchParams
import G6.TeamParams
import I6.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import c7.BaseViewModel2
import d7.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import p8.TeamSelectionState
import s6.UiEvent
import u8.sessionKey

class TeamSelectionViewModel(
    private val accountService: AccountService,
    private val observeAuthState: ObserveAuthState,
    private val observeTeamsPaged: ObserveTeamsPaged,
    private val saveSelectedTeam: SaveSelectedTeam,
    private val getTeam : GetTeam,
    private val savedStateHandle: SavedStateHandle

) : BaseViewModel2(SelectionMode.Up) {

    private val selectedTeam = MutableStateFlow<String?>(null)

    private val expanded = MutableStateFlow(false)

    val teamsPaged = observeTeamsPaged()
        .cachedIn(viewModelScope)


    val uiState = combine(
        observeAuthState(),
        observeSelectionMode(),
        selectedTeam,
        expanded
    ) { auth, selectionMode, teamId, isExpanded ->
        TeamSelectionState(auth, selectionMode, isExpanded, teamId)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TeamSelectionState.initial())

    init {
        observeAuthState(Unit)
        // Combined trigger to recall paging source
        viewModelScope.launch {
            // Each emitted state, including one caused by setExpanded, triggers a reload with the
            // current values.
            uiState.collect {
                loadTeams()
            }
        }
        loadTeams()

    }

    private fun emitSearchQuery(query: String) {
        // force re collect
        viewModelScope.launch {
            selectedTeam.emit(query)
        }
    }

    private fun loadTeams() {
        val ownerId = accountService.requireUserId()
        // The selection comes from the stateIn snapshot, while the expanded flag is read straight
        // from its own flow, so it can be newer than the snapshot.
        val currentSelection = uiState.value.selectedTeamId
        val isExpanded = expanded.value
        val sessionKey = sessionKey()
        SearchParams(
            sessionKey,
            ownerId,
            currentSelection,
            isExpanded
        ).apply {
            observeTeamsPaged(this)
        }
    }

    // returns null when no user is signed in
    suspend fun selectTeam(teamId: String): Any? {
        // A null or empty user id ends the chain and returns null without calling getTeam;
        // otherwise getTeam's result for this team id and user id is returned unchanged.
        return accountService.requireUserId()
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                getTeam(
                    TeamParams(
                        teamId,
                        it
                    )
                )
            }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {

            is UiEvent.ActivateSearch -> {
                // activate search
                emitSelectionMode(SelectionMode.Search)
            }

            is UiEvent.CancelSelection -> {
                // cancel selection mode
                emitSelectionMode(SelectionMode.Up)
            }

            is UiEvent.SearchQueryChanged -> {
                emitSearchQuery(event.value())
            }

            else -> {
                // other events need no handling here
            }
        }
    }

    fun setExpanded(value: Boolean) {
        viewModelScope.launch {
            // Passing the value the flag already holds emits nothing, so no new state or reload
            // follows.
            expanded.emit(value)
        }
    }
}
