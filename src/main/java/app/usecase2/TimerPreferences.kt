/*
 * Converts a DataStore Preferences snapshot into TimerSettings. It reads each field under its own
 * typed key and uses a per-field fallback when the key is absent. The keys are built anew on each
 * call, and the object keeps no state of its own.
 */
package app.usecase2

import android.media.RingtoneManager
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.ValueUtils
import com.quadedor.apps.timesheet.data.dtos.settings.TimerSettings

/** Maps a nullable Preferences snapshot into a TimerSettings instance; a missing
 * snapshot yields the TimerSettings defaults. */
object TimerPreferences {

    /**
     * The fallbacks inside the constructor call below apply only to keys missing from a present
     * snapshot, not to a null one.
     */
    fun toTimerSettings(prefs: Preferences?): TimerSettings {
        if (prefs == null) {
            return TimerSettings()
        }

        // Most booleans fall back to false, but autofill, taskEdit, pauseEdit, location,
        // shouldVibrate and inSync fall back to true. pauseAutoDuration and alarmMinutes are
        // stored as strings, so a missing key yields "5" or "60" and then 5 or 60 after
        // ValueUtils.parseIntOrZero. The ringtone default URI is looked up only when the sound key
        // is absent, because the elvis right side is evaluated lazily.
        return TimerSettings(
            timerRunning = prefs[booleanPreferencesKey("pref_timer_running")] ?: false,
            runningTaskId = prefs[stringPreferencesKey("pref_timer_task_id")] ?: "",
            pauseRunning = prefs[booleanPreferencesKey("pref_timer_paused")] ?: false,
            runningPauseId = prefs[stringPreferencesKey("pref_timer_break_id")] ?: "",
            defaultProject = prefs[stringPreferencesKey("pref_project_default")] ?: "",
            autoFillDefaultProject = prefs[booleanPreferencesKey("pref_appearance_autofill_project_selection")] ?: true,
            taskEdit = prefs[booleanPreferencesKey("pref_timer_edit")] ?: true,
            pauseEdit = prefs[booleanPreferencesKey("pref_timer_break_edit")] ?: true,
            showRelative = prefs[booleanPreferencesKey("pref_appearance_duration_rel")] ?: false,
            speech = prefs[booleanPreferencesKey("pref_timer_speech")] ?: false,
            location = prefs[booleanPreferencesKey("pref_general_location")] ?: true,
            wifiSupplicant = prefs[stringPreferencesKey("pref_timer_supplicant")] ?: "",
            taskRounding = prefs[intPreferencesKey("pref_timer_rounding")] ?: 1,
            taskRoundingType = prefs[intPreferencesKey("pref_timer_rounding_type")] ?: 0,
            pauseRounding = prefs[intPreferencesKey("pref_timer_break_rounding")] ?: 1,
            pauseRoundingType = prefs[intPreferencesKey("pref_timer_break_rounding_type")] ?: 0,
            pauseAutoActivated = prefs[booleanPreferencesKey("pref_timer_break_auto")] ?: false,
            pauseAutoTime = prefs[intPreferencesKey("pref_timer_break_auto_time")] ?: 30,
            pauseAutoDuration = ValueUtils.parseIntOrZero(prefs[stringPreferencesKey("pref_timer_break_auto_duration")] ?: "5"),
            alarmMinutes = ValueUtils.parseIntOrZero(prefs[stringPreferencesKey("pref_notification_alarm")] ?: "60"),
            sound = prefs[stringPreferencesKey("pref_notification_sound")]
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
            shouldVibrate = prefs[booleanPreferencesKey("pref_notification_vibrate")] ?: true,
            inSync = prefs[booleanPreferencesKey("pref_timer_synced")] ?: true,
            lastSync = prefs[longPreferencesKey("pref_timer_last_sync")] ?: 0L,
        )
    }
}
