/*
 * Runs a note detail screen: it reads the note id from the saved navigation arguments and combines
 * auth state with user settings into profileResource. Each time profileResource succeeds, it asks
 * the note fetch use case for that note, scoped to the current user and activated teams. The
 * fetched note flows into noteResource, and formState is handed to initForm alongside it. Both
 * actions read the latest profileResource and formState values and go ahead only when both are
 * Success, passing each status the use case emits to handleInvokeStatus.
 */
package app.notedetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.destinations.NotesEditDestination
import app.filters.NoteParams
import logging.Logger
import app.model2.NoteDetailData
import app.notes.state.NoteEditState
import app.notes.state.NoteFormState
import app.ui.BaseScreenViewModel
import app.usecase.NoteCleanupUseCase
import app.usecase.NoteUserWorker.Params as NoteUserParams
import app.usecase.NoteUserWorker
import app.usecase2.NoteFetchUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NoteDetailViewModel internal constructor(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeNote: NoteFetchUseCase,
    private val updateNote: NoteUserWorker,
    private val deleteNote: NoteCleanupUseCase,
    private val savedStateHandle: SavedStateHandle
): BaseScreenViewModel() {

    /**
     * Starts as Loading, so the actions below do nothing until the form holds a Success value.
     */
    val formState = MutableStateFlow<Resource<NoteFormState>>(Resource.Loading)

    /**
     * WhileSubscribed(5000) keeps the upstream running for 5 seconds after the last collector
     * stops, so a quick resubscribe does not restart it.
     */
    val noteResource = observeNote.flow
        .initForm(formState, { toFormState(it) })
        .initResource("note_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * combine waits until both flows have emitted once, so this stays Loading until then; after
     * that, a new value from either flow produces a new Success.
     */
    val profileResource: StateFlow<Resource<NoteEditState>> = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow
    ) { account, userSettings ->
        Resource.Success(NoteEditState(account.currentProfile(), userSettings))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * The note's task must be non-null here, or the !! throws a NullPointerException.
     */
    private fun toFormState(it: NoteDetailData) = NoteFormState(
        task = it.task!!,
        note = it.note
    )

    init {
        val noteId = NotesEditDestination.argsFrom(savedStateHandle).noteId
        observeUserSettings(Unit)

        // Each Success requests the note again with the current user and teams, so a change of
        // account or settings starts a new fetch.
        viewModelScope.launch {
            profileResource.collect {
                sendProfileEvent(it, noteId)
            }
        }
        viewModelScope.launch {
            // This collector keeps noteResource subscribed for the ViewModel's lifetime, so its
            // WhileSubscribed upstream keeps running; each state is also logged.
            noteResource.collect {
                Logger.log("DataStateResource collected: $it")
            }
        }
    }

    /**
     * Loading and any other non-Success state are ignored. A null profile sends null user and
     * activatedTeams.
     */
    private fun sendProfileEvent(resource: Resource<*>, noteId: String) {
        if (resource is Resource.Success<*>) {
            with(resource.get() as NoteEditState) {
                val user = profile?.user
                val activatedTeams = profile?.activatedTeams
                observeNote(NoteParams(noteId = noteId, userId = user, activatedTeams = activatedTeams))
            }
        }
    }

    fun saveNote() {
        val userSettingsResource = profileResource.value
        val formResource = formState.value
        // If either value is not Success yet, the call returns without launching anything.
        if (userSettingsResource is Resource.Success<*> && formResource is Resource.Success<*>) {
            val userWithSettings = userSettingsResource.get()!!
            val formState = formResource.get()!!
            viewModelScope.launch {
                val user = userWithSettings.profile?.user
                val localNote = formState.toNote(user)
                deleteNote(NoteParams(noteId = localNote.id, userId = user, activatedTeams = userWithSettings.profile?.activatedTeams))
                    .collect { handleInvokeStatus(it) }
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun updateProfile() {
        val profileResource = profileResource.value
        val formResource = formState.value
        if (profileResource is Resource.Success<*> && formResource is Resource.Success<*>) {
            val profileWithSettings = profileResource.get()!!
            val formState = formResource.get()!!
            // A form with no changes triggers no update call.
            if (formState.isDirty) {
                viewModelScope.launch {
                    val user = profileWithSettings.profile?.user
                    updateNote(NoteUserParams(note = formState.toNote(user), userId = user, activatedTeams = profileWithSettings.profile?.activatedTeams))
                        .collect { handleInvokeStatus(it) }
                }
            }
        }
    }
}
