/*
 * Stores the timer's current state in user preferences on the IO dispatcher, in a single edit. It
 * writes running and paused flags derived from the status, the active task and break IDs, and the
 * last sync timestamp. It also writes the default project when one is supplied.
 */
package app.usecase

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.withContext

class SaveTimerStateAction(
    private val userPreferences: UserPreferencesRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SuspendTask<SaveTimerStateAction.Params, Unit>() {

    data class Params(
        val status: TimerStatus,
        val projectId: String? = null,
        val taskId: String?,
        val pauseId: String?,
        val currentTimestamp: Long,
    )

    override suspend fun doWork(input: SaveTimerStateAction.Params) {
        saveTimerState(input)
    }

    private suspend fun saveTimerState(
        params: Params,
    ) = withContext(dispatchers.io) {
        userPreferences.preferences.edit { editor ->
            if (params.projectId != null) {
                editor[stringPreferencesKey("pref_project_default")] = params.projectId
            }
            // Running counts both Running and Paused. For example, Paused gives running true and
            // paused true, Running gives true and false, and any other status gives false for
            // both.
            editor[booleanPreferencesKey("pref_timer_running")] = params.status == TimerStatus.Running || params.status == TimerStatus.Paused
            editor[booleanPreferencesKey("pref_timer_paused")] = params.status == TimerStatus.Paused
            // Null task and break IDs are written as empty strings rather than removing their
            // keys.
            editor[stringPreferencesKey("pref_timer_task_id")] = params.taskId ?: ""
            editor[stringPreferencesKey("pref_timer_break_id")] = params.pauseId ?: ""
            editor[longPreferencesKey("pref_timer_last_sync")] = params.currentTimestamp
        }
    }
}
