package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import com.quadedor.apps.timesheet.data.entities.Todo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Holds one RoomDatabase and the reusable write helpers bound to it; every field is final and set
 * once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TodoDaoImpl extends PauseStorage {
    // Source of connections and transactions for every method; each adapter and shared statement
    // below is built against this same instance.
    private final RoomDatabase database;

    // Inserts whole rows with INSERT OR ABORT; it serves both the single insert that returns a row
    // id and the batch insert.
    private final EntityInsertionAdapter insertAdapter;

    // Deletes by uuid only; handle returns the number of rows removed.
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    // Rewrites all fourteen columns of the row whose uuid matches the entity's id.
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    // Claims unowned rows for a user; reused across calls through acquire and release.
    private final SharedSQLiteStatement assignUserStatement;

    // Empties the whole table; reused across calls through acquire and release.
    private final SharedSQLiteStatement clearStatement;

    public TodoDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation throw instead of replacing or skipping the
                // row; inside the callers' transactions that exception skips
                // setTransactionSuccessful, so the transaction rolls back.
                return "INSERT OR ABORT INTO `todos` (`uuid`,`todo_project_id`,`todo_name`,`todo_description`,`todo_status`,`todo_duedate`,`todo_assignedUsers`,`todo_estimatedHours`,`todo_estimatedMinutes`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindTodo(statement, (Todo) entity);
            }


            protected void bindTodo(SupportSQLiteStatement statement, Todo value) {
                statement.bindString(1, value.getId());
                statement.bindString(2, value.getProjectId());
                statement.bindString(3, value.getName());
                if (value.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDescription());
                }
                statement.bindLong(5, value.getStatus());
                if (value.getDueDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDueDate());
                }
                if (value.getAssignedUsers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAssignedUsers());
                }
                statement.bindLong(8, value.getEstimatedHours());
                statement.bindLong(9, value.getEstimatedMinutes());
                if (value.getUser() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUser());
                }
                // Both timestamps are stored as long integers; the updated column filled from
                // getLastUpdate is the one the change queries compare against.
                statement.bindLong(11, value.getCreated());
                statement.bindLong(12, value.getLastUpdate());
                final int _tmp;
                // SQLite has no boolean type, so flags are stored as 1 or 0; reads map any
                // non-zero value back to true.
                _tmp = value.getDirty() ? 1 : 0;
                statement.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getDeleted() ? 1 : 0;
                statement.bindLong(14, _tmp_1);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `todos` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindTodo(statement, (Todo) entity);
            }


            protected void bindTodo(SupportSQLiteStatement statement, Todo value) {
                statement.bindString(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // uuid is both set and matched from the same getId value, so the key never changes
                // and exactly the row with that id is rewritten; with no match, nothing is
                // written.
                return "UPDATE OR ABORT `todos` SET `uuid` = ?,`todo_project_id` = ?,`todo_name` = ?,`todo_description` = ?,`todo_status` = ?,`todo_duedate` = ?,`todo_assignedUsers` = ?,`todo_estimatedHours` = ?,`todo_estimatedMinutes` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindTodo(statement, (Todo) entity);
            }


            protected void bindTodo(SupportSQLiteStatement statement, Todo value) {
                statement.bindString(1, value.getId());
                statement.bindString(2, value.getProjectId());
                statement.bindString(3, value.getName());
                if (value.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDescription());
                }
                statement.bindLong(5, value.getStatus());
                if (value.getDueDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDueDate());
                }
                if (value.getAssignedUsers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAssignedUsers());
                }
                statement.bindLong(8, value.getEstimatedHours());
                statement.bindLong(9, value.getEstimatedMinutes());
                if (value.getUser() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUser());
                }
                statement.bindLong(11, value.getCreated());
                statement.bindLong(12, value.getLastUpdate());
                final int _tmp;
                _tmp = value.getDirty() ? 1 : 0;
                statement.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getDeleted() ? 1 : 0;
                statement.bindLong(14, _tmp_1);
                // The fifteenth placeholder is the WHERE key, bound after the fourteen SET values.
                statement.bindString(15, value.getId());
            }
        };
        this.assignUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE todos SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
                return _query;
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Unconditional delete: it removes every row, including rows flagged deleted and
                // rows still marked dirty.
                final String _query = "Delete from todos";
                return _query;
            }
        };
    }

    // Room type converters needed by this DAO: none.
    public static List emptyList() {
        // The returned list is immutable, so callers that add to it get
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    // Counts rows owned by clientName that either carry unsynced changes (dirty = 1) or were
    // updated strictly after latestUpdate. Example: with latestUpdate 1000, a clean row updated at
    // 1500 counts, a dirty row updated at 900 counts, and a clean row updated at exactly 1000 does
    // not. Rows whose user is NULL never satisfy user = ?.
    @Override
    public int countChanged(String clientName, long latestUpdate) {
        final String _sql = "Select count(uuid) from todos where user = ? and  (dirty = 1 or updated > ?)";
        // Takes a pooled query object sized for two arguments; the release in finally returns it
        // to the pool even when the query throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, clientName);
        _argIndex = 2;
        _statement.bindLong(_argIndex, latestUpdate);
        // Room's guard for blocking calls made while a suspending transaction is active; it throws
        // instead of running the query.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT always yields one row, so the else branch only supplies 0 if the cursor is
            // unexpectedly empty.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns one page of the same rows countChanged counts, oldest updated first, so the count
    // tells how many pages to request. Example: offset 40 and limit 20 return the 41st through
    // 60th matching rows.
    @Override
    public List<Todo> listChangedPage(String clientName, long latestUpdate, int offset, int limit) {
        final String _sql = "Select * from todos where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, clientName);
        _argIndex = 2;
        _statement.bindLong(_argIndex, latestUpdate);
        // The SQL names limit before offset, so limit binds at index 3 and offset at 4, the
        // reverse of the parameter order; swapping them would fetch the wrong page.
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are resolved by name once per query, not once per row; getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks a column.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_project_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_description");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_status");
            final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_duedate");
            final int _cursorIndexOfAssignedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_assignedUsers");
            final int _cursorIndexOfEstimatedHours = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "todo_estimatedHours");
            final int _cursorIndexOfEstimatedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "todo_estimatedMinutes");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Sizing the list from getCount avoids regrowth while rows are added.
            final List<Todo> _result = new ArrayList<Todo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Todo _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpDescription;
                // Columns that may hold NULL are checked with isNull first; the id, project id and
                // name columns are read directly.
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                    _tmpDueDate = null;
                } else {
                    _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
                }
                final String _tmpAssignedUsers;
                if (_cursor.isNull(_cursorIndexOfAssignedUsers)) {
                    _tmpAssignedUsers = null;
                } else {
                    _tmpAssignedUsers = _cursor.getString(_cursorIndexOfAssignedUsers);
                }
                final int _tmpEstimatedHours;
                _tmpEstimatedHours = _cursor.getInt(_cursorIndexOfEstimatedHours);
                final int _tmpEstimatedMinutes;
                _tmpEstimatedMinutes = _cursor.getInt(_cursorIndexOfEstimatedMinutes);
                final String _tmpClient;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpClient = null;
                } else {
                    _tmpClient = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp != 0;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _item = new Todo(_tmpId,_tmpProjectId,_tmpName,_tmpDescription,_tmpStatus,_tmpDueDate,_tmpAssignedUsers,_tmpEstimatedHours,_tmpEstimatedMinutes,_tmpClient,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Completes with the Integer count of deleted rows produced by deleteTodo.
    @Override
    public Object delete(Todo obj, Continuation $completion) {
        return deleteTodo(obj, $completion);
    }

    // Completes with the Long row id produced by insertTodoGetId.
    @Override
    public Object insert(Todo obj, Continuation $completion) {
        return insertTodoGetId(obj, $completion);
    }

    @Override
    public Object insertAll(final List entities, Continuation $completion) {
        // Passing true runs the Callable on Room's transaction executor; the returned Object is
        // either the result or the coroutine suspension marker, as for any suspend function called
        // from Java.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    // Completes with Unit; the number of matched rows is dropped in updateTodo.
    @Override
    public Object update(Todo obj, Continuation $completion) {
        return updateTodo(obj, $completion);
    }

    // Runs the inherited implementation inside a Room transaction.
    @Override
    public Object runInTransaction(Function1 body, Continuation $completion) {
        // withTransaction opens one transaction for the whole suspend block, and the
        // CoroutinesRoom.execute calls in this DAO reuse an already open transaction, so writes
        // made through them inside the block commit or roll back together.
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<?>, Object>() {
            @Override
            public Object invoke(Continuation<?> it) {
                // The qualified super call reaches PauseStorage's own runInTransaction; an
                // unqualified call here would recurse into this override without end.
                return TodoDaoImpl.super.runInTransaction(body, (Continuation) it);
            }
        }, $completion);
    }

    @Override
    public void stopTask(String clientName, long taskUuid) {
        database.assertNotSuspendingTransaction();
        // The shared statement reuses one compiled statement; it is acquired before binding and
        // released in the outer finally, so it returns to the pool even if the update throws.
        final SupportSQLiteStatement _stmt = assignUserStatement.acquire();
        _stmt.bindString(1, clientName);
        _stmt.bindLong(2, taskUuid);
        try {
            // Without setTransactionSuccessful, endTransaction rolls the statement back, so an
            // exception during the update leaves the table unchanged.
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            assignUserStatement.release(_stmt);
        }
    }

    @Override
    public void clearPauses() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            clearStatement.release(_stmt);
        }
    }

    @Override
    public List<Todo> loadPauseIds() {
        final String _sql = "Select * from todos where todos.deleted = 0 ";
        // The query takes no arguments, so the pooled statement is acquired with a count of zero.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_project_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_description");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_status");
            final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_duedate");
            final int _cursorIndexOfAssignedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_assignedUsers");
            final int _cursorIndexOfEstimatedHours = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "todo_estimatedHours");
            final int _cursorIndexOfEstimatedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "todo_estimatedMinutes");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<Todo> _result = new ArrayList<Todo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Todo _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                    _tmpDueDate = null;
                } else {
                    _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
                }
                final String _tmpAssignedUsers;
                if (_cursor.isNull(_cursorIndexOfAssignedUsers)) {
                    _tmpAssignedUsers = null;
                } else {
                    _tmpAssignedUsers = _cursor.getString(_cursorIndexOfAssignedUsers);
                }
                final int _tmpEstimatedHours;
                _tmpEstimatedHours = _cursor.getInt(_cursorIndexOfEstimatedHours);
                final int _tmpEstimatedMinutes;
                _tmpEstimatedMinutes = _cursor.getInt(_cursorIndexOfEstimatedMinutes);
                final String _tmpClient;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpClient = null;
                } else {
                    _tmpClient = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp != 0;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _item = new Todo(_tmpId,_tmpProjectId,_tmpName,_tmpDescription,_tmpStatus,_tmpDueDate,_tmpAssignedUsers,_tmpEstimatedHours,_tmpEstimatedMinutes,_tmpClient,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Removes the row with the entity's uuid in its own transaction and completes with the number
    // of rows deleted, which is 0 when no row matched.
    public Object deleteTodo(final Todo entity, Continuation<? super Integer> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    int _total = deleteAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return _total;
                } finally {
                    database.endTransaction();
                }
            }
        }, $continuation);
    }

    // Looks up a row by uuid, reads only the first row returned, and gives null when none matches,
    // so callers must handle a null result.
    @Override
    public Todo get(String entityId) {
        final String _sql = "Select * from todos where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, entityId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_project_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_description");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_status");
            final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_duedate");
            final int _cursorIndexOfAssignedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "todo_assignedUsers");
            final int _cursorIndexOfEstimatedHours = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "todo_estimatedHours");
            final int _cursorIndexOfEstimatedMinutes = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "todo_estimatedMinutes");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final Todo _result;
            // moveToFirst is false on an empty result, which leads to the null branch below.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                    _tmpDueDate = null;
                } else {
                    _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
                }
                final String _tmpAssignedUsers;
                if (_cursor.isNull(_cursorIndexOfAssignedUsers)) {
                    _tmpAssignedUsers = null;
                } else {
                    _tmpAssignedUsers = _cursor.getString(_cursorIndexOfAssignedUsers);
                }
                final int _tmpEstimatedHours;
                _tmpEstimatedHours = _cursor.getInt(_cursorIndexOfEstimatedHours);
                final int _tmpEstimatedMinutes;
                _tmpEstimatedMinutes = _cursor.getInt(_cursorIndexOfEstimatedMinutes);
                final String _tmpClient;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpClient = null;
                } else {
                    _tmpClient = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp != 0;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _result = new Todo(_tmpId,_tmpProjectId,_tmpName,_tmpDescription,_tmpStatus,_tmpDueDate,_tmpAssignedUsers,_tmpEstimatedHours,_tmpEstimatedMinutes,_tmpClient,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Completes with the SQLite row id that insertAndReturnId reports for the new row; a row
    // rejected by OR ABORT throws instead of returning an id.
    public Object insertTodoGetId(final Todo pause, Continuation<? super Long> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    long _result = insertAdapter.insertAndReturnId(pause);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $continuation);
    }

    // Rewrites the row matching the entity's uuid in its own transaction; because handle's count
    // is dropped, an update that matches no row completes without error.
    public Object updateTodo(final Todo entity, Continuation<? super Unit> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    updateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $continuation);
    }
}
