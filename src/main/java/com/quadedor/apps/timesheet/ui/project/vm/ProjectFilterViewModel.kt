/*
 * Combines the account profile, the saved project list filter and a search query into one state
 * that drives the paged project list and project lookups. The combined state is collected from
 * init, so each new combination runs applyState, which builds a ProjectsPageRequest with the
 * filter's projectFilter forced to "all". Search and Back events switch the selection mode, while
 * query changes are pushed into filterState. onProjectsSelected reads the latest combined state
 * and publishes the matching projects on uiState.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import c7.BaseViewModel2
import d7.SelectionMode
import E6.GetProjectsUseCase
import F6.ObserveProjectListFilterUseCase
import F6.ObserveProjectsPagedUseCase
import G6.ProjectListQuery
import G6.ProjectsPageRequest
import I6.AccountService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import s6.AuthState
import s6.UiEvent
import u8.defaultPagingConfig
import X7.ProjectFilterState

class ProjectFilterViewModel(
	private val accountService: AccountService,
	private val observeProjectsPaged: ObserveProjectsPagedUseCase,
	private val observeProjectListFilter: ObserveProjectListFilterUseCase,
	private val getProjects: GetProjectsUseCase,
	private val savedStateHandle: SavedStateHandle
) : BaseViewModel2(SelectionMode.Up) {
	/**
	 * Holds the search query. It starts as null so that combine has a value from this source
	 * before the user types anything.
	 */
	private val filterState = MutableStateFlow<String?>(null)
	
	val projectsPaged = observeProjectsPaged
		.invoke()
		.cachedIn(viewModelScope)
	
	/**
	 * Stays Idle until onProjectsSelected finishes, then holds Success with the list returned by
	 * getProjects.
	 */
	val uiState = MutableStateFlow<AuthState<List<*>>>(AuthState.Idle)
	
	/**
	 * combine emits only after all three sources have emitted at least once, so state stays Idle
	 * until the account data and the saved filter arrive.
	 */
	val state: StateFlow<AuthState<ProjectFilterState>> =
		combine(
			accountService.accountData(),
			observeProjectListFilter(),
			filterState
		) { accountProfile, filterDto, searchQuery ->
			AuthState.Success(
				value = ProjectFilterState(
					profile = accountProfile.profile,
					filterDto = filterDto,
					searchQuery = searchQuery
				)
			)
		}
			.stateIn(
				scope = viewModelScope,
				started = SharingStarted.WhileSubscribed(5000),
				initialValue = AuthState.Idle
			)
	
	init {
		observeProjectListFilter.invoke(Unit)
		
		viewModelScope.launch {
			// This collector keeps state subscribed for as long as viewModelScope is active, so
			// the WhileSubscribed timeout does not stop the upstream flows while the view model
			// lives.
			state.collect { applyState(it) }
		}
	}
	
	override fun onEvent(event: UiEvent) {
		// Any event other than these three is ignored.
		when (event) {
			is UiEvent.Search -> setSelectionMode(SelectionMode.Search)
			
			is UiEvent.Back -> setSelectionMode(SelectionMode.Up)
			
			is UiEvent.SearchQueryChanged -> setSearchQuery(event.text)
			
			else -> {}
		}
	}
	
	private fun setSearchQuery(query: String) {
		viewModelScope.launch {
			// StateFlow drops a value equal to its current one, so repeating the same query does
			// not run applyState again.
			filterState.emit(query)
		}
	}
	
	// Re-requests the paged project list for the current profile, search query and filter.
	private fun applyState(it: AuthState<ProjectFilterState>) {
		if (it is AuthState.Success) {
			val profile = it.value.profile?.user
			val activatedTeams = it.value.profile?.activatedTeams
			val searchQuery = it.value.searchQuery
			// The copy overrides projectFilter with "all" for this request only and leaves the
			// stored filter unchanged. A null filter stays null.
			val filterDto = it.value.filterDto?.copy(projectFilter = "all")
			
			observeProjectsPaged
				.invoke(
					ProjectsPageRequest(
						pagingConfig = defaultPagingConfig(),
						search = searchQuery,
						userFilter = filterDto,
						userId = profile,
						activatedTeams = activatedTeams
					)
				)
		}
	}
	
	fun onProjectsSelected(projectIds: Set<String>) {
		viewModelScope.launch {
			// This returns early while state is still Idle. Once state reaches Success, the
			// combined flow only emits Success, so the read below also sees Success.
			if (state.value !is AuthState.Success) {
				return@launch
			}
			val current = state.value.value!!
			val profile = current.profile?.user
			val activatedTeams = current.profile?.activatedTeams
			// This uses the same "all" override as applyState, so the lookup and the paged list
			// filter in the same way.
			val filterDto = current.filterDto?.copy(projectFilter = "all")
			
			val result = getProjects.invoke(
				ProjectListQuery(
					projectIds = projectIds,
					filter = filterDto,
					userId = profile,
					activatedTeams = activatedTeams
				)
			)
			
			uiState.emit(AuthState.Success(value = result))
		}
	}
}
