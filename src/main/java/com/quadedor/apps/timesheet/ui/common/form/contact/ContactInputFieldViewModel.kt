/*
 * Wraps every list from the contacts use case's flow in ContactItems and exposes it as a StateFlow
 * that starts empty. Creating the view model triggers the auth-state use case once.
 * refreshContacts sends a new ContactQuery to the same use case, and its results come back through
 * that flow.
 */
package com.quadedor.apps.timesheet.ui.common.form.contact

import F6.ObserveAuthState
import F6.ObserveContactsUseCase
import G6.ContactQuery
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import sb.Logger
import u8.Permissions

class ContactInputFieldViewModel(
    private val observeAuthState: ObserveAuthState,
    private val permissions: Permissions,
    private val observeContacts: ObserveContactsUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val contacts = observeContacts.flow.map {
        ContactItems(it)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), ContactItems.empty())

    init {
        observeAuthState(Unit)
    }

    fun refreshContacts(query: String) {
        Logger.log("Contacts: Refresh List")
        // Without the permission, no query is issued; only the first log line is written.
        if (permissions.hasPermission()) {
            Logger.log("Contacts: Has Permission")
            observeContacts(
                ContactQuery(query)
            )
        }
    }
}
