/*
 * Copies the caller's timer state onto the signed-in user's stored timer. saveState runs on the IO
 * dispatcher and looks up the profile, then its user's timer. It only logs and returns when there
 * is no profile or timer, or when inSync is false. Otherwise it saves a copy with the new status
 * text, ids and timestamp, and dirty set to true.
 */
package app.usecase

import app.auth2.AuthRepository
import app.core.AppCoroutineDispatchers
import app.data.repository.TimerRepositoryImpl
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.withContext
import logging.Logger
import kotlin.coroutines.cancellation.CancellationException

class SaveTimerState(
    private val accountService: AuthRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val dispatchers: AppCoroutineDispatchers
) : SuspendTask<SaveTimerState.Params, Unit>() {

    private fun statusToString(status: TimerStatus): String {
        // With no else branch, adding a TimerStatus value stops this from compiling until a string
        // is chosen for it.
        return when (status) {
            TimerStatus.Running -> "running"
            TimerStatus.Paused -> "paused"
            TimerStatus.Stopped -> "stopped"
        }
    }

    override suspend fun doWork(params: Params) {
        saveState(params)
    }

    protected suspend fun saveState(params: Params) = withContext(dispatchers.io) {
        try {
            val profile = accountService.getProfileIfSignedIn()

            if (profile == null) {
                Logger.info("No Profile found")
                return@withContext
            }
            Logger.info("SaveLocalTimerState started")
            Logger.info("Loaded Profile: " + profile.email)

            val user = profile.user!!
            var timer = timerRepository.getTimerForUser(user)
            if (timer == null || !params.inSync) {
                Logger.info("Timer null or not in Sync")
                return@withContext
            }
            val updatedTimer = timer.copy(
                status = statusToString(params.status),
                taskId = params.taskId,
                pauseId = params.pauseId,
                lastUpdate = params.lastUpdate,
                dirty = true
            )
            timerRepository.saveTimer(updatedTimer)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error(e, "Error")
        }
    }

    data class Params(
        val status: TimerStatus,
        val taskId: String?,
        val pauseId: String?,
        val lastUpdate: Long,
        val inSync: Boolean
    )
}
