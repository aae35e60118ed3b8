/*
 * Upgrades a Room database from version 24 to 25 by creating fifteen new tables and filling them
 * from the older timesheet_* tables. migrate runs in a fixed order: every new table and its
 * indexes are created, then the room_master_table row is written, then a single profile row is
 * built from the signed-in user's SharedPreferences, and finally each old table is copied with
 * INSERT ... SELECT. The tables must exist before the profile insert and the copies can run. The
 * profile step has its own try, so a failure there only logs, while a failing CREATE or copy
 * statement throws out of migrate.
 */
package app.db.sql

import android.content.Context
import android.content.SharedPreferences
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.auth.FirebaseAuth
import timber.log.Timber

/**
 * Room applies this migration when it opens a version 24 database that is being moved to version
 * 25. The context and firebaseAuth constructor values are used only by the profile step inside
 * migrate.
 */
class SchemaMigration24To25(private val context: Context, private val firebaseAuth: FirebaseAuth) : Migration(24, 25) {

    /**
     * Issues raw SQL through db in a fixed sequence. Each CREATE uses IF NOT EXISTS, so a table
     * that already exists is left as it is rather than raising an error. The later INSERTs into
     * such a table can still fail on a duplicate uuid.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Every new table has a TEXT uuid primary key and the columns user, created, updated,
        // dirty and deleted, and the copy statements below fill all of them. automat_latitude,
        // automat_longitude and automat_radius are NOT NULL REAL, which is why the copy wraps
        // radius in IFNULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `automations` (`uuid` TEXT NOT NULL, `automat_project_id` TEXT NOT NULL, `automat_type_id` INTEGER NOT NULL, `automat_action` INTEGER NOT NULL, `automat_enabled` INTEGER NOT NULL, `automat_shared` INTEGER NOT NULL, `automat_ssid` TEXT, `automat_beaconUUID` TEXT, `automat_address` TEXT, `automat_latitude` REAL NOT NULL, `automat_longitude` REAL NOT NULL, `automat_radius` REAL NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        // Each of the fifteen tables gets the same pair of indexes, one on (user, deleted) and one
        // on (user, updated).
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_automations_user_deleted` ON `automations` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_automations_user_updated` ON `automations` (`user`, `updated`)")

        // pauses takes its rows from timesheet_breaks, with the break_* columns moved to pause_*
        // names. Only pause_end_date_time and pause_description may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pauses` (`uuid` TEXT NOT NULL, `pause_task_id` TEXT NOT NULL, `pause_start_date_time` TEXT NOT NULL, `pause_end_date_time` TEXT, `pause_description` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pauses_user_deleted` ON `pauses` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pauses_user_updated` ON `pauses` (`user`, `updated`)")

        // expense_amount and expense_refunded are NOT NULL, but the copy below has no IFNULL for
        // them. A null value in timesheet_expenses would therefore fail the insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`uuid` TEXT NOT NULL, `expense_task_id` TEXT NOT NULL, `expense_description` TEXT, `expense_date_time` TEXT NOT NULL, `expense_amount` REAL NOT NULL, `expense_refunded` INTEGER NOT NULL, `expense_file_name` TEXT, `expense_file_uri` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_user_deleted` ON `expenses` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_user_updated` ON `expenses` (`user`, `updated`)")

        // note_file_name and note_file_uri are filled from differently named source columns in the
        // copy further down.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`uuid` TEXT NOT NULL, `note_task_id` TEXT NOT NULL, `note_date_time` TEXT NOT NULL, `note_text` TEXT, `note_file_name` TEXT, `note_file_uri` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_user_deleted` ON `notes` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_user_updated` ON `notes` (`user`, `updated`)")

        // profiles is filled only by the single row built from SharedPreferences below, and no
        // older table is copied into it. profile_first_name and profile_last_name are not set
        // there, so they stay null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`uuid` TEXT NOT NULL, `profile_email` TEXT, `profile_first_name` TEXT, `profile_last_name` TEXT, `profile_image` TEXT, `profile_expires` INTEGER NOT NULL, `profile_product` TEXT, `profile_teams_activated` INTEGER NOT NULL, `profile_subscription_status` INTEGER NOT NULL, `profile_valid` INTEGER NOT NULL, `profile_activated` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_profiles_user_deleted` ON `profiles` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_profiles_user_updated` ON `profiles` (`user`, `updated`)")

        // project_salary and project_status are NOT NULL, so the copy supplies 0.0 and 0 when the
        // old value is null. project_color and project_order are nullable and are copied as they
        // are.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`uuid` TEXT NOT NULL, `project_team_id` TEXT, `project_title` TEXT NOT NULL, `project_employer` TEXT, `project_description` TEXT, `project_office` TEXT, `project_status` INTEGER NOT NULL, `project_salary` REAL NOT NULL, `project_color` INTEGER, `project_order` INTEGER, `project_task_default_billable` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projects_user_deleted` ON `projects` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projects_user_updated` ON `projects` (`user`, `updated`)")

        // Unlike most tables, projectmembers declares user as NOT NULL. The same holds for teams
        // and teammembers. A source row with a null user makes the copy into one of these three
        // tables fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projectmembers` (`uuid` TEXT NOT NULL, `projectmember_project_id` TEXT NOT NULL, `projectmember_team_id` TEXT NOT NULL, `projectmember_permission` INTEGER NOT NULL, `projectmember_salary` REAL NOT NULL, `projectmember_salary_activated` INTEGER NOT NULL, `user` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projectmembers_user_deleted` ON `projectmembers` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projectmembers_user_updated` ON `projectmembers` (`user`, `updated`)")
        // An extra three-column index on (user, deleted, projectmember_permission). It adds the
        // permission column to the plain (user, deleted) pair.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projectmembers_user_deleted_projectmember_permission` ON `projectmembers` (`user`, `deleted`, `projectmember_permission`)")

        // rate_factor and rate_extra are NOT NULL REAL, which the copy covers with IFNULL(...,
        // 0.0). rate_title and rate_enabled are copied without a fallback.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rates` (`uuid` TEXT NOT NULL, `rate_team_id` TEXT, `rate_title` TEXT NOT NULL, `rate_factor` REAL NOT NULL, `rate_extra` REAL NOT NULL, `rate_enabled` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rates_user_deleted` ON `rates` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rates_user_updated` ON `rates` (`user`, `updated`)")

        // tag_name and tag_color are NOT NULL and are copied from timesheet_tags unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`uuid` TEXT NOT NULL, `tag_team_id` TEXT, `tag_name` TEXT NOT NULL, `tag_color` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags_user_deleted` ON `tags` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags_user_updated` ON `tags` (`user`, `updated`)")

        // Five task columns declare DEFAULT 0, but the copy names them explicitly. A NULL selected
        // from the old table is inserted as NULL rather than replaced by the default, so the copy
        // wraps them in IFNULL instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`uuid` TEXT NOT NULL, `task_project_id` TEXT NOT NULL, `task_todo_id` TEXT, `task_start_date_time` TEXT NOT NULL, `task_end_date_time` TEXT, `task_description` TEXT, `task_location` TEXT, `task_end_location` TEXT, `task_feeling` INTEGER NOT NULL DEFAULT 0, `task_type` INTEGER NOT NULL DEFAULT 0, `task_paid` INTEGER NOT NULL DEFAULT 0, `task_billable` INTEGER NOT NULL DEFAULT 0, `task_billed` INTEGER NOT NULL DEFAULT 0, `task_phone_number` TEXT, `task_distance` REAL NOT NULL, `task_rate_id` TEXT, `task_signature` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        // tasks is the only table with an index that does not start with user. This one covers the
        // start and end date-time pair.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_task_start_date_time_task_end_date_time` ON `tasks` (`task_start_date_time`, `task_end_date_time`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_user_deleted` ON `tasks` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_user_updated` ON `tasks` (`user`, `updated`)")
        // Composite index whose first three columns are project, deleted flag and start date-time,
        // followed by task_billable and user.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_task_project_id_deleted_task_start_date_time_task_billable_user` ON `tasks` (`task_project_id`, `deleted`, `task_start_date_time`, `task_billable`, `user`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_user_deleted_task_start_date_time` ON `tasks` (`user`, `deleted`, `task_start_date_time`)")

        // task_tags links tasks to tags through tt_task_uuid and tt_tag_uuid. Both are NOT NULL,
        // and neither is declared as a foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_tags` (`uuid` TEXT NOT NULL, `tt_task_uuid` TEXT NOT NULL, `tt_tag_uuid` TEXT NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_tags_user_deleted` ON `task_tags` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_tags_user_updated` ON `task_tags` (`user`, `updated`)")

        // team_color is nullable here, while tag_color in tags is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `teams` (`uuid` TEXT NOT NULL, `team_name` TEXT NOT NULL, `team_color` INTEGER, `team_description` TEXT, `team_image` TEXT, `user` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teams_user_deleted` ON `teams` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teams_user_updated` ON `teams` (`user`, `updated`)")

        // teammembers adds a (user, deleted, teammember_permission) index on top of the shared
        // pair, like projectmembers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `teammembers` (`uuid` TEXT NOT NULL, `teammember_team_id` TEXT NOT NULL, `teammember_permission` INTEGER NOT NULL, `user` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teammembers_user_deleted` ON `teammembers` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teammembers_user_updated` ON `teammembers` (`user`, `updated`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teammembers_user_deleted_teammember_permission` ON `teammembers` (`user`, `deleted`, `teammember_permission`)")

        // timer_status is NOT NULL TEXT. timer_task_id and timer_pause_id may both be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `timers` (`uuid` TEXT NOT NULL, `timer_status` TEXT NOT NULL, `timer_task_id` TEXT, `timer_pause_id` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_timers_user_deleted` ON `timers` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_timers_user_updated` ON `timers` (`user`, `updated`)")

        db.execSQL("CREATE TABLE IF NOT EXISTS `todos` (`uuid` TEXT NOT NULL, `todo_project_id` TEXT NOT NULL, `todo_name` TEXT NOT NULL, `todo_description` TEXT, `todo_status` INTEGER NOT NULL, `todo_duedate` TEXT, `todo_assignedUsers` TEXT, `todo_estimatedHours` INTEGER NOT NULL, `todo_estimatedMinutes` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_user_deleted` ON `todos` (`user`, `deleted`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_user_updated` ON `todos` (`user`, `updated`)")

        // room master table
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps one row for this id. A row that already exists is overwritten
        // with the fixed identity_hash, so it does not fail on the primary key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5dab2de24c6930c0bb1a8cb8d64ebbc1')")

        // get profile data from shared preferences and add to profiles table
        try {
            // The profile row is written only when a user is signed in. With no current user, the
            // let block is skipped and profiles stays empty.
            firebaseAuth.currentUser?.uid?.let {
                // Each user has a separate preferences file whose name is "timesheet-user-"
                // followed by the uid.
                val preferences: SharedPreferences = context.getSharedPreferences("timesheet-user-" + firebaseAuth.currentUser?.uid, Context.MODE_PRIVATE)
                // Missing keys fall back to defaults. For a fresh preferences file this gives an
                // empty image and product, false for every flag, and 0 for the status and the
                // expiration.
                val image = preferences.getString("pref_firebase_account_image", "")
                val teamsActivated = preferences.getBoolean("pref_team_activated", false)
                val activeValid = preferences.getBoolean("pref_firebase_account_activated_valid", false)
                val activeBillingValid = preferences.getBoolean("pref_firebase_account_activated", false)
                val billingStatus = preferences.getInt("pref_firebase_account_subscription_status", 0)
                val product = preferences.getString("pref_firebase_account_product", "")
                val expires = preferences.getLong("pref_firebase_account_expiration", 0)

                // The fixed values give created 0, updated 0, dirty 1 and deleted 0. Copied rows
                // instead keep the dirty value they had. The ten ? placeholders are matched by
                // position to the ten leading columns, with uuid first and the Firebase uid last
                // as user.
                db.execSQL("INSERT INTO profiles (`uuid`, `profile_email`, `profile_image`, `profile_product`, `profile_expires`, `profile_teams_activated`, `profile_subscription_status`, `profile_valid`, `profile_activated`, `user`, `created`, `updated`, `dirty`, `deleted`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 1, 0)", arrayOf<Any?>(UuidHelper.generate(), firebaseAuth.currentUser?.email, image, product, expires, teamsActivated, billingStatus, activeValid, activeBillingValid, firebaseAuth.currentUser?.uid))
            }
        } catch (e: Exception) {
            // Any exception from reading preferences or from this insert is only logged at debug
            // level. The migration then goes on to the copies without a profile row.
            Timber.d(e, "Profile Migration error")
        }

        // copy old data into new tables
        db.execSQL("INSERT INTO automations (uuid, user, dirty, deleted, created, updated, automat_project_id, automat_type_id, automat_action, automat_enabled, automat_shared, automat_ssid, automat_beaconUUID, automat_address, automat_longitude, automat_latitude, automat_radius) SELECT uuid, user, dirty, deleted, created, updated, automat_project_id, automat_type_id, automat_action, automat_enabled, automat_shared, automat_ssid, automat_beaconUUID, automat_address, automat_longitude, automat_latitude, IFNULL(automat_radius, 0.0) FROM timesheet_automations")

        // INSERT ... SELECT pairs columns by position, not by name. Here break_task_id goes to
        // pause_task_id, break_description to pause_description, and so on.
        db.execSQL("INSERT INTO pauses (uuid, user, dirty, deleted, created, updated, pause_task_id, pause_description, pause_start_date_time, pause_end_date_time) SELECT uuid, user, dirty, deleted, created, updated, break_task_id, break_description, break_start_date_time, break_end_date_time FROM timesheet_breaks")

        db.execSQL("INSERT INTO expenses (uuid, user, dirty, deleted, created, updated, expense_task_id, expense_description, expense_date_time, expense_amount, expense_refunded, expense_file_name, expense_file_uri) SELECT uuid, user, dirty, deleted, created, updated, expense_task_id, expense_description, expense_date_time, expense_amount, expense_refunded, expense_file_name, expense_file_uri FROM timesheet_expenses")

        // Because of the positional pairing, note_uri fills note_file_uri and note_drive_id fills
        // note_file_name.
        db.execSQL("INSERT INTO notes (uuid, user, dirty, deleted, created, updated, note_task_id, note_text, note_date_time, note_file_uri, note_file_name) SELECT uuid, user, dirty, deleted, created, updated, note_task_id, note_text, note_date_time, note_uri, note_drive_id FROM timesheet_notes")

        // IFNULL turns a null old salary into 0.0 and a null status into 0, so the NOT NULL
        // columns accept the row. project_task_default_billable has no fallback.
        db.execSQL("INSERT INTO projects (uuid, user, dirty, deleted, created, updated, project_team_id, project_title, project_description, project_employer, project_salary, project_status, project_office, project_color, project_order, project_task_default_billable) SELECT uuid, user, dirty, deleted, created, updated, project_team_id, project_title, project_description, project_employer, IFNULL(project_salary, 0.0), IFNULL(project_status, 0), project_office, project_color, project_order, project_task_default_billable FROM timesheet_projects")

        // projectmember_salary and projectmember_salary_activated are NOT NULL and are copied
        // without IFNULL.
        db.execSQL("INSERT INTO projectmembers (uuid, user, dirty, deleted, created, updated, projectmember_project_id, projectmember_team_id, projectmember_permission, projectmember_salary, projectmember_salary_activated) SELECT uuid, user, dirty, deleted, created, updated, projectmember_project_id, projectmember_team_id, projectmember_permission, projectmember_salary, projectmember_salary_activated FROM timesheet_projectmembers")

        // For example, an old rate with rate_factor NULL and rate_extra 2.5 is stored with factor
        // 0.0 and extra 2.5.
        db.execSQL("INSERT INTO rates (uuid, user, dirty, deleted, created, updated, rate_title, rate_factor, rate_extra, rate_enabled, rate_team_id) SELECT uuid, user, dirty, deleted, created, updated, rate_title, IFNULL(rate_factor, 0.0), IFNULL(rate_extra, 0.0), rate_enabled, rate_team_id FROM timesheet_rates")

        db.execSQL("INSERT INTO tags (uuid, user, dirty, deleted, created, updated, tag_name, tag_color, tag_team_id) SELECT uuid, user, dirty, deleted, created, updated, tag_name, tag_color, tag_team_id FROM timesheet_tags")

        // Worked example: an old task with task_feeling NULL, task_paid NULL and task_distance
        // NULL is stored with feeling 0, paid 0 and distance 0.0. Without IFNULL, the NOT NULL
        // constraint would reject the row and abort the migration.
        db.execSQL("INSERT INTO tasks (uuid, user, dirty, deleted, created, updated, task_project_id, task_type, task_description, task_start_date_time, task_end_date_time, task_location, task_end_location, task_feeling, task_billable, task_billed, task_paid, task_phone_number, task_distance, task_rate_id, task_todo_id, task_signature) SELECT uuid, user, dirty, deleted, created, updated, task_project_id, IFNULL(task_type, 0), task_description, task_start_date_time, task_end_date_time, task_location, task_end_location, IFNULL(task_feeling, 0), IFNULL(task_billable, 0), IFNULL(task_billed, 0), IFNULL(task_paid, 0), task_phone_number, IFNULL(task_distance, 0.0), task_rate_id, task_todo_id, task_signature FROM timesheet_tasks")

        db.execSQL("INSERT INTO task_tags (uuid, user, dirty, deleted, created, updated, tt_task_uuid, tt_tag_uuid) SELECT uuid, user, dirty, deleted, created, updated, tt_task_uuid, tt_tag_uuid FROM timesheet_task_tags")

        // teams.user is NOT NULL, so every source row must carry a user.
        db.execSQL("INSERT INTO teams (uuid, user, dirty, deleted, created, updated, team_name, team_description, team_image, team_color) SELECT uuid, user, dirty, deleted, created, updated, team_name, team_description, team_image, team_color FROM timesheet_teams")

        db.execSQL("INSERT INTO teammembers (uuid, user, dirty, deleted, created, updated, teammember_team_id, teammember_permission) SELECT uuid, user, dirty, deleted, created, updated, teammember_team_id, teammember_permission FROM timesheet_teammembers")

        db.execSQL("INSERT INTO timers (uuid, user, dirty, deleted, created, updated, timer_status, timer_task_id, timer_pause_id) SELECT uuid, user, dirty, deleted, created, updated, timer_status, timer_task_id, timer_pause_id FROM timesheet_timers")

        db.execSQL("INSERT INTO todos (uuid, user, dirty, deleted, created, updated, todo_project_id, todo_name, todo_description, todo_status, todo_duedate, todo_assignedUsers, todo_estimatedHours, todo_estimatedMinutes) SELECT uuid, user, dirty, deleted, created, updated, todo_project_id, todo_name, todo_description, IFNULL(todo_status, 0), todo_duedate, todo_assignedUsers, IFNULL(todo_estimatedHours, 0), IFNULL(todo_estimatedMinutes, 0) FROM timesheet_todos")
    }
}
