/*
 * Drives a searchable, paged tag list for the selected team. Account, selected team, preferences
 * and search text are merged into one state. A collector started at construction turns each new
 * state into a TagsQuery for both the paged-tag and tag-count observers. Deletes, team choices and
 * UI events act on that state and on the inherited page query.
 */
package com.quadedor.apps.timesheet.ui.tag.vm

import account.AccountService
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import clock.Clock
import commands.DeleteSelectedTags
import commands.SaveSelectedTeam
import events.AuthState
import events.Reload
import events.Reset
import events.SelectionChanged
import events.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mode.SelectionMode
import observers.ObserveSelectedTeam
import observers.ObserveTagsCounter
import observers.ObserveTagsPaged
import observers.ObserveUserPreferencesUseCase
import pagination.PageQuery
import params.TagsQuery
import state.TagsState
import viewmodel.ListViewModel

class TagListViewModel(
    private val accountService: AccountService,
    private val observeSelectedTeam: ObserveSelectedTeam,
    private val observeTagsPaged: ObserveTagsPaged,
    private val observeTagsCounter: ObserveTagsCounter,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val deleteSelectedTags: DeleteSelectedTags,
    private val saveSelectedTeam: SaveSelectedTeam,
    private val savedStateHandle: SavedStateHandle
) : ListViewModel() {

    /**
     * Null means no search. Because this is a StateFlow, emitting text equal to the current value
     * does not re-run the combine.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    val pagedTags =
        observeTagsPaged().cachedIn(viewModelScope)

    /**
     * Stays 0 until the counter first emits.
     */
    val tagCount: StateFlow<Int> = observeTagsCounter()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            0
        )

    /**
     * Stays Idle until all four sources have emitted once. After that, any emission from any
     * source produces a new Success.
     */
    val uiState: StateFlow<AuthState<TagsState>> = combine(
        accountService.observeAccount(),
        observeSelectedTeam(),
        observeUserPreferences(),
        searchQuery
    ) { account, selectedTeam, userPreferences, searchText ->
        AuthState.Success(
            TagsState(
                profile = account.profile,
                selectedTeam = selectedTeam,
                preferences = userPreferences,
                searchText = searchText
            )
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        AuthState.Idle
    )

    init {
        // Trigger initial data fetch
        observeSelectedTeam(Unit)
        observeUserPreferences(Unit)

        // Apply side effects when state changes
        viewModelScope.launch {
            // This collector counts as a subscriber, so the WhileSubscribed upstream stays active
            // for the whole life of viewModelScope.
            uiState.collect { state ->
                applyState(state)
            }
        }
    }

    private fun applyState(uiState: AuthState<TagsState>) {
        if (uiState is AuthState.Success) {
            val state = uiState.data

            // DATA FETCHES
            reloadSelection()
            // The date range is read from the clock again on every state change.
            val query = TagsQuery(
                dateRange = Clock.now(),
                teamId = state.selectedTeam?.team?.id,
                account = state.profile?.user,
                searchText = state.searchText,
                activatedTeams = state.profile?.activatedTeams
            )
            // Both observers get the same query, so the list and the count use one filter.
            observeTagsPaged.invoke(query)
            observeTagsCounter(query)
        }
    }

    fun deleteSelected() {
        if (uiState.value is AuthState.Success) {
            // The state is captured before launching, so the delete uses the values current at the
            // call.
            val state = uiState.value.data!!
            viewModelScope.launch {
                deleteSelectedTags(
                    DeleteSelectedTags.Params(
                        teamId = state.selectedTeam?.team?.id,
                        account = state.profile?.user,
                        activatedTeams = state.profile?.activatedTeams,
                        searchText = state.searchText,
                        pageQuery = pageQuery.value
                    )
                )

                // Runs only after the delete call returns.
                reloadSelection()
            }
        }
    }

    override fun handleEvent(event: UiEvent) {
        when (event) {
            is SelectionChanged -> onSelectionChanged(event)
            is Reload -> {
                // Uses the last cached count; before the first emission this is 0.
                setPageQuery(PageQuery.create(tagCount.value))
            }
            is Reset -> {
                setPageQuery(PageQuery.reset())
            }
            is UiEvent.Search -> setMode(SelectionMode.Search)
            is UiEvent.Drawer -> setMode(SelectionMode.Drawer)
            is UiEvent.SearchChanged -> emitSearchQuery(event.query)
        }
    }

    /**
     * Only persists the choice. Any list change must come back through the selected-team flow in
     * uiState.
     */
    fun selectTeam(teamId: String) {
        viewModelScope.launch {
            saveSelectedTeam(SaveSelectedTeam.Params(teamId))
        }
    }

    /**
     * Search text reaches the query only via searchQuery, which re-runs the combine and then
     * applyState.
     */
    private fun emitSearchQuery(query: String) {
        viewModelScope.launch {
            searchQuery.emit(query)
        }
    }

}
