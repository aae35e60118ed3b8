/*
 * Persists a changed automation through the repository on the IO dispatcher and, only when its
 * type is the geofence type, enqueues a background worker to register its geofence. fetch is the
 * entry point. The update runs before the enqueue, so if the update throws, no registration is
 * scheduled.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.AutomationRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker
import kotlinx.coroutines.withContext

/**
 * Updates an automation and registers its geofence when it is a geofence automation.
 */
class AutomationGeofenceAction(
    private val applicationContext: Context,
    private val automationRepository: AutomationRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<AutomationGeofenceAction.Params, Unit>(applicationContext) {

    data class Params(
        val automation: Automation,
        val userId: String?,
        val activatedTeams: Boolean?,
    )

    override suspend fun fetch(params: Params) {
        registerAutomation(params)
    }

    private suspend fun registerAutomation(
        params: Params
    ) = withContext(dispatchers.io) {
        automationRepository.updateAutomation(params.automation, params.userId, params.activatedTeams)
        if (params.automation.typeId == Automation.TYPE_GEOFENCE) {
            registerGeofence(params.automation.id)
        }
    }

    /**
     * Enqueues background registration of the geofence of the given automation.
     *
     * @param id The geofence automation ID.
     */
    private fun registerGeofence(
        id: String,
    ) {
        // Passes a one-element list together with the register action string, so each call
        // schedules registration for this automation alone.
        GeofenceRegistrationWorker.enqueue(
            applicationContext,
            listOf(id),
            "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REGISTER",
        )
    }

}
