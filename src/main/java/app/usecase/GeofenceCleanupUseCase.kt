/*
 * Removes one automation and its geofence as a SyncInvoker task. fetch passes the AutomationParams
 * to removeAutomationGeofence, which works on the io dispatcher. It first deletes the automation
 * from the repository, then enqueues GeofenceRegistrationWorker with a remove action for the same
 * id.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.AutomationRepository
import app.filters.AutomationParams
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker
import kotlinx.coroutines.withContext

internal class GeofenceCleanupUseCase(
    private val applicationContext: Context,
    private val automationRepository: AutomationRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<AutomationParams, Unit>(applicationContext) {

    override suspend fun fetch(params: AutomationParams) = removeAutomationGeofence(params)

    private fun sendRemoveGeofenceAction(automationId: String) {
        GeofenceRegistrationWorker.enqueue(
            applicationContext,
            listOf(automationId),
            "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REMOVE",
        )
    }

    protected suspend fun removeAutomationGeofence(params: AutomationParams): Unit = withContext(dispatchers.io) {
        automationRepository.deleteAutomation(params.automationId)
        // Runs only after deleteAutomation returns, so if the delete throws, no geofence removal
        // work is enqueued.
        sendRemoveGeofenceAction(params.automationId)
    }
}
