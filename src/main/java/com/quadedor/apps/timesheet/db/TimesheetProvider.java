/*
 * Exposes the timesheet SQLite tables (projects, tasks, notes, files, breaks, expenses, tags and
 * the task-to-tag links) through content URIs, which a static UriMatcher turns into integer codes.
 * Each entry point switches on that code. query builds a QueryBuilder with a table or join,
 * computed columns and a selection. insert and bulkInsert write rows directly, while update and
 * delete reuse buildQuery to find the addressed rows. onCreate creates dbHelper, which every other
 * method uses; insert, update and delete each notify the projects content URI, and query sets that
 * URI as the notification URI on its general cursors.
 */
package com.quadedor.apps.timesheet.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.quadedor.apps.timesheet.data.provider.contract.BreakUris;
import com.quadedor.apps.timesheet.data.provider.contract.ExpenseUris;
import com.quadedor.apps.timesheet.data.provider.contract.FileUris;
import com.quadedor.apps.timesheet.data.provider.contract.NoteUris;
import com.quadedor.apps.timesheet.data.provider.contract.ProjectUris;
import com.quadedor.apps.timesheet.data.provider.contract.SearchUris;
import com.quadedor.apps.timesheet.data.provider.contract.TagUris;
import com.quadedor.apps.timesheet.data.provider.contract.TaskUris;
import com.quadedor.apps.timesheet.db.query.QueryBuilder;
import com.quadedor.apps.timesheet.util.NoteTextHelper;
import com.quadedor.apps.timesheet.util.log.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Content provider for projects, tasks, notes, files, breaks, expenses and
 * tags, backed by the local SQLite database.
 */
public class TimesheetProvider extends ContentProvider {

    /**
     * Log tag passed to every Logger call in this provider, so debug and error lines from all
     * entry points can be filtered together.
     */
    private static final String TAG = "TimesheetProvider";

    /**
     * Database helper.
     */
    private DatabaseHelper dbHelper;

    /**
     * Match codes returned by uriMatcher and used only as switch labels, so each must be unique.
     * The hundreds digit groups them by entity: 100 projects, 200 tasks, 300 files, 400 notes, 500
     * breaks, 600 expenses, 700 tags, 800 search suggestions and 900 task-tag links.
     */
    private static final int PROJECTS = 100;
    private static final int PROJECTS_OPEN = 101;
    private static final int PROJECTS_ID = 102;
    private static final int PROJECTS_ID_TASKS = 103;
    private static final int PROJECTS_ID_FILES = 104;
    private static final int TASKS = 200;
    private static final int TASK_SEARCH_QUERY = 201;
    private static final int TASKS_BETWEEN = 202;
    private static final int TASKS_ID = 203;
    private static final int TASKS_ID_NOTES = 204;
    private static final int TASKS_ID_BREAKS = 205;
    private static final int TASKS_ID_EXPENSES = 206;
    private static final int TASKS_ID_TAGS = 207;
    private static final int NOTES = 400;
    private static final int NOTES_ID = 401;
    private static final int FILES = 300;
    private static final int FILES_ID = 301;
    private static final int BREAKS = 500;
    private static final int BREAKS_ID = 501;
    private static final int EXPENSES = 600;
    private static final int EXPENSES_ID = 601;
    private static final int SEARCH_SUGGEST = 800;
    private static final int TAG_ID = 701;
    private static final int TAGS = 700;
    private static final int TASKTAG = 900;
    private static final int TAG_STATS = 702;
    private static final int TAG_STATS_BY_PROJECTS = 703;

