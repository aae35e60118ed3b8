/*
 * Keeps the project-picker screen's filters (search text, client, active-only flag and team set)
 * in state flows, merges them with the auth state and the saved list filter into one UI state, and
 * turns each successful state into paging parameters for the project source. The init block starts
 * the filter use case and collects uiState, so every filter change re-runs applyResource and
 * re-queries the paged flow, which pagedProjects caches in viewModelScope. Events switch the top
 * bar between search and edit modes.
 */
package app.projectlist

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.combine
import app.core.defaultPagingConfig
import app.filters.ProjectListPagingParams
import app.projects.state.ProjectSelectionState
import app.ui.BaseViewModel
import app.usecase.SaveDefaultProject
import app.usecase2.FilterListUseCase2
import app.usecase2.ProjectWrapperFlowUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProjectListViewModel3(
    private val accountService: AuthRepository,
    private val observeProjectsPaged: ProjectWrapperFlowUseCase,
    private val observeProjectListFilter: FilterListUseCase2,
    private val saveSelectedProject: SaveDefaultProject
) : BaseViewModel( AppBarType.EditMode ) {

    /**
     * Stays null until the first search text arrives through updateSearch.
     */
    private val searchText = MutableStateFlow<String?>(null)
    private val clientFilter = MutableStateFlow<String?>(null)
    private val activeOnly = MutableStateFlow(false)
    /**
     * Stays null until setSelectedTeams is called.
     */
    private val selectedTeams = MutableStateFlow<Set<String>?>(null)

    /**
     * A flow of paginated projects.
     */
    val pagedProjects = observeProjectsPaged
        .flow
        .cachedIn(viewModelScope)

    /**
     * Observable Resource used when initiating UI.
     */
    val uiState: StateFlow<Resource<ProjectSelectionState>> = combine(
        accountService.getAuthStateFlow(),
        observeProjectListFilter.flow,
        clientFilter,
        searchText,
        activeOnly,
        selectedTeams
    ) { profile, filter, client, search, activeOnly, teams ->
        Resource.Success( ProjectSelectionState(profile.currentProfile(), filter, client, search, activeOnly, teams)) }
        .stateIn( viewModelScope, SharingStarted.WhileSubscribed(), Resource.Loading )

    /**
     * Collecting here keeps uiState subscribed for the view model's lifetime, because
     * WhileSubscribed only runs the combine while some collector exists.
     */
    init {
        observeProjectListFilter( Unit )
        viewModelScope.launch {
            uiState.collect { resource ->
                applyResource( resource )
            }
        }
    }

    /**
     * Events other than the three search events are ignored.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OpenSearch -> setTopBarType( AppBarType.Search)
            is UiEvent.CloseSearch -> setTopBarType(AppBarType.EditMode)
            is UiEvent.SearchChanged -> updateSearch(event.search)
            else -> {}
        }
    }

    /**
     * Loading is skipped, so no paging request is made until all six combined sources have emitted
     * at least once.
     */
    private fun applyResource(projects: Resource<ProjectSelectionState>) {
        if(projects is Resource.Success) {

            val user = projects.get().profile?.user
            val activatedTeams = projects.get().profile?.activatedTeams
            val filter = projects.get().projectFilter

            // With activeOnly set to true the status becomes "active", and with false it becomes
            // "all". When the saved filter is null, f stays null and the flag has no effect on the
            // query.
            val f = filter?.copy(
                status = if(projects.get().activeOnly) "active" else "all"
            )

            val params = ProjectListPagingParams(
                pagingConfig = defaultPagingConfig(),
                teamId = projects.get().teamId,
                userId = user,
                search = projects.get().search,
                filter = f,
                activatedTeams = activatedTeams,
                orderByIds = projects.get().selectedIds
            )

            observeProjectsPaged(params)
        }
    }

    private fun updateSearch(search: String) {
        viewModelScope.launch {
            searchText.emit(search)
        }
    }

    /**
     * Only stores the id as the default project. None of the filter flows change, so the list is
     * not re-queried.
     */
    fun selectProject( projectId: String ) {
       viewModelScope.launch {
           saveSelectedProject( SaveDefaultProject.ProjectParams( projectId )  )
       }
    }

    /**
     * MutableStateFlow drops a value equal to its current one, so setting the same flag again does
     * not trigger a new query.
     */
    fun setActiveOnly( isActive: Boolean ) {
        viewModelScope.launch {
            activeOnly.emit( isActive )
        }
    }

    fun setSelectedTeams( teams : Set<String> ) {
        viewModelScope.launch {
            selectedTeams.emit( teams )
        }
    }
    fun setClientFilter( client : String? ) {
        viewModelScope.launch {
            clientFilter.emit( client )
        }
    }
}
