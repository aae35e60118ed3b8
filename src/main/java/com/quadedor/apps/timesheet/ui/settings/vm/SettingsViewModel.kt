/*
 * Exposes stored user preferences to the settings screen as a StateFlow, with each value wrapped
 * in PreferencesState, and writes single preference changes back through UserPreferences.
 */
package com.quadedor.apps.timesheet.ui.settings.vm

import observe.ObserveUserPreferencesUseCase
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope
import base.BaseViewModel2
import uistate.PreferencesState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import common.AuthState
import prefs.UserPreferences

class SettingsViewModel(
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val userPreferences: UserPreferences
) : BaseViewModel2() {

    /**
     * Starts as Idle and becomes Success on the first preferences value; the upstream stays active
     * only while subscribed, stopping five seconds after the last collector leaves.
     */
    val state: StateFlow<AuthState<PreferencesState?>> = observeUserPreferences.observe()
        .mapLatest { AuthState.Success(PreferencesState(it)) as AuthState<PreferencesState?>}
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        // Runs once, at construction, before any screen collects state.
        observeUserPreferences.submit(Unit)
    }

    fun updatePreference(key: Preferences.Key<*>, value: Any?) {
        viewModelScope.launch {
            // Runs in viewModelScope, so a write still pending is cancelled when the ViewModel is
            // cleared.
            userPreferences.update(key, value)
        }
    }
}
