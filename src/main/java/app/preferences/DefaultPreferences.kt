package app.preferences

import U1.c_2
import U1.h_2
import Rb.a_2
import app.core.DateTimeHelper
import app.core.ValueUtils
import android.media.RingtoneManager

object DefaultPreferences {
    /**
     * Writes the full default set onto currentDataMutable and returns that same object, so callers
     * may use either reference.
     */
    fun setDefaultPreferences(currentDataMutable: c_2): c_2 {
        a_2.a.a("Set Default Preferences")
        // pref_initialized is already true in the result, so the needsInitialization check passes
        // straight after this call.
        currentDataMutable.k(h_2.a("pref_migrated"), false)
        currentDataMutable.k(h_2.a("pref_initialized"), true)
        currentDataMutable.k(h_2.e("version_dialog"), 0)
        currentDataMutable.k(h_2.g("referrer"), "")
        currentDataMutable.k(h_2.a("pref_timer_running"), false)
        currentDataMutable.k(
            h_2.g("pref_timer_task_id"),
            ""
        )
        currentDataMutable.k(
            h_2.g("pref_timer_supplicant"),
            ""
        )
        currentDataMutable.k(h_2.a("pref_timer_synced"), true)
        currentDataMutable.k(
            h_2.f("pref_timer_last_sync"),
            0L
        )
        // Integer defaults go through ValueUtils.parseIntSafe on string literals, so the stored
        // number is whatever that returns for the text. Keep each literal a plain integer string.
        currentDataMutable.k(
            h_2.e("pref_timer_rounding"),
            ValueUtils.parseIntSafe("1")
        )
        currentDataMutable.k(
            h_2.e("pref_timer_rounding_type"),
            ValueUtils.parseIntSafe("0")
        )
        // Durations are stored as text ("60", "10", "30") and must be parsed by readers.
        // pref_timer_break_auto_time holds a parsed number instead, so read each key with its own
        // type.
        currentDataMutable.k(
            h_2.g("pref_timer_default_duration"),
            "60"
        )
        currentDataMutable.k(
            h_2.a("pref_timer_edit"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_timer_speech"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_timer_paused"),
            false
        )
        currentDataMutable.k(
            h_2.g("pref_timer_break_id"),
            ""
        )
        currentDataMutable.k(
            h_2.e("pref_timer_break_rounding"),
            ValueUtils.parseIntSafe("1")
        )
        currentDataMutable.k(
            h_2.e("pref_timer_break_rounding_type"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.k(
            h_2.g("pref_timer_break_default_duration"),
            "10"
        )
        currentDataMutable.k(
            h_2.a("pref_timer_break_edit"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_timer_break_auto"),
            false
        )
        // Same number as pref_timer_break_auto_duration below, but stored as a parsed value rather
        // than text.
        currentDataMutable.k(
            h_2.e("pref_timer_break_auto_time"),
            ValueUtils.parseIntSafe("30")
        )
        currentDataMutable.k(
            h_2.g("pref_timer_break_auto_duration"),
            "30"
        )
        currentDataMutable.k(
            h_2.a("pref_service_automation"),
            true
        )
        currentDataMutable.k(
            h_2.g("pref_notification_alarm"),
            "60"
        )
        // Stores the system's default-notification URI rather than a specific sound file, so the
        // sound follows the device setting. It is saved as a string, so readers must parse it back
        // into a Uri.
        currentDataMutable.k(
            h_2.g("pref_notification_sound"),
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
        )
        currentDataMutable.k(
            h_2.a("pref_notification_vibrate"),
            true
        )
        currentDataMutable.k(
            h_2.g("pref_project_filter_status"),
            "active"
        )
        currentDataMutable.k(
            h_2.g("pref_project_filter_sort"),
            "alpha"
        )
        currentDataMutable.k(h_2.e("pref_general_theme"), ValueUtils.parseIntSafe("3"))
        currentDataMutable.k(
            h_2.g("pref_general_language"),
            "default"
        )
        currentDataMutable.k(
            h_2.a("pref_general_location"),
            true
        )
        // A lone "$" with no name after it is not a Kotlin template, so this stores the dollar
        // sign itself.
        currentDataMutable.k(
            h_2.g("pref_general_currency"),
            "$"
        )
        currentDataMutable.k(
            h_2.g("pref_general_distance"),
            "mi"
        )
        // The stored value is whatever DateTimeHelper.parseWeekStart returns for "1".
        currentDataMutable.k(
            h_2.e("pref_general_weekstart"),
            DateTimeHelper.parseWeekStart("1")
        )
        currentDataMutable.k(
            h_2.a("pref_appearance_duration_rel"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_autocomplete_task_description"),
            true
        )
        currentDataMutable.k(
            h_2.e("pref_appearance_default_project_tab"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.k(
            h_2.e("pref_appearance_default_task_tab"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.k(
            h_2.e("pref_appearance_default_todo_tab"),
            ValueUtils.parseIntSafe("0")
        )
        currentDataMutable.k(
            h_2.g("pref_task_period"),
            "0"
        )
        // Each of these three defaults reads the clock separately. The pattern puts a literal T
        // between date and time and ends with a zone offset, so readers must parse with a matching
        // pattern.
        currentDataMutable.k(
            h_2.g("pref_task_period_custom_date"),
            DateTimeHelper.formatStartOfDay(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ssZZ")
        )
        currentDataMutable.k(
            h_2.g("pref_task_period_custom_start"), DateTimeHelper.formatStartOfDay(
                System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ssZZ"
            )
        )
        currentDataMutable.k(
            h_2.g("pref_task_period_custom_end"), DateTimeHelper.formatStartOfDay(
                System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ssZZ"
            )
        )
        // Starts as an empty set, so the filter begins with no project ids selected.
        currentDataMutable.k(
            h_2.h("pref_task_filter_project_ids"),
            emptySet()
        )
        currentDataMutable.k(
            h_2.g("pref_task_filter_status"),
            "all"
        )
        currentDataMutable.k(
            h_2.g("pref_task_filter_type"),
            "all"
        )
        currentDataMutable.k(
            h_2.a("pref_call_service"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_call_started"),
            false
        )
        // Set to the time of this call rather than zero, so the first comparison counts from
        // initialization.
        currentDataMutable.k(
            h_2.f("pref_call_last_start"),
            System.currentTimeMillis()
        )
        currentDataMutable.k(h_2.a("pref_backup_auto"), false)
        // All three backup folders share one path.
        currentDataMutable.k(
            h_2.g("pref_backup_folder_db"),
            "/Timesheet/Backup/"
        )
        currentDataMutable.k(
            h_2.g("pref_backup_folder_sd"),
            "/Timesheet/Backup/"
        )
        currentDataMutable.k(
            h_2.g("pref_backup_folder_gd"),
            "/Timesheet/Backup/"
        )
        currentDataMutable.k(
            h_2.a("pref_backup_notification"),
            true
        )
        currentDataMutable.k(
            h_2.e("pref_backup_schedule_day"),
            0
        )
        currentDataMutable.k(
            h_2.g("pref_backup_schedule_time"),
            "00:00"
        )
        // Of the three backup targets, only the sd one starts active.
        currentDataMutable.k(
            h_2.a("pref_backup_activate_sd"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_backup_activate_db"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_backup_activate_gd"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_split"),
            false
        )
        currentDataMutable.k(
            h_2.g("pref_export_separator"),
            ","
        )
        // Date and time export patterns use standard pattern letters: "M/d/yy" does not pad month
        // or day and gives a two-digit year, and "h:mm a" is a 12-hour clock with an AM/PM marker.
        currentDataMutable.k(
            h_2.g("pref_export_format_date"),
            "M/d/yy"
        )
        currentDataMutable.k(
            h_2.g("pref_export_format_time"),
            "h:mm a"
        )
        // Unlike "h:mm a", this pattern uses two-digit fields.
        currentDataMutable.k(
            h_2.g("pref_export_format_duration"),
            "hh:mm:ss"
        )
        currentDataMutable.k(
            h_2.g("pref_export_path_sd"),
            ""
        )
        currentDataMutable.k(
            h_2.g("pref_export_file_name"),
            "timesheet"
        )
        currentDataMutable.k(
            h_2.e("pref_export_file_name_option"),
            0
        )
        currentDataMutable.k(
            h_2.a("pref_export_date_time"),
            false
        )
        currentDataMutable.k(
            h_2.g("pref_firebase_account_device_id"),
            ""
        )
        currentDataMutable.k(
            h_2.a("pref_sync_wifi_only"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_number"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_date"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_start_time"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_end_time"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_duration"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_duration_rel"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_salary"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_salary_rel"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_task_description"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_location"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_feeling"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_billable"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_billed"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_paid"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_type"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_mileage_origin"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_mileage_destination"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_mileage_distance"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_call"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_project_name"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_project_employer"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_project_description"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_project_salary"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_breaks"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_expenses"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_expenses_desc"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_notes"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_images"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_tags"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_rate_title"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_rate_factor"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_rate_extra"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_rate_enabled"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_sum"),
            true
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_task_id"),
            false
        )
        currentDataMutable.k(
            h_2.a("pref_export_field_project_id"),
            false
        )
        // Starts as an empty set, like pref_task_filter_project_ids.
        currentDataMutable.k(
            h_2.h("pref_export_form_project_ids"),
            emptySet()
        )
        currentDataMutable.k(
            h_2.g("pref_export_form_period"),
            "0"
        )
        currentDataMutable.k(
            h_2.g("pref_export_form_file_type"),
            "xls"
        )
        currentDataMutable.k(
            h_2.g("pref_export_form_task_type"),
            "all"
        )
        currentDataMutable.k(
            h_2.g("pref_export_form_filter"),
            "all"
        )
        currentDataMutable.k(
            h_2.g("pref_team_default"),
            ""
        )
        currentDataMutable.k(
            h_2.g("pref_project_default"),
            ""
        )
        currentDataMutable.k(
            h_2.g("dropbox_access_token"),
            ""
        )
        // Returns the same object it was given.
        return currentDataMutable
    }
}
