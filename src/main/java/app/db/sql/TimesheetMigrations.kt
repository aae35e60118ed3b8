/*
 * Moves the schema from version 8 to 9 by creating a timesheet_-prefixed table for each record
 * kind, copying the old rows into those tables and then dropping the old tables. The order is
 * fixed: all CREATEs, then the copies, then the DROPs, because each INSERT reads an old table and
 * writes a new one. Every copied row keeps its old _id, user and updated values, takes its old
 * per-table uuid column as the new primary key and gets deleted = 0, and date text is rewritten
 * into a form ending in Z.
 */
package app.db.sql

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class TimesheetMigrations {
    companion object {
        /**
         * Room runs this only when it opens a database stored at version 8 while the expected
         * version is 9, and it passes that open database to migrate.
         */
        val migration8To9 = object : Migration(8, 9) {

            override fun migrate(db: SupportSQLiteDatabase) {

                // Every new table is keyed on the TEXT uuid, while _id stays a plain nullable
                // INTEGER so old row numbers can be copied as they are. With IF NOT EXISTS, a
                // table that already exists is kept, and copying a uuid it already holds would
                // then fail on the primary key.
                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_breaks` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `break_task_id` TEXT NOT NULL,
                    `break_start_date_time` TEXT NOT NULL,
                    `break_end_date_time` TEXT,
                    `break_description` TEXT,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_expenses` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `expense_task_id` TEXT NOT NULL,
                    `expense_description` TEXT,
                    `expense_date_time` TEXT NOT NULL,
                    `expense_amount` REAL NOT NULL,
                    `expense_refunded` INTEGER NOT NULL,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_notes` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `note_task_id` TEXT NOT NULL,
                    `note_date_time` TEXT NOT NULL,
                    `note_text` TEXT,
                    `note_uri` TEXT,
                    `note_drive_id` TEXT,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                // project_color and project_order are nullable, but the copy below fills both for
                // every old project: each gets the same fixed color constant and an order of 0.
                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_projects` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `project_title` TEXT NOT NULL,
                    `project_employer` TEXT,
                    `project_description` TEXT,
                    `project_office` TEXT,
                    `project_status` INTEGER NOT NULL,
                    `project_salary` REAL NOT NULL,
                    `project_color` INTEGER,
                    `project_order` INTEGER,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_tags` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `tag_name` TEXT NOT NULL,
                    `tag_color` INTEGER NOT NULL,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                // Copied tasks get task_billable 1 and task_distance 0 (the column has no
                // default), task_type falls back to its DEFAULT 0, and task_end_location,
                // task_phone_number and task_rate_id stay NULL.
                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_tasks` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `task_project_id` TEXT NOT NULL,
                    `task_start_date_time` TEXT NOT NULL,
                    `task_end_date_time` TEXT,
                    `task_description` TEXT,
                    `task_location` TEXT,
                    `task_end_location` TEXT,
                    `task_feeling` INTEGER NOT NULL DEFAULT 0,
                    `task_type` INTEGER NOT NULL DEFAULT 0,
                    `task_paid` INTEGER NOT NULL DEFAULT 0,
                    `task_billable` INTEGER NOT NULL DEFAULT 0,
                    `task_phone_number` TEXT,
                    `task_distance` REAL NOT NULL,
                    `task_rate_id` TEXT,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                // Links a task to a tag by their uuids, and nothing in this table checks that
                // either uuid exists or that a pair appears only once.
                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_task_tags` (
                    `_id` INTEGER,
                    `uuid` TEXT NOT NULL,
                    `tt_task_uuid` TEXT NOT NULL,
                    `tt_tag_uuid` TEXT NOT NULL,
                    `user` TEXT,
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                // The automations and rates tables have no _id column, and no INSERT below fills
                // them, so both start empty at version 9.
                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_automations` (
                    `uuid` TEXT NOT NULL,
                    `automat_project_id` TEXT NOT NULL,
                    `automat_action` INTEGER NOT NULL,
                    `automat_ssid` TEXT,
                    `automat_address` TEXT,
                    `automat_latitude` REAL NOT NULL,
                    `automat_longitude` REAL NOT NULL,
                    `automat_radius` REAL NOT NULL,
                    `user` TEXT,                                     
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                db.execSQL("""
                CREATE TABLE IF NOT EXISTS `timesheet_rates` (
                    `uuid` TEXT NOT NULL,
                    `rate_title` TEXT NOT NULL,
                    `rate_factor` REAL NOT NULL,
                    `rate_extra` REAL NOT NULL,
                    `rate_enabled` INTEGER NOT NULL,
                    `user` TEXT,                                     
                    `updated` INTEGER NOT NULL,
                    `deleted` INTEGER NOT NULL,
                    PRIMARY KEY(`uuid`)
                )
                """)

                // copy projects data

                db.execSQL("""
                    INSERT INTO timesheet_projects (_id, uuid, user, updated, project_title, project_description, project_employer, project_salary, project_status, project_office, project_color, project_order, deleted)  
                        SELECT _id, project_uuid, user, updated, project_title, project_description, project_employer, project_salary, project_status, project_office, ${-0x333334}, 0, 0                
                            FROM projects
                """)

                // copy tasks data

                db.execSQL("""                
                    INSERT INTO timesheet_tasks (_id, uuid, user, updated, task_project_id, task_description, task_start_date_time, task_end_date_time, task_location, task_feeling, task_paid, task_billable, task_distance, deleted)                       
                        SELECT _id, task_uuid, user, updated, project_id, task_description, strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', task_start_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', task_end_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), task_location, task_feeling, task_paid, 1, 0, 0 FROM tasks
                """)

                // This is the same date rewrite as for tasks. strftime first normalizes the stored
                // text, or yields NULL when it cannot parse it, so a NULL end time stays NULL.
                // datetime then adds the current device offset in hours, and 'utc' treats that
                // result as local time and converts it to UTC before a literal Z is appended. The
                // offset is julianday('now','localtime') minus julianday('now'), times 24 and
                // rounded: at UTC+2 that gives 2.0, so the modifier is '2.0 hours'. It is taken
                // once, at migration time, and is not worked out per row.
                db.execSQL("""                
                    INSERT INTO timesheet_breaks (_id, uuid, user, updated, break_task_id, break_description, break_start_date_time, break_end_date_time, deleted)
                        SELECT _id, break_uuid, user, updated, task_id, break_description, strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', break_start_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', break_end_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), 0 FROM breaks
                """)

                // expense_date_time is NOT NULL, so an old date that strftime cannot parse turns
                // into NULL and stops this INSERT, and expense_refunded starts at 0 for every
                // expense.
                db.execSQL("""                
                    INSERT INTO timesheet_expenses (_id, uuid, user, updated, expense_task_id, expense_description, expense_date_time, expense_amount, expense_refunded, deleted)   
                        SELECT _id, expense_uuid, user, updated, task_id, expense_description, strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', expense_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), expense_amount, 0, 0 FROM expenses
                """)

                // note_drive_id is left out of the copy, so every migrated note has it NULL.
                db.execSQL("""                
                    INSERT INTO timesheet_notes (_id, uuid, user, updated, note_task_id, note_text, note_date_time, note_uri, deleted)                     
                        SELECT _id, note_uuid, user, updated, task_id, note_text, strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', note_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), note_uri, 0 FROM notes          
                """)

                // tag_color is NOT NULL in the new table, so an old tag row with a NULL color
                // would stop this INSERT.
                db.execSQL("""                
                    INSERT INTO timesheet_tags (_id, uuid, user, updated, tag_name, tag_color, deleted)
                        SELECT _id, tag_uuid, user, updated, tag_name, tag_color, 0 FROM tags                
                """)

                // Each link row gets a fresh uuid made from 16 random bytes, written as 32
                // lowercase hex characters, the same shape UuidHelper.generateId returns.
                // task_uuid and tag_uuid are the same values the tasks and tags copies above used
                // as primary keys.
                db.execSQL("""                
                    INSERT INTO timesheet_task_tags (_id, uuid, user, updated, tt_task_uuid, tt_tag_uuid, deleted)
                        SELECT _id, lower(hex(randomblob(16))), user, updated, task_uuid, tag_uuid, 0 FROM task_tag              
                """)

                // The drops come only after every copy has read its source table, and IF EXISTS
                // means an absent table raises no error here.
                db.execSQL("DROP TABLE IF EXISTS projects")
                db.execSQL("DROP TABLE IF EXISTS tasks")
                db.execSQL("DROP TABLE IF EXISTS breaks")
                db.execSQL("DROP TABLE IF EXISTS expenses")
                db.execSQL("DROP TABLE IF EXISTS notes")
                db.execSQL("DROP TABLE IF EXISTS tags")
                db.execSQL("DROP TABLE IF EXISTS task_tag")
            }
        }
    }
}
