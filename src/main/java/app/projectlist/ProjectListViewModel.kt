/*
 * Keeps a paged project list in step with four sources: the signed-in profile, the stored project
 * filter, the search text and an optional set of looked-up projects. These are combined into one
 * filter state. A collector started at construction turns each new state into paging parameters
 * for the paged use case, whose flow is exposed cached in the view model scope. Looking projects
 * up by id feeds their ids back into that state, where they set the paging order.
 */
package app.projectlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.filters.ProjectListPagingParams
import app.filters.ProjectListParams
import app.model2.ProjectDetails
import app.projects.state.ProjectFilterState
import app.ui.BaseViewModel
import app.usecase.ProjectLoadUseCase
import app.usecase2.FilterListUseCase2
import app.usecase2.ProjectWrapperFlowUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProjectListViewModel(
    private val accountService: AuthRepository,
    private val observeProjectsPaged: ProjectWrapperFlowUseCase,
    private val observeProjectListFilter: FilterListUseCase2,
    private val getProjects: ProjectLoadUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel(AppBarType.Up) {

    /**
     * Starts at null so that combine has a search value before the user types; each SearchChanged
     * event replaces it.
     */
    private val searchFlow = MutableStateFlow<String?>(null)

    val pagedProjects = observeProjectsPaged.flow
        .cachedIn(viewModelScope)

    /**
     * Starts as Loading, so selectedIds stays null until loadProjectsByIds emits a result.
     */
    val projectsResource = MutableStateFlow<Resource<List<ProjectDetails>>>(Resource.Loading)

    /**
     * combine emits only after all four flows have emitted, and until then stateIn holds Loading;
     * the collector in init counts as a subscriber, so sharing stays active for the life of
     * viewModelScope.
     */
    val uiState = combine(
        accountService.getAuthStateFlow(),
        observeProjectListFilter.flow,
        searchFlow,
        projectsResource
    ) { accountState, filter, searchText, projectsResource ->
        val resultProjectIds = projectsResource.get()?.map { it.project.id }?.toSet()
        Resource.Success(
            ProjectFilterState(
                profile = accountState.currentProfile(),
                projectFilter = filter,
                search = searchText,
                selectedIds = resultProjectIds
            )
        )

    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        // Called with Unit to start the filter use case before uiState is collected.
        observeProjectListFilter(Unit)
        viewModelScope.launch {
            uiState.collect {
                updatePagedProjects(it)
            }
        }
    }

    private fun updatePagedProjects(uiState: Resource<*>) {
        when (uiState) {
            is Resource.Success -> {
                (uiState.get() as ProjectFilterState).run {
                    // Filter status is forced to "all" whatever the stored filter says, and the
                    // looked-up ids are passed as orderByIds.
                    observeProjectsPaged(
                        ProjectListPagingParams(
                            pagingConfig = defaultPagingConfig(),
                            userId = profile?.user,
                            search = search,
                            filter = projectFilter?.copy(status = "all"),
                            activatedTeams = profile?.activatedTeams,
                            orderByIds = selectedIds
                        )
                    )
                }
            }

            else -> {
            }
        }
    }

    fun loadProjectsByIds(projectIds: Collection<String>) {
        viewModelScope.launch {
            // Does nothing while the state is still Loading, so ids requested before the first
            // combined state are dropped.
            if (uiState.value !is Resource.Success<*>) return@launch
            val state = uiState.value.get()!!
            val resultProjects = getProjects(
                ProjectListParams(
                    userId = state.profile?.user,
                    projectIds = projectIds.toSet(),
                    filter = state.projectFilter?.copy(status = "all"),
                    activatedTeams = state.profile?.activatedTeams
                )
            )
            // Emitting re-runs combine, so the new ids reach updatePagedProjects as orderByIds.
            projectsResource.emit(Resource.Success(resultProjects))
        }
    }

    private fun updateSearch(search: String) {
        viewModelScope.launch {
            searchFlow.emit(search)
        }
    }

    /**
     * Events other than these three are ignored.
     */
    override fun onEvent(event: UiEvent) {
        if (event is UiEvent.OpenSearch) {
            setTopBarType(AppBarType.Search)
            return
        } else if (event is UiEvent.CloseSearch) {
            setTopBarType(AppBarType.Up)
            return
        } else if (event is UiEvent.SearchChanged) {
            updateSearch(event.search)
        }

    }


}
