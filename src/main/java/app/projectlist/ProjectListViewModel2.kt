/*
 * Backs a paged project list with search, team switching and multi-select bulk actions. Auth
 * state, list filter, selected team, user settings and a local search query are combined into one
 * ProjectListState. Each new Success state clears the selection and passes fresh parameters to the
 * paging and counter use cases. Status changes and deletion build ProjectListParams from the
 * current state plus selectionState, then clear the selection. The init block invokes the three
 * observer use cases with Unit before it starts collecting projectsState.
 */
package app.projectlist

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.destinations.ProjectsShowDestination
import app.filters.ProjectListPagingParams
import app.filters.ProjectListParams
import logging.Logger
import app.model.ListSelectionState
import app.projects.state.ProjectListState
import app.ui.SelectionViewModel
import app.usecase.ProjectListUseCase
import app.usecase.ProjectRemoveWork
import app.usecase.SaveDefaultTeam
import app.usecase2.FilterListUseCase2
import app.usecase2.ProjectListFilteredUseCase
import app.usecase2.ProjectWrapperFlowUseCase
import app.usecase2.TeamSelectionUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.ProjectListItemDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProjectListViewModel2(
    private val accountService: AuthRepository,
    private val observeProjectListFilter: FilterListUseCase2,
    private val observeSelectedTeam: TeamSelectionUseCase,
    private val observeProjectsPaged: ProjectWrapperFlowUseCase,
    private val observeProjectsManagerCounter: ProjectListFilteredUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val updateProjectListStatus: ProjectListUseCase,
    private val deleteSelectedProjects: ProjectRemoveWork,
    private val saveSelectedTeam: SaveDefaultTeam,
) : SelectionViewModel() {

    /**
     * Starts as null. As a StateFlow it gives combine an immediate value, and it drops an equal
     * value, so repeating the same search text does not trigger a reload.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a collector that resubscribes gets the
     * cached pages instead of starting paging again.
     */
    val projectsFlow = observeProjectsPaged.flow
        .cachedIn(viewModelScope)

    /**
     * A null count becomes 0. The init collector keeps this flow subscribed for the view model's
     * lifetime, so SelectAll reads a live value.
     */
    val selectionCount = observeProjectsManagerCounter.flow.map { it ?: 0 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * combine emits only after all five sources have emitted at least once, and stays
     * Resource.Loading until then. After that, a change in any source produces a new Success.
     */
    val projectsState = combine(
        accountService.getAuthStateFlow(),
        observeProjectListFilter.flow,
        observeSelectedTeam.flow,
        observeUserSettings.flow,
        searchQuery
    ) { account, filter, team, settings, searchText ->
        Resource.Success(
            ProjectListState(
                account.currentProfile(), filter, team, settings, searchText
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        observeProjectListFilter(Unit)
        observeSelectedTeam(Unit)
        observeUserSettings(Unit)

        viewModelScope.launch {
            // Each emitted state goes to handleTeamResource, which ignores Loading and reloads
            // paging and the count on Success.
            projectsState.collect { handleTeamResource(it) }
        }

        viewModelScope.launch {
            // Besides logging, this collector keeps selectionCount subscribed.
            selectionCount.collect(ProjectCountLogger)
        }
    }

    //<editor-fold desc="State Creator">
    private fun updateSearchQuery(search: String?) {
        viewModelScope.launch {
            searchQuery.emit(search)
        }
    }

    fun selectTeam(teamId: String) {
        viewModelScope.launch {
            saveSelectedTeam.execute(SaveDefaultTeam.TeamParams(teamId))
        }
    }

    fun setProjectsStatus(active: Boolean) {
        // If the state is still Loading, the call does nothing and no status update is queued.
        if (projectsState.value is Resource.Success) {
            val d = projectsState.value.get()!!

            viewModelScope.launch {
                // selectionState.value is read inside the coroutine, so it captures the selection
                // at launch time.
                val params = ProjectListParams(
                    userId = d.profile?.user,
                    activatedTeams = d.profile?.activatedTeams,
                    teamId = d.selectedTeam?.team?.id,
                    search = d.search,
                    permission = 2,
                    filter = d.projectFilter,
                    selection = selectionState.value,
                )

                updateProjectListStatus.load(
                    ProjectListUseCase.Params(active, params)
                )
                // Runs only after load returns, so the selection is cleared once the update has
                // been issued.
                clearSelection()
            }
        }
    }
    //</editor-fold>

    override fun onEvent(event: UiEvent) {
        // SelectAll sizes the selection from the counted total, so a count of 37 gives
        // ListSelectionState.create(37) even when fewer items have been paged in.
        when (event) {
            // Select
            is SelectionListEvent.SelectionChanged -> onSelectionChanged(event)
            is SelectionListEvent.SelectAll -> updateSelection(ListSelectionState.create(selectionCount.value))
            is SelectionListEvent.ClearSelection -> updateSelection(ListSelectionState.empty())

            // Searchbar
            is UiEvent.SearchChanged -> updateSearchQuery(event.search)
            is UiEvent.OpenSearch -> setTopBarType(AppBarType.Search)
            is UiEvent.CloseSearch -> setTopBarType(AppBarType.Drawer)
            else -> {}
        }
    }

    /**
     * Each branch returns Unit, so the when expression gives this function a Unit result.
     */
    fun onItemClick(item: ProjectListItemDto) =
        when {
            // While isSelectionActive holds, a tap toggles selection instead of navigating.
            isSelectionActive && item.isSelectable() ->
                onSelectionChanged(SelectionListEvent.SelectionChanged(item.id))
            // Navigation happens only when no selection is active. A non-clickable item in that
            // mode falls through to the empty branch.
            !isSelectionActive && item.isClickable() ->
                sendEvent(UiEvent.Navigate(ProjectsShowDestination.buildRoute(item.id)))
            else -> {}
        }

    fun onItemLongClick(item: ProjectListItemDto) {
        // A long press changes selection only while isSelectionActive is false.
        if (!isSelectionActive && item.isSelectable()) {
            // A long press on a selectable item starts selection mode by adding its id.
            onSelectionChanged(SelectionListEvent.SelectionChanged(item.id))
        }
    }

    fun deleteSelected() {
        if (projectsState.value is Resource.Success) {
            val d = projectsState.value.get()!!
            viewModelScope.launch {
                val params = ProjectListParams(
                    userId = d.profile?.user,
                    activatedTeams = d.profile?.activatedTeams,
                    teamId = d.selectedTeam?.team?.id,
                    search = d.search,
                    permission = 2,
                    filter = d.projectFilter,
                    selection = selectionState.value
                )
                // Uses the same parameters as setProjectsStatus, including the current selection
                // snapshot. The selection is cleared only after load returns.
                deleteSelectedProjects.load(params)
                clearSelection()
            }
        }
    }

    //<editor-fold desc="Flow Observer">
    // Reloads paging and counter whenever profile, filter, team, settings or search change
    private fun handleTeamResource(resource: Resource<ProjectListState>) {
        // Resource.Loading is skipped, so nothing is requested before all inputs have emitted.
        if (resource is Resource.Success) {
            val h = resource.get()
            // Cleared before reloading, because the old selection refers to a list built with the
            // previous profile, filter, team or search.
            clearSelection()

            Logger.log("Load Team Projects: ${h.selectedTeam?.team?.id}")
            // Update Projects Paging
            observeProjectsPaged(
                ProjectListPagingParams(
                    pagingConfig = defaultPagingConfig(),
                    teamId = h.selectedTeam?.team?.id,
                    userId = h.profile?.user,
                    activatedTeams = h.profile?.activatedTeams,
                    search = h.search,
                    filter = h.projectFilter.copy(activeFirst = false)
                )
            )

            // Update Projects Count
            observeProjectsManagerCounter(
                ProjectListParams(
                    userId = h.profile?.user,
                    activatedTeams = h.profile?.activatedTeams,
                    teamId = h.selectedTeam?.team?.id,
                    search = h.search,
                    filter = h.projectFilter,
                )
            )
        }
    }
    //</editor-fold>

    private object ProjectCountLogger : FlowCollector<Int> {
        /**
         * Logs each count value that selectionCount emits.
         */
        override suspend fun emit(value: Int) {
            Logger.log("Project Counter: $value")
        }
    }
}
