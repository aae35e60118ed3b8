/*
 * Moves settings from an old SharedPreferences file into an AndroidX DataStore of Preferences, one
 * time per store. createPreferencesStore builds a SharedPreferencesMigration that takes its file
 * name from preferencesFileName and its body from createMigration. DataStore first calls the
 * shouldRunMigration check with the current stored preferences. If that returns true, it calls the
 * migrate lambda with a read-only view of the old file and the current preferences. The lambda
 * copies each old value under a typed key, turning old integer codes into strings and old numeric
 * strings into integers, and sets pref_migrated so the check returns false afterward.
 */
package app.preferences

import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import logging.Logger
import app.core.DateTimeHelper
import app.core.ValueUtils

import android.content.Context
import android.media.RingtoneManager

/**
 * Holds no state and every call builds fresh objects, so the only memory between runs is the
 * pref_migrated flag kept in the DataStore itself.
 */
object PreferenceMigration {

    // Public APIs
    fun createPreferencesStore(context: Context, username: String?): SharedPreferencesMigration<Preferences> {
        // DataStore calls shouldRunMigration with its current preferences before migrate. Only
        // when that returns true does it read the old file named by preferencesFileName and pass a
        // view of it to migrate. The username decides which old file is read, so a different value
        // reads a different file, or one that doesn't exist.
        return SharedPreferencesMigration(
            context = context,
            sharedPreferencesName = preferencesFileName(context, username),
            shouldRunMigration = {

                // migrate only as long as the old preferences have not been migrated yet
                val value = it[booleanPreferencesKey("pref_migrated")] != true
                Logger.log("Run oldPreferenceMigration: $value")
                value
            },
            migrate = createMigration()
        )
    }

