/*
 * Backs a tag picker: the signed-in account, the search text and the team filter are merged into
 * one state flow, and each new combined value issues a fresh paged tag query through
 * observeTagsPaged, whose pages tagPages exposes. UI events switch the selection mode between
 * Search and Up or set the team filter, while search and selectTeam push new values into the
 * private filter flows. setSelectedTags resolves ids through getTags using the profile held in the
 * latest state and publishes what it finds on selectedTagIds.
 */
package com.quadedor.apps.timesheet.ui.tag.vm

import account.AccountService
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import observers.ObserveTagsPaged
import paging.defaultPagingConfig
import queries.TagQuery
import queries.TagsPagedQuery
import selection.SelectionMode
import state.TagSelectionState
import ui.AuthState
import ui.UiEvent
import usecases.GetTags
import viewmodel.SelectionModeViewModel

class TagSelectionViewModel(
    private val accountService: AccountService,
    private val observeTagsPaged: ObserveTagsPaged,
    private val getTags: GetTags
) : SelectionModeViewModel(SelectionMode.Up) {

    /**
     * Both filters start as null, so the first combined state carries no search text or team until
     * search or selectTeam emits.
     */
    private val searchText = MutableStateFlow<String?>(null)
    private val teamFilter = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages for the life of viewModelScope so new collectors reuse them;
     * which tags appear depends on the latest query passed to observeTagsPaged in handleAuthState.
     */
    val tagPages = observeTagsPaged.observe().cachedIn(viewModelScope)
    val selectedTagIds = MutableStateFlow<List<Any>>(emptyList())

    /**
     * combine emits only after every source has produced a value, so state stays AuthState.Idle
     * until the account flow emits; the init collector then keeps it subscribed while
     * viewModelScope is active.
     */
    val state = combine(
        accountService.observeAccount(),
        searchText,
        teamFilter
    ) { account, search, team ->
        AuthState.Success(TagSelectionState(account.profile, search, team))
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = AuthState.Idle
        )

    init {
        // Re-query the paged tags whenever account, search text or team filter changes
        viewModelScope.launch {
            state.collect {
                handleAuthState(it)
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        // SearchClick and BackClick only change the selection mode; any event not listed here is
        // ignored.
        when (event) {
            is UiEvent.SearchClick -> {
                setSelectionMode(SelectionMode.Search)
            }

            is UiEvent.BackClick -> {
                setSelectionMode(SelectionMode.Up)
            }

            is UiEvent.TeamSelected -> {
                selectTeam(event.teamId)
            }

            else -> {}
        }
    }

    fun selectTeam(teamId: String) {
        viewModelScope.launch {
            teamFilter.emit(teamId)
        }
    }

    @Suppress("unchecked_cast")
    fun setSelectedTags(tagIds: List<String>) {
        // Expects state to already be a Success wrapping TagSelectionState; the non-null assertion
        // fails while it is still Idle.
        val stateData = state.value.data!! as TagSelectionState
        viewModelScope.launch {
            val tags = getTags(
                TagQuery(
                    tagIds = tagIds,
                    userId = stateData.profile?.user,
                    teamIds = stateData.profile?.activatedTeams
                )
            )
            Logger.log("Set Selected Items: ${tagIds.size}")
            Logger.log("Set Selected Items found: ${tags.size}")
            selectedTagIds.emit(tags)
        }
    }

    fun search(text: String) {
        viewModelScope.launch {
            searchText.emit(text)
        }
    }

    @Suppress("unchecked_cast")
    private fun handleAuthState(state: AuthState) {
        when (state) {
            is AuthState.Success -> {
                // The cast matches the only Success value that state produces, and the team filter
                // and search text pass straight into the paged query.
                val data = state.data as TagSelectionState
                observeTagsPaged(
                    params = TagsPagedQuery(
                        defaultPagingConfig(),
                        data.teamFilter,
                        data.profile?.user,
                        data.searchText,
                        activatedTeams = data.profile?.activatedTeams
                    )
                )
            }

            else -> {}
        }
    }
}
