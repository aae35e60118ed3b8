/*
 * Maps picker UI events onto mode changes and a search query, starting in edit mode; queryState
 * holds the latest query and stays null until the first QueryChange event.
 */
package com.quadedor.apps.timesheet.ui.common.picker.geofence

import androidx.lifecycle.viewModelScope

import c7.ModeViewModel

import d7.SelectionMode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import s6.UiEvent

class GeofencePickerViewModel
    : ModeViewModel(SelectionMode.EditMode) {
    val queryState: MutableStateFlow<String?> = MutableStateFlow(null)

    private fun publishQuery(query: String) {
        viewModelScope.launch {
            queryState.emit(query)
        }
    }

    override fun handleEvent(event: UiEvent) {
        // Any other event is dropped without effect.
        when (event) {
            is UiEvent.SearchClick -> setMode(SelectionMode.Search)
            is UiEvent.UpClick -> setMode(SelectionMode.Up)
            is UiEvent.QueryChange -> publishQuery(event.query)
            else -> {}
        }
    }
}
