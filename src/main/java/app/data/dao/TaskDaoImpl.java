/*
 * Stores and reads time-tracking tasks through Room. The constructor builds reusable entity
 * adapters and shared statements. The write methods wrap their work in a transaction, and the
 * reader methods map caller-supplied raw queries onto Task, TaskWrapper and statistic objects by
 * column name. A blocking statement write asserts it is not inside a suspending transaction and
 * gets its statement, either by acquiring a shared one or by compiling one sized to its id list;
 * it then binds, begins, executes, marks success and ends, and releases a shared statement last.
 * Suspending writes and Flows hand a Callable to CoroutinesRoom, and each Flow lists the tables
 * whose changes make it query again. Four overrides and runInTransaction put a transaction
 * boundary around superclass work. The three TaskWrapper readers share one rule: an absent column
 * gives null, zero or false, and a joined entity is built only when one of its columns holds a
 * value.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.filters.TaskListParams;
import app.model.ListSelectionState;
import app.model2.TaskWrapper;

import com.quadedor.apps.timesheet.data.converters.MapConverter;
import com.quadedor.apps.timesheet.data.converters.TagConverter;
import com.quadedor.apps.timesheet.data.dtos.TaskCounterDto;
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto;
import com.quadedor.apps.timesheet.data.dtos.statistics.DateStatisticItem;
import com.quadedor.apps.timesheet.data.dtos.statistics.DayStatisticItem;
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatisticItem;
import com.quadedor.apps.timesheet.data.dtos.statistics.StatisticTotals;
import com.quadedor.apps.timesheet.data.dtos.statistics.TagStatisticItem;
import com.quadedor.apps.timesheet.data.entities.Project;
import com.quadedor.apps.timesheet.data.entities.ProjectMember;
import com.quadedor.apps.timesheet.data.entities.Rate;
import com.quadedor.apps.timesheet.data.entities.Task;
import com.quadedor.apps.timesheet.data.entities.Team;
import com.quadedor.apps.timesheet.data.entities.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the tasks table and its child tables (pauses, notes, expenses, task_tags). Every
 * write here runs inside a database transaction, so a failing statement leaves no partial change
 * behind. Blocking methods check that they are not called from a suspending transaction's context.
 * Suspending methods and Flows run on Room's own executors.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TaskDaoImpl extends TaskQueryDao {
    // Every statement, transaction and Flow in this class goes through this one database. Blocking
    // methods use it directly on the caller's thread. Suspending methods and Flows pass it to
    // CoroutinesRoom, and the paging source receives it so that it can watch its tables for
    // changes.
    private final RoomDatabase __db;

    // Binds all 22 task columns and executes the INSERT built in the constructor. insert uses it
    // for one row and returns that row's id; insertAll uses it for a whole list. Both open their
    // own transaction around it.
    private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

    // Deletes by key only. delete is its only caller here, and the only thing it reads from the
    // Task is getId().
    private final EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

    // Rewrites all 22 columns of the row whose uuid equals the entity's id. update is its only
    // caller here, and update discards the changed-row count this adapter reports.
    private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

    // One converter instance per DAO. It is used only where a raw query selects a task_tags
    // column.
    private final TagConverter __tagConverter = new TagConverter();

    // Used only by observeTeamRows, to turn the teamIds column into a Map.
    private final MapConverter __mapConverter = new MapConverter();

    // Statement behind touchProject. Acquire and release have to be paired on every path, or the
    // next caller would not get this compiled statement back. touchProject pairs them with a
    // try/finally.
    private final SharedSQLiteStatement __preparedStmtOfTouchProject;

    // Acquired only by countOverlappingTasks. That method binds start, end, time and uuid in that
    // order and returns the changed-row count this statement produces.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskTotals;

    // Acquired only by updateTaskTimestamp. Its three placeholders take the location text, the
    // time and the uuid, in that order.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskTimestamp;

    // Acquired only by updateTaskNote. It has the same three-placeholder layout as the statement
    // above, but it writes task_end_location.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskNote;

    // Acquired only by refreshAll. Its SQL has no placeholders, so nothing is bound between
    // acquire and execute.
    private final SharedSQLiteStatement __preparedStmtOfRefreshAll;

    // Only creates the adapter and statement objects; the SQL lives in their createQuery methods,
    // and no statement runs until a method below uses one. Every object receives the same
    // RoomDatabase, because each compiles and executes its SQL on that database.
    public TaskDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT means a constraint conflict makes the statement throw, and no existing
                // row is ever replaced. The 22 column names here and the 22 bind indexes in bind()
                // must stay in the same order; shifting one column shifts every value after it.
                return "INSERT OR ABORT INTO `tasks` (`uuid`,`task_project_id`,`task_todo_id`,`task_start_date_time`,`task_end_date_time`,`task_description`,`task_location`,`task_end_location`,`task_feeling`,`task_type`,`task_paid`,`task_billable`,`task_billed`,`task_phone_number`,`task_distance`,`task_rate_id`,`task_signature`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Nullable fields are bound as SQL NULL. Id, project id and start date-time are bound
            // with bindString and have no null check, so a Task passed to insert or insertAll must
            // have all three set. Feeling, type, distance, created and updated are primitives and
            // are always bound.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final Task entity) {
                // The same id value is what the delete and update adapters later bind into their
                // WHERE clause. The key written here is therefore the one those adapters will
                // find.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getProjectId());
                if (entity.getTodoId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTodoId());
                }
                // The start date-time is stored as the text the entity holds. No parsing or format
                // check happens here. countOverlappingTasks can later overwrite this column with
                // another caller-supplied string.
                statement.bindString(4, entity.getStartDateTime());
                if (entity.getEndDateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getEndDateTime());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDescription());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLocation());
                }
                if (entity.getLocationEnd() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLocationEnd());
                }
                // Feeling and type are ints, written as SQLite integers with no range check. The
                // readers get them back with getInt, and they read 0 when a raw query does not
                // select them.
                statement.bindLong(9, entity.getFeeling());
                statement.bindLong(10, entity.getType());
                // Booleans are stored as integers: true becomes 1, false becomes 0. The readers
                // below treat any non-zero value as true.
                final int _tmp = entity.getPaid() ? 1 : 0;
                statement.bindLong(11, _tmp);
                final int _tmp_1 = entity.getBillable() ? 1 : 0;
                statement.bindLong(12, _tmp_1);
                final int _tmp_2 = entity.getBilled() ? 1 : 0;
                statement.bindLong(13, _tmp_2);
                if (entity.getPhoneNumber() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPhoneNumber());
                }
                // Distance is written as a REAL, so a value such as 12.5 reads back unchanged
                // through getDouble in every reader below.
                statement.bindDouble(15, entity.getDistance());
                if (entity.getRateId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getRateId());
                }
                if (entity.getSignature() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getSignature());
                }
                if (entity.getUser() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getUser());
                }
                // created and updated are stored as the longs the entity holds. countChanged and
                // listChangedPage compare updated with a strict greater-than, so the exact value
                // written here decides whether a later sync query picks the row up.
                statement.bindLong(19, entity.getCreated());
                statement.bindLong(20, entity.getLastUpdate());
                // dirty and deleted use the same 1 or 0 encoding as the billing flags. The bulk
                // soft-delete and mark methods set these columns to 1 in SQL instead of going
                // through this adapter.
                final int _tmp_3 = entity.getDirty() ? 1 : 0;
                statement.bindLong(21, _tmp_3);
                final int _tmp_4 = entity.getDeleted() ? 1 : 0;
                statement.bindLong(22, _tmp_4);
            }
        };
        // Deletes by uuid alone; the entity's other fields are not compared.
        this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `tasks` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final Task entity) {
                // Only getId() is read, so a Task whose other fields are stale, or left at
                // defaults, still deletes the right row as long as its id is correct.
                statement.bindString(1, entity.getId());
            }
        };
        // Update adapter with 23 placeholders. The first 22 are the SET values, in the same order
        // as the insert columns; the 23rd is the WHERE key. Because uuid is written back to itself
        // from the same id, the row is matched by the entity's current id. An entity whose id is
        // not in the table updates nothing and raises no error.
        this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT on the update means a constraint violation throws. The update method
                // then leaves its transaction without marking it successful, so nothing from the
                // failed call stays.
                return "UPDATE OR ABORT `tasks` SET `uuid` = ?,`task_project_id` = ?,`task_todo_id` = ?,`task_start_date_time` = ?,`task_end_date_time` = ?,`task_description` = ?,`task_location` = ?,`task_end_location` = ?,`task_feeling` = ?,`task_type` = ?,`task_paid` = ?,`task_billable` = ?,`task_billed` = ?,`task_phone_number` = ?,`task_distance` = ?,`task_rate_id` = ?,`task_signature` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            // Same binding as the insert adapter for indexes 1 to 22, so the same non-null rules
            // apply to id, project id and start date-time.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final Task entity) {
                // Writing uuid back from getId() keeps the key as it was, because index 23 reads
                // getId() again below. Both placeholders therefore carry the same string.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getProjectId());
                if (entity.getTodoId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTodoId());
                }
                statement.bindString(4, entity.getStartDateTime());
                if (entity.getEndDateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getEndDateTime());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDescription());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLocation());
                }
                if (entity.getLocationEnd() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLocationEnd());
                }
                statement.bindLong(9, entity.getFeeling());
                statement.bindLong(10, entity.getType());
                final int _tmp = entity.getPaid() ? 1 : 0;
                statement.bindLong(11, _tmp);
                final int _tmp_1 = entity.getBillable() ? 1 : 0;
                statement.bindLong(12, _tmp_1);
                final int _tmp_2 = entity.getBilled() ? 1 : 0;
                statement.bindLong(13, _tmp_2);
                if (entity.getPhoneNumber() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPhoneNumber());
                }
                statement.bindDouble(15, entity.getDistance());
                if (entity.getRateId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getRateId());
                }
                if (entity.getSignature() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getSignature());
                }
                if (entity.getUser() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getUser());
                }
                // created is rewritten from the entity on every update. A Task built with created
                // 0 and passed to update replaces the stored creation time with 0.
                statement.bindLong(19, entity.getCreated());
                statement.bindLong(20, entity.getLastUpdate());
                final int _tmp_3 = entity.getDirty() ? 1 : 0;
                statement.bindLong(21, _tmp_3);
                final int _tmp_4 = entity.getDeleted() ? 1 : 0;
                statement.bindLong(22, _tmp_4);
                // Index 23 must be the same id as index 1. Binding a different value here would
                // write this entity's fields, including its uuid, over another row.
                statement.bindString(23, entity.getId());
            }
        };
        // Shared statement reused by touchProject; it is acquired and released around each call.
        this.__preparedStmtOfTouchProject = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Claims every task that has no owner. Rows whose user is NULL or the empty string
                // get the given user, dirty = 1 and updated = time. Rows that already have a user
                // are not touched, so a later call with a different user does not change rows
                // already claimed.
                final String _query = "UPDATE tasks SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
                return _query;
            }
        };
        // Despite its field name, this statement only sets the start and end times.
        // updateTaskTimes uses it.
        this.__preparedStmtOfUpdateTaskTotals = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Placeholder order is start (1), end (2), updated (3), uuid (4).
                // countOverlappingTasks binds in exactly this order, so moving a column in this
                // SQL means renumbering its binds there as well.
                final String _query = "UPDATE tasks SET task_start_date_time = ?, task_end_date_time = ?, dirty = 1, updated = ? WHERE uuid = ? ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTaskTimestamp = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Used by updateTaskTimestamp. It writes task_location, not a timestamp column,
                // plus dirty and updated.
                final String _query = "UPDATE tasks SET task_location = ?, dirty = 1, updated = ? WHERE uuid = ? ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTaskNote = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Used by updateTaskNote. It writes task_end_location, plus dirty and updated.
                final String _query = "UPDATE tasks SET task_end_location = ?, dirty = 1, updated = ? WHERE uuid = ? ";
                return _query;
            }
        };
        // Physically deletes every row in tasks, including rows with dirty = 1 or deleted = 1. No
        // soft-deleted marker is left behind. The statement names only the tasks table.
        this.__preparedStmtOfRefreshAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No placeholders and no WHERE clause, so every execution removes all rows.
                // refreshAll binds nothing before running it.
                final String _query = "Delete from tasks";
                return _query;
            }
        };
    }

    // No type converters are registered for the whole database. The two converters this DAO needs
    // are created as fields.
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    // Runs on Room's transaction executor. It returns the number of rows deleted, which is 0 when
    // no task has this id.
    @Override
    public Object delete(final Task project, final Continuation<? super Integer> $completion) {
        // Passing true makes CoroutinesRoom treat this as a transactional call. The caller
        // suspends until the Callable returns, and the Callable's Integer becomes the suspend
        // function's result.
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The transaction is opened inside the Callable, on the thread Room chose for it.
                // begin, the delete and endTransaction therefore all run on that same thread, and
                // a SQLite transaction requires that.
                __db.beginTransaction();
                try {
                    final int _result = __deletionAdapterOfTask.handle(project);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Returns the row id of the new row. A constraint conflict throws, and the transaction rolls
    // back.
    @Override
    public Object insert(final Task project, final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // insertAndReturnId returns SQLite's rowid for the new row, not the task's
                    // uuid. A caller that needs the task's key already has it from
                    // project.getId().
                    final Long _result = __insertionAdapterOfTask.insertAndReturnId(project);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // All or nothing: if any task in the list fails to insert, endTransaction runs without success
    // and every earlier insert from the list is rolled back. An empty list commits without
    // changes.
    @Override
    public Object insertAll(final List<Task> tasks,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // insert(Iterable) binds and executes the one compiled insert statement once
                    // per element, in list order. The whole list reuses a single statement instead
                    // of compiling one per task.
                    __insertionAdapterOfTask.insert(tasks);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // The number of rows changed is discarded. Updating a task whose id is not stored completes
    // without error and changes nothing.
    @Override
    public Object update(final Task project, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle runs the UPDATE once for this entity. The uuid written in the SET
                    // clause and the uuid matched in WHERE both come from getId().
                    __updateAdapterOfTask.handle(project);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Gives every ownerless task to user and stamps those rows with time and dirty = 1. It is
    // blocking and returns nothing, so the caller cannot learn how many rows were claimed.
    @Override
    public void touchProject(final String user, final long time) {
        // This throws if the call runs in a coroutine context inherited from a suspending Room
        // transaction that this thread does not hold. Without the check, the blocking write would
        // silently run outside that transaction.
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired here and given back in the outer finally. That way it
        // is released even if beginTransaction or the update throws, and the next call reuses the
        // same compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfTouchProject.acquire();
        int _argIndex = 1;
        // user goes through bindString, so it has to be non-null. Passing the empty string would
        // write '' into those rows, and they would still match this same WHERE on the next call.
        _stmt.bindString(_argIndex, user);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        try {
            __db.beginTransaction();
            try {
                // Example: rows whose user is NULL, '' and 'u1', claimed with user 'u2' and time
                // 500, end up as 'u2', 'u2' and 'u1'. Only the first two get dirty 1 and updated
                // 500.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Release must come after endTransaction. Until then the statement may still be in use
            // by this transaction.
            __preparedStmtOfTouchProject.release(_stmt);
        }
    }

    // Soft-deletes the pauses of the given tasks. Every pause whose pause_task_id is in uuids and
    // whose deleted is 0 gets deleted = 1, dirty = 1 and updated = time. Pauses that are already
    // deleted keep their old updated value. Only the pauses table is written, not tasks.
    @Override
    public void updateTaskTotals(final List<String> uuids, final long time) {
        // As in touchProject, the check runs before any SQL is built, so a call from the wrong
        // coroutine context fails before anything is compiled or written.
        __db.assertNotSuspendingTransaction();
        // The SQL is built on each call because the IN list needs exactly uuids.size()
        // placeholders. Example: uuids = [a, b] gives "UPDATE pauses SET deleted = 1, dirty = 1,
        // updated = ? WHERE pause_task_id in (?,?) and deleted = 0", with time at index 1, a at 2
        // and b at 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE pauses SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE pause_task_id in (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // An empty list produces "in ()". SQLite accepts this and it matches nothing, so the call
        // then changes no rows. A list longer than SQLite's host-parameter limit, less the one
        // slot used by time, makes compileStatement throw before anything is written.
        _stringBuilder.append(") and deleted = 0 ");
        final String _sql = _stringBuilder.toString();
        // compileStatement creates a new statement on each call, because the SQL text changes with
        // the list length. Unlike the shared statements, nothing here is acquired or released.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Index 1 is the time placeholder, which comes before the IN list, so the list items start
        // at index 2.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        // Binding follows list order. A duplicate uuid only fills one more placeholder; the IN
        // test still matches each pause row once, so that row is updated a single time.
        for (String _item : uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins. A compile failure
        // therefore throws with no transaction open, and the begin/end pair surrounds only the
        // execute.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same pattern as updateTaskTotals, but it soft-deletes rows in notes whose note_task_id is in
    // taskUuids and whose deleted is 0. Tasks themselves are not written.
    @Override
    public void updateTaskDistances(final List<String> taskUuids, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE notes SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE note_task_id in (");
        final int _inputSize = taskUuids.size();
        // Example: taskUuids = [x, y, z] appends ?,?,? to the IN list. time binds at index 1, and
        // x, y and z bind at 2, 3 and 4.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and deleted = 0 ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        for (String _item : taskUuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Because of the deleted = 0 guard, repeating the call with the same list and a later
            // time changes nothing. Each note keeps the updated value from the first call.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same pattern, but it soft-deletes rows in task_tags whose tt_task_uuid is in uuids and whose
    // deleted is 0. Nothing about durations is stored.
    @Override
    public void updateTaskDurations(final List<String> uuids, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE task_tags SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE tt_task_uuid in (");
        final int _inputSize = uuids.size();
        // One placeholder is added per uuid. An empty list gives "in ()", which matches no
        // task_tags row, just as in the pause and note variants.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and deleted = 0 ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        for (String _item : uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Only task_tags rows change. The tasks row that owns them is not marked dirty by this
            // call, and neither is its updated value.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same pattern, but it soft-deletes rows in expenses whose expense_task_id is in uuids and
    // whose deleted is 0.
    @Override
    public void updateTaskExpenses(final List<String> uuids, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE expenses SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE expense_task_id in (");
        final int _inputSize = uuids.size();
        // expense_task_id is the column matched. The list items start at index 2, after time,
        // exactly as in the other soft-delete methods.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and deleted = 0 ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        for (String _item : uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Example: uuids [t1], where t1 has one live expense and one already-deleted expense,
            // called with time 900. One row changes: the live expense gets deleted 1, dirty 1 and
            // updated 900.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Soft-deletes the listed tasks themselves. Unlike the child-table methods above, there is no
    // "deleted = 0" condition. A task that is already deleted is marked dirty again and gets a new
    // updated value.
    @Override
    public void updateTaskSalaries(final List<String> uuids, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Example: uuids = [a] gives "UPDATE tasks SET deleted = 1, dirty = 1, updated = ? WHERE
        // uuid in (?) ". An empty list matches no row.
        _stringBuilder.append("UPDATE tasks SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Only a closing parenthesis follows the list here, so rows are matched by uuid alone. The
        // child-table methods append ") and deleted = 0 " at this point.
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        for (String _item : uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Example: uuids [a], where a is already deleted with updated 100, called with time
            // 200. a keeps deleted 1 and gets dirty 1 and updated 200. Its pauses, notes, tags and
            // expenses are not touched; the other methods handle those.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes task_billable and task_paid together for every listed task, with one value for the
    // whole list. To change paid while keeping billable, the caller must pass the billable value
    // the tasks should end up with. Rows are marked dirty and get updated = time.
    @Override
    public void markTasksPaid(final List<String> task_uuids, final boolean task_billable,
            final boolean task_paid, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SET clause is built one piece at a time, with a "?" for each value. In text order
        // that is billable, paid and updated, and the bind indexes below follow the same order.
        _stringBuilder.append("UPDATE tasks SET task_billable = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", task_paid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = task_uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Bind order follows the SQL text: billable at 1, paid at 2, time at 3, and uuids from 4
        // onward. Example: two uuids take indexes 4 and 5.
        int _argIndex = 1;
        // Example: billable true and paid false bind 1 at index 1 and 0 at index 2. Any task in
        // the list ends with exactly those two values, whatever it held before.
        final int _tmp = task_billable ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = task_paid ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 4;
        // The loop starts at 4 because three scalar placeholders come first. For a list of n uuids
        // the last index used is n + 3, which matches the placeholder count appended above.
        for (String _item : task_uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes task_billable and task_billed together for every listed task; task_paid is left as it
    // is. The same single value applies to the whole list.
    @Override
    public void markTasksBilled(final List<String> task_uuids, final boolean task_billable,
            final boolean task_billed, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Same layout as markTasksPaid, with task_billed in the second slot instead of task_paid.
        _stringBuilder.append("UPDATE tasks SET task_billable = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", task_billed = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = task_uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Bind order: billable at 1, billed at 2, time at 3, and uuids from 4 onward.
        int _argIndex = 1;
        final int _tmp = task_billable ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // Example: billable true, billed true, time 700 and uuids [a, b] bind 1, 1, 700, a and b
        // at indexes 1 to 5.
        final int _tmp_1 = task_billed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 4;
        for (String _item : task_uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes all three flags (billable, billed, paid) for every listed task, with one value each
    // for the whole list.
    @Override
    public void markTasksNotBillable(final List<String> task_uuids, final boolean task_billable,
            final boolean task_billed, final boolean task_paid, final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Four scalar placeholders come before the IN list here: billable, billed, paid and
        // updated. That is one more than in the two mark methods above.
        _stringBuilder.append("UPDATE tasks SET task_billable = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", task_billed = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", task_paid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = task_uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Bind order: billable at 1, billed at 2, paid at 3, time at 4, and uuids from 5 onward.
        // Example: three uuids take indexes 5, 6 and 7.
        int _argIndex = 1;
        final int _tmp = task_billable ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = task_billed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        final int _tmp_2 = task_paid ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 5;
        // For n uuids the indexes used run from 5 to n + 4, and the IN list has exactly n
        // placeholders, so the counts line up. Example: false, false, false, time 10 and uuids [a]
        // clear all three flags on a and bind a at index 5.
        for (String _item : task_uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The statement behind __preparedStmtOfUpdateTaskTimestamp sets task_location, plus dirty and
    // updated, for one task. location is bound with bindString, so it must be non-null; this
    // method cannot set the column to NULL. An unknown uuid changes nothing and raises no error.
    @Override
    public void updateTaskTimestamp(final String uuid, final String location, final long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskTimestamp.acquire();
        int _argIndex = 1;
        // location fills the first placeholder, which the statement assigns to task_location. time
        // and uuid follow at 2 and 3.
        _stmt.bindString(_argIndex, location);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 3;
        _stmt.bindString(_argIndex, uuid);
        try {
            __db.beginTransaction();
            try {
                // Example: uuid t1, location "L" and time 300 set task_location "L", dirty 1 and
                // updated 300 on row t1 only. The other columns of t1 keep their values.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateTaskTimestamp.release(_stmt);
        }
    }

    // Sets start and end through __preparedStmtOfUpdateTaskTotals and marks the task dirty. Both
    // are bound with bindString, so end must be non-null; this method cannot clear the end time.
    // The return value is the number of rows changed, which is 0 when no task has that uuid.
    @Override
    public int countOverlappingTasks(final String uuid, final String start, final String end,
            final long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskTotals.acquire();
        int _argIndex = 1;
        // start and end are written as given, with no check that start comes before end. An end
        // earlier than the start is stored as it is.
        _stmt.bindString(_argIndex, start);
        _argIndex = 2;
        _stmt.bindString(_argIndex, end);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 4;
        // uuid binds at index 4, the WHERE placeholder, after the three SET values.
        _stmt.bindString(_argIndex, uuid);
        try {
            __db.beginTransaction();
            try {
                // The count is read before the commit and is returned only if the commit path is
                // reached; an exception skips the return.
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateTaskTotals.release(_stmt);
        }
    }

    // The statement behind __preparedStmtOfUpdateTaskNote sets task_end_location, plus dirty and
    // updated, for one task. location_end must be non-null. An unknown uuid changes nothing.
    @Override
    public void updateTaskNote(final String uuid, final String location_end, final long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskNote.acquire();
        int _argIndex = 1;
        // location_end fills the task_end_location placeholder. The time follows at 2 and the uuid
        // at 3.
        _stmt.bindString(_argIndex, location_end);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 3;
        _stmt.bindString(_argIndex, uuid);
        try {
            __db.beginTransaction();
            try {
                // Example: uuid t2, location_end "E" and time 60 set task_end_location "E", dirty
                // 1 and updated 60 on t2. task_location is not changed by this call.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateTaskNote.release(_stmt);
        }
    }

    // Moves the listed tasks to projectId and marks them dirty. There is no deleted filter, so
    // soft-deleted tasks in the list are moved too. An empty list changes nothing.
    @Override
    public void updateTasksOfProject(final String projectId, final List<String> uuids,
            final long time) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE tasks SET task_project_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Bind order: projectId at 1, time at 2, and uuids from 3 onward.
        int _argIndex = 1;
        // projectId goes through bindString, so it has to be non-null. This method cannot clear a
        // task's project.
        _stmt.bindString(_argIndex, projectId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 3;
        // Example: projectId "p2", time 40 and uuids [a, b] bind p2 at 1, 40 at 2, a at 3 and b at
        // 4. Both tasks end with task_project_id p2, dirty 1 and updated 40.
        for (String _item : uuids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The superclass work runs as one transaction: all of its statements commit together. If it
    // throws, setTransactionSuccessful is skipped and endTransaction rolls everything back. Called
    // inside another transaction, this one is nested, and a failure here also makes the outer
    // transaction roll back.
    @Override
    public void updateSelectedTasks(final String projectId, final Boolean filterArchived,
            final String search, final String status, final TaskFilterDto filters,
            final ListSelectionState selection) {
        __db.beginTransaction();
        try {
            // All six arguments pass through unchanged. This override adds only the transaction
            // boundary around the superclass work.
            super.updateSelectedTasks(projectId, filterArchived, search, status, filters, selection);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction always runs. It commits only when setTransactionSuccessful was
            // reached, which happens only after the superclass call returned normally.
            __db.endTransaction();
        }
    }

    // Wraps the superclass processTask in one transaction, with the same all-or-nothing rule as
    // handleSelectedTasks.
    @Override
    public void refreshTask(final String taskId) {
        __db.beginTransaction();
        try {
            // taskId passes to the superclass unchanged. What that call reads or writes is decided
            // there; this override sets only where the transaction starts and ends.
            super.refreshTask(taskId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Wraps the superclass updateStatusOfSelectedTasks in one transaction, so the status change
    // for the whole selection commits or rolls back as a unit.
    @Override
    public void updateStatusOfSelectedTasks(final String projectId, final String userId,
            final Boolean filterArchived, final String search, final String status,
            final TaskFilterDto filters, final ListSelectionState selection) {
        __db.beginTransaction();
        try {
            // The seven arguments, including userId, pass through unchanged. This override adds
            // only the transaction around them.
            super.updateStatusOfSelectedTasks(projectId, userId, filterArchived, search, status, filters, selection);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Wraps the superclass updateTaskList in one transaction, with the same all-or-nothing rule.
    @Override
    public void updateTasksFromParams(final TaskListParams params, final String first, final String second,
            final Boolean flag, final long time) {
        __db.beginTransaction();
        try {
            // params, first, second, flag and time pass through unchanged. Only the transaction
            // boundary is added here.
            super.updateTasksFromParams(params, first, second, flag, time);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Uses the shared delete-all statement inside a transaction. Afterwards the tasks table is
    // empty.
    @Override
    public void refreshAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRefreshAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // Rows leave the tasks table, so Room re-runs the Flows below that list tasks
                // among their tables and invalidates the paging source. Their next results reflect
                // the empty table.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfRefreshAll.release(_stmt);
        }
    }

    // One-shot read with no table observation. Only column 0 of each row is read, so the query
    // must select the wanted value first. An empty result gives an empty list.
    @Override
    public List<String> queryTaskList(SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor first. The null cancellation
        // signal means this read cannot be cancelled once it starts.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // getCount sets the list's starting capacity. When the query returns no rows, the loop
            // body never runs and the list stays empty.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // This Flow re-runs the query whenever tasks, pauses, expenses, notes or task_tags change. A
    // change only to projects, rates, teams or member rows does not re-emit, even though their
    // columns are read below.
    @Override
    public Flow<List<TaskWrapper>> observeTaskRows(final SupportSQLiteQuery query) {
        // With true, Room runs this Callable on its transaction executor, and the begin/end pair
        // below opens the read transaction there. A write to any of the five listed tables causes
        // a new query and a new list.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"tasks",
            "pauses",
            "expenses",
            "notes",
            "task_tags"}, new Callable<List<TaskWrapper>>() {
            @Override
            public List<TaskWrapper> call() throws Exception {
                // The query and the mapping run inside a transaction, so every row and its joined
                // columns come from one consistent read.
                __db.beginTransaction();
                try {
                    // query is the caller's SupportSQLiteQuery as given. The columns it selects,
                    // and their aliases, decide which of the lookups below find a column.
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        // getColumnIndex returns -1 for any column the raw query does not select.
                        // Each read below then falls back to 0, false or null, so the query text
                        // decides which parts of TaskWrapper are filled.
                        final int _cursorIndexOfTaskDuration = CursorUtil.getColumnIndex(_cursor, "task_duration");
                        final int _cursorIndexOfTaskBreaks = CursorUtil.getColumnIndex(_cursor, "task_breaks");
                        final int _cursorIndexOfTaskSalaryTotal = CursorUtil.getColumnIndex(_cursor, "task_salary_total");
                        final int _cursorIndexOfTaskSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "task_salary_breaks");
                        final int _cursorIndexOfTaskExpenses = CursorUtil.getColumnIndex(_cursor, "task_expenses");
                        final int _cursorIndexOfTaskExpensesPaid = CursorUtil.getColumnIndex(_cursor, "task_expenses_paid");
                        final int _cursorIndexOfTaskTags = CursorUtil.getColumnIndex(_cursor, "task_tags");
                        final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "task_number");
                        final int _cursorIndexOfBreaks = CursorUtil.getColumnIndex(_cursor, "task_count_breaks");
                        final int _cursorIndexOfExpenses = CursorUtil.getColumnIndex(_cursor, "task_count_expenses");
                        final int _cursorIndexOfNotes = CursorUtil.getColumnIndex(_cursor, "task_count_notes");
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "task_project_id");
                        final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(_cursor, "task_todo_id");
                        final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(_cursor, "task_start_date_time");
                        final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(_cursor, "task_end_date_time");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "task_description");
                        final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "task_location");
                        final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndex(_cursor, "task_end_location");
                        final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(_cursor, "task_feeling");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "task_type");
                        final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(_cursor, "task_paid");
                        final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(_cursor, "task_billable");
                        final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(_cursor, "task_billed");
                        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(_cursor, "task_phone_number");
                        final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "task_distance");
                        final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(_cursor, "task_rate_id");
                        final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "task_signature");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                        // Joined columns are looked up by prefixed names such as project_uuid or
                        // rate_rate_title. The query has to alias each joined column with its
                        // prefix, or that entity stays null for every row.
                        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "project_uuid");
                        final int _cursorIndexOfProjectTeamId = CursorUtil.getColumnIndex(_cursor, "project_project_team_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_project_title");
                        final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_project_employer");
                        final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "project_project_description");
                        final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_project_office");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_project_status");
                        final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_project_salary");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_project_color");
                        final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "project_project_order");
                        final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_project_task_default_billable");
                        final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_project_salary_visibility");
                        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "project_user");
                        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "project_created");
                        final int _cursorIndexOfUpdated_1 = CursorUtil.getColumnIndex(_cursor, "project_updated");
                        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "project_dirty");
                        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "project_deleted");
                        final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "rate_uuid");
                        final int _cursorIndexOfRateTeamId = CursorUtil.getColumnIndex(_cursor, "rate_rate_team_id");
                        final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndex(_cursor, "rate_rate_title");
                        final int _cursorIndexOfFactor = CursorUtil.getColumnIndex(_cursor, "rate_rate_factor");
                        final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(_cursor, "rate_rate_extra");
                        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "rate_rate_enabled");
                        final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "rate_rate_archived");
                        final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "rate_user");
                        final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "rate_created");
                        final int _cursorIndexOfUpdated_2 = CursorUtil.getColumnIndex(_cursor, "rate_updated");
                        final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "rate_dirty");
                        final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "rate_deleted");
                        final int _cursorIndexOfUuid_3 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
                        final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
                        final int _cursorIndexOfDescription_2 = CursorUtil.getColumnIndex(_cursor, "team_team_description");
                        final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "team_team_image");
                        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
                        final int _cursorIndexOfUser_3 = CursorUtil.getColumnIndex(_cursor, "team_user");
                        final int _cursorIndexOfCreated_3 = CursorUtil.getColumnIndex(_cursor, "team_created");
                        final int _cursorIndexOfUpdated_3 = CursorUtil.getColumnIndex(_cursor, "team_updated");
                        final int _cursorIndexOfDirty_3 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
                        final int _cursorIndexOfDeleted_3 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
                        final int _cursorIndexOfUuid_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
                        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
                        final int _cursorIndexOfUser_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
                        final int _cursorIndexOfCreated_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
                        final int _cursorIndexOfUpdated_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
                        final int _cursorIndexOfDirty_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
                        final int _cursorIndexOfDeleted_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
                        final int _cursorIndexOfUuid_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_uuid");
                        // _cursorIndexOfPermission_1 and _cursorIndexOfPermission_2 hold the
                        // project member's project id and team id columns; only
                        // _cursorIndexOfPermission_3 is the permission.
                        final int _cursorIndexOfPermission_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_project_id");
                        final int _cursorIndexOfPermission_2 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_team_id");
                        final int _cursorIndexOfPermission_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_permission");
                        final int _cursorIndexOfSalary_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary");
                        final int _cursorIndexOfSalaryActivated = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary_activated");
                        final int _cursorIndexOfUser_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_user");
                        final int _cursorIndexOfCreated_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_created");
                        final int _cursorIndexOfUpdated_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_updated");
                        final int _cursorIndexOfDirty_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_dirty");
                        final int _cursorIndexOfDeleted_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_deleted");
                        // Each cursor row produces exactly one TaskWrapper, in cursor order. Rows
                        // are never merged or skipped, even when two rows carry the same uuid.
                        final List<TaskWrapper> _result = new ArrayList<TaskWrapper>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            // Example: a query that selects task columns but no aggregate columns
                            // still yields one wrapper per row, each with zero duration, breaks,
                            // salaries and expenses.
                            final long _tmpTaskDuration = _cursorIndexOfTaskDuration == -1 ? 0L : _cursor.getLong(_cursorIndexOfTaskDuration);
                            final long _tmpTaskBreaks = _cursorIndexOfTaskBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfTaskBreaks);
                            final double _tmpTaskSalaryTotal = _cursorIndexOfTaskSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskSalaryTotal);
                            final double _tmpTaskSalaryBreaks = _cursorIndexOfTaskSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskSalaryBreaks);
                            final double _tmpTaskExpenses = _cursorIndexOfTaskExpenses == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskExpenses);
                            final double _tmpTaskExpensesPaid = _cursorIndexOfTaskExpensesPaid == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskExpensesPaid);
                            final List _tmpTaskTags;
                            if (_cursorIndexOfTaskTags == -1) {
                                _tmpTaskTags = null;
                            } else {
                                // The tag converter is called whenever the task_tags column is
                                // selected, even when the value is NULL. Tags are left null only
                                // when the column is absent.
                                _tmpTaskTags = __tagConverter.fromString(_cursor.getString(_cursorIndexOfTaskTags));
                            }
                            // The four counters are ints read with getInt. task_number reads 0
                            // when the query does not select it, the same as a stored 0.
                            final int _tmpTaskNumber = _cursorIndexOfNumber == -1 ? 0 : _cursor.getInt(_cursorIndexOfNumber);
                            final int _tmpBreaksCount = _cursorIndexOfBreaks == -1 ? 0 : _cursor.getInt(_cursorIndexOfBreaks);
                            final int _tmpTaskExpensesCount = _cursorIndexOfExpenses == -1 ? 0 : _cursor.getInt(_cursorIndexOfExpenses);
                            final int _tmpNotesCount = _cursorIndexOfNotes == -1 ? 0 : _cursor.getInt(_cursorIndexOfNotes);
                            // uuid, project id and start date-time skip the isNull check that the
                            // nullable task fields below use. A column that is absent still gives
                            // null for them.
                            final String _tmpId = _cursorIndexOfUuid == -1 ? null : _cursor.getString(_cursorIndexOfUuid);
                            final String _tmpProjectId = _cursorIndexOfProjectId == -1 ? null : _cursor.getString(_cursorIndexOfProjectId);
                            final String _tmpTodoId = _cursorIndexOfTodoId == -1 || _cursor.isNull(_cursorIndexOfTodoId) ? null : _cursor.getString(_cursorIndexOfTodoId);
                            final String _tmpStartDateTime = _cursorIndexOfStartDateTime == -1 ? null : _cursor.getString(_cursorIndexOfStartDateTime);
                            final String _tmpEndDateTime = _cursorIndexOfEndDateTime == -1 || _cursor.isNull(_cursorIndexOfEndDateTime) ? null : _cursor.getString(_cursorIndexOfEndDateTime);
                            final String _tmpDescription = _cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                            final String _tmpLocation = _cursorIndexOfLocation == -1 || _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
                            final String _tmpLocationEnd = _cursorIndexOfLocationEnd == -1 || _cursor.isNull(_cursorIndexOfLocationEnd) ? null : _cursor.getString(_cursorIndexOfLocationEnd);
                            final int _tmpFeeling = _cursorIndexOfFeeling == -1 ? 0 : _cursor.getInt(_cursorIndexOfFeeling);
                            final int _tmpType = _cursorIndexOfType == -1 ? 0 : _cursor.getInt(_cursorIndexOfType);
                            // Booleans read as true only when the column is present and non-zero.
                            // A missing column reads as false.
                            final boolean _tmpPaid = _cursorIndexOfPaid != -1 && _cursor.getInt(_cursorIndexOfPaid) != 0;
                            final boolean _tmpBillable = _cursorIndexOfBillable != -1 && _cursor.getInt(_cursorIndexOfBillable) != 0;
                            final boolean _tmpBilled = _cursorIndexOfBilled != -1 && _cursor.getInt(_cursorIndexOfBilled) != 0;
                            final String _tmpPhoneNumber = _cursorIndexOfPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                            // Distance reads 0.0 when the column is absent, which is also what a
                            // stored distance of zero gives. The two cases cannot be told apart
                            // after this line.
                            final double _tmpDistance = _cursorIndexOfDistance == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfDistance);
                            final String _tmpRateId = _cursorIndexOfRateId == -1 || _cursor.isNull(_cursorIndexOfRateId) ? null : _cursor.getString(_cursorIndexOfRateId);
                            final String _tmpSignature = _cursorIndexOfSignature == -1 || _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
                            final String _tmpUser = _cursorIndexOfUser == -1 || _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                            // created and updated default to 0 when absent, so a wrapper from a
                            // query that leaves them out carries 0 for both timestamps.
                            final long _tmpCreated = _cursorIndexOfCreated == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated);
                            final long _tmpLastUpdate = _cursorIndexOfUpdated == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated);
                            final boolean _tmpDirty = _cursorIndexOfDirty != -1 && _cursor.getInt(_cursorIndexOfDirty) != 0;
                            final boolean _tmpDeleted = _cursorIndexOfDeleted != -1 && _cursor.getInt(_cursorIndexOfDeleted) != 0;
                            // The Task is built from the unprefixed task columns only. No
                            // project_, rate_ or member value feeds into it, even if the query
                            // also selects those.
                            final Task _tmpTask = new Task(_tmpId,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpLocationEnd,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final Project _tmpProject;
                            // Each joined object is null only when all of its columns are NULL or
                            // missing, which is what a LEFT JOIN with no match produces. If even
                            // one column has a value, the object is built: missing numbers become
                            // 0 and missing strings become null, including its id.
                            if ((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1))
                                && (_cursorIndexOfProjectTeamId == -1 || _cursor.isNull(_cursorIndexOfProjectTeamId))
                                && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle))
                                && (_cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer))
                                && (_cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1))
                                && (_cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice))
                                && (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus))
                                && (_cursorIndexOfSalary == -1 || _cursor.isNull(_cursorIndexOfSalary))
                                && (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor))
                                && (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder))
                                && (_cursorIndexOfTaskDefaultBillable == -1 || _cursor.isNull(_cursorIndexOfTaskDefaultBillable))
                                && (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility))
                                && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1))
                                && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1))
                                && (_cursorIndexOfUpdated_1 == -1 || _cursor.isNull(_cursorIndexOfUpdated_1))
                                && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1))
                                && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1))) {
                                _tmpProject = null;
                            } else {
                                // In a partly filled project, id and title go to getString without
                                // an isNull check. Team id, employer, description and office map
                                // NULL to null explicitly.
                                final String _tmpId_1 = _cursorIndexOfUuid_1 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_1);
                                final String _tmpTeamId = _cursorIndexOfProjectTeamId == -1 || _cursor.isNull(_cursorIndexOfProjectTeamId) ? null : _cursor.getString(_cursorIndexOfProjectTeamId);
                                final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpEmployer = _cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer) ? null : _cursor.getString(_cursorIndexOfEmployer);
                                final String _tmpDescription_1 = _cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1) ? null : _cursor.getString(_cursorIndexOfDescription_1);
                                final String _tmpOffice = _cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice) ? null : _cursor.getString(_cursorIndexOfOffice);
                                final int _tmpStatus = _cursorIndexOfStatus == -1 ? 0 : _cursor.getInt(_cursorIndexOfStatus);
                                final double _tmpSalary = _cursorIndexOfSalary == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalary);
                                // Color, order and salary visibility keep NULL as a null Integer.
                                // Status and salary have no null check and are read straight
                                // through getInt and getDouble.
                                final Integer _tmpColor = _cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor));
                                final Integer _tmpOrder = _cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOrder));
                                // Default billable reads false both when the column is absent and
                                // when it holds 0.
                                final boolean _tmpTaskDefaultBillable = _cursorIndexOfTaskDefaultBillable != -1 && _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                                final Integer _tmpSalaryVisibility = _cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSalaryVisibility));
                                final String _tmpUser_1 = _cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1) ? null : _cursor.getString(_cursorIndexOfUser_1);
                                final long _tmpCreated_1 = _cursorIndexOfCreated_1 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_1);
                                final long _tmpLastUpdate_1 = _cursorIndexOfUpdated_1 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_1);
                                final boolean _tmpDirty_1 = _cursorIndexOfDirty_1 != -1 && _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                                final boolean _tmpDeleted_1 = _cursorIndexOfDeleted_1 != -1 && _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                                // Project takes 17 values in constructor order. They are the same
                                // 17 project_ columns tested in the all-NULL check above.
                                _tmpProject = new Project(_tmpId_1,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription_1,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            }
                            final Rate _tmpRate;
                            // Rate uses the same all-NULL test over its twelve rate_ columns. A
                            // row where every rate_ value is NULL or absent gives a null Rate.
                            if ((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2))
                                && (_cursorIndexOfRateTeamId == -1 || _cursor.isNull(_cursorIndexOfRateTeamId))
                                && (_cursorIndexOfTitle_1 == -1 || _cursor.isNull(_cursorIndexOfTitle_1))
                                && (_cursorIndexOfFactor == -1 || _cursor.isNull(_cursorIndexOfFactor))
                                && (_cursorIndexOfExtra == -1 || _cursor.isNull(_cursorIndexOfExtra))
                                && (_cursorIndexOfEnabled == -1 || _cursor.isNull(_cursorIndexOfEnabled))
                                && (_cursorIndexOfArchived == -1 || _cursor.isNull(_cursorIndexOfArchived))
                                && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2))
                                && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2))
                                && (_cursorIndexOfUpdated_2 == -1 || _cursor.isNull(_cursorIndexOfUpdated_2))
                                && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2))
                                && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2))) {
                                _tmpRate = null;
                            } else {
                                final String _tmpId_2 = _cursorIndexOfUuid_2 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_2);
                                final String _tmpTeamId_1 = _cursorIndexOfRateTeamId == -1 || _cursor.isNull(_cursorIndexOfRateTeamId) ? null : _cursor.getString(_cursorIndexOfRateTeamId);
                                final String _tmpTitle_1 = _cursorIndexOfTitle_1 == -1 ? null : _cursor.getString(_cursorIndexOfTitle_1);
                                // Factor and extra are doubles that default to 0.0 when absent. A
                                // value that is present goes straight to getDouble.
                                final double _tmpFactor = _cursorIndexOfFactor == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfFactor);
                                final double _tmpExtra = _cursorIndexOfExtra == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfExtra);
                                final boolean _tmpEnabled = _cursorIndexOfEnabled != -1 && _cursor.getInt(_cursorIndexOfEnabled) != 0;
                                final boolean _tmpArchived = _cursorIndexOfArchived != -1 && _cursor.getInt(_cursorIndexOfArchived) != 0;
                                final String _tmpUser_2 = _cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2) ? null : _cursor.getString(_cursorIndexOfUser_2);
                                final long _tmpCreated_2 = _cursorIndexOfCreated_2 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_2);
                                final long _tmpLastUpdate_2 = _cursorIndexOfUpdated_2 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_2);
                                final boolean _tmpDirty_2 = _cursorIndexOfDirty_2 != -1 && _cursor.getInt(_cursorIndexOfDirty_2) != 0;
                                final boolean _tmpDeleted_2 = _cursorIndexOfDeleted_2 != -1 && _cursor.getInt(_cursorIndexOfDeleted_2) != 0;
                                _tmpRate = new Rate(_tmpId_2,_tmpTeamId_1,_tmpTitle_1,_tmpFactor,_tmpExtra,_tmpEnabled,_tmpArchived,_tmpUser_2,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
                            }
                            final Team _tmpTeam;
                            // Team is null only when all eleven team_ columns are NULL or absent.
                            if ((_cursorIndexOfUuid_3 == -1 || _cursor.isNull(_cursorIndexOfUuid_3))
                                && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName))
                                && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1))
                                && (_cursorIndexOfDescription_2 == -1 || _cursor.isNull(_cursorIndexOfDescription_2))
                                && (_cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage))
                                && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility))
                                && (_cursorIndexOfUser_3 == -1 || _cursor.isNull(_cursorIndexOfUser_3))
                                && (_cursorIndexOfCreated_3 == -1 || _cursor.isNull(_cursorIndexOfCreated_3))
                                && (_cursorIndexOfUpdated_3 == -1 || _cursor.isNull(_cursorIndexOfUpdated_3))
                                && (_cursorIndexOfDirty_3 == -1 || _cursor.isNull(_cursorIndexOfDirty_3))
                                && (_cursorIndexOfDeleted_3 == -1 || _cursor.isNull(_cursorIndexOfDeleted_3))) {
                                _tmpTeam = null;
                            } else {
                                final String _tmpId_3 = _cursorIndexOfUuid_3 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_3);
                                final String _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                                final Integer _tmpColor_1 = _cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor_1));
                                final String _tmpDescription_2 = _cursorIndexOfDescription_2 == -1 || _cursor.isNull(_cursorIndexOfDescription_2) ? null : _cursor.getString(_cursorIndexOfDescription_2);
                                final String _tmpImage = _cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
                                final Integer _tmpProjectSalaryVisibility = _cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectSalaryVisibility));
                                // The team's user is read without an isNull check. The project's
                                // and rate's user map NULL to null explicitly instead.
                                final String _tmpUser_3 = _cursorIndexOfUser_3 == -1 ? null : _cursor.getString(_cursorIndexOfUser_3);
                                final long _tmpCreated_3 = _cursorIndexOfCreated_3 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_3);
                                final long _tmpLastUpdate_3 = _cursorIndexOfUpdated_3 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_3);
                                final boolean _tmpDirty_3 = _cursorIndexOfDirty_3 != -1 && _cursor.getInt(_cursorIndexOfDirty_3) != 0;
                                final boolean _tmpDeleted_3 = _cursorIndexOfDeleted_3 != -1 && _cursor.getInt(_cursorIndexOfDeleted_3) != 0;
                                _tmpTeam = new Team(_tmpId_3,_tmpName,_tmpColor_1,_tmpDescription_2,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser_3,_tmpCreated_3,_tmpLastUpdate_3,_tmpDirty_3,_tmpDeleted_3);
                            }
                            final TeamMember _tmpTeamMember;
                            // TeamMember's all-NULL test covers its eight teamMember_ columns.
                            if ((_cursorIndexOfUuid_4 == -1 || _cursor.isNull(_cursorIndexOfUuid_4))
                                && (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId))
                                && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission))
                                && (_cursorIndexOfUser_4 == -1 || _cursor.isNull(_cursorIndexOfUser_4))
                                && (_cursorIndexOfCreated_4 == -1 || _cursor.isNull(_cursorIndexOfCreated_4))
                                && (_cursorIndexOfUpdated_4 == -1 || _cursor.isNull(_cursorIndexOfUpdated_4))
                                && (_cursorIndexOfDirty_4 == -1 || _cursor.isNull(_cursorIndexOfDirty_4))
                                && (_cursorIndexOfDeleted_4 == -1 || _cursor.isNull(_cursorIndexOfDeleted_4))) {
                                _tmpTeamMember = null;
                            } else {
                                final String _tmpId_4 = _cursorIndexOfUuid_4 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_4);
                                final String _tmpTeamId_2 = _cursorIndexOfTeamId == -1 ? null : _cursor.getString(_cursorIndexOfTeamId);
                                // The permission column becomes the member's role as an int, 0
                                // when the column is absent.
                                final int _tmpRole = _cursorIndexOfPermission == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission);
                                final String _tmpUser_4 = _cursorIndexOfUser_4 == -1 ? null : _cursor.getString(_cursorIndexOfUser_4);
                                final long _tmpCreated_4 = _cursorIndexOfCreated_4 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_4);
                                final long _tmpLastUpdate_4 = _cursorIndexOfUpdated_4 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_4);
                                final boolean _tmpDirty_4 = _cursorIndexOfDirty_4 != -1 && _cursor.getInt(_cursorIndexOfDirty_4) != 0;
                                final boolean _tmpDeleted_4 = _cursorIndexOfDeleted_4 != -1 && _cursor.getInt(_cursorIndexOfDeleted_4) != 0;
                                _tmpTeamMember = new TeamMember(_tmpId_4,_tmpTeamId_2,_tmpRole,_tmpUser_4,_tmpCreated_4,_tmpLastUpdate_4,_tmpDirty_4,_tmpDeleted_4);
                            }
                            final ProjectMember _tmpProjectMember;
                            // ProjectMember is null only when all eleven projectMember_ columns
                            // are NULL or absent.
                            if ((_cursorIndexOfUuid_5 == -1 || _cursor.isNull(_cursorIndexOfUuid_5))
                                && (_cursorIndexOfPermission_1 == -1 || _cursor.isNull(_cursorIndexOfPermission_1))
                                && (_cursorIndexOfPermission_2 == -1 || _cursor.isNull(_cursorIndexOfPermission_2))
                                && (_cursorIndexOfPermission_3 == -1 || _cursor.isNull(_cursorIndexOfPermission_3))
                                && (_cursorIndexOfSalary_1 == -1 || _cursor.isNull(_cursorIndexOfSalary_1))
                                && (_cursorIndexOfSalaryActivated == -1 || _cursor.isNull(_cursorIndexOfSalaryActivated))
                                && (_cursorIndexOfUser_5 == -1 || _cursor.isNull(_cursorIndexOfUser_5))
                                && (_cursorIndexOfCreated_5 == -1 || _cursor.isNull(_cursorIndexOfCreated_5))
                                && (_cursorIndexOfUpdated_5 == -1 || _cursor.isNull(_cursorIndexOfUpdated_5))
                                && (_cursorIndexOfDirty_5 == -1 || _cursor.isNull(_cursorIndexOfDirty_5))
                                && (_cursorIndexOfDeleted_5 == -1 || _cursor.isNull(_cursorIndexOfDeleted_5))) {
                                _tmpProjectMember = null;
                            } else {
                                final String _tmpId_5 = _cursorIndexOfUuid_5 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_5);
                                final String _tmpProjectId_1 = _cursorIndexOfPermission_1 == -1 ? null : _cursor.getString(_cursorIndexOfPermission_1);
                                final String _tmpTeamId_3 = _cursorIndexOfPermission_2 == -1 ? null : _cursor.getString(_cursorIndexOfPermission_2);
                                final int _tmpRole_1 = _cursorIndexOfPermission_3 == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission_3);
                                // Salary is a double, 0.0 when absent. Salary activated is false
                                // when the column is absent or holds 0.
                                final double _tmpSalary_1 = _cursorIndexOfSalary_1 == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalary_1);
                                final boolean _tmpSalaryActivated = _cursorIndexOfSalaryActivated != -1 && _cursor.getInt(_cursorIndexOfSalaryActivated) != 0;
                                final String _tmpUser_5 = _cursorIndexOfUser_5 == -1 ? null : _cursor.getString(_cursorIndexOfUser_5);
                                final long _tmpCreated_5 = _cursorIndexOfCreated_5 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_5);
                                final long _tmpLastUpdate_5 = _cursorIndexOfUpdated_5 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_5);
                                final boolean _tmpDirty_5 = _cursorIndexOfDirty_5 != -1 && _cursor.getInt(_cursorIndexOfDirty_5) != 0;
                                final boolean _tmpDeleted_5 = _cursorIndexOfDeleted_5 != -1 && _cursor.getInt(_cursorIndexOfDeleted_5) != 0;
                                _tmpProjectMember = new ProjectMember(_tmpId_5,_tmpProjectId_1,_tmpTeamId_3,_tmpRole_1,_tmpSalary_1,_tmpSalaryActivated,_tmpUser_5,_tmpCreated_5,_tmpLastUpdate_5,_tmpDirty_5,_tmpDeleted_5);
                            }
                            // Constructor order is the task, five joined objects, six aggregates,
                            // the tag list, then four counters. Several neighbours share a type,
                            // so swapping two of them would still compile but put values in the
                            // wrong fields.
                            _result.add(new TaskWrapper(_tmpTask,_tmpProject,_tmpRate,_tmpTeam,_tmpTeamMember,_tmpProjectMember,_tmpTaskDuration,_tmpTaskBreaks,_tmpTaskSalaryTotal,_tmpTaskSalaryBreaks,_tmpTaskExpenses,_tmpTaskExpensesPaid,_tmpTaskTags,_tmpTaskNumber,_tmpBreaksCount,_tmpTaskExpensesCount,_tmpNotesCount));
                        }
                        // setTransactionSuccessful is reached only after every row is mapped. A
                        // mapping exception ends the read transaction without it, and no list is
                        // emitted.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // endTransaction runs after the cursor is closed, whether mapping finished or
                    // threw.
                    __db.endTransaction();
                }
            }
        });
    }

    // Single-row aggregate Flow. It runs without a transaction and re-emits on changes to tasks,
    // pauses, expenses, notes or task_tags.
    @Override
    public Flow<TaskCounterDto> observeTeamRows(final SupportSQLiteQuery query) {
        // With false, no transaction is opened around this read, unlike observeTaskRows. The
        // result is a single aggregate row from one query.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses",
            "expenses",
            "notes",
            "task_tags"}, new Callable<TaskCounterDto>() {
            @Override
            public TaskCounterDto call() throws Exception {
                // The cursor is closed in the finally, whether mapping succeeds or throws.
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndex(_cursor, "count");
                    final int _cursorIndexOfTeamIds = CursorUtil.getColumnIndex(_cursor, "teamIds");
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "salaryTotal");
                    final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "salaryBreaks");
                    TaskCounterDto _result = null;
                    // Only the first row is read, and any further rows are ignored. The result is
                    // null when the query returns no rows.
                    if (_cursor.moveToFirst()) {
                        // count is read as an int. The duration totals below are longs and the
                        // salary totals are doubles.
                        final int _tmpCount = _cursorIndexOfCount == -1 ? 0 : _cursor.getInt(_cursorIndexOfCount);
                        Map _tmpTeamIds = null;
                        // teamIds stays null when the column is absent. When the column is
                        // present, the converter receives its value, even if that value is NULL.
                        if (_cursorIndexOfTeamIds != -1) {
                            // parseKeyValues turns the teamIds text into a Map. Which format it
                            // accepts is decided by MapConverter.
                            _tmpTeamIds = __mapConverter.parseKeyValues(_cursor.getString(_cursorIndexOfTeamIds));
                        }
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        final double _tmpSalaryTotal = _cursorIndexOfSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryTotal);
                        final double _tmpSalaryBreaks = _cursorIndexOfSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                        // Example: a row with count 3, durationTotal 7200 and no teamIds column
                        // gives TaskCounterDto(3, null, 7200, 0, 0.0, 0.0).
                        _result = new TaskCounterDto(_tmpCount,_tmpTeamIds,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Re-emits only when tasks or pauses change. Each row becomes one DateStatisticItem; an empty
    // result gives an empty list.
    @Override
    public Flow<List<DateStatisticItem>> observeDailyRows(final SupportSQLiteQuery query) {
        // Only tasks and pauses are watched. An expense, note or tag change leaves the last
        // emitted list in place.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses"}, new Callable<List<DateStatisticItem>>() {
            @Override
            public List<DateStatisticItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "salaryTotal");
                    final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "salaryBreaks");
                    final List<DateStatisticItem> _result = new ArrayList<DateStatisticItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // date stays a string, as the query returns it. It is null only when the
                        // column is absent.
                        final String _tmpDate = _cursorIndexOfDate == -1 ? null : _cursor.getString(_cursorIndexOfDate);
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        final double _tmpSalaryTotal = _cursorIndexOfSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryTotal);
                        final double _tmpSalaryBreaks = _cursorIndexOfSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                        // Each DateStatisticItem takes the date, both durations and both salaries,
                        // in that order.
                        _result.add(new DateStatisticItem(_tmpDate,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Re-emits only when tasks or pauses change. day and counter are read as ints, and a missing
    // column gives 0.
    @Override
    public Flow<List<DayStatisticItem>> observeDaily(final SupportSQLiteQuery query) {
        // Same tables as observeDailyRows, but no salary columns are read.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses"}, new Callable<List<DayStatisticItem>>() {
            @Override
            public List<DayStatisticItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfDay = CursorUtil.getColumnIndex(_cursor, "day");
                    final int _cursorIndexOfCounter = CursorUtil.getColumnIndex(_cursor, "counter");
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final List<DayStatisticItem> _result = new ArrayList<DayStatisticItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // day and counter are ints. A query that returns the day under another
                        // alias leaves every day at 0.
                        final int _tmpDay = _cursorIndexOfDay == -1 ? 0 : _cursor.getInt(_cursorIndexOfDay);
                        final int _tmpCounter = _cursorIndexOfCounter == -1 ? 0 : _cursor.getInt(_cursorIndexOfCounter);
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        // Example: a row with day 3, counter 2, durationTotal 5400 and no
                        // durationBreaks column gives DayStatisticItem(3, 2, 5400, 0).
                        _result.add(new DayStatisticItem(_tmpDay,_tmpCounter,_tmpDurationTotal,_tmpDurationBreaks));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Re-emits when tasks, pauses or expenses change. A change only to notes or task_tags does not
    // refresh the totals.
    @Override
    public Flow<StatisticTotals> observeTotalRows(final SupportSQLiteQuery query) {
        // Expenses are watched here because expensesTotal and expensesPaid are read from the
        // result.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses",
            "expenses"}, new Callable<StatisticTotals>() {
            @Override
            public StatisticTotals call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "salaryTotal");
                    final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "salaryBreaks");
                    final int _cursorIndexOfExpensesTotal = CursorUtil.getColumnIndex(_cursor, "expensesTotal");
                    final int _cursorIndexOfExpensesPaid = CursorUtil.getColumnIndex(_cursor, "expensesPaid");
                    final int _cursorIndexOfMileage = CursorUtil.getColumnIndex(_cursor, "mileage");
                    final StatisticTotals _result;
                    // Only the first row is used. The result is null when the query returns no
                    // rows.
                    if (_cursor.moveToFirst()) {
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        final double _tmpSalaryTotal = _cursorIndexOfSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryTotal);
                        final double _tmpSalaryBreaks = _cursorIndexOfSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                        final double _tmpExpensesTotal = _cursorIndexOfExpensesTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfExpensesTotal);
                        final double _tmpExpensesPaid = _cursorIndexOfExpensesPaid == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfExpensesPaid);
                        // mileage is read as a double, 0.0 when the column is absent.
                        final double _tmpMileage = _cursorIndexOfMileage == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfMileage);
                        // Example: durationTotal 3600 and salaryTotal 50.0, with the other columns
                        // absent, give StatisticTotals(3600, 0, 50.0, 0.0, 0.0, 0.0, 0.0).
                        _result = new StatisticTotals(_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks,_tmpExpensesTotal,_tmpExpensesPaid,_tmpMileage);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Re-emits only when tasks or pauses change. The query must select id, title, color and the
    // four total columns by those names; any that are missing read as null or 0.
    @Override
    public Flow<List<ProjectStatisticItem>> observeProjectRows(final SupportSQLiteQuery query) {
        // Only tasks and pauses are watched. A change to a project's title or color in its own
        // table does not re-emit.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses"}, new Callable<List<ProjectStatisticItem>>() {
            @Override
            public List<ProjectStatisticItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "salaryTotal");
                    final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "salaryBreaks");
                    final List<ProjectStatisticItem> _result = new ArrayList<ProjectStatisticItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // id and title are read without isNull checks. They are null only when
                        // their column is absent.
                        final String _tmpId = _cursorIndexOfId == -1 ? null : _cursor.getString(_cursorIndexOfId);
                        final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                        // color is a primitive int here, unlike the nullable Integer color on
                        // Project, and reads 0 when the column is absent.
                        final int _tmpColor = _cursorIndexOfColor == -1 ? 0 : _cursor.getInt(_cursorIndexOfColor);
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        final double _tmpSalaryTotal = _cursorIndexOfSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryTotal);
                        final double _tmpSalaryBreaks = _cursorIndexOfSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                        // Each row gives one ProjectStatisticItem, in cursor order. The query's
                        // own ordering, if it has one, decides that order.
                        _result.add(new ProjectStatisticItem(_tmpId,_tmpTitle,_tmpColor,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Reads the same column names as observeProjectRows into ProjectStatisticItem, but re-emits on
    // changes to tasks, pauses, tags and task_tags.
    @Override
    public Flow<List<ProjectStatisticItem>> observeTagTaskRows(final SupportSQLiteQuery query) {
        // The mapping is the same as in observeProjectRows; only the watched tables differ, with
        // tags and task_tags added.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses",
            "tags",
            "task_tags"}, new Callable<List<ProjectStatisticItem>>() {
            @Override
            public List<ProjectStatisticItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "salaryTotal");
                    final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "salaryBreaks");
                    final List<ProjectStatisticItem> _result = new ArrayList<ProjectStatisticItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The label is read from a column called title. A query that names it
                        // anything else, such as name, leaves the label null here.
                        final String _tmpId = _cursorIndexOfId == -1 ? null : _cursor.getString(_cursorIndexOfId);
                        final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                        final int _tmpColor = _cursorIndexOfColor == -1 ? 0 : _cursor.getInt(_cursorIndexOfColor);
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        final double _tmpSalaryTotal = _cursorIndexOfSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryTotal);
                        final double _tmpSalaryBreaks = _cursorIndexOfSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                        _result.add(new ProjectStatisticItem(_tmpId,_tmpTitle,_tmpColor,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Re-emits on changes to tasks, pauses, tags and task_tags. It reads name rather than title,
    // into TagStatisticItem.
    @Override
    public Flow<List<TagStatisticItem>> observeTagRows(
            final SupportSQLiteQuery query) {
        // Watches the same four tables as observeTagTaskRows.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tasks",
            "pauses",
            "tags",
            "task_tags"}, new Callable<List<TagStatisticItem>>() {
            @Override
            public List<TagStatisticItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
                    final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "durationTotal");
                    final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "durationBreaks");
                    final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "salaryTotal");
                    final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "salaryBreaks");
                    final List<TagStatisticItem> _result = new ArrayList<TagStatisticItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId = _cursorIndexOfId == -1 ? null : _cursor.getString(_cursorIndexOfId);
                        // name is read where the project readers read title. A query that aliases
                        // the label as title leaves it null here.
                        final String _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                        final int _tmpColor = _cursorIndexOfColor == -1 ? 0 : _cursor.getInt(_cursorIndexOfColor);
                        final long _tmpDurationTotal = _cursorIndexOfDurationTotal == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationTotal);
                        final long _tmpDurationBreaks = _cursorIndexOfDurationBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfDurationBreaks);
                        final double _tmpSalaryTotal = _cursorIndexOfSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryTotal);
                        final double _tmpSalaryBreaks = _cursorIndexOfSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                        // TagStatisticItem takes seven values in the same order as
                        // ProjectStatisticItem: id, label, color, two durations and two salaries.
                        _result.add(new TagStatisticItem(_tmpId,_tmpName,_tmpColor,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Only column 0 of each row is read, so the query must put the wanted value first. The read
    // runs in a transaction and re-emits on changes to the five task tables.
    @Override
    public Flow<List<String>> observeDescriptionRows(
            final SupportSQLiteQuery query) {
        // Runs in a transaction on Room's transaction executor, like observeTaskRows, and watches
        // the same five tables.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"tasks",
            "pauses",
            "expenses",
            "notes",
            "task_tags"}, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        final List<String> _result = new ArrayList<String>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _item;
                            // getString(0) reads the first selected column, whatever its name.
                            _item = _cursor.getString(0);
                            _result.add(_item);
                        }
                        // setTransactionSuccessful comes after the whole list is built. An
                        // exception while reading ends the transaction without it, and no list is
                        // emitted.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // Returns every task whose deleted is 0. Soft-deleted tasks are left out, unlike get().
    @Override
    public List<Task> getAllTasks() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        final String _sql = "Select * from tasks where tasks.deleted = 0 ";
        // acquire takes a pooled query object with room for zero arguments. The finally below
        // gives it back after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The suspending-transaction check comes before the query runs, so a call from the wrong
        // coroutine context fails without reading anything.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if the tasks table lacks any of these columns. Unlike
            // the raw-query readers, every column here must exist.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_project_id");
            final int _cursorIndexOfTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_todo_id");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_start_date_time");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_end_date_time");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "task_description");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "task_location");
            final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "task_end_location");
            final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "task_feeling");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "task_paid");
            final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "task_billable");
            final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_billed");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "task_phone_number");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_distance");
            final int _cursorIndexOfRateId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_rate_id");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "task_signature");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Each row in the cursor becomes one Task. When no live task exists, the list is
            // empty.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Columns are read without a -1 check here, because getColumnIndexOrThrow has
                // already made sure each one exists.
                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpTodoId = _cursor.isNull(_cursorIndexOfTodoId) ? null : _cursor.getString(_cursorIndexOfTodoId);
                final String _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                final String _tmpEndDateTime = _cursor.isNull(_cursorIndexOfEndDateTime) ? null : _cursor.getString(_cursorIndexOfEndDateTime);
                final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                final String _tmpLocation = _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
                final String _tmpLocationEnd = _cursor.isNull(_cursorIndexOfLocationEnd) ? null : _cursor.getString(_cursorIndexOfLocationEnd);
                final int _tmpFeeling = _cursor.getInt(_cursorIndexOfFeeling);
                final int _tmpType = _cursor.getInt(_cursorIndexOfType);
                // Flags map any non-zero integer to true, which matches how the adapters store
                // them as 1 or 0.
                final boolean _tmpPaid = _cursor.getInt(_cursorIndexOfPaid) != 0;
                final boolean _tmpBillable = _cursor.getInt(_cursorIndexOfBillable) != 0;
                final boolean _tmpBilled = _cursor.getInt(_cursorIndexOfBilled) != 0;
                final String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                final double _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final String _tmpRateId = _cursor.isNull(_cursorIndexOfRateId) ? null : _cursor.getString(_cursorIndexOfRateId);
                final String _tmpSignature = _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
                final String _tmpUser = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
                final boolean _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _result.add(new Task(_tmpUuid,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpLocationEnd,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted));
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query object goes back to the pool.
            _statement.release();
        }
    }

    // The team argument is bound to the user column. A row counts when dirty = 1 or updated is
    // strictly greater than since. Soft-deleted rows are counted too. Example: since = 1000 with
    // rows (dirty 0, updated 1000), (dirty 0, updated 1001) and (dirty 1, updated 5) gives 2.
    @Override
    public int countChanged(String team, long since) {
        // count(uuid) leaves out rows whose uuid is NULL. Each row that has a uuid counts once.
        final String _sql = "Select count(uuid) from tasks where user = ? and  (dirty = 1 or updated > ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Rows whose user is NULL never equal the bound value. Unclaimed tasks are therefore not
        // counted until touchProject gives them a user.
        _statement.bindString(_argIndex, team);
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count() always returns one row, so the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                // getInt(0) reads the single count column of the aggregate row.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Uses the same filter as countChanged, ordered by updated ascending. Example: offset 50 and
    // limit 25 return the 51st through 75th matching rows. Offsets count over the rows that match
    // at the time of each call, and rows with equal updated values have no fixed order among
    // themselves.
    @Override
    public List<Task> listChangedPage(String team, long since, int offset, int limit) {
        // The filter matches countChanged, so that method's count tells how many rows these pages
        // cover as long as nothing changes between calls.
        final String _sql = "Select * from tasks where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, team);
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        // LIMIT comes before OFFSET in the SQL, so limit binds at index 3 and offset at index 4,
        // even though the signature lists offset first. A negative limit means no upper bound in
        // SQLite.
        _argIndex = 3;
        // Example: offset 0 with limit 25, then offset 25 with limit 25, reads the first 50
        // matching rows in two calls.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_project_id");
            final int _cursorIndexOfTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_todo_id");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_start_date_time");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_end_date_time");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "task_description");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "task_location");
            final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "task_end_location");
            final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "task_feeling");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "task_paid");
            final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "task_billable");
            final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_billed");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "task_phone_number");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_distance");
            final int _cursorIndexOfRateId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_rate_id");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "task_signature");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Column indexes were resolved once before the loop. Every row is then mapped with
            // those same indexes.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // uuid, project id and start date-time are read without isNull. The other text
                // columns map NULL to null.
                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpTodoId = _cursor.isNull(_cursorIndexOfTodoId) ? null : _cursor.getString(_cursorIndexOfTodoId);
                final String _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                final String _tmpEndDateTime = _cursor.isNull(_cursorIndexOfEndDateTime) ? null : _cursor.getString(_cursorIndexOfEndDateTime);
                final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                final String _tmpLocation = _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
                final String _tmpLocationEnd = _cursor.isNull(_cursorIndexOfLocationEnd) ? null : _cursor.getString(_cursorIndexOfLocationEnd);
                final int _tmpFeeling = _cursor.getInt(_cursorIndexOfFeeling);
                final int _tmpType = _cursor.getInt(_cursorIndexOfType);
                final boolean _tmpPaid = _cursor.getInt(_cursorIndexOfPaid) != 0;
                final boolean _tmpBillable = _cursor.getInt(_cursorIndexOfBillable) != 0;
                final boolean _tmpBilled = _cursor.getInt(_cursorIndexOfBilled) != 0;
                final String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                final double _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final String _tmpRateId = _cursor.isNull(_cursorIndexOfRateId) ? null : _cursor.getString(_cursorIndexOfRateId);
                final String _tmpSignature = _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
                final String _tmpUser = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
                final boolean _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _result.add(new Task(_tmpUuid,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpLocationEnd,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns null when no row has this uuid. There is no deleted filter, so soft-deleted tasks
    // are returned as well.
    @Override
    public Task findTask(final String taskId) {
        return get(taskId);
    }

    // Looks up one task by uuid with a one-argument compiled query and maps all 22 columns into a
    // Task, or returns null when no row matches. findTask delegates here.
    @Override
    public Task get(String task_uuid) {
        final String _sql = "Select * from tasks where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // task_uuid goes through bindString, so it has to be non-null.
        _statement.bindString(_argIndex, task_uuid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_project_id");
            final int _cursorIndexOfTodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_todo_id");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_start_date_time");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_end_date_time");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "task_description");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "task_location");
            final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "task_end_location");
            final int _cursorIndexOfFeeling = CursorUtil.getColumnIndexOrThrow(_cursor, "task_feeling");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "task_paid");
            final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "task_billable");
            final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "task_billed");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "task_phone_number");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "task_distance");
            final int _cursorIndexOfRateId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_rate_id");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "task_signature");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final Task _result;
            // Only the first matching row is mapped.
            if (_cursor.moveToFirst()) {
                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpTodoId = _cursor.isNull(_cursorIndexOfTodoId) ? null : _cursor.getString(_cursorIndexOfTodoId);
                final String _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                final String _tmpEndDateTime = _cursor.isNull(_cursorIndexOfEndDateTime) ? null : _cursor.getString(_cursorIndexOfEndDateTime);
                final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                final String _tmpLocation = _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
                final String _tmpLocationEnd = _cursor.isNull(_cursorIndexOfLocationEnd) ? null : _cursor.getString(_cursorIndexOfLocationEnd);
                final int _tmpFeeling = _cursor.getInt(_cursorIndexOfFeeling);
                final int _tmpType = _cursor.getInt(_cursorIndexOfType);
                final boolean _tmpPaid = _cursor.getInt(_cursorIndexOfPaid) != 0;
                final boolean _tmpBillable = _cursor.getInt(_cursorIndexOfBillable) != 0;
                final boolean _tmpBilled = _cursor.getInt(_cursorIndexOfBilled) != 0;
                final String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                final double _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final String _tmpRateId = _cursor.isNull(_cursorIndexOfRateId) ? null : _cursor.getString(_cursorIndexOfRateId);
                final String _tmpSignature = _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
                final String _tmpUser = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
                final boolean _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _result = new Task(_tmpUuid,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpLocationEnd,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Paging source over the given query; pages are loaded with a limit and an offset. The source
    // is invalidated, and the pages reloaded, when tasks, pauses, expenses, notes or task_tags
    // change. Changes only to projects, rates, teams or members do not invalidate it.
    @Override
    public PagingSource<Integer, TaskWrapper> queryTaskDetails(SupportSQLiteQuery query) {
        // The table names passed after __db are the ones this paging source observes. A write to
        // any of them invalidates the current source.
        return new LimitOffsetPagingSource<TaskWrapper>(query, __db, "tasks", "pauses", "expenses", "notes", "task_tags") {
            // Maps one loaded page, using the same rules as observeTaskRows. A column that is
            // missing gives null, 0 or false, and a joined object is null only when all of its
            // columns are NULL or missing.
            @Override
            @NonNull
            protected List<TaskWrapper> convertRows(@NonNull final Cursor _cursor) {
                // Columns are looked up again for every loaded page, because convertRows receives
                // a new cursor each time.
                final int _cursorIndexOfTaskDuration = CursorUtil.getColumnIndex(_cursor, "task_duration");
                final int _cursorIndexOfTaskBreaks = CursorUtil.getColumnIndex(_cursor, "task_breaks");
                final int _cursorIndexOfTaskSalaryTotal = CursorUtil.getColumnIndex(_cursor, "task_salary_total");
                final int _cursorIndexOfTaskSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "task_salary_breaks");
                final int _cursorIndexOfTaskExpenses = CursorUtil.getColumnIndex(_cursor, "task_expenses");
                final int _cursorIndexOfTaskExpensesPaid = CursorUtil.getColumnIndex(_cursor, "task_expenses_paid");
                final int _cursorIndexOfTaskTags = CursorUtil.getColumnIndex(_cursor, "task_tags");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "task_number");
                final int _cursorIndexOfBreaks = CursorUtil.getColumnIndex(_cursor, "task_count_breaks");
                final int _cursorIndexOfExpenses = CursorUtil.getColumnIndex(_cursor, "task_count_expenses");
                final int _cursorIndexOfNotes = CursorUtil.getColumnIndex(_cursor, "task_count_notes");
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "task_project_id");
                final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(_cursor, "task_todo_id");
                final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(_cursor, "task_start_date_time");
                final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(_cursor, "task_end_date_time");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "task_description");
                final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "task_location");
                final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndex(_cursor, "task_end_location");
                final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(_cursor, "task_feeling");
                final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "task_type");
                final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(_cursor, "task_paid");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(_cursor, "task_billable");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(_cursor, "task_billed");
                final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(_cursor, "task_phone_number");
                final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "task_distance");
                final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(_cursor, "task_rate_id");
                final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "task_signature");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "project_uuid");
                final int _cursorIndexOfProjectTeamId = CursorUtil.getColumnIndex(_cursor, "project_project_team_id");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_project_title");
                final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_project_employer");
                final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "project_project_description");
                final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_project_office");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_project_status");
                final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_project_salary");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_project_color");
                final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "project_project_order");
                final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_project_task_default_billable");
                final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_project_salary_visibility");
                final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "project_user");
                final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "project_created");
                final int _cursorIndexOfUpdated_1 = CursorUtil.getColumnIndex(_cursor, "project_updated");
                final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "project_dirty");
                final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "project_deleted");
                final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "rate_uuid");
                final int _cursorIndexOfRateTeamId = CursorUtil.getColumnIndex(_cursor, "rate_rate_team_id");
                final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndex(_cursor, "rate_rate_title");
                final int _cursorIndexOfFactor = CursorUtil.getColumnIndex(_cursor, "rate_rate_factor");
                final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(_cursor, "rate_rate_extra");
                final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "rate_rate_enabled");
                final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "rate_rate_archived");
                final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "rate_user");
                final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "rate_created");
                final int _cursorIndexOfUpdated_2 = CursorUtil.getColumnIndex(_cursor, "rate_updated");
                final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "rate_dirty");
                final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "rate_deleted");
                final int _cursorIndexOfUuid_3 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
                final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
                final int _cursorIndexOfDescription_2 = CursorUtil.getColumnIndex(_cursor, "team_team_description");
                final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "team_team_image");
                final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
                final int _cursorIndexOfUser_3 = CursorUtil.getColumnIndex(_cursor, "team_user");
                final int _cursorIndexOfCreated_3 = CursorUtil.getColumnIndex(_cursor, "team_created");
                final int _cursorIndexOfUpdated_3 = CursorUtil.getColumnIndex(_cursor, "team_updated");
                final int _cursorIndexOfDirty_3 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
                final int _cursorIndexOfDeleted_3 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
                final int _cursorIndexOfUuid_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
                final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
                final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
                final int _cursorIndexOfUser_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
                final int _cursorIndexOfCreated_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
                final int _cursorIndexOfUpdated_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
                final int _cursorIndexOfDirty_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
                final int _cursorIndexOfDeleted_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
                final int _cursorIndexOfUuid_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_uuid");
                // As above, Permission_1 and Permission_2 are the project member's project id and
                // team id; only Permission_3 is the permission.
                final int _cursorIndexOfPermission_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_project_id");
                final int _cursorIndexOfPermission_2 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_team_id");
                final int _cursorIndexOfPermission_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_permission");
                final int _cursorIndexOfSalary_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary");
                final int _cursorIndexOfSalaryActivated = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary_activated");
                final int _cursorIndexOfUser_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_user");
                final int _cursorIndexOfCreated_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_created");
                final int _cursorIndexOfUpdated_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_updated");
                final int _cursorIndexOfDirty_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_dirty");
                final int _cursorIndexOfDeleted_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_deleted");
                // The list gets one wrapper per cursor row of this page. A page with no rows gives
                // an empty list.
                final List<TaskWrapper> _result = new ArrayList<TaskWrapper>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final long _tmpTaskDuration = _cursorIndexOfTaskDuration == -1 ? 0L : _cursor.getLong(_cursorIndexOfTaskDuration);
                    final long _tmpTaskBreaks = _cursorIndexOfTaskBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfTaskBreaks);
                    final double _tmpTaskSalaryTotal = _cursorIndexOfTaskSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskSalaryTotal);
                    final double _tmpTaskSalaryBreaks = _cursorIndexOfTaskSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskSalaryBreaks);
                    final double _tmpTaskExpenses = _cursorIndexOfTaskExpenses == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskExpenses);
                    final double _tmpTaskExpensesPaid = _cursorIndexOfTaskExpensesPaid == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskExpensesPaid);
                    final List _tmpTaskTags;
                    if (_cursorIndexOfTaskTags == -1) {
                        _tmpTaskTags = null;
                    } else {
                        // Here a NULL task_tags value becomes null before the converter is called.
                        // observeTaskRows and observeSearch pass the getString result directly.
                        _tmpTaskTags = __tagConverter.fromString(_cursor.isNull(_cursorIndexOfTaskTags) ? null : _cursor.getString(_cursorIndexOfTaskTags));
                    }
                    final int _tmpTaskNumber = _cursorIndexOfNumber == -1 ? 0 : _cursor.getInt(_cursorIndexOfNumber);
                    final int _tmpBreaksCount = _cursorIndexOfBreaks == -1 ? 0 : _cursor.getInt(_cursorIndexOfBreaks);
                    final int _tmpTaskExpensesCount = _cursorIndexOfExpenses == -1 ? 0 : _cursor.getInt(_cursorIndexOfExpenses);
                    final int _tmpNotesCount = _cursorIndexOfNotes == -1 ? 0 : _cursor.getInt(_cursorIndexOfNotes);
                    final String _tmpId = _cursorIndexOfUuid == -1 ? null : _cursor.getString(_cursorIndexOfUuid);
                    final String _tmpProjectId = _cursorIndexOfProjectId == -1 ? null : _cursor.getString(_cursorIndexOfProjectId);
                    final String _tmpTodoId = _cursorIndexOfTodoId == -1 || _cursor.isNull(_cursorIndexOfTodoId) ? null : _cursor.getString(_cursorIndexOfTodoId);
                    final String _tmpStartDateTime = _cursorIndexOfStartDateTime == -1 ? null : _cursor.getString(_cursorIndexOfStartDateTime);
                    final String _tmpEndDateTime = _cursorIndexOfEndDateTime == -1 || _cursor.isNull(_cursorIndexOfEndDateTime) ? null : _cursor.getString(_cursorIndexOfEndDateTime);
                    final String _tmpDescription = _cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                    final String _tmpLocation = _cursorIndexOfLocation == -1 || _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
                    final String _tmpLocationEnd = _cursorIndexOfLocationEnd == -1 || _cursor.isNull(_cursorIndexOfLocationEnd) ? null : _cursor.getString(_cursorIndexOfLocationEnd);
                    final int _tmpFeeling = _cursorIndexOfFeeling == -1 ? 0 : _cursor.getInt(_cursorIndexOfFeeling);
                    final int _tmpType = _cursorIndexOfType == -1 ? 0 : _cursor.getInt(_cursorIndexOfType);
                    final boolean _tmpPaid = _cursorIndexOfPaid != -1 && _cursor.getInt(_cursorIndexOfPaid) != 0;
                    final boolean _tmpBillable = _cursorIndexOfBillable != -1 && _cursor.getInt(_cursorIndexOfBillable) != 0;
                    final boolean _tmpBilled = _cursorIndexOfBilled != -1 && _cursor.getInt(_cursorIndexOfBilled) != 0;
                    final String _tmpPhoneNumber = _cursorIndexOfPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                    final double _tmpDistance = _cursorIndexOfDistance == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfDistance);
                    final String _tmpRateId = _cursorIndexOfRateId == -1 || _cursor.isNull(_cursorIndexOfRateId) ? null : _cursor.getString(_cursorIndexOfRateId);
                    final String _tmpSignature = _cursorIndexOfSignature == -1 || _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
                    final String _tmpUser = _cursorIndexOfUser == -1 || _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                    final long _tmpCreated = _cursorIndexOfCreated == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated);
                    final long _tmpLastUpdate = _cursorIndexOfUpdated == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated);
                    final boolean _tmpDirty = _cursorIndexOfDirty != -1 && _cursor.getInt(_cursorIndexOfDirty) != 0;
                    final boolean _tmpDeleted = _cursorIndexOfDeleted != -1 && _cursor.getInt(_cursorIndexOfDeleted) != 0;
                    final Task _tmpTask = new Task(_tmpId,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpLocationEnd,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                    // The project is null only when every project_ column is NULL or absent. A
                    // single non-null value builds a Project with the rest defaulted.
                    final Project _tmpProject;
                    // Example: a query that selects only project_project_title, with the value
                    // "X", gives a Project titled X whose id is null and whose numbers are 0,
                    // because every other project index is -1.
                    if ((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1))
                        && (_cursorIndexOfProjectTeamId == -1 || _cursor.isNull(_cursorIndexOfProjectTeamId))
                        && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle))
                        && (_cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer))
                        && (_cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1))
                        && (_cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice))
                        && (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus))
                        && (_cursorIndexOfSalary == -1 || _cursor.isNull(_cursorIndexOfSalary))
                        && (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor))
                        && (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder))
                        && (_cursorIndexOfTaskDefaultBillable == -1 || _cursor.isNull(_cursorIndexOfTaskDefaultBillable))
                        && (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility))
                        && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1))
                        && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1))
                        && (_cursorIndexOfUpdated_1 == -1 || _cursor.isNull(_cursorIndexOfUpdated_1))
                        && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1))
                        && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1))) {
                        _tmpProject = null;
                    } else {
                        final String _tmpId_1 = _cursorIndexOfUuid_1 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_1);
                        final String _tmpTeamId = _cursorIndexOfProjectTeamId == -1 || _cursor.isNull(_cursorIndexOfProjectTeamId) ? null : _cursor.getString(_cursorIndexOfProjectTeamId);
                        final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpEmployer = _cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer) ? null : _cursor.getString(_cursorIndexOfEmployer);
                        final String _tmpDescription_1 = _cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1) ? null : _cursor.getString(_cursorIndexOfDescription_1);
                        final String _tmpOffice = _cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice) ? null : _cursor.getString(_cursorIndexOfOffice);
                        final int _tmpStatus = _cursorIndexOfStatus == -1 ? 0 : _cursor.getInt(_cursorIndexOfStatus);
                        final double _tmpSalary = _cursorIndexOfSalary == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalary);
                        final Integer _tmpColor = _cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor));
                        final Integer _tmpOrder = _cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOrder));
                        final boolean _tmpTaskDefaultBillable = _cursorIndexOfTaskDefaultBillable != -1 && _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                        final Integer _tmpSalaryVisibility = _cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSalaryVisibility));
                        final String _tmpUser_1 = _cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1) ? null : _cursor.getString(_cursorIndexOfUser_1);
                        final long _tmpCreated_1 = _cursorIndexOfCreated_1 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_1);
                        final long _tmpLastUpdate_1 = _cursorIndexOfUpdated_1 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_1);
                        final boolean _tmpDirty_1 = _cursorIndexOfDirty_1 != -1 && _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                        final boolean _tmpDeleted_1 = _cursorIndexOfDeleted_1 != -1 && _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                        _tmpProject = new Project(_tmpId_1,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription_1,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                    }
                    final Rate _tmpRate;
                    // Example: a query that selects no rate_ columns at all gives a null Rate for
                    // every row, because every index in this test is -1.
                    if ((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2))
                        && (_cursorIndexOfRateTeamId == -1 || _cursor.isNull(_cursorIndexOfRateTeamId))
                        && (_cursorIndexOfTitle_1 == -1 || _cursor.isNull(_cursorIndexOfTitle_1))
                        && (_cursorIndexOfFactor == -1 || _cursor.isNull(_cursorIndexOfFactor))
                        && (_cursorIndexOfExtra == -1 || _cursor.isNull(_cursorIndexOfExtra))
                        && (_cursorIndexOfEnabled == -1 || _cursor.isNull(_cursorIndexOfEnabled))
                        && (_cursorIndexOfArchived == -1 || _cursor.isNull(_cursorIndexOfArchived))
                        && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2))
                        && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2))
                        && (_cursorIndexOfUpdated_2 == -1 || _cursor.isNull(_cursorIndexOfUpdated_2))
                        && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2))
                        && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2))) {
                        _tmpRate = null;
                    } else {
                        final String _tmpId_2 = _cursorIndexOfUuid_2 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_2);
                        final String _tmpTeamId_1 = _cursorIndexOfRateTeamId == -1 || _cursor.isNull(_cursorIndexOfRateTeamId) ? null : _cursor.getString(_cursorIndexOfRateTeamId);
                        final String _tmpTitle_1 = _cursorIndexOfTitle_1 == -1 ? null : _cursor.getString(_cursorIndexOfTitle_1);
                        final double _tmpFactor = _cursorIndexOfFactor == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfFactor);
                        final double _tmpExtra = _cursorIndexOfExtra == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfExtra);
                        final boolean _tmpEnabled = _cursorIndexOfEnabled != -1 && _cursor.getInt(_cursorIndexOfEnabled) != 0;
                        final boolean _tmpArchived = _cursorIndexOfArchived != -1 && _cursor.getInt(_cursorIndexOfArchived) != 0;
                        final String _tmpUser_2 = _cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2) ? null : _cursor.getString(_cursorIndexOfUser_2);
                        final long _tmpCreated_2 = _cursorIndexOfCreated_2 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_2);
                        final long _tmpLastUpdate_2 = _cursorIndexOfUpdated_2 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_2);
                        final boolean _tmpDirty_2 = _cursorIndexOfDirty_2 != -1 && _cursor.getInt(_cursorIndexOfDirty_2) != 0;
                        final boolean _tmpDeleted_2 = _cursorIndexOfDeleted_2 != -1 && _cursor.getInt(_cursorIndexOfDeleted_2) != 0;
                        _tmpRate = new Rate(_tmpId_2,_tmpTeamId_1,_tmpTitle_1,_tmpFactor,_tmpExtra,_tmpEnabled,_tmpArchived,_tmpUser_2,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
                    }
                    final Team _tmpTeam;
                    // Example: a query that selects team_uuid "t1" and no other team_ column gives
                    // a Team with id t1, a null name and color, 0 timestamps and false flags.
                    if ((_cursorIndexOfUuid_3 == -1 || _cursor.isNull(_cursorIndexOfUuid_3))
                        && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName))
                        && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1))
                        && (_cursorIndexOfDescription_2 == -1 || _cursor.isNull(_cursorIndexOfDescription_2))
                        && (_cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage))
                        && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility))
                        && (_cursorIndexOfUser_3 == -1 || _cursor.isNull(_cursorIndexOfUser_3))
                        && (_cursorIndexOfCreated_3 == -1 || _cursor.isNull(_cursorIndexOfCreated_3))
                        && (_cursorIndexOfUpdated_3 == -1 || _cursor.isNull(_cursorIndexOfUpdated_3))
                        && (_cursorIndexOfDirty_3 == -1 || _cursor.isNull(_cursorIndexOfDirty_3))
                        && (_cursorIndexOfDeleted_3 == -1 || _cursor.isNull(_cursorIndexOfDeleted_3))) {
                        _tmpTeam = null;
                    } else {
                        final String _tmpId_3 = _cursorIndexOfUuid_3 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_3);
                        final String _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                        final Integer _tmpColor_1 = _cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor_1));
                        final String _tmpDescription_2 = _cursorIndexOfDescription_2 == -1 || _cursor.isNull(_cursorIndexOfDescription_2) ? null : _cursor.getString(_cursorIndexOfDescription_2);
                        final String _tmpImage = _cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
                        final Integer _tmpProjectSalaryVisibility = _cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectSalaryVisibility));
                        final String _tmpUser_3 = _cursorIndexOfUser_3 == -1 ? null : _cursor.getString(_cursorIndexOfUser_3);
                        final long _tmpCreated_3 = _cursorIndexOfCreated_3 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_3);
                        final long _tmpLastUpdate_3 = _cursorIndexOfUpdated_3 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_3);
                        final boolean _tmpDirty_3 = _cursorIndexOfDirty_3 != -1 && _cursor.getInt(_cursorIndexOfDirty_3) != 0;
                        final boolean _tmpDeleted_3 = _cursorIndexOfDeleted_3 != -1 && _cursor.getInt(_cursorIndexOfDeleted_3) != 0;
                        _tmpTeam = new Team(_tmpId_3,_tmpName,_tmpColor_1,_tmpDescription_2,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser_3,_tmpCreated_3,_tmpLastUpdate_3,_tmpDirty_3,_tmpDeleted_3);
                    }
                    final TeamMember _tmpTeamMember;
                    // Example: a query that selects only teamMember_teammember_permission, with
                    // the value 2, gives a TeamMember with role 2 and a null id, team id and user.
                    if ((_cursorIndexOfUuid_4 == -1 || _cursor.isNull(_cursorIndexOfUuid_4))
                        && (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId))
                        && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission))
                        && (_cursorIndexOfUser_4 == -1 || _cursor.isNull(_cursorIndexOfUser_4))
                        && (_cursorIndexOfCreated_4 == -1 || _cursor.isNull(_cursorIndexOfCreated_4))
                        && (_cursorIndexOfUpdated_4 == -1 || _cursor.isNull(_cursorIndexOfUpdated_4))
                        && (_cursorIndexOfDirty_4 == -1 || _cursor.isNull(_cursorIndexOfDirty_4))
                        && (_cursorIndexOfDeleted_4 == -1 || _cursor.isNull(_cursorIndexOfDeleted_4))) {
                        _tmpTeamMember = null;
                    } else {
                        final String _tmpId_4 = _cursorIndexOfUuid_4 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_4);
                        final String _tmpTeamId_2 = _cursorIndexOfTeamId == -1 ? null : _cursor.getString(_cursorIndexOfTeamId);
                        final int _tmpRole = _cursorIndexOfPermission == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission);
                        final String _tmpUser_4 = _cursorIndexOfUser_4 == -1 ? null : _cursor.getString(_cursorIndexOfUser_4);
                        final long _tmpCreated_4 = _cursorIndexOfCreated_4 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_4);
                        final long _tmpLastUpdate_4 = _cursorIndexOfUpdated_4 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_4);
                        final boolean _tmpDirty_4 = _cursorIndexOfDirty_4 != -1 && _cursor.getInt(_cursorIndexOfDirty_4) != 0;
                        final boolean _tmpDeleted_4 = _cursorIndexOfDeleted_4 != -1 && _cursor.getInt(_cursorIndexOfDeleted_4) != 0;
                        _tmpTeamMember = new TeamMember(_tmpId_4,_tmpTeamId_2,_tmpRole,_tmpUser_4,_tmpCreated_4,_tmpLastUpdate_4,_tmpDirty_4,_tmpDeleted_4);
                    }
                    final ProjectMember _tmpProjectMember;
                    // Example: a query that selects only projectMember_projectmember_salary, with
                    // the value 15.5, gives a ProjectMember with salary 15.5, role 0 and salary
                    // activated false.
                    if ((_cursorIndexOfUuid_5 == -1 || _cursor.isNull(_cursorIndexOfUuid_5))
                        && (_cursorIndexOfPermission_1 == -1 || _cursor.isNull(_cursorIndexOfPermission_1))
                        && (_cursorIndexOfPermission_2 == -1 || _cursor.isNull(_cursorIndexOfPermission_2))
                        && (_cursorIndexOfPermission_3 == -1 || _cursor.isNull(_cursorIndexOfPermission_3))
                        && (_cursorIndexOfSalary_1 == -1 || _cursor.isNull(_cursorIndexOfSalary_1))
                        && (_cursorIndexOfSalaryActivated == -1 || _cursor.isNull(_cursorIndexOfSalaryActivated))
                        && (_cursorIndexOfUser_5 == -1 || _cursor.isNull(_cursorIndexOfUser_5))
                        && (_cursorIndexOfCreated_5 == -1 || _cursor.isNull(_cursorIndexOfCreated_5))
                        && (_cursorIndexOfUpdated_5 == -1 || _cursor.isNull(_cursorIndexOfUpdated_5))
                        && (_cursorIndexOfDirty_5 == -1 || _cursor.isNull(_cursorIndexOfDirty_5))
                        && (_cursorIndexOfDeleted_5 == -1 || _cursor.isNull(_cursorIndexOfDeleted_5))) {
                        _tmpProjectMember = null;
                    } else {
                        final String _tmpId_5 = _cursorIndexOfUuid_5 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_5);
                        final String _tmpProjectId_1 = _cursorIndexOfPermission_1 == -1 ? null : _cursor.getString(_cursorIndexOfPermission_1);
                        final String _tmpTeamId_3 = _cursorIndexOfPermission_2 == -1 ? null : _cursor.getString(_cursorIndexOfPermission_2);
                        final int _tmpRole_1 = _cursorIndexOfPermission_3 == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission_3);
                        final double _tmpSalary_1 = _cursorIndexOfSalary_1 == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalary_1);
                        final boolean _tmpSalaryActivated = _cursorIndexOfSalaryActivated != -1 && _cursor.getInt(_cursorIndexOfSalaryActivated) != 0;
                        final String _tmpUser_5 = _cursorIndexOfUser_5 == -1 ? null : _cursor.getString(_cursorIndexOfUser_5);
                        final long _tmpCreated_5 = _cursorIndexOfCreated_5 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_5);
                        final long _tmpLastUpdate_5 = _cursorIndexOfUpdated_5 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_5);
                        final boolean _tmpDirty_5 = _cursorIndexOfDirty_5 != -1 && _cursor.getInt(_cursorIndexOfDirty_5) != 0;
                        final boolean _tmpDeleted_5 = _cursorIndexOfDeleted_5 != -1 && _cursor.getInt(_cursorIndexOfDeleted_5) != 0;
                        _tmpProjectMember = new ProjectMember(_tmpId_5,_tmpProjectId_1,_tmpTeamId_3,_tmpRole_1,_tmpSalary_1,_tmpSalaryActivated,_tmpUser_5,_tmpCreated_5,_tmpLastUpdate_5,_tmpDirty_5,_tmpDeleted_5);
                    }
                    // Wrappers are added in cursor order, so the page keeps the query's own row
                    // order.
                    _result.add(new TaskWrapper(_tmpTask,_tmpProject,_tmpRate,_tmpTeam,_tmpTeamMember,_tmpProjectMember,_tmpTaskDuration,_tmpTaskBreaks,_tmpTaskSalaryTotal,_tmpTaskSalaryBreaks,_tmpTaskExpenses,_tmpTaskExpensesPaid,_tmpTaskTags,_tmpTaskNumber,_tmpBreaksCount,_tmpTaskExpensesCount,_tmpNotesCount));
                }
                return _result;
            }
        };
    }

    // Re-emits on changes to teams, projects, tasks, pauses, expenses or notes. It does not
    // re-emit on task_tags, rates or member tables, although their columns are read.
    @Override
    public Flow<TaskWrapper> observeSearch(final SupportSQLiteQuery query) {
        // With true, the read runs on Room's transaction executor inside the begin/end pair below.
        // The listed tables include teams and projects but not task_tags.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"teams",
            "projects",
            "tasks",
            "pauses",
            "expenses",
            "notes"}, new Callable<TaskWrapper>() {
            @Override
            public TaskWrapper call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        // columns missing from the query result (index -1) fall back to null or zero
                        final int _cursorIndexOfTaskDuration = CursorUtil.getColumnIndex(_cursor, "task_duration");
                        final int _cursorIndexOfTaskBreaks = CursorUtil.getColumnIndex(_cursor, "task_breaks");
                        final int _cursorIndexOfTaskSalaryTotal = CursorUtil.getColumnIndex(_cursor, "task_salary_total");
                        final int _cursorIndexOfTaskSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "task_salary_breaks");
                        final int _cursorIndexOfTaskExpenses = CursorUtil.getColumnIndex(_cursor, "task_expenses");
                        final int _cursorIndexOfTaskExpensesPaid = CursorUtil.getColumnIndex(_cursor, "task_expenses_paid");
                        final int _cursorIndexOfTaskTags = CursorUtil.getColumnIndex(_cursor, "task_tags");
                        final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "task_number");
                        final int _cursorIndexOfBreaks = CursorUtil.getColumnIndex(_cursor, "task_count_breaks");
                        final int _cursorIndexOfExpenses = CursorUtil.getColumnIndex(_cursor, "task_count_expenses");
                        final int _cursorIndexOfNotes = CursorUtil.getColumnIndex(_cursor, "task_count_notes");
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "task_project_id");
                        final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(_cursor, "task_todo_id");
                        final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(_cursor, "task_start_date_time");
                        final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(_cursor, "task_end_date_time");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "task_description");
                        final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "task_location");
                        final int _cursorIndexOfLocationEnd = CursorUtil.getColumnIndex(_cursor, "task_end_location");
                        final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(_cursor, "task_feeling");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "task_type");
                        final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(_cursor, "task_paid");
                        final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(_cursor, "task_billable");
                        final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(_cursor, "task_billed");
                        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(_cursor, "task_phone_number");
                        final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "task_distance");
                        final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(_cursor, "task_rate_id");
                        final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "task_signature");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "project_uuid");
                        final int _cursorIndexOfProjectTeamId = CursorUtil.getColumnIndex(_cursor, "project_project_team_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_project_title");
                        final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_project_employer");
                        final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "project_project_description");
                        final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_project_office");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_project_status");
                        final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_project_salary");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_project_color");
                        final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "project_project_order");
                        final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_project_task_default_billable");
                        final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_project_salary_visibility");
                        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "project_user");
                        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "project_created");
                        final int _cursorIndexOfUpdated_1 = CursorUtil.getColumnIndex(_cursor, "project_updated");
                        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "project_dirty");
                        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "project_deleted");
                        final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "rate_uuid");
                        final int _cursorIndexOfRateTeamId = CursorUtil.getColumnIndex(_cursor, "rate_rate_team_id");
                        final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndex(_cursor, "rate_rate_title");
                        final int _cursorIndexOfFactor = CursorUtil.getColumnIndex(_cursor, "rate_rate_factor");
                        final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(_cursor, "rate_rate_extra");
                        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "rate_rate_enabled");
                        final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "rate_rate_archived");
                        final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "rate_user");
                        final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "rate_created");
                        final int _cursorIndexOfUpdated_2 = CursorUtil.getColumnIndex(_cursor, "rate_updated");
                        final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "rate_dirty");
                        final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "rate_deleted");
                        final int _cursorIndexOfUuid_3 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
                        final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
                        final int _cursorIndexOfDescription_2 = CursorUtil.getColumnIndex(_cursor, "team_team_description");
                        final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "team_team_image");
                        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
                        final int _cursorIndexOfUser_3 = CursorUtil.getColumnIndex(_cursor, "team_user");
                        final int _cursorIndexOfCreated_3 = CursorUtil.getColumnIndex(_cursor, "team_created");
                        final int _cursorIndexOfUpdated_3 = CursorUtil.getColumnIndex(_cursor, "team_updated");
                        final int _cursorIndexOfDirty_3 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
                        final int _cursorIndexOfDeleted_3 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
                        final int _cursorIndexOfUuid_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
                        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
                        final int _cursorIndexOfUser_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
                        final int _cursorIndexOfCreated_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
                        final int _cursorIndexOfUpdated_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
                        final int _cursorIndexOfDirty_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
                        final int _cursorIndexOfDeleted_4 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
                        final int _cursorIndexOfUuid_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_uuid");
                        // Permission_1 and Permission_2 hold the project member's project id and
                        // team id; only Permission_3 is the permission.
                        final int _cursorIndexOfPermission_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_project_id");
                        final int _cursorIndexOfPermission_2 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_team_id");
                        final int _cursorIndexOfPermission_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_permission");
                        final int _cursorIndexOfSalary_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary");
                        final int _cursorIndexOfSalaryActivated = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary_activated");
                        final int _cursorIndexOfUser_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_user");
                        final int _cursorIndexOfCreated_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_created");
                        final int _cursorIndexOfUpdated_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_updated");
                        final int _cursorIndexOfDirty_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_dirty");
                        final int _cursorIndexOfDeleted_5 = CursorUtil.getColumnIndex(_cursor, "projectMember_deleted");
                        final TaskWrapper _result;
                        // Only the first row becomes the result. It is null when the query returns
                        // no rows, and any further rows are ignored.
                        if (_cursor.moveToFirst()) {
                            // This single-row reader applies the same defaults as the list
                            // readers. Absent aggregates become 0 and absent text becomes null.
                            final long _tmpTaskDuration = _cursorIndexOfTaskDuration == -1 ? 0L : _cursor.getLong(_cursorIndexOfTaskDuration);
                            final long _tmpTaskBreaks = _cursorIndexOfTaskBreaks == -1 ? 0L : _cursor.getLong(_cursorIndexOfTaskBreaks);
                            final double _tmpTaskSalaryTotal = _cursorIndexOfTaskSalaryTotal == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskSalaryTotal);
                            final double _tmpTaskSalaryBreaks = _cursorIndexOfTaskSalaryBreaks == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskSalaryBreaks);
                            final double _tmpTaskExpenses = _cursorIndexOfTaskExpenses == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskExpenses);
                            final double _tmpTaskExpensesPaid = _cursorIndexOfTaskExpensesPaid == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfTaskExpensesPaid);
                            final List _tmpTaskTags;
                            if (_cursorIndexOfTaskTags == -1) {
                                _tmpTaskTags = null;
                            } else {
                                // task_tags goes to the converter straight from getString, as in
                                // observeTaskRows.
                                _tmpTaskTags = __tagConverter.fromString(_cursor.getString(_cursorIndexOfTaskTags));
                            }
                            final int _tmpTaskNumber = _cursorIndexOfNumber == -1 ? 0 : _cursor.getInt(_cursorIndexOfNumber);
                            final int _tmpBreaksCount = _cursorIndexOfBreaks == -1 ? 0 : _cursor.getInt(_cursorIndexOfBreaks);
                            final int _tmpTaskExpensesCount = _cursorIndexOfExpenses == -1 ? 0 : _cursor.getInt(_cursorIndexOfExpenses);
                            final int _tmpNotesCount = _cursorIndexOfNotes == -1 ? 0 : _cursor.getInt(_cursorIndexOfNotes);
                            final String _tmpId = _cursorIndexOfUuid == -1 ? null : _cursor.getString(_cursorIndexOfUuid);
                            final String _tmpProjectId = _cursorIndexOfProjectId == -1 ? null : _cursor.getString(_cursorIndexOfProjectId);
                            final String _tmpTodoId = _cursorIndexOfTodoId == -1 || _cursor.isNull(_cursorIndexOfTodoId) ? null : _cursor.getString(_cursorIndexOfTodoId);
                            final String _tmpStartDateTime = _cursorIndexOfStartDateTime == -1 ? null : _cursor.getString(_cursorIndexOfStartDateTime);
                            final String _tmpEndDateTime = _cursorIndexOfEndDateTime == -1 || _cursor.isNull(_cursorIndexOfEndDateTime) ? null : _cursor.getString(_cursorIndexOfEndDateTime);
                            final String _tmpDescription = _cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                            final String _tmpLocation = _cursorIndexOfLocation == -1 || _cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation);
                            final String _tmpLocationEnd = _cursorIndexOfLocationEnd == -1 || _cursor.isNull(_cursorIndexOfLocationEnd) ? null : _cursor.getString(_cursorIndexOfLocationEnd);
                            final int _tmpFeeling = _cursorIndexOfFeeling == -1 ? 0 : _cursor.getInt(_cursorIndexOfFeeling);
                            final int _tmpType = _cursorIndexOfType == -1 ? 0 : _cursor.getInt(_cursorIndexOfType);
                            final boolean _tmpPaid = _cursorIndexOfPaid != -1 && _cursor.getInt(_cursorIndexOfPaid) != 0;
                            final boolean _tmpBillable = _cursorIndexOfBillable != -1 && _cursor.getInt(_cursorIndexOfBillable) != 0;
                            final boolean _tmpBilled = _cursorIndexOfBilled != -1 && _cursor.getInt(_cursorIndexOfBilled) != 0;
                            final String _tmpPhoneNumber = _cursorIndexOfPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
                            final double _tmpDistance = _cursorIndexOfDistance == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfDistance);
                            final String _tmpRateId = _cursorIndexOfRateId == -1 || _cursor.isNull(_cursorIndexOfRateId) ? null : _cursor.getString(_cursorIndexOfRateId);
                            final String _tmpSignature = _cursorIndexOfSignature == -1 || _cursor.isNull(_cursorIndexOfSignature) ? null : _cursor.getString(_cursorIndexOfSignature);
                            final String _tmpUser = _cursorIndexOfUser == -1 || _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                            final long _tmpCreated = _cursorIndexOfCreated == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated);
                            final long _tmpLastUpdate = _cursorIndexOfUpdated == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated);
                            final boolean _tmpDirty = _cursorIndexOfDirty != -1 && _cursor.getInt(_cursorIndexOfDirty) != 0;
                            final boolean _tmpDeleted = _cursorIndexOfDeleted != -1 && _cursor.getInt(_cursorIndexOfDeleted) != 0;
                            // The task is built from unprefixed columns only, exactly as in the
                            // list readers.
                            final Task _tmpTask = new Task(_tmpId,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpLocationEnd,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final Project _tmpProject;
                            if ((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1))
                                && (_cursorIndexOfProjectTeamId == -1 || _cursor.isNull(_cursorIndexOfProjectTeamId))
                                && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle))
                                && (_cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer))
                                && (_cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1))
                                && (_cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice))
                                && (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus))
                                && (_cursorIndexOfSalary == -1 || _cursor.isNull(_cursorIndexOfSalary))
                                && (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor))
                                && (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder))
                                && (_cursorIndexOfTaskDefaultBillable == -1 || _cursor.isNull(_cursorIndexOfTaskDefaultBillable))
                                && (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility))
                                && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1))
                                && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1))
                                && (_cursorIndexOfUpdated_1 == -1 || _cursor.isNull(_cursorIndexOfUpdated_1))
                                && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1))
                                && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1))) {
                                _tmpProject = null;
                            } else {
                                final String _tmpId_1 = _cursorIndexOfUuid_1 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_1);
                                final String _tmpTeamId = _cursorIndexOfProjectTeamId == -1 || _cursor.isNull(_cursorIndexOfProjectTeamId) ? null : _cursor.getString(_cursorIndexOfProjectTeamId);
                                final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpEmployer = _cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer) ? null : _cursor.getString(_cursorIndexOfEmployer);
                                final String _tmpDescription_1 = _cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1) ? null : _cursor.getString(_cursorIndexOfDescription_1);
                                final String _tmpOffice = _cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice) ? null : _cursor.getString(_cursorIndexOfOffice);
                                final int _tmpStatus = _cursorIndexOfStatus == -1 ? 0 : _cursor.getInt(_cursorIndexOfStatus);
                                final double _tmpSalary = _cursorIndexOfSalary == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalary);
                                final Integer _tmpColor = _cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor));
                                final Integer _tmpOrder = _cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOrder));
                                final boolean _tmpTaskDefaultBillable = _cursorIndexOfTaskDefaultBillable != -1 && _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                                final Integer _tmpSalaryVisibility = _cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSalaryVisibility));
                                final String _tmpUser_1 = _cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1) ? null : _cursor.getString(_cursorIndexOfUser_1);
                                final long _tmpCreated_1 = _cursorIndexOfCreated_1 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_1);
                                final long _tmpLastUpdate_1 = _cursorIndexOfUpdated_1 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_1);
                                final boolean _tmpDirty_1 = _cursorIndexOfDirty_1 != -1 && _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                                final boolean _tmpDeleted_1 = _cursorIndexOfDeleted_1 != -1 && _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                                _tmpProject = new Project(_tmpId_1,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription_1,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            }
                            final Rate _tmpRate;
                            if ((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2))
                                && (_cursorIndexOfRateTeamId == -1 || _cursor.isNull(_cursorIndexOfRateTeamId))
                                && (_cursorIndexOfTitle_1 == -1 || _cursor.isNull(_cursorIndexOfTitle_1))
                                && (_cursorIndexOfFactor == -1 || _cursor.isNull(_cursorIndexOfFactor))
                                && (_cursorIndexOfExtra == -1 || _cursor.isNull(_cursorIndexOfExtra))
                                && (_cursorIndexOfEnabled == -1 || _cursor.isNull(_cursorIndexOfEnabled))
                                && (_cursorIndexOfArchived == -1 || _cursor.isNull(_cursorIndexOfArchived))
                                && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2))
                                && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2))
                                && (_cursorIndexOfUpdated_2 == -1 || _cursor.isNull(_cursorIndexOfUpdated_2))
                                && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2))
                                && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2))) {
                                _tmpRate = null;
                            } else {
                                final String _tmpId_2 = _cursorIndexOfUuid_2 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_2);
                                final String _tmpTeamId_1 = _cursorIndexOfRateTeamId == -1 || _cursor.isNull(_cursorIndexOfRateTeamId) ? null : _cursor.getString(_cursorIndexOfRateTeamId);
                                final String _tmpTitle_1 = _cursorIndexOfTitle_1 == -1 ? null : _cursor.getString(_cursorIndexOfTitle_1);
                                final double _tmpFactor = _cursorIndexOfFactor == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfFactor);
                                final double _tmpExtra = _cursorIndexOfExtra == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfExtra);
                                final boolean _tmpEnabled = _cursorIndexOfEnabled != -1 && _cursor.getInt(_cursorIndexOfEnabled) != 0;
                                final boolean _tmpArchived = _cursorIndexOfArchived != -1 && _cursor.getInt(_cursorIndexOfArchived) != 0;
                                final String _tmpUser_2 = _cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2) ? null : _cursor.getString(_cursorIndexOfUser_2);
                                final long _tmpCreated_2 = _cursorIndexOfCreated_2 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_2);
                                final long _tmpLastUpdate_2 = _cursorIndexOfUpdated_2 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_2);
                                final boolean _tmpDirty_2 = _cursorIndexOfDirty_2 != -1 && _cursor.getInt(_cursorIndexOfDirty_2) != 0;
                                final boolean _tmpDeleted_2 = _cursorIndexOfDeleted_2 != -1 && _cursor.getInt(_cursorIndexOfDeleted_2) != 0;
                                _tmpRate = new Rate(_tmpId_2,_tmpTeamId_1,_tmpTitle_1,_tmpFactor,_tmpExtra,_tmpEnabled,_tmpArchived,_tmpUser_2,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
                            }
                            final Team _tmpTeam;
                            if ((_cursorIndexOfUuid_3 == -1 || _cursor.isNull(_cursorIndexOfUuid_3))
                                && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName))
                                && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1))
                                && (_cursorIndexOfDescription_2 == -1 || _cursor.isNull(_cursorIndexOfDescription_2))
                                && (_cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage))
                                && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility))
                                && (_cursorIndexOfUser_3 == -1 || _cursor.isNull(_cursorIndexOfUser_3))
                                && (_cursorIndexOfCreated_3 == -1 || _cursor.isNull(_cursorIndexOfCreated_3))
                                && (_cursorIndexOfUpdated_3 == -1 || _cursor.isNull(_cursorIndexOfUpdated_3))
                                && (_cursorIndexOfDirty_3 == -1 || _cursor.isNull(_cursorIndexOfDirty_3))
                                && (_cursorIndexOfDeleted_3 == -1 || _cursor.isNull(_cursorIndexOfDeleted_3))) {
                                _tmpTeam = null;
                            } else {
                                final String _tmpId_3 = _cursorIndexOfUuid_3 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_3);
                                final String _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                                final Integer _tmpColor_1 = _cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor_1));
                                final String _tmpDescription_2 = _cursorIndexOfDescription_2 == -1 || _cursor.isNull(_cursorIndexOfDescription_2) ? null : _cursor.getString(_cursorIndexOfDescription_2);
                                final String _tmpImage = _cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
                                final Integer _tmpProjectSalaryVisibility = _cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectSalaryVisibility));
                                final String _tmpUser_3 = _cursorIndexOfUser_3 == -1 ? null : _cursor.getString(_cursorIndexOfUser_3);
                                final long _tmpCreated_3 = _cursorIndexOfCreated_3 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_3);
                                final long _tmpLastUpdate_3 = _cursorIndexOfUpdated_3 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_3);
                                final boolean _tmpDirty_3 = _cursorIndexOfDirty_3 != -1 && _cursor.getInt(_cursorIndexOfDirty_3) != 0;
                                final boolean _tmpDeleted_3 = _cursorIndexOfDeleted_3 != -1 && _cursor.getInt(_cursorIndexOfDeleted_3) != 0;
                                _tmpTeam = new Team(_tmpId_3,_tmpName,_tmpColor_1,_tmpDescription_2,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser_3,_tmpCreated_3,_tmpLastUpdate_3,_tmpDirty_3,_tmpDeleted_3);
                            }
                            final TeamMember _tmpTeamMember;
                            if ((_cursorIndexOfUuid_4 == -1 || _cursor.isNull(_cursorIndexOfUuid_4))
                                && (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId))
                                && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission))
                                && (_cursorIndexOfUser_4 == -1 || _cursor.isNull(_cursorIndexOfUser_4))
                                && (_cursorIndexOfCreated_4 == -1 || _cursor.isNull(_cursorIndexOfCreated_4))
                                && (_cursorIndexOfUpdated_4 == -1 || _cursor.isNull(_cursorIndexOfUpdated_4))
                                && (_cursorIndexOfDirty_4 == -1 || _cursor.isNull(_cursorIndexOfDirty_4))
                                && (_cursorIndexOfDeleted_4 == -1 || _cursor.isNull(_cursorIndexOfDeleted_4))) {
                                _tmpTeamMember = null;
                            } else {
                                final String _tmpId_4 = _cursorIndexOfUuid_4 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_4);
                                final String _tmpTeamId_2 = _cursorIndexOfTeamId == -1 ? null : _cursor.getString(_cursorIndexOfTeamId);
                                final int _tmpRole = _cursorIndexOfPermission == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission);
                                final String _tmpUser_4 = _cursorIndexOfUser_4 == -1 ? null : _cursor.getString(_cursorIndexOfUser_4);
                                final long _tmpCreated_4 = _cursorIndexOfCreated_4 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_4);
                                final long _tmpLastUpdate_4 = _cursorIndexOfUpdated_4 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_4);
                                final boolean _tmpDirty_4 = _cursorIndexOfDirty_4 != -1 && _cursor.getInt(_cursorIndexOfDirty_4) != 0;
                                final boolean _tmpDeleted_4 = _cursorIndexOfDeleted_4 != -1 && _cursor.getInt(_cursorIndexOfDeleted_4) != 0;
                                _tmpTeamMember = new TeamMember(_tmpId_4,_tmpTeamId_2,_tmpRole,_tmpUser_4,_tmpCreated_4,_tmpLastUpdate_4,_tmpDirty_4,_tmpDeleted_4);
                            }
                            final ProjectMember _tmpProjectMember;
                            if ((_cursorIndexOfUuid_5 == -1 || _cursor.isNull(_cursorIndexOfUuid_5))
                                && (_cursorIndexOfPermission_1 == -1 || _cursor.isNull(_cursorIndexOfPermission_1))
                                && (_cursorIndexOfPermission_2 == -1 || _cursor.isNull(_cursorIndexOfPermission_2))
                                && (_cursorIndexOfPermission_3 == -1 || _cursor.isNull(_cursorIndexOfPermission_3))
                                && (_cursorIndexOfSalary_1 == -1 || _cursor.isNull(_cursorIndexOfSalary_1))
                                && (_cursorIndexOfSalaryActivated == -1 || _cursor.isNull(_cursorIndexOfSalaryActivated))
                                && (_cursorIndexOfUser_5 == -1 || _cursor.isNull(_cursorIndexOfUser_5))
                                && (_cursorIndexOfCreated_5 == -1 || _cursor.isNull(_cursorIndexOfCreated_5))
                                && (_cursorIndexOfUpdated_5 == -1 || _cursor.isNull(_cursorIndexOfUpdated_5))
                                && (_cursorIndexOfDirty_5 == -1 || _cursor.isNull(_cursorIndexOfDirty_5))
                                && (_cursorIndexOfDeleted_5 == -1 || _cursor.isNull(_cursorIndexOfDeleted_5))) {
                                _tmpProjectMember = null;
                            } else {
                                final String _tmpId_5 = _cursorIndexOfUuid_5 == -1 ? null : _cursor.getString(_cursorIndexOfUuid_5);
                                final String _tmpProjectId_1 = _cursorIndexOfPermission_1 == -1 ? null : _cursor.getString(_cursorIndexOfPermission_1);
                                final String _tmpTeamId_3 = _cursorIndexOfPermission_2 == -1 ? null : _cursor.getString(_cursorIndexOfPermission_2);
                                final int _tmpRole_1 = _cursorIndexOfPermission_3 == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission_3);
                                final double _tmpSalary_1 = _cursorIndexOfSalary_1 == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfSalary_1);
                                final boolean _tmpSalaryActivated = _cursorIndexOfSalaryActivated != -1 && _cursor.getInt(_cursorIndexOfSalaryActivated) != 0;
                                final String _tmpUser_5 = _cursorIndexOfUser_5 == -1 ? null : _cursor.getString(_cursorIndexOfUser_5);
                                final long _tmpCreated_5 = _cursorIndexOfCreated_5 == -1 ? 0L : _cursor.getLong(_cursorIndexOfCreated_5);
                                final long _tmpLastUpdate_5 = _cursorIndexOfUpdated_5 == -1 ? 0L : _cursor.getLong(_cursorIndexOfUpdated_5);
                                final boolean _tmpDirty_5 = _cursorIndexOfDirty_5 != -1 && _cursor.getInt(_cursorIndexOfDirty_5) != 0;
                                final boolean _tmpDeleted_5 = _cursorIndexOfDeleted_5 != -1 && _cursor.getInt(_cursorIndexOfDeleted_5) != 0;
                                _tmpProjectMember = new ProjectMember(_tmpId_5,_tmpProjectId_1,_tmpTeamId_3,_tmpRole_1,_tmpSalary_1,_tmpSalaryActivated,_tmpUser_5,_tmpCreated_5,_tmpLastUpdate_5,_tmpDirty_5,_tmpDeleted_5);
                            }
                            // The single wrapper uses the same constructor order as the list
                            // readers. A reordering there has to be mirrored here.
                            _result = new TaskWrapper(_tmpTask,_tmpProject,_tmpRate,_tmpTeam,_tmpTeamMember,_tmpProjectMember,_tmpTaskDuration,_tmpTaskBreaks,_tmpTaskSalaryTotal,_tmpTaskSalaryBreaks,_tmpTaskExpenses,_tmpTaskExpensesPaid,_tmpTaskTags,_tmpTaskNumber,_tmpBreaksCount,_tmpTaskExpensesCount,_tmpNotesCount);
                        } else {
                            _result = null;
                        }
                        // The transaction is marked successful even when no row was found. An
                        // empty result therefore still ends normally, and the Flow emits null.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    // The superclass block runs inside Room's withTransaction. Every suspending DAO call made
    // inside it uses the same transaction, and an exception thrown from the block rolls the whole
    // block back.
    @Override
    public Object runInTransaction(Function1 function, Continuation continuation) {
        // The lambda passes the continuation Room gives inside the transaction on to the
        // superclass, so the block resumes in the transaction's coroutine context. The returned
        // Object follows the Kotlin suspend convention: the result, or a marker that the call has
        // suspended.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> TaskDaoImpl.super.runInTransaction(function, __cont), continuation);
    }
}
