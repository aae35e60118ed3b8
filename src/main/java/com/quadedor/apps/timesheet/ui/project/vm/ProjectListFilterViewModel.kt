/*
 * Exposes the saved project list filter as screen state and writes it back on request. Each
 * emission of the observed filter is wrapped in ProjectListFilterState, and state starts as Idle
 * until the first value arrives. saveFilter reads the current state and only saves when that state
 * exists and reports a change. It then sends NavigateToHome from the same coroutine.
 */
package com.quadedor.apps.timesheet.ui.project.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import c7.BaseViewModel2
import E6.SaveProjectListFilterUseCase
import F6.ObserveProjectListFilterUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import s6.AuthState
import s6.UiEvent
import X7.ProjectListFilterState

class ProjectListFilterViewModel(
	private val saveProjectListFilter: SaveProjectListFilterUseCase,
	private val observeProjectListFilter: ObserveProjectListFilterUseCase,
	private val savedStateHandle: SavedStateHandle
) : BaseViewModel2() {
	/**
	 * Nothing in this class collects state, so state.value only follows the stored filter once the
	 * UI collects it.
	 */
	val state: StateFlow<AuthState<ProjectListFilterState>> =
		observeProjectListFilter()
			.map { AuthState.Success(value = ProjectListFilterState(it)) }
			.stateIn(
				scope = viewModelScope,
				started = SharingStarted.WhileSubscribed(5000),
				initialValue = AuthState.Idle
			)
	
	init {
		observeProjectListFilter.invoke(Unit)
	}
	
	// Persists the filter only when it was changed, then navigates back home.
	fun saveFilter() {
		// The value is null while state is Idle, so a call made before the first filter arrives
		// does nothing.
		val state = this.state.value.value
		if (state != null && state.isChanged) {
			viewModelScope.launch {
				saveProjectListFilter.invoke(state.dto)
				// Navigation is sent only after the save call returns. If the save throws, no
				// navigation happens.
				sendEvent(UiEvent.NavigateToHome)
			}
		}
	}
}
