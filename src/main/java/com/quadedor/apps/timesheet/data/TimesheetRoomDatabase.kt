/*
 * Declares the Room database as an abstract class whose getters each hand out one data-access
 * object, plus a companion holding schema migrations that start at version 9. Each migration runs
 * raw SQL on a SupportSQLiteDatabase to add tables, nullable or defaulted columns and indexes, or
 * to rewrite stored values. Steps are keyed by start and end version, so an upgrade runs them in
 * ascending order, and a later step can depend on tables an earlier one created, as 20→21 does
 * with timesheet_todos. Some steps wrap their SQL in try/catch and only log failures at debug
 * level, so a failing statement ends that step early without failing the upgrade.
 */
package com.quadedor.apps.timesheet.data

import app.data.dao.AutomationQueries
import app.data.dao.ExpenseDao
import app.data.dao.NoteDao
import app.data.dao.PauseDao
import app.data.dao.PauseStorage
import app.data.dao.ProfileDao
import app.data.dao.ProjectMemberDao
import app.data.dao.ProjectQueryBase
import app.data.dao.RateQueryBase
import app.data.dao.TagQueries
import app.data.dao.TaskQueryDao
import app.data.dao.TaskTagDao
import app.data.dao.TeamDao
import app.data.dao.TeamMemberDao
import app.data.dao.TimerDao
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * The class is abstract, so the getter bodies and the database instance come from a concrete
 * subclass; callers obtain DAOs only through these getters.
 */
abstract class TimesheetRoomDatabase : RoomDatabase() {
    abstract fun getAutomationDao(): AutomationQueries
    abstract fun getPauseDao(): PauseDao
    abstract fun getExpenseDao(): ExpenseDao
    abstract fun getNoteDao(): NoteDao
    abstract fun getProfileDao(): ProfileDao
    abstract fun getProjectDao(): ProjectQueryBase
    abstract fun getProjectMemberDao(): ProjectMemberDao
    abstract fun getRateDao(): RateQueryBase
    abstract fun getTagDao(): TagQueries
    abstract fun getTaskDao(): TaskQueryDao
    abstract fun getTaskTagDao(): TaskTagDao
    abstract fun getTeamDao(): TeamDao
    abstract fun getTeamMemberDao(): TeamMemberDao
    abstract fun getTimerDao(): TimerDao
    abstract fun getTodoDao(): PauseStorage


