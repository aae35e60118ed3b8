/*
 * Hands the params to the repository's automation observation and runs that flow on
 * Dispatchers.IO, giving the ChannelFlow base one nullable Int stream per params.
 */
package app.usecase2

import app.data.repository.AutomationRepository
import app.filters.AutomationListParams
import app.sync2.ChannelFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Observes the automations matching the given params on the IO dispatcher. */
class AutomationListUseCase(
    private val automationRepository: AutomationRepository,
) : ChannelFlow<AutomationListParams, Int?>() {

    /**
     * flowOn moves only the repository flow above it; collectors keep their own context.
     */
    override fun transform(
        params: AutomationListParams,
    ): Flow<Int?> =
        automationRepository.observeAutomations(params).flowOn(Dispatchers.IO)
}
