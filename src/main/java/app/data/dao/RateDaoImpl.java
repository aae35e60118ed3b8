/*
 * Stores and loads rate records in the `rates` SQLite table through Room, turning each row into a
 * Rate and, for the wider queries, into a RateWrapper that also carries an optional Team and
 * TeamMember read from aliased join columns. The constructor builds every insert, update, delete
 * and bulk-update writer once, and the methods reuse them, each write running in its own
 * transaction on the shared database. Blocking reads assert they are off the main thread, suspend
 * variants hand their work to CoroutinesRoom, and the Flow and PagingSource variants re-run their
 * query whenever Room reports a change to `rates`. Bulk updates set `dirty` to 1 and `updated` to
 * a caller-supplied time, which is exactly what countChanged and listChangedPage later select on.
 * Several overrides wrap a RateQueryBase implementation in a transaction opened here, so
 * everything that implementation runs commits or rolls back together.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.paging.PagingSource;
import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import app.model.ListSelectionState;
import app.model2.RateWrapper;

import com.quadedor.apps.timesheet.data.entities.Rate;
import com.quadedor.apps.timesheet.data.entities.Team;
import com.quadedor.apps.timesheet.data.entities.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Supplies database-backed bodies for the methods it overrides from RateQueryBase; its only state
 * is the database and the reusable writers built in the constructor, so one instance can be shared
 * by every caller of this database.
 */
public final class RateDaoImpl extends RateQueryBase {
  /**
   * Every adapter, shared statement and query in this class runs against this database, and every
   * beginTransaction/endTransaction pair here opens and closes a transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert writer for a whole Rate; because the SQL says INSERT OR ABORT, a row whose uuid already
   * exists makes the insert fail with a constraint error instead of replacing the stored row.
   */
  private final EntityInsertionAdapter<Rate> __insertionAdapterOfRate;

  /**
   * Delete writer that matches on uuid alone, so every other field of the Rate passed in is
   * ignored when choosing the row to remove.
   */
  private final EntityDeletionOrUpdateAdapter<Rate> __deletionAdapterOfRate;

  /**
   * Update writer that rewrites all twelve columns of the row whose uuid equals the Rate's id.
   */
  private final EntityDeletionOrUpdateAdapter<Rate> __updateAdapterOfRate;

