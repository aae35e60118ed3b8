/*
 * Reconciles the signed-in user's locally stored timer with the server timer and reports whether
 * the sync succeeded. produce delegates to saveServerTimer, which loads the profile, the server
 * timer DTO and the local timer. It then takes one of three paths: it flags a task mismatch, or it
 * stops and resets a timer whose task or pause no longer resolves, or it records the synced flag
 * and replays the local state through SaveTimerStateAction. The lookup helpers treat null or empty
 * ids as valid, so only ids that are present are queried.
 */
package app.usecase

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.auth2.AuthRepository
import app.core.AppCoroutineDispatchers
import app.data.repository.PauseRepository
import app.data.repository.TaskRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.PauseParams
import app.filters.TaskParams
import app.filters.TimerParams
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendProducer
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.service.timer.receiver.NotificationBroadcastReceiver
import logging.Logger
import kotlin.coroutines.cancellation.CancellationException

class TimerSyncUseCase(
    private val context: Context,
    private val userPreferences: UserPreferencesRepository,
    private val accountService: AuthRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val taskRepository: TaskRepository,
    private val pauseRepository: PauseRepository,
    private val saveTimer: SaveTimerStateAction,
    private val resetTimer: ResetTimer,
    private val dispatchers: AppCoroutineDispatchers
) : SuspendProducer<TimerSyncUseCase.Params, Boolean>() {

    data class Params(val update: Boolean)

    /**
     * Returns false when the local and server task ids conflict or the sync throws; every other
     * path returns true.
     */
    override suspend fun produce(params: Params): Boolean {
      return saveServerTimer(params)
    }

    /**
     * Maps the stored status string to TimerStatus by exact, case-sensitive match; null or any
     * other value, such as "stopped" or "RUNNING", becomes Stopped.
     */
    private fun parseTimerStatus(status: String?): TimerStatus {
        return when (status) {
            "running" -> TimerStatus.Running
            "paused" -> TimerStatus.Paused
            else -> TimerStatus.Stopped
        }
    }

    /**
     * A timer is invalid when a task or pause id is set but no matching record is found for the
     * user and their activated teams; the task check runs first and short-circuits.
     */
    private suspend fun isTimerInvalid(
        taskId: String?,
        pauseId: String?,
        profile: Profile
    ): Boolean {
        if (!taskExists(taskId, profile)) return true
        if (!pauseExists(pauseId, profile)) return true
        return false
    }

    private fun taskIdsDiffer(taskId: String?, otherTaskId: String?): Boolean {
        // Only two non-empty ids can differ: ("a", null) gives false, while ("a", "b") gives true.
        if (taskId.isNullOrEmpty() || otherTaskId.isNullOrEmpty()) return false
        return taskId != otherTaskId
    }

    private suspend fun pauseExists(pauseId: String?, profile: Profile): Boolean {
        // With no pause id there is nothing to verify, so the check passes without a query.
        if (pauseId.isNullOrEmpty()) return true


        val task = pauseRepository.findPause(
            PauseParams(
                pauseId = pauseId,
                userId = profile.user,
                activatedTeams = profile.activatedTeams
            )
        )
        return task != null
    }

    private suspend fun taskExists(taskId: String?, profile: Profile): Boolean {
        // As with pauses, a null or empty task id counts as existing and skips the repository
        // query.
        if (taskId.isNullOrEmpty()) return true


        val task = taskRepository.findTasksOnce(
            TaskParams(
                taskId = taskId,
                userId = profile.user,
                activatedTeams = profile.activatedTeams
            )
        )
        return task != null
    }

    protected suspend fun saveServerTimer(params: Params): Boolean {
      val log = Logger.instance
      try {
        val profile: Profile? = accountService.getProfileIfSignedIn()

        if (profile == null) {
            log.info("No User Timer")
            return true
        }

        log.info("SaveServerTimerState started")
        log.info("Loaded Profile: ${profile.email}")

        // A profile without a user id throws here; the exception is caught below and the sync
        // returns false.
        val userId = profile.user!!
        val buildTeamIds = profile.activatedTeams

        // The server timer is read before the local one, and its result is dereferenced directly
        // later.
        val timerServerOnly = timerRepository.loadTimerDto(
            params = TimerParams(
                userId = userId,
                activatedTeams = buildTeamIds
            )
        )




        log.info("Check Timer State")
        val timerLocalOnly = timerRepository.getTimerForUser(userId)

        // Without a local timer there is nothing to reconcile, so this counts as success.
        if (timerLocalOnly == null) {
            log.info("No Timer found")
            return true
        }

        log.info("Check Server Timer Diff State")

        val taskId = timerServerOnly.taskWrapper?.task?.id

        if (taskIdsDiffer(taskId, timerLocalOnly.taskId)) {
            log.info("Timer out of sync")
            // On a task mismatch the synced flag is stored as false, and false is returned without
            // changing the local timer.
            userPreferences.savePreference(booleanPreferencesKey("pref_timer_synced"), false)
            return false
        }

        if (isTimerInvalid(timerLocalOnly.taskId, timerLocalOnly.pauseId, profile)) {
            log.info("Timer is broken")


            // One timestamp is shared by the stopped timer and the reset, so both record the same
            // moment.
            val updatedAt = System.currentTimeMillis()

            // The broken timer is stopped, cleared of its task and pause ids, and marked dirty. It
            // is saved before ResetTimer runs.
            val stoppedTimer = timerLocalOnly.copy(
                status = "stopped",
                taskId = null,
                pauseId = null,
                lastUpdate = updatedAt,
                dirty = true
            )
            timerRepository.saveTimer(stoppedTimer)
            resetTimer.execute(ResetTimer.Params(currentTimestamp = updatedAt))

            return true
        }


        // Reached only when the ids agree or one side is empty, and every referenced record
        // exists.
        userPreferences.savePreference(booleanPreferencesKey("pref_timer_synced"), true)


        // The local timer is authoritative here: its status, ids and last update are replayed as
        // the current timer state.
        val state = SaveTimerStateAction.Params(
            status = parseTimerStatus(timerLocalOnly.status),
            taskId = timerLocalOnly.taskId,
            pauseId = timerLocalOnly.pauseId,
            currentTimestamp = timerLocalOnly.lastUpdate
        )
        saveTimer.execute(state)


        // A refresh is sent only when update is requested and the timestamps differ; for example,
        // 1000 vs 900 notifies but 1000 vs 1000 does not.
        if (params.update &&
            timerLocalOnly.lastUpdate != timerServerOnly.lastSync
        ) {
            NotificationBroadcastReceiver.notifyUpdate(context)
        }
      } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch, so a cancelled coroutine is not
        // reported as a failed sync.
        throw e
      } catch (e: Exception) {
        log.error("Error", e)
        return false
      }
        return true
    }


}
