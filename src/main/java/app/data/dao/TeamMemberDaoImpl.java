/*
 * Stores TeamMember rows in the teammembers table through Room. The three adapters built in the
 * constructor own the insert, update and delete statements. bindAll fills the insert and update
 * placeholders in COLUMNS order, and read maps cursor columns back by that same order. Writes run
 * through CoroutinesRoom.execute inside an explicit transaction. Reads are blocking and share the
 * query helper, which binds positional arguments, walks the cursor and hands the pooled statement
 * back; the change queries let a sync pass count one user's pending rows and then page through
 * them.
 */
package app.data.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.quadedor.apps.timesheet.data.entities.TeamMember;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of TeamMemberDao on the `teammembers` table of schema version 27, written in the pattern of
 * the other DAO implementations.
 */
public final class TeamMemberDaoImpl extends TeamMemberDao {
  /**
   * Column order shared by insert, update, every select and read; read maps cursor positions 0 to
   * 7 to this order, so adding or reordering a column means changing bindAll, read and the
   * placeholder counts together.
   */
  private static final String COLUMNS = "`uuid`,`teammember_team_id`,`teammember_permission`,`user`,`created`,`updated`,`dirty`,`deleted`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TeamMember> __insertAdapter;

  private final EntityDeletionOrUpdateAdapter<TeamMember> __deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<TeamMember> __updateAdapter;

  public TeamMemberDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Eight placeholders, one per column of COLUMNS; OR ABORT makes a constraint violation fail
    // the statement, and inside insert's transaction that failure rolls the transaction back.
    this.__insertAdapter = new EntityInsertionAdapter<TeamMember>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `teammembers` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final TeamMember entity) {
        bindAll(stmt, entity);
      }
    };
    // Matches on uuid alone, so only placeholder 1 is bound and every other field of the passed
    // entity is ignored.
    this.__deleteAdapter = new EntityDeletionOrUpdateAdapter<TeamMember>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `teammembers` WHERE `uuid` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final TeamMember entity) {
        stmt.bindString(1, entity.getId());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<TeamMember>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `teammembers` SET `uuid` = ?,`teammember_team_id` = ?,`teammember_permission` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final TeamMember entity) {
        bindAll(stmt, entity);
        // Placeholders 1 to 8 are the SET values from bindAll and placeholder 9 is the WHERE uuid;
        // since uuid is also set to the same id, the row keeps its key.
        stmt.bindString(9, entity.getId());
      }
    };
  }

  // Binds the columns in the order of COLUMNS.
  private static void bindAll(final SupportSQLiteStatement stmt, final TeamMember entity) {
    stmt.bindString(1, entity.getId());
    stmt.bindString(2, entity.getTeamId());
    stmt.bindLong(3, entity.getPermission());
    stmt.bindString(4, entity.getUser());
    stmt.bindLong(5, entity.getCreated());
    stmt.bindLong(6, entity.getLastUpdate());
    // Booleans are stored as 1 or 0; read turns any non-zero value back into true.
    stmt.bindLong(7, entity.getDirty() ? 1 : 0);
    stmt.bindLong(8, entity.getDeleted() ? 1 : 0);
  }

  private static void bindText(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Builds a TeamMember from one row by column position, so the cursor must come from a select of
   * COLUMNS in that order: position 2 is the permission int, positions 6 and 7 the dirty and
   * deleted flags.
   */
  private static TeamMember read(final Cursor c) {
    return new TeamMember(c.getString(0), c.getString(1), c.getInt(2), c.getString(3), c.getLong(4), c.getLong(5), c.getInt(6) != 0, c.getInt(7) != 0);
  }

  /**
   * Binds args to placeholders 1..n in the order given, Strings with bindString and anything else
   * through Number.longValue, so each argument must be a non-null String or Number; for example
   * since=5000 arrives boxed as a Long and binds as 5000.
   */
  private List<TeamMember> query(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof String) {
        _statement.bindString(i + 1, (String) args[i]);
      } else {
        _statement.bindLong(i + 1, ((Number) args[i]).longValue());
      }
    }
    // Room throws if this thread carries a suspending transaction's context without holding the
    // transaction, which would make this blocking read run outside it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TeamMember> _result = new ArrayList<TeamMember>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      // Both steps run even if read throws; closing the cursor first and then releasing hands the
      // statement back to Room's shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a String, long, int or 0/1 boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final TeamMember obj, final Continuation<? super Long> $completion) {
    // Runs the block on Room's transaction executor and resumes $completion with the row id
    // returned by insertAndReturnId.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        final Long _result = __insertAdapter.insertAndReturnId(obj);
        // Committing needs this mark before endTransaction; if the insert throws, the line is
        // skipped and endTransaction rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<TeamMember> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // All items share one transaction, so one failing row rolls back the whole list.
        __insertAdapter.insert(items);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object update(final TeamMember obj, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // handle's changed-row count is dropped, so an update whose uuid matches no row finishes
        // without error having changed nothing.
        __updateAdapter.handle(obj);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object delete(final TeamMember obj, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // Resolves with the number of rows deleted, 0 when no row has that uuid.
        final int _result = __deleteAdapter.handle(obj);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public int countChanged(final String user, final long since) {
    // Counts the user's rows that are dirty or updated after since; with since=5000 a clean row
    // with updated=5001 counts, one with updated=5000 does not.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(uuid) from teammembers where user = ? and (dirty = 1 or updated > ?)", 2);
    _statement.bindString(1, user);
    _statement.bindLong(2, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A count query yields one row; the 0 fallback covers an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TeamMember> listChangedPage(final String user, final long since, final int offset, final int limit) {
    // Pages through the rows countChanged counts, oldest update first; arguments follow the SQL
    // order limit then offset, so offset=40, limit=20 returns rows 41 to 60.
    return query("select " + COLUMNS + " from teammembers where user = ? and (dirty = 1 or updated > ?) order by updated asc limit ? offset ?", user, since, limit, offset);
  }

  @Override
  public TeamMember get(final String id) {
    final List<TeamMember> _rows = query("select " + COLUMNS + " from teammembers where uuid = ?", id);
    // First matching row or null; soft-deleted rows are included here.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public TeamMember getTeamMember(final String userId, final String teamId) {
    // Arguments follow the SQL order, team before user, though the method takes userId first; rows
    // with deleted=1 are skipped, and with several matches the first row SQLite returns wins.
    final List<TeamMember> _rows = query("select " + COLUMNS + " from teammembers where teammember_team_id = ? and user = ? and deleted = 0", teamId, userId);
    return _rows.isEmpty() ? null : _rows.get(0);
  }
}