    /**
     * Every migration is a private singleton object; the internal aliases at the end of the
     * companion are the only way code outside it reaches them.
     */
    companion object {
        /**
         * The body is empty, but an object is still needed so an upgrade has a step covering
         * version 9 to 10 and can reach later versions.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema changes in this step.
            }
        }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // DEFAULT 1 makes every pre-existing project read as billable by default for new
                // tasks; there is no try/catch, so a failing ALTER fails the whole upgrade.
                db.execSQL("ALTER TABLE timesheet_projects ADD COLUMN project_task_default_billable INTEGER DEFAULT 1;")
            }
        }

        /**
         * Another empty step that only advances the version number from 11 to 12.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema changes in this step.
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets the three CREATE TABLE statements pass on a database that
                // already has these tables, but the ALTER statements below have no such guard.
                db.execSQL("CREATE TABLE IF NOT EXISTS `timesheet_projectmembers` (`uuid` TEXT NOT NULL, `projectmember_project_id` TEXT NOT NULL, `projectmember_team_id` TEXT NOT NULL, `projectmember_permission` INTEGER NOT NULL, `user` TEXT NOT NULL, `updated` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `timesheet_teams` (`uuid` TEXT NOT NULL, `team_name` TEXT NOT NULL, `team_color` INTEGER, `team_description` TEXT, `team_image` TEXT, `user` TEXT NOT NULL, `updated` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `timesheet_teammembers` (`uuid` TEXT NOT NULL, `teammember_team_id` TEXT NOT NULL, `teammember_permission` INTEGER NOT NULL, `user` TEXT NOT NULL, `updated` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // The team id columns are nullable VARCHAR with no default, so every existing
                // project, tag and rate gets NULL, meaning no team.
                db.execSQL("ALTER TABLE timesheet_projects ADD COLUMN project_team_id VARCHAR;")
                db.execSQL("ALTER TABLE timesheet_tags ADD COLUMN tag_team_id VARCHAR;")
                db.execSQL("ALTER TABLE timesheet_rates ADD COLUMN rate_team_id VARCHAR;")
            }
        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing tasks get task_billed 0; the three indexes on the billable, paid and
                // billed flags have no IF NOT EXISTS, so an existing index of the same name stops
                // the migration.
                db.execSQL("ALTER TABLE timesheet_tasks ADD COLUMN task_billed INTEGER DEFAULT 0;")
                db.execSQL("CREATE INDEX tasks_billable_idx ON timesheet_tasks(task_billable);")
                db.execSQL("CREATE INDEX tasks_paid_idx ON timesheet_tasks(task_paid);")
                db.execSQL("CREATE INDEX tasks_billed_idx ON timesheet_tasks(task_billed);")

            }
        }

        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adds the same created column to twelve tables; old rows get 0, not a real
                // creation time, so code reading created must accept 0.
                db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_breaks ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_expenses ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_notes ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_projectmembers ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_projects ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_rates ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_tags ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_task_tags ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_tasks ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_teammembers ADD COLUMN created INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_teams ADD COLUMN created INTEGER DEFAULT 0;")
            }
        }

        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These ALTERs repeat step 14→15; inside the try, the first statement that throws
                // (for example on a column that already exists) skips all the remaining statements
                // in the block.
                try {
                    db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_breaks ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_expenses ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_notes ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_projectmembers ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_projects ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_rates ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_tags ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_task_tags ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_tasks ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_teammembers ADD COLUMN created INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_teams ADD COLUMN created INTEGER DEFAULT 0;")
                } catch (exc: Exception) {
                    // The exception is only logged with Timber at debug level and migrate returns
                    // normally, so the version still advances to 16.
                    Timber.d(exc, "Alter DB Tables: created")
                }
            }
        }

        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Nullable TEXT with no default, so existing tasks carry NULL until a signature is
                // written.
                db.execSQL("ALTER TABLE timesheet_tasks ADD COLUMN task_signature TEXT;")
            }
        }

        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS `timesheet_todos` (`uuid` TEXT NOT NULL, `todo_project_id` TEXT NOT NULL, `todo_name` TEXT NOT NULL, `todo_description` TEXT, `todo_status` INTEGER NOT NULL, `todo_duedate` TEXT, `todo_assignedUsers` TEXT, `todo_estimatedHours` INTEGER NOT NULL, `todo_estimatedMinutes` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)")
                    db.execSQL("ALTER TABLE timesheet_tasks ADD COLUMN task_todo_id VARCHAR;")
                    db.execSQL("CREATE INDEX todos_uuid_idx ON timesheet_todos(uuid);")
                    db.execSQL("CREATE INDEX todos_user_idx ON timesheet_todos(user);")
                    db.execSQL("CREATE INDEX todos_project_idx ON timesheet_todos(todo_project_id);")
                } catch (exc: Exception) {
                    // Any failure here is logged and swallowed, and the statements after the
                    // failing one are not run.
                    Timber.d(exc, "Create Todo Table")
                }
            }
        }

        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    // Both file columns are nullable, so expenses without an attachment stay NULL.
                    db.execSQL("ALTER TABLE timesheet_expenses ADD COLUMN expense_file_name VARCHAR;")
                    db.execSQL("ALTER TABLE timesheet_expenses ADD COLUMN expense_file_uri VARCHAR;")
                } catch (exc: Exception) {
                    Timber.d(exc, "Alter Expense Table")
                }
            }
        }

        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    // Existing project members get salary 0.0 and the activation flag 0, so no
                    // salary applies to them until it is set.
                    db.execSQL("ALTER TABLE timesheet_projectmembers ADD COLUMN projectmember_salary DOUBLE DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_projectmembers ADD COLUMN projectmember_salary_activated INTEGER DEFAULT 0;")
                } catch (exc: Exception) {
                    Timber.d(exc, "Alter ProjectMembers Table")
                }
            }
        }

        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    // Adds dirty to thirteen tables, including timesheet_todos from step 17→18; if
                    // that table is absent, the ALTER on it throws and, being inside the try, the
                    // thirteen index statements that follow are skipped.
                    db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_breaks ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_expenses ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_notes ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_projectmembers ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_projects ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_rates ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_tags ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_task_tags ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_tasks ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_teammembers ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_teams ADD COLUMN dirty INTEGER DEFAULT 0;")
                    db.execSQL("ALTER TABLE timesheet_todos ADD COLUMN dirty INTEGER DEFAULT 0;")
                    // Each dirty column gets its own index, one per table, so queries that select
                    // rows by their dirty flag can use it.
                    db.execSQL("CREATE INDEX projects_dirty_idx ON timesheet_projects(dirty);")
                    db.execSQL("CREATE INDEX tasks_dirty_idx ON timesheet_tasks(dirty);")
                    db.execSQL("CREATE INDEX breaks_dirty_idx ON timesheet_breaks(dirty);")
                    db.execSQL("CREATE INDEX expenses_dirty_idx ON timesheet_expenses(dirty);")
                    db.execSQL("CREATE INDEX notes_dirty_idx ON timesheet_notes(dirty);")
                    db.execSQL("CREATE INDEX tags_dirty_idx ON timesheet_tags(dirty);")
                    db.execSQL("CREATE INDEX tt_dirty_idx ON timesheet_task_tags(dirty);")
                    db.execSQL("CREATE INDEX rates_dirty_idx ON timesheet_rates(dirty);")
                    db.execSQL("CREATE INDEX automations_dirty_idx ON timesheet_automations(dirty);")
                    db.execSQL("CREATE INDEX projectmembers_dirty_idx ON timesheet_projectmembers(dirty);")
                    db.execSQL("CREATE INDEX teammembers_dirty_idx ON timesheet_teammembers(dirty);")
                    db.execSQL("CREATE INDEX teams_dirty_idx ON timesheet_teams(dirty);")
                    db.execSQL("CREATE INDEX todos_dirty_idx ON timesheet_todos(dirty);")

                } catch (exc: Exception) {
                    // The same catch-and-log pattern applies, so a partial run still lets the
                    // version advance to 21.
                    Timber.d(exc, "Alter ProjectMembers Table")
                }
            }
        }

        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    // timer_task_id and timer_pause_id are nullable, and like timesheet_todos the
                    // table has no primary key; uuid, user and dirty are indexed below.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `timesheet_timers` (`uuid` TEXT NOT NULL, `timer_status` TEXT NOT NULL, `timer_task_id` TEXT, `timer_pause_id` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)")
                    db.execSQL("CREATE INDEX timers_uuid_idx ON timesheet_timers(uuid);")
                    db.execSQL("CREATE INDEX timers_user_idx ON timesheet_timers(user);")
                    db.execSQL("CREATE INDEX timers_dirty_idx ON timesheet_timers(dirty);")
                } catch (exc: Exception) {
                    Timber.d(exc, "Add Timer Table")
                }
            }
        }

        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    // now is read once, so every row changed by both UPDATE statements gets the
                    // same updated value.
                    val now = System.currentTimeMillis()
                    // Resets the seconds part of start and end timestamps to "00" and marks rows as dirty.
                    val query =
                        "UPDATE timesheet_tasks set task_start_date_time = substr(task_start_date_time, 1, 17) || '00' || substr(task_start_date_time, 20), " +
                                "task_end_date_time = substr(task_end_date_time, 1, 17) || '00' || substr(task_end_date_time, 20), dirty = 1, updated = $now " +
                                "where task_end_date_time is not null  and task_end_date_time is not null  and length(task_start_date_time) > 20  and " +
                                "length(task_end_date_time) > 20  and (strftime('%S', task_start_date_time) != '00' or strftime('%S', task_end_date_time) != '00')"
                    // substr(x,1,17) keeps everything up to the minutes and its colon, '00'
                    // replaces characters 18 and 19, and substr(x,20) keeps the rest, so
                    // "YYYY-MM-DDTHH:MM:45.123" becomes "YYYY-MM-DDTHH:MM:00.123". Rows whose
                    // seconds are already 00 on both ends fail the strftime test and keep their
                    // dirty and updated values; strftime gives NULL for unparsable text, which
                    // also excludes the row.
                    db.execSQL(query)
                    // Applies the same seconds reset and dirty marking to pause start and end
                    // times, using the same length and strftime filters.
                    val queryPause =
                        "UPDATE timesheet_breaks set pause_start_date_time = substr(pause_start_date_time, 1, 17) || '00' || substr(pause_start_date_time, 20), " +
                                "pause_end_date_time = substr(pause_end_date_time, 1, 17) || '00' || substr(pause_end_date_time, 20), dirty = 1, updated = $now " +
                                "where pause_end_date_time is not null  and pause_end_date_time is not null  and length(pause_start_date_time) > 20  and " +
                                "length(pause_end_date_time) > 20  and (strftime('%S', pause_start_date_time) != '00' or strftime('%S', pause_end_date_time) != '00')"
                    // This runs only if the task UPDATE succeeded, because a throw there jumps
                    // straight to the catch.
                    db.execSQL(queryPause)
                } catch (exc: Exception) {
                    // A failure in either UPDATE is logged at debug level and swallowed, so the
                    // upgrade continues with timestamps possibly left unchanged.
                    Timber.d(exc, "Alter Task Table")
                }
            }
        }

        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All four columns are added with no try/catch; the three integer columns default
                // to 0 and automat_beaconUUID stays NULL.
                db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN automat_enabled INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN automat_type_id INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN automat_shared INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE timesheet_automations ADD COLUMN automat_beaconUUID VARCHAR;")
                // The UPDATE copies the old status into automat_enabled and maps automat_type 0 to
                // type id 1 and any other value, NULL included, to 0. For example, a row with
                // automat_type 2 and automat_status 1 ends with enabled 1 and type id 0.
                db.execSQL("UPDATE timesheet_automations set automat_enabled = automat_status, automat_type_id = CASE WHEN automat_type = 0 THEN 1 ELSE 0 END;")
            }
        }

        /**
         * The tables here are named without the timesheet_ prefix used by the earlier steps.
         */
        private val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given, so
                // DEFAULT 0 is required; existing tags and rates all start as not archived.
                db.execSQL("ALTER TABLE tags ADD COLUMN tag_archived INTEGER NOT NULL DEFAULT 0;")
                db.execSQL("ALTER TABLE rates ADD COLUMN rate_archived INTEGER NOT NULL DEFAULT 0;")
                // The two salary visibility columns are nullable with default 0, so existing
                // projects and teams read 0.
                db.execSQL("ALTER TABLE projects ADD COLUMN project_salary_visibility INTEGER DEFAULT 0;")
                db.execSQL("ALTER TABLE teams ADD COLUMN team_project_salary_visibility INTEGER DEFAULT 0;")
            }
        }

        /**
         * The internal aliases expose each private migration object under a camel-case name to
         * code in the same module; both names refer to the same instance.
         */
        internal val migration9To10 = MIGRATION_9_10
        internal val migration10To11 = MIGRATION_10_11
        internal val migration11To12 = MIGRATION_11_12
        internal val migration12To13 = MIGRATION_12_13
        internal val migration13To14 = MIGRATION_13_14
        internal val migration14To15 = MIGRATION_14_15
        internal val migration15To16 = MIGRATION_15_16
        internal val migration16To17 = MIGRATION_16_17
        internal val migration17To18 = MIGRATION_17_18
        internal val migration18To19 = MIGRATION_18_19
        internal val migration19To20 = MIGRATION_19_20
        internal val migration20To21 = MIGRATION_20_21
        internal val migration21To22 = MIGRATION_21_22
        internal val migration22To23 = MIGRATION_22_23
        internal val migration23To24 = MIGRATION_23_24
        internal val migration26To27 = MIGRATION_26_27
    }
}
