/*
 * Searches the contact store for the params text with name and detail filters and turns the result
 * into a flow. It drops exact-name matches from each emitted list and runs on Dispatchers.IO.
 */
package app.usecase2

import app.filters.ContactSearchParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** Device contact search by name, leaving out contacts whose display name equals the search text. */
class ContactSearchUseCase(private val contactStore: ContactStore) :
    ChannelFlow<ContactSearchParams, List<CandidateContact>>() {

    override fun transform(params: ContactSearchParams): Flow<List<CandidateContact>> =
        contactStore
            .search(
                query = ContactQuery(search = params.search),
                filters = listOf(ContactFilters.Names, ContactFilters.Details),
            )
            .asFlow()
            .map { list ->
                list.filter {
                    // Both sides are trimmed, so " Alice " still excludes "Alice", but the
                    // comparison is case-sensitive, so "alice" stays.
                    it.displayName.trim() != params.search.trim()
                }
            }
            .flowOn(Dispatchers.IO)
}
