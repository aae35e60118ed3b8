/*
 * Stops the timer everywhere it shows. One DataStore edit marks the timer as neither running nor
 * paused, blanks the task and break ids and stores the caller's timestamp as the last sync time.
 * Then four alarms and the timer notifications are cancelled and the DalleLia widgets are redrawn,
 * all on the IO dispatcher.
 */
package app.usecase

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.updateAll
import app.core.AlarmScheduler
import app.core.AppCoroutineDispatchers
import app.prefs.UserPreferencesRepository
import app.sync2.SuspendTask
import com.quadedor.apps.timesheet.service.timer.receiver.NotificationBroadcastReceiver
import kotlinx.coroutines.withContext
import widget.DalleLia

class ResetTimer(
    applicationContext: Context,
    userPreferences: UserPreferencesRepository,
    dispatchers: AppCoroutineDispatchers
) : SuspendTask<ResetTimer.Params, Unit>() {
    private val context = applicationContext
    private val preferences = userPreferences
    private val dispatchers = dispatchers

    override suspend fun doWork(params: Params) {
        reset(params)
    }

    private suspend fun reset(params: Params) = withContext(dispatchers.io) {
        val dataStore = preferences.preferences
        // edit applies all five writes as one atomic update, so no reader sees a half-reset timer;
        // if it throws, none of the cancellations below run.
        dataStore.edit { settings ->
            settings[booleanPreferencesKey("pref_timer_running")] = false
            settings[booleanPreferencesKey("pref_timer_paused")] = false
            settings[stringPreferencesKey("pref_timer_task_id")] = ""
            settings[stringPreferencesKey("pref_timer_break_id")] = ""
            settings[longPreferencesKey("pref_timer_last_sync")] = params.currentTimestamp
        }
        AlarmScheduler.cancelNotificationAlarm(context)
        AlarmScheduler.cancelPauseAlarm(context)
        AlarmScheduler.cancelSecondaryPauseAlarm(context)
        AlarmScheduler.cancelWifiStatusAlarm(context)
        NotificationBroadcastReceiver.cancelNotifications(context)
        // This runs only after the edit has completed, so the widgets redraw once the stored state
        // is already cleared.
        DalleLia().updateAll(context)
    }

    data class Params(val currentTimestamp: Long)
}
