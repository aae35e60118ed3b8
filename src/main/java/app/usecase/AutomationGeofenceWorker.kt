/*
 * Saves an automation through the repository on the IO dispatcher and, only when its typeId is the
 * geofence type, then asks the geofence registration worker to register it. Both steps run inside
 * one withContext block, in order, so registration is requested only after the insert call has
 * returned without throwing; an exception from the insert skips the enqueue and propagates out of
 * fetch.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.AutomationRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker
import kotlinx.coroutines.withContext

class AutomationGeofenceWorker(
    private val applicationContext: Context,
    private val automationRepository: AutomationRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<AutomationGeofenceWorker.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            automationRepository.insertAutomation(
                params.automation,
                params.activatedTeams
            )

            // If this is a geofence automation, enqueue registration worker
            if (params.automation.typeId == Automation.TYPE_GEOFENCE) {
                enqueueGeofenceRegistration(params.automation.id)
            }
        }
    }

    /**
     * The registration worker gets a one-element list holding just this automation's id and a
     * fixed register action string, so each save schedules registration for that single automation
     * rather than for all stored ones.
     */
    private fun enqueueGeofenceRegistration(automationId: String) {
        GeofenceRegistrationWorker.enqueue(
            applicationContext,
            list = listOf(automationId),
            action = "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REGISTER"
        )
    }

    data class Params(
        val automation: Automation,
        val activatedTeams: Boolean?,
    )
}
