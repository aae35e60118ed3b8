// Stand-in for the device-contacts library the contact search was written against (not served): the
// search runs on the phone's own contacts through ContactsContract. Reading them needs READ_CONTACTS,
// which the callers check first.
package app.usecase2

import android.content.Context
import android.provider.ContactsContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ContactQuery(val search: String)

enum class ContactFilters { Names, Details }

data class CandidateContact(val id: Long, val displayName: String)

class ContactSearch(private val load: () -> List<CandidateContact>) {
    fun asFlow(): Flow<List<CandidateContact>> = flow { emit(load()) }
}

class ContactStore(private val context: Context) {

    /** Contacts whose display name contains the search text, in display-name order. */
    fun search(query: ContactQuery, filters: List<ContactFilters>): ContactSearch = ContactSearch {
        val contacts = mutableListOf<CandidateContact>()
        context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY),
            "${ContactsContract.Contacts.DISPLAY_NAME_PRIMARY} LIKE ?",
            arrayOf("%${query.search}%"),
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                contacts.add(CandidateContact(cursor.getLong(0), cursor.getString(1).orEmpty()))
            }
        }
        contacts
    }
}
