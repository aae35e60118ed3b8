/*
 * Backs a tag picker for a set of tasks. Auth state, a selected team key and a search query are
 * combined into a StateFlow. Each Success emission is collected in init and turned into
 * TagListParams that are passed to observeTagsPaged, whose paged flow the UI reads. Selected task
 * and tag ids live in snapshot lists: the loaders fill them, toggleTag edits them, and
 * saveTagSelection sends them to SyncTaskTagsAction.
 */
package app.tags

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.filters.TagListParams
import app.filters.TaskListParams
import logging.Logger
import com.quadedor.apps.timesheet.data.dtos.TagListItemDto as TagListItem
import tag.TagSearchData
import app.ui.BaseScreenViewModel
import app.usecase.SyncTaskTagsAction
import app.usecase.TaskLoadUseCase
import app.usecase.TaskTagLoadUseCase
import app.usecase2.TagListItemFlowUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TagSelectionViewModel(
    private val accountService: AuthRepository,
    private val observeTagsPaged: TagListItemFlowUseCase,
    private val getTagIdsByTaskIds: TaskTagLoadUseCase,
    private val getSelectedTaskIds: TaskLoadUseCase,
    private val saveTaskTag: SyncTaskTagsAction,
) : BaseScreenViewModel(AppBarType.Up) {
    private val selectedKeyFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    private val searchQueryFlow: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * cachedIn shares loaded pages within viewModelScope, so a new collector gets the cached pages
     * instead of starting a fresh load.
     */
    private val tagsPagingFlow: Flow<PagingData<TagListItem>> = observeTagsPaged.flow.cachedIn(viewModelScope)
    /**
     * Filled only by loadSelectedTaskIds and read when saving; no method exposes it.
     */
    private val selectedTaskIds: SnapshotStateList<String> = mutableStateListOf()
    private val selectedTagIds: SnapshotStateList<String> = mutableStateListOf()

    /**
     * selectedTagIds is read when an emission happens and is not a combine input, so toggleTag
     * alone never produces a new state. The tag ordering only refreshes when auth, team key or
     * search changes.
     */
    private val uiStateFlow: StateFlow<Resource<*>> = combine(
        accountService.getAuthStateFlow(),
        selectedKeyFlow,
        searchQueryFlow
    ) { authState, selectedKey, searchQuery ->
        Resource.Success(
            TagSearchData(
                profile = authState.currentProfile(),
                selectedKey = selectedKey,
                searchQuery = searchQuery,
                selectedTagIds = selectedTagIds.toSet(),
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Resource.Loading)

    init {
        viewModelScope.launch {
            uiStateFlow.collect { resource ->
                handleResource(resource)
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OpenSearch -> setTopBarType(AppBarType.Search)
            is UiEvent.CloseSearch -> setTopBarType(AppBarType.Up)
            is UiEvent.SearchChanged -> setSearchQuery(event.search)
            else -> Unit
        }
    }

    private fun handleResource(resource: Resource<*>) {
        when (resource) {
            is Resource.Success<*> -> {
                // The cast holds because the combine above only ever emits Success wrapping
                // TagSearchData.
                val data = (resource.get() as TagSearchData)
                val userId = data.profile?.user
                val activatedTeam = data.profile?.activatedTeams
                // A null profile yields null userId and activatedTeams, which are passed on as
                // they are.
                val params = TagListParams(
                    pagingConfig = defaultPagingConfig(),
                    userId = userId,
                    activatedTeams = activatedTeam,
                    teamId = data.selectedKey,
                    search = data.searchQuery,
                    orderByIds = data.selectedTagIds,
                    status = "all",
                )
                observeTagsPaged(params)
            }

            else -> Unit
        }
    }

    /**
     * Removes the id if it is present and adds it otherwise, so calling this twice restores the
     * original selection.
     */
    fun toggleTag(tagId: String) {
        viewModelScope.launch {
            if (selectedTagIds.contains(tagId)) {
                selectedTagIds.remove(tagId)
            } else {
                selectedTagIds.add(tagId)
            }
        }
    }

    fun getTagsPagingFlow(): Flow<PagingData<TagListItem>> {
        return tagsPagingFlow
    }

    fun getSelectedTagIds(): SnapshotStateList<String> {
        return selectedTagIds
    }

    fun getUiState(): StateFlow<Resource<*>> {
        return uiStateFlow
    }

    fun saveTagSelection() {
        // While the state is still Loading, the call returns without saving anything and without
        // reporting anything.
        if (uiStateFlow.value is Resource.Success) {
            viewModelScope.launch {
                // The value is read again inside the coroutine, and the !! assumes it is still a
                // Success.
                val data = (uiStateFlow.value.get()!! as TagSearchData)
                val params = SyncTaskTagsAction.Params(
                    taskIds = selectedTaskIds.toList(),
                    tagIds = selectedTagIds.toList(),
                    userId = data.profile?.user
                )
                saveTaskTag.loadWithStatus(params)
                    .collect {
                        Logger.log("TagSelection Status: $it")
                        // Each status from the save flow goes to handleInvokeStatus, along with
                        // CloseDialog as the event to use.
                        handleInvokeStatus(it, UiEvent.CloseDialog)
                    }
            }
        }
    }

    fun setSearchQuery(query: String?) {
        viewModelScope.launch {
            searchQueryFlow.emit(query)
        }
    }

    fun setSelectedTaskIds(taskIds: List<String>) {
        if (uiStateFlow.value is Resource.Success) {
            viewModelScope.launch {
                loadSelectedTaskIds(taskIds)
            }
        }
    }

    private suspend fun loadSelectedTaskIds(taskIds: List<String>) {
        // The tag ids are fetched before either list is cleared, so the lists are replaced in one
        // short step after the lookup.
        withContext(Dispatchers.IO) {
            val tagIds =
                getTagIdsByTaskIds.invoke(TaskTagLoadUseCase.TaskTagParams(taskIds = taskIds))
            // Both lists are replaced instead of merged. For example, tasks [a, b] whose tags are
            // [x] leave exactly [a, b] and [x].
            selectedTaskIds.clear()
            selectedTagIds.clear()
            selectedTaskIds.addAll(taskIds)
            selectedTagIds.addAll(tagIds)
        }
    }

    fun loadTaskTags(taskListParams: TaskListParams) {
        if (uiStateFlow.value is Resource.Success) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    // Raises the loading flag for the whole sequence of key update, task lookup
                    // and tag lookup.
                    loadingState.emit(true)
                    val teamIds = taskListParams.selection?.teamIds
                    // first team key that is not null
                    setSelectedTagKey(teamIds?.firstNotNullOfOrNull { it.key } as String?)
                    val taskIds = getSelectedTaskIds.invoke(taskListParams)
                    // Called directly rather than through setSelectedTaskIds, so the Success check
                    // is not repeated here.
                    loadSelectedTaskIds(taskIds)
                    loadingState.emit(false)
                }
            }
        }
    }

    fun setSelectedTagKey(key: String?) {
        viewModelScope.launch {
            selectedKeyFlow.emit(key)
        }
    }
}
