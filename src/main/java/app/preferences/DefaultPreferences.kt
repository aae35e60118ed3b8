/*
 * Builds the app's first-run settings by writing a fixed default for each listed key into a
 * DataStore MutablePreferences. The single method overwrites every key it names, whatever value is
 * already there. It leaves keys it does not name untouched and returns the same instance it was
 * given. Most defaults are literals, but a few are not. The notification sound comes from the
 * system, some ints come from helper parsers, and the custom period strings and the call start
 * time are read from the clock at call time.
 */
package app.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import timber.log.Timber
import app.core.DateTimeHelper
import app.core.ValueUtils
import android.media.RingtoneManager

object DefaultPreferences {
    /**
     * The argument is changed in place and also returned. Calling this on data that already holds
     * user choices resets each named key to its default, so it suits only first-time setup, which
     * is how InitializationMigration uses it when no default Preferences are supplied.
     */
    fun setDefaultPreferences(currentDataMutable: MutablePreferences): MutablePreferences {
        Timber.d("Set Default Preferences")
        // pref_initialized is the flag InitializationMigration.needsInitialization checks, so once
        // these values are saved that migration does not run again.
        currentDataMutable.set(booleanPreferencesKey("pref_migrated"), false)
        currentDataMutable.set(booleanPreferencesKey("pref_initialized"), true)
        currentDataMutable.set(intPreferencesKey("version_dialog"), 0)
        currentDataMutable.set(stringPreferencesKey("referrer"), "")
        // Timer state starts not running, not paused and synced, with the last sync time at 0L, so
        // any sync time recorded later is greater than this default.
        currentDataMutable.set(booleanPreferencesKey("pref_timer_running"), false)
        currentDataMutable.set(
            stringPreferencesKey("pref_timer_task_id"),
            ""
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_timer_supplicant"),
            ""
        )
        currentDataMutable.set(booleanPreferencesKey("pref_timer_synced"), true)
        currentDataMutable.set(
            longPreferencesKey("pref_timer_last_sync"),
            0L
        )
        // The rounding values pass string literals through ValueUtils.parseIntSafe instead of
        // using int literals. The Int that helper returns is what gets stored, so editing a
        // literal here changes the stored number only as that helper parses it.
        currentDataMutable.set(
            intPreferencesKey("pref_timer_rounding"),
            ValueUtils.parseIntSafe("1")
        )
        currentDataMutable.set(
            intPreferencesKey("pref_timer_rounding_type"),
            ValueUtils.parseIntSafe("0")
        )
        // Durations are kept as strings under stringPreferencesKey, while rounding settings are
        // ints. DataStore keys match by name, so code reading a key must use the same key type
        // used here, or the stored value will not cast.
        currentDataMutable.set(
            stringPreferencesKey("pref_timer_default_duration"),
            "60"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_timer_edit"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_timer_speech"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_timer_paused"),
            false
        )
        // The break settings repeat the work-timer block above under their own keys. The only
        // difference in value is the default duration of "10" instead of "60".
        currentDataMutable.set(
            stringPreferencesKey("pref_timer_break_id"),
            ""
        )
        currentDataMutable.set(
            intPreferencesKey("pref_timer_break_rounding"),
            ValueUtils.parseIntSafe("1")
        )
        currentDataMutable.set(
            intPreferencesKey("pref_timer_break_rounding_type"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_timer_break_default_duration"),
            "10"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_timer_break_edit"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_timer_break_auto"),
            false
        )
        // The auto time is stored as an Int while the auto duration is stored as a String,
        // although both start from "30"; readers must use the matching key types.
        currentDataMutable.set(
            intPreferencesKey("pref_timer_break_auto_time"),
            ValueUtils.parseIntSafe("30")
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_timer_break_auto_duration"),
            "30"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_service_automation"),
            true
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_notification_alarm"),
            "60"
        )
        // Stores the string form of the Uri returned by RingtoneManager.getDefaultUri for
        // notifications. That Uri refers to whichever sound the device has set as its default, not
        // to one fixed sound file.
        currentDataMutable.set(
            stringPreferencesKey("pref_notification_sound"),
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_notification_vibrate"),
            true
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_project_filter_status"),
            "active"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_project_filter_sort"),
            "alpha"
        )
        // Like the other int settings given as strings, the theme value is whatever parseIntSafe
        // returns for its literal.
        currentDataMutable.set(intPreferencesKey("pref_general_theme"), ValueUtils.parseIntSafe("3"))
        currentDataMutable.set(
            stringPreferencesKey("pref_general_language"),
            "default"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_general_location"),
            true
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_general_currency"),
            "$"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_general_distance"),
            "mi"
        )
        // Week start goes through DateTimeHelper.parseWeekStart instead of parseIntSafe, so the
        // stored Int is whatever that helper maps "1" to.
        currentDataMutable.set(
            intPreferencesKey("pref_general_weekstart"),
            DateTimeHelper.parseWeekStart("1")
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_appearance_duration_rel"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_autocomplete_task_description"),
            true
        )
        currentDataMutable.set(
            intPreferencesKey("pref_appearance_default_project_tab"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.set(
            intPreferencesKey("pref_appearance_default_task_tab"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.set(
            intPreferencesKey("pref_appearance_default_todo_tab"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_task_period"),
            "0"
        )
        // Each of the three custom period strings reads System.currentTimeMillis separately. Each
        // is formatted with a pattern holding a quoted literal T and a zone offset, so together
        // they record the moment of initialization. Because the clock is read three times, the
        // three strings are not guaranteed to be identical.
        currentDataMutable.set(
            stringPreferencesKey("pref_task_period_custom_date"),
            DateTimeHelper.formatToMinute(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ssZZ")
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_task_period_custom_start"), DateTimeHelper.formatToMinute(
                System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ssZZ"
            )
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_task_period_custom_end"), DateTimeHelper.formatToMinute(
                System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ssZZ"
            )
        )
        // An empty string set is stored, so the key is present with a Set value and reading it
        // yields an empty set, not null.
        currentDataMutable.set(
            stringSetPreferencesKey("pref_task_filter_project_ids"),
            emptySet()
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_task_filter_status"),
            "all"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_task_filter_type"),
            "all"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_call_service"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_call_started"),
            false
        )
        // Unlike the timer's last-sync default of 0L, this is seeded with the current epoch
        // milliseconds, so this default differs from one initialization to the next.
        currentDataMutable.set(
            longPreferencesKey("pref_call_last_start"),
            System.currentTimeMillis()
        )
        // Automatic backup starts off. The three backup folder keys share one path, and of the
        // three activate flags only pref_backup_activate_sd defaults to true.
        currentDataMutable.set(booleanPreferencesKey("pref_backup_auto"), false)
        currentDataMutable.set(
            stringPreferencesKey("pref_backup_folder_db"),
            "/Timesheet/Backup/"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_backup_folder_sd"),
            "/Timesheet/Backup/"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_backup_folder_gd"),
            "/Timesheet/Backup/"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_backup_notification"),
            true
        )
        // The schedule day is stored as an Int and the schedule time as an hours:minutes String,
        // so readers need intPreferencesKey and stringPreferencesKey respectively.
        currentDataMutable.set(
            intPreferencesKey("pref_backup_schedule_day"),
            0
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_backup_schedule_time"),
            "00:00"
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_backup_activate_sd"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_backup_activate_db"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_backup_activate_gd"),
            false
        )
        // The export separator and the date, time and duration formats are stored as plain pattern
        // text. They take effect only where export code reads and applies them.
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_split"),
            false
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_separator"),
            ","
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_format_date"),
            "M/d/yy"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_format_time"),
            "h:mm a"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_format_duration"),
            "hh:mm:ss"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_path_sd"),
            ""
        )
        // The base export file name is "timesheet", and the name option is the Int 0.
        currentDataMutable.set(
            stringPreferencesKey("pref_export_file_name"),
            "timesheet"
        )
        currentDataMutable.set(
            intPreferencesKey("pref_export_file_name_option"),
            0
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_date_time"),
            false
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_firebase_account_device_id"),
            ""
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_sync_wifi_only"),
            false
        )
        // These field flags decide which columns an export includes. By default only number is off
        // among the basic columns, and on are date, start time, end time, duration, relative
        // duration, task description, project name and sum. Every other field flag in this block
        // defaults to false.
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_number"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_date"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_start_time"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_end_time"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_duration"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_duration_rel"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_salary"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_salary_rel"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_task_description"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_location"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_feeling"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_billable"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_billed"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_paid"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_type"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_mileage_origin"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_mileage_destination"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_mileage_distance"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_call"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_project_name"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_project_employer"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_project_description"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_project_salary"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_breaks"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_expenses"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_expenses_desc"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_notes"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_images"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_tags"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_rate_title"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_rate_factor"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_rate_extra"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_rate_enabled"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_sum"),
            true
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_task_id"),
            false
        )
        currentDataMutable.set(
            booleanPreferencesKey("pref_export_field_project_id"),
            false
        )
        // The export form starts with no preselected project ids, period "0", file type "xls", and
        // "all" for task type and filter, the same "all" used by the task filter defaults above.
        currentDataMutable.set(
            stringSetPreferencesKey("pref_export_form_project_ids"),
            emptySet()
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_form_period"),
            "0"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_form_file_type"),
            "xls"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_form_task_type"),
            "all"
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_export_form_filter"),
            "all"
        )
        // The team, project and access token keys are seeded with empty strings, so each key is
        // present with a String value.
        currentDataMutable.set(
            stringPreferencesKey("pref_team_default"),
            ""
        )
        currentDataMutable.set(
            stringPreferencesKey("pref_project_default"),
            ""
        )
        currentDataMutable.set(
            stringPreferencesKey("dropbox_access_token"),
            ""
        )
        // Returns the same object it received, now holding every default. InitializationMigration
        // assigns it back and then sets pref_initialized again before converting it.
        return currentDataMutable
    }
}
