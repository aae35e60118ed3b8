/*
 * Immutable holder for a list of candidate contacts, with a shared empty instance.
 */
package app.contacts.ui

import app.usecase2.CandidateContact

data class ContactInputFieldState(
    val contacts: List<CandidateContact> = emptyList(),
) {
    companion object {
        val EMPTY = ContactInputFieldState()
    }
}
