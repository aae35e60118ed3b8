/*
 * Reads and writes rows of the pauses table through Room for the PauseDao contract, mapping
 * columns to a Pause, a PauseItem, a DateRange or, for queries joined with tasks, a PauseWrapper
 * that pairs a Pause with its Task. The constructor builds the insert, update and delete adapters
 * and the fixed update statements once. Each later method acquires one of them, binds arguments in
 * the order of its SQL placeholders and runs it inside a transaction. Blocking methods first
 * assert that they are not called from inside a suspending transaction, while the suspending
 * methods hand a Callable to CoroutinesRoom so Room runs it on its own executor. The fixed update
 * statements set dirty to 1 and stamp updated with the caller's time, and countChanged and
 * listChangedPage later select on exactly those two columns.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import app.model2.PauseWrapper;

import com.quadedor.apps.timesheet.data.dtos.DateRange;
import com.quadedor.apps.timesheet.data.dtos.PauseCounterDto;
import com.quadedor.apps.timesheet.data.dtos.PauseItem;
import com.quadedor.apps.timesheet.data.entities.Pause;
import com.quadedor.apps.timesheet.data.entities.Task;

import androidx.paging.PagingSource;

import app.filters.PauseListParams;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Every query and cursor lookup here uses the column names fixed in the adapters' SQL. Renaming a
 * column means changing the SQL strings, the bind positions and each cursor lookup together.
 */
public final class PauseDaoImpl extends PauseDao {
    /**
     * The database that all adapters and statements are bound to; every method opens its
     * transactions and cursors on it.
     */
    private final RoomDatabase database;
    /**
     * Deletes one Pause matched by uuid. Its handle call returns the number of rows removed, which
     * is 0 when no row matches.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Inserts a full Pause, binding all ten columns.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Shared statement that sets only the end time of one pause; used by updatePauseRange.
     */
    private final SharedSQLiteStatement updateEndDateTimeStatement;
    /**
     * Rewrites every column of the row whose uuid equals the Pause's id; used by update.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statement that replaces both times of one pause; used by updatePauseTimes.
     */
    private final SharedSQLiteStatement updatePauseTimesStatement;
    /**
     * Shared statement that flags one pause as deleted instead of removing it; used by
     * softDeletePause.
     */
    private final SharedSQLiteStatement updateSoftDeleteStatement;
    /**
     * Shared statement that assigns a user to rows that have none; used by markPauseDeleted.
     */
    private final SharedSQLiteStatement updateUserStatement;
    /**
     * Shared statement that removes every row with no filter, whether soft-deleted or not; used by
     * deleteAllPauses.
     */
    private final SharedSQLiteStatement deleteAllPausesStatement;

