/*
 * Loads one note for editing, scoped to the signed-in profile, and saves or deletes it. The
 * profile flow combines account data with user preferences. On each successful profile, init asks
 * observeNote to run a query for the note id taken from saved state. The observed note is turned
 * into EditorState through mapIntoState, with editorState as its target. saveNote and deleteNote
 * read the current profile and editor values and act only when both are Success.
 */
package com.quadedor.apps.timesheet.ui.note.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import commands.DeleteNoteUseCase
import commands.UpdateNoteUseCase

import observers.ObserveUserPreferencesUseCase
import observers.ObserveNoteUseCase

import params.NoteQuery

import account.AccountService

import editor.ProfileData
import editor.EditorState

import navigation.ProfileState

import resource.AuthState
import resource.mapIntoState
import resource.withMissingDataError

import logging.Logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NoteEditViewModel(
    private val accountService: AccountService,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeNote: ObserveNoteUseCase,
    private val updateNote: UpdateNoteUseCase,
    private val deleteNote: DeleteNoteUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

  /**
   * Starts Idle, so saveNote and deleteNote do nothing until an editor value has arrived.
   */
  private val editorState = MutableStateFlow<AuthState<EditorState>>(AuthState.Idle)
  /**
   * WhileSubscribed(5000) keeps the upstream running for five seconds after the last subscriber
   * leaves. The collector in init keeps it subscribed for the ViewModel's lifetime.
   */
  private val noteResource =
      observeNote
          .observe()
          .mapIntoState(editorState, { EditorState(it.note, it.details) })
          .withMissingDataError("note_not_found")
          .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)
  /**
   * Stays Idle until both flows have emitted at least once. Profile may be null, so the user and
   * teams passed on may be null too.
   */
  private val profileResource =
      combine(accountService.accountData(), observeUserPreferences.preferences()) {
              accountData,
              featureFlags ->
            AuthState.Success(ProfileData(accountData.profile, featureFlags))
          }
          .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

  init {
    ProfileState.get(savedStateHandle).id.let { noteId ->
      observeUserPreferences.refresh(Unit)
      viewModelScope.launch {
        // Reruns the note query on every Success emission, such as a preference change. Idle
        // values are ignored.
        profileResource.collect { profileResourceState ->
          if (profileResourceState is AuthState.Success) {
            val user = profileResourceState.data.profile?.user
            val activatedTeams = profileResourceState.data.profile?.activatedTeams
            observeNote.execute(NoteQuery(noteId, user, activatedTeams))
          }
        }
      }
    }

    // Collecting here subscribes noteResource, so the note pipeline runs even with no screen
    // collecting it.
    viewModelScope.launch {
      noteResource.collect { dataStateResource ->
        Logger.log("DataStateResource collected: $dataStateResource")
      }
    }
  }

  fun deleteNote() {
    val dataState = profileResource.value
    val dataStateEntity = editorState.value
    if (dataState is AuthState.Success && dataStateEntity is AuthState.Success) {
      val profileData = dataState.data
      val editorData = dataStateEntity.data
      viewModelScope.launch {
        // The note id comes from the edited data, not from the saved-state id.
        val note = editorData.toNote(profileData.profile?.user)
        deleteNote
            .delete(NoteQuery(note.id, profileData.profile?.user, profileData.profile?.activatedTeams))
            .collect { handleResult(it) }
      }
    }
  }

  fun getNoteResource(): StateFlow<AuthState<EditorState>> {
    return noteResource
  }

  /**
   * Returns the mutable flow itself, so callers can replace the value that saveNote later reads.
   */
  fun getEditorState(): MutableStateFlow<AuthState<EditorState>> {
    return editorState
  }

  fun getProfileResource(): StateFlow<AuthState<ProfileData>> {
    return profileResource
  }

  fun saveNote() {
    val dataState = profileResource.value
    val dataStateEntity = editorState.value
    if (dataState is AuthState.Success && dataStateEntity is AuthState.Success) {
      val profileData = dataState.data
      val editorData = dataStateEntity.data
      // Invalid edits are dropped without saving and without any result being reported.
      if (editorData.isValid) {
        viewModelScope.launch {
          updateNote
              .update(
                  UpdateNoteUseCase.Params(editorData.toNote(profileData.profile?.user), profileData.profile?.user, profileData.profile?.activatedTeams))
              .collect { handleResult(it) }
        }
      }
    }
  }
}
