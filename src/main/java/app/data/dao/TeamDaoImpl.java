/*
 * Implements the team data-access methods on one RoomDatabase, turning Team objects into rows of
 * the teams table and turning rows back into Team or TeamWrapper objects. Writes go through
 * insert, update and delete adapters and a shared delete-all statement, all built once in the
 * constructor. The suspending writes run through CoroutinesRoom.execute inside a begin /
 * setTransactionSuccessful / end sequence, so an exception rolls the change back. The blocking
 * reads acquire a RoomSQLiteQuery, bind their arguments, find columns by name, and close the
 * cursor and release the query in finally blocks. Two suspending reads join teams with teammembers
 * and keep only the first matching row as a TeamWrapper. countQuery and queryTeamsPage return a
 * Flow and a PagingSource that Room refreshes or invalidates when the teams table changes.
 */
package app.data.dao;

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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.model2.TeamWrapper;

import com.quadedor.apps.timesheet.data.entities.Team;
import com.quadedor.apps.timesheet.data.entities.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO bound to a single RoomDatabase. Its SQL statements are compiled once in the constructor and
 * reused on every call, so the adapters keep no state for each call beyond what bind writes into
 * them.
 */
public final class TeamDaoImpl extends TeamDao {
    /**
     * Database that every statement, cursor and transaction in this class runs against. The
     * suspending methods also use it to reach Room's transaction executor.
     */
    private final RoomDatabase __db;
    /**
     * Used by both insert and insertAll. The adapter keeps one compiled INSERT and binds each Team
     * into it in turn, so the two methods share the same column order and null handling.
     */
    private final EntityInsertionAdapter<Team> __insertionAdapterOfTeam;
    /**
     * Compiled DELETE handed out by acquire and taken back by release. Every acquire in this class
     * is paired with a release in a finally block, so the statement can be reused by later calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Deletes by uuid alone. handle reports how many rows were removed, which delete returns to
     * its caller.
     */
    private final EntityDeletionOrUpdateAdapter<Team> __deletionAdapterOfTeam;
    /**
     * Rewrites every column of the row matched by uuid. It uses the same binding rules as the
     * insert adapter, plus one extra placeholder for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<Team> __updateAdapterOfTeam;
    public TeamDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter for Team. createQuery supplies the SQL and bind fills the placeholders by
        // position for each row.
        this.__insertionAdapterOfTeam = new EntityInsertionAdapter<Team>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a row that breaks a table constraint, such as a repeated key,
                // fail with an exception instead of replacing the existing row. The eleven
                // placeholders are filled by index in bind, so this column list and those indices
                // must change together.
                return "INSERT OR ABORT INTO `teams` (`uuid`,`team_name`,`team_color`,`team_description`,`team_image`,`team_project_salary_visibility`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Team value) {
                // Id, name and user are bound with bindString and no null check, unlike the
                // optional fields below, so these Team getters are expected to return non-null
                // values.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getName());
                // A missing colour is stored as SQL NULL rather than 0, so the read paths can give
                // back a null Integer. A present value is widened to long because SQLite integers
                // are bound as long.
                if (value.getColor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getColor().longValue());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                // Image and description are optional text. They follow the same pattern as colour,
                // binding NULL when the getter returns null.
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                // Salary visibility is a nullable Integer handled like colour. For example, null
                // is stored as NULL, and 1 is stored as 1L.
                if (value.getProjectSalaryVisibility() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getProjectSalaryVisibility().longValue());
                }
                stmt.bindString(7, value.getUser());
                // Created and updated timestamps are stored as raw long values with no conversion.
                // countChanged and listChangedPage compare the updated column numerically against
                // their argument.
                stmt.bindLong(8, value.getCreated());
                stmt.bindLong(9, value.getLastUpdate());
                int _tmp;
                // Booleans are stored as 1 or 0. The read paths turn any non-zero value back into
                // true, so a stored 1 becomes dirty == true.
                _tmp = value.getDirty() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp);
                int _tmp_1;
                _tmp_1 = value.getDeleted() ? 1 : 0;
                stmt.bindLong(11, (long) _tmp_1);
            }
        };
        // Delete adapter that matches on uuid only. Every other field of the Team passed in is
        // ignored.
        this.__deletionAdapterOfTeam = new EntityDeletionOrUpdateAdapter<Team>(__db) {
            @Override
            protected String createQuery() {
                // The single placeholder is the uuid. A Team whose uuid matches no row deletes
                // nothing, and handle then returns 0.
                return "DELETE FROM `teams` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Team value) {
                stmt.bindString(1, value.getId());
            }
        };
        // Update adapter whose bind repeats the insert bindings and then adds the uuid once more
        // for the WHERE clause.
        this.__updateAdapterOfTeam = new EntityDeletionOrUpdateAdapter<Team>(__db) {
            @Override
            protected String createQuery() {
                // Placeholders 1 to 11 set every column, and placeholder 12 selects the row. Both
                // the new and the matching uuid come from getId, so this statement never moves a
                // row to a different uuid. OR ABORT turns a constraint violation into an
                // exception.
                return "UPDATE OR ABORT `teams` SET `uuid` = ?,`team_name` = ?,`team_color` = ?,`team_description` = ?,`team_image` = ?,`team_project_salary_visibility` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Team value) {
                // Positions 1 to 11 mirror the insert binding exactly, including NULL for the
                // absent optional fields and 1/0 for the booleans.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getName());
                if (value.getColor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getColor().longValue());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                if (value.getProjectSalaryVisibility() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getProjectSalaryVisibility().longValue());
                }
                stmt.bindString(7, value.getUser());
                stmt.bindLong(8, value.getCreated());
                stmt.bindLong(9, value.getLastUpdate());
                int _tmp;
                _tmp = value.getDirty() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp);
                int _tmp_1;
                _tmp_1 = value.getDeleted() ? 1 : 0;
                stmt.bindLong(11, (long) _tmp_1);
                // Binds the WHERE uuid. If no row has this uuid the UPDATE matches nothing and
                // raises no error.
                stmt.bindString(12, value.getId());
            }
        };
        // Shared statement for deleteAll. Because it takes no arguments, the same compiled
        // statement is reused as is on every call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every row of teams, including rows whose
                // deleted flag is already 1.
                return "Delete from teams";
            }
        };
    }

    /**
     * Suspends while the whole list is inserted in one transaction. If one insert aborts,
     * endTransaction runs without setTransactionSuccessful and the rows already inserted in that
     * call are rolled back. For example, with three teams where the second conflicts, none of the
     * three is kept and the exception reaches the caller. An empty list commits a transaction that
     * changes nothing.
     */
    @Override
    public Object insertAll(final List<Team> teams, Continuation<? super Unit> arg1) {
        // Passing true runs the callable on Room's transaction executor rather than the query
        // executor. Returning Unit.INSTANCE lets it resume a Continuation of Unit.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Order matters here. Begin comes first, setTransactionSuccessful comes only after
                // all inserts succeed, and endTransaction sits in finally, so it commits on
                // success and rolls back on any exception.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfTeam.insert(teams);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Suspends while one team is inserted in its own transaction, then resumes with the value from
     * insertAndReturnId. That value is the SQLite row id of the new row, a long, not the team's
     * uuid string.
     */
    @Override
    public Object insert(final Team team, Continuation<? super Long> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                final Long _result;
                try {
                    // If the insert aborts, the exception skips setTransactionSuccessful, the
                    // finally block rolls back, and no id is produced.
                    _result = __insertionAdapterOfTeam.insertAndReturnId(team);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                // The id is returned only after endTransaction has run, so the caller resumes
                // after the insert is committed.
                return _result;
            }
        }, arg1);
    }

    /**
     * Suspends while the row with the team's uuid is deleted, then resumes with the affected-row
     * count. That is 1 when the row existed and 0 when it did not.
     */
    @Override
    public Object delete(final Team team, Continuation<? super Integer> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns the number of rows changed by the DELETE, and that count is
                    // passed straight through as the result.
                    int _total = __deletionAdapterOfTeam.handle(team);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * Suspends while the row with the team's uuid is overwritten with every field of team. It
     * resumes with Unit whether or not a row matched, because the count from handle is not kept.
     */
    @Override
    public Object update(final Team team, Continuation<? super Unit> arg1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfTeam.handle(team);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg1);
    }

    /**
     * withTransaction waits until a transaction is open on Room's transaction thread, then calls
     * the parent runInTransaction with the continuation it supplies. Suspending database calls
     * made inside block run in that same transaction and commit or roll back with it.
     */
    @Override
    public Object runInTransaction(Function1 block, Continuation continuation) {
        // Runs the inherited implementation inside a database transaction.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> TeamDaoImpl.super.runInTransaction(block, __cont), continuation);
    }

    /**
     * Returns a Flow that runs query once per collection and again each time Room reports a change
     * to teams. Each run emits the first column of the first row as an int. A change to any other
     * table read by query does not trigger a new run, because only teams is listed.
     */
    @Override
    public Flow<Integer> countQuery(SupportSQLiteQuery query) {
        return CoroutinesRoom.createFlow(__db, false, new String[]{"teams"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The query is used as given, so any arguments it needs must already be bound
                // inside the SupportSQLiteQuery. The false flag means it runs outside a
                // transaction.
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final Integer _result;
                    // An empty result emits 0 instead of failing. For example, a query whose WHERE
                    // clause removes every row before a GROUP BY yields no row and therefore 0.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The SupportSQLiteQuery belongs to
                    // the caller and is reused by every later emission.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Blocking delete of every team row in one transaction. It must be called off the main thread,
     * and it returns nothing, not even a count.
     */
    @Override
    public void deleteAll() {
        // Room's check that rejects this blocking call when it is made from a coroutine that
        // belongs to a suspending transaction but runs off that transaction's thread.
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. The release in the outer finally returns it even if
        // beginTransaction or the delete throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // The affected-row count from executeUpdateDelete is discarded.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Blocking read of every team whose deleted flag is 0. Rows soft-deleted with deleted = 1 are
     * left out. The SQL has no ORDER BY, so row order is whatever SQLite produces. An empty table
     * yields an empty list, not null.
     */
    @Override
    public List<Team> getAllTeams() {
        final String _sql = "Select * from teams where teams.deleted = 0 ";
        // Acquires a pooled query with zero arguments. The matching release in finally returns it
        // to the pool, so _statement must not be touched after the method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails at once if a column is missing, unlike the tolerant
            // getColumnIndex used by queryTeamsPage. That fits here because SELECT * always
            // returns the table's own columns.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "team_color");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "team_description");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "team_image");
            final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "team_project_salary_visibility");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Sizes the list to the cursor's row count so it never has to grow during the loop.
            final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Team _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Integer _tmpColor;
                // Nullable columns are checked with isNull first, because getInt on NULL would
                // give 0 and lose the difference between no colour and colour 0.
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null;
                } else {
                    _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                    _tmpImage = null;
                } else {
                    _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final Integer _tmpProjectSalaryVisibility;
                if (_cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                    _tmpProjectSalaryVisibility = null;
                } else {
                    _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                }
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate;
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty;
                final int _tmp;
                // Reads dirty as an int and treats any non-zero value as true. For example, a
                // stored 1 becomes true and a stored 0 becomes false.
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp != 0;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                // The arguments follow Team's constructor order: id, name, colour, description,
                // image, salary visibility, user, created, updated, dirty, deleted.
                _item = new Team(_tmpId,_tmpName,_tmpColor,_tmpDescription,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query is released. Both run even if mapping a row
            // throws.
            _statement.release();
        }
    }

    /**
     * Blocking lookup of one team by uuid. There is no deleted filter here, so soft-deleted teams
     * are returned too. Returns null when no row has this uuid.
     */
    @Override
    public Team get(String uuid) {
        final String _sql = "Select * from teams where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The uuid is bound as the only argument. Binding it, rather than building it into the SQL
        // text, lets any string be looked up literally.
        _statement.bindString(_argIndex, uuid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "team_color");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "team_description");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "team_image");
            final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "team_project_salary_visibility");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final Team _result;
            // Only the first row is read. If several rows shared a uuid, the rest would be
            // ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Integer _tmpColor;
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null;
                } else {
                    _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                    _tmpImage = null;
                } else {
                    _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final Integer _tmpProjectSalaryVisibility;
                if (_cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                    _tmpProjectSalaryVisibility = null;
                } else {
                    _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                }
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
                _result = new Team(_tmpId,_tmpName,_tmpColor,_tmpDescription,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            } else {
                // No matching row gives null, so callers must handle a missing team.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking count of the given user's teams that are dirty or were updated after updated. The
     * comparison is strict. For example, with updated = 1000, a clean row updated at 1500 counts,
     * a clean row updated at exactly 1000 does not, and a dirty row updated at 500 counts.
     */
    @Override
    public int countChanged(String user, final long updated) {
        // Unlike getAllTeams, there is no deleted filter, so soft-deleted teams that changed are
        // counted as well.
        final String _sql = "Select count(uuid) from teams where user = ? and  (dirty = 1 or updated > ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        // Bound as a long so it compares numerically with the stored long updated column.
        _statement.bindLong(_argIndex, updated);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT always yields one row, so 0 comes from there when nothing matches. The else
            // branch just guards an empty cursor.
            if(_cursor.moveToFirst()) {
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

    /**
     * Blocking read of one page of the rows that countChanged counts, oldest update first.
     * offsetDelta is the number of matching rows to skip and perPage is the page size. For
     * example, perPage = 50 and offsetDelta = 100 return the 101st to 150th matching rows. A page
     * past the end returns an empty list.
     */
    @Override
    public List<Team> listChangedPage(String user, final long updated, final int offsetDelta,
                                      final int perPage) {
        // The LIMIT placeholder comes before the OFFSET placeholder in this SQL, which is why
        // perPage is bound third and offsetDelta fourth.
        final String _sql = "Select * from teams where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        _statement.bindLong(_argIndex, updated);
        _argIndex = 3;
        // Third placeholder, LIMIT, takes the page size.
        _statement.bindLong(_argIndex, perPage);
        _argIndex = 4;
        // Fourth placeholder, OFFSET, takes the number of rows to skip.
        _statement.bindLong(_argIndex, offsetDelta);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "team_color");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "team_description");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "team_image");
            final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "team_project_salary_visibility");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Each matching row is mapped to a Team exactly as in getAllTeams, with the same null
            // and boolean handling.
            final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Team _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Integer _tmpColor;
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null;
                } else {
                    _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                    _tmpImage = null;
                } else {
                    _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final Integer _tmpProjectSalaryVisibility;
                if (_cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                    _tmpProjectSalaryVisibility = null;
                } else {
                    _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                }
                final String _tmpUser;
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
                _item = new Team(_tmpId,_tmpName,_tmpColor,_tmpDescription,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a PagingSource over query, which may join teams with teammembers. Each loaded page
     * is turned into TeamWrapper items. The source is invalidated whenever the teams table
     * changes, so the pager then builds a new one.
     */
    @Override
    public PagingSource<Integer, TeamWrapper> queryTeamsPage(SupportSQLiteQuery query) {
        // LimitOffsetPagingSource adds LIMIT and OFFSET to query for each page it loads, and hands
        // every page's cursor to convertRows.
        return new LimitOffsetPagingSource<TeamWrapper>(query, __db, "teams") {
            @Override
            protected List<TeamWrapper> convertRows(Cursor cursor) {
                // getColumnIndex returns -1 instead of throwing when a column is absent. The
                // caller's query may therefore select only some columns, and the missing ones take
                // defaults below.
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(cursor, "uuid");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "team_name");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "team_color");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "team_description");
                final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "team_image");
                final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(cursor, "team_project_salary_visibility");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(cursor, "created");
                final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
                // Member columns are found only under the teamMember_ aliases. query must rename
                // the teammembers columns with that prefix or the member side will look absent.
                final int _cursorIndexOfUuidTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_uuid");
                final int _cursorIndexOfTeamIdTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_teammember_team_id");
                final int _cursorIndexOfPermissionTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_teammember_permission");
                final int _cursorIndexOfUserTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_user");
                final int _cursorIndexOfCreatedTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_created");
                final int _cursorIndexOfLastUpdateTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_updated");
                final int _cursorIndexOfDirtyTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_dirty");
                final int _cursorIndexOfDeletedTeamMember = CursorUtil.getColumnIndex(cursor, "teamMember_deleted");
                final List<TeamWrapper> _result = new ArrayList<TeamWrapper>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final TeamWrapper _item;
                    final Team _tmpTeam;
                    final String _tmpId;
                    // A missing uuid or name column gives null rather than an error.
                    if (_cursorIndexOfUuid == -1) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfUuid);
                    }
                    final String _tmpName;
                    if (_cursorIndexOfName == -1) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final Integer _tmpColor;
                    // A missing column and a NULL value are treated alike here, both giving null.
                    if (_cursorIndexOfColor == -1 || cursor.isNull(_cursorIndexOfColor)) {
                        _tmpColor = null;
                    } else {
                        _tmpColor = cursor.getInt(_cursorIndexOfColor);
                    }
                    final String _tmpDescription;
                    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpImage;
                    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
                        _tmpImage = null;
                    } else {
                        _tmpImage = cursor.getString(_cursorIndexOfImage);
                    }
                    final Integer _tmpProjectSalaryVisibility;
                    if (_cursorIndexOfProjectSalaryVisibility == -1 || cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                        _tmpProjectSalaryVisibility = null;
                    } else {
                        _tmpProjectSalaryVisibility = cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                    }
                    final String _tmpUser;
                    if (_cursorIndexOfUser == -1) {
                        _tmpUser = null;
                    } else {
                        _tmpUser = cursor.getString(_cursorIndexOfUser);
                    }
                    final long _tmpCreated;
                    // Missing numeric columns default to 0. For example, a query without updated
                    // yields Teams whose last update is 0.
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
                    final int _tmp;
                    // A missing dirty or deleted column is read as 0 and therefore as false.
                    if (_cursorIndexOfDirty == -1) {
                        _tmp = 0;
                    } else {
                        _tmp = cursor.getInt(_cursorIndexOfDirty);
                    }
                    _tmpDirty = _tmp != 0;
                    final boolean _tmpDeleted;
                    final int _tmp_1;
                    if (_cursorIndexOfDeleted == -1) {
                        _tmp_1 = 0;
                    } else {
                        _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                    }
                    _tmpDeleted = _tmp_1 != 0;
                    _tmpTeam = new Team(_tmpId,_tmpName,_tmpColor,_tmpDescription,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                    final TeamMember _tmpTeamMember;
                    final boolean _isNull;
                    // The member is null only when every one of the eight member columns is
                    // missing or NULL, as with a LEFT JOIN row that has no member. If even one
                    // member column holds a value, a TeamMember is built, with defaults for any
                    // columns that are absent.
                    _isNull = (_cursorIndexOfUuidTeamMember == -1 || cursor.isNull(_cursorIndexOfUuidTeamMember)) && (_cursorIndexOfTeamIdTeamMember == -1 || cursor.isNull(_cursorIndexOfTeamIdTeamMember)) && (_cursorIndexOfPermissionTeamMember == -1 || cursor.isNull(_cursorIndexOfPermissionTeamMember)) && (_cursorIndexOfUserTeamMember == -1 || cursor.isNull(_cursorIndexOfUserTeamMember)) && (_cursorIndexOfCreatedTeamMember == -1 || cursor.isNull(_cursorIndexOfCreatedTeamMember)) && (_cursorIndexOfLastUpdateTeamMember == -1 || cursor.isNull(_cursorIndexOfLastUpdateTeamMember)) && (_cursorIndexOfDirtyTeamMember == -1 || cursor.isNull(_cursorIndexOfDirtyTeamMember)) && (_cursorIndexOfDeletedTeamMember == -1 || cursor.isNull(_cursorIndexOfDeletedTeamMember));
                    if (_isNull) {
                        _tmpTeamMember = null;
                    } else {
                        final String _tmpUuid;
                        if (_cursorIndexOfUuidTeamMember == -1) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = cursor.getString(_cursorIndexOfUuidTeamMember);
                        }
                        final String _tmpTeamId;
                        if (_cursorIndexOfTeamIdTeamMember == -1) {
                            _tmpTeamId = null;
                        } else {
                            _tmpTeamId = cursor.getString(_cursorIndexOfTeamIdTeamMember);
                        }
                        // Permission is a plain int, so an absent column gives 0. A NULL value in
                        // a present column also reads as 0 through getInt.
                        final int _tmpPermission;
                        if (_cursorIndexOfPermissionTeamMember == -1) {
                            _tmpPermission = 0;
                        } else {
                            _tmpPermission = cursor.getInt(_cursorIndexOfPermissionTeamMember);
                        }
                        final String _tmpUser_1;
                        if (_cursorIndexOfUserTeamMember == -1) {
                            _tmpUser_1 = null;
                        } else {
                            _tmpUser_1 = cursor.getString(_cursorIndexOfUserTeamMember);
                        }
                        final long _tmpCreated_1;
                        if (_cursorIndexOfCreatedTeamMember == -1) {
                            _tmpCreated_1 = 0;
                        } else {
                            _tmpCreated_1 = cursor.getLong(_cursorIndexOfCreatedTeamMember);
                        }
                        final long _tmpLastUpdate_1;
                        if (_cursorIndexOfLastUpdateTeamMember == -1) {
                            _tmpLastUpdate_1 = 0;
                        } else {
                            _tmpLastUpdate_1 = cursor.getLong(_cursorIndexOfLastUpdateTeamMember);
                        }
                        final boolean _tmpDirty_1;
                        final int _tmp_2;
                        if (_cursorIndexOfDirtyTeamMember == -1) {
                            _tmp_2 = 0;
                        } else {
                            _tmp_2 = cursor.getInt(_cursorIndexOfDirtyTeamMember);
                        }
                        _tmpDirty_1 = _tmp_2 != 0;
                        final boolean _tmpDeleted_1;
                        final int _tmp_3;
                        if (_cursorIndexOfDeletedTeamMember == -1) {
                            _tmp_3 = 0;
                        } else {
                            _tmp_3 = cursor.getInt(_cursorIndexOfDeletedTeamMember);
                        }
                        _tmpDeleted_1 = _tmp_3 != 0;
                        _tmpTeamMember = new TeamMember(_tmpUuid,_tmpTeamId,_tmpPermission,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                    }
                    // Pairs the team with its member, which is null when the row has no member
                    // data.
                    _item = new TeamWrapper(_tmpTeam,_tmpTeamMember);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * Suspends while a join of teams and teammembers runs in a transaction, then resumes with the
     * first match as a TeamWrapper, or null. A match is a team where user holds a membership with
     * permission at least permission. Names sort without regard to case. For example, with
     * memberships in "beta" at 3 and "Alpha" at 2 and permission 2, "Alpha" is returned.
     */
    @Override
    public Object deleteMembers(String user, final int permission, Continuation<? super TeamWrapper>
            arg2) {
        // The member columns are renamed with the teamMember_ prefix so they do not clash with the
        // team columns of the same name, such as uuid, user and created. LIMIT 1 keeps at most one
        // row.
        final String _sql = "Select team.*, teamMember.uuid as teamMember_uuid, teamMember.teammember_permission as teamMember_teammember_permission, teamMember.user as teamMember_user, teamMember.teammember_team_id as teamMember_teammember_team_id, teamMember.created as teamMember_created, teamMember.updated as teamMember_updated, teamMember.deleted as teamMember_deleted, teamMember.dirty as teamMember_dirty from teams team left join teammembers teamMember on team.uuid = teamMember.teammember_team_id where teamMember.user = ? and teamMember.teammember_permission >= ? ORDER BY lower(team.team_name) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        // Permission is bound as a long and compared with >=, so a larger stored permission also
        // matches.
        _statement.bindLong(_argIndex, permission);
        // Cancellation signal handed to Room so that cancelling the calling coroutine can cancel
        // the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TeamWrapper>() {
            @Override
            public TeamWrapper call() throws Exception {
                // This read also runs inside a transaction on the transaction executor.
                // setTransactionSuccessful is called after mapping so the transaction ends
                // normally rather than being rolled back.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Here the column list is fixed by the SQL above, so every lookup is
                        // expected to succeed, and a missing column fails immediately.
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "team_color");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "team_description");
                        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "team_image");
                        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "team_project_salary_visibility");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                        // Member columns are looked up by alias name, so the order in which they
                        // are listed does not affect which value each field receives.
                        final int _cursorIndexOfUuidTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_uuid");
                        final int _cursorIndexOfPermissionTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_permission");
                        final int _cursorIndexOfUserTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_user");
                        final int _cursorIndexOfTeamIdTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_team_id");
                        final int _cursorIndexOfCreatedTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_created");
                        final int _cursorIndexOfLastUpdateTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_updated");
                        final int _cursorIndexOfDeletedTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_deleted");
                        final int _cursorIndexOfDirtyTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_dirty");
                        final TeamWrapper _result;
                        // Only the first row is mapped. With LIMIT 1 there is at most one, and an
                        // empty cursor leads to a null result.
                        if(_cursor.moveToFirst()) {
                            final Team _tmpTeam;
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfUuid);
                            final String _tmpName;
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                            final Integer _tmpColor;
                            if (_cursor.isNull(_cursorIndexOfColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                            }
                            final String _tmpDescription;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }
                            final String _tmpImage;
                            if (_cursor.isNull(_cursorIndexOfImage)) {
                                _tmpImage = null;
                            } else {
                                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                            }
                            final Integer _tmpProjectSalaryVisibility;
                            if (_cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                                _tmpProjectSalaryVisibility = null;
                            } else {
                                _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                            }
                            final String _tmpUser;
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
                            _tmpTeam = new Team(_tmpId,_tmpName,_tmpColor,_tmpDescription,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final TeamMember _tmpTeamMember;
                            final boolean _isNull;
                            // Builds the member only if at least one of the eight member columns
                            // is non-NULL. This mirrors the paging source, but without its checks
                            // for missing columns.
                            _isNull = _cursor.isNull(_cursorIndexOfUuidTeamMember) && _cursor.isNull(_cursorIndexOfPermissionTeamMember) && _cursor.isNull(_cursorIndexOfUserTeamMember) && _cursor.isNull(_cursorIndexOfTeamIdTeamMember) && _cursor.isNull(_cursorIndexOfCreatedTeamMember) && _cursor.isNull(_cursorIndexOfLastUpdateTeamMember) && _cursor.isNull(_cursorIndexOfDeletedTeamMember) && _cursor.isNull(_cursorIndexOfDirtyTeamMember);
                            if (_isNull) {
                                _tmpTeamMember = null;
                            } else {
                                final String _tmpUuid;
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuidTeamMember);
                                final int _tmpPermission;
                                _tmpPermission = _cursor.getInt(_cursorIndexOfPermissionTeamMember);
                                final String _tmpUser_1;
                                _tmpUser_1 = _cursor.getString(_cursorIndexOfUserTeamMember);
                                final String _tmpTeamId;
                                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamIdTeamMember);
                                final long _tmpCreated_1;
                                _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreatedTeamMember);
                                final long _tmpLastUpdate_1;
                                _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdateTeamMember);
                                final boolean _tmpDeleted_1;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfDeletedTeamMember);
                                _tmpDeleted_1 = _tmp_2 != 0;
                                final boolean _tmpDirty_1;
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfDirtyTeamMember);
                                _tmpDirty_1 = _tmp_3 != 0;
                                // Member fields go into TeamMember in its constructor order: uuid,
                                // team id, permission, user, created, updated, dirty, deleted.
                                _tmpTeamMember = new TeamMember(_tmpUuid,_tmpTeamId,_tmpPermission,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            }
                            _result = new TeamWrapper(_tmpTeam,_tmpTeamMember);
                        } else {
                            _result = null;
                        }
                        // Marked successful only after the row was fully mapped. A mapping
                        // exception skips this and the finally block rolls back.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        // The query was acquired outside the callable, so each call of this method
                        // uses its own query object. It is released once here, after the cursor
                        // closes, even if mapping throws.
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg2);
    }

    /**
     * Suspends while a join query runs in a transaction for one team, the given user and a minimum
     * permission, then resumes with the first row as a TeamWrapper, or null if nothing matches.
     * The SQL has no LIMIT, but only the first row is read.
     */
    @Override
    public Object updateMemberPermission(String uuid, String user, final int permission,
                            Continuation<? super TeamWrapper> arg3) {
        // Rows are ordered by member permission, highest first, then by team name without regard
        // to case. For example, if user has two membership rows on this team with permissions 1
        // and 3 and permission is 1, the row with 3 comes first and is the one returned.
        final String _sql = "Select team.*, teamMember.uuid as teamMember_uuid, teamMember.teammember_permission as teamMember_teammember_permission, teamMember.user as teamMember_user, teamMember.teammember_team_id as teamMember_teammember_team_id, teamMember.created as teamMember_created, teamMember.updated as teamMember_updated, teamMember.deleted as teamMember_deleted, teamMember.dirty as teamMember_dirty from teams team left join teammembers teamMember on team.uuid = teamMember.teammember_team_id where team.uuid = ? and teamMember.user = ? and teamMember.teammember_permission >= ? ORDER BY teamMember.teammember_permission desc, lower(team.team_name) ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The team uuid is the first placeholder, as in the signature.
        _statement.bindString(_argIndex, uuid);
        _argIndex = 2;
        _statement.bindString(_argIndex, user);
        _argIndex = 3;
        // Third placeholder is the minimum permission, again compared with >=.
        _statement.bindLong(_argIndex, permission);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs on the transaction executor with the cancellation signal, as in the other join
        // read, so cancelling the coroutine can stop the query.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TeamWrapper>() {
            @Override
            public TeamWrapper call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "team_color");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "team_description");
                        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "team_image");
                        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "team_project_salary_visibility");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                        final int _cursorIndexOfUuidTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_uuid");
                        final int _cursorIndexOfPermissionTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_permission");
                        final int _cursorIndexOfUserTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_user");
                        final int _cursorIndexOfTeamIdTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_team_id");
                        final int _cursorIndexOfCreatedTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_created");
                        final int _cursorIndexOfLastUpdateTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_updated");
                        final int _cursorIndexOfDeletedTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_deleted");
                        final int _cursorIndexOfDirtyTeamMember = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_dirty");
                        final TeamWrapper _result;
                        // Only the first row is mapped. Any further matching rows from the
                        // ordering above are ignored.
                        if(_cursor.moveToFirst()) {
                            final Team _tmpTeam;
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfUuid);
                            final String _tmpName;
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                            final Integer _tmpColor;
                            if (_cursor.isNull(_cursorIndexOfColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                            }
                            final String _tmpDescription;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }
                            final String _tmpImage;
                            if (_cursor.isNull(_cursorIndexOfImage)) {
                                _tmpImage = null;
                            } else {
                                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                            }
                            final Integer _tmpProjectSalaryVisibility;
                            if (_cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                                _tmpProjectSalaryVisibility = null;
                            } else {
                                _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                            }
                            final String _tmpUser;
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
                            _tmpTeam = new Team(_tmpId,_tmpName,_tmpColor,_tmpDescription,_tmpImage,_tmpProjectSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final TeamMember _tmpTeamMember;
                            final boolean _isNull;
                            // All eight aliased member columns must be NULL for the member to be
                            // left null.
                            _isNull = _cursor.isNull(_cursorIndexOfUuidTeamMember) && _cursor.isNull(_cursorIndexOfPermissionTeamMember) && _cursor.isNull(_cursorIndexOfUserTeamMember) && _cursor.isNull(_cursorIndexOfTeamIdTeamMember) && _cursor.isNull(_cursorIndexOfCreatedTeamMember) && _cursor.isNull(_cursorIndexOfLastUpdateTeamMember) && _cursor.isNull(_cursorIndexOfDeletedTeamMember) && _cursor.isNull(_cursorIndexOfDirtyTeamMember);
                            if (_isNull) {
                                _tmpTeamMember = null;
                            } else {
                                final String _tmpUuid;
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuidTeamMember);
                                final int _tmpPermission;
                                _tmpPermission = _cursor.getInt(_cursorIndexOfPermissionTeamMember);
                                final String _tmpUser_1;
                                _tmpUser_1 = _cursor.getString(_cursorIndexOfUserTeamMember);
                                final String _tmpTeamId;
                                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamIdTeamMember);
                                final long _tmpCreated_1;
                                _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreatedTeamMember);
                                final long _tmpLastUpdate_1;
                                _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdateTeamMember);
                                final boolean _tmpDeleted_1;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfDeletedTeamMember);
                                _tmpDeleted_1 = _tmp_2 != 0;
                                final boolean _tmpDirty_1;
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfDirtyTeamMember);
                                _tmpDirty_1 = _tmp_3 != 0;
                                _tmpTeamMember = new TeamMember(_tmpUuid,_tmpTeamId,_tmpPermission,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            }
                            _result = new TeamWrapper(_tmpTeam,_tmpTeamMember);
                        } else {
                            _result = null;
                        }
                        // Marks the read transaction successful only after the result is built, so
                        // an exception during mapping rolls it back instead.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, arg3);
    }

    /**
     * Returns an empty list because every column here maps directly to a String, long, int,
     * Integer or boolean without a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
