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
     * A null snapshot returns TimerSettings() unchanged. A present snapshot still falls back key
     * by key, so a partly written store maps cleanly.
     */
    fun toTimerSettings(prefs: Preferences?): TimerSettings {
        if (prefs == null) {
            return TimerSettings()
        }

        // These key names must match the ones the settings are written under. A renamed key reads
        // as absent and silently yields the default here.
        return TimerSettings(
            isTimerRunning = prefs[booleanPreferencesKey("pref_timer_running")] ?: false,
            timerTaskId = prefs[stringPreferencesKey("pref_timer_task_id")] ?: "",
            isTimerPaused = prefs[booleanPreferencesKey("pref_timer_paused")] ?: false,
            timerBreakId = prefs[stringPreferencesKey("pref_timer_break_id")] ?: "",
            projectDefault = prefs[stringPreferencesKey("pref_project_default")] ?: "",
            autofillProjectSelection = prefs[booleanPreferencesKey("pref_appearance_autofill_project_selection")] ?: true,
            isTimerEdit = prefs[booleanPreferencesKey("pref_timer_edit")] ?: true,
            isBreakEdit = prefs[booleanPreferencesKey("pref_timer_break_edit")] ?: true,
            isDurationRel = prefs[booleanPreferencesKey("pref_appearance_duration_rel")] ?: false,
            isSpeech = prefs[booleanPreferencesKey("pref_timer_speech")] ?: false,
            useLocation = prefs[booleanPreferencesKey("pref_general_location")] ?: true,
            supplicant = prefs[stringPreferencesKey("pref_timer_supplicant")] ?: "",
            timerRounding = prefs[intPreferencesKey("pref_timer_rounding")] ?: 1,
            timerRoundingType = prefs[intPreferencesKey("pref_timer_rounding_type")] ?: 0,
            timerBreakRounding = prefs[intPreferencesKey("pref_timer_break_rounding")] ?: 1,
            timerBreakRoundingType = prefs[intPreferencesKey("pref_timer_break_rounding_type")] ?: 0,
            isTimerBreakAuto = prefs[booleanPreferencesKey("pref_timer_break_auto")] ?: false,
            timerBreakAutoTime = prefs[intPreferencesKey("pref_timer_break_auto_time")] ?: 30,
            timerBreakAutoDuration = ValueUtils.parseIntOrZero(prefs[stringPreferencesKey("pref_timer_break_auto_duration")] ?: "5"),
            notificationAlarm = ValueUtils.parseIntOrZero(prefs[stringPreferencesKey("pref_notification_alarm")] ?: "60"),
            notificationSound = prefs[stringPreferencesKey("pref_notification_sound")]
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
            notificationVibrate = prefs[booleanPreferencesKey("pref_notification_vibrate")] ?: true,
            syncAutomations = prefs[booleanPreferencesKey("pref_timer_synced")] ?: true,
            lastSyncAutomations = prefs[longPreferencesKey("pref_timer_last_sync")] ?: 0L,
        )
    }
}