    /**
     * Shared by query, insert, bulkInsert, update, delete, getType and buildQuery; it is filled
     * once in the static block and only read afterwards.
     */
    private static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH as the root code, an unregistered URI makes match return
        // UriMatcher.NO_MATCH, so it falls to the default branch of every switch below.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // All patterns use the same authority, so a URI with any other authority never matches,
        // whatever its path.
        matcher.addURI("com.quadedor.apps.timesheet", "projects", PROJECTS);
        matcher.addURI("com.quadedor.apps.timesheet", "projects/open/", PROJECTS_OPEN);
        matcher.addURI("com.quadedor.apps.timesheet", "projects/*", PROJECTS_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "projects/*/tasks", PROJECTS_ID_TASKS);
        matcher.addURI("com.quadedor.apps.timesheet", "projects/*/files", PROJECTS_ID_FILES);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks", TASKS);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/search/*", TASK_SEARCH_QUERY);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/between/*/*", TASKS_BETWEEN);
        // "*" matches one path segment of any text, which lets uuids of any characters be used.
        // The per-entity getUuid helpers read that segment back out of the URI.
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/*", TASKS_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/*/notes", TASKS_ID_NOTES);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/*/breaks", TASKS_ID_BREAKS);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/*/expenses", TASKS_ID_EXPENSES);
        matcher.addURI("com.quadedor.apps.timesheet", "tasks/*/tasktags", TASKS_ID_TAGS);
        matcher.addURI("com.quadedor.apps.timesheet", "notes", NOTES);
        matcher.addURI("com.quadedor.apps.timesheet", "notes/*", NOTES_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "files", FILES);
        matcher.addURI("com.quadedor.apps.timesheet", "files/*", FILES_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "breaks", BREAKS);
        matcher.addURI("com.quadedor.apps.timesheet", "breaks/*", BREAKS_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "expenses", EXPENSES);
        matcher.addURI("com.quadedor.apps.timesheet", "expenses/*", EXPENSES_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "tags", TAGS);
        matcher.addURI("com.quadedor.apps.timesheet", "tags/*", TAG_ID);
        matcher.addURI("com.quadedor.apps.timesheet", "tasktags", TASKTAG);
        matcher.addURI("com.quadedor.apps.timesheet", "search_suggest_query", SEARCH_SUGGEST);
        matcher.addURI("com.quadedor.apps.timesheet", "tag_stats", TAG_STATS);
        matcher.addURI("com.quadedor.apps.timesheet", "tag_stats/byprojects", TAG_STATS_BY_PROJECTS);
        uriMatcher = matcher;
    }

    /**
     * Writes a whole batch of project rows inside one transaction and returns values.length on
     * success. The statement is compiled once and rebound for each row, which is cheaper than
     * calling insert per row. Every column is bound as a string after passing through
     * NoteTextHelper.sanitize, and the caller must supply project_uuid because nothing is
     * generated here. On any exception the error is logged, endTransaction runs without the
     * success mark so the whole batch rolls back, and 0 is returned. An empty array commits
     * nothing and returns 0.
     */
    private int insertProjects(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        // The transaction starts before the try so that the finally block can always end it,
        // including when compileStatement itself throws.
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            // The twelve placeholders line up with bind indexes 1 to 12 below. Adding a column
            // means changing the column list, the placeholder count and the bind calls together.
            insert = database.compileStatement(
                    "insert into projects(project_uuid,project_title,project_description,project_employer,project_office,project_auto_tracking,project_auto_network,project_salary,project_status,user,deleted,updated) values (?,?,?,?,?,?,?,?,?,?,?,?)");

            for (ContentValues value : values) {
                // SQLiteStatement.bindString rejects a null value with IllegalArgumentException. A
                // key missing from a row therefore ends in the catch below, unless sanitize turns
                // null into a string; the rest of the batch then rolls back with it.
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("project_uuid")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("project_title")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("project_description")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("project_employer")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("project_office")));
                insert.bindString(6, NoteTextHelper.sanitize(value.getAsString("project_auto_tracking")));
                insert.bindString(7, NoteTextHelper.sanitize(value.getAsString("project_auto_network")));
                insert.bindString(8, NoteTextHelper.sanitize(value.getAsString("project_salary")));
                insert.bindString(9, NoteTextHelper.sanitize(value.getAsString("project_status")));
                insert.bindString(10, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(11, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(12, NoteTextHelper.sanitize(value.getAsString("updated")));
                // clearBindings after each execute keeps one row's values from carrying over into
                // the next row's statement.
                insert.execute();
                insert.clearBindings();
            }
            // Only reached after every row has executed, so endTransaction commits all rows or
            // none of them.
            database.setTransactionSuccessful();
            // The count is the number of input rows, not a value read back from the database; it
            // stays 0 when any row fails.
            rowsInserted = values.length;
        } catch (Exception e) {
            // The exception is swallowed here, so callers learn of a failure only through the
            // return value of 0.
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            // endTransaction sits in finally so the transaction is always closed, whether it ends
            // in a commit or a rollback. The statement is closed before it, releasing the compiled
            // SQL.
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Build and return a {@link QueryBuilder} that selects the rows addressed
     * by the given {@link Uri}, used for updates and deletes.
     */
    private static QueryBuilder buildQuery(Uri uri) {
        // choose the table and selection based on the code matched for the
        // incoming URI
        QueryBuilder builder = new QueryBuilder();
        // id and tag hold the uuid read from the URI path for the single-row and child-collection
        // cases.
        String id;
        String tag;

        // Only the URIs listed here support update and delete. PROJECTS_OPEN, TASK_SEARCH_QUERY,
        // TASKS_BETWEEN, TAG_STATS and TAG_STATS_BY_PROJECTS reach the default branch and throw.
        switch (uriMatcher.match(uri)) {
            case PROJECTS:
                builder.table = "projects";
                break;

            // A single-row URI adds a condition on the row's own uuid column. The caller's
            // selection is added later by delete or update, so it can narrow the result but never
            // widen it past this row.
            case PROJECTS_ID:
                id = ProjectUris.getUuid(uri);
                builder.table = "projects";
                builder = builder.where("project_uuid=?", new String[]{id});
                break;

            // A child-collection URI addresses rows of the child table whose parent key equals the
            // parent uuid. For example, an update on projects/abc/tasks changes every task with
            // project_id 'abc'.
            case PROJECTS_ID_TASKS:
                id = ProjectUris.getUuid(uri);
                builder.table = "tasks";
                builder = builder.where("project_id=?", new String[]{id});
                break;

            case PROJECTS_ID_FILES:
                id = ProjectUris.getUuid(uri);
                builder.table = "files";
                builder = builder.where("project_id=?", new String[]{id});
                break;

            case TASKS:
                builder.table = "tasks";
                break;

            case TASKS_ID:
                id = TaskUris.getUuid(uri);
                builder.table = "tasks";
                builder = builder.where("task_uuid=?", new String[]{id});
                break;

            case TASKS_ID_NOTES:
                id = TaskUris.getUuid(uri);
                builder.table = "notes";
                builder = builder.where("task_id=?", new String[]{id});
                break;

            case TASKS_ID_BREAKS:
                id = TaskUris.getUuid(uri);
                builder.table = "breaks";
                builder = builder.where("task_id=?", new String[]{id});
                break;

            case TASKS_ID_EXPENSES:
                id = TaskUris.getUuid(uri);
                builder.table = "expenses";
                builder = builder.where("task_id=?", new String[]{id});
                break;

            // Task tags link by task_uuid rather than task_id, unlike notes, breaks and expenses,
            // because the task_tag table names its columns after the uuids it joins.
            case TASKS_ID_TAGS:
                id = TaskUris.getUuid(uri);
                builder.table = "task_tag";
                builder = builder.where("task_uuid=?", new String[]{id});
                break;

            case TASKTAG:
                builder.table = "task_tag";
                break;

            case NOTES:
                builder.table = "notes";
                break;

            case NOTES_ID:
                id = NoteUris.getUuid(uri);
                builder.table = "notes";
                builder = builder.where("note_uuid=?", new String[]{id});
                break;

            case FILES:
                builder.table = "files";
                break;

            case FILES_ID:
                id = FileUris.getUuid(uri);
                builder.table = "files";
                builder = builder.where("file_uuid=?", new String[]{id});
                break;

            case BREAKS:
                builder.table = "breaks";
                break;

            case BREAKS_ID:
                id = BreakUris.getUuid(uri);
                builder.table = "breaks";
                builder = builder.where("break_uuid=?", new String[]{id});
                break;

            case EXPENSES:
                builder.table = "expenses";
                break;

            case EXPENSES_ID:
                id = ExpenseUris.getUuid(uri);
                builder.table = "expenses";
                builder = builder.where("expense_uuid=?", new String[]{id});
                break;

            case TAGS:
                builder.table = "tags";
                break;

            // Tags store their key in tag_uuid, so getUuid returns it here just as for the other
            // entities.
            case TAG_ID:
                tag = TagUris.getUuid(uri);
                builder.table = "tags";
                builder = builder.where("tag_uuid=?", new String[]{tag});
                break;

            case SEARCH_SUGGEST:
                builder.table = "search_suggest";
                break;

            // Thrown rather than returning an empty builder, so an update or delete on an
            // unsupported URI fails loudly instead of touching a whole table.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return builder;
    }

    /**
     * Generate a string of random characters that will be used as globally
     * unique identifier for an SQL entry.
     *
     * @return A string with lengths of 32 characters
     */
    public static String generateUuid() {
        // The standard UUID text form has 36 characters including four hyphens. Removing the
        // hyphens leaves 32 hexadecimal digits, the form used as row keys throughout the provider.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Same batch pattern as insertProjects: one transaction, one compiled statement and string
     * bindings passed through sanitize, with an all-or-nothing result of values.length or 0. This
     * path writes only to tasks, so it adds no tasks_search row; of all the write paths, only
     * insert on the tasks URI writes that row.
     */
    private int insertTasks(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            insert = database.compileStatement(
                    "insert into tasks(project_id, task_uuid, task_description, task_location, task_start_date_time, task_end_date_time, task_feeling, task_paid, user,deleted,updated) values (?,?,?,?,?,?,?,?,?,?,?)");

            for (ContentValues value : values) {
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("project_id")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("task_uuid")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("task_description")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("task_location")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("task_start_date_time")));
                insert.bindString(6, NoteTextHelper.sanitize(value.getAsString("task_end_date_time")));
                insert.bindString(7, NoteTextHelper.sanitize(value.getAsString("task_feeling")));
                insert.bindString(8, NoteTextHelper.sanitize(value.getAsString("task_paid")));
                insert.bindString(9, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(10, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(11, NoteTextHelper.sanitize(value.getAsString("updated")));
                insert.execute();
                insert.clearBindings();
            }
            database.setTransactionSuccessful();
            rowsInserted = values.length;
        } catch (Exception e) {
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Batch insert of notes using the insertProjects pattern. The eight placeholders map to
     * task_id, note_uuid, note_text, note_date_time, note_uri, user, deleted and updated, in that
     * order.
     */
    private int insertNotes(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            insert = database.compileStatement(
                    "insert into notes(task_id,note_uuid,note_text,note_date_time,note_uri,user,deleted,updated) values (?,?,?,?,?,?,?,?)");

            for (ContentValues value : values) {
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("task_id")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("note_uuid")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("note_text")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("note_date_time")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("note_uri")));
                insert.bindString(6, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(7, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(8, NoteTextHelper.sanitize(value.getAsString("updated")));
                insert.execute();
                insert.clearBindings();
            }
            database.setTransactionSuccessful();
            rowsInserted = values.length;
        } catch (Exception e) {
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Batch insert of breaks using the insertProjects pattern. Breaks link to their task through
     * task_id. The start and end strings are stored as given, and the duration columns in query
     * parse them later with strftime.
     */
    private int insertBreaks(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            insert = database.compileStatement(
                    "insert into breaks(task_id,break_uuid,break_description,break_start_date_time,break_end_date_time,user,deleted,updated) values (?,?,?,?,?,?,?,?)");

            for (ContentValues value : values) {
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("task_id")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("break_uuid")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("break_description")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("break_start_date_time")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("break_end_date_time")));
                insert.bindString(6, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(7, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(8, NoteTextHelper.sanitize(value.getAsString("updated")));
                insert.execute();
                insert.clearBindings();
            }
            database.setTransactionSuccessful();
            rowsInserted = values.length;
        } catch (Exception e) {
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Batch insert of expenses using the insertProjects pattern. expense_amount is bound as a
     * string like every other column; the expense totals in query later add it up with TOTAL.
     */
    private int insertExpenses(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            insert = database.compileStatement(
                    "insert into expenses(task_id,expense_uuid,expense_description,expense_date_time,expense_amount,user,deleted,updated) values (?,?,?,?,?,?,?,?)");

            for (ContentValues value : values) {
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("task_id")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("expense_uuid")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("expense_description")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("expense_date_time")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("expense_amount")));
                insert.bindString(6, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(7, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(8, NoteTextHelper.sanitize(value.getAsString("updated")));
                insert.execute();
                insert.clearBindings();
            }
            database.setTransactionSuccessful();
            rowsInserted = values.length;
        } catch (Exception e) {
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Batch insert of tags using the insertProjects pattern, with six placeholders for tag_uuid,
     * tag_name, tag_color, user, deleted and updated.
     */
    private int insertTags(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            insert = database.compileStatement(
                    "insert into tags(tag_uuid,tag_name,tag_color,user,deleted,updated) values (?,?,?,?,?,?)");

            for (ContentValues value : values) {
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("tag_uuid")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("tag_name")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("tag_color")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(6, NoteTextHelper.sanitize(value.getAsString("updated")));
                insert.execute();
                insert.clearBindings();
            }
            database.setTransactionSuccessful();
            rowsInserted = values.length;
        } catch (Exception e) {
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Batch insert of task-to-tag links using the insertProjects pattern. Each row pairs a
     * task_uuid with a tag_uuid, and no uuid of its own is stored for the link.
     */
    private int insertTaskTags(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        SQLiteStatement insert = null;
        try {
            insert = database.compileStatement(
                    "insert into task_tag(task_uuid,tag_uuid,user,deleted,updated) values (?,?,?,?,?)");

            for (ContentValues value : values) {
                // The link columns hold the uuid strings of the task and the tag, which are the
                // values the task_tag joins in query compare against.
                insert.bindString(1, NoteTextHelper.sanitize(value.getAsString("task_uuid")));
                insert.bindString(2, NoteTextHelper.sanitize(value.getAsString("tag_uuid")));
                insert.bindString(3, NoteTextHelper.sanitize(value.getAsString("user")));
                insert.bindString(4, NoteTextHelper.sanitize(value.getAsString("deleted")));
                insert.bindString(5, NoteTextHelper.sanitize(value.getAsString("updated")));
                insert.execute();
                insert.clearBindings();
            }
            database.setTransactionSuccessful();
            rowsInserted = values.length;
        } catch (Exception e) {
            Logger.error(TAG, "TimesheetContentProvider", e);
        } finally {
            if (insert != null) {
                insert.close();
            }
            database.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Routes each collection URI to its batch writer so the whole batch runs as one transaction.
     * FILES and every child URI have no batch writer here.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        switch (uriMatcher.match(uri)) {
            case PROJECTS:
                return insertProjects(values);
            case TASKS:
                return insertTasks(values);
            case NOTES:
                return insertNotes(values);
            case BREAKS:
                return insertBreaks(values);
            case EXPENSES:
                return insertExpenses(values);
            case TAGS:
                return insertTags(values);
            case TASKTAG:
                return insertTaskTags(values);
            default:
                // The framework's default bulkInsert calls insert once for each value, so such
                // URIs still work, but without a shared transaction and with one change
                // notification per row.
                return super.bulkInsert(uri, values);
        }
    }

    /**
     * Deletes the rows addressed by the URI, limited further by the caller's selection, and
     * returns the number removed. Unknown URIs and database errors are not caught, so they reach
     * the caller as exceptions.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.debug(TAG, "delete(uri=" + uri + ")");
        // Observers registered on the projects content URI are told of the change. query sets that
        // same URI on its general cursors, so a delete in any table refreshes them all.
        getContext().getContentResolver().notifyChange(ProjectUris.CONTENT_URI, null);
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        // buildQuery supplies the table and the URI's own condition, and the caller's selection
        // and arguments are added on top. A null selection from the caller is handed to the same
        // where call.
        QueryBuilder builder = buildQuery(uri).where(selection, selectionArgs);
        builder.prepare();
        // prepare has already run, so the builder's selection text and argument array are read in
        // their final form here.
        int count = database.delete(builder.table, builder.selection.toString(), builder.selectionArgs());
        return count;
    }

    /**
     * Updates the rows addressed by the URI, narrowed by the caller's selection, and returns the
     * number changed. Row targeting and notification work as in delete.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Logger.debug(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
        getContext().getContentResolver().notifyChange(ProjectUris.CONTENT_URI, null);
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        QueryBuilder builder = buildQuery(uri).where(selection, selectionArgs);
        builder.prepare();
        // The ContentValues go to SQLiteDatabase.update unchanged; unlike the batch inserts, they
        // are not passed through NoteTextHelper.sanitize.
        int count = database.update(builder.table, values, builder.selection.toString(),
                builder.selectionArgs());
        return count;
    }

    /**
     * Maps each URI code to a MIME type. Collection URIs get the cursor.dir prefix and single-row
     * URIs get cursor.item, followed by a vnd.timesheet subtype naming the entity.
     */
    @Override
    public String getType(final Uri uri) {
        switch (uriMatcher.match(uri)) {
            // Both the full project list and the open-projects list return many project rows, so
            // they share the same dir type.
            case PROJECTS:
                return "vnd.android.cursor.dir/vnd.timesheet.project";

            case PROJECTS_ID:
                return "vnd.android.cursor.item/vnd.timesheet.project";

            // PROJECTS_OPEN is a filtered list of projects, so it reports the same type as
            // PROJECTS.
            case PROJECTS_OPEN:
                return "vnd.android.cursor.dir/vnd.timesheet.project";

            case PROJECTS_ID_TASKS:
                return "vnd.android.cursor.dir/vnd.timesheet.task";

            case PROJECTS_ID_FILES:
                return "vnd.android.cursor.dir/vnd.timesheet.file";

            case TASKS:
                return "vnd.android.cursor.dir/vnd.timesheet.task";

            case TASK_SEARCH_QUERY:
                return "vnd.android.cursor.dir/vnd.timesheet.task";

            case TASKS_BETWEEN:
                return "vnd.android.cursor.dir/vnd.timesheet.task";

            case TASKS_ID:
                return "vnd.android.cursor.item/vnd.timesheet.task";

            case TASKS_ID_NOTES:
                return "vnd.android.cursor.dir/vnd.timesheet.note";

            case TASKS_ID_BREAKS:
                return "vnd.android.cursor.dir/vnd.timesheet.break";

            case TASKS_ID_EXPENSES:
                return "vnd.android.cursor.dir/vnd.timesheet.expense";

            // Tags of one task come from the task_tag table, so this reports the tasktag subtype
            // rather than tag.
            case TASKS_ID_TAGS:
                return "vnd.android.cursor.dir/vnd.timesheet.tasktag";

            case TASKTAG:
                return "vnd.android.cursor.dir/vnd.timesheet.tasktag";

            case NOTES:
                return "vnd.android.cursor.dir/vnd.timesheet.note";

            case NOTES_ID:
                return "vnd.android.cursor.item/vnd.timesheet.note";

            case FILES:
                return "vnd.android.cursor.dir/vnd.timesheet.file";

            case FILES_ID:
                return "vnd.android.cursor.item/vnd.timesheet.file";

            case BREAKS:
                return "vnd.android.cursor.dir/vnd.timesheet.break";

            case BREAKS_ID:
                return "vnd.android.cursor.item/vnd.timesheet.break";

            case EXPENSES:
                return "vnd.android.cursor.dir/vnd.timesheet.expense";

            case EXPENSES_ID:
                return "vnd.android.cursor.item/vnd.timesheet.expense";

            case TAGS:
                return "vnd.android.cursor.dir/vnd.timesheet.tag";

            case TAG_ID:
                return "vnd.android.cursor.item/vnd.timesheet.tag";

            // Both tag statistics URIs return one row per group of tags, so they report the tag
            // list type.
            case TAG_STATS:
                return "vnd.android.cursor.dir/vnd.timesheet.tag";

            case TAG_STATS_BY_PROJECTS:
                return "vnd.android.cursor.dir/vnd.timesheet.tag";

            // Any code without a case here, including a URI that did not match, throws
            // UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Inserts one row into the table for the URI and returns the URI of the new row. For most
     * tables the uuid comes from the values when present and from generateUuid otherwise, and it
     * is written back into the values before the insert. Child-collection URIs also set the parent
     * key from the path. insertOrThrow and the unknown-URI case raise exceptions that are not
     * caught here.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.debug(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        // Notifies the projects URI for every insert, whatever the table, since that is the URI
        // query's cursors listen on.
        getContext().getContentResolver().notifyChange(ProjectUris.CONTENT_URI, null);
        SQLiteDatabase database;
        database = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        // A fresh uuid is made on every call, even when the values already carry one or the table
        // is one that takes no uuid.
        String id = generateUuid();
        String title;
        switch (match) {
            case PROJECTS:
                // A caller-supplied uuid takes precedence, which lets data created elsewhere keep
                // its keys. Null means no uuid was supplied.
                if (values.getAsString("project_uuid") != null)
                    id = values.getAsString("project_uuid");
                values.put("project_uuid", id);
                // insertOrThrow raises an SQLException when the row cannot be inserted, for
                // example on a constraint failure. The exception propagates, and no URI is
                // returned.
                database.insertOrThrow("projects", null, values);
                // The returned URI addresses the new row, so a caller can pass it straight to
                // query or update; for example, uuid 'abc' gives the projects/abc form.
                uri = ProjectUris.buildUri(id);
                break;

            case PROJECTS_ID_TASKS:
                if (values.getAsString("task_uuid") != null)
                    id = values.getAsString("task_uuid");
                values.put("task_uuid", id);
                // The parent key always comes from the URI path and overwrites any project_id in
                // the values, so a task posted to projects/p1/tasks always belongs to p1.
                values.put("project_id", ProjectUris.getUuid(uri));
                database.insertOrThrow("tasks", null, values);
                uri = TaskUris.buildUri(id);
                break;

            case PROJECTS_ID_FILES:
                if (values.getAsString("file_uuid") != null)
                    id = values.getAsString("file_uuid");
                values.put("file_uuid", id);
                values.put("project_id", ProjectUris.getUuid(uri));
                database.insertOrThrow("files", null, values);
                uri = FileUris.buildUri(id);
                break;

            case TASKS:
                if (values.getAsString("task_uuid") != null)
                    id = values.getAsString("task_uuid");
                values.put("task_uuid", id);
                database.insertOrThrow("tasks", null, values);
                // After the task row, a second row goes into tasks_search. It pairs the task uuid
                // with the description text so the full-text MATCH in TASK_SEARCH_QUERY can find
                // the task.
                ContentValues searchValues = new ContentValues();
                searchValues.put("task_id", id);
                searchValues.put("body", values.getAsString("task_description"));
                database.insertOrThrow("tasks_search", null, searchValues);
                uri = TaskUris.buildUri(id);
                break;

            case TASKS_ID_NOTES:
                if (values.getAsString("note_uuid") != null)
                    id = values.getAsString("note_uuid");
                values.put("note_uuid", id);
                values.put("task_id", TaskUris.getUuid(uri));
                database.insertOrThrow("notes", null, values);
                uri = NoteUris.buildUri(id);
                break;

            case TASKS_ID_BREAKS:
                if (values.getAsString("break_uuid") != null)
                    id = values.getAsString("break_uuid");
                values.put("break_uuid", id);
                values.put("task_id", TaskUris.getUuid(uri));
                database.insertOrThrow("breaks", null, values);
                uri = BreakUris.buildUri(id);
                break;

            case TASKS_ID_EXPENSES:
                if (values.getAsString("expense_uuid") != null)
                    id = values.getAsString("expense_uuid");
                values.put("expense_uuid", id);
                values.put("task_id", TaskUris.getUuid(uri));
                database.insertOrThrow("expenses", null, values);
                uri = ExpenseUris.buildUri(id);
                break;

            case TASKS_ID_TAGS:
                // A task-tag link gets its task_uuid from the path and its tag_uuid from the
                // values; no uuid is generated for the link.
                values.put("task_uuid", TaskUris.getUuid(uri));
                database.insertOrThrow("task_tag", null, values);
                // uri is left unchanged, so this case returns the tasks/{uuid}/tasktags URI it was
                // called with.
                break;

            case FILES:
                if (values.getAsString("file_uuid") != null)
                    id = values.getAsString("file_uuid");
                values.put("file_uuid", id);
                database.insertOrThrow("files", null, values);
                uri = FileUris.buildUri(id);
                break;

            case NOTES:
                if (values.getAsString("note_uuid") != null)
                    id = values.getAsString("note_uuid");
                values.put("note_uuid", id);
                database.insertOrThrow("notes", null, values);
                uri = NoteUris.buildUri(id);
                break;

            case BREAKS:
                if (values.getAsString("break_uuid") != null)
                    id = values.getAsString("break_uuid");
                values.put("break_uuid", id);
                database.insertOrThrow("breaks", null, values);
                uri = BreakUris.buildUri(id);
                break;

            case EXPENSES:
                if (values.getAsString("expense_uuid") != null)
                    id = values.getAsString("expense_uuid");
                values.put("expense_uuid", id);
                database.insertOrThrow("expenses", null, values);
                uri = ExpenseUris.buildUri(id);
                break;

            case TAGS:
                if (values.getAsString("tag_uuid") != null)
                    id = values.getAsString("tag_uuid");
                values.put("tag_uuid", id);
                database.insertOrThrow("tags", null, values);
                uri = TagUris.buildUri(id);
                break;

            case SEARCH_SUGGEST:
                // Search suggestion rows are inserted as given, and the returned URI is the shared
                // suggestion URI rather than one for the new row.
                database.insertOrThrow("search_suggest", null, values);
                uri = SearchUris.CONTENT_URI;
                break;

            case TASKTAG:
                // The tag uuid is read before the insert so that the returned URI points at the
                // linked tag rather than at the link row.
                title = values.getAsString("tag_uuid");
                database.insertOrThrow("task_tag", null, values);
                // If the values carry no tag_uuid, title is null and the URI is built from that
                // null.
                uri = TagUris.buildUri(title);
                break;

            // Unmatched URIs, as well as matched ones with no insert support such as PROJECTS_OPEN
            // or TAG_STATS, throw here after the change notification has already gone out.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return uri;
    }

    /**
     * Called once by the framework before any other entry point. It only builds the helper, and
     * the database file is opened later by the first getReadableDatabase or getWritableDatabase
     * call.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The provider's context is passed to the helper, which uses it to reach the database
        // file.
        dbHelper = new DatabaseHelper(context);
        // Returning true reports a successful start to the framework.
        return true;
    }

    /**
     * Returns a cursor for the URI, or null if anything fails. TAG_STATS, TAG_STATS_BY_PROJECTS
     * and SEARCH_SUGGEST build complete queries in the outer switch. Every other URI gets a table
     * or join plus computed columns in the inner switch, and then shares one step that adds the
     * caller's selection and sort order and registers the notification URI.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Logger.debug(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
        SQLiteDatabase database;
        // Reads use the readable handle; inserts, updates and deletes elsewhere use the writable
        // one.
        database = dbHelper.getReadableDatabase();
        Cursor cursor;
        QueryBuilder builder;
        String id;
        String tag;
        String query;
        // Everything that can fail is in the try, including the unknown-URI throw, a bad number in
        // a TASKS_BETWEEN path and SQL errors. Each of these makes query return null.
        try {
            final int match = uriMatcher.match(uri);
            switch (match) {

                // Per-tag totals. The tags table is outer-joined through task_tag to tasks and
                // projects, so a tag with no tasks still yields a row whose duration TOTAL is 0.0.
                case TAG_STATS:
                    builder = new QueryBuilder();
                    // Each join is LEFT OUTER, so task and project columns come back NULL for a
                    // tag without links. The strftime arithmetic on NULL gives NULL, which TOTAL
                    // skips.
                    builder.table = "tags LEFT OUTER JOIN task_tag ON tags.tag_uuid = task_tag.tag_uuid LEFT OUTER JOIN tasks ON tasks.task_uuid = task_tag.task_uuid  LEFT OUTER JOIN projects ON tasks.project_id = projects.project_uuid";
                    builder.where(selection, selectionArgs);
                    // strftime('%s', x) gives whole seconds since the epoch, and the difference
                    // times 1000 gives milliseconds. For example, 09:00 to 10:30 is 5400 seconds,
                    // or 5,400,000 ms. TOTAL adds these across the group and returns 0.0 for an
                    // empty group, where SUM would return NULL.
                    builder.map("duration", " TOTAL((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ");
                    // Net time: the task's milliseconds minus the summed length of its breaks.
                    // Only breaks whose end is after their start count. For example, a 5,400,000
                    // ms task with one 30-minute break gives 5,400,000 − 1,800,000 = 3,600,000.
                    builder.map("rel_duration", "(( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) - (SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time))");
                    // Hours times the project rate. Dividing milliseconds by 3,600,000.0 gives
                    // fractional hours, so 5,400,000 ms at a salary of 20 gives 1.5 × 20 = 30.
                    builder.map("salary", " (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) /3600000.0)*project_salary) ");
                    // The aggregate subquery always returns one row, with a break TOTAL of 0.0
                    // when there are no breaks. So this equals salary for a task without breaks;
                    // for example, 1.5 hours minus a 0.5-hour break at 20 gives 20.
                    builder.map("rel_salary", "(SELECT (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000)  - TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ))/3600000.0)*project_salary FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)");
                    // The third argument lists the grouping columns, so the TOTAL columns add up
                    // per tag; the caller's sort order is not used in this case.
                    cursor = builder.query(database, projection, "tags.tag_uuid, tag_name", null, null);
                    break;

                // Uses the same join and computed columns as TAG_STATS but groups by project, so
                // the totals add up across all tagged tasks of each project.
                case TAG_STATS_BY_PROJECTS:
                    builder = new QueryBuilder();
                    builder.table = "tags LEFT OUTER JOIN task_tag ON tags.tag_uuid = task_tag.tag_uuid LEFT OUTER JOIN tasks ON tasks.task_uuid = task_tag.task_uuid  LEFT OUTER JOIN projects ON tasks.project_id = projects.project_uuid";
                    builder.where(selection, selectionArgs);
                    builder.map("duration", " TOTAL((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ");
                    builder.map("rel_duration", "(( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) - (SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time))");
                    builder.map("salary", " (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) /3600000.0)*project_salary) ");
                    builder.map("rel_salary", "(SELECT (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000)  - TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ))/3600000.0)*project_salary FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)");
                    // Grouping by project uuid and title yields one row per project that has
                    // tagged tasks; tags with no task fall into a single group with NULL project
                    // values.
                    cursor = builder.query(database, projection,
                            "projects.project_uuid, projects.project_title", null, null);
                    break;

                // Prefix suggestions for a search box. The caller's selection is used as given,
                // with its first argument turned into a pattern.
                case SEARCH_SUGGEST:
                    builder = new QueryBuilder();
                    // Appending % makes the first argument a prefix pattern, so "pro" becomes
                    // "pro%" for a LIKE selection. The caller's array is changed in place, and a
                    // null selectionArgs throws and ends in the catch, returning null.
                    query = selectionArgs[0] + "%";
                    selectionArgs[0] = query;
                    builder.table = "search_suggest";
                    builder.where(selection, selectionArgs);
                    // suggest_intent_query is served from suggest_text_1, so choosing a suggestion
                    // submits its displayed text as the query.
                    builder.map("suggest_intent_query", "suggest_text_1");
                    // The projection is fixed and the caller's is ignored. Rows sort by text
                    // ignoring case, and the limit query parameter caps the count; when the
                    // parameter is missing, null is passed.
                    cursor = builder.query(database, new String[]{"_id", "suggest_text_1", "suggest_intent_query"},
                            null, "suggest_text_1 COLLATE NOCASE ASC",
                            uri.getQueryParameter("limit"));
                    break;

                default: {
                    // Cases below only set the table, column mappings and URI condition.
                    // Selection, sorting and the query call happen once after the inner switch.
                    builder = new QueryBuilder();

                    // Table, column mappings and selection for each remaining URI
                    switch (match) {

                        // Full-text search over task descriptions. The term from the path is bound
                        // to MATCH against tasks_search, and the matching rows are joined to their
                        // task and project.
                        case TASK_SEARCH_QUERY:
                            query = TaskUris.getSearchQuery(uri);
                            builder.table = "tasks_search LEFT OUTER JOIN tasks ON tasks_search.task_id = tasks.task_uuid LEFT OUTER JOIN projects ON tasks.project_id = projects.project_uuid";
                            // snippet() returns the matched text with each match wrapped in
                            // braces, and a horizontal ellipsis marks trimmed text. _id and
                            // task_uuid are tied to the tasks table so these names resolve there
                            // in the three-way join.
                            builder = builder.map("search_snippet", "snippet(tasks_search,'{','}','\u2026')")
                                    .mapToTable("_id", "tasks")
                                    .mapToTable("task_uuid", "tasks")
                                    .where("body MATCH ?", new String[]{query});
                            break;

                        // Project list with computed totals. Every task subquery counts only tasks
                        // whose end is after their start, so a task still running adds nothing to
                        // count, time, salary, breaks or expenses.
                        case PROJECTS:
                            builder.table = "projects";
                            // total_salary puts TOTAL inside the hours conversion. For example,
                            // tasks of 1 and 2 hours, totalling 10,800,000 ms, at a salary of 15
                            // give 3 × 15 = 45. Because these columns are TOTAL-based aggregates,
                            // a project with no finished tasks gets 0.0 rather than NULL; the LEFT
                            // JOINs let a task without breaks or expenses contribute NULL, which
                            // TOTAL skips.
                            builder = builder.map("tasks_count", "(SELECT COUNT(tasks.task_uuid) FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("files_count", "(SELECT COUNT(files.file_uuid) FROM files WHERE files.project_id=projects.project_uuid)")
                                    .map("total_salary", "(SELECT (TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) )/3600000.0)*project_salary FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("total_time", "(SELECT TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("total_break_time", "(SELECT TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ) FROM tasks LEFT JOIN breaks ON breaks.task_id=tasks.task_uuid WHERE tasks.project_id=projects.project_uuid AND break_end_date_time > break_start_date_time AND task_end_date_time > task_start_date_time)")
                                    .map("total_expenses", "(SELECT TOTAL(expense_amount) FROM tasks LEFT JOIN expenses ON expenses.task_id=tasks.task_uuid WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)");
                            break;

                        case PROJECTS_OPEN:
                            builder.table = "projects";
                            // Same columns as PROJECTS, limited to projects whose project_status
                            // equals the string "0".
                            builder = builder.map("tasks_count", "(SELECT COUNT(tasks.task_uuid) FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("files_count", "(SELECT COUNT(files.file_uuid) FROM files WHERE files.project_id=projects.project_uuid)")
                                    .map("total_salary", "(SELECT (TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) )/3600000.0)*project_salary FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("total_time", "(SELECT TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("total_break_time", "(SELECT TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ) FROM tasks LEFT JOIN breaks ON breaks.task_id=tasks.task_uuid WHERE tasks.project_id=projects.project_uuid AND break_end_date_time > break_start_date_time AND task_end_date_time > task_start_date_time)")
                                    .map("total_expenses", "(SELECT TOTAL(expense_amount) FROM tasks LEFT JOIN expenses ON expenses.task_id=tasks.task_uuid WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .where("project_status=?", new String[]{"0"});
                            break;

                        case PROJECTS_ID:
                            // The project uuid comes from the path and is bound as a parameter, so
                            // the result has at most one project row, with the same totals as the
                            // list.
                            id = ProjectUris.getUuid(uri);
                            builder.table = "projects";
                            builder = builder.map("tasks_count", "(SELECT COUNT(tasks.task_uuid) FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("files_count", "(SELECT COUNT(files.file_uuid) FROM files WHERE files.project_id=projects.project_uuid)")
                                    .map("total_salary", "(SELECT (TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) )/3600000.0)*project_salary FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("total_time", "(SELECT TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) FROM tasks WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .map("total_break_time", "(SELECT TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ) FROM tasks LEFT JOIN breaks ON breaks.task_id=tasks.task_uuid WHERE tasks.project_id=projects.project_uuid AND break_end_date_time > break_start_date_time AND task_end_date_time > task_start_date_time)")
                                    .map("total_expenses", "(SELECT TOTAL(expense_amount) FROM tasks LEFT JOIN expenses ON expenses.task_id=tasks.task_uuid WHERE tasks.project_id=projects.project_uuid AND task_end_date_time > task_start_date_time)")
                                    .where("project_uuid=?", new String[]{id});
                            break;

                        // Tasks of one project with per-task computed columns. The where on
                        // tasks.project_id drops the outer-join row that a project without
                        // finished tasks would otherwise produce, so such a project returns an
                        // empty cursor.
                        case PROJECTS_ID_TASKS:
                            id = ProjectUris.getUuid(uri);
                            // The end-after-start test is in the ON clause, so tasks still running
                            // are left out of the join rather than filtered later.
                            builder.table = "projects LEFT OUTER JOIN tasks ON projects.project_uuid = tasks.project_id AND task_end_date_time > task_start_date_time";
                            // project_number counts the same project's tasks that start earlier
                            // and adds 1, giving a 1-based position. For example, of tasks
                            // starting at 08:00, 09:00 and 10:00, the 10:00 task gets 3, and two
                            // tasks with equal start times get the same number.
                            builder = builder.mapToTable("task_uuid", "tasks")
                                    .mapToTable("_id", "tasks")
                                    .map("project_number", "(SELECT COUNT(t.task_uuid)+1 FROM tasks t WHERE t.task_start_date_time < tasks.task_start_date_time AND t.project_id = tasks.project_id)")
                                    .map("duration", " ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ")
                                    .map("rel_duration", "(( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) - (SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time))")
                                    .map("salary", " (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) /3600000.0)*project_salary) ")
                                    .map("rel_salary", "(SELECT (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000)  - TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ))/3600000.0)*project_salary FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("break_time", "(SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("break_count", "(SELECT COUNT(breaks.task_id) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("expenses_total", "(SELECT TOTAL(expense_amount) FROM expenses WHERE expenses.task_id=tasks.task_uuid)")
                                    .where("tasks.project_id=?", new String[]{id});
                            break;

                        // Files of one project. The where on files.project_id keeps only joined
                        // file rows, so a project without files returns no rows.
                        case PROJECTS_ID_FILES:
                            id = ProjectUris.getUuid(uri);
                            // _id and file_uuid are tied to the files table so they name the file,
                            // not the project, in the joined result.
                            builder.table = "projects LEFT OUTER JOIN files ON projects.project_uuid = files.project_id";
                            builder = builder.mapToTable("_id", "files")
                                    .mapToTable("file_uuid", "files")
                                    .where("files.project_id=?", new String[]{id});
                            break;

                        // All tasks with their project columns. Unlike PROJECTS_ID_TASKS, no
                        // end-after-start filter applies here, so running tasks are listed too.
                        case TASKS:
                            builder.table = "tasks LEFT OUTER JOIN projects ON tasks.project_id = projects.project_uuid ";
                            // project_uuid and _id resolve to projects and tasks respectively, so
                            // the caller's projection can name them without table prefixes.
                            builder = builder.mapToTable("project_uuid", "projects")
                                    .mapToTable("_id", "tasks")
                                    .map("project_number", "(SELECT COUNT(t.task_uuid)+1 FROM tasks t WHERE t.task_start_date_time < tasks.task_start_date_time AND t.project_id = tasks.project_id)")
                                    .map("duration", " ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ")
                                    .map("salary", " (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) /3600000.0)*project_salary) ")
                                    .map("rel_salary", "(SELECT (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000)  - TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ))/3600000.0)*project_salary FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("rel_duration", "(( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) - (SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time))")
                                    .map("break_time", "(SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("break_count", "(SELECT COUNT(breaks.task_id) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("expenses_total", "(SELECT TOTAL(expense_amount) FROM expenses WHERE expenses.task_id=tasks.task_uuid)");
                            break;

                        // Tasks whose start falls within [start, end] and whose end is not before
                        // start. The three numeric conditions are joined to the SQL text directly
                        // instead of being bound as arguments.
                        case TASKS_BETWEEN: {
                            // Path segments are tasks, between, start, end, so indexes 2 and 3
                            // hold the millisecond bounds. Long.parseLong throws on anything that
                            // is not a number, which ends in the catch and returns null, so only
                            // digits reach the SQL text.
                            List<String> pathSegments = uri.getPathSegments();
                            String start = pathSegments.get(2);
                            String end = pathSegments.get(3);
                            // The 'utc' modifier treats the stored time as local time and converts
                            // it to UTC before taking epoch seconds, which are then multiplied by
                            // 1000 to compare with the millisecond bounds. For example, bounds 0
                            // and 86,400,000 select tasks starting within the first UTC day.
                            builder.table = "tasks LEFT OUTER JOIN projects ON tasks.project_id = projects.project_uuid ";
                            // the bounds are millisecond timestamps taken from the path
                            builder = builder.mapToTable("project_uuid", "projects")
                                    .mapToTable("_id", "tasks")
                                    .mapToTable("task_uuid", "tasks")
                                    .map("project_number", "(SELECT COUNT(t.task_uuid)+1 FROM tasks t WHERE t.task_start_date_time < tasks.task_start_date_time AND t.project_id = tasks.project_id)")
                                    .map("duration", " ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ")
                                    .map("salary", " (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) /3600000.0)*project_salary) ")
                                    .map("rel_salary", "(SELECT (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000)  - TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ))/3600000.0)*project_salary FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("rel_duration", "(( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) - (SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time))")
                                    .map("break_time", "(SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("break_count", "(SELECT COUNT(breaks.task_id) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("expenses_total", "(SELECT TOTAL(expense_amount) FROM expenses WHERE expenses.task_id=tasks.task_uuid)")
                                    .where("strftime('%s',task_start_date_time, 'utc') * 1000 >= " + Long.parseLong(start))
                                    .where("strftime('%s',task_start_date_time, 'utc') * 1000 <= " + Long.parseLong(end))
                                    .where("strftime('%s',task_end_date_time, 'utc') * 1000 >= " + Long.parseLong(start));
                            break;
                        }

                        // One task with its project columns and every per-task computed column.
                        // The uuid from the path is bound, so at most one row returns.
                        case TASKS_ID:
                            id = TaskUris.getUuid(uri);
                            builder.table = "tasks LEFT OUTER JOIN projects ON tasks.project_id = projects.project_uuid ";
                            builder = builder.mapToTable("project_uuid", "projects")
                                    .mapToTable("_id", "tasks")
                                    .mapToTable("task_uuid", "tasks")
                                    .map("project_number", "(SELECT COUNT(t.task_uuid)+1 FROM tasks t WHERE t.task_start_date_time < tasks.task_start_date_time AND t.project_id = tasks.project_id)")
                                    .map("duration", " ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ")
                                    .map("salary", " (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) /3600000.0)*project_salary) ")
                                    .map("rel_salary", "(SELECT (( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000)  - TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ))/3600000.0)*project_salary FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("rel_duration", "(( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ) - (SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time))")
                                    .map("break_time", "(SELECT TOTAL(( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) )) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("break_count", "(SELECT COUNT(breaks.task_id) FROM breaks WHERE breaks.task_id=tasks.task_uuid AND break_end_date_time > break_start_date_time)")
                                    .map("expenses_total", "(SELECT TOTAL(expense_amount) FROM expenses WHERE expenses.task_id=tasks.task_uuid)")
                                    .where("tasks.task_uuid=?", new String[]{id});
                            break;

                        // Notes of one task. The where on notes.task_id removes the outer-join row
                        // with NULL note columns that a task without notes would otherwise give.
                        case TASKS_ID_NOTES:
                            id = TaskUris.getUuid(uri);
                            builder.table = "tasks LEFT OUTER JOIN notes ON tasks.task_uuid = notes.task_id";
                            builder = builder.mapToTable("_id", "notes")
                                    .mapToTable("note_uuid", "notes")
                                    .where("notes.task_id=?", new String[]{id});
                            break;

                        case TASKS_ID_BREAKS:
                            id = TaskUris.getUuid(uri);
                            // Only breaks whose end is after their start are joined, so an
                            // unfinished break is not listed; the where then keeps only joined
                            // break rows.
                            builder.table = "tasks LEFT OUTER JOIN breaks ON tasks.task_uuid = breaks.task_id AND break_end_date_time > break_start_date_time";
                            builder = builder.mapToTable("_id", "breaks")
                                    .mapToTable("break_uuid", "breaks")
                                    .where("breaks.task_id=?", new String[]{id});
                            break;

                        // Expenses of one task. _id and expense_uuid resolve to the expenses
                        // table, so each row's identity is the expense rather than the task.
                        case TASKS_ID_EXPENSES:
                            id = TaskUris.getUuid(uri);
                            builder.table = "tasks LEFT OUTER JOIN expenses ON tasks.task_uuid = expenses.task_id";
                            builder = builder.mapToTable("_id", "expenses")
                                    .mapToTable("expense_uuid", "expenses")
                                    .where("expenses.task_id=?", new String[]{id});
                            break;

                        // Tags of one task. The links are the driving table, and each is
                        // outer-joined to its tag row so that tag columns sit beside the link
                        // keys.
                        case TASKS_ID_TAGS:
                            id = TaskUris.getUuid(uri);
                            builder.table = "task_tag LEFT OUTER JOIN tags ON tags.tag_uuid = task_tag.tag_uuid";
                            builder = builder.mapToTable("_id", "task_tag")
                                    .mapToTable("tag_uuid", "task_tag")
                                    .mapToTable("task_uuid", "task_tag")
                                    .where("task_tag.task_uuid=?", new String[]{id});
                            break;

                        // All files, each with its project's columns when the project exists; _id
                        // and file_uuid name the file.
                        case FILES:
                            builder.table = "files LEFT OUTER JOIN projects ON files.project_id = projects.project_uuid";
                            builder = builder.mapToTable("_id", "files")
                                    .mapToTable("file_uuid", "files");
                            break;

                        case FILES_ID:
                            id = FileUris.getUuid(uri);
                            builder.table = "files LEFT OUTER JOIN projects ON files.project_id = projects.project_uuid";
                            builder = builder.mapToTable("_id", "files")
                                    .mapToTable("file_uuid", "files")
                                    .where("files.file_uuid=?", new String[]{id});
                            break;

                        // Plain single-table cases: the table alone, plus the row's uuid condition
                        // when the URI addresses one row.
                        case NOTES:
                            builder.table = "notes";
                            break;

                        case NOTES_ID:
                            id = NoteUris.getUuid(uri);
                            builder.table = "notes";
                            builder = builder.where("note_uuid=?", new String[]{id});
                            break;

                        case BREAKS:
                            builder.table = "breaks";
                            break;

                        case BREAKS_ID:
                            id = BreakUris.getUuid(uri);
                            builder.table = "breaks";
                            builder = builder.where("break_uuid=?", new String[]{id});
                            break;

                        case EXPENSES:
                            builder.table = "expenses";
                            break;

                        case EXPENSES_ID:
                            id = ExpenseUris.getUuid(uri);
                            builder.table = "expenses";
                            builder = builder.where("expense_uuid=?", new String[]{id});
                            break;

                        case TAGS:
                            builder.table = "tags";
                            break;

                        case TAG_ID:
                            tag = TagUris.getUuid(uri);
                            builder.table = "tags";
                            builder = builder.where("tag_uuid=?", new String[]{tag});
                            break;

                        case TASKTAG:
                            builder.table = "task_tag";
                            break;

                        default:
                            throw new UnsupportedOperationException("Unknown uri: " + uri);
                    }
                    // Shared tail for every inner case: the caller's selection is added to the URI
                    // condition, and the caller's projection and sort order are applied with no
                    // grouping or limit.
                    cursor = builder.where(selection, selectionArgs).query(database, projection, null, sortOrder, null);
                    // Registering the projects URI ties every cursor from this branch to the
                    // notifications sent by insert, update and delete. The outer-switch cases skip
                    // this step, so their cursors are not tied to those notifications.
                    cursor.setNotificationUri(getContext().getContentResolver(), ProjectUris.CONTENT_URI);
                    break;
                }
            }
        } catch (Exception e) {
            // Every failure, including an unknown URI, is logged and turned into a null cursor
            // instead of reaching the caller as an exception.
            Logger.error(TAG, "Database error", e);
            cursor = null;
        }
        // Callers must check for null, since every failure in the try returns null instead of
        // throwing.
        return cursor;
    }
}
