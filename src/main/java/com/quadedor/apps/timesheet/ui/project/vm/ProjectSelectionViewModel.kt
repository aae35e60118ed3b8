/*
 * Backs a project-selection screen by merging account data, the project list filter and three
 * local search flows into one StateFlow. Every Success state from that flow is turned into a
 * ProjectsPageRequest and passed to the paged-projects use case. The screen reads pagedProjects
 * for the list and uiState for the surrounding state. Search-related UI events and setters only
 * write the local flows, so every list change goes through uiState first.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import account.AccountService
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mode.SelectionMode
import pagingconfig.PagingDefaults
import projectrequests.ProjectsPageRequest
import projectstate.ProjectListState
import projectusecases.ObserveProjectListFilterUseCase
import projectusecases.ObserveProjectsPagedUseCase
import selectionusecases.SaveSelectedProjectUseCase
import uistate.AuthState
import uistate.UiEvent
import viewmodel.BaseViewModel2

class ProjectSelectionViewModel(
    private val accountService: AccountService,
    private val observeProjectsPaged: ObserveProjectsPagedUseCase,
    private val observeProjectListFilter: ObserveProjectListFilterUseCase,
    private val saveSelectedProject: SaveSelectedProjectUseCase,
) : BaseViewModel2(SelectionMode.EditMode) {

    /**
     * Local search state; each write makes uiState emit again, which rebuilds the page request.
     */
    private val _keyword = MutableStateFlow<String?>(null)
    private val _query = MutableStateFlow<String?>(null)
    /**
     * Mapped in applyProjectState to the filter string "active" when true and "all" when false.
     */
    private val _active = MutableStateFlow(false)

    /**
     * Built once from the no-argument use case call; cachedIn keeps loaded pages in viewModelScope
     * so they survive re-collection, for example after a configuration change.
     */
    val pagedProjects =
        observeProjectsPaged()
            .cachedIn(viewModelScope)


    /**
     * UI state combining the account data, the project list filter and the local search state.
     */
    val uiState: StateFlow<AuthState> =
        combine(
            accountService.accountData(),
            observeProjectListFilter(),
            _keyword,
            _query,
            _active
        ) { account, filter, keyword, query, active ->
            AuthState.Success(
                ProjectListState(
                    profile = account.profile,
                    projectFilter = filter,
                    keyword = keyword,
                    query = query,
                    active = active,
                )
            )
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = AuthState.Idle,
            )

    /**
     * Collecting uiState here keeps the WhileSubscribed sharing alive for the whole
     * viewModelScope, so requests are rebuilt even while no screen is collecting.
     */
    init {
        observeProjectListFilter(Unit)
        // Rebuilds the paged project request on every UI state change
        viewModelScope.launch {
            uiState.collect { applyProjectState(it) }
        }
    }

    private fun applyProjectState(state: AuthState) {
        // Idle is skipped, so no request is sent until all five combined flows have produced a
        // value.
        if (state is AuthState.Success) {
            // The cast throws if a Success state ever carries data other than ProjectListState.
            val vm = state.data as ProjectListState
            val user = vm.profile?.user
            val teams = vm.profile?.activatedTeams
            val keyword = vm.keyword
            val query = vm.query
            // When the filter is null, the active flag is dropped with it; with a filter present
            // and active true, the copy gets filter = "active".
            val filter = vm.projectFilter
                ?.copy(
                    filter = if (vm.active) "active" else "all"
                )
            observeProjectsPaged(
                ProjectsPageRequest(
                    config = PagingDefaults.config(),
                    query = query,
                    user = user,
                    keyword = keyword,
                    filter = filter,
                    activatedTeams = teams
                )
            )
        }
    }

    override fun onEvent(event: UiEvent) {
        // Events other than these three fall through and are ignored.
        when (event) {
            is UiEvent.Search -> {
                changeMode(SelectionMode.Search)
            }

            is UiEvent.Up -> {
                changeMode(SelectionMode.Up)
            }

            is UiEvent.QueryChanged -> {
                setSearchQuery(event.query)
            }

            else -> { /* ignore */ }
        }
    }

    /**
     * Persists the selected project id via SaveSelectedProjectUseCase.
     */
    fun selectProject(projectId: String) {
        viewModelScope.launch {
            saveSelectedProject.invoke(SaveSelectedProjectUseCase.Params(projectId))
        }
    }

    /**
     * Sets the search query in state.
     */
    private fun setSearchQuery(query: String) {
        viewModelScope.launch {
            // A StateFlow ignores a value equal to its current one, so emitting the same query
            // twice causes no new request.
            _query.emit(query)
        }
    }

    fun setSearchActive(active: Boolean) {
        viewModelScope.launch {
            _active.emit(active)
        }
    }

    /**
     * Sets the search keyword in state.
     */
    fun setSearchKeyword(keyword: String) {
        viewModelScope.launch {
            _keyword.emit(keyword)
        }
    }
}
