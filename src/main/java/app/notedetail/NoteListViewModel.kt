/*
 * Keeps the state for a list of notes that belong to one task. It combines auth state, user
 * settings, a task id and a search query into a single state flow. Each successful state with a
 * non-empty task id clears the selection and passes fresh parameters to the paged-notes and
 * note-counter use cases. Deletion reads the latest state together with the current selection.
 * Nothing loads until setTaskId supplies an id.
 */
package app.notedetail

import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.destinations.NotesEditDestination
import app.filters.NoteListParams
import app.model.ListSelectionState
import app.notes.state.NoteListState
import app.ui.SelectionViewModel
import app.usecase.NoteSyncWork
import app.usecase2.NoteListUseCase
import app.usecase2.NoteQueryUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.NoteListItemDto
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import androidx.paging.cachedIn

class NoteListViewModel (
    private val accountService: AuthRepository,
    private val observeNotesPaged: NoteListUseCase,
    private val observeNotesCounter: NoteQueryUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val deleteSelectedNotes: NoteSyncWork,
    private val savedStateHandle: SavedStateHandle,
) : SelectionViewModel() {

    /**
     * Starts as null, so applyResource skips loading until setTaskId emits a non-empty id.
     */
    private val taskIdFlow = MutableStateFlow<String?>(null)
    private val searchFlow = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so a collector that stops and
     * resubscribes gets the cached pages instead of a fresh load.
     */
    val notesPaged = observeNotesPaged.flow.cachedIn(viewModelScope)

    /**
     * Starts at 0 and stays shared for 5 seconds after its last subscriber leaves. SelectAll reads
     * its current value.
     */
    val selectedCount = observeNotesCounter.flow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        0
    )

    /**
     * Begins as Resource.Loading. An emission from any of the four sources builds a new Success,
     * so a new search text alone reloads the list.
     */
    val uiState = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow,
        taskIdFlow,
        searchFlow
    ){ authState, userSettings, taskId, search ->
        Resource.Success(
            NoteListState(
                authState.currentProfile(),
                userSettings,
                taskId,
                search
            )
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        Resource.Loading
    )

    init {
        // The settings use case is invoked with Unit before either collector below starts, and its
        // flow is one of the combine inputs.
        observeUserSettings(Unit)

        viewModelScope.launch {
            // This collection keeps selectedCount subscribed for the view model's lifetime.
            // Without it, WhileSubscribed could leave selectedCount.value at 0 or stale when
            // SelectAll reads it.
            selectedCount.collect { count ->
                Logger.d("Note Counter: $count")
            }
        }

        viewModelScope.launch {
            // This collector drives applyResource and keeps uiState.value current for
            // deleteSelectedNotes.
            uiState.collect{res ->
                applyResource(res)
            }
        }
    }

    private fun setSearchQuery(query: String){
        viewModelScope.launch {
            searchFlow.emit(query)
        }
    }


    fun setTaskId(taskId: String)  {
        viewModelScope.launch {
            taskIdFlow.emit(taskId)
        }
    }

    // Reloads the paged notes and the note counter once a task is known.
    private fun applyResource(resource: Resource<NoteListState>?){
        if(resource is Resource.Success) {
            val state = resource.get()
            // A null or empty task id skips everything, including the selection clear.
            if (!state?.taskId.isNullOrEmpty()) {
                // Any change to the combined state, such as a new search, drops the current
                // selection before reloading.
                clearSelection()
                val params = NoteListParams(
                    pagingConfig = defaultPagingConfig(),
                    taskId = state?.taskId!!,
                    userId = state?.profile?.user,
                    search = state?.search,
                    activatedTeams = state?.profile?.activatedTeams,
                )
                observeNotesPaged(params)
                observeNotesCounter(params)
            }
        }

    }

    fun deleteSelectedNotes(){
        viewModelScope.launch {
            // Deletion is skipped while the state is Loading or the task id is empty.
            if (uiState.value is Resource.Success) {
                val state = uiState.value.get()
                if (!state?.taskId.isNullOrEmpty()) {
                    deleteSelectedNotes.load(
                        NoteListParams(
                            pagingConfig = defaultPagingConfig(),
                            taskId = state?.taskId!!,
                            userId = state?.profile?.user,
                            search = state?.search,
                            selection = selectionState.value,
                            activatedTeams = state?.profile?.activatedTeams,
                        )
                    )
                    // The selection is cleared only after load returns, so the selection passed to
                    // load is captured first.
                    clearSelection()
                }
            }
        }
    }



    override fun onEvent(event: UiEvent){
        if( event is SelectionListEvent.SelectionChanged){
            onSelectionChanged(event)
        } else if ( event is SelectionListEvent.SelectAll){
            // The selection is built from the counter alone. For example, a counter value of 12
            // yields a state with 12 items selected.
            updateSelection(
                ListSelectionState.create(
                    itemsSelected = selectedCount.value
                )
            )
        } else if ( event is SelectionListEvent.ClearSelection){
            updateSelection(
                ListSelectionState.empty()
            )
        } else if( event is UiEvent.OpenSearch ){
            setTopBarType(AppBarType.Search)
        } else if( event is UiEvent.CloseSearch){
            // Closing search restores the bar type carried by the event rather than a fixed one.
            setTopBarType(event.appBarType)
        } else if ( event is UiEvent.SearchChanged){
            setSearchQuery(event.search)
        }
    }

    fun onItemClicked(item: NoteListItemDto){
        when {
            // While selection is active, a tap toggles selectable items and ignores the rest.
            // Navigation to the edit screen happens only when no selection is active.
            isSelectionActive -> when {
                item.isSelectable() -> {
                    onSelectionChanged(
                        SelectionListEvent.SelectionChanged(
                            id = item.id
                        )
                    )
                }
                else -> {}
            }
            else -> when {
                item.isClickable() -> {
                    sendEvent(
                        UiEvent.Navigate(
                            route = NotesEditDestination.createRoute(item.id)
                        )
                    )
                }
                else -> {}
            }
        }
    }

    fun onItemLongClicked(item: NoteListItemDto){
        when {
            // A long click can only start a selection. Once a selection is active it does nothing.
            isSelectionActive -> {}
            else -> when {
                item.isSelectable() -> {
                    onSelectionChanged(
                        SelectionListEvent.SelectionChanged(
                            id = item.id
                        )
                    )
                }
                else -> {}
            }
        }
    }
}
