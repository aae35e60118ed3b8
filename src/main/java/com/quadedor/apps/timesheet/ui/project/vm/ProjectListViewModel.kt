/*
 * Builds the project list screen state by combining account data, the list filter, the stored team
 * selection, user preferences and a team id picked in the UI into one StateFlow. Each Success
 * state from that flow re-issues the paged project query and the manager counter query, so both
 * follow any change in those inputs. The delete and status-update actions read the latest state
 * snapshot and build a query from it, together with the current pagination value. UI events are
 * routed to filter changes, pagination, selection mode or the picked team id.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import account.AccountService
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import base.BaseViewModel
import commands.DeleteSelectedProjects
import commands.SaveSelectedTeam
import commands.UpdateProjectListStatus
import defaults.AppDefaults
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import observers.ObserveProjectListFilterUseCase
import observers.ObserveProjectsManagerCounterUseCase
import observers.ObserveProjectsPagedUseCase
import observers.ObserveSelectedTeamUseCase
import observers.ObserveUserPreferencesUseCase
import pagination.ListPagination
import projectlist.ProjectListState
import queries.ProjectListQuery
import queries.ProjectsPageRequest
import selection.SelectionMode
import state.AuthState
import state.FilterChanged
import state.LoadNextPage
import state.Refresh
import state.UiEvent

class ProjectListViewModel(
    private val accountService: AccountService,
    private val observeProjectListFilter: ObserveProjectListFilterUseCase,
    private val observeSelectedTeam: ObserveSelectedTeamUseCase,
    private val observeProjectsPaged: ObserveProjectsPagedUseCase,
    private val observeProjectsManagerCounter: ObserveProjectsManagerCounterUseCase,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val updateProjectListStatus: UpdateProjectListStatus,
    private val deleteSelectedProjects: DeleteSelectedProjects,
    private val saveSelectedTeam: SaveSelectedTeam,
) : BaseViewModel() {

    // Team id picked in the UI, combined into the list state
    private val selectedTeamFlow = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so collectors that resubscribe reuse them
     * instead of starting a fresh load.
     */
    val pagedProjects = observeProjectsPaged.flow
        .cachedIn(viewModelScope)

    /**
     * Starts at 0, so a LoadNextPage that arrives before the first count is emitted builds its
     * pagination from 0.
     */
    val managerCounter = observeProjectsManagerCounter.flow.stateIn(
        scope   = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue   = 0,
    )

    /**
     * combine emits only after all five flows have emitted once. selectedTeamFlow starts at null,
     * so it never holds this back. Until the first emission the value stays Idle. The lambda
     * always wraps its result in Success, so profile can still be null inside it.
     */
    val projectListState = combine(
        accountService.accountData(),
        observeProjectListFilter.flow,
        observeSelectedTeam.flow,
        observeUserPreferences.flow,
        selectedTeamFlow,
    ) { authState, filter, selectedTeam, userPreferences, selectedTeamId ->
        AuthState.Success(
            ProjectListState(
                profile = authState.profile,
                filter = filter,
                teamSelection = selectedTeam,
                userPreferences = userPreferences,
                teamId = selectedTeamId
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = AuthState.Idle
    )

    init {
        // These three observers are invoked once here. The paged and counter observers are instead
        // invoked for every state in refreshProjectQueries.
        observeProjectListFilter(Unit)
        observeSelectedTeam(Unit)
        observeUserPreferences(Unit)

        viewModelScope.launch {
            // Because this collector lives as long as viewModelScope, projectListState keeps a
            // subscriber, so WhileSubscribed never stops it.
            projectListState.collect { state ->
                refreshProjectQueries(state)
            }
        }
    }

    private fun refreshProjectQueries(state: AuthState<ProjectListState>) {
        // Skips the Idle initial value, so no query runs before real state exists.
        if (state !is AuthState.Success) return

        val data = state.data
        clearModelMessages()
        val user = data.profile?.user
        val activatedTeams = data.profile?.activatedTeams
        // nextTeamId comes from the stored team selection, while selectedTeamId is the id
        // published from the UI through selectedTeamFlow.
        val teamId = data.teamSelection?.team?.id
        // Only the paged request forces archived to false. The counter query below gets
        // data.filter unchanged, so the two filters differ whenever archived is set.
        val filter = data.filter.copy(archived = false)

        observeProjectsPaged(
            ProjectsPageRequest(
                dateRange = AppDefaults.dateRange(),
                nextTeamId = teamId,
                user = user,
                selectedTeamId = data.teamId,
                filter = filter,
                activatedTeams = activatedTeams
            )
        )
        observeProjectsManagerCounter(
            ProjectListQuery(
                nextTeamId = teamId,
                user = user,
                selectedTeamId = data.teamId,
                filter = data.filter,
                activatedTeams = activatedTeams
            )
        )
    }

    /**
     * A StateFlow drops a value equal to its current one, so publishing the same id twice triggers
     * no refresh.
     */
    private fun publishTeamId(teamId: String) {
        viewModelScope.launch {
            selectedTeamFlow.emit(teamId)
        }
    }

    fun onDeleteSelectedProjects() {
        // This reads a snapshot. While the state is still Idle, the call does nothing.
        val currentState = projectListState.value
        if (currentState is AuthState.Success) {
            val data = currentState.data
            viewModelScope.launch {
                deleteSelectedProjects(
                    ProjectListQuery(
                        user = data.profile?.user,
                        activatedTeams = data.profile?.activatedTeams,
                        nextTeamId = data.teamSelection?.team?.id,
                        selectedTeamId = data.teamId,
                        mode = 2,
                        pagination = pagination.value,
                        filter = data.filter,
                    )
                )
                // Messages are cleared only after the delete call returns, inside the same
                // coroutine.
                clearModelMessages()
            }
        }
    }

    /**
     * Events not listed here fall through to else and are ignored.
     */
    override fun handleEvent(event: UiEvent) {
        when (event) {
            is FilterChanged -> onFilterChanged(event)
            is LoadNextPage -> updatePagination(ListPagination.create(managerCounter.value))
            is Refresh -> updatePagination(ListPagination.reset())
            is UiEvent.OpenSearch -> setSelectionMode(selectionMode = SelectionMode.Search)
            is UiEvent.OpenDrawer -> setSelectionMode(selectionMode = SelectionMode.Drawer)
            is UiEvent.TeamSelected -> publishTeamId(event.teamId)
            else -> Unit
        }
    }

    /**
     * This only persists the team. The list follows it through observeSelectedTeam, not through
     * selectedTeamFlow.
     */
    fun saveTeamSelection(teamId: String) {
        viewModelScope.launch { saveSelectedTeam(SaveSelectedTeam.Params(teamId)) }
    }

    fun updateProjectStatus(active: Boolean) {
        when (val currentState = projectListState.value) {
            is AuthState.Success -> viewModelScope.launch {
                // Inside run, data refers to currentState.data, the snapshot taken when the call
                // was made.
                currentState.run {
                    updateProjectListStatus(
                        UpdateProjectListStatus.Params(
                            active = active,
                            query = ProjectListQuery(
                                user = data.profile?.user,
                                activatedTeams = data.profile?.activatedTeams,
                                nextTeamId = data.teamSelection?.team?.id,
                                selectedTeamId = data.teamId,
                                mode = 2,
                                pagination = pagination.value,
                                filter = data.filter,
                            )
                        )
                    )
                    clearModelMessages()
                }
            }

            else -> Unit
        }
    }
}
