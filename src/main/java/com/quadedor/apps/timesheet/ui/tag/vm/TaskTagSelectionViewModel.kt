/*
 * Keeps the state of a tag picker for one or more tasks. It merges the account, the active task id
 * and the search text into uiState, and the init block collects uiState so that each new value
 * builds a paged tag query. Selected tag ids sit in a Compose snapshot list that toggleTag edits
 * in place. loadSelectedTags and loadTagsForTaskList fill that list for given task ids, and
 * reloadTags passes both lists to saveTaskTag. These load and save calls do nothing until uiState
 * holds a Success value, so the account flow must emit first.
 */
package com.quadedor.apps.timesheet.ui.tag.vm

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskTagSelectionViewModel(
    private val accountService: AccountService,
    private val observeTagsPaged: ObserveTagsPaged,
    private val getTagIdsByTaskIds: GetTagIdsByTaskIds,
    private val getSelectedTaskIds: GetSelectedTaskIds,
    private val saveTaskTag: SaveTaskTag,
) : BaseViewModel(SelectionMode.Up) {
    /**
     * Starts as null, so the first combined state has no active task until setActiveTaskId or
     * loadTagsForTaskList emits one.
     */
    private val activeTaskIdFlow = MutableStateFlow<String?>(null)
    private val tagFilterFlow = MutableStateFlow<String?>(null)
    val tagsPaged = observeTagsPaged().cachedIn(viewModelScope)

    // ids of the tasks whose tags are being edited
    private val selectedTagIdsState: SnapshotStateList<String> = mutableStateListOf()
    /**
     * The tag ids shown as checked; loadSelectedTagsNow replaces its contents, and toggleTag adds
     * or removes one id at a time.
     */
    val selectedTagIds: SnapshotStateList<String> = mutableStateListOf()

    /**
     * Emits again whenever any of the three sources changes. With WhileSubscribed(5000), the
     * upstream stops five seconds after the last collector leaves; until the account flow emits,
     * the value stays Idle.
     */
    val uiState = combine(
        accountService.observeAccount(),
        activeTaskIdFlow,
        tagFilterFlow
    ) { profileState, activeTaskId, searchInput ->
        AuthState.Success<TagSelectionState>(
            TagSelectionState(
                profileState.profile,
                activeTaskId,
                searchInput
            )
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * The collector started here keeps uiState subscribed for as long as viewModelScope lives.
     */
    init {

        viewModelScope.launch {
            uiState.collect(StateCollector(this@TaskTagSelectionViewModel))
        }
    }

    fun setActiveTaskId(taskId: String?) {
        viewModelScope.launch {
            activeTaskIdFlow.emit(taskId)
        }
    }

    /**
     * Acts like a set: toggling "a" twice leaves the list as it was, and the add branch never runs
     * for an id that is already in the list.
     */
    fun toggleTag(tagId: String) {
        if (selectedTagIds.contains(tagId)) {
            selectedTagIds.remove(tagId)
        } else {
            selectedTagIds.add(tagId)
        }

    }

    /**
     * Any other event type is ignored.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Search -> setSelectionMode(SelectionMode.Search)
            is UiEvent.Up -> setSelectionMode(SelectionMode.Up)
            is UiEvent.FilterChanged -> filterTags(event.value)
            else -> return
        }
    }

    fun reloadTags() {
        if (uiState.value is AuthState.Success<*>) {

            viewModelScope.launch {
                // The Success check runs before launch, so the cast relies on uiState still
                // holding a Success value when the coroutine runs.
                val stateData = uiState.value.data!! as TagSelectionState
                saveTaskTag(
                    SaveTaskTag.Params(
                        selectedTagIdsState.toList(),
                        selectedTagIds.toList(),
                        stateData.profile?.user
                    )
                ).collect(TagStatusCollector(this@TaskTagSelectionViewModel))
            }
        }
    }

    fun filterTags(input: String?) {
        viewModelScope.launch {
            tagFilterFlow.emit(input)
        }
    }

    fun loadSelectedTags(taskIds: List<String>) {
        if (uiState.value is AuthState.Success<*>) {
            viewModelScope.launch {
                loadSelectedTagsNow(taskIds)
            }
        }
    }

    /**
     * Clears both lists before refilling them, so earlier selections never mix with the new
     * result, for example a previous task's tags.
     */
    private suspend fun loadSelectedTagsNow(taskIds: List<String>) {
        withContext(Dispatchers.IO) {
            val tagIdsInTime = getTagIdsByTaskIds(
                GetTagIdsByTaskIds.Params(taskIds)
            )

            selectedTagIdsState.clear()
            selectedTagIds.clear()
            selectedTagIdsState.addAll(taskIds)
            selectedTagIds.addAll(tagIdsInTime)
        }
    }

    /**
     * Sets loadingFlow to true, then takes the first filtered task id as the active task. It
     * resolves the query to task ids and loads their tags, then sets loadingFlow back to false.
     */
    fun loadTagsForTaskList(taskListParams: StatisticsQuery) {
        if (uiState.value is AuthState.Success<*>) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    loadingFlow.emit(true)
                    setActiveTaskId(taskListParams.filter?.taskIds?.firstOrNull())
                    val selectedTaskIds = getSelectedTaskIds(taskListParams)
                    loadSelectedTagsNow(selectedTaskIds)
                    loadingFlow.emit(false)
                }
            }
        }
    }

    private fun loadProfileTags(
        profileState: AuthState<*>
    ) {

        (profileState as? AuthState.Success<TagSelectionState>)?.let {

            observeTagsPaged(
                TagPageQuery(
                    defaultPagingConfig(),
                    it.data.tagFilter,
                    it.data.profile?.user,
                    it.data.activeTaskId,
                    activatedTeams = it.data.profile?.activatedTeams
                )
            )
        }
    }

    private inner class StateCollector(private val model: TaskTagSelectionViewModel) :
        FlowCollector<AuthState<*>> {

        override suspend fun emit(value: AuthState<*>) {

            model.loadProfileTags(value)
        }
    }

    private inner class TagStatusCollector(private val model: TaskTagSelectionViewModel) :
        FlowCollector<ProfileState> {

        override suspend fun emit(value: ProfileState) {
            Logger.log("TagSelection Status: $value")
            model.dispatchTagStatus(value, UiEvent.Init)
        }
    }
}
