/*
 * Defines selection events for a list. SelectionChanged carries an item id, an optional team id,
 * two Longs and two Doubles that default to zero. The other events select all items, clear the
 * selection or replace the whole selection with a ListSelectionState.
 */
package com.quadedor.apps.timesheet.base

import app.model.ListSelectionState

sealed class SelectionListEvent : UiEvent(){
    data class SelectionChanged(
        val id: String,
        val teamId: String? = null,
        val num1: Long = 0L,
        val num2: Long = 0L,
        val data1: Double = 0.0,
        val data2: Double = 0.0
    ) : UiEvent()

    data object SelectAll:UiEvent()

    data object ClearSelection : UiEvent()

    data class ListSelectionChanged(val listSelection: ListSelectionState) : UiEvent()
}
