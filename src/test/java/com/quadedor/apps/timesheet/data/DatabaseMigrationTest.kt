/*
 * Robolectric tests of upgrading the app's database file to version 27. createVersion24 builds a
 * version 24 file with the plain SupportSQLite helper, running the app's migration steps by hand.
 * DatabaseProvider then opens that file, and each test reads rows back through Room's DAOs. One
 * test checks rows inserted at version 24; the other checks rows written in the version 8 layout
 * and carried through every step. tearDown deletes the file, so each test starts with no database
 * under that name.
 */
package com.quadedor.apps.timesheet.data

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import app.db.sql.TimesheetMigrations
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // Both tests and DatabaseProvider use this name. A leftover file would already be at 27
        // and would hide the upgrade.
        context.deleteDatabase("timesheet.db")
    }

    /**
     * Makes a version 24 file the way the app's own steps built it: the tables of version 8 (the columns
     * the migrations read) holding [version8Rows], then the 8 to 24 migrations, then one project, task and break.
     */
    private fun createVersion24(vararg version8Rows: String) {
        // Because the file is new, the helper calls only onCreate and then stamps the file with
        // version 24.
        val callback = object : SupportSQLiteOpenHelper.Callback(24) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE projects (_id INTEGER, project_uuid TEXT, user TEXT, updated INTEGER, project_title TEXT, project_description TEXT, project_employer TEXT, project_salary REAL, project_status INTEGER, project_office TEXT)")
                db.execSQL("CREATE TABLE tasks (_id INTEGER, task_uuid TEXT, user TEXT, updated INTEGER, project_id TEXT, task_description TEXT, task_start_date_time TEXT, task_end_date_time TEXT, task_location TEXT, task_feeling INTEGER, task_paid INTEGER)")
                db.execSQL("CREATE TABLE breaks (_id INTEGER, break_uuid TEXT, user TEXT, updated INTEGER, task_id TEXT, break_description TEXT, break_start_date_time TEXT, break_end_date_time TEXT)")
                db.execSQL("CREATE TABLE expenses (_id INTEGER, expense_uuid TEXT, user TEXT, updated INTEGER, task_id TEXT, expense_description TEXT, expense_date_time TEXT, expense_amount REAL)")
                db.execSQL("CREATE TABLE notes (_id INTEGER, note_uuid TEXT, user TEXT, updated INTEGER, task_id TEXT, note_text TEXT, note_date_time TEXT, note_uri TEXT)")
                db.execSQL("CREATE TABLE tags (_id INTEGER, tag_uuid TEXT, user TEXT, updated INTEGER, tag_name TEXT, tag_color INTEGER)")
                db.execSQL("CREATE TABLE task_tag (_id INTEGER, user TEXT, updated INTEGER, task_uuid TEXT, tag_uuid TEXT)")
                // Caller rows go in after the old tables exist and before any migration, so they
                // pass through every step. With no arguments, the steps run over empty tables.
                version8Rows.forEach { db.execSQL(it) }
                // The automations table of that version already carries the type and status that 23 to 24 reads.
                db.execSQL("CREATE TABLE timesheet_automations (uuid TEXT NOT NULL PRIMARY KEY, automat_project_id TEXT NOT NULL, automat_action INTEGER NOT NULL, automat_type INTEGER NOT NULL, automat_status INTEGER NOT NULL, automat_ssid TEXT, automat_address TEXT, automat_latitude REAL NOT NULL, automat_longitude REAL NOT NULL, automat_radius REAL NOT NULL, user TEXT, updated INTEGER NOT NULL, deleted INTEGER NOT NULL)")
                // Inside with, the unqualified step names resolve against TimesheetRoomDatabase's
                // companion; only the first step comes from TimesheetMigrations.
                val steps = with(TimesheetRoomDatabase) {
                    listOf(
                        TimesheetMigrations.migration8To9, migration9To10, migration10To11, migration11To12, migration12To13,
                        migration13To14, migration14To15, migration15To16, migration16To17, migration17To18, migration18To19,
                        migration19To20, migration20To21, migration21To22, migration22To23, migration23To24
                    )
                }
                // The order matters because each step expects the schema the previous one left.
                steps.forEach { it.migrate(db) }
                // These inserts target the timesheet_ tables the steps created, so they must
                // follow the migrations. The break (09:30 to 10:00) lies inside the task (09:00 to
                // 11:00).
                db.execSQL("INSERT INTO timesheet_projects (uuid, project_title, project_status, project_salary, user, updated, deleted) VALUES ('p1', 'Office', 0, 60.0, 'u1', 5, 0)")
                db.execSQL("INSERT INTO timesheet_tasks (uuid, task_project_id, task_start_date_time, task_end_date_time, task_distance, user, updated, deleted) VALUES ('t1', 'p1', '2024-01-01T09:00:00Z', '2024-01-01T11:00:00Z', 0, 'u1', 5, 0)")
                db.execSQL("INSERT INTO timesheet_breaks (uuid, break_task_id, break_start_date_time, break_end_date_time, user, updated, deleted) VALUES ('b1', 't1', '2024-01-01T09:30:00Z', '2024-01-01T10:00:00Z', 'u1', 5, 0)")
            }

            // The file is always created fresh here, so no upgrade path is needed.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("timesheet.db").callback(callback).build()
        )
        // Asking for the writable database is what creates the file and runs onCreate. Closing it
        // lets Room open the same file next.
        helper.writableDatabase
        helper.close()
    }

    @Test
    fun version24MigratesTo27KeepingItsRows() = runBlocking {
        createVersion24()

        // Opens the version 24 file by the same name. The version assertion below checks that the
        // file ends at 27.
        val db = DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
        // Room keeps blocking DAO calls off the main thread, which is the test's thread here.
        try { withContext(Dispatchers.IO) {
            assertEquals(27, db.openHelper.readableDatabase.version)
            assertEquals("Office", (db.getProjectDao().get("p1") as Project).title)
            // The !! fails the test with a null pointer if the migrated task is missing.
            val task = db.getTaskDao().findTask("t1")!!
            assertEquals("p1", task.projectId)
            assertEquals("2024-01-01T11:00:00Z", task.endDateTime)
            assertEquals(listOf("b1"), db.getPauseDao().getPauseIdsForTask("t1").map { it.id })
        } } finally {
            // Closing in finally releases the file even when an assertion fails, before tearDown
            // deletes it.
            db.close()
        }
    }

    @Test
    fun version8RowsWithTaskTagLinkMigrateTo27() = runBlocking {
        // Each VALUES list is positional and follows the column order of the version 8 CREATE
        // TABLE statements above. The task_tag row links task t8 to tag g8.
        createVersion24(
            "INSERT INTO projects VALUES (1, 'p8', 'u1', 5, 'Home', NULL, NULL, 30.0, 0, NULL)",
            "INSERT INTO tasks VALUES (1, 't8', 'u1', 5, 'p8', NULL, '2020-01-01 10:00:00', '2020-01-01 12:00:00', NULL, 0, 0)",
            "INSERT INTO breaks VALUES (1, 'b8', 'u1', 5, 't8', NULL, '2020-01-01 11:00:00', '2020-01-01 11:30:00')",
            "INSERT INTO expenses VALUES (1, 'e8', 'u1', 5, 't8', 'Train', '2020-01-01 10:00:00', 12.5)",
            "INSERT INTO notes VALUES (1, 'n8', 'u1', 5, 't8', 'Met', '2020-01-01 10:00:00', NULL)",
            "INSERT INTO tags VALUES (1, 'g8', 'u1', 5, 'Urgent', 1)",
            "INSERT INTO task_tag VALUES (1, 'u1', 5, 't8', 'g8')"
        )

        val db = DatabaseProvider.provideDatabase(context, FirebaseAuth.getInstance())
        try { withContext(Dispatchers.IO) {
            // The uuid values from the version 8 columns are what the migrated rows are looked up
            // by.
            assertEquals("p8", db.getTaskDao().findTask("t8")!!.projectId)
            assertEquals(listOf("b8"), db.getPauseDao().getPauseIdsForTask("t8").map { it.id })
            assertEquals(listOf("e8"), db.getExpenseDao().getExpenseIdsByTask("t8").map { it.id })
            // The link row must survive as a task-tag entry pointing at g8.
            assertEquals(listOf("g8"), db.getTaskTagDao().getTagsByTask("t8").map { it.tagId })
        } } finally {
            db.close()
        }
    }
}
