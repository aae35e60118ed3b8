/*
 * Builds and migrates the app's SQLite schema through Android's open helper. onCreate creates
 * tables for projects, tasks, notes, breaks, expenses, tags, task-tag links and files, plus an
 * FTS3 search table with its triggers and a suggestion table. onUpgrade adds what each numbered
 * version introduced and falls back to dropping and rebuilding when it cannot reach the current
 * version. The nested interfaces hold table names and prebuilt LEFT OUTER JOIN clauses that
 * callers can pass as table expressions. DATABASE_VERSION decides when the helper calls onUpgrade,
 * and the switch labels decide where migration starts.
 */
package com.quadedor.apps.timesheet.db;

import android.app.SearchManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class TimesheetDatabase extends SQLiteOpenHelper {

	private static final int VER_LAUNCH = 1;
	private static final int VER_MORE_STUFF = 2;
	private static final int VER_EXPENSES = 3;
	private static final int VER_TAGS = 4;

	/**
	 * Passed to the helper as the current version, and onUpgrade compares its final version
	 * against it. If this moves past VER_TAGS without a new case that sets version to the new
	 * value, every upgrade ends in the drop-and-recreate path.
	 */
	private static final int DATABASE_VERSION = VER_TAGS;

	private static final String DATABASE_NAME = "timesheet.db";

	private interface Triggers {
		String TASKS_SEARCH_UPDATE = "tasks_search_update";
		String TASKS_SEARCH_DELETE = "tasks_search_delete";
	}

	private interface Qualified {
		String TASKS_SEARCH_TASK_ID = Tables.TASKS_SEARCH + "."
				+ TasksSearchColumns.TASK_ID;
	}

	private interface Subquery {
		/**
		 * Refers to the trigger row "new", so it is only valid inside a trigger body on the tasks
		 * table.
		 */
		String TASKS_BODY = "(" + "new." + "task_description" + ")";
	}

	public interface Tables {
		String PROJECTS = "projects";
		String TASKS = "tasks";
		String NOTES = "notes";
		String BREAKS = "breaks";
		String EXPENSES = "expenses";
		String TAGS = "tags";
		String TASK_TAG = "task_tag";
		String FILES = "files";

		/**
		 * The extra task_end > task_start condition keeps a task whose end is not after its start
		 * (for example both left at the default 0) out of the join, while its project still
		 * appears with null task columns.
		 */
		String PROJECT_JOIN_TASKS = PROJECTS + " LEFT OUTER JOIN " + TASKS
				+ " ON " + PROJECTS + ".project_uuid"
				+ " = " + TASKS + ".project_id" + " AND "
				+ "task_end" + " > " + "task_start";

		String TASK_JOIN_PROJECTS = TASKS + " LEFT OUTER JOIN " + PROJECTS
				+ " ON " + TASKS + ".project_id" + " = "
				+ PROJECTS + ".project_uuid" + " ";

		String TASK_JOIN_NOTES = TASKS + " LEFT OUTER JOIN " + NOTES + " ON "
				+ TASKS + ".task_uuid" + " = " + NOTES + ".task_id";

		/**
		 * Breaks join only when break_end is after break_start. A task with no such break still
		 * yields one row with null break columns.
		 */
		String TASK_JOIN_BREAKS = TASKS + " LEFT OUTER JOIN " + BREAKS + " ON "
				+ TASKS + ".task_uuid" + " = " + BREAKS + ".task_id"
				+ " AND " + "break_end" + " > " + "break_start";

		String TASK_JOIN_EXPENSES = TASKS + " LEFT OUTER JOIN " + EXPENSES
				+ " ON " + TASKS + ".task_uuid" + " = "
				+ EXPENSES + ".task_id";

		String FILE_JOIN_PROJECTS = FILES + " LEFT OUTER JOIN " + PROJECTS
				+ " ON " + FILES + ".project_id" + " = "
				+ PROJECTS + ".project_uuid";

		String PROJECT_JOIN_FILES = PROJECTS + " LEFT OUTER JOIN " + FILES
				+ " ON " + PROJECTS + ".project_uuid"
				+ " = " + FILES + ".project_id";

		/**
		 * Starts from the link table, so every task_tag row appears even when no tag row has its
		 * tag_uuid.
		 */
		String TAGS_JOIN_TASK = TASK_TAG + " LEFT OUTER JOIN " + TAGS + " ON "
				+ TAGS + ".tag_uuid" + " = " + TASK_TAG + ".tag_uuid";

		String TASKS_SEARCH = "tasks_search";
		String SEARCH_SUGGEST = "search_suggest";

		/**
		 * Chains search row to task (task_id = task_uuid), then task to project, so a search hit
		 * can carry task and project columns.
		 */
		String TASKS_SEARCH_JOIN_TASKS_PROJECTS = TASKS_SEARCH
				+ " LEFT OUTER JOIN " + TASKS + " ON " + Qualified.TASKS_SEARCH_TASK_ID + " = " + Tables.TASKS
				+ ".task_uuid" + " LEFT OUTER JOIN " + Tables.PROJECTS + " ON " + Tables.TASKS
				+ ".project_id" + " = " + Tables.PROJECTS + ".project_uuid";
	}

	interface TasksSearchColumns {
		String BODY = "body";
		String TASK_ID = "task_id";
	}

	public TimesheetDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows are related through the TEXT uuid columns (project_id holds a project_uuid, task_id
		// a task_uuid), not through _ID. No foreign keys are declared, so removing a parent leaves
		// its children unless they are deleted separately, as TimesheetDeleter does.
		db.execSQL("CREATE TABLE " + Tables.PROJECTS + " ( "
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "project_uuid TEXT,"
				+ "project_title TEXT,"
				+ "project_description TEXT,"
				+ "project_employer TEXT,"
				+ "project_office TEXT,"
				+ "project_auto_tracking INTEGER DEFAULT 0,"
				+ "project_auto_network TEXT,"
				+ "project_salary INTEGER DEFAULT 0,"
				+ "project_status INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + Tables.TASKS + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "project_id TEXT,"
				+ "task_uuid TEXT,"
				+ "task_description TEXT,"
				+ "task_location TEXT,"
				+ "task_start INTEGER DEFAULT 0,"
				+ "task_end INTEGER DEFAULT 0,"
				+ "task_feeling INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + Tables.NOTES + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "task_id TEXT,"
				+ "note_uuid TEXT,"
				+ "note_text TEXT,"
				+ "note_date INTEGER DEFAULT 0,"
				+ "note_uri TEXT)");
		db.execSQL("CREATE TABLE " + Tables.BREAKS + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "task_id TEXT,"
				+ "break_uuid TEXT,"
				+ "break_description TEXT,"
				+ "break_start INTEGER DEFAULT 0,"
				+ "break_end INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + Tables.EXPENSES + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "task_id TEXT,"
				+ "expense_uuid TEXT,"
				+ "expense_description TEXT,"
				+ "expense_date INTEGER DEFAULT 0,"
				+ "expense_amount INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + Tables.TAGS + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tag_uuid TEXT,"
				+ "tag_name TEXT,"
				+ "tag_color INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + Tables.TASK_TAG + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tag_uuid TEXT,"
				+ "task_uuid TEXT)");
		db.execSQL("CREATE TABLE " + Tables.FILES + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "project_id TEXT,"
				+ "file_uuid TEXT,"
				+ "file_path TEXT,"
				+ "file_type INTEGER DEFAULT 0,"
				+ "file_start_date INTEGER DEFAULT 0,"
				+ "file_end_date INTEGER DEFAULT 0,"
				+ "file_created INTEGER DEFAULT 0)");

		// Runs after the tasks table exists, because the triggers it creates are attached to
		// tasks.
		createTasksSearch(db);

		// SUGGEST_COLUMN_TEXT_1 is the column name Android's search framework reads for the
		// suggestion's text.
		db.execSQL("CREATE TABLE " + Tables.SEARCH_SUGGEST + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SearchManager.SUGGEST_COLUMN_TEXT_1 + " TEXT NOT NULL)");
	}

	private static void createTasksSearch(SQLiteDatabase db) {
		// The porter tokenizer stems words, so a search for "running" also matches "run".
		db.execSQL("CREATE VIRTUAL TABLE " + Tables.TASKS_SEARCH + " USING fts3("
				+ TasksSearchColumns.BODY + ", "
				+ TasksSearchColumns.TASK_ID + ", tokenize=porter)");

		// After any update to a task, the search body is replaced with the new description for the
		// search row whose task_id equals the old uuid. If the uuid itself changes, that row keeps
		// the old task_id.
		db.execSQL("CREATE TRIGGER " + Triggers.TASKS_SEARCH_UPDATE + " AFTER UPDATE ON "
				+ Tables.TASKS + " BEGIN UPDATE " + Tables.TASKS_SEARCH
				+ "  SET " + TasksSearchColumns.BODY + " = "
				+ Subquery.TASKS_BODY + "  WHERE " + Qualified.TASKS_SEARCH_TASK_ID
				+ " = old." + "task_uuid" + ";" + " END;");

		// Removes the search row of a deleted task, matched by its old uuid.
		db.execSQL("CREATE TRIGGER " + Triggers.TASKS_SEARCH_DELETE + " AFTER DELETE ON "
				+ Tables.TASKS + " BEGIN DELETE FROM " + Tables.TASKS_SEARCH
				+ "  WHERE " + Qualified.TASKS_SEARCH_TASK_ID + " = old."
				+ "task_uuid" + ";" + " END;");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("TimesheetDatabase", "onUpgrade() from " + oldVersion + " to "
				+ newVersion);

		// Pick up from previous version
		int version = oldVersion;

		// Each step falls through to the next one up to the current version
		switch(version) {
		// Cases fall through. From version 1 all three blocks run, while oldVersion 2 runs the
		// expenses block and then the tags block, ending at VER_TAGS.
		case VER_LAUNCH:
			// A failing statement, such as creating a table that already exists, is logged and
			// migration moves on. If the CREATE fails, the ALTER in the same block is skipped.
			try {
				db.execSQL("CREATE TABLE " + Tables.BREAKS + " ("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "task_id TEXT,"
						+ "break_uuid TEXT,"
						+ "break_description TEXT,"
						+ "break_start INTEGER DEFAULT 0,"
						+ "break_end INTEGER DEFAULT 0)");
				// Existing task rows get task_feeling 0 from the column default.
				db.execSQL("ALTER TABLE " + Tables.TASKS + " ADD COLUMN "
						+ "task_feeling" + " INTEGER DEFAULT 0;");
			} catch (Exception e) {
				Log.d("TimesheetDatabase", "Version already installed!");
			}
		case VER_MORE_STUFF:
			try {
				db.execSQL("CREATE TABLE " + Tables.EXPENSES + " ("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "task_id TEXT,"
						+ "expense_uuid TEXT,"
						+ "expense_description TEXT,"
						+ "expense_date INTEGER DEFAULT 0,"
						+ "expense_amount INTEGER DEFAULT 0)");
			} catch (Exception e) {
				Log.d("TimesheetDatabase", "Version already installed!");
			}
		case VER_EXPENSES:
			try {
				db.execSQL("CREATE TABLE " + Tables.TAGS + " ("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "tag_uuid TEXT,"
						+ "tag_name TEXT,"
						+ "tag_color INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE " + Tables.TASK_TAG + " ("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "tag_uuid TEXT,"
						+ "task_uuid TEXT)");
			} catch (Exception e) {
				Log.d("TimesheetDatabase", "Version already installed!");
			}
			// Set only at the end of the last case. An oldVersion matching no label leaves version
			// unchanged, so it differs from DATABASE_VERSION and the data is dropped.
			version = VER_TAGS;
		}

		Log.d("TimesheetDatabase", "after upgrade logic, at version " + version);
		// Migration reached the current schema, so existing data is kept.
		if (version == DATABASE_VERSION) {
			return;
		}

		Log.w("TimesheetDatabase", "Destroying old data during upgrade");

		// IF EXISTS lets this run on a database that lacks any of these objects.
		db.execSQL("DROP TABLE IF EXISTS " + Tables.PROJECTS);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.TASKS);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.NOTES);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.BREAKS);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.FILES);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.TAGS);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.TASK_TAG);
		db.execSQL("DROP TRIGGER IF EXISTS " + Triggers.TASKS_SEARCH_DELETE);
		db.execSQL("DROP TRIGGER IF EXISTS " + Triggers.TASKS_SEARCH_UPDATE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.TASKS_SEARCH);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.SEARCH_SUGGEST);

		// Rebuilds every table empty, so all previous rows are lost on this path.
		onCreate(db);
	}
}
