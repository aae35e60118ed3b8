/*
 * Keeps the stored task list filter as screen state and saves it when the user applies it. The
 * filter use case is invoked once at construction. uiState wraps each value of that use case's
 * dataFlow in AuthState.Success and starts as Idle.
 */
package com.quadedor.apps.timesheet.ui.task.vm

import commands.SaveTaskListFilter
import queries.ObserveAuthState
import queries.ObserveTaskListFilter
import queries.ObserveUserPreferencesUseCase
import base.BaseViewModel2
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import model.TaskFilter
import presentation.AuthState
import presentation.UiEvent
import logging.Logger

class TaskFilterTabsViewModel(
    private val saveTaskListFilter: SaveTaskListFilter,
    private val observeAuthState: ObserveAuthState,
    private val observeTaskListFilter: ObserveTaskListFilter,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
) : BaseViewModel2<AuthState, UiEvent>() {

    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState = observeTaskListFilter.dataFlow.mapLatest {
        AuthState.Success(TaskFilter(it))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        observeTaskListFilter(Unit)
    }

    /**
     * A null or invalid filter is only logged. Otherwise the navigation event is sent in the same
     * coroutine after saveTaskListFilter returns, so navigation always follows the save.
     */
    fun applyFilter() {
        val f = uiState.value.data as TaskFilter?
        if (f != null && f.isValid()) {
            viewModelScope.launch {
                saveTaskListFilter(f.dto)
                sendEvent(UiEvent.NavigateToHome)
            }
        } else {
            Logger.log("TaskFilter not valid")
        }
    }
}
