/*
 * Passes the repository's task filter stream through unchanged as the output of a unit-parameter
 * channel flow.
 */
package app.usecase2

import app.data.repository.FilterPreferences
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class FilterUseCase(private val filterRepository: FilterPreferences) : ChannelFlow<Unit, Any>() {

    override fun transform(params: Unit): Flow<Any> {
        return buildFilterFlow(params)
    }

    private fun buildFilterFlow(params: Unit): Flow<Any> {
        // flowOn moves only the upstream repository work onto the Default dispatcher, and the
        // collector keeps its own context.
        return filterRepository.taskFilters().flowOn(Dispatchers.Default)
    }

}
