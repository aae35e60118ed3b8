/*
 * Exposes user preferences as ExportedFieldsState for the exported-fields screen and writes single
 * preference changes back. fieldsState starts as Idle and wraps each preference emission in
 * Success, while init requests a refresh so that a value gets loaded.
 */
package com.quadedor.apps.timesheet.ui.export.vm

import androidx.lifecycle.viewModelScope
import c7.BaseViewModel2
import F6.ObserveUserPreferencesUseCase
import G1.FeatureFlags
import G7.ExportedFieldsState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import s6.AuthState
import x6.UserPreferences

class ExportedFieldsViewModel(
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val userPreferences: UserPreferences
) : BaseViewModel2() {

    /**
     * mapLatest drops the mapping of an older emission when a newer one arrives.
     */
    val fieldsState = observeUserPreferences()
        .mapLatest { AuthState.Success(ExportedFieldsState(it)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    init {
        observeUserPreferences.refresh(Unit)
    }

    fun savePreference(key: FeatureFlags.PreferenceKey, value: Any?) {
        // The write is asynchronous and is cancelled if the view model is cleared first.
        viewModelScope.launch { userPreferences.put(key, value) }
    }
}
