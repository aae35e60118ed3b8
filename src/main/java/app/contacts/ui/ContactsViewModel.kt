/*
 * Turns the contact search use case's flow into a StateFlow of field states and starts a new
 * search on request, but only when the permission checker allows it. Construction invokes the
 * account use case once.
 */
package app.contacts.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.ContactsPermissionChecker
import app.filters.ContactSearchParams as ContactSearchQuery
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import app.usecase2.AccountUseCase
import app.usecase2.ContactSearchUseCase

class ContactsViewModel(
    private val observeAuthState: AccountUseCase,
    private val permissions: ContactsPermissionChecker,
    private val observeContacts: ContactSearchUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The use case flow is collected only while this state has subscribers, stopping as soon as
     * the last one leaves; until a first result arrives, readers see the empty state.
     */
    val contactsState: StateFlow<ContactInputFieldState> = observeContacts.flow.let { contacts ->
        flow {
            contacts.collect { emit(ContactInputFieldState(it)) }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), ContactInputFieldState.EMPTY)
    }

    init {
        observeAuthState(Unit)
    }

    fun refreshContacts(query: String) {
        Logger.log("Contacts: Refresh List")
        // Without permission the request is dropped apart from the log line, so the state keeps
        // its last results.
        if (permissions.hasPermission()) {
            Logger.log("Contacts: Has Permission")
            val searchQuery = ContactSearchQuery(query)
            observeContacts(searchQuery)
        }
    }
}
