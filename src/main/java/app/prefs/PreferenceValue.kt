/*
 * Defines a catalog of typed Jetpack DataStore preference keys, each paired with the value to use
 * when nothing has been stored under that key. Every entry is a PreferenceValue built in the
 * companion object. The companion's properties are initialized top to bottom when the class is
 * first loaded, so the currency for the current locale is looked up once and then fixed as
 * GENERAL_CURRENCY's default. Callers read or write through the key and fall back to defaultValue,
 * casting it themselves because it is typed Any?. DataStore matches keys by their name strings, so
 * those names act as the stored schema.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.Currency
import java.util.Locale

/**
 * Pairs a star-projected key with an untyped default so that boolean, int, long and string entries
 * all fit in one type. Nothing checks that the default's runtime class matches the key's type, so
 * each pairing must be kept correct by hand. As a data class, its equals and hashCode compare both
 * the key and the default.
 */
data class PreferenceValue(val key: Preferences.Key<*>, val defaultValue: Any?) {

    /**
     * All entries are created eagerly the first time PreferenceValue is referenced, in declaration
     * order. The whole catalog, including the currency lookup, is therefore built once per
     * process, and an uncaught exception in any initializer would fail class initialization.
     */
    companion object {
        /**
         * This must stay declared above GENERAL_CURRENCY, because companion properties initialize
         * in source order. If it were moved below, it would still be null when GENERAL_CURRENCY
         * reads its symbol, and class initialization would throw. In the shown code it is assigned
         * only here, despite being a var.
         */
        private var defaultCurrency: Currency = resolveDefaultCurrency()

        /**
         * Each entry's name string is what DataStore stores and looks up. Renaming one, including
         * the unprefixed dropbox and drive names further down, leaves values saved under the old
         * name unreachable through the new key.
         */
        private val MIGRATED = PreferenceValue(booleanPreferencesKey("pref_migrated"), false)
        val REFERRER = PreferenceValue(stringPreferencesKey("referrer"), "")
        val VERSION_DIALOG = PreferenceValue(intPreferencesKey("version_dialog"), 0)
        val PERMISSION_PROJECT = PreferenceValue(booleanPreferencesKey("pref_permission_project"), true)
        val PERMISSION_TASK = PreferenceValue(booleanPreferencesKey("pref_permission_task"), true)
        private val PERMISSION_EXPORT = PreferenceValue(booleanPreferencesKey("pref_permission_export"), true)
        private val PERMISSION_BACKUP = PreferenceValue(booleanPreferencesKey("pref_permission_backup"), true)
        val PERMISSION_GEOFENCE = PreferenceValue(booleanPreferencesKey("pref_permission_geofence"), true)
        val PERMISSION_FILES = PreferenceValue(booleanPreferencesKey("pref_permission_files"), true)
        val GENERAL_THEME = PreferenceValue(intPreferencesKey("pref_general_theme"), 3)
        val GENERAL_LANGUAGE = PreferenceValue(stringPreferencesKey("pref_general_language"), "default")
        val GENERAL_LOCATION = PreferenceValue(booleanPreferencesKey("pref_general_location"), true)
        /**
         * The default is captured once at class load. For an en-US default locale it is the symbol
         * of USD, "$", and a later change of device locale does not update it for the running
         * process. Currency.symbol is localized for the default display locale, so the stored
         * default is a display symbol, not an ISO code such as "USD".
         */
        val GENERAL_CURRENCY = PreferenceValue(stringPreferencesKey("pref_general_currency"), defaultCurrency.symbol)
        val GENERAL_DISTANCE = PreferenceValue(stringPreferencesKey("pref_general_distance"), "mi")
        val GENERAL_WEEKSTART = PreferenceValue(intPreferencesKey("pref_general_weekstart"), 1)
        val EXPORT_FORMAT_DATE = PreferenceValue(stringPreferencesKey("pref_export_format_date"), "M/d/yy")
        val EXPORT_FORMAT_TIME = PreferenceValue(stringPreferencesKey("pref_export_format_time"), "h:mm a")
        val EXPORT_FORMAT_DURATION = PreferenceValue(stringPreferencesKey("pref_export_format_duration"), "hh:mm:ss")
        private val TIMER_RUNNING = PreferenceValue(booleanPreferencesKey("pref_timer_running"), false)
        private val TIMER_TASK_ID = PreferenceValue(stringPreferencesKey("pref_timer_task_id"), "")
        val TIMER_ROUNDING = PreferenceValue(intPreferencesKey("pref_timer_rounding"), 1)
        val TIMER_ROUNDING_TYPE = PreferenceValue(intPreferencesKey("pref_timer_rounding_type"), 0)
        /**
         * This duration, like TIMER_BREAK_DEFAULT_DURATION, TIMER_BREAK_AUTO_DURATION and
         * NOTIFICATION_ALARM, is stored as a string rather than an int. Readers must parse it, and
         * switching the key to an int key would not convert values already saved as strings.
         */
        val TIMER_DEFAULT_DURATION = PreferenceValue(stringPreferencesKey("pref_timer_default_duration"), "60")
        val TIMER_EDIT = PreferenceValue(booleanPreferencesKey("pref_timer_edit"), true)
        val TIMER_SPEECH = PreferenceValue(booleanPreferencesKey("pref_timer_speech"), false)
        private val TIMER_BREAK_ID = PreferenceValue(stringPreferencesKey("pref_timer_break_id"), "")
        val TIMER_BREAK_ROUNDING = PreferenceValue(intPreferencesKey("pref_timer_break_rounding"), 1)
        val TIMER_BREAK_ROUNDING_TYPE = PreferenceValue(intPreferencesKey("pref_timer_break_rounding_type"), 0)
        val TIMER_BREAK_DEFAULT_DURATION = PreferenceValue(stringPreferencesKey("pref_timer_break_default_duration"), "5")
        val TIMER_BREAK_EDIT = PreferenceValue(booleanPreferencesKey("pref_timer_break_edit"), true)
        val TIMER_BREAK_AUTO = PreferenceValue(booleanPreferencesKey("pref_timer_break_auto"), false)
        /**
         * This break setting is an int key, while its sibling TIMER_BREAK_AUTO_DURATION is a
         * string key. Reading the two requires different key types and different casts of
         * defaultValue.
         */
        val TIMER_BREAK_AUTO_TIME = PreferenceValue(intPreferencesKey("pref_timer_break_auto_time"), 30)
        val TIMER_BREAK_AUTO_DURATION = PreferenceValue(stringPreferencesKey("pref_timer_break_auto_duration"), "5")
        private val TIMER_SYNCED = PreferenceValue(booleanPreferencesKey("pref_timer_synced"), true)
        val NOTIFICATION_ALARM = PreferenceValue(stringPreferencesKey("pref_notification_alarm"), "60")
        val NOTIFICATION_VIBRATE = PreferenceValue(booleanPreferencesKey("pref_notification_vibrate"), false)
        val SERVICE_AUTOMATION = PreferenceValue(booleanPreferencesKey("pref_service_automation"), true)
        val EXPORT_SPLIT = PreferenceValue(booleanPreferencesKey("pref_export_split"), false)
        val EXPORT_DATE_TIME = PreferenceValue(booleanPreferencesKey("pref_export_date_time"), false)
        val EXPORT_SEPARATOR = PreferenceValue(stringPreferencesKey("pref_export_separator"), ",")
        val EXPORT_PATH_SD = PreferenceValue(stringPreferencesKey("pref_export_path_sd"), "")
        val EXPORT_FILE_NAME_OPTION = PreferenceValue(intPreferencesKey("pref_export_file_name_option"), 0)
        val EXPORT_FILE_NAME = PreferenceValue(stringPreferencesKey("pref_export_file_name"), "timesheet")
        val CALL_SERVICE = PreferenceValue(booleanPreferencesKey("pref_call_service"), false)
        val CALL_STARTED = PreferenceValue(booleanPreferencesKey("pref_call_started"), false)
        /**
         * The default is written as 0L, not 0, so the boxed value is a Long like the key's type.
         * An Int default here would throw a ClassCastException when a caller casts defaultValue to
         * Long; the same holds for every long entry below.
         */
        val CALL_LAST_START = PreferenceValue(longPreferencesKey("pref_call_last_start"), 0L)
        val CALL_PHONE_NUMBER = PreferenceValue(stringPreferencesKey("pref_call_phone_number"), "")
        val SYNC_WIFI_ONLY = PreferenceValue(booleanPreferencesKey("pref_sync_wifi_only"), false)
        val APPEARANCE_AUTOFILL_PROJECT_SELECTION = PreferenceValue(booleanPreferencesKey("pref_appearance_autofill_project_selection"), true)
        val APPEARANCE_DURATION_REL = PreferenceValue(booleanPreferencesKey("pref_appearance_duration_rel"), true)
        val AUTOCOMPLETE_TASK_DESCRIPTION = PreferenceValue(booleanPreferencesKey("pref_autocomplete_task_description"), true)
        val AUTOCOMPLETE_TASK_DESCRIPTION_TYPE = PreferenceValue(intPreferencesKey("pref_autocomplete_task_description_type"), 0)
        val APPEARANCE_DEFAULT_PROJECT_TAB = PreferenceValue(intPreferencesKey("pref_appearance_default_project_tab"), 0)
        val APPEARANCE_DEFAULT_TASK_TAB = PreferenceValue(intPreferencesKey("pref_appearance_default_task_tab"), 0)
        val APPEARANCE_DEFAULT_TODO_TAB = PreferenceValue(intPreferencesKey("pref_appearance_default_todo_tab"), 0)
        val BACKUP_AUTO = PreferenceValue(booleanPreferencesKey("pref_backup_auto"), false)
        val BACKUP_DATE = PreferenceValue(longPreferencesKey("pref_backup_date"), 0L)
        /**
         * The three backup folder entries share one default path string but are separate keys, so
         * each folder can be changed on its own without affecting the others.
         */
        val BACKUP_FOLDER_SD = PreferenceValue(stringPreferencesKey("pref_backup_folder_sd"), "/Timesheet/Backup/")
        val BACKUP_FOLDER_DB = PreferenceValue(stringPreferencesKey("pref_backup_folder_db"), "/Timesheet/Backup/")
        val BACKUP_FOLDER_GD = PreferenceValue(stringPreferencesKey("pref_backup_folder_gd"), "/Timesheet/Backup/")
        private val BACKUP_DESTINATION = PreferenceValue(stringPreferencesKey("pref_backup_destination"), ",")
        val BACKUP_NOTIFICATION = PreferenceValue(booleanPreferencesKey("pref_backup_notification"), true)
        val BACKUP_SCHEDULE_DAY = PreferenceValue(intPreferencesKey("pref_backup_schedule_day"), 0)
        /**
         * The schedule time is kept as text with default "00:00" rather than as a number, so any
         * reader has to parse the string itself.
         */
        val BACKUP_SCHEDULE_TIME = PreferenceValue(stringPreferencesKey("pref_backup_schedule_time"), "00:00")
        val BACKUP_ACTIVATE_SD = PreferenceValue(booleanPreferencesKey("pref_backup_activate_sd"), true)
        val BACKUP_ACTIVATE_DB = PreferenceValue(booleanPreferencesKey("pref_backup_activate_db"), false)
        val BACKUP_ACTIVATE_GD = PreferenceValue(booleanPreferencesKey("pref_backup_activate_gd"), false)
        val LAST_LOGIN = PreferenceValue(longPreferencesKey("pref_last_login"), 0L)
        val SYNC_STATE = PreferenceValue(longPreferencesKey("pref_sync_state"), -1L)
        val FIREBASE_ACCOUNT_DEVICE_ID = PreferenceValue(stringPreferencesKey("pref_firebase_account_device_id"), "")
        val TEAM_DEFAULT = PreferenceValue(stringPreferencesKey("pref_team_default"), "")
        val PROJECT_DEFAULT = PreferenceValue(stringPreferencesKey("pref_project_default"), "")
        private val DROPBOX_ACCESS_TOKEN = PreferenceValue(stringPreferencesKey("dropbox_access_token"), "")
        val DROPBOX_CREDENTIALS = PreferenceValue(stringPreferencesKey("dropbox_credentials"), "")
        val DRIVE_CONNECTED = PreferenceValue(booleanPreferencesKey("drive_connected"), false)
        /**
         * Each export field flag is an independent boolean. Only DATE, START_TIME, END_TIME,
         * DURATION, DURATION_REL, TASK_DESCRIPTION, PROJECT_NAME and SUM default to true, so with
         * nothing stored exactly those eight flags read as enabled.
         */
        val EXPORT_FIELD_NUMBER = PreferenceValue(booleanPreferencesKey("pref_export_field_number"), false)
        val EXPORT_FIELD_DATE = PreferenceValue(booleanPreferencesKey("pref_export_field_date"), true)
        val EXPORT_FIELD_START_TIME = PreferenceValue(booleanPreferencesKey("pref_export_field_start_time"), true)
        val EXPORT_FIELD_END_TIME = PreferenceValue(booleanPreferencesKey("pref_export_field_end_time"), true)
        val EXPORT_FIELD_DURATION = PreferenceValue(booleanPreferencesKey("pref_export_field_duration"), true)
        val EXPORT_FIELD_DURATION_REL = PreferenceValue(booleanPreferencesKey("pref_export_field_duration_rel"), true)
        val EXPORT_FIELD_SALARY = PreferenceValue(booleanPreferencesKey("pref_export_field_salary"), false)
        val EXPORT_FIELD_SALARY_REL = PreferenceValue(booleanPreferencesKey("pref_export_field_salary_rel"), false)
        val EXPORT_FIELD_TASK_DESCRIPTION = PreferenceValue(booleanPreferencesKey("pref_export_field_task_description"), true)
        val EXPORT_FIELD_LOCATION = PreferenceValue(booleanPreferencesKey("pref_export_field_location"), false)
        val EXPORT_FIELD_FEELING = PreferenceValue(booleanPreferencesKey("pref_export_field_feeling"), false)
        val EXPORT_FIELD_BILLABLE = PreferenceValue(booleanPreferencesKey("pref_export_field_billable"), false)
        val EXPORT_FIELD_BILLED = PreferenceValue(booleanPreferencesKey("pref_export_field_billed"), false)
        val EXPORT_FIELD_PAID = PreferenceValue(booleanPreferencesKey("pref_export_field_paid"), false)
        val EXPORT_FIELD_TYPE = PreferenceValue(booleanPreferencesKey("pref_export_field_type"), false)
        val EXPORT_FIELD_MILEAGE_ORIGIN = PreferenceValue(booleanPreferencesKey("pref_export_field_mileage_origin"), false)
        val EXPORT_FIELD_MILEAGE_DESTINATION = PreferenceValue(booleanPreferencesKey("pref_export_field_mileage_destination"), false)
        val EXPORT_FIELD_MILEAGE_DISTANCE = PreferenceValue(booleanPreferencesKey("pref_export_field_mileage_distance"), false)
        val EXPORT_FIELD_CALL = PreferenceValue(booleanPreferencesKey("pref_export_field_call"), false)
        val EXPORT_FIELD_PROJECT_NAME = PreferenceValue(booleanPreferencesKey("pref_export_field_project_name"), true)
        val EXPORT_FIELD_PROJECT_EMPLOYER = PreferenceValue(booleanPreferencesKey("pref_export_field_project_employer"), false)
        val EXPORT_FIELD_PROJECT_DESCRIPTION = PreferenceValue(booleanPreferencesKey("pref_export_field_project_description"), false)
        val EXPORT_FIELD_PROJECT_SALARY = PreferenceValue(booleanPreferencesKey("pref_export_field_project_salary"), false)
        val EXPORT_FIELD_BREAKS = PreferenceValue(booleanPreferencesKey("pref_export_field_breaks"), false)
        val EXPORT_FIELD_EXPENSES = PreferenceValue(booleanPreferencesKey("pref_export_field_expenses"), false)
        val EXPORT_FIELD_EXPENSES_DESC = PreferenceValue(booleanPreferencesKey("pref_export_field_expenses_desc"), false)
        val EXPORT_FIELD_NOTES = PreferenceValue(booleanPreferencesKey("pref_export_field_notes"), false)
        val EXPORT_FIELD_IMAGES = PreferenceValue(booleanPreferencesKey("pref_export_field_images"), false)
        val EXPORT_FIELD_TAGS = PreferenceValue(booleanPreferencesKey("pref_export_field_tags"), false)
        val EXPORT_FIELD_RATE_TITLE = PreferenceValue(booleanPreferencesKey("pref_export_field_rate_title"), false)
        val EXPORT_FIELD_RATE_FACTOR = PreferenceValue(booleanPreferencesKey("pref_export_field_rate_factor"), false)
        val EXPORT_FIELD_RATE_EXTRA = PreferenceValue(booleanPreferencesKey("pref_export_field_rate_extra"), false)
        val EXPORT_FIELD_RATE_ENABLED = PreferenceValue(booleanPreferencesKey("pref_export_field_rate_enabled"), false)
        val EXPORT_FIELD_SUM = PreferenceValue(booleanPreferencesKey("pref_export_field_sum"), true)
        val EXPORT_FIELD_TASK_ID = PreferenceValue(booleanPreferencesKey("pref_export_field_task_id"), false)
        val EXPORT_FIELD_PROJECT_ID = PreferenceValue(booleanPreferencesKey("pref_export_field_project_id"), false)

        // Falls back to the US currency when the default locale has none.
        private fun resolveDefaultCurrency(): Currency {
            // Currency.getInstance(Locale) throws IllegalArgumentException when the locale's
            // country is not a supported ISO 3166 code, for example a language-only locale such as
            // Locale("en"). Catching Exception also routes any other failure of this lookup to the
            // fallback.
            return try {
                Currency.getInstance(Locale.getDefault())
            } catch (e: Exception) {
                // en-US maps to a supported country, so this fallback resolves to USD, and
                // GENERAL_CURRENCY then takes the USD symbol as its default.
                Currency.getInstance(Locale("en", "US"))
            }
        }
    }
}