    // Preferences Factory
    private fun createMigration(): suspend (SharedPreferencesView, Preferences) -> Preferences {
        // Runs as a suspend lambda inside DataStore's migration step. The Preferences it returns
        // replace the store's contents, which is why it starts from currentPreferences rather than
        // from an empty set.
        return { sharedPreferences, currentPreferences ->
            Logger.log("Run SharedPreference Migration")

            // A mutable copy of the current DataStore values keeps any keys the old file doesn't
            // touch. Each assignment below overwrites the key it names, so a value already in
            // DataStore gives way to the one read from the old file.
            val mutablePrefs = currentPreferences.toMutablePreferences()

            // version_dialog serves as the sign that the old file holds real settings. When it is
            // missing or not positive, getInt yields 0 and the whole copy is skipped; on a fresh
            // install, for example, only the two flags at the end are written. Each read below
            // falls back to its given default when the old key is absent.
            if (sharedPreferences.getInt("version_dialog", 0) > 0) {
                // version_dialog is carried over under the same key name as an Int.
                mutablePrefs[intPreferencesKey("version_dialog")] =
                    sharedPreferences.getInt("version_dialog", 250122)
                // The referrer is copied as text. A missing or null value becomes an empty string,
                // so the key is always set.
                mutablePrefs[stringPreferencesKey("referrer")] =
                    sharedPreferences.getString("referrer", "") ?: ""
                mutablePrefs[booleanPreferencesKey("pref_timer_running")] =
                    sharedPreferences.getBoolean("pref_timer_running", false)
                // A missing task id is written as an empty string. The Elvis fallback also turns a
                // null read into an empty string, so the key is set even then.
                mutablePrefs[stringPreferencesKey("pref_timer_task_id")] =
                    sharedPreferences.getString("pref_timer_task_id", "") ?: ""
                mutablePrefs[stringPreferencesKey("pref_timer_supplicant")] =
                    sharedPreferences.getString("pref_timer_supplicant", "") ?: ""
                // Among the timer flags, synced and edit default to on, while running, speech and
                // paused default to off.
                mutablePrefs[booleanPreferencesKey("pref_timer_synced")] =
                    sharedPreferences.getBoolean("pref_timer_synced", true)
                // A missing last-sync time becomes 0L, and the value stays a Long.
                mutablePrefs[longPreferencesKey("pref_timer_last_sync")] =
                    sharedPreferences.getLong("pref_timer_last_sync", 0L)
                // The old file holds rounding as a string and the new key is an Int, so the text
                // goes through ValueUtils.parseIntSafe. A missing entry is read as "1".
                mutablePrefs[intPreferencesKey("pref_timer_rounding")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_timer_rounding",
                            "1"
                        ) ?: "1"
                    )
                // Uses the same string-to-Int conversion as the rounding above, reading "0" when
                // the old entry is missing.
                mutablePrefs[intPreferencesKey("pref_timer_rounding_type")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_timer_rounding_type",
                            "0"
                        ) ?: "0"
                    )
                // Unlike rounding, the default duration keeps its string type in DataStore. A
                // missing entry becomes "60".
                mutablePrefs[stringPreferencesKey("pref_timer_default_duration")] =
                    sharedPreferences.getString(
                        "pref_timer_default_duration",
                        "60"
                    ) ?: "60"
                mutablePrefs[booleanPreferencesKey("pref_timer_edit")] =
                    sharedPreferences.getBoolean("pref_timer_edit", true)
                mutablePrefs[booleanPreferencesKey("pref_timer_speech")] =
                    sharedPreferences.getBoolean("pref_timer_speech", false)
                mutablePrefs[booleanPreferencesKey("pref_timer_paused")] =
                    sharedPreferences.getBoolean("pref_timer_paused", false)
                mutablePrefs[stringPreferencesKey("pref_timer_break_id")] =
                    sharedPreferences.getString("pref_timer_break_id", "") ?: ""
                // Break rounding follows timer rounding: stored as text, parsed to Int, and read
                // as "1" when missing.
                mutablePrefs[intPreferencesKey("pref_timer_break_rounding")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_timer_break_rounding",
                            "1"
                        ) ?: "1"
                    )
                mutablePrefs[intPreferencesKey("pref_timer_break_rounding_type")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_timer_break_rounding_type",
                            "0"
                        ) ?: "0"
                    )
                // The break default duration stays a string and falls back to "10", not to the
                // timer's "60".
                mutablePrefs[stringPreferencesKey("pref_timer_break_default_duration")] =
                    sharedPreferences.getString(
                        "pref_timer_break_default_duration",
                        "10"
                    ) ?: "10"
                mutablePrefs[booleanPreferencesKey("pref_timer_break_edit")] =
                    sharedPreferences.getBoolean("pref_timer_break_edit", true)
                mutablePrefs[booleanPreferencesKey("pref_timer_break_auto")] =
                    sharedPreferences.getBoolean("pref_timer_break_auto", false)
                // The auto-break time is converted to Int like the rounding values. When the old
                // key is missing, the text read is "30".
                mutablePrefs[intPreferencesKey("pref_timer_break_auto_time")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_timer_break_auto_time",
                            "30"
                        ) ?: "0"
                    )
                // The auto-break duration keeps its string type and becomes "30" when missing.
                mutablePrefs[stringPreferencesKey("pref_timer_break_auto_duration")] =
                    sharedPreferences.getString(
                        "pref_timer_break_auto_duration",
                        "30"
                    ) ?: "30"
                // Automation defaults to on when the old file never stored it.
                mutablePrefs[booleanPreferencesKey("pref_service_automation")] =
                    sharedPreferences.getBoolean("pref_service_automation", true)
                mutablePrefs[stringPreferencesKey("pref_notification_alarm")] =
                    sharedPreferences.getString(
                        "pref_notification_alarm",
                        "60"
                    ) ?: "60"
                // When no sound was stored, the fallback is the device's default notification
                // sound URI from RingtoneManager, saved as a string so the key stays plain text.
                // The same URI is computed again for the Elvis fallback on a null read.
                mutablePrefs[stringPreferencesKey("pref_notification_sound")] =
                    sharedPreferences.getString(
                        "pref_notification_sound",
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
                    )
                        ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
                // Vibration defaults to on when absent.
                mutablePrefs[booleanPreferencesKey("pref_notification_vibrate")] =
                    sharedPreferences.getBoolean("pref_notification_vibrate", true)
                // The old integer code becomes a status name. 0 or a missing key gives "active",
                // and any other number, such as 1 or 5, gives "archived".
                mutablePrefs[stringPreferencesKey("pref_project_filter_status")] =
                    if (sharedPreferences.getInt(
                            "pref_project_filter_status",
                            0
                        ) == 0
                    ) "active" else "archived"
                // Sort codes 0 to 3 map to names in that order. An unknown code such as 4 or -1
                // falls back to "alpha", the same result as code 0.
                mutablePrefs[stringPreferencesKey("pref_project_filter_sort")] =
                    when (sharedPreferences.getInt("pref_project_filter_sort", 0)) {
                        0 -> "alpha"
                        1 -> "client"
                        2 -> "total"
                        3 -> "usage"
                        else -> "alpha"
                    }
                // The theme is parsed from text to Int, reading "3" when missing.
                mutablePrefs[intPreferencesKey("pref_general_theme")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_general_theme",
                            "3"
                        ) ?: "3"
                    )
                // Language, currency and distance keep their stored text and fall back to
                // "default", "$" and "mi".
                mutablePrefs[stringPreferencesKey("pref_general_language")] =
                    sharedPreferences.getString("pref_general_language", "default") ?: "default"
                mutablePrefs[booleanPreferencesKey("pref_general_location")] =
                    sharedPreferences.getBoolean("pref_general_location", true)
                mutablePrefs[stringPreferencesKey("pref_general_currency")] =
                    sharedPreferences.getString("pref_general_currency", "$")
                        ?: "$"
                mutablePrefs[stringPreferencesKey("pref_general_distance")] =
                    sharedPreferences.getString("pref_general_distance", "mi")
                        ?: "mi"
                // The week start is stored as text in the old file. DateTimeHelper.parseWeekStart
                // turns it into the new Int key, using "1" as the text when the entry is missing.
                mutablePrefs[intPreferencesKey("pref_general_weekstart")] =
                    DateTimeHelper.parseWeekStart(
                        sharedPreferences.getString("pref_general_weekstart", "1")
                            ?: "1"
                    )
                // Relative duration display and task-description autocomplete both default to on
                // when absent.
                mutablePrefs[booleanPreferencesKey("pref_appearance_duration_rel")] =
                    sharedPreferences.getBoolean("pref_appearance_duration_rel", true)
                mutablePrefs[booleanPreferencesKey("pref_autocomplete_task_description")] =
                    sharedPreferences.getBoolean("pref_autocomplete_task_description", true)
                // The three default-tab keys use the same text-to-Int parse, reading "0" when
                // missing.
                mutablePrefs[intPreferencesKey("pref_appearance_default_project_tab")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_appearance_default_project_tab",
                            "0"
                        ) ?: "0"
                    )
                mutablePrefs[intPreferencesKey("pref_appearance_default_task_tab")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_appearance_default_task_tab",
                            "0"
                        ) ?: "0"
                    )
                mutablePrefs[intPreferencesKey("pref_appearance_default_todo_tab")] =
                    ValueUtils.parseIntSafe(
                        sharedPreferences.getString(
                            "pref_appearance_default_todo_tab",
                            "0"
                        ) ?: "0"
                    )
                // The period converts the other way, from Int to String. An old 2 is written as
                // "2", and a missing key as "0".
                mutablePrefs[stringPreferencesKey("pref_task_period")] =
                    sharedPreferences.getInt("pref_task_period", 0).toString()
                // The old key has no "custom" in its name. A missing date falls back to the clock
                // at migration time, so the written value depends on when the migration runs. The
                // millis are formatted by DateTimeHelper.formatToMinute with the given pattern.
                mutablePrefs[stringPreferencesKey("pref_task_period_custom_date")] =
                    DateTimeHelper.formatToMinute(
                        sharedPreferences.getLong("pref_task_period_date", System.currentTimeMillis()),
                        "yyyy-MM-dd'T'HH:mm:ssZZ"
                    )
                // Start and end follow the same rule as the date above, each with its own old key
                // and a current-time fallback.
                mutablePrefs[stringPreferencesKey("pref_task_period_custom_start")] =
                    DateTimeHelper.formatToMinute(
                        sharedPreferences.getLong(
                            "pref_task_period_start",
                            System.currentTimeMillis()
                        ), "yyyy-MM-dd'T'HH:mm:ssZZ"
                    )
                mutablePrefs[stringPreferencesKey("pref_task_period_custom_end")] =
                    DateTimeHelper.formatToMinute(
                        sharedPreferences.getLong("pref_task_period_end", System.currentTimeMillis()),
                        "yyyy-MM-dd'T'HH:mm:ssZZ"
                    )
                // A missing or null set becomes an empty set, so the key is present even when no
                // projects were selected.
                mutablePrefs[stringSetPreferencesKey("pref_task_filter_project_ids")] =
                    sharedPreferences.getStringSet(
                        "pref_task_filter_project_ids",
                        emptySet()
                    ) ?: emptySet()
                // The old key is pref_task_filter, without "_status". Codes 1 to 7 map to names;
                // 0, a missing key or any other number, such as 8, gives "all".
                mutablePrefs[stringPreferencesKey("pref_task_filter_status")] = when (sharedPreferences.getInt("pref_task_filter", 0)) {
                    1 -> "billable"
                    2 -> "notBillable"
                    3 -> "paid"
                    4 -> "unpaid"
                    5 -> "billed"
                    6 -> "notBilled"
                    7 -> "outstanding"
                    else -> "all"
                }
                // The type table gives "all" for both 0 and unknown codes: 2 gives "mileage", and
                // 9 gives "all".
                mutablePrefs[stringPreferencesKey("pref_task_filter_type")] =
                    when (sharedPreferences.getInt("pref_task_type", 0)) {
                        0 -> "all"
                        1 -> "task"
                        2 -> "mileage"
                        3 -> "call"
                        else -> "all"
                    }
                // The call service flag defaults to off when absent.
                mutablePrefs[booleanPreferencesKey("pref_call_service")] =
                    sharedPreferences.getBoolean("pref_call_service", false)
                // The old key read is pref_call_stated and the new key is pref_call_started, so
                // the value moves under the new spelling. Changing either string changes which
                // stored flag is carried over.
                mutablePrefs[booleanPreferencesKey("pref_call_started")] =
                    sharedPreferences.getBoolean("pref_call_stated", false)
                // A missing last start falls back to the current time at migration, not to 0.
                mutablePrefs[longPreferencesKey("pref_call_last_start")] =
                    sharedPreferences.getLong("pref_call_last_start", System.currentTimeMillis())
                mutablePrefs[booleanPreferencesKey("pref_backup_auto")] =
                    sharedPreferences.getBoolean("pref_backup_auto", false)
                // The three backup folders share the same default path when absent.
                mutablePrefs[stringPreferencesKey("pref_backup_folder_db")] =
                    sharedPreferences.getString("pref_backup_folder_db", "/Timesheet/Backup/") ?: "/Timesheet/Backup/"
                mutablePrefs[stringPreferencesKey("pref_backup_folder_sd")] =
                    sharedPreferences.getString("pref_backup_folder_sd", "/Timesheet/Backup/") ?: "/Timesheet/Backup/"
                mutablePrefs[stringPreferencesKey("pref_backup_folder_gd")] =
                    sharedPreferences.getString("pref_backup_folder_gd", "/Timesheet/Backup/") ?: "/Timesheet/Backup/"
                mutablePrefs[booleanPreferencesKey("pref_backup_notification")] =
                    sharedPreferences.getBoolean("pref_backup_notification", true)
                // The schedule day is already an Int in the old file and is copied unchanged.
                mutablePrefs[intPreferencesKey("pref_backup_schedule_day")] =
                    sharedPreferences.getInt("pref_backup_schedule_day", 0)
                // The schedule time stays text and becomes "00:00" when missing.
                mutablePrefs[stringPreferencesKey("pref_backup_schedule_time")] =
                    sharedPreferences.getString("pref_backup_schedule_time", "00:00") ?: "00:00"
                // Of the three backup targets, only sd defaults to on.
                mutablePrefs[booleanPreferencesKey("pref_backup_activate_sd")] =
                    sharedPreferences.getBoolean("pref_backup_activate_sd", true)
                mutablePrefs[booleanPreferencesKey("pref_backup_activate_db")] =
                    sharedPreferences.getBoolean("pref_backup_activate_db", false)
                mutablePrefs[booleanPreferencesKey("pref_backup_activate_gd")] =
                    sharedPreferences.getBoolean("pref_backup_activate_gd", false)
                mutablePrefs[booleanPreferencesKey("pref_export_split")] =
                    sharedPreferences.getBoolean("pref_export_split", false)
                // The separator and the date, time and duration formats are copied as text. When
                // absent, the defaults shown are stored as they are.
                mutablePrefs[stringPreferencesKey("pref_export_separator")] =
                    sharedPreferences.getString("pref_export_separator", ",") ?: ","
                mutablePrefs[stringPreferencesKey("pref_export_format_date")] =
                    sharedPreferences.getString("pref_export_format_date", "M/d/yy") ?: "M/d/yy"
                mutablePrefs[stringPreferencesKey("pref_export_format_time")] =
                    sharedPreferences.getString("pref_export_format_time", "h:mm a") ?: "h:mm a"
                mutablePrefs[stringPreferencesKey("pref_export_format_duration")] =
                    sharedPreferences.getString("pref_export_format_duration", "hh:mm:ss") ?: "hh:mm:ss"
                // The export path falls back to an empty string.
                mutablePrefs[stringPreferencesKey("pref_export_path_sd")] =
                    sharedPreferences.getString("pref_export_path_sd", "") ?: ""
                mutablePrefs[stringPreferencesKey("pref_export_file_name")] =
                    sharedPreferences.getString("pref_export_file_name", "timesheet") ?: "timesheet"
                // The file-name option is copied as an Int without conversion.
                mutablePrefs[intPreferencesKey("pref_export_file_name_option")] = sharedPreferences.getInt("pref_export_file_name_option", 0)
                mutablePrefs[booleanPreferencesKey("pref_export_date_time")] =  sharedPreferences.getBoolean("pref_export_date_time", false)
                // The device id is copied as text and is empty when absent.
                mutablePrefs[stringPreferencesKey("pref_firebase_account_device_id")] =
                    sharedPreferences.getString("pref_firebase_account_device_id", "") ?: ""
                // Wifi-only sync defaults to off.
                mutablePrefs[booleanPreferencesKey("pref_sync_wifi_only")] =
                    sharedPreferences.getBoolean("pref_sync_wifi_only", false)

                // general
                mutablePrefs[booleanPreferencesKey("pref_export_field_number")] =
                    sharedPreferences.getBoolean("pref_export_field_number", false)
                // The field flags in this block are copied one to one under the same key names.
                // Only date, start time, end time, duration, duration_rel, task description,
                // project name and sum default to on when absent.
                mutablePrefs[booleanPreferencesKey("pref_export_field_date")] =
                    sharedPreferences.getBoolean("pref_export_field_date", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_start_time")] =
                    sharedPreferences.getBoolean("pref_export_field_start_time", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_end_time")] =
                    sharedPreferences.getBoolean("pref_export_field_end_time", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_duration")] =
                    sharedPreferences.getBoolean("pref_export_field_duration", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_duration_rel")] =
                    sharedPreferences.getBoolean("pref_export_field_duration_rel", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_salary")] =
                    sharedPreferences.getBoolean("pref_export_field_salary", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_salary_rel")] =
                    sharedPreferences.getBoolean("pref_export_field_salary_rel", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_task_description")] =
                    sharedPreferences.getBoolean("pref_export_field_task_description", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_location")] =
                    sharedPreferences.getBoolean("pref_export_field_location", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_feeling")] =
                    sharedPreferences.getBoolean("pref_export_field_feeling", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_billable")] =
                    sharedPreferences.getBoolean("pref_export_field_billable", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_billed")] =
                    sharedPreferences.getBoolean("pref_export_field_billed", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_paid")] =
                    sharedPreferences.getBoolean("pref_export_field_paid", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_type")] =
                    sharedPreferences.getBoolean("pref_export_field_type", false)

                // mileage
                mutablePrefs[booleanPreferencesKey("pref_export_field_mileage_origin")] =
                    sharedPreferences.getBoolean("pref_export_field_mileage_origin", false)
                // Mileage destination and distance default to off, like origin.
                mutablePrefs[booleanPreferencesKey("pref_export_field_mileage_destination")] =
                    sharedPreferences.getBoolean("pref_export_field_mileage_destination", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_mileage_distance")] =
                    sharedPreferences.getBoolean("pref_export_field_mileage_distance", false)

                // call
                mutablePrefs[booleanPreferencesKey("pref_export_field_call")] =
                    sharedPreferences.getBoolean("pref_export_field_call", false)

                // project
                mutablePrefs[booleanPreferencesKey("pref_export_field_project_name")] =
                    sharedPreferences.getBoolean("pref_export_field_project_name", true)
                // Project fields other than name default to off.
                mutablePrefs[booleanPreferencesKey("pref_export_field_project_employer")] =
                    sharedPreferences.getBoolean("pref_export_field_project_employer", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_project_description")] =
                    sharedPreferences.getBoolean("pref_export_field_project_description", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_project_salary")] =
                    sharedPreferences.getBoolean("pref_export_field_project_salary", false)

                // other
                mutablePrefs[booleanPreferencesKey("pref_export_field_breaks")] =
                    sharedPreferences.getBoolean("pref_export_field_breaks", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_expenses")] =
                    sharedPreferences.getBoolean("pref_export_field_expenses", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_expenses_desc")] =
                    sharedPreferences.getBoolean("pref_export_field_expenses_desc", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_notes")] =
                    sharedPreferences.getBoolean("pref_export_field_notes", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_images")] =
                    sharedPreferences.getBoolean("pref_export_field_images", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_tags")] =
                    sharedPreferences.getBoolean("pref_export_field_tags", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_rate_title")] =
                    sharedPreferences.getBoolean("pref_export_field_rate_title", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_rate_factor")] =
                    sharedPreferences.getBoolean("pref_export_field_rate_factor", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_rate_extra")] =
                    sharedPreferences.getBoolean("pref_export_field_rate_extra", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_rate_enabled")] =
                    sharedPreferences.getBoolean("pref_export_field_rate_enabled", false)
                // The sum flag defaults to on, unlike the other flags around it.
                mutablePrefs[booleanPreferencesKey("pref_export_field_sum")] =
                    sharedPreferences.getBoolean("pref_export_field_sum", true)
                mutablePrefs[booleanPreferencesKey("pref_export_field_task_id")] =
                    sharedPreferences.getBoolean("pref_export_field_task_id", false)
                mutablePrefs[booleanPreferencesKey("pref_export_field_project_id")] =
                    sharedPreferences.getBoolean("pref_export_field_project_id", false)
                // Export project ids use the same empty-set fallback as the task filter ids.
                mutablePrefs[stringSetPreferencesKey("pref_export_form_project_ids")] =
                    sharedPreferences.getStringSet(
                        "pref_export_form_project_ids",
                        emptySet()
                    ) ?: emptySet()
                // The export period converts from Int to String like pref_task_period: 3 becomes
                // "3".
                mutablePrefs[stringPreferencesKey("pref_export_form_period")] =
                    sharedPreferences.getInt("pref_export_form_period", 0).toString()
                // 0 or a missing key gives "xls"; any other code, such as 1, gives "csv".
                mutablePrefs[stringPreferencesKey("pref_export_form_file_type")] =
                    if (sharedPreferences.getInt(
                            "pref_export_form_file_type",
                            0
                        ) == 0
                    ) "xls" else "csv"
                // Uses the same type table as pref_task_filter_type, with 0 and unknown codes
                // giving "all".
                mutablePrefs[stringPreferencesKey("pref_export_form_task_type")] =
                    when (sharedPreferences.getInt("pref_export_form_task_type", 0)) {
                        0 -> "all"
                        1 -> "task"
                        2 -> "mileage"
                        3 -> "call"
                        else -> "all"
                    }
                // The old int read here comes from "pref_export_form_filter". Codes outside
                // 1..4 become "all".
                mutablePrefs[stringPreferencesKey("pref_export_form_filter")] =
                    when (sharedPreferences.getInt("pref_export_form_filter", 0)) {
                        // These codes differ from the task filter's. Here 2 means "paid" and 4
                        // means "notBillable", while the task filter uses 2 for "notBillable" and
                        // 3 for "paid", so the two tables can't be swapped.
                        1 -> "billable"
                        2 -> "paid"
                        3 -> "unpaid"
                        4 -> "notBillable"
                        else -> "all"
                    }
                // The default team is copied as text and is empty when absent.
                mutablePrefs[stringPreferencesKey("pref_team_default")] =
                    sharedPreferences.getString("pref_team_default", "") ?: ""
                // The new key pref_project_default takes its value from the old
                // pref_timer_default_project key.
                mutablePrefs[stringPreferencesKey("pref_project_default")] =
                    sharedPreferences.getString("pref_timer_default_project", "") ?: ""
                // The token is copied as text and is empty when absent.
                mutablePrefs[stringPreferencesKey("dropbox_access_token")] =
                    sharedPreferences.getString("dropbox_access_token", "") ?: ""
            } else {
                // This branch only logs. The flags below are still written, so a file without a
                // positive version_dialog is never checked again.
                Logger.log("PreferenceDebug: Invalid sharedPreferences")
            }

            // Set on both paths because shouldRunMigration reads this key. Without it, the
            // migration would run again on later store startups and copy the old values over newer
            // ones.
            mutablePrefs[booleanPreferencesKey("pref_migrated")] = true
            // pref_initialized is set to true alongside, whether or not any old values were
            // copied.
            mutablePrefs[booleanPreferencesKey("pref_initialized")] = true

            // Returns an immutable snapshot, which DataStore keeps as the store's new contents.
            mutablePrefs.toPreferences()
        }
    }


    // Name of the SharedPreferences file to migrate, per user account if one is given.
    fun preferencesFileName(context: Context, userAccountName: String?): String {
        // A non-empty account name picks a per-user file: "user1" gives "timesheet-user-user1".
        // Null or "" picks the package's default file, such as "com.example.app_preferences" for
        // package com.example.app, the name Android uses for default shared preferences.
        val preferenceStoreName =
            if (!userAccountName.isNullOrEmpty()) {
                "timesheet-user-$userAccountName"
            } else {
                context.packageName + "_preferences"
            }
        // The chosen name is logged on every call, including the call made from
        // createPreferencesStore.
        Logger.log("Load SharedPreferences: $preferenceStoreName")
        return preferenceStoreName
    }
}
