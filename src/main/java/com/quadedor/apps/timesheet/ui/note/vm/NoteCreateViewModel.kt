/*
 * Builds the note-creation screen's state and saves the note. On creation it reads the task id
 * from the saved state, refreshes preferences, and collects the profile stream for the life of the
 * view model. Each successful profile sends a TaskUpdate with that task id and the user's id and
 * teams to observeTask. submit saves only when both the profile and the task form are Success and
 * the form passes canSubmit, then passes each save state to emitState.
 */
package com.quadedor.apps.timesheet.ui.note.vm

import B7.NoteCreateArgs
import E6.AddNote
import F6.ObserveTaskUseCase
import F6.ObserveUserPreferencesUseCase
import G6.TaskUpdate
import I6.AccountService
import O7.Task
import O7.UserProfile
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import c7.BaseViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import s6.AuthState
import s6.ProfileState
import s6.combine2
import s6.orErrorState

class NoteCreateViewModel(
	accountService: AccountService,
	observeUserPreferences: ObserveUserPreferencesUseCase,
	observeTask: ObserveTaskUseCase,
	addNote: AddNote,
	savedStateHandle: SavedStateHandle
) : BaseViewModel() {
	private val accountService: AccountService = accountService
	private val observeUserPreferences: ObserveUserPreferencesUseCase = observeUserPreferences
	private val observeTask: ObserveTaskUseCase = observeTask
	private val savedStateHandle: SavedStateHandle = savedStateHandle
	private val addNote: AddNote = addNote

	val taskState = MutableStateFlow<AuthState<Task>>(AuthState.Idle)

	/**
	 * Combines the task stream with the form state, wrapping each task as Task(it.task, null), and
	 * falls back to a "task_not_found" error; sharing stops 5000 ms after the last subscriber
	 * leaves.
	 */
	val taskResult = observeTask.taskFlow().combine2(
		taskState,
		{ Task(it.task, null) }
	).orErrorState("task_not_found")
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

	/**
	 * Emits nothing new until both account and preferences have each emitted once; after that,
	 * every new value from either builds a fresh UserProfile.
	 */
	val profileResult = combine(
		accountService.observeAccount(),
		observeUserPreferences.preferences()
	) { account, ff -> AuthState.Success(UserProfile(account.profile, ff)) }
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

	init {
		val args = NoteCreateArgs.fromSavedStateHandle(savedStateHandle)
		observeUserPreferences.refresh(Unit)

		viewModelScope.launch {
			// This collector keeps profileResult subscribed, so its upstream stays active until
			// viewModelScope is cancelled.
			profileResult.collect(ResultForwarder(args.taskId))
		}
	}

	// Updates the task with the current user once the profile is available.
	private fun onTaskResult(result: AuthState<UserProfile>, taskId: String) {
		if (result is AuthState.Success) {
			val user = result.data().profile
			// The profile may be null, in which case userId and activatedTeams are sent as null.
			val newTask = TaskUpdate(
				taskId = taskId,
				userId = user?.user,
				activatedTeams = user?.activatedTeams
			)

			observeTask.update(newTask)
		}
	}

	fun submit() {
		// The !! calls below depend on this guard; Idle or error states make submit do nothing.
		if (profileResult.value !is AuthState.Success || taskState.value !is AuthState.Success) return

		val profileState = profileResult.value.data()!!
		val taskForm = taskState.value.data()!!

		if (!taskForm.canSubmit()) return

		viewModelScope.launch {
			val profile = profileState.profile
			val note = taskForm.withUser(profile?.user)
			val states = addNote.add(AddNote.Params(note, profile?.activatedTeams))
			// Each state from the save is passed to emitState in the order AddNote emits it.
			states.collect(SaveForwarder())
		}
	}

	private inner class ResultForwarder(
		private val taskId: String
	) : FlowCollector<AuthState<UserProfile>> {
		override suspend fun emit(value: AuthState<UserProfile>) = handleResult(value)

		suspend fun handleResult(result: AuthState<UserProfile>) = onTaskResult(result, taskId)
	}

	private inner class SaveForwarder : FlowCollector<ProfileState> {
		override suspend fun emit(value: ProfileState) = saveResult(value)

		suspend fun saveResult(state: ProfileState) = emitState(state)
	}
}
