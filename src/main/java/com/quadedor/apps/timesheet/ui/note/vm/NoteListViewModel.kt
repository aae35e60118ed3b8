/*
 * Drives a paged, searchable note list for one selected task. The selected task id and search
 * query live in two state flows, which are combined with the account and user preferences into
 * uiState. Every Success emission that has a task id builds a NotesRequest and pushes it into both
 * the paging and the counter use cases. The init block collects uiState for the whole life of
 * viewModelScope, so these pushes happen even with no UI subscriber. saveNote rebuilds a request
 * from the current uiState to delete the selected notes, and onEvent routes paging, search and
 * selection-mode events.
 */
package com.quadedor.apps.timesheet.ui.note.vm

import notedeletion.DeleteSelectedNotesUseCase
import observers.ObserveNotesCounterUseCase
import observers.ObserveNotesPagedUseCase
import observers.ObserveUserPreferencesUseCase
import requests.NotesRequest
import account.AccountService
import notelist.NoteListData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import viewmodel.SelectableListViewModel
import selection.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import pagination.PageRequest
import uistate.AuthState
import uistate.LoadNextPage
import uistate.LoadNotes
import uistate.ResetPaging
import uistate.UiEvent
import logging.Logger
import environment.EnvironmentProvider

class NoteListViewModel(
    private val accountService: AccountService,
    private val observeNotesPaged: ObserveNotesPagedUseCase,
    private val observeNotesCounter: ObserveNotesCounterUseCase,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val deleteSelectedNotes: DeleteSelectedNotesUseCase,
    private val savedStateHandle: SavedStateHandle
) : SelectableListViewModel() {

    /**
     * Both flows start at null. A StateFlow always holds a value, so combine can emit Success once
     * account and preferences have emitted, with taskId still null.
     */
    private val taskSelection = MutableStateFlow<String?>(null)
    /**
     * A StateFlow drops a value equal to its current one, so sending the same query twice rebuilds
     * nothing.
     */
    private val searchRequests = MutableStateFlow<String?>(null)

    /**
     * Flow pagingData for Pagination
     */
    val pagedNotes = observeNotesPaged.execute()
        .cachedIn(viewModelScope)

    /**
     * StateFlow zum Aktualisieren der Gesamtzahl der Notizen in der UI
     */
    val notesCounter = observeNotesCounter.execute()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = 0
        )

    /**
     * StateFlow für den UI-Zustand (Konto, Einstellungen, Auswahl, Suche)
     */
    val uiState: StateFlow<AuthState<NoteListData>> = combine(
        accountService.observeAccount(),
        observeUserPreferences.execute(),
        taskSelection,
        searchRequests
    ) { account, preferences, taskId, query ->
        AuthState.Success(
            NoteListData(
                profile = account.profile,
                preferences = preferences,
                taskId = taskId,
                query = query))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AuthState.Idle)

    init {
        observeUserPreferences.refresh(Unit)

        // This collector keeps notesCounter's WhileSubscribed upstream running for as long as
        // viewModelScope is active, so the 5-second stop timeout never applies.
        viewModelScope.launch {
            // Beobachte den notesCounter und logge die Änderungen
            notesCounter.collect { count ->
                Logger.debug("Note Counter: $count")
            }
        }

        // Only this collector turns state changes into requests. Without it, handleState would run
        // only while something else observes uiState.
        viewModelScope.launch {
            uiState.collect { state ->
                handleState(state)
            }
        }
    }

    fun deleteTask(taskId: String) {
        viewModelScope.launch {
            // Setting the id re-fires the combine, and handleState then sends a fresh request for
            // this task. Sending the current id again is dropped.
            taskSelection.emit(taskId)
        }
    }

    private fun emitSearchRequest(query: String) {
        viewModelScope.launch {
            searchRequests.emit(query)
        }
    }

    /**
     * For example, a taskId of null or "" is ignored and the previous request stays in effect.
     * With taskId "T1" and query "x", the selection is cleared and one request for T1 filtered by
     * "x" goes to both use cases, so the list and the counter stay on the same request.
     */
    private fun handleState(state: AuthState<NoteListData>) {
        if (state is AuthState.Success) {
            if (!state.data.taskId.isNullOrEmpty()) {
                // Each change of task, query, account or preferences drops the current note
                // selection.
                clearNoteSelection()

                // Generiere einen neuen Request
                val request = NotesRequest(
                    environment = EnvironmentProvider.current(),
                    taskId = state.data.taskId!!,
                    userName = state.data.profile?.user,
                    query = state.data.query,
                    activatedTeams = state.data.profile?.activatedTeams
                )
                // UseCase zur Aktualisierung aufrufen
                observeNotesPaged.update(request)  // Wird den Request verwenden, um Paging auszuführen
                observeNotesCounter.update(request) // Wird den Request verwenden, um Notiz-Counter zu aktualisieren
            }
        }
    }


    fun saveNote() {
        viewModelScope.launch {
            // sicherstellen, dass der uiState Success ist
            if (uiState.value is AuthState.Success) {
                val state = uiState.value as AuthState.Success
                // This request matches the one built in handleState, except that it also carries
                // currentPageRequest.value.
                if (!state.data.taskId.isNullOrEmpty()) {
                    // Erstelle den NotesRequest hier
                    val request = NotesRequest(
                        environment = EnvironmentProvider.current(),
                        taskId = state.data.taskId!!,
                        userName = state.data.profile?.user,
                        query = state.data.query,
                        pageRequest = currentPageRequest.value,
                        activatedTeams = state.data.profile?.activatedTeams
                    )
                    // Verwende den Request, um die Notizen zu löschen
                    deleteSelectedNotes.execute(request)
                    // If execute throws, this line is not reached and the selection is kept.
                    clearNoteSelection()
                }
            }
        }
    }

    /**
     * This function is called whenever a UI-Event is triggered.
     */
    override fun onEvent(event: UiEvent) {
        // Events not matched here are ignored.
        when (event) {
            is LoadNotes -> {
                loadNotes(event)
            }
            is LoadNextPage -> {
                // Lade die nächste Seite
                val newPageRequest = PageRequest.copy(notesCounter.value) // Erstelle eine neue PageRequest
                // The next page request is derived from the current note count, which stays at 0
                // until notesCounter has emitted.
                loadPage(newPageRequest)
            }
            is ResetPaging -> {
                // Setze die Paginierung zurück an den Anfang
                val newPageRequest = PageRequest.initial() // Setze den Seitenrequest zurück
                loadPage(newPageRequest)
            }
            is UiEvent.ShowSearch -> {
                // Suche anzeigen
                setSelectionMode(SelectionMode.Search)
            }
            is UiEvent.SetSelectionMode -> {
                setSelectionMode(event.mode)
            }
            is UiEvent.SearchQueryChanged -> {
                // Each distinct query reaches the combine, so handleState rebuilds the request for
                // the current task.
                emitSearchRequest(event.query)
            }
            else -> Unit
        }
    }
}
