/*
 * Wraps the automation repository so callers can observe an automation result, possibly null, for
 * the given parameters.
 */
package app.usecase2

import app.model2.AutomationResult
import app.data.repository.AutomationRepository
import app.filters.AutomationParams
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class AutomationUseCase(
    private val automationRepository: AutomationRepository,
) : FlowUseCase<AutomationParams, AutomationResult?>() {
    /**
     * Params are forwarded untouched, and flowOn runs the repository flow on Dispatchers.IO.
     */
    override fun buildFlow(params: AutomationParams): Flow<AutomationResult?> =
        automationRepository.observeAutomation(params).flowOn(Dispatchers.IO)
}