    /**
     * Each adapter and statement only supplies its SQL here. Room compiles a statement when it is
     * first acquired, and later acquisitions reuse the compiled statement.
     */
    public PauseDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Pause>(database) {
            @Override
            protected String createQuery() {
                // OR ABORT: if the row breaks a table constraint, the statement fails with an
                // exception. The enclosing transaction in insert or insertAll is then rolled back,
                // because setTransactionSuccessful is never reached.
                return "INSERT OR ABORT INTO `pauses` (`uuid`,`pause_task_id`,`pause_start_date_time`,`pause_end_date_time`,`pause_description`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Pause pause) {
                // Bind positions follow the column list above, from 1 (uuid) to 10 (deleted). Id,
                // task id and start are bound with bindString without a null check, so these three
                // must be non-null.
                supportSQLiteStatement.bindString(1, pause.getId());
                supportSQLiteStatement.bindString(2, pause.getTaskId());
                supportSQLiteStatement.bindString(3, pause.getStartDateTime());
                // A null value in a nullable column is bound as SQL NULL, and the read paths turn
                // it back into null through isNull.
                if (pause.getEndDateTime() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, pause.getEndDateTime());
                }
                if (pause.getDescription() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, pause.getDescription());
                }
                if (pause.getUser() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, pause.getUser());
                }
                supportSQLiteStatement.bindLong(7, pause.getCreated());
                supportSQLiteStatement.bindLong(8, pause.getLastUpdate());
                // SQLite has no boolean type, so true is stored as 1 and false as 0. Every read
                // path turns any non-zero value back into true.
                supportSQLiteStatement.bindLong(9, pause.getDirty() ? 1L : 0L);
                supportSQLiteStatement.bindLong(10, pause.getDeleted() ? 1L : 0L);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Pause>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `pauses` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Pause pause) {
                // Only the id is bound, so no other field of the passed Pause affects which row is
                // deleted.
                supportSQLiteStatement.bindString(1, pause.getId());
            }
        };
        // Used by update(Pause). The SQL sets all ten columns, uuid included, from the Pause and
        // matches the row by that same uuid.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Pause>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `pauses` SET `uuid` = ?,`pause_task_id` = ?,`pause_start_date_time` = ?,`pause_end_date_time` = ?,`pause_description` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Pause pause) {
                supportSQLiteStatement.bindString(1, pause.getId());
                supportSQLiteStatement.bindString(2, pause.getTaskId());
                supportSQLiteStatement.bindString(3, pause.getStartDateTime());
                if (pause.getEndDateTime() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, pause.getEndDateTime());
                }
                if (pause.getDescription() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, pause.getDescription());
                }
                if (pause.getUser() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, pause.getUser());
                }
                supportSQLiteStatement.bindLong(7, pause.getCreated());
                supportSQLiteStatement.bindLong(8, pause.getLastUpdate());
                supportSQLiteStatement.bindLong(9, pause.getDirty() ? 1L : 0L);
                supportSQLiteStatement.bindLong(10, pause.getDeleted() ? 1L : 0L);
                // Position 11 fills the WHERE uuid. Since it and position 1 both come from getId,
                // the row's key value is written back unchanged. A Pause whose id is not in the
                // table updates nothing.
                supportSQLiteStatement.bindString(11, pause.getId());
            }
        };
        this.updateEndDateTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // dirty = 1 flags the row as changed locally, and updated takes the caller's time.
                // Together they make the row show up in countChanged and listChangedPage.
                return "UPDATE pauses SET pause_end_date_time = ?, dirty = 1, updated = ? WHERE uuid = ? ";
            }
        };
        this.updateUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches every row whose user is null or empty, not one pause by id. The bound
                // values are the user at position 1 and the time at position 2.
                return "UPDATE pauses SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
            }
        };
        this.updateSoftDeleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Keeps the row and only flags it as deleted. The list queries filter on deleted =
                // 0, so the row drops out of them. listChangedPage still returns it for its user
                // because dirty is set.
                return "UPDATE pauses SET deleted = 1, dirty = 1, updated = ? WHERE uuid = ? ";
            }
        };
        this.updatePauseTimesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Position 1 is the start, 2 the end, 3 the time and 4 the uuid.
                return "UPDATE pauses SET pause_start_date_time = ?, pause_end_date_time = ?, dirty = 1, updated = ? WHERE uuid = ? ";
            }
        };
        this.deleteAllPausesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it hard-deletes all rows without setting any dirty flag.
                // Nothing deleted this way remains for the change queries to report.
                return "Delete from pauses";
            }
        };
    }

    /**
     * Empty because every column maps to a String, a long or a 1/0 flag, and the binds and cursor
     * reads in this class handle those directly.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Counts the user's pauses that are flagged dirty or were updated after since. For example,
     * with since = 1000, a clean row with updated 1500 counts, a clean row with updated 900 does
     * not, and a dirty row counts whatever its time. Soft-deleted rows are included.
     */
    @Override
    public int countChanged(String user, long since) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select count(uuid) from pauses where user = ? and  (dirty = 1 or updated > ?)", 2);
        query.bindString(1, user);
        query.bindLong(2, since);
        // Room's guard against running this blocking query on a thread that holds a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        int count = 0;
        // The cursor is used directly, without copying, and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // A count query yields one row. If it yielded none, the result would stay 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * CoroutinesRoom.execute runs the Callable on Room's transaction executor rather than the
     * caller's thread. It resumes the continuation with the number of rows removed, which is 0
     * when the uuid was absent.
     */
    @Override
    public Object delete(final Pause pause, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                PauseDaoImpl.this.database.beginTransaction();
                try {
                    int deletedRows = PauseDaoImpl.this.deleteAdapter.handle(pause);
                    // Reached only if handle did not throw; otherwise endTransaction rolls the
                    // delete back.
                    PauseDaoImpl.this.database.setTransactionSuccessful();
                    return Integer.valueOf(deletedRows);
                } finally {
                    PauseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking hard delete of the whole table inside one transaction.
     */
    @Override
    public void deleteAllPauses() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllPausesStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Returning the statement lets the next call reuse the compiled SQL. The release runs
            // after endTransaction, so it happens even if the delete throws.
            this.deleteAllPausesStatement.release(statement);
        }
    }

    /**
     * Looks up one pause by uuid with no deleted filter, so a soft-deleted pause is still
     * returned. Returns null when no row matches.
     */
    @Override
    public Pause get(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from pauses where uuid = ?", 1);
        query.bindString(1, id);
        this.database.assertNotSuspendingTransaction();
        Pause pause = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // These lookups throw if a column is absent from the result, which would mean the
            // table no longer has the shape this mapping expects.
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_task_id");
            int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_start_date_time");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_end_date_time");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_description");
            int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            // Only the first row is read; any further matching rows are ignored.
            if (cursor.moveToFirst()) {
                // Constructor arguments follow the table's column order. The nullable end,
                // description and user columns go through isNull, and dirty and deleted become
                // true for any non-zero value.
                pause = new Pause(cursor.getString(uuidIndex), cursor.getString(taskIdIndex), cursor.getString(startIndex), cursor.isNull(endIndex) ? null : cursor.getString(endIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.isNull(userIndex) ? null : cursor.getString(userIndex), cursor.getLong(createdIndex), cursor.getLong(updatedIndex), cursor.getInt(dirtyIndex) != 0, cursor.getInt(deletedIndex) != 0);
            }
            return pause;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every pause that is not soft-deleted. The SQL has no ORDER BY, so the order is not
     * specified, and an empty table gives an empty list.
     */
    @Override
    public List getAllPauses() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from pauses where pauses.deleted = 0 ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_task_id");
            int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_start_date_time");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_end_date_time");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_description");
            int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            // Presized to the row count so the list does not grow while it fills.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Pause(cursor.getString(uuidIndex), cursor.getString(taskIdIndex), cursor.getString(startIndex), cursor.isNull(endIndex) ? null : cursor.getString(endIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.isNull(userIndex) ? null : cursor.getString(userIndex), cursor.getLong(createdIndex), cursor.getLong(updatedIndex), cursor.getInt(dirtyIndex) != 0, cursor.getInt(deletedIndex) != 0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns full Pause rows for one task, keeping only rows that are not soft-deleted and whose
     * end compares greater than their start, ordered by start. Rows with a null end are left out,
     * because a > comparison with NULL is never true, so a pause that has no end yet is not
     * returned.
     */
    @Override
    public List getPauseIdsForTask(String taskId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pauses WHERE pause_task_id = ? AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time order by pause_start_date_time asc", 1);
        query.bindString(1, taskId);
        this.database.assertNotSuspendingTransaction();
        // The read runs in a transaction that is marked successful only after the whole list is
        // built. If mapping throws, endTransaction ends the transaction without success.
        this.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_task_id");
                int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_start_date_time");
                int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_end_date_time");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_description");
                int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
                int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    arrayList.add(new Pause(cursor.getString(uuidIndex), cursor.getString(taskIdIndex), cursor.getString(startIndex), cursor.isNull(endIndex) ? null : cursor.getString(endIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.isNull(userIndex) ? null : cursor.getString(userIndex), cursor.getLong(createdIndex), cursor.getLong(updatedIndex), cursor.getInt(dirtyIndex) != 0, cursor.getInt(deletedIndex) != 0));
                }
                this.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same filter and order as getPauseIdsForTask but selects only four aliased columns,
     * which are mapped into PauseItem.
     */
    @Override
    public List getPausesForTask(String taskId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uuid as id, pause_start_date_time as startDateTime, pause_end_date_time as endDateTime, deleted as deleted FROM pauses WHERE pause_task_id = ? AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time order by pause_start_date_time asc", 1);
        query.bindString(1, taskId);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Positions follow the SELECT list: 0 id, 1 start, 2 end, 3 deleted. Because
                    // the WHERE clause keeps only deleted = 0 rows, the last argument is always
                    // false. The end is read without isNull because the filter already drops rows
                    // with a NULL end.
                    arrayList.add(new PauseItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) != 0));
                }
                this.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Wraps a caller-built query in a paging source. LimitOffsetPagingSource runs it with LIMIT
     * and OFFSET for each page and invalidates when Room reports a write to pauses, which makes
     * the pager reload. The lookups below show that the query is meant to select pause columns
     * plus task columns prefixed task_.
     */
    @Override
    public PagingSource queryPauseLive(SupportSQLiteQuery supportSQLiteQuery) {
        return new LimitOffsetPagingSource<PauseWrapper>(supportSQLiteQuery, this.database, new String[]{"pauses"}) {
            @Override
            protected List convertRows(Cursor cursor) {
                // getColumnIndex returns -1 instead of throwing when a column is missing, so a
                // query that selects only some columns still maps. Each missing column then falls
                // back below to null, 0, 0.0 or false.
                int uuidIndex = CursorUtil.getColumnIndex(cursor, "uuid");
                int taskIdIndex = CursorUtil.getColumnIndex(cursor, "pause_task_id");
                int startIndex = CursorUtil.getColumnIndex(cursor, "pause_start_date_time");
                int endIndex = CursorUtil.getColumnIndex(cursor, "pause_end_date_time");
                int descriptionIndex = CursorUtil.getColumnIndex(cursor, "pause_description");
                int userIndex = CursorUtil.getColumnIndex(cursor, "user");
                int createdIndex = CursorUtil.getColumnIndex(cursor, "created");
                int updatedIndex = CursorUtil.getColumnIndex(cursor, "updated");
                int dirtyIndex = CursorUtil.getColumnIndex(cursor, "dirty");
                int deletedIndex = CursorUtil.getColumnIndex(cursor, "deleted");
                int taskUuidIndex = CursorUtil.getColumnIndex(cursor, "task_uuid");
                int projectIdIndex = CursorUtil.getColumnIndex(cursor, "task_task_project_id");
                int todoIdIndex = CursorUtil.getColumnIndex(cursor, "task_task_todo_id");
                int taskStartIndex = CursorUtil.getColumnIndex(cursor, "task_task_start_date_time");
                int taskEndIndex = CursorUtil.getColumnIndex(cursor, "task_task_end_date_time");
                int taskDescriptionIndex = CursorUtil.getColumnIndex(cursor, "task_task_description");
                int locationIndex = CursorUtil.getColumnIndex(cursor, "task_task_location");
                int endLocationIndex = CursorUtil.getColumnIndex(cursor, "task_task_end_location");
                int feelingIndex = CursorUtil.getColumnIndex(cursor, "task_task_feeling");
                int typeIndex = CursorUtil.getColumnIndex(cursor, "task_task_type");
                int paidIndex = CursorUtil.getColumnIndex(cursor, "task_task_paid");
                int billableIndex = CursorUtil.getColumnIndex(cursor, "task_task_billable");
                int billedIndex = CursorUtil.getColumnIndex(cursor, "task_task_billed");
                int phoneNumberIndex = CursorUtil.getColumnIndex(cursor, "task_task_phone_number");
                int distanceIndex = CursorUtil.getColumnIndex(cursor, "task_task_distance");
                int rateIdIndex = CursorUtil.getColumnIndex(cursor, "task_task_rate_id");
                int signatureIndex = CursorUtil.getColumnIndex(cursor, "task_task_signature");
                int taskUserIndex = CursorUtil.getColumnIndex(cursor, "task_user");
                int taskCreatedIndex = CursorUtil.getColumnIndex(cursor, "task_created");
                int taskUpdatedIndex = CursorUtil.getColumnIndex(cursor, "task_updated");
                int taskDirtyIndex = CursorUtil.getColumnIndex(cursor, "task_dirty");
                int taskDeletedIndex = CursorUtil.getColumnIndex(cursor, "task_deleted");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Each field checks for -1 before reading. Nullable columns also check isNull,
                    // while id, task id and start are read with getString whenever they are
                    // present.
                    String id = uuidIndex == -1 ? null : cursor.getString(uuidIndex);
                    String taskId = taskIdIndex == -1 ? null : cursor.getString(taskIdIndex);
                    String startDateTime = startIndex == -1 ? null : cursor.getString(startIndex);
                    String endDateTime = (endIndex == -1 || cursor.isNull(endIndex)) ? null : cursor.getString(endIndex);
                    String description = (descriptionIndex == -1 || cursor.isNull(descriptionIndex)) ? null : cursor.getString(descriptionIndex);
                    String user = (userIndex == -1 || cursor.isNull(userIndex)) ? null : cursor.getString(userIndex);
                    long created = createdIndex == -1 ? 0L : cursor.getLong(createdIndex);
                    long updated = updatedIndex == -1 ? 0L : cursor.getLong(updatedIndex);
                    boolean dirty = dirtyIndex != -1 && cursor.getInt(dirtyIndex) != 0;
                    boolean deleted = deletedIndex != -1 && cursor.getInt(deletedIndex) != 0;
                    Pause pause = new Pause(id, taskId, startDateTime, endDateTime, description, user, created, updated, dirty, deleted);
                    // Task fields come from the task_-prefixed columns of the same row, with the
                    // same -1 fallbacks as the pause fields.
                    String taskUuid = taskUuidIndex == -1 ? null : cursor.getString(taskUuidIndex);
                    String projectId = projectIdIndex == -1 ? null : cursor.getString(projectIdIndex);
                    String todoId = (todoIdIndex == -1 || cursor.isNull(todoIdIndex)) ? null : cursor.getString(todoIdIndex);
                    String taskStart = taskStartIndex == -1 ? null : cursor.getString(taskStartIndex);
                    String taskEnd = (taskEndIndex == -1 || cursor.isNull(taskEndIndex)) ? null : cursor.getString(taskEndIndex);
                    String taskDescription = (taskDescriptionIndex == -1 || cursor.isNull(taskDescriptionIndex)) ? null : cursor.getString(taskDescriptionIndex);
                    String location = (locationIndex == -1 || cursor.isNull(locationIndex)) ? null : cursor.getString(locationIndex);
                    String endLocation = (endLocationIndex == -1 || cursor.isNull(endLocationIndex)) ? null : cursor.getString(endLocationIndex);
                    int feeling = feelingIndex == -1 ? 0 : cursor.getInt(feelingIndex);
                    int type = typeIndex == -1 ? 0 : cursor.getInt(typeIndex);
                    boolean paid = paidIndex != -1 && cursor.getInt(paidIndex) != 0;
                    boolean billable = billableIndex != -1 && cursor.getInt(billableIndex) != 0;
                    boolean billed = billedIndex != -1 && cursor.getInt(billedIndex) != 0;
                    String phoneNumber = (phoneNumberIndex == -1 || cursor.isNull(phoneNumberIndex)) ? null : cursor.getString(phoneNumberIndex);
                    // distance is the only real-valued column; it is read with getDouble and
                    // defaults to 0.0.
                    double distance = distanceIndex == -1 ? 0.0d : cursor.getDouble(distanceIndex);
                    String rateId = (rateIdIndex == -1 || cursor.isNull(rateIdIndex)) ? null : cursor.getString(rateIdIndex);
                    String signature = (signatureIndex == -1 || cursor.isNull(signatureIndex)) ? null : cursor.getString(signatureIndex);
                    String taskUser = (taskUserIndex == -1 || cursor.isNull(taskUserIndex)) ? null : cursor.getString(taskUserIndex);
                    long taskCreated = taskCreatedIndex == -1 ? 0L : cursor.getLong(taskCreatedIndex);
                    long taskUpdated = taskUpdatedIndex == -1 ? 0L : cursor.getLong(taskUpdatedIndex);
                    boolean taskDirty = taskDirtyIndex != -1 && cursor.getInt(taskDirtyIndex) != 0;
                    boolean taskDeleted = taskDeletedIndex != -1 && cursor.getInt(taskDeletedIndex) != 0;
                    Task task = new Task(taskUuid, projectId, todoId, taskStart, taskEnd, taskDescription, location, endLocation, feeling, type, paid, billable, billed, phoneNumber, distance, rateId, signature, taskUser, taskCreated, taskUpdated, taskDirty, taskDeleted);
                    // Adds one PauseWrapper per row, pairing the pause with the task read from the
                    // same row.
                    arrayList.add(new PauseWrapper(pause, task));
                }
                return arrayList;
            }
        };
    }

    /**
     * Emits the first row of a caller-built query as a PauseWrapper, or null when the query
     * returns no rows, and emits again each time Room reports a write to pauses. Writes that touch
     * only the tasks table do not trigger a new emission. The true flag has Room run the Callable
     * on its transaction executor, and the body opens its own transaction around the read.
     */
    @Override
    public Flow getPauseRowsFlow(final SupportSQLiteQuery query) {
        return CoroutinesRoom.createFlow(this.database, true, new String[]{"pauses"}, new Callable<PauseWrapper>() {
            @Override
            public PauseWrapper call() {
                PauseDaoImpl.this.database.beginTransaction();
                PauseWrapper pauseWrapper;
                try {
                    Cursor cursor = DBUtil.query(PauseDaoImpl.this.database, query, false, null);
                    try {
                        // Uses the same tolerant lookup as queryPauseLive, so missing columns map
                        // to null, 0, 0.0 or false.
                        int uuidIndex = CursorUtil.getColumnIndex(cursor, "uuid");
                        int taskIdIndex = CursorUtil.getColumnIndex(cursor, "pause_task_id");
                        int startIndex = CursorUtil.getColumnIndex(cursor, "pause_start_date_time");
                        int endIndex = CursorUtil.getColumnIndex(cursor, "pause_end_date_time");
                        int descriptionIndex = CursorUtil.getColumnIndex(cursor, "pause_description");
                        int userIndex = CursorUtil.getColumnIndex(cursor, "user");
                        int createdIndex = CursorUtil.getColumnIndex(cursor, "created");
                        int updatedIndex = CursorUtil.getColumnIndex(cursor, "updated");
                        int dirtyIndex = CursorUtil.getColumnIndex(cursor, "dirty");
                        int deletedIndex = CursorUtil.getColumnIndex(cursor, "deleted");
                        int taskUuidIndex = CursorUtil.getColumnIndex(cursor, "task_uuid");
                        int projectIdIndex = CursorUtil.getColumnIndex(cursor, "task_task_project_id");
                        int todoIdIndex = CursorUtil.getColumnIndex(cursor, "task_task_todo_id");
                        int taskStartIndex = CursorUtil.getColumnIndex(cursor, "task_task_start_date_time");
                        int taskEndIndex = CursorUtil.getColumnIndex(cursor, "task_task_end_date_time");
                        int taskDescriptionIndex = CursorUtil.getColumnIndex(cursor, "task_task_description");
                        int locationIndex = CursorUtil.getColumnIndex(cursor, "task_task_location");
                        int endLocationIndex = CursorUtil.getColumnIndex(cursor, "task_task_end_location");
                        int feelingIndex = CursorUtil.getColumnIndex(cursor, "task_task_feeling");
                        int typeIndex = CursorUtil.getColumnIndex(cursor, "task_task_type");
                        int paidIndex = CursorUtil.getColumnIndex(cursor, "task_task_paid");
                        int billableIndex = CursorUtil.getColumnIndex(cursor, "task_task_billable");
                        int billedIndex = CursorUtil.getColumnIndex(cursor, "task_task_billed");
                        int phoneNumberIndex = CursorUtil.getColumnIndex(cursor, "task_task_phone_number");
                        int distanceIndex = CursorUtil.getColumnIndex(cursor, "task_task_distance");
                        int rateIdIndex = CursorUtil.getColumnIndex(cursor, "task_task_rate_id");
                        int signatureIndex = CursorUtil.getColumnIndex(cursor, "task_task_signature");
                        int taskUserIndex = CursorUtil.getColumnIndex(cursor, "task_user");
                        int taskCreatedIndex = CursorUtil.getColumnIndex(cursor, "task_created");
                        int taskUpdatedIndex = CursorUtil.getColumnIndex(cursor, "task_updated");
                        int taskDirtyIndex = CursorUtil.getColumnIndex(cursor, "task_dirty");
                        int taskDeletedIndex = CursorUtil.getColumnIndex(cursor, "task_deleted");
                        // Only the first row is mapped, even if the query returns more.
                        if (cursor.moveToFirst()) {
                            String id = uuidIndex == -1 ? null : cursor.getString(uuidIndex);
                            String taskId = taskIdIndex == -1 ? null : cursor.getString(taskIdIndex);
                            String startDateTime = startIndex == -1 ? null : cursor.getString(startIndex);
                            String endDateTime = (endIndex == -1 || cursor.isNull(endIndex)) ? null : cursor.getString(endIndex);
                            String description = (descriptionIndex == -1 || cursor.isNull(descriptionIndex)) ? null : cursor.getString(descriptionIndex);
                            String user = (userIndex == -1 || cursor.isNull(userIndex)) ? null : cursor.getString(userIndex);
                            long created = createdIndex == -1 ? 0L : cursor.getLong(createdIndex);
                            long updated = updatedIndex == -1 ? 0L : cursor.getLong(updatedIndex);
                            boolean dirty = dirtyIndex != -1 && cursor.getInt(dirtyIndex) != 0;
                            boolean deleted = deletedIndex != -1 && cursor.getInt(deletedIndex) != 0;
                            Pause pause = new Pause(id, taskId, startDateTime, endDateTime, description, user, created, updated, dirty, deleted);
                            String taskUuid = taskUuidIndex == -1 ? null : cursor.getString(taskUuidIndex);
                            String projectId = projectIdIndex == -1 ? null : cursor.getString(projectIdIndex);
                            String todoId = (todoIdIndex == -1 || cursor.isNull(todoIdIndex)) ? null : cursor.getString(todoIdIndex);
                            String taskStart = taskStartIndex == -1 ? null : cursor.getString(taskStartIndex);
                            String taskEnd = (taskEndIndex == -1 || cursor.isNull(taskEndIndex)) ? null : cursor.getString(taskEndIndex);
                            String taskDescription = (taskDescriptionIndex == -1 || cursor.isNull(taskDescriptionIndex)) ? null : cursor.getString(taskDescriptionIndex);
                            String location = (locationIndex == -1 || cursor.isNull(locationIndex)) ? null : cursor.getString(locationIndex);
                            String endLocation = (endLocationIndex == -1 || cursor.isNull(endLocationIndex)) ? null : cursor.getString(endLocationIndex);
                            int feeling = feelingIndex == -1 ? 0 : cursor.getInt(feelingIndex);
                            int type = typeIndex == -1 ? 0 : cursor.getInt(typeIndex);
                            boolean paid = paidIndex != -1 && cursor.getInt(paidIndex) != 0;
                            boolean billable = billableIndex != -1 && cursor.getInt(billableIndex) != 0;
                            boolean billed = billedIndex != -1 && cursor.getInt(billedIndex) != 0;
                            String phoneNumber = (phoneNumberIndex == -1 || cursor.isNull(phoneNumberIndex)) ? null : cursor.getString(phoneNumberIndex);
                            double distance = distanceIndex == -1 ? 0.0d : cursor.getDouble(distanceIndex);
                            String rateId = (rateIdIndex == -1 || cursor.isNull(rateIdIndex)) ? null : cursor.getString(rateIdIndex);
                            String signature = (signatureIndex == -1 || cursor.isNull(signatureIndex)) ? null : cursor.getString(signatureIndex);
                            String taskUser = (taskUserIndex == -1 || cursor.isNull(taskUserIndex)) ? null : cursor.getString(taskUserIndex);
                            long taskCreated = taskCreatedIndex == -1 ? 0L : cursor.getLong(taskCreatedIndex);
                            long taskUpdated = taskUpdatedIndex == -1 ? 0L : cursor.getLong(taskUpdatedIndex);
                            boolean taskDirty = taskDirtyIndex != -1 && cursor.getInt(taskDirtyIndex) != 0;
                            boolean taskDeleted = taskDeletedIndex != -1 && cursor.getInt(taskDeletedIndex) != 0;
                            Task task = new Task(taskUuid, projectId, todoId, taskStart, taskEnd, taskDescription, location, endLocation, feeling, type, paid, billable, billed, phoneNumber, distance, rateId, signature, taskUser, taskCreated, taskUpdated, taskDirty, taskDeleted);
                            pauseWrapper = new PauseWrapper(pause, task);
                        } else {
                            pauseWrapper = null;
                        }
                        // The query object belongs to the caller and is run again on every
                        // emission, so only the cursor is closed here and the query is not
                        // released.
                        PauseDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    PauseDaoImpl.this.database.endTransaction();
                }
                return pauseWrapper;
            }
        });
    }

    /**
     * Emits a PauseCounterDto built from the count and duration columns of the first row,
     * recomputed whenever pauses changes. A missing column gives 0 for that value, and a result
     * with no rows emits null. For example, a row with count 3 and duration 5400 gives
     * PauseCounterDto(3, 5400), and a query that selects no duration column gives (3, 0).
     */
    @Override
    public Flow countPausesFlow(final SupportSQLiteQuery query) {
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"pauses"}, new Callable<PauseCounterDto>() {
            @Override
            public PauseCounterDto call() {
                Cursor cursor = DBUtil.query(PauseDaoImpl.this.database, query, false, null);
                try {
                    int countIndex = CursorUtil.getColumnIndex(cursor, "count");
                    int durationIndex = CursorUtil.getColumnIndex(cursor, "duration");
                    return cursor.moveToFirst() ? new PauseCounterDto(countIndex == -1 ? 0 : cursor.getInt(countIndex), durationIndex != -1 ? cursor.getLong(durationIndex) : 0L) : null;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Runs a caller-built query and collects its first column as strings, whatever that column is
     * named; other columns are ignored. The query is not released here because it belongs to the
     * caller.
     */
    @Override
    public List queryPauseItems(SupportSQLiteQuery supportSQLiteQuery) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, supportSQLiteQuery, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Suspending insert that resumes with the SQLite rowid that insertAndReturnId reports for the
     * new row.
     */
    @Override
    public Object insert(final Pause pause, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() {
                PauseDaoImpl.this.database.beginTransaction();
                try {
                    long rowId = PauseDaoImpl.this.insertAdapter.insertAndReturnId(pause);
                    PauseDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    PauseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Assigns user to every pause whose user is null or empty, flagging each such row dirty and
     * setting updated to when. Rows that already have a user are left alone.
     */
    @Override
    public void markPauseDeleted(String user, long when) {
        this.database.assertNotSuspendingTransaction();
        // The binds, user first and then time, are made before the transaction starts and match
        // the statement's two placeholders.
        SupportSQLiteStatement statement = this.updateUserStatement.acquire();
        statement.bindString(1, user);
        statement.bindLong(2, when);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateUserStatement.release(statement);
        }
    }

    /**
     * Returns one page of the user's changed pauses, oldest update first, so a caller can walk
     * them in chunks. For example, limit 50 and offset 100 return the 101st to 150th matching
     * rows, and a page past the end is empty. Soft-deleted rows are included.
     */
    @Override
    public List listChangedPage(String user, long since, int offset, int limit) {
        // The SQL takes limit before offset, so the binds below reverse the order of the method's
        // last two parameters.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("Select * from pauses where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?", 4);
        query.bindString(1, user);
        query.bindLong(2, since);
        query.bindLong(3, limit);
        query.bindLong(4, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_task_id");
            int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_start_date_time");
            int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_end_date_time");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pause_description");
            int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Pause(cursor.getString(uuidIndex), cursor.getString(taskIdIndex), cursor.getString(startIndex), cursor.isNull(endIndex) ? null : cursor.getString(endIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.isNull(userIndex) ? null : cursor.getString(userIndex), cursor.getLong(createdIndex), cursor.getLong(updatedIndex), cursor.getInt(dirtyIndex) != 0, cursor.getInt(deletedIndex) != 0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Suspending batch insert in one transaction. If any row fails under OR ABORT, the whole batch
     * is rolled back and none of it is kept. An empty list commits without writing anything.
     */
    @Override
    public Object insertAll(final List pauses, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                PauseDaoImpl.this.database.beginTransaction();
                try {
                    PauseDaoImpl.this.insertAdapter.insert(pauses);
                    PauseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PauseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    // Runs the inherited implementation inside a Room transaction.
    @Override
    public Object runInTransaction(final Function1 function1, Continuation continuation) {
        // The transaction's continuation is handed to the inherited body, so the suspending DAO
        // calls it makes run inside this transaction and commit or roll back together.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> PauseDaoImpl.super.runInTransaction(function1, transactionContinuation), continuation);
    }

    /**
     * Sets a new end time on one pause and marks it dirty with time when, leaving the start
     * untouched. An unknown id updates no row and raises nothing.
     */
    @Override
    public void updatePauseRange(String id, String endDateTime, long when) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateEndDateTimeStatement.acquire();
        // Bind positions: end at 1, time at 2, id at 3.
        statement.bindString(1, endDateTime);
        statement.bindLong(2, when);
        statement.bindString(3, id);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateEndDateTimeStatement.release(statement);
        }
    }

    /**
     * Replaces both the start and the end of one pause in a single statement and marks the row
     * dirty with time when. An unknown id changes nothing.
     */
    @Override
    public void updatePauseTimes(String id, String startDateTime, String endDateTime, long when) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updatePauseTimesStatement.acquire();
        statement.bindString(1, startDateTime);
        statement.bindString(2, endDateTime);
        statement.bindLong(3, when);
        statement.bindString(4, id);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updatePauseTimesStatement.release(statement);
        }
    }

    /**
     * Wraps the inherited deletePause in a blocking transaction, so every statement that body runs
     * commits together or is rolled back if it throws.
     */
    @Override
    public void deletePause(String id) {
        this.database.beginTransaction();
        try {
            super.deletePause(id);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Wraps the inherited deletePausesByParams, which uses the filter in PauseListParams, in a
     * transaction in the same way.
     */
    @Override
    public void deletePausesByParams(PauseListParams pauseListParams) {
        this.database.beginTransaction();
        try {
            super.deletePausesByParams(pauseListParams);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Reads the tasks table rather than pauses: the start and end of the task with this uuid, both
     * nullable. Returns null when no task matches, and a task with no end yields a DateRange whose
     * end is null.
     */
    @Override
    public DateRange getDateRangeForTask(String taskId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT task_start_date_time as startDateTime, task_end_date_time as endDateTime FROM tasks WHERE uuid = ? ", 1);
        query.bindString(1, taskId);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                DateRange dateRange = cursor.moveToFirst() ? new DateRange(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(1) ? null : cursor.getString(1)) : null;
                this.database.setTransactionSuccessful();
                return dateRange;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Soft-deletes one pause, binding the time at 1 and the id at 2. The row stays in the table,
     * so the dirty-based change queries can still find it.
     */
    @Override
    public void softDeletePause(String id, long when) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateSoftDeleteStatement.acquire();
        statement.bindLong(1, when);
        statement.bindString(2, id);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateSoftDeleteStatement.release(statement);
        }
    }

    /**
     * Soft-deletes every pause whose uuid is in ids with a single statement in one transaction,
     * setting dirty and updated the same way softDeletePause does.
     */
    @Override
    public void syncPausesForUpdate(List ids, long when) {
        this.database.assertNotSuspendingTransaction();
        // One placeholder per id in the IN clause
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE pauses SET deleted = 1, dirty = 1, updated = ");
        builder.append("?");
        builder.append(" WHERE uuid in (");
        // For three ids the SQL becomes "UPDATE pauses SET deleted = 1, dirty = 1, updated = ?
        // WHERE uuid in (?,?,?) ".
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(") ").toString();
        // Compiled anew on each call, unlike the shared statements, because the number of
        // placeholders depends on ids.size().
        SupportSQLiteStatement statement = this.database.compileStatement(sql);
        statement.bindLong(1, when);
        // Starts at 2 because position 1 holds when, so the ids fill positions 2 onward in list
        // order.
        int index = 2;
        for (String id : (List<String>) ids) {
            statement.bindString(index, id);
            index++;
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Suspending full-row update that returns Unit. The number of rows changed is not reported, so
     * an id missing from the table passes silently.
     */
    @Override
    public Object update(final Pause pause, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                PauseDaoImpl.this.database.beginTransaction();
                try {
                    // Runs inside the transaction, so a failure under UPDATE OR ABORT skips
                    // setTransactionSuccessful and the change is rolled back.
                    PauseDaoImpl.this.updateAdapter.handle(pause);
                    PauseDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PauseDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
