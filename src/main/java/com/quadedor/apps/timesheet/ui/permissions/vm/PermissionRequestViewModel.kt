/*
 * Exposes the user's preferences as a UI state and writes single boolean preferences. The
 * preferences flow becomes a StateFlow that starts as AuthState.Idle and wraps each emitted value
 * in AuthState.Success with a UserPreferencesModel. updatePermission writes one key and value
 * through the save use case without waiting for the result.
 */
package com.quadedor.apps.timesheet.ui.permissions.vm

import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import interactor.ObserveUserPreferencesUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import settings.UserPreferencesModel
import state.AuthState
import usecase.SaveReferrerUseCase
import viewmodel.BaseViewModel

class PermissionRequestViewModel(
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val saveUserPreferences: SaveReferrerUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * The upstream stays collected for 5000 ms after the last subscriber leaves, so a subscriber
     * returning within that window does not restart it.
     */
    val uiState = observeUserPreferences.observe()
        .mapLatest { AuthState.Success(UserPreferencesModel(it)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = AuthState.Idle
        )

    init {
        // Starts loading the user preferences into the observed flow.
        observeUserPreferences(Unit)
    }

    fun updatePermission(key: Preferences.Key<Boolean>, value: Boolean) {
        // The write runs in viewModelScope, so it is cancelled if the view model is cleared, and
        // its outcome is not returned to the caller.
        viewModelScope.launch {
            saveUserPreferences.execute(SaveReferrerUseCase.Params(key, value))
        }
    }
}
