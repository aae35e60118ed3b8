/*
 * A view model for a paged, selectable list of tags with a running count. It merges auth state,
 * selected team, user settings, the saved filter and the search text into one state. Each
 * successful state clears the selection and sends the same query parameters to the paged list and
 * to the counter. Filter and team changes are only saved here and reach the list through the
 * observed flows. saveTagList passes the current query and selection to deleteSelectedTags, then
 * clears the selection.
 */
package app.tags

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.destinations.TagsShowDestination
import app.filters.TagListParams
import app.model.ListSelectionState
import app.ui.SelectionViewModel
import app.usecase.FetchTagsUseCase
import app.usecase.SaveDefaultTeam
import app.usecase.SaveTagFilterUseCase
import app.usecase2.FilterListUseCase
import app.usecase2.TagListItemFlowUseCase
import app.usecase2.TagSearchUseCase
import app.usecase2.TeamSelectionUseCase
import app.usecase2.UserPreferencesUseCase2
import tag.TagListState
import logging.Logger
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto
import com.quadedor.apps.timesheet.data.dtos.filters.TagFilterDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TagListViewModel(
    private val accountService: AuthRepository,
    private val observeSelectedTeam: TeamSelectionUseCase,
    private val observeTagsPaged: TagListItemFlowUseCase,
    private val observeTagsCounter: TagSearchUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val deleteSelectedTags: FetchTagsUseCase,
    private val saveSelectedTeam: SaveDefaultTeam,
    private val saveTagListFilter: SaveTagFilterUseCase,
    private val observeTagListFilter: FilterListUseCase,

    private val savedStateHandle: SavedStateHandle
) : SelectionViewModel() {

    /**
     * Starts as null so the combined state can emit before any search is typed.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector shares them instead of
     * restarting paging.
     */
    private val tagsPaged = observeTagsPaged.flow.cachedIn(viewModelScope)

    /**
     * Starts at 0 and stops its upstream 5 seconds after the last subscriber leaves. The collector
     * started in init keeps it active.
     */
    private val tagCounter = observeTagsCounter.flow
       .stateIn(
           viewModelScope,
           SharingStarted.WhileSubscribed(5000),
           0
       )

    val tagCountFlow get() = tagCounter

    val tagsPagedFlow get() = tagsPaged

    /**
     * Emits only after all five flows have produced a value; until then the value stays
     * Resource.Loading. The filter flow must deliver a TagFilterDto because of the cast.
     */
    val contentState: StateFlow<Resource<TagListState>> = combine(
        accountService.getAuthStateFlow(),
        observeSelectedTeam.flow,
        observeUserSettings.flow,
        observeTagListFilter.flow,
        searchQuery
    ) { user, selectedTeam, userSettings, tagListFilter, search ->
        Resource.Success(
            TagListState(
                profile = user.currentProfile(),
                selectedTeam = selectedTeam,
                userSettings = userSettings,
                filter = tagListFilter as TagFilterDto,
                search = search
            )
        )

    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        Resource.Loading
    )

    /**
     * A StateFlow skips values equal to the current one, so re-sending the same search text does
     * not rebuild the state.
     */
    private fun updateSearch(search: String) {
        viewModelScope.launch {
            searchQuery.emit(search)
        }
    }

    init {
        observeSelectedTeam.submit(Unit)
        observeUserSettings.submit(Unit)
        observeTagListFilter.submit(Unit)

        // This collector keeps contentState subscribed for the view model's whole life, so the
        // WhileSubscribed timeout never pauses the list updates.
        viewModelScope.launch {
            contentState.collect { resource ->
                applyProfile(resource)
            }
        }
        // Keeping tagCounter collected means tagCounter.value, which SelectAll reads, stays
        // current even when no screen observes it.
        viewModelScope.launch {
            tagCounter.collect(TagCounterLogger)
        }
    }

    private object TagCounterLogger : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) {
            Logger.instance.log("Tag Counter: $value")
        }
    }


    // Resets the selection and pushes the current team, user, search and filter to the paged list and the counter.
    private fun applyProfile(resource: Resource<TagListState>) {
        // Loading and other states are ignored, so the list keeps its previous parameters until a
        // successful state arrives.
        when (resource) {
            is Resource.Success -> {
                val state = resource.get()
                // Clearing on every new state, including each search change, keeps a selection
                // from spanning two different queries.
                clearSelection()
                val params = TagListParams(
                    pagingConfig = defaultPagingConfig(),
                    teamId = state.selectedTeam?.team?.id,
                    userId = state.profile?.user,
                    search = state.search,
                    status = state.filter.status,
                    activatedTeams = state.profile?.activatedTeams
                )
                observeTagsPaged(params)
                observeTagsCounter.submit(params)
            }

            else -> {}
        }
    }



    /**
     * No local state changes here; contentState sees the new status only through
     * observeTagListFilter.flow.
     */
    fun setStatusFilter(status: String) {
        viewModelScope.launch {
            saveTagListFilter.execute(
                TagFilterDto(
                    status = status
                )
            )
        }
    }

    /**
     * In selection mode a click toggles selectable items; otherwise a clickable item opens its
     * detail route. Items failing the check are ignored.
     */
    fun onItemClick(item: TagListItemDto) {
        if (isSelectionActive) {
            if (item.isSelectable()) {
                onSelectionChanged(SelectionListEvent.SelectionChanged(item.id))
            }
        } else {
            if (item.isClickable()) {
                sendEvent(
                    UiEvent.Navigate(
                        TagsShowDestination.createRoute(item.id)
                    )
                )
            }
        }

    }

    /**
     * Only starts a selection; once selection is active, further toggles go through onItemClick.
     */
    fun onItemSelect(item: TagListItemDto) {
        if (!isSelectionActive && item.isSelectable()) {
            onSelectionChanged(
                SelectionListEvent.SelectionChanged(
                    id = item.id
                )
            )
        }
    }

    fun selectTeam(teamId: String) {
        viewModelScope.launch {
            saveSelectedTeam.execute(SaveDefaultTeam.TeamParams(teamId))
        }
    }

    override fun onEvent(event: UiEvent) {
        when(event) {
            is SelectionListEvent.SelectionChanged -> {
                onSelectionChanged(event)
            }

            is SelectionListEvent.SelectAll -> {
                // The selection size comes from the counter, e.g. a count of 42 gives create(42);
                // a null count gives 0.
                updateSelection(
                    ListSelectionState.create(
                        tagCounter.value ?: 0
                    )
                )
            }

            is SelectionListEvent.ClearSelection -> {
                updateSelection(
                    ListSelectionState.empty()
                )
            }

            is UiEvent.OpenSearch -> {
                setTopBarType(AppBarType.Search)
            }
            is UiEvent.CloseSearch -> {
                setTopBarType(AppBarType.Drawer)
            }

            is UiEvent.SearchChanged -> {
                updateSearch(event.search)
            }
            else -> {}
        }
    }

    fun saveTagList() {
        // The state is snapshotted before launching, so changes during the call do not alter the
        // parameters, and get()!! relies on the Success check.
        if (contentState.value is Resource.Success) {
            val state = contentState.value.get()!!
            viewModelScope.launch {
                deleteSelectedTags.load(
                    FetchTagsUseCase.Params(
                        teamId = state.selectedTeam?.team?.id,
                        userId = state.profile?.user,
                        activatedTeams = state.profile?.activatedTeams,
                        search = state.search,
                        status = state.filter.status,
                        selection = selectionState.value
                    )
                )
                // Runs only after load returns; if load throws, the selection is kept.
                clearSelection()
            }
        }
    }

}
