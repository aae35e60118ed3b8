/*
 * Builds the Room database stored in timesheet.db, with a chain of migrations for schema versions
 * 8 through 27, two of which are built with the context or the auth object. Queries and
 * transactions each get their own single-thread executor. After the build, an observer over a
 * fixed list of table names is attached to the database's invalidation tracker, before any caller
 * receives the instance.
 */
package com.quadedor.apps.timesheet.data

import android.content.Context
import android.os.Debug
import androidx.room.Room
import app.db.sql.IndexMigration25To26
import app.db.sql.SchemaMigration24To25
import app.db.sql.TableChangeObserver
import app.db.sql.TimesheetMigrations
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.Executors

object DatabaseProvider {

    /**
     * Each call builds and returns a new instance, because nothing here caches it.
     */
    fun provideDatabase(context: Context, firebaseAuth: FirebaseAuth): TimesheetRoomDatabase {
        // Room chooses migrations by their start and end versions to bridge the installed version
        // and the current one; with no destructive fallback set, a gap in this chain, or a
        // database below version 8, makes Room throw when it opens.
        return Room
            .databaseBuilder(context, TimesheetRoomDatabase::class.java, "timesheet.db")
            .addMigrations(
                TimesheetMigrations.migration8To9,
                TimesheetRoomDatabase.migration9To10,
                TimesheetRoomDatabase.migration10To11,
                TimesheetRoomDatabase.migration11To12,
                TimesheetRoomDatabase.migration12To13,
                TimesheetRoomDatabase.migration13To14,
                TimesheetRoomDatabase.migration14To15,
                TimesheetRoomDatabase.migration15To16,
                TimesheetRoomDatabase.migration16To17,
                TimesheetRoomDatabase.migration17To18,
                TimesheetRoomDatabase.migration18To19,
                TimesheetRoomDatabase.migration19To20,
                TimesheetRoomDatabase.migration20To21,
                TimesheetRoomDatabase.migration21To22,
                TimesheetRoomDatabase.migration22To23,
                TimesheetRoomDatabase.migration23To24,
                SchemaMigration24To25(context, firebaseAuth),
                IndexMigration25To26(context),
                TimesheetRoomDatabase.migration26To27
            )
            .setQueryExecutor(Executors.newSingleThreadExecutor())
            .setTransactionExecutor(Executors.newSingleThreadExecutor())
            .apply {
                // Main-thread queries are only allowed while a debugger is attached
                if (Debug.isDebuggerConnected()) {
                    this@apply.allowMainThreadQueries()
                }
            }
            .build()
            .also { database ->
                val tableNames = arrayOf(
                    "automations",
                    "pauses",
                    "expenses",
                    "notes",
                    "profiles",
                    "projects",
                    "projectmembers",
                    "rates",
                    "tags",
                    "tasks",
                    "task_tags",
                    "teams",
                    "teammembers",
                    "timers",
                    "todos"
                )
                val tableChangeObserver = TableChangeObserver(context, tableNames)
                // Room notifies the observer when writes touch any listed table, and a name that
                // is not a table in this database makes Room reject the registration.
                database.invalidationTracker.addObserver(tableChangeObserver)
            }
    }
}
