/*
 * Updates an existing pause through the repository on the IO dispatcher. Params bundles the pause
 * with a nullable user id and nullable teams flag, which are forwarded to the repository in that
 * order without checks or defaults; fetch returns Unit and lets repository exceptions propagate.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.PauseRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Pause
import kotlinx.coroutines.withContext

class PauseUserWorker(
    private val applicationContext: Context,
    private val pauseRepository: PauseRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<PauseUserWorker.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            pauseRepository.updatePause(
                params.pause,
                params.userId,
                params.activatedTeams
            )
        }
    }

    data class Params(
        val pause: Pause,
        val userId: String?,
        val activatedTeams: Boolean?,
    )
}
