/*
 * Reads and writes expense rows in a Room database, turning rows of the expenses table into
 * Expense objects and Expense objects into bound SQL statements. The constructor builds the
 * insert, delete and update adapters and two reusable statements once, and every method shares
 * them through the single database handle. Blocking methods run on the caller's thread and open
 * their own transaction around writes and some reads. Methods that take a Continuation hand the
 * same kind of work to CoroutinesRoom. Queries built by callers feed a paging source and two flows
 * that watch the expenses table; these map whatever columns the query returns and give missing
 * ones default values.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.paging.PagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import android.database.Cursor;

import app.model2.ExpenseDetails;
import app.filters.ExpenseListParams;

import com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto;
import com.quadedor.apps.timesheet.data.entities.Expense;
import com.quadedor.apps.timesheet.data.entities.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Unchecked and deprecation warnings are silenced for the whole class; the raw Callable instances
 * in the suspending methods and the raw list returned by emptyList depend on that.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExpenseDaoImpl extends ExpenseDao {
    // Single database handle used by every adapter, shared statement and query in this class;
    // every transaction here begins and ends on it, so nested begin/end pairs join whatever
    // transaction is already open on it.
    private final RoomDatabase __db;

    // Holds the INSERT text and the binding for one Expense; insertExpense uses it for a single
    // row and insertAll for a whole list.
    private final EntityInsertionAdapter<Expense> __insertionAdapterOfExpense;

    // Deletes by key only, so just the uuid of the Expense passed in matters and its other fields
    // may be out of date without effect.
    private final EntityDeletionOrUpdateAdapter<Expense> __deletionAdapterOfExpense;

    // Rewrites every column of the row whose uuid equals the entity's own uuid; deleteExpense and
    // updateExpense share the same adapter base class but bind different placeholder sets.
    private final EntityDeletionOrUpdateAdapter<Expense> __updateAdapterOfExpense;

    // Reusable statement that stamps a user value, sets dirty to 1 and sets the update time on
    // rows that have no user; markDeleted is the only method here that acquires it.
    private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

    // Reusable statement with no arguments that removes every row of the expenses table;
    // clearDeleted is the only method here that acquires it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds all five helpers against the given database. The anonymous subclasses only supply SQL
    // text and placeholder binding, and the Room base classes decide when that text is compiled
    // into a statement.
    public ExpenseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExpense = new EntityInsertionAdapter<Expense>(__db) {
            @Override
            protected String createQuery() {
                // Thirteen placeholders in table column order. OR ABORT makes a constraint
                // conflict, such as a uuid that already exists, fail this statement with an
                // exception, so the caller's transaction is never marked successful.
                return "INSERT OR ABORT INTO `expenses` (`uuid`,`expense_task_id`,`expense_description`,`expense_date_time`,`expense_amount`,`expense_refunded`,`expense_file_name`,`expense_file_uri`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Expense value) {
                // Placeholder positions here must stay in step with the column list in
                // createQuery: position 1 is uuid, position 13 is deleted. Swapping two bind calls
                // would silently store values in the wrong columns.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getTaskId());
                // Description, file name, file URI and user are the only columns bound with an
                // explicit bindNull branch. Task id, date-time and uuid are bound as strings with
                // no null check.
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                stmt.bindString(4, value.getDateTime());
                stmt.bindDouble(5, value.getAmount());
                // SQLite has no boolean type, so refunded, dirty and deleted are stored as 1 or 0.
                // The readers further down treat any non-zero integer as true.
                stmt.bindLong(6, value.getRefunded() ? 1L : 0L);
                if (value.getFileName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFileName());
                }
                if (value.getFileUri() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFileUri());
                }
                if (value.getUser() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUser());
                }
                // The created and updated times are written as raw longs with no conversion, and
                // the change queries below compare the updated column numerically against these
                // values.
                stmt.bindLong(10, value.getCreated());
                stmt.bindLong(11, value.getLastUpdate());
                stmt.bindLong(12, value.getDirty() ? 1L : 0L);
                stmt.bindLong(13, value.getDeleted() ? 1L : 0L);
            }
        };
        this.__deletionAdapterOfExpense = new EntityDeletionOrUpdateAdapter<Expense>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `expenses` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Expense value) {
                // Only the key placeholder exists in the DELETE, so only the uuid of the passed
                // entity is bound.
                stmt.bindString(1, value.getId());
            }
        };
        this.__updateAdapterOfExpense = new EntityDeletionOrUpdateAdapter<Expense>(__db) {
            @Override
            protected String createQuery() {
                // All thirteen columns, uuid included, are rewritten, and a fourteenth placeholder
                // selects the row. Binding the same id to both keeps the key unchanged. OR ABORT
                // makes a conflict throw instead of being skipped.
                return "UPDATE OR ABORT `expenses` SET `uuid` = ?,`expense_task_id` = ?,`expense_description` = ?,`expense_date_time` = ?,`expense_amount` = ?,`expense_refunded` = ?,`expense_file_name` = ?,`expense_file_uri` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Expense value) {
                // Positions 1 to 13 repeat the insert binding exactly. A new column has to be
                // added in the same place in both adapters and in the UPDATE column list.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getTaskId());
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                stmt.bindString(4, value.getDateTime());
                stmt.bindDouble(5, value.getAmount());
                stmt.bindLong(6, value.getRefunded() ? 1L : 0L);
                if (value.getFileName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFileName());
                }
                if (value.getFileUri() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFileUri());
                }
                if (value.getUser() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUser());
                }
                stmt.bindLong(10, value.getCreated());
                stmt.bindLong(11, value.getLastUpdate());
                stmt.bindLong(12, value.getDirty() ? 1L : 0L);
                stmt.bindLong(13, value.getDeleted() ? 1L : 0L);
                // Position 14 is the WHERE key. If the entity's uuid matches no row, the UPDATE
                // changes nothing and raises no error.
                stmt.bindString(14, value.getId());
            }
        };
        this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The first placeholder fills user and the second fills updated. Only rows whose
                // user is SQL NULL or the empty string are touched, and each touched row is also
                // flagged dirty.
                final String _query = "UPDATE expenses SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every expense row is removed, whatever its deleted
                // or dirty flags.
                final String _query = "Delete from expenses";
                return _query;
            }
        };
    }

    // Returns full Expense rows, not just ids, for one task. Rows flagged deleted are skipped, and
    // the rest are ordered by the stored date-time text ascending, which is a text comparison, not
    // a date comparison.
    @Override
    public List<Expense> getExpenseIdsByTask(String task) {
        final String _sql = "SELECT * FROM expenses WHERE expense_task_id = ? and expenses.deleted = 0  order by expense_date_time asc";
        // Borrows a pooled query object with one argument slot. It is handed back in the inner
        // finally only after the cursor has been closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, task);
        // Refuses to run this blocking read from inside a suspending Room transaction on the wrong
        // thread, instead of waiting on that transaction.
        __db.assertNotSuspendingTransaction();
        // The read is wrapped in a transaction that is marked successful only after every row has
        // been mapped. An exception while mapping ends it unmarked.
        __db.beginTransaction();
        try {
            // false means the cursor is used as returned rather than copied into memory first, and
            // null means no cancellation signal is attached.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Column positions are resolved once, by name, before the loop. Here a missing
                // column throws instead of falling back to a default, unlike the paging and flow
                // readers further down.
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_task_id");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_description");
                final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_date_time");
                final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
                final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_refunded");
                final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_name");
                final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_uri");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                // Sized from the cursor's row count. A task with no live expenses yields an empty
                // list, never null.
                final List<Expense> _result = new ArrayList<Expense>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Expense _item;
                    final String _tmpUuid;
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    final String _tmpTaskId;
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                    final String _tmpDescription;
                    // Only the four nullable columns are checked for SQL NULL. The others are read
                    // directly, so they are expected to hold a value in every row.
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpDateTime;
                    _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                    final double _tmpAmount;
                    _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                    final boolean _tmpRefunded;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfRefunded);
                    // Any non-zero stored value reads as true; a stored 2 would give true, and
                    // only 0 gives false.
                    _tmpRefunded = _tmp != 0;
                    final String _tmpFileName;
                    if (_cursor.isNull(_cursorIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                    }
                    final String _tmpFileUri;
                    if (_cursor.isNull(_cursorIndexOfFileUri)) {
                        _tmpFileUri = null;
                    } else {
                        _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                    }
                    final String _tmpUser;
                    if (_cursor.isNull(_cursorIndexOfUser)) {
                        _tmpUser = null;
                    } else {
                        _tmpUser = _cursor.getString(_cursorIndexOfUser);
                    }
                    final long _tmpCreated;
                    _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                    final long _tmpLastUpdate;
                    _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                    final boolean _tmpDirty;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                    _tmpDirty = _tmp_1 != 0;
                    final boolean _tmpDeleted;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                    _tmpDeleted = _tmp_2 != 0;
                    // Constructor arguments follow the table's column order, the same order the
                    // insert adapter binds in.
                    _item = new Expense(_tmpUuid,_tmpTaskId,_tmpDescription,_tmpDateTime,_tmpAmount,_tmpRefunded,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                    _result.add(_item);
                }
                // Marked successful only after the loop finishes, so a failure while mapping any
                // row leaves the transaction unmarked when it ends.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed before the pooled statement is released, and both steps run
                // even when mapping throws.
                _cursor.close();
                _statement.release();
            }
        } finally {
            // Runs after the inner finally, so the cursor is already closed and the statement
            // released when the transaction ends.
            __db.endTransaction();
        }
    }

    // Runs a query built by the caller and collects the first column of each row as a string,
    // whatever that column holds. No transaction is opened and no column is looked up by name.
    @Override
    public List<String> queryExpenses(SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // An empty result gives an empty list, not null.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Column 0 is read by position, so the caller's query must select the wanted value
                // first. A SQL NULL there is passed to the list as returned by getString, with no
                // isNull check.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // Wraps a query built by the caller in a limit/offset paging source tied to the expenses
    // table, so loaded pages are invalidated when that table changes. Each row becomes an
    // ExpenseDetails pairing an Expense with a Task.
    @Override
    public PagingSource<Integer, ExpenseDetails> queryExpensePage(SupportSQLiteQuery query) {
        return new LimitOffsetPagingSource<ExpenseDetails>(query,__db,"expenses") {
            @Override
            protected List<ExpenseDetails> convertRows(Cursor cursor) {
                // getColumnIndex returns -1 for a missing column instead of throwing. The branches
                // in the loop turn that -1 into null for strings, 0 for numbers and false for
                // flags.
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(cursor, "uuid");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndex(cursor, "expense_task_id");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "expense_description");
                final int _cursorIndexOfDateTime = CursorUtil.getColumnIndex(cursor, "expense_date_time");
                final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(cursor, "expense_amount");
                final int _cursorIndexOfRefunded = CursorUtil.getColumnIndex(cursor, "expense_refunded");
                final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "expense_file_name");
                final int _cursorIndexOfFileUri = CursorUtil.getColumnIndex(cursor, "expense_file_uri");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(cursor, "created");
                final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
                // Task columns are expected with a task_ prefix, and task entity fields with
                // task_task_, so the caller's query has to alias them that way. Otherwise every
                // Task field falls back to its default.
                final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(cursor, "task_uuid");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(cursor, "task_task_project_id");
                final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(cursor, "task_task_todo_id");
                final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(cursor, "task_task_start_date_time");
                final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(cursor, "task_task_end_date_time");
                final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(cursor, "task_task_description");
                final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(cursor, "task_task_location");
                final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndex(cursor, "task_task_end_location");
                final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(cursor, "task_task_feeling");
                final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "task_task_type");
                final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(cursor, "task_task_paid");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(cursor, "task_task_billable");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(cursor, "task_task_billed");
                final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "task_task_phone_number");
                final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(cursor, "task_task_distance");
                final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(cursor, "task_task_rate_id");
                final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(cursor, "task_task_signature");
                final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(cursor, "task_user");
                final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(cursor, "task_created");
                final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(cursor, "task_updated");
                final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(cursor, "task_dirty");
                final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(cursor, "task_deleted");
                // Capacity comes from the page cursor's row count; an empty page produces an empty
                // list.
                final List<ExpenseDetails> _res = new ArrayList<ExpenseDetails>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final Expense _tmpExpense;
                    final String _tmpUuid;
                    // A missing column yields null even for fields that the insert adapter always
                    // binds as non-null strings.
                    if (_cursorIndexOfUuid == -1) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = cursor.getString(_cursorIndexOfUuid);
                    }
                    final String _tmpTaskId;
                    if (_cursorIndexOfTaskId == -1) {
                        _tmpTaskId = null;
                    } else {
                        _tmpTaskId = cursor.getString(_cursorIndexOfTaskId);
                    }
                    final String _tmpDescription;
                    if (_cursorIndexOfDescription == -1) {
                        _tmpDescription = null;
                    } else if (cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpDateTime;
                    if (_cursorIndexOfDateTime == -1) {
                        _tmpDateTime = null;
                    } else {
                        _tmpDateTime = cursor.getString(_cursorIndexOfDateTime);
                    }
                    final double _tmpAmount;
                    if (_cursorIndexOfAmount == -1) {
                        // A missing numeric column defaults to zero, so a query that omits the
                        // amount column reads as an amount of 0.0.
                        _tmpAmount = 0;
                    } else {
                        _tmpAmount = cursor.getDouble(_cursorIndexOfAmount);
                    }
                    final boolean _tmpRefunded;
                    if (_cursorIndexOfRefunded == -1) {
                        _tmpRefunded = false;
                    } else {
                        // Same integer-to-flag rule as the blocking readers: any non-zero value
                        // means true.
                        _tmpRefunded = cursor.getInt(_cursorIndexOfRefunded)!=0;
                    }
                    final String _tmpFileName;
                    if (_cursorIndexOfFileName == -1) {
                        _tmpFileName = null;
                    } else if (cursor.isNull(_cursorIndexOfFileName)) {
                        _tmpFileName = null;
                    } else {
                        _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                    }
                    final String _tmpFileUri;
                    if (_cursorIndexOfFileUri == -1) {
                        _tmpFileUri = null;
                    } else if (cursor.isNull(_cursorIndexOfFileUri)) {
                        _tmpFileUri = null;
                    } else {
                        _tmpFileUri = cursor.getString(_cursorIndexOfFileUri);
                    }
                    final String _tmpUser;
                    if (_cursorIndexOfUser == -1) {
                        _tmpUser = null;
                    } else if (cursor.isNull(_cursorIndexOfUser)) {
                        _tmpUser = null;
                    } else {
                        _tmpUser = cursor.getString(_cursorIndexOfUser);
                    }
                    final long _tmpCreated;
                    if (_cursorIndexOfCreated == -1) {
                        _tmpCreated = 0;
                    } else {
                        _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
                    }
                    final long _tmpLastUpdate;
                    if (_cursorIndexOfLastUpdate == -1) {
                        _tmpLastUpdate = 0;
                    } else {
                        _tmpLastUpdate = cursor.getLong(_cursorIndexOfLastUpdate);
                    }
                    final boolean _tmpDirty;
                    if (_cursorIndexOfDirty == -1) {
                        _tmpDirty = false;
                    } else {
                        _tmpDirty = cursor.getInt(_cursorIndexOfDirty)!=0;
                    }
                    final boolean _tmpDeleted;
                    if (_cursorIndexOfDeleted == -1) {
                        _tmpDeleted = false;
                    } else {
                        _tmpDeleted = cursor.getInt(_cursorIndexOfDeleted)!=0;
                    }
                    // The Expense half is complete at this point. The Task half follows with the
                    // same rules for missing columns and NULL values.
                    _tmpExpense = new com.quadedor.apps.timesheet.data.entities.Expense(_tmpUuid, _tmpTaskId, _tmpDescription, _tmpDateTime, _tmpAmount, _tmpRefunded, _tmpFileName, _tmpFileUri, _tmpUser, _tmpCreated, _tmpLastUpdate, _tmpDirty, _tmpDeleted);
                    final Task _tmpTask;
                    final String _tmpUuid_1;
                    // Task uuid and project id read through getString without an isNull check,
                    // unlike the nullable task columns below.
                    if (_cursorIndexOfUuid_1 == -1) {
                        _tmpUuid_1 = null;
                    } else {
                        _tmpUuid_1 = cursor.getString(_cursorIndexOfUuid_1);
                    }
                    final String _tmpProjectId;
                    if (_cursorIndexOfProjectId == -1) {
                        _tmpProjectId = null;
                    } else {
                        _tmpProjectId = cursor.getString(_cursorIndexOfProjectId);
                    }
                    final String _tmpTodoId;
                    if (_cursorIndexOfTodoId == -1) {
                        _tmpTodoId = null;
                    } else if (cursor.isNull(_cursorIndexOfTodoId)) {
                        _tmpTodoId = null;
                    } else {
                        _tmpTodoId = cursor.getString(_cursorIndexOfTodoId);
                    }
                    final String _tmpStartDateTime;
                    if (_cursorIndexOfStartDateTime == -1) {
                        _tmpStartDateTime = null;
                    } else {
                        _tmpStartDateTime = cursor.getString(_cursorIndexOfStartDateTime);
                    }
                    final String _tmpEndDateTime;
                    if (_cursorIndexOfEndDateTime == -1) {
                        _tmpEndDateTime = null;
                    } else if (cursor.isNull(_cursorIndexOfEndDateTime)) {
                        _tmpEndDateTime = null;
                    } else {
                        _tmpEndDateTime = cursor.getString(_cursorIndexOfEndDateTime);
                    }
                    final String _tmpDescription_1;
                    if (_cursorIndexOfDescription_1 == -1) {
                        _tmpDescription_1 = null;
                    } else if (cursor.isNull(_cursorIndexOfDescription_1)) {
                        _tmpDescription_1 = null;
                    } else {
                        _tmpDescription_1 = cursor.getString(_cursorIndexOfDescription_1);
                    }
                    final String _tmpLocation;
                    if (_cursorIndexOfLocation == -1) {
                        _tmpLocation = null;
                    } else if (cursor.isNull(_cursorIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = cursor.getString(_cursorIndexOfLocation);
                    }
                    final String _tmpEndLocation;
                    if (_cursorIndexOfEndLocation == -1) {
                        _tmpEndLocation = null;
                    } else if (cursor.isNull(_cursorIndexOfEndLocation)) {
                        _tmpEndLocation = null;
                    } else {
                        _tmpEndLocation = cursor.getString(_cursorIndexOfEndLocation);
                    }
                    // Feeling and type are read as plain ints with no mapping. A missing column
                    // gives 0.
                    final int _tmpFeeling;
                    if (_cursorIndexOfFeeling == -1) {
                        _tmpFeeling = 0;
                    } else {
                        _tmpFeeling = cursor.getInt(_cursorIndexOfFeeling);
                    }
                    final int _tmpType;
                    if (_cursorIndexOfType == -1) {
                        _tmpType = 0;
                    } else {
                        _tmpType = cursor.getInt(_cursorIndexOfType);
                    }
                    final boolean _tmpPaid;
                    if (_cursorIndexOfPaid == -1) {
                        _tmpPaid = false;
                    } else {
                        _tmpPaid = cursor.getInt(_cursorIndexOfPaid)!=0;
                    }
                    final boolean _tmpBillable;
                    if (_cursorIndexOfBillable == -1) {
                        _tmpBillable = false;
                    } else {
                        _tmpBillable = cursor.getInt(_cursorIndexOfBillable)!=0;
                    }
                    final boolean _tmpBilled;
                    if (_cursorIndexOfBilled == -1) {
                        _tmpBilled = false;
                    } else {
                        _tmpBilled = cursor.getInt(_cursorIndexOfBilled)!=0;
                    }
                    final String _tmpPhoneNumber;
                    if (_cursorIndexOfPhoneNumber == -1) {
                        _tmpPhoneNumber = null;
                    } else if (cursor.isNull(_cursorIndexOfPhoneNumber)) {
                        _tmpPhoneNumber = null;
                    } else {
                        _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
                    }
                    // Distance is read as a double; a missing column gives 0.0.
                    final double _tmpDistance;
                    if (_cursorIndexOfDistance == -1) {
                        _tmpDistance = 0;
                    } else {
                        _tmpDistance = cursor.getDouble(_cursorIndexOfDistance);
                    }
                    final String _tmpRateId;
                    if (_cursorIndexOfRateId == -1) {
                        _tmpRateId = null;
                    } else if (cursor.isNull(_cursorIndexOfRateId)) {
                        _tmpRateId = null;
                    } else {
                        _tmpRateId = cursor.getString(_cursorIndexOfRateId);
                    }
                    final String _tmpSignature;
                    if (_cursorIndexOfSignature == -1) {
                        _tmpSignature = null;
                    } else if (cursor.isNull(_cursorIndexOfSignature)) {
                        _tmpSignature = null;
                    } else {
                        _tmpSignature = cursor.getString(_cursorIndexOfSignature);
                    }
                    final String _tmpUser_1;
                    if (_cursorIndexOfUser_1 == -1) {
                        _tmpUser_1 = null;
                    } else if (cursor.isNull(_cursorIndexOfUser_1)) {
                        _tmpUser_1 = null;
                    } else {
                        _tmpUser_1 = cursor.getString(_cursorIndexOfUser_1);
                    }
                    final long _tmpCreated_1;
                    if (_cursorIndexOfCreated_1 == -1) {
                        _tmpCreated_1 = 0;
                    } else {
                        _tmpCreated_1 = cursor.getLong(_cursorIndexOfCreated_1);
                    }
                    final long _tmpLastUpdate_1;
                    if (_cursorIndexOfLastUpdate_1 == -1) {
                        _tmpLastUpdate_1 = 0;
                    } else {
                        _tmpLastUpdate_1 = cursor.getLong(_cursorIndexOfLastUpdate_1);
                    }
                    final boolean _tmpDirty_1;
                    if (_cursorIndexOfDirty_1 == -1) {
                        _tmpDirty_1 = false;
                    } else {
                        _tmpDirty_1 = cursor.getInt(_cursorIndexOfDirty_1)!=0;
                    }
                    final boolean _tmpDeleted_1;
                    if (_cursorIndexOfDeleted_1 == -1) {
                        _tmpDeleted_1 = false;
                    } else {
                        _tmpDeleted_1 = cursor.getInt(_cursorIndexOfDeleted_1)!=0;
                    }
                    // The Task is built even when every task column is missing, so from this path
                    // each pair holds a non-null Task whose fields may all be defaults.
                    _tmpTask = new com.quadedor.apps.timesheet.data.entities.Task(_tmpUuid_1, _tmpProjectId, _tmpTodoId, _tmpStartDateTime, _tmpEndDateTime, _tmpDescription_1, _tmpLocation, _tmpEndLocation, _tmpFeeling, _tmpType, _tmpPaid, _tmpBillable, _tmpBilled, _tmpPhoneNumber, _tmpDistance, _tmpRateId, _tmpSignature, _tmpUser_1, _tmpCreated_1, _tmpLastUpdate_1, _tmpDirty_1, _tmpDeleted_1);
                    // Each cursor row yields exactly one pair, and the list keeps the cursor's
                    // order.
                    final ExpenseDetails _item = new ExpenseDetails(_tmpExpense,_tmpTask);
                    _res.add(_item);
                }
                return _res;
            }
        };
    }

    // Suspending delete handed to CoroutinesRoom with the transaction flag set. The begin/end pair
    // inside keeps the delete and its success mark together, so a thrown exception leaves no
    // partial change.
    public Object deleteExpense(Expense expense,Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable() {
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns the number of rows removed, which is 0 when no row has that
                    // uuid.
                    int _result = __deletionAdapterOfExpense.handle(expense);
                    __db.setTransactionSuccessful();
                    // The count is boxed because the Callable is raw; the boxed value is what the
                    // suspended caller receives.
                    return Integer.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Looks up one expense by uuid and returns null when no row matches. Rows flagged deleted are
    // returned too, because the query has no deleted filter.
    @Override
    public Expense get(String id) {
        final String _sql = "Select * from expenses where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // A single-statement read, so no transaction is opened. The pooled statement is released
        // in the finally together with the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name and throw if one is missing. The mapping then
            // follows the same null and flag rules as the list readers.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_task_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_description");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_date_time");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_refunded");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_name");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_uri");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final Expense _result;
            // Only the first row is mapped; any further rows with the same uuid are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpTaskId;
                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpDateTime;
                _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final boolean _tmpRefunded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRefunded);
                _tmpRefunded = _tmp != 0;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpFileUri;
                if (_cursor.isNull(_cursorIndexOfFileUri)) {
                    _tmpFileUri = null;
                } else {
                    _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                }
                final String _tmpUser;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp_1 != 0;
                final boolean _tmpDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_2 != 0;
                _result = new Expense(_tmpUuid,_tmpTaskId,_tmpDescription,_tmpDateTime,_tmpAmount,_tmpRefunded,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            } else {
                // No match returns null rather than throwing, so callers have to handle the null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Suspending single-row insert. The value delivered to the caller is the SQLite row id of the
    // new row, not the expense's uuid.
    public Object insertExpense(Expense expense,Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable() {
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // A conflict under OR ABORT throws here and skips setTransactionSuccessful, so
                    // endTransaction rolls the insert back.
                    long _result = __insertionAdapterOfExpense.insertAndReturnId(expense);
                    __db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Suspending update of the row matched by the entity's uuid. The affected-row count from
    // handle is dropped and Unit is returned, so a missing row is not reported.
    public Object updateExpense(Expense expense,Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfExpense.handle(expense);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Counts one user's rows that still carry the dirty flag or were updated strictly after since.
    // With since 1000, a clean row updated at 1001 counts and one updated at 1000 does not.
    @Override
    public int countChanged(String user,long since) {
        // Rows flagged deleted are counted as well, since the SQL has no deleted filter; the
        // soft-delete path in saveExpenses sets dirty, so those rows fall inside this set.
        final String _sql = "Select count(uuid) from expenses where user = ? and  (dirty = 1 or updated > ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // count() returns one row even when nothing matches, so the 0 fallback only covers
                // an empty cursor.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Pages through the same row set that countChanged counts, ordered by update time ascending. A
    // caller can take the count and then step offset by limit to walk every changed row.
    @Override
    public List<Expense> listChangedPage(String user,long since,int offset,int limit) {
        // Rows with equal updated values have no defined order between them in SQL, so the order
        // within such a group is not fixed from one query to the next.
        final String _sql = "Select * from expenses where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        _statement.bindLong(_argIndex, since);
        // limit goes into slot 3 and offset into slot 4 to match their order in the SQL, which is
        // the reverse of the parameter order. With offset 20 and limit 10, this returns rows 21 to
        // 30 of the ordered set.
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every column is required here; getColumnIndexOrThrow throws on a missing one, which
            // cannot happen with SELECT * unless the table changes shape.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_task_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_description");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_date_time");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_refunded");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_name");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_uri");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // An empty page, for example an offset past the end, yields an empty list.
            final List<Expense> _result = new ArrayList<Expense>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Expense _item;
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpTaskId;
                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpDateTime;
                _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final boolean _tmpRefunded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRefunded);
                _tmpRefunded = _tmp != 0;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpFileUri;
                if (_cursor.isNull(_cursorIndexOfFileUri)) {
                    _tmpFileUri = null;
                } else {
                    _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                }
                final String _tmpUser;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp_1 != 0;
                final boolean _tmpDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_2 != 0;
                _item = new Expense(_tmpUuid,_tmpTaskId,_tmpDescription,_tmpDateTime,_tmpAmount,_tmpRefunded,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Generic delete entry point that forwards to deleteExpense, so both routes share the same
    // transaction handling and the same row-count result.
    @Override
    public Object delete(Expense obj,Continuation<? super Integer> $completion) {
        return deleteExpense(obj, $completion);
    }

    // Generic insert entry point that forwards to insertExpense and returns the same row id.
    @Override
    public Object insert(Expense obj,Continuation<? super Long> $completion) {
        return insertExpense(obj, $completion);
    }

    // Inserts the whole list inside one transaction. A conflict on any row throws, the transaction
    // ends unmarked and none of the list is kept; an empty list commits with no change.
    @Override
    public Object insertAll(List<Expense> expenses,Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfExpense.insert(expenses);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Generic update entry point that forwards to updateExpense.
    @Override
    public Object update(Expense obj,Continuation<? super Unit> $completion) {
        return updateExpense(obj, $completion);
    }

    // Runs the inherited runInTransaction implementation, together with the caller's block, inside
    // Room's suspending withTransaction, so the database work done there commits or rolls back as
    // one unit.
    @Override
    public Object runInTransaction(Function1<? super Continuation<? super Unit>, ? extends Object> function1,Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>,Object>() {
            public Object invoke(Continuation<? super Unit> __cont) {
                // super is reached through the outer class name because this call sits inside an
                // anonymous Function1, where a plain super would mean Object.
                return ExpenseDaoImpl.super.runInTransaction(function1, __cont);
            }
        }, $completion);
    }

    // Runs the shared statement that sets user, dirty and updated. uuid is bound to the user
    // placeholder and now to the updated placeholder, and only rows whose user is NULL or empty
    // change.
    @Override
    public void markDeleted(String uuid,long now) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached statement for this SQL; the outer finally releases it even
        // if the update throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        // Arguments are bound before the transaction opens; only the execution and its success
        // mark sit inside it.
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateUser.release(_stmt);
        }
    }

    // Removes every expense row in one transaction, whatever its deleted flag. The statement is
    // released in the outer finally even if the delete fails.
    @Override
    public void clearDeleted() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Returns a flow that reruns the caller's query whenever the expenses table changes. Each
    // time, it emits an ExpenseCounterDto built from the count and total columns of the first row.
    @Override
    public Flow<ExpenseCounterDto> countQuery(SupportSQLiteQuery query) {
        // false means each rerun is not wrapped in a transaction; the single read runs on its own.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"expenses"}, new Callable<com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto>() {
            public com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    // Both columns are optional: a missing count column gives 0 and a missing
                    // total column gives 0.0, so a query may supply either one alone.
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndex(_cursor, "count");
                    final int _cursorIndexOfTotal_1 = CursorUtil.getColumnIndex(_cursor, "total");
                    final com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmpTotal;
                        if (_cursorIndexOfTotal == -1) {
                            _tmpTotal = 0;
                        } else {
                            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                        }
                        final double _tmpTotal_1;
                        if (_cursorIndexOfTotal_1 == -1) {
                            _tmpTotal_1 = 0;
                        } else {
                            _tmpTotal_1 = _cursor.getDouble(_cursorIndexOfTotal_1);
                        }
                        // count is read as an int and total as a double, and the two are passed to
                        // the DTO in that order.
                        _result = new com.quadedor.apps.timesheet.data.dtos.ExpenseCounterDto(_tmpTotal, _tmpTotal_1);
                    } else {
                        // An empty cursor emits null, so collectors have to accept a null value.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Runs the inherited deleteExpense body in a blocking transaction, so the statements it issues
    // commit together or, if it throws, none of them do.
    @Override
    public void deleteExpense(String uuid) {
        __db.beginTransaction();
        try {
            ExpenseDaoImpl.super.deleteExpense(uuid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Soft-deletes the listed rows: deleted and dirty become 1 and updated takes the second
    // argument. The rows are kept, so they appear in their user's countChanged and listChangedPage
    // results.
    @Override
    public void saveExpenses(List<String> ids,long users) {
        __db.assertNotSuspendingTransaction();
        // The IN list is built at call time because its length depends on ids, so this statement
        // is compiled fresh on each call instead of being cached.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE expenses SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = ids.size();
        // One placeholder per id; three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Slot 1 holds the update time and the ids take slots 2 onward; with three ids they fill
        // slots 2, 3 and 4.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, users);
        _argIndex = 2;
        for (String _item : ids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Compiling and binding happen before the transaction opens; only the execution is inside
        // it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the inherited updateExpenses in a blocking transaction, so everything it writes commits
    // as one unit or rolls back if it throws.
    @Override
    public void updateExpenses(ExpenseListParams params) {
        __db.beginTransaction();
        try {
            ExpenseDaoImpl.super.updateExpenses(params);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns every expense whose deleted flag is 0, in no specified order. The dirty flag is not
    // part of the filter, so clean rows are included.
    @Override
    public List<Expense> getDirtyExpenses() {
        final String _sql = "Select * from expenses where expenses.deleted = 0 ";
        // Zero argument slots, since the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The read opens no transaction, and the pooled statement is released in the finally after
        // the cursor closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_task_id");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_description");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_date_time");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_refunded");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_name");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_file_uri");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // An empty table, or one with only deleted rows, yields an empty list.
            final List<Expense> _result = new ArrayList<Expense>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Expense _item;
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpTaskId;
                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpDateTime;
                _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final boolean _tmpRefunded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRefunded);
                _tmpRefunded = _tmp != 0;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpFileUri;
                if (_cursor.isNull(_cursorIndexOfFileUri)) {
                    _tmpFileUri = null;
                } else {
                    _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                }
                final String _tmpUser;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp_1 != 0;
                final boolean _tmpDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_2 != 0;
                _item = new Expense(_tmpUuid,_tmpTaskId,_tmpDescription,_tmpDateTime,_tmpAmount,_tmpRefunded,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns a flow that reruns the caller's query whenever the expenses table changes. It emits
    // the first row as an ExpenseDetails, or null when the query returns nothing.
    @Override
    public Flow<ExpenseDetails> observeQuery(SupportSQLiteQuery query) {
        // true marks each rerun as transactional work. The explicit begin/end inside the callable
        // holds the read and its mapping.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"expenses"}, new Callable<ExpenseDetails>() {
            public ExpenseDetails call() throws Exception {
                // The transaction is marked successful only after mapping finishes, so an error
                // while mapping ends it unmarked.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        // Columns are looked up by name and may be absent, with the same null,
                        // zero and false defaults as the paging reader.
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                        final int _cursorIndexOfTaskId = CursorUtil.getColumnIndex(_cursor, "expense_task_id");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "expense_description");
                        final int _cursorIndexOfDateTime = CursorUtil.getColumnIndex(_cursor, "expense_date_time");
                        final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "expense_amount");
                        final int _cursorIndexOfRefunded = CursorUtil.getColumnIndex(_cursor, "expense_refunded");
                        final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "expense_file_name");
                        final int _cursorIndexOfFileUri = CursorUtil.getColumnIndex(_cursor, "expense_file_uri");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                        // Task fields are read from task_-prefixed columns, so the caller's query
                        // has to alias the joined task columns that way for the Task half to be
                        // filled.
                        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "task_uuid");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "task_task_project_id");
                        final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(_cursor, "task_task_todo_id");
                        final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(_cursor, "task_task_start_date_time");
                        final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(_cursor, "task_task_end_date_time");
                        final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "task_task_description");
                        final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "task_task_location");
                        final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndex(_cursor, "task_task_end_location");
                        final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(_cursor, "task_task_feeling");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "task_task_type");
                        final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(_cursor, "task_task_paid");
                        final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(_cursor, "task_task_billable");
                        final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(_cursor, "task_task_billed");
                        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(_cursor, "task_task_phone_number");
                        final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "task_task_distance");
                        final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(_cursor, "task_task_rate_id");
                        final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "task_task_signature");
                        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "task_user");
                        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "task_created");
                        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "task_updated");
                        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "task_dirty");
                        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "task_deleted");
                        final ExpenseDetails _result;
                        // Only the first row is mapped; any further rows the query returns are
                        // ignored.
                        if (_cursor.moveToFirst()) {
                            final Expense _tmpExpense;
                            final String _tmpUuid;
                            if (_cursorIndexOfUuid == -1) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            final String _tmpTaskId;
                            if (_cursorIndexOfTaskId == -1) {
                                _tmpTaskId = null;
                            } else {
                                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                            }
                            final String _tmpDescription;
                            if (_cursorIndexOfDescription == -1) {
                                _tmpDescription = null;
                            } else if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }
                            final String _tmpDateTime;
                            if (_cursorIndexOfDateTime == -1) {
                                _tmpDateTime = null;
                            } else {
                                _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                            }
                            final double _tmpAmount;
                            if (_cursorIndexOfAmount == -1) {
                                _tmpAmount = 0;
                            } else {
                                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                            }
                            final boolean _tmpRefunded;
                            if (_cursorIndexOfRefunded == -1) {
                                _tmpRefunded = false;
                            } else {
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfRefunded);
                                _tmpRefunded = _tmp != 0;
                            }
                            final String _tmpFileName;
                            if (_cursorIndexOfFileName == -1) {
                                _tmpFileName = null;
                            } else if (_cursor.isNull(_cursorIndexOfFileName)) {
                                _tmpFileName = null;
                            } else {
                                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                            }
                            final String _tmpFileUri;
                            if (_cursorIndexOfFileUri == -1) {
                                _tmpFileUri = null;
                            } else if (_cursor.isNull(_cursorIndexOfFileUri)) {
                                _tmpFileUri = null;
                            } else {
                                _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                            }
                            final String _tmpUser;
                            if (_cursorIndexOfUser == -1) {
                                _tmpUser = null;
                            } else if (_cursor.isNull(_cursorIndexOfUser)) {
                                _tmpUser = null;
                            } else {
                                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                            }
                            final long _tmpCreated;
                            if (_cursorIndexOfCreated == -1) {
                                _tmpCreated = 0;
                            } else {
                                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                            }
                            final long _tmpLastUpdate;
                            if (_cursorIndexOfLastUpdate == -1) {
                                _tmpLastUpdate = 0;
                            } else {
                                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                            }
                            final boolean _tmpDirty;
                            if (_cursorIndexOfDirty == -1) {
                                _tmpDirty = false;
                            } else {
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                                _tmpDirty = _tmp_1 != 0;
                            }
                            final boolean _tmpDeleted;
                            if (_cursorIndexOfDeleted == -1) {
                                _tmpDeleted = false;
                            } else {
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                                _tmpDeleted = _tmp_2 != 0;
                            }
                            // The Expense half is complete; the Task half uses the same rules for
                            // missing columns and NULL values.
                            _tmpExpense = new Expense(_tmpUuid,_tmpTaskId,_tmpDescription,_tmpDateTime,_tmpAmount,_tmpRefunded,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final Task _tmpTask;
                            final String _tmpUuid_1;
                            if (_cursorIndexOfUuid_1 == -1) {
                                _tmpUuid_1 = null;
                            } else {
                                _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                            }
                            final String _tmpProjectId;
                            if (_cursorIndexOfProjectId == -1) {
                                _tmpProjectId = null;
                            } else {
                                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                            }
                            final String _tmpTodoId;
                            if (_cursorIndexOfTodoId == -1) {
                                _tmpTodoId = null;
                            } else if (_cursor.isNull(_cursorIndexOfTodoId)) {
                                _tmpTodoId = null;
                            } else {
                                _tmpTodoId = _cursor.getString(_cursorIndexOfTodoId);
                            }
                            final String _tmpStartDateTime;
                            if (_cursorIndexOfStartDateTime == -1) {
                                _tmpStartDateTime = null;
                            } else {
                                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
                            }
                            final String _tmpEndDateTime;
                            if (_cursorIndexOfEndDateTime == -1) {
                                _tmpEndDateTime = null;
                            } else if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
                                _tmpEndDateTime = null;
                            } else {
                                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
                            }
                            final String _tmpDescription_1;
                            if (_cursorIndexOfDescription_1 == -1) {
                                _tmpDescription_1 = null;
                            } else if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                                _tmpDescription_1 = null;
                            } else {
                                _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
                            }
                            final String _tmpLocation;
                            if (_cursorIndexOfLocation == -1) {
                                _tmpLocation = null;
                            } else if (_cursor.isNull(_cursorIndexOfLocation)) {
                                _tmpLocation = null;
                            } else {
                                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                            }
                            final String _tmpEndLocation;
                            if (_cursorIndexOfEndLocation == -1) {
                                _tmpEndLocation = null;
                            } else if (_cursor.isNull(_cursorIndexOfEndLocation)) {
                                _tmpEndLocation = null;
                            } else {
                                _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
                            }
                            final int _tmpFeeling;
                            if (_cursorIndexOfFeeling == -1) {
                                _tmpFeeling = 0;
                            } else {
                                _tmpFeeling = _cursor.getInt(_cursorIndexOfFeeling);
                            }
                            final int _tmpType;
                            if (_cursorIndexOfType == -1) {
                                _tmpType = 0;
                            } else {
                                _tmpType = _cursor.getInt(_cursorIndexOfType);
                            }
                            final boolean _tmpPaid;
                            if (_cursorIndexOfPaid == -1) {
                                _tmpPaid = false;
                            } else {
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfPaid);
                                _tmpPaid = _tmp_3 != 0;
                            }
                            final boolean _tmpBillable;
                            if (_cursorIndexOfBillable == -1) {
                                _tmpBillable = false;
                            } else {
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfBillable);
                                _tmpBillable = _tmp_4 != 0;
                            }
                            final boolean _tmpBilled;
                            if (_cursorIndexOfBilled == -1) {
                                _tmpBilled = false;
                            } else {
                                final int _tmp_5;
                                _tmp_5 = _cursor.getInt(_cursorIndexOfBilled);
                                _tmpBilled = _tmp_5 != 0;
                            }
                            final String _tmpPhoneNumber;
                            if (_cursorIndexOfPhoneNumber == -1) {
                                _tmpPhoneNumber = null;
                            } else if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                                _tmpPhoneNumber = null;
                            } else {
                                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                            }
                            final double _tmpDistance;
                            if (_cursorIndexOfDistance == -1) {
                                _tmpDistance = 0;
                            } else {
                                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                            }
                            final String _tmpRateId;
                            if (_cursorIndexOfRateId == -1) {
                                _tmpRateId = null;
                            } else if (_cursor.isNull(_cursorIndexOfRateId)) {
                                _tmpRateId = null;
                            } else {
                                _tmpRateId = _cursor.getString(_cursorIndexOfRateId);
                            }
                            final String _tmpSignature;
                            if (_cursorIndexOfSignature == -1) {
                                _tmpSignature = null;
                            } else if (_cursor.isNull(_cursorIndexOfSignature)) {
                                _tmpSignature = null;
                            } else {
                                _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                            }
                            final String _tmpUser_1;
                            if (_cursorIndexOfUser_1 == -1) {
                                _tmpUser_1 = null;
                            } else if (_cursor.isNull(_cursorIndexOfUser_1)) {
                                _tmpUser_1 = null;
                            } else {
                                _tmpUser_1 = _cursor.getString(_cursorIndexOfUser_1);
                            }
                            final long _tmpCreated_1;
                            if (_cursorIndexOfCreated_1 == -1) {
                                _tmpCreated_1 = 0;
                            } else {
                                _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreated_1);
                            }
                            final long _tmpLastUpdate_1;
                            if (_cursorIndexOfLastUpdate_1 == -1) {
                                _tmpLastUpdate_1 = 0;
                            } else {
                                _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
                            }
                            final boolean _tmpDirty_1;
                            if (_cursorIndexOfDirty_1 == -1) {
                                _tmpDirty_1 = false;
                            } else {
                                final int _tmp_6;
                                _tmp_6 = _cursor.getInt(_cursorIndexOfDirty_1);
                                _tmpDirty_1 = _tmp_6 != 0;
                            }
                            final boolean _tmpDeleted_1;
                            if (_cursorIndexOfDeleted_1 == -1) {
                                _tmpDeleted_1 = false;
                            } else {
                                final int _tmp_7;
                                _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted_1);
                                _tmpDeleted_1 = _tmp_7 != 0;
                            }
                            // The Task is built even when every task column is missing, so a
                            // non-null result always holds a non-null Task.
                            _tmpTask = new Task(_tmpUuid_1,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription_1,_tmpLocation,_tmpEndLocation,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpDistance,_tmpRateId,_tmpSignature,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            _result = new ExpenseDetails(_tmpExpense,_tmpTask);
                        } else {
                            _result = null;
                        }
                        // Reached for both the found and the empty case, so an empty result still
                        // ends the transaction successfully.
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

    // Returns the shared immutable empty list from Collections, typed raw; adding to it throws
    // UnsupportedOperationException.
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }
}
