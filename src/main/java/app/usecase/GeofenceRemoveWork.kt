/*
 * Implements the fetch step of a SyncInvoker for automation parameters. It queries the automation
 * repository on the IO dispatcher and forwards the returned list of strings, with a fixed remove
 * action, to the geofence registration worker. Both steps run in the same IO block, so the
 * hand-off happens only after the query returns.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.AutomationRepository
import app.filters.AutomationListParams
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker
import kotlinx.coroutines.withContext

/**
 * Loads the automations matching [AutomationListParams] and asks the geofence worker to remove their geofences.
 */
class GeofenceRemoveWork(
    private val applicationContext: Context,
    private val automationRepository: AutomationRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<AutomationListParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: AutomationListParams) {
        syncAutomations(params)
    }

    protected suspend fun syncAutomations(params: AutomationListParams) {
        withContext(dispatchers.io) {
            val result = automationRepository.listAutomations(params)
            removeGeofences(result)
        }
    }
    // endregion

    // region[PrivateMethods]
    private fun removeGeofences(list: List<String>) {
        // The whole list goes to sendAction in one call, with no check for an empty result.
        GeofenceRegistrationWorker.sendAction(applicationContext, list, "com.quadedor.apps.timesheet.ACTION_GEOFENCE_REMOVE")
    }
    // endregion
}