  /**
   * Reusable statement that hands ownerless rows to a user; it is acquired before each use and
   * released afterwards so the same compiled statement can serve later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  /**
   * Reusable statement that empties the table in one step.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the writer objects; each supplies its SQL text through createQuery and binds a
   * Rate's fields in the column order that SQL lists.
   */
  public RateDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRate = new EntityInsertionAdapter<Rate>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order in this list fixes the placeholder numbers used by bind below: 1 is
        // uuid, 2 team id, 3 title, 4 factor, 5 extra, 6 enabled, 7 archived, 8 user, 9 created,
        // 10 updated, 11 dirty and 12 deleted; reordering one side without the other stores values
        // in the wrong columns.
        return "INSERT OR ABORT INTO `rates` (`uuid`,`rate_team_id`,`rate_title`,`rate_factor`,`rate_extra`,`rate_enabled`,`rate_archived`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Rate value) {
        // Only the team id and the user may be stored as NULL; the id and the title are bound as
        // plain strings, so a Rate given to this writer must carry both.
        statement.bindString(1, value.getId());
        if (value.getTeamId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTeamId());
        }
        statement.bindString(3, value.getTitle());
        statement.bindDouble(4, value.getFactor());
        statement.bindDouble(5, value.getExtra());
        // SQLite has no boolean type, so each flag is stored as 1 or 0; the readers below turn any
        // non-zero value back into true.
        final int _tmp = value.getEnabled() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = value.getArchived() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (value.getUser() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUser());
        }
        // Both timestamps are bound as 64-bit integers; the value of getLastUpdate lands in the
        // `updated` column, the one the changed-row queries compare against.
        statement.bindLong(9, value.getCreated());
        statement.bindLong(10, value.getLastUpdate());
        final int _tmp_2 = value.getDirty() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = value.getDeleted() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
      }
    };
    this.__deletionAdapterOfRate = new EntityDeletionOrUpdateAdapter<Rate>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Removes at most one row, the one whose uuid equals the bound id; a Rate whose id is not
        // stored removes nothing.
        return "DELETE FROM `rates` WHERE `uuid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Rate value) {
        // Placeholder 1 is the only one in this SQL, filled with the Rate's id.
        statement.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfRate = new EntityDeletionOrUpdateAdapter<Rate>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list writes uuid too, but bind fills both that placeholder and the WHERE
        // placeholder with the same getId value, so an update can never move a row to a new uuid;
        // a Rate with an unknown id simply matches no row.
        return "UPDATE OR ABORT `rates` SET `uuid` = ?,`rate_team_id` = ?,`rate_title` = ?,`rate_factor` = ?,`rate_extra` = ?,`rate_enabled` = ?,`rate_archived` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Rate value) {
        // Placeholders 1 to 12 follow the SET list, which uses the same column order as the insert
        // SQL, so these lines mirror the insert binding one for one.
        statement.bindString(1, value.getId());
        if (value.getTeamId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTeamId());
        }
        statement.bindString(3, value.getTitle());
        statement.bindDouble(4, value.getFactor());
        statement.bindDouble(5, value.getExtra());
        final int _tmp = value.getEnabled() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = value.getArchived() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (value.getUser() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUser());
        }
        statement.bindLong(9, value.getCreated());
        statement.bindLong(10, value.getLastUpdate());
        final int _tmp_2 = value.getDirty() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = value.getDeleted() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        // Placeholder 13 is the WHERE key that selects the row to rewrite.
        statement.bindString(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A user that is NULL or the empty string both count as "no owner". Matching rows get the
        // given user, dirty set to 1 and updated set to the given time, so the changed-row queries
        // report them on their next run; rows that already have a non-empty user stay as they are.
        final String _query = "UPDATE rates SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so it removes every row, including ones already marked deleted or
        // still dirty.
        final String _query = "Delete from rates";
        return _query;
      }
    };
  }

  /**
   * Returns the JDK's shared immutable empty list, so callers can read it but any attempt to add
   * to it throws UnsupportedOperationException.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  @Override
  @NonNull
  public List getRateList(SupportSQLiteQuery sql) {
    // Room throws IllegalStateException here when called on the main thread, unless the database
    // was built to allow main-thread queries.
    __db.assertNotMainThread();
    // Runs whatever query the caller built and reads only column 0 as text; for example a query
    // selecting `uuid` from rates yields the list of every matched uuid in the order SQLite
    // returns them.
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      // The list is sized to the cursor's row count so it does not have to grow while rows are
      // added.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL in column 0 is read as a null String and added as null, so the list can contain
        // nulls if the query allows them.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor's window even when reading a row throws.
      _cursor.close();
    }
  }

  @Override
  @NonNull
  public PagingSource getRateRaw(SupportSQLiteQuery sql) {
    // LimitOffsetPagingSource adds its own LIMIT and OFFSET to the caller's query for each page
    // and invalidates itself when the `rates` table changes; since only `rates` is named, a change
    // only to team or team-member rows does not by itself reload the pages.
    return new LimitOffsetPagingSource<RateWrapper>(sql, __db, "rates") {
      @Override
      @NonNull
      protected List convertRows(@NonNull final Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select, which lets one mapping
        // serve both a query that reads only rate columns and one that also selects the joined
        // team and team-member columns.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "uuid");
        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(cursor, "rate_team_id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "rate_title");
        final int _cursorIndexOfFactor = CursorUtil.getColumnIndex(cursor, "rate_factor");
        final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(cursor, "rate_extra");
        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(cursor, "rate_enabled");
        final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(cursor, "rate_archived");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(cursor, "created");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(cursor, "updated");
        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(cursor, "dirty");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
        // Team and team-member columns are found only under these prefixed alias names, so a
        // caller's query must alias its join columns exactly this way or those parts of the
        // wrapper stay null.
        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndex(cursor, "team_uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "team_team_name");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "team_team_color");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "team_team_description");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "team_team_image");
        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(cursor, "team_team_project_salary_visibility");
        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(cursor, "team_user");
        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(cursor, "team_created");
        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(cursor, "team_updated");
        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(cursor, "team_dirty");
        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(cursor, "team_deleted");
        final int _cursorIndexOfId_2 = CursorUtil.getColumnIndex(cursor, "teamMember_uuid");
        final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(cursor, "teamMember_teammember_team_id");
        final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(cursor, "teamMember_teammember_permission");
        final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(cursor, "teamMember_user");
        final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(cursor, "teamMember_created");
        final int _cursorIndexOfLastUpdate_2 = CursorUtil.getColumnIndex(cursor, "teamMember_updated");
        final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(cursor, "teamMember_dirty");
        final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(cursor, "teamMember_deleted");
        // The list is sized to the rows in this page, not to the whole table.
        final List<RateWrapper> _result = new ArrayList<RateWrapper>(cursor.getCount());
        while (cursor.moveToNext()) {
          final Rate _tmpResult_1;
          {
            // A column the query did not select falls back to null, 0, 0.0 or false instead of
            // throwing, so a narrow query still produces a Rate, with defaults in the missing
            // fields.
            final String _id = _cursorIndexOfId == -1 ? null : cursor.getString(_cursorIndexOfId);
            final String _teamId = _cursorIndexOfTeamId == -1 || cursor.isNull(_cursorIndexOfTeamId) ? null : cursor.getString(_cursorIndexOfTeamId);
            final String _title = _cursorIndexOfTitle == -1 ? null : cursor.getString(_cursorIndexOfTitle);
            final double _factor = _cursorIndexOfFactor == -1 ? 0.0 : cursor.getDouble(_cursorIndexOfFactor);
            final double _extra = _cursorIndexOfExtra == -1 ? 0.0 : cursor.getDouble(_cursorIndexOfExtra);
            final boolean _enabled = _cursorIndexOfEnabled == -1 ? false : cursor.getInt(_cursorIndexOfEnabled) != 0;
            final boolean _archived = _cursorIndexOfArchived == -1 ? false : cursor.getInt(_cursorIndexOfArchived) != 0;
            final String _user = _cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser) ? null : cursor.getString(_cursorIndexOfUser);
            final long _created = _cursorIndexOfCreated == -1 ? 0 : cursor.getLong(_cursorIndexOfCreated);
            final long _lastUpdate = _cursorIndexOfLastUpdate == -1 ? 0 : cursor.getLong(_cursorIndexOfLastUpdate);
            final boolean _dirty = _cursorIndexOfDirty == -1 ? false : cursor.getInt(_cursorIndexOfDirty) != 0;
            final boolean _deleted = _cursorIndexOfDeleted == -1 ? false : cursor.getInt(_cursorIndexOfDeleted) != 0;
            _tmpResult_1 = new Rate(_id,_teamId,_title,_factor,_extra,_enabled,_archived,_user,_created,_lastUpdate,_dirty,_deleted);
          }
          final Team _tmpResult_2;
          // The Team is built only when at least one of its columns is both selected and non-NULL.
          // A rate with no matching team in a LEFT JOIN gets NULL in every team column, so the
          // whole test is true, its negation false, and the wrapper carries a null Team instead of
          // an empty one.
          if (!((_cursorIndexOfId_1 == -1 || cursor.isNull(_cursorIndexOfId_1)) && (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfColor == -1 || cursor.isNull(_cursorIndexOfColor)) && (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) && (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) && (_cursorIndexOfProjectSalaryVisibility == -1 || cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) && (_cursorIndexOfUser_1 == -1 || cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate_1 == -1 || cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_1 == -1 || cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || cursor.isNull(_cursorIndexOfDeleted_1)))) {
            final String _id_1 = _cursorIndexOfId_1 == -1 ? null : cursor.getString(_cursorIndexOfId_1);
            final String _name = _cursorIndexOfName == -1 ? null : cursor.getString(_cursorIndexOfName);
            final Integer _color;
            // Colour and project salary visibility are nullable Integers, so a NULL stays null
            // here instead of becoming 0 as getInt would return.
            if (_cursorIndexOfColor == -1 || cursor.isNull(_cursorIndexOfColor)) {
              _color = null;
            } else {
              _color = cursor.getInt(_cursorIndexOfColor);
            }
            final String _description;
            if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
              _description = null;
            } else {
              _description = cursor.getString(_cursorIndexOfDescription);
            }
            final String _image;
            if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
              _image = null;
            } else {
              _image = cursor.getString(_cursorIndexOfImage);
            }
            final Integer _projectSalaryVisibility;
            if (_cursorIndexOfProjectSalaryVisibility == -1 || cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
              _projectSalaryVisibility = null;
            } else {
              _projectSalaryVisibility = cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
            }
            // Once the Team passes the check above, name and user are still read with getString
            // without a NULL test, so either can come back null if only some team columns are set.
            final String _user_1 = _cursorIndexOfUser_1 == -1 ? null : cursor.getString(_cursorIndexOfUser_1);
            final long _created_1 = _cursorIndexOfCreated_1 == -1 ? 0 : cursor.getLong(_cursorIndexOfCreated_1);
            final long _lastUpdate_1 = _cursorIndexOfLastUpdate_1 == -1 ? 0 : cursor.getLong(_cursorIndexOfLastUpdate_1);
            final boolean _dirty_1 = _cursorIndexOfDirty_1 == -1 ? false : cursor.getInt(_cursorIndexOfDirty_1) != 0;
            final boolean _deleted_1 = _cursorIndexOfDeleted_1 == -1 ? false : cursor.getInt(_cursorIndexOfDeleted_1) != 0;
            _tmpResult_2 = new Team(_id_1,_name,_color,_description,_image,_projectSalaryVisibility,_user_1,_created_1,_lastUpdate_1,_dirty_1,_deleted_1);
          } else {
            _tmpResult_2 = null;
          }
          final TeamMember _tmpResult_3;
          // Same rule as for the team: every selected team-member column must be NULL or absent
          // for the member to be null; a single non-NULL column, for example only the permission,
          // is enough to build a TeamMember.
          if (!((_cursorIndexOfId_2 == -1 || cursor.isNull(_cursorIndexOfId_2)) && (_cursorIndexOfTeamId_1 == -1 || cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermission == -1 || cursor.isNull(_cursorIndexOfPermission)) && (_cursorIndexOfUser_2 == -1 || cursor.isNull(_cursorIndexOfUser_2)) && (_cursorIndexOfCreated_2 == -1 || cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_2 == -1 || cursor.isNull(_cursorIndexOfLastUpdate_2)) && (_cursorIndexOfDirty_2 == -1 || cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || cursor.isNull(_cursorIndexOfDeleted_2)))) {
            final String _id_2 = _cursorIndexOfId_2 == -1 ? null : cursor.getString(_cursorIndexOfId_2);
            final String _teamId_1 = _cursorIndexOfTeamId_1 == -1 ? null : cursor.getString(_cursorIndexOfTeamId_1);
            // A missing permission column defaults to 0, and a NULL permission is read by getInt
            // as 0 as well, so the two cases cannot be told apart afterwards.
            final int _permission = _cursorIndexOfPermission == -1 ? 0 : cursor.getInt(_cursorIndexOfPermission);
            final String _user_2 = _cursorIndexOfUser_2 == -1 ? null : cursor.getString(_cursorIndexOfUser_2);
            final long _created_2 = _cursorIndexOfCreated_2 == -1 ? 0 : cursor.getLong(_cursorIndexOfCreated_2);
            final long _lastUpdate_2 = _cursorIndexOfLastUpdate_2 == -1 ? 0 : cursor.getLong(_cursorIndexOfLastUpdate_2);
            final boolean _dirty_2 = _cursorIndexOfDirty_2 == -1 ? false : cursor.getInt(_cursorIndexOfDirty_2) != 0;
            final boolean _deleted_2 = _cursorIndexOfDeleted_2 == -1 ? false : cursor.getInt(_cursorIndexOfDeleted_2) != 0;
            _tmpResult_3 = new TeamMember(_id_2,_teamId_1,_permission,_user_2,_created_2,_lastUpdate_2,_dirty_2,_deleted_2);
          } else {
            _tmpResult_3 = null;
          }
          // One wrapper per cursor row, so a query whose join matches several team members for one
          // rate yields that rate several times.
          _result.add(new RateWrapper(_tmpResult_1,_tmpResult_2,_tmpResult_3));
        }
        return _result;
      }
    };
  }

  // Counts rates that have no owning user.
  @Override
  public int getRateCount() {
    // NULL and the empty string are both counted as "no owner", the same test the user-assignment
    // statement uses, so after that statement runs with a non-empty user this count drops to 0.
    final String _sql = "SELECT count(uuid) from rates WHERE user is null or user = ''";
    // The query object comes from Room's pool and is returned by release in the finally block; it
    // takes no arguments, hence the 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count() always yields exactly one row; the 0 branch only guards a cursor that comes back
      // empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after its cursor is closed, the order Room's
      // pooled queries require.
      _statement.release();
    }
  }

  /**
   * The second argument true makes CoroutinesRoom run the callable in the database's transaction
   * context, and the continuation resumes with the number of rows removed, 0 or 1 since only uuid
   * is matched.
   */
  @Nullable
  public Object deleteRate(@NonNull final Rate rate, @NonNull final Continuation<? super Integer>p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows the DELETE changed.
          final Integer _result = __deletionAdapterOfRate.handle(rate);
          // Without this mark endTransaction rolls back, so the deletion would not persist.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Blocking lookup that returns the Rate with this uuid, or null when there is none;
   * getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any expected column.
   */
  @Override
  public Rate get(final String uuid) {
    final String _sql = "Select * from rates where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uuid is bound to the single placeholder; only the first matching row is read further
    // down.
    _statement.bindString(_argIndex, uuid);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_team_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_title");
      final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_factor");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_extra");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_enabled");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_archived");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Rate _result;
      // An empty cursor leaves the result null, which is how callers learn the uuid is not stored.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTeamId;
        // Only team id and user are tested for NULL; the other columns are read directly, so a
        // NULL there reads as 0, 0.0 or false, or as a null String for the text columns.
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpFactor;
        _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
        final double _tmpExtra;
        _tmpExtra = _cursor.getDouble(_cursorIndexOfExtra);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Any non-zero stored value counts as true, so 1 and 2 both read as enabled.
        _tmpEnabled = _tmp != 0;
        final boolean _tmpArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_1 != 0;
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
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp_2 != 0;
        final boolean _tmpDeleted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_3 != 0;
        // The constructor arguments follow the table's column order, the same order the insert
        // writer binds.
        _result = new Rate(_tmpId,_tmpTeamId,_tmpTitle,_tmpFactor,_tmpExtra,_tmpEnabled,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Resumes with the SQLite rowid of the new row, not its uuid; if the uuid already exists the
   * ABORT conflict raises an exception that reaches the calling coroutine and the transaction
   * rolls back.
   */
  @Nullable
  public Object insertRate(@NonNull final Rate rate, @NonNull final Continuation<? super Long>p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId runs the insert and reports the row id SQLite assigned.
          final Long _result = __insertionAdapterOfRate.insertAndReturnId(rate);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Resumes with Unit and reports no row count, so updating a Rate whose uuid is not stored
   * completes without any sign that nothing changed.
   */
  @Nullable
  public Object updateRate(@NonNull final Rate rate, @NonNull final Continuation<? super Unit>p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRate.handle(rate);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public int countChanged(final String user, final long lastUpdate) {
    // Counts this user's rows that are dirty or were updated after lastUpdate; for example with
    // lastUpdate 1000, a row updated at 1500 counts, a dirty row updated at 900 counts, and a
    // clean row updated at 900 does not. Rows with a NULL user never match `user = ?`.
    final String _sql = "Select count(uuid) from rates where user = ? and  (dirty = 1 or updated > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // user fills placeholder 1 and lastUpdate placeholder 2, matching their order in the SQL.
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastUpdate);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count() yields a single row; 0 is only a fallback for an empty cursor.
      if (_cursor.moveToFirst()) {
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

  @Override
  @NonNull
  public List listChangedPage(final String user, final long lastUpdate, final int offset,
      final int limit) {
    // Uses the same filter as countChanged, so callers can size their paging from that count; rows
    // come oldest update first, which keeps the page order stable while no matching row changes in
    // between.
    final String _sql = "Select * from rates where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastUpdate);
    _argIndex = 3;
    // The SQL reads LIMIT before OFFSET, so limit takes placeholder 3 and offset 4, the reverse of
    // their parameter order; for example offset 40 with limit 20 returns the 41st to 60th matching
    // rows.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_team_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_title");
      final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_factor");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_extra");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_enabled");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_archived");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // Unlike the paging mapping, every column is looked up with OrThrow, because `Select *`
      // always returns the full rate row.
      final List<Rate> _result = new ArrayList<Rate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Rate _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTeamId;
        // Team id and user are the only columns read with a NULL check, as in the single-row
        // lookup.
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpFactor;
        _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
        final double _tmpExtra;
        _tmpExtra = _cursor.getDouble(_cursorIndexOfExtra);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        final boolean _tmpArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_1 != 0;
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
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp_2 != 0;
        final boolean _tmpDeleted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_3 != 0;
        _item = new Rate(_tmpId,_tmpTeamId,_tmpTitle,_tmpFactor,_tmpExtra,_tmpEnabled,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      // An empty list means no row of this user changed in the window, or the offset is past the
      // last match.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Bridges the untyped override to the typed suspend delete; the continuation is passed through
   * unchanged, so the caller resumes with the deleted-row count.
   */
  @Override
  public Object delete(final Rate p0, final Continuation p1) {
    return deleteRate(p0, p1);
  }

  /**
   * Bridges to the typed insert, so the caller resumes with the new rowid.
   */
  @Override
  public Object insert(final Rate p0, final Continuation p1) {
    return insertRate(p0, p1);
  }

  /**
   * All entities go into one transaction, so if any insert aborts on a duplicate uuid the whole
   * batch rolls back and none of it is stored; an empty list commits without writing anything.
   */
  @Override
  public Object insertAll(@NonNull final List<Rate> entities, @NonNull final Continuation<? super Unit>p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRate.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Bridges to the typed update, which resumes with Unit.
   */
  @Override
  public Object update(final Rate p0, final Continuation p1) {
    return updateRate(p0, p1);
  }

  /**
   * withTransaction opens a suspending transaction on the database and calls the base
   * implementation with that transaction's continuation c, so the database calls made by the block
   * p0 run inside the same transaction.
   */
  @Override
  public Object runInTransaction(final Function1 p0, final Continuation p1) {
    return RoomDatabaseKt.withTransaction(__db, (c) -> {
      return super.runInTransaction(p0, c);
    }, p1);
  }

  // Assigns rates without an owner to the given user and marks them dirty.
  @Override
  public void deleteRate(final String user, final long buildUpdated) {
    // Binds both values before the transaction opens: user to placeholder 1 and the time to
    // placeholder 2. For example user "u1" with time 5000 gives every row whose user is NULL or
    // empty the owner "u1", dirty 1 and updated 5000.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, user);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, buildUpdated);
    try {
      __db.beginTransaction();
      try {
        // The number of changed rows returned here is discarded; callers that need it can read
        // getRateCount before and after.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement is handed back even when the update
      // or the commit throws.
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  @NonNull
  public Flow getRateCountFlow(SupportSQLiteQuery sql) {
    // Passing false means the count query runs without an explicit transaction; the flow re-runs
    // it each time Room marks `rates` as changed and emits the new value.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"rates"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // No main-thread check here, since the flow runs the callable on Room's own executor.
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
          final Integer _result;
          // Emits column 0 of the first row as an Integer, or 0 when the query returns no rows.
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
        }
      }
    });
  }

  @Override
  public void clearRates() {
    // Blocking wipe of the table; it must be called off the main thread, and the shared statement
    // is released even if the delete fails.
    __db.assertNotMainThread();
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

  /**
   * Wraps the base implementation in one transaction so everything it writes commits together, or
   * rolls back together if it throws; this method itself makes no main-thread check.
   */
  @Override
  public void refreshRate(final String uuid) {
    __db.beginTransaction();
    try {
      super.refreshRate(uuid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks the given rates as deleted and dirty.
  @Override
  public void syncRateTeams(final List rateTeams, final long time) {
    // The IN list has one placeholder per id, so the SQL is built at each call. For three ids the
    // text becomes the UPDATE with updated set to placeholder 1 and uuid in three placeholders,
    // with time bound at 1 and the ids at 2 to 4.
    __db.assertNotMainThread();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE rates SET deleted = 1, dirty = 1, updated = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid in (");
    final int _inputSize = rateTeams.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled at each call rather than shared, since its placeholder count
    // depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    // The list is cast to String elements, so an element of any other type throws
    // ClassCastException while binding, before the transaction starts.
    for (String _item : (List<String>) rateTeams) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // Rows are only marked deleted, not removed, so getAllRates stops returning them while the
    // changed-row queries still report them as dirty.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base refresh inside one transaction so the reads and writes it performs all see and
   * leave one consistent state.
   */
  @Override
  public void refreshRates(final String user, final Boolean showArchived, final String sortKey,
      final String sortAlgorithm, final String keywords, final ListSelectionState teams) {
    __db.beginTransaction();
    try {
      super.refreshRates(user, showArchived, sortKey, sortAlgorithm, keywords, teams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Detaches the given rates from every task that uses them.
  @Override
  public void syncRateRecords(final List rates, final long buildUpdated) {
    // Built the same way as the rate soft-delete above, but on the tasks table: the time takes
    // placeholder 1 and the rate ids follow from placeholder 2 on, so each task pointing at one of
    // these ids loses that link and is marked dirty with the given time.
    __db.assertNotMainThread();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE tasks SET task_rate_id = null, dirty = 1, updated = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE task_rate_id in (");
    final int _inputSize = rates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, buildUpdated);
    _argIndex = 2;
    // Elements must be Strings, as with the soft-delete list; each id fills the next placeholder
    // in list order.
    for (String _item : (List<String>) rates) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @NonNull
  public List getAllRates() {
    // Skips soft-deleted rows only, so archived and disabled rates are still returned; with no
    // ORDER BY the row order is whatever SQLite produces.
    final String _sql = "Select * from rates where rates.deleted = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_team_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_title");
      final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_factor");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_extra");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_enabled");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_archived");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // Presized to the cursor's row count; an empty table gives an empty list, not null.
      final List<Rate> _result = new ArrayList<Rate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Rate _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpFactor;
        _tmpFactor = _cursor.getDouble(_cursorIndexOfFactor);
        final double _tmpExtra;
        _tmpExtra = _cursor.getDouble(_cursorIndexOfExtra);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        final boolean _tmpArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_1 != 0;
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
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp_2 != 0;
        final boolean _tmpDeleted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_3 != 0;
        _item = new Rate(_tmpId,_tmpTeamId,_tmpTitle,_tmpFactor,_tmpExtra,_tmpEnabled,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public Flow observeRateList(SupportSQLiteQuery query) {
    // Emits a single wrapper, built from the first row of the caller's query, or null when that
    // query returns nothing; the flow re-runs each time `rates` changes. The query runs inside an
    // explicit transaction so the row is read from one consistent state.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"rates"}, new Callable<RateWrapper>() {
      @Override
      public RateWrapper call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, query, false, null);
          try {
            // Columns are looked up leniently, as in the paging mapping, so the caller's query may
            // leave out the team or team-member columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "rate_team_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "rate_title");
            final int _cursorIndexOfFactor = CursorUtil.getColumnIndex(_cursor, "rate_factor");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(_cursor, "rate_extra");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "rate_enabled");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "rate_archived");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "team_team_color");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "team_team_description");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "team_team_image");
            final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
            final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "team_user");
            final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "team_created");
            final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "team_updated");
            final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
            final int _cursorIndexOfId_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
            final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
            final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
            final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
            final int _cursorIndexOfLastUpdate_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
            final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
            final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
            final RateWrapper _result;
            // Only the first row is turned into a wrapper; any further rows the query returns are
            // ignored.
            if (_cursor.moveToFirst()) {
              final Rate _tmpRate;
              {
                final String _id = _cursorIndexOfId == -1 ? null : _cursor.getString(_cursorIndexOfId);
                final String _teamId = _cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId) ? null : _cursor.getString(_cursorIndexOfTeamId);
                final String _title = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                final double _factor = _cursorIndexOfFactor == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfFactor);
                final double _extra = _cursorIndexOfExtra == -1 ? 0.0 : _cursor.getDouble(_cursorIndexOfExtra);
                final boolean _enabled = _cursorIndexOfEnabled == -1 ? false : _cursor.getInt(_cursorIndexOfEnabled) != 0;
                final boolean _archived = _cursorIndexOfArchived == -1 ? false : _cursor.getInt(_cursorIndexOfArchived) != 0;
                final String _user = _cursorIndexOfUser == -1 || _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _created = _cursorIndexOfCreated == -1 ? 0 : _cursor.getLong(_cursorIndexOfCreated);
                final long _lastUpdate = _cursorIndexOfLastUpdate == -1 ? 0 : _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _dirty = _cursorIndexOfDirty == -1 ? false : _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _deleted = _cursorIndexOfDeleted == -1 ? false : _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _tmpRate = new Rate(_id,_teamId,_title,_factor,_extra,_enabled,_archived,_user,_created,_lastUpdate,_dirty,_deleted);
              }
              final Team _tmpTeam;
              // A Team is built only if at least one team column is present and non-NULL, so a
              // rate without a joined team gives a null Team.
              if (!((_cursorIndexOfId_1 == -1 || _cursor.isNull(_cursorIndexOfId_1)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) && (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) && (_cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage)) && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate_1 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1)))) {
                final String _id_1 = _cursorIndexOfId_1 == -1 ? null : _cursor.getString(_cursorIndexOfId_1);
                final String _name = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                final Integer _color;
                if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                  _color = null;
                } else {
                  _color = _cursor.getInt(_cursorIndexOfColor);
                }
                final String _description;
                if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
                  _description = null;
                } else {
                  _description = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _image;
                if (_cursorIndexOfImage == -1 || _cursor.isNull(_cursorIndexOfImage)) {
                  _image = null;
                } else {
                  _image = _cursor.getString(_cursorIndexOfImage);
                }
                final Integer _projectSalaryVisibility;
                if (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                  _projectSalaryVisibility = null;
                } else {
                  _projectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                }
                final String _user_1 = _cursorIndexOfUser_1 == -1 ? null : _cursor.getString(_cursorIndexOfUser_1);
                final long _created_1 = _cursorIndexOfCreated_1 == -1 ? 0 : _cursor.getLong(_cursorIndexOfCreated_1);
                final long _lastUpdate_1 = _cursorIndexOfLastUpdate_1 == -1 ? 0 : _cursor.getLong(_cursorIndexOfLastUpdate_1);
                final boolean _dirty_1 = _cursorIndexOfDirty_1 == -1 ? false : _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                final boolean _deleted_1 = _cursorIndexOfDeleted_1 == -1 ? false : _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                _tmpTeam = new Team(_id_1,_name,_color,_description,_image,_projectSalaryVisibility,_user_1,_created_1,_lastUpdate_1,_dirty_1,_deleted_1);
              } else {
                _tmpTeam = null;
              }
              final TeamMember _tmpTeamMember;
              // The member is null only when every selected team-member column is NULL or absent.
              if (!((_cursorIndexOfId_2 == -1 || _cursor.isNull(_cursorIndexOfId_2)) && (_cursorIndexOfTeamId_1 == -1 || _cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission)) && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2)) && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_2 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_2)) && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2)))) {
                final String _id_2 = _cursorIndexOfId_2 == -1 ? null : _cursor.getString(_cursorIndexOfId_2);
                final String _teamId_1 = _cursorIndexOfTeamId_1 == -1 ? null : _cursor.getString(_cursorIndexOfTeamId_1);
                final int _permission = _cursorIndexOfPermission == -1 ? 0 : _cursor.getInt(_cursorIndexOfPermission);
                final String _user_2 = _cursorIndexOfUser_2 == -1 ? null : _cursor.getString(_cursorIndexOfUser_2);
                final long _created_2 = _cursorIndexOfCreated_2 == -1 ? 0 : _cursor.getLong(_cursorIndexOfCreated_2);
                final long _lastUpdate_2 = _cursorIndexOfLastUpdate_2 == -1 ? 0 : _cursor.getLong(_cursorIndexOfLastUpdate_2);
                final boolean _dirty_2 = _cursorIndexOfDirty_2 == -1 ? false : _cursor.getInt(_cursorIndexOfDirty_2) != 0;
                final boolean _deleted_2 = _cursorIndexOfDeleted_2 == -1 ? false : _cursor.getInt(_cursorIndexOfDeleted_2) != 0;
                _tmpTeamMember = new TeamMember(_id_2,_teamId_1,_permission,_user_2,_created_2,_lastUpdate_2,_dirty_2,_deleted_2);
              } else {
                _tmpTeamMember = null;
              }
              _result = new RateWrapper(_tmpRate,_tmpTeam,_tmpTeamMember);
            } else {
              // A null emission tells collectors the query currently matches no row, for example
              // after the rate was removed.
              _result = null;
            }
            // The transaction is marked successful before returning so endTransaction commits
            // instead of rolling back.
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

  @Override
  public Object loadRateSuspend(final String uuid, @NonNull final Continuation<? super RateWrapper> p1) {
    // Selects only the rate's own columns, so the wrapper's Team and TeamMember are always null;
    // with a uuid match the ORDER BY has at most the matching rows to sort, and only the first is
    // used.
    final String _sql = "Select rate.* from rates rate where rate.uuid = ? order by lower(rate.rate_title) asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    // Room creates the cancellation signal and passes it to execute together with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<RateWrapper>() {
      @Override
      public RateWrapper call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_team_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_title");
            final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_factor");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_extra");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_enabled");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_archived");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final RateWrapper _result;
            // An empty cursor resumes the caller with null, meaning no rate has this uuid.
            if (_cursor.moveToFirst()) {
              final Rate _tmpRate;
              {
                final String _id = _cursor.getString(_cursorIndexOfId);
                final String _teamId = _cursor.isNull(_cursorIndexOfTeamId) ? null : _cursor.getString(_cursorIndexOfTeamId);
                final String _title = _cursor.getString(_cursorIndexOfTitle);
                final double _factor = _cursor.getDouble(_cursorIndexOfFactor);
                final double _extra = _cursor.getDouble(_cursorIndexOfExtra);
                final boolean _enabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                final boolean _archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                final String _user = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _created = _cursor.getLong(_cursorIndexOfCreated);
                final long _lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _dirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _tmpRate = new Rate(_id,_teamId,_title,_factor,_extra,_enabled,_archived,_user,_created,_lastUpdate,_dirty,_deleted);
              }
              final Team _tmpTeam = null;
              final TeamMember _tmpTeamMember = null;
              _result = new RateWrapper(_tmpRate,_tmpTeam,_tmpTeamMember);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The pooled statement is released inside the callable, after its cursor closes, since
            // the query is bound outside and only used here.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object loadRateByUserSuspend(final String user, final String uuid,
      @NonNull final Continuation<? super RateWrapper> p2) {
    // Although written as a LEFT JOIN, the WHERE tests on teamMember.user, permission and deleted
    // drop every rate without a matching member, so a row is returned only when the given user is
    // a non-deleted member with permission 0 or higher of the rate's team; a rate with a NULL team
    // id never matches.
    final String _sql = "Select rate.*, teamMember.uuid as teamMember_uuid, teamMember.teammember_permission as teamMember_teammember_permission, teamMember.user as teamMember_user, teamMember.teammember_team_id as teamMember_teammember_team_id, teamMember.created as teamMember_created, teamMember.updated as teamMember_updated, teamMember.deleted as teamMember_deleted, teamMember.dirty as teamMember_dirty from rates rate left join teammembers teamMember on rate.rate_team_id = teamMember.teammember_team_id where rate.uuid = ? and teamMember.user = ? and teamMember.teammember_permission >= 0 and teamMember.deleted = 0  order by lower(rate.rate_title) asc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uuid takes placeholder 1 and user placeholder 2, because the SQL names the rate uuid first,
    // the reverse of the parameter order.
    _statement.bindString(_argIndex, uuid);
    _argIndex = 2;
    _statement.bindString(_argIndex, user);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<RateWrapper>() {
      @Override
      public RateWrapper call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_team_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_title");
            final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_factor");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_extra");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_enabled");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_archived");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // The team-member columns are always selected under these aliases, so the strict
            // OrThrow lookup is used here too.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_uuid");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_permission");
            final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_user");
            final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_team_id");
            final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_created");
            final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_updated");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_deleted");
            final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_dirty");
            final RateWrapper _result;
            if (_cursor.moveToFirst()) {
              final Rate _tmpRate;
              {
                final String _id = _cursor.getString(_cursorIndexOfId);
                final String _teamId = _cursor.isNull(_cursorIndexOfTeamId) ? null : _cursor.getString(_cursorIndexOfTeamId);
                final String _title = _cursor.getString(_cursorIndexOfTitle);
                final double _factor = _cursor.getDouble(_cursorIndexOfFactor);
                final double _extra = _cursor.getDouble(_cursorIndexOfExtra);
                final boolean _enabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                final boolean _archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                final String _user = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _created = _cursor.getLong(_cursorIndexOfCreated);
                final long _lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _dirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _tmpRate = new Rate(_id,_teamId,_title,_factor,_extra,_enabled,_archived,_user,_created,_lastUpdate,_dirty,_deleted);
              }
              // No team columns are selected, so the Team part is always null.
              final Team _tmpTeam = null;
              final TeamMember _tmpTeamMember;
              // Because the WHERE clause requires teamMember.user to equal the bound user, a
              // matched row has a non-NULL member user, so this test passes and a TeamMember is
              // built for every row returned.
              if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfPermission) && _cursor.isNull(_cursorIndexOfUser_1) && _cursor.isNull(_cursorIndexOfTeamId_1) && _cursor.isNull(_cursorIndexOfCreated_1) && _cursor.isNull(_cursorIndexOfLastUpdate_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfDirty_1))) {
                // Member columns are read without NULL checks; the membership filter above already
                // made this row a real match.
                final String _id_1 = _cursor.getString(_cursorIndexOfId_1);
                final int _permission = _cursor.getInt(_cursorIndexOfPermission);
                final String _user_1 = _cursor.getString(_cursorIndexOfUser_1);
                final String _teamId_1 = _cursor.getString(_cursorIndexOfTeamId_1);
                final long _created_1 = _cursor.getLong(_cursorIndexOfCreated_1);
                final long _lastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
                final boolean _deleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                final boolean _dirty_1 = _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                _tmpTeamMember = new TeamMember(_id_1,_teamId_1,_permission,_user_1,_created_1,_lastUpdate_1,_dirty_1,_deleted_1);
              } else {
                _tmpTeamMember = null;
              }
              // If the user has several memberships of the same team, several rows match and only
              // the first becomes the result.
              _result = new RateWrapper(_tmpRate,_tmpTeam,_tmpTeamMember);
            } else {
              _result = null;
            }
            // Marked successful before returning so the read-only transaction ends with a commit;
            // a missing match still commits and resumes the caller with null.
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
    }, p2);
  }
}
