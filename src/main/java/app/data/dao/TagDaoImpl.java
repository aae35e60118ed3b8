/*
 * Reads and writes tag rows in a Room database, plus rows joined from team, team member and
 * task-tag tables. The constructor builds insert, update and delete adapters and two shared
 * statements once, and the write methods reuse them. Each read binds its arguments into a query,
 * walks the Cursor column by column into Tag, Team, TeamMember or Tag2 objects, and then closes
 * the cursor and releases the statement. Suspend-style methods pass a Callable and a Continuation
 * to CoroutinesRoom, while blocking methods first assert they are not inside a suspending
 * transaction. Every write runs between beginTransaction and endTransaction, so an exception
 * before setTransactionSuccessful rolls it back.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.paging.PagingSource;
import androidx.room.paging.LimitOffsetPagingSource;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import app.model.ListSelectionState;
import app.model2.Tag2;

import com.quadedor.apps.timesheet.data.entities.Tag;
import com.quadedor.apps.timesheet.data.entities.Team;
import com.quadedor.apps.timesheet.data.entities.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room DAO built on TagQueries. runInTransaction, refreshTags and refreshTagById call the
 * superclass versions inside a transaction. The only state is the database handle and the reusable
 * adapters and statements, all final and all set in the constructor, so one instance can serve
 * every caller of the same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDaoImpl extends TagQueries {
  // Database that every statement is compiled against and every transaction is opened on. All
  // adapters and shared statements below are built from this same handle, so their work joins
  // whatever transaction is open on it.
  private final RoomDatabase __db;

  // Adapter behind insertTag and insertAll. It uses INSERT OR ABORT, so a constraint conflict
  // aborts that statement and throws rather than replacing or skipping the row.
  private final EntityInsertionAdapter<Tag> insertAdapter;

  // Adapter behind deleteTag. It matches on uuid alone, so no other field of the Tag passed in
  // affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<Tag> deleteAdapter;

  // Adapter behind updateTag. It rewrites all ten columns of the row whose uuid equals the Tag's
  // id.
  private final EntityDeletionOrUpdateAdapter<Tag> updateAdapter;

  // Reusable statement that gives a user to rows that have none. A caller must pair each acquire
  // with a release, because a held instance cannot be handed to another caller.
  private final SharedSQLiteStatement assignUserStatement;

  // Reusable statement that clears the whole tags table. It is used only by clearTags, with the
  // same acquire and release pairing.
  private final SharedSQLiteStatement deleteAllStatement;

  // Only stores the handle and builds the adapters and shared statements. Each of them supplies
  // its SQL through createQuery, and no row is touched until a DAO method runs.
  public TagDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      protected String createQuery() {
        // The column list order fixes the bind indexes used below: uuid is 1, tag_team_id is 2 and
        // so on up to deleted at 10. Adding a column means changing the list, the placeholder
        // count and every index in bind together.
        return "INSERT OR ABORT INTO `tags` (`uuid`,`tag_team_id`,`tag_name`,`tag_color`,`tag_archived`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Tag value) {
        // id and name are bound with bindString and no null check, unlike team id and user, which
        // go in as SQL NULL when absent.
        statement.bindString(1, value.getId());
        if (value.getTeamId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTeamId());
        }
        statement.bindString(3, value.getName());
        statement.bindLong(4, value.getColor());
        // Booleans are stored as the integers 1 and 0. The readers below turn any nonzero value
        // back into true.
        statement.bindLong(5, value.getArchived() ? 1L : 0L);
        if (value.getUser() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getUser());
        }
        // created and the last-update time are stored as plain longs in the created and updated
        // columns.
        statement.bindLong(7, value.getCreated());
        statement.bindLong(8, value.getLastUpdate());
        statement.bindLong(9, value.getDirty() ? 1L : 0L);
        statement.bindLong(10, value.getDeleted() ? 1L : 0L);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      protected String createQuery() {
        // Only the uuid is bound, so deleting a Tag whose other fields are stale still removes the
        // stored row.
        return "DELETE FROM `tags` WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Tag value) {
        statement.bindString(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      protected String createQuery() {
        // Eleven placeholders: the ten SET values in insert order, then the uuid in the WHERE
        // clause.
        return "UPDATE OR ABORT `tags` SET `uuid` = ?,`tag_team_id` = ?,`tag_name` = ?,`tag_color` = ?,`tag_archived` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Tag value) {
        // Indexes 1 to 10 mirror the insert adapter's binding exactly, so a change to one bind
        // method has to be copied to the other.
        statement.bindString(1, value.getId());
        if (value.getTeamId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTeamId());
        }
        statement.bindString(3, value.getName());
        statement.bindLong(4, value.getColor());
        statement.bindLong(5, value.getArchived() ? 1L : 0L);
        if (value.getUser() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getUser());
        }
        statement.bindLong(7, value.getCreated());
        statement.bindLong(8, value.getLastUpdate());
        statement.bindLong(9, value.getDirty() ? 1L : 0L);
        statement.bindLong(10, value.getDeleted() ? 1L : 0L);
        // Index 11 is the WHERE key. It is bound from the same id as index 1, so the row is found
        // and its uuid is rewritten to the same value.
        statement.bindString(11, value.getId());
      }
    };
    this.assignUserStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first argument becomes the user and the second becomes updated, and dirty is forced
        // to 1. Only rows whose user is NULL or the empty string match. For example, with rows
        // whose user is NULL, '' and 'u1', the first two are changed and the third is left alone.
        final String _query = "UPDATE tags SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row in tags is removed, including rows flagged deleted or
        // dirty.
        final String _query = "Delete from tags";
        return _query;
      }
    };
  }

  // Returns the shared immutable empty list as a raw List. Callers that try to add to it get an
  // UnsupportedOperationException.
  public static List emptyTagList() {
    return Collections.emptyList();
  }

  // Looks up tags by a set of uuids. One placeholder per uuid is appended to the IN list, and the
  // results are sorted by name with case ignored. The Continuation-based signature lets it be
  // called as a suspending function, and the returned Object is what CoroutinesRoom.execute gives
  // back.
  @Override
  @NonNull
  public Object getTagsByUuids(@NonNull final Set<String> uuids,
      @NonNull final Continuation<? super List<Tag2>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Select tag.* from tags tag where tag.uuid in (");
    final int _inputSize = uuids.size();
    // The placeholder count has to equal the set size. For three uuids the SQL becomes "where
    // tag.uuid in (?,?,?)", with argument slots 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by lower(tag.tag_name) asc ");
    final String _sql = _stringBuilder.toString();
    // This query has no fixed arguments, so the total is just the number of uuids. The acquired
    // statement is sized to that count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows the set's iteration order. That is fine here because an IN list does not
    // depend on order, and the result order comes from ORDER BY instead.
    for (String _item : uuids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Lets a cancelled coroutine interrupt the running query instead of waiting for the cursor to
    // fill.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // true asks CoroutinesRoom to run the Callable as a transaction, and the Callable also opens
    // one explicitly.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Tag2>>() {
      @Override
      @NonNull
      public List<Tag2> call() throws Exception {
        // The read runs inside a transaction, and it is marked successful only after every row has
        // been mapped. An exception part way through ends the transaction without success.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_team_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_archived");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // getColumnIndexOrThrow fails at once if a column is missing. tag.* must yield all ten
            // tag columns. The list is pre-sized to the cursor's row count.
            final List<Tag2> _result = new ArrayList<Tag2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Tag2 _item_1;
              final Tag _tmpTag;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfUuid);
              final String _tmpTeamId;
              // Only team id and user are checked for NULL. The other columns are read directly,
              // so a NULL there comes back as getInt or getLong gives it, or as a null string.
              if (_cursor.isNull(_cursorIndexOfTeamId)) {
                _tmpTeamId = null;
              } else {
                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final int _tmpColor;
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
              // Any nonzero integer counts as true. Only 0 means false.
              _tmpArchived = _tmp != 0;
              final String _tmpUser;
              if (_cursor.isNull(_cursorIndexOfUser)) {
                _tmpUser = null;
              } else {
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
              }
              final long _tmpCreated;
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
              final long _tmpLastUpdate;
              _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
              final boolean _tmpDirty;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
              _tmpDirty = _tmp_1 != 0;
              final boolean _tmpDeleted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_2 != 0;
              _tmpTag = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
              // Only the tag is filled in. Team, team member and both durations are null because
              // this query selects none of them.
              _item_1 = new Tag2(_tmpTag,null,null,null,null);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled query released even if mapping throws. After
            // release the statement must not be bound or run again.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Looks up tags by uuid, each paired with a team-member row. The join links the tag's team id to
  // the member's team, and the WHERE clause requires that member's user to equal userId and
  // deleted to be 0. Because those tests are on joined columns, a tag with no matching live member
  // produces no row, and a tag matched by several such member rows appears once for each.
  @Override
  @NonNull
  public Object findTagIds(@NonNull final String userId, @NonNull final Set<String> uuids,
      @NonNull final Continuation<? super List<Tag2>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Member columns are aliased with a teamMember_ prefix so they do not clash with the tag's own
    // uuid, user, created, updated, dirty and deleted columns.
    _stringBuilder.append("Select tag.*, teamMember.uuid as teamMember_uuid, teamMember.teammember_permission as teamMember_teammember_permission, teamMember.user as teamMember_user, teamMember.teammember_team_id as teamMember_teammember_team_id, teamMember.created as teamMember_created, teamMember.updated as teamMember_updated, teamMember.deleted as teamMember_deleted, teamMember.dirty as teamMember_dirty from tags tag left join teammembers teamMember on tag.tag_team_id = teamMember.teammember_team_id where tag.uuid in (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The user placeholder comes after the IN list, so it is bound last.
    _stringBuilder.append(") and teamMember.user = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and teamMember.deleted = 0 order by lower(tag.tag_name) asc ");
    final String _sql = _stringBuilder.toString();
    // One extra slot for userId. For two uuids the uuids take slots 1 and 2 and userId takes slot
    // 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : uuids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Set directly to the slot after the last uuid instead of relying on the loop's final value.
    // Both give the same number here.
    _argIndex = 1 + _inputSize;
    _statement.bindString(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Tag2>>() {
      @Override
      @NonNull
      public List<Tag2> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_team_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_archived");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // The prefixed member columns are looked up as well. They must be in the result, or
            // getColumnIndexOrThrow fails the whole read.
            final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_uuid");
            final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_permission");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_user");
            final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_teammember_team_id");
            final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_updated");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_deleted");
            final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "teamMember_dirty");
            final List<Tag2> _result = new ArrayList<Tag2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Tag2 _item_1;
              final Tag _tmpTag;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfUuid);
              final String _tmpTeamId;
              if (_cursor.isNull(_cursorIndexOfTeamId)) {
                _tmpTeamId = null;
              } else {
                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
              }
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final int _tmpColor;
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpUser;
              if (_cursor.isNull(_cursorIndexOfUser)) {
                _tmpUser = null;
              } else {
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
              }
              final long _tmpCreated;
              _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
              final long _tmpLastUpdate;
              _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
              final boolean _tmpDirty;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
              _tmpDirty = _tmp_1 != 0;
              final boolean _tmpDeleted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_2 != 0;
              _tmpTag = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
              final TeamMember _tmpTeamMember;
              // A member object is built unless all eight member columns are NULL, which is what a
              // left join gives when no member row matched.
              if (!((_cursor.isNull(_cursorIndexOfUuid_1) && _cursor.isNull(_cursorIndexOfPermissions) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfTeamId_1) && _cursor.isNull(_cursorIndexOfCreated_1) && _cursor.isNull(_cursorIndexOfLastUpdate) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfDirty_1)))) {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid_1);
                final int _tmpPermissions;
                _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpTeamId_1;
                _tmpTeamId_1 = _cursor.getString(_cursorIndexOfTeamId_1);
                final long _tmpCreated_1;
                _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreated_1);
                final long _tmpLastUpdate_1;
                _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDeleted_1;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted_1);
                _tmpDeleted_1 = _tmp_3 != 0;
                final boolean _tmpDirty_1;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfDirty_1);
                _tmpDirty_1 = _tmp_4 != 0;
                // The TeamMember constructor order (uuid, team id, permissions, user, created,
                // updated, dirty, deleted) is not the order of the SELECT list.
                _tmpTeamMember = new TeamMember(_tmpUuid,_tmpTeamId_1,_tmpPermissions,_tmpUserId,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
              } else {
                _tmpTeamMember = null;
              }
              // The tag and its member are filled in. Team and durations stay null because this
              // query does not select them.
              _item_1 = new Tag2(_tmpTag,null,_tmpTeamMember,null,null);
              _result.add(_item_1);
            }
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
    }, $completion);
  }

  // Runs a query supplied by the caller and collects column 0 of every row as a String, whatever
  // that column holds. The query belongs to the caller, so it is not released here. Only the
  // cursor is closed.
  @Override
  public List<String> queryTagList(final SupportSQLiteQuery query) {
    // Stops this blocking read from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Pages a caller-built query through LimitOffsetPagingSource, which applies the limit and offset
  // per page and invalidates when the tags table changes. Changes to other joined tables only show
  // up after a tags change or a manual refresh.
  @Override
  public PagingSource<Integer, Tag2> createTagPagingSource(final SupportSQLiteQuery query) {
    return new LimitOffsetPagingSource<Tag2>(query, __db, "tags") {
      @Override
      @NonNull
      protected List<Tag2> convertRows(@NonNull final Cursor cursor) {
        // getColumnIndex returns -1 for a missing column instead of throwing, so the supplied
        // query may leave out any column. A missing column falls back to null, 0 or false below.
        final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(cursor, "tag_duration_total");
        final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(cursor, "tag_duration_breaks");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(cursor, "uuid");
        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(cursor, "tag_team_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "tag_name");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "tag_color");
        final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(cursor, "tag_archived");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(cursor, "created");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(cursor, "updated");
        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(cursor, "dirty");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
        // Team columns are expected with a team_ prefix and member columns with a teamMember_
        // prefix. A query that leaves out a whole group yields null for that part of each Tag2.
        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(cursor, "team_uuid");
        final int _cursorIndexOfName_1 = CursorUtil.getColumnIndex(cursor, "team_team_name");
        final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(cursor, "team_team_color");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "team_team_description");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "team_team_image");
        final int _cursorIndexOfPrivate = CursorUtil.getColumnIndex(cursor, "team_team_project_salary_visibility");
        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(cursor, "team_user");
        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(cursor, "team_created");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(cursor, "team_updated");
        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(cursor, "team_dirty");
        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(cursor, "team_deleted");
        final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(cursor, "teamMember_uuid");
        final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(cursor, "teamMember_teammember_team_id");
        final int _cursorIndexOfPermissions = CursorUtil.getColumnIndex(cursor, "teamMember_teammember_permission");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "teamMember_user");
        final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(cursor, "teamMember_created");
        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(cursor, "teamMember_updated");
        final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(cursor, "teamMember_dirty");
        final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(cursor, "teamMember_deleted");
        final List<Tag2> _result = new ArrayList<Tag2>(cursor.getCount());
        while (cursor.moveToNext()) {
          final Tag2 _item;
          final Tag _tmpTag;
          final String _tmpId;
          // A missing uuid column gives the Tag a null id, while a present uuid column is read as
          // is.
          if (_cursorIndexOfUuid == -1) {
            _tmpId = null;
          } else {
            _tmpId = cursor.getString(_cursorIndexOfUuid);
          }
          final String _tmpTeamId;
          // Nullable columns are null when absent or when SQL NULL. Non-null primitive fields such
          // as color use 0 when the column is missing.
          if (_cursorIndexOfTeamId == -1 || cursor.isNull(_cursorIndexOfTeamId)) {
            _tmpTeamId = null;
          } else {
            _tmpTeamId = cursor.getString(_cursorIndexOfTeamId);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final int _tmpColor;
          if (_cursorIndexOfColor == -1) {
            _tmpColor = 0;
          } else {
            _tmpColor = cursor.getInt(_cursorIndexOfColor);
          }
          final boolean _tmpArchived;
          if (_cursorIndexOfArchived == -1) {
            _tmpArchived = false;
          } else {
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp != 0;
          }
          final String _tmpUser;
          if (_cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser)) {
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
          if (_cursorIndexOfUpdated == -1) {
            _tmpLastUpdate = 0;
          } else {
            _tmpLastUpdate = cursor.getLong(_cursorIndexOfUpdated);
          }
          final boolean _tmpDirty;
          if (_cursorIndexOfDirty == -1) {
            _tmpDirty = false;
          } else {
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_1 != 0;
          }
          final boolean _tmpDeleted;
          if (_cursorIndexOfDeleted == -1) {
            _tmpDeleted = false;
          } else {
            final int _tmp_2;
            _tmp_2 = cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_2 != 0;
          }
          _tmpTag = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
          final Team _tmpTeam;
          // A Team is created unless every team column is absent or NULL. For example, a left join
          // that finds no team makes all eleven NULL, so the team is null. A single non-NULL
          // column, such as team_uuid alone, is enough to build a Team, with defaults for the
          // rest.
          if (!((_cursorIndexOfUuid_1 == -1 || cursor.isNull(_cursorIndexOfUuid_1)) && (_cursorIndexOfName_1 == -1 || cursor.isNull(_cursorIndexOfName_1)) && (_cursorIndexOfColor_1 == -1 || cursor.isNull(_cursorIndexOfColor_1)) && (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) && (_cursorIndexOfUrl == -1 || cursor.isNull(_cursorIndexOfUrl)) && (_cursorIndexOfPrivate == -1 || cursor.isNull(_cursorIndexOfPrivate)) && (_cursorIndexOfUser_1 == -1 || cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate == -1 || cursor.isNull(_cursorIndexOfLastUpdate)) && (_cursorIndexOfDirty_1 == -1 || cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || cursor.isNull(_cursorIndexOfDeleted_1)))) {
            final String _tmpUuid;
            if (_cursorIndexOfUuid_1 == -1) {
              _tmpUuid = null;
            } else {
              _tmpUuid = cursor.getString(_cursorIndexOfUuid_1);
            }
            final String _tmpName_1;
            if (_cursorIndexOfName_1 == -1) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = cursor.getString(_cursorIndexOfName_1);
            }
            // Team color and the salary-visibility value are read into Integer, so a stored NULL
            // stays null instead of becoming 0.
            final Integer _tmpColor_1;
            if (_cursorIndexOfColor_1 == -1 || cursor.isNull(_cursorIndexOfColor_1)) {
              _tmpColor_1 = null;
            } else {
              _tmpColor_1 = cursor.getInt(_cursorIndexOfColor_1);
            }
            final String _tmpDescription;
            if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpUrl;
            if (_cursorIndexOfUrl == -1 || cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            }
            final Integer _tmpPrivate;
            if (_cursorIndexOfPrivate == -1 || cursor.isNull(_cursorIndexOfPrivate)) {
              _tmpPrivate = null;
            } else {
              _tmpPrivate = cursor.getInt(_cursorIndexOfPrivate);
            }
            // Team user is null only when the column is absent. If it is present, it is read even
            // when NULL.
            final String _tmpUser_1;
            if (_cursorIndexOfUser_1 == -1) {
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
            if (_cursorIndexOfLastUpdate == -1) {
              _tmpLastUpdate_1 = 0;
            } else {
              _tmpLastUpdate_1 = cursor.getLong(_cursorIndexOfLastUpdate);
            }
            final boolean _tmpDirty_1;
            if (_cursorIndexOfDirty_1 == -1) {
              _tmpDirty_1 = false;
            } else {
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfDirty_1);
              _tmpDirty_1 = _tmp_3 != 0;
            }
            final boolean _tmpDeleted_1;
            if (_cursorIndexOfDeleted_1 == -1) {
              _tmpDeleted_1 = false;
            } else {
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfDeleted_1);
              _tmpDeleted_1 = _tmp_4 != 0;
            }
            _tmpTeam = new Team(_tmpUuid,_tmpName_1,_tmpColor_1,_tmpDescription,_tmpUrl,_tmpPrivate,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
          } else {
            _tmpTeam = null;
          }
          final TeamMember _tmpTeamMember;
          // The member follows the same rule as the team: it is built unless all eight prefixed
          // member columns are absent or NULL.
          if (!((_cursorIndexOfUuid_2 == -1 || cursor.isNull(_cursorIndexOfUuid_2)) && (_cursorIndexOfTeamId_1 == -1 || cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermissions == -1 || cursor.isNull(_cursorIndexOfPermissions)) && (_cursorIndexOfUserId == -1 || cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfCreated_2 == -1 || cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_1 == -1 || cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_2 == -1 || cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || cursor.isNull(_cursorIndexOfDeleted_2)))) {
            final String _tmpUuid_1;
            if (_cursorIndexOfUuid_2 == -1) {
              _tmpUuid_1 = null;
            } else {
              _tmpUuid_1 = cursor.getString(_cursorIndexOfUuid_2);
            }
            final String _tmpTeamId_2;
            if (_cursorIndexOfTeamId_1 == -1) {
              _tmpTeamId_2 = null;
            } else {
              _tmpTeamId_2 = cursor.getString(_cursorIndexOfTeamId_1);
            }
            final int _tmpPermissions;
            if (_cursorIndexOfPermissions == -1) {
              _tmpPermissions = 0;
            } else {
              _tmpPermissions = cursor.getInt(_cursorIndexOfPermissions);
            }
            final String _tmpUserId;
            if (_cursorIndexOfUserId == -1) {
              _tmpUserId = null;
            } else {
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpCreated_2;
            if (_cursorIndexOfCreated_2 == -1) {
              _tmpCreated_2 = 0;
            } else {
              _tmpCreated_2 = cursor.getLong(_cursorIndexOfCreated_2);
            }
            final long _tmpLastUpdate_2;
            if (_cursorIndexOfLastUpdate_1 == -1) {
              _tmpLastUpdate_2 = 0;
            } else {
              _tmpLastUpdate_2 = cursor.getLong(_cursorIndexOfLastUpdate_1);
            }
            final boolean _tmpDirty_2;
            if (_cursorIndexOfDirty_2 == -1) {
              _tmpDirty_2 = false;
            } else {
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfDirty_2);
              _tmpDirty_2 = _tmp_5 != 0;
            }
            final boolean _tmpDeleted_2;
            if (_cursorIndexOfDeleted_2 == -1) {
              _tmpDeleted_2 = false;
            } else {
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfDeleted_2);
              _tmpDeleted_2 = _tmp_6 != 0;
            }
            _tmpTeamMember = new TeamMember(_tmpUuid_1,_tmpTeamId_2,_tmpPermissions,_tmpUserId,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
          } else {
            _tmpTeamMember = null;
          }
          // Both durations are Long, so a missing column and a NULL value both stay null and are
          // not reported as zero.
          final Long _tmpDurationTotal;
          if (_cursorIndexOfDurationTotal == -1 || cursor.isNull(_cursorIndexOfDurationTotal)) {
            _tmpDurationTotal = null;
          } else {
            _tmpDurationTotal = cursor.getLong(_cursorIndexOfDurationTotal);
          }
          final Long _tmpDurationBreaks;
          if (_cursorIndexOfDurationBreaks == -1 || cursor.isNull(_cursorIndexOfDurationBreaks)) {
            _tmpDurationBreaks = null;
          } else {
            _tmpDurationBreaks = cursor.getLong(_cursorIndexOfDurationBreaks);
          }
          // Each row becomes one Tag2 holding the tag, the optional team, the optional member and
          // both optional durations. The list is in the cursor's row order.
          _item = new Tag2(_tmpTag,_tmpTeam,_tmpTeamMember,_tmpDurationTotal,_tmpDurationBreaks);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Counts tags whose user is NULL or empty. This is the same condition assignUserStatement uses,
  // so the number equals how many rows that statement would change at this moment. With no row,
  // the count defaults to 0.
  @Override
  public int getTagCount() {
    final String _sql = "SELECT count(uuid) from tags WHERE user is null or user = ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released back to Room's pool once the single value has been read.
      _statement.release();
    }
  }

  // Deletes the row that has the tag's uuid and returns how many rows went, which is 0 when no row
  // matches. The count comes from deleteAdapter.handle inside a committed transaction.
  @NonNull
  public Object deleteTag(@NonNull final Tag tag,
      @NonNull final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _result = deleteAdapter.handle(tag);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Finds a tag by uuid and returns it, or null when no row matches. If more than one row matched,
  // only the first the cursor returns is used.
  @Override
  public Tag get(final String id) {
    final String _sql = "Select * from tags where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_team_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_archived");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Tag _result;
      // moveToFirst is false for an empty result, which produces the null return below.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final boolean _tmpArchived;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp != 0;
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
        final boolean _tmpDirty;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp_1 != 0;
        final boolean _tmpDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_2 != 0;
        _result = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts one user's rows that are dirty or were updated after since. For example, with since =
  // 1000, a row updated at 1500 counts, a dirty row updated at 900 counts, and a clean row updated
  // at 900 does not. A row whose user is NULL never matches the equality test.
  @Override
  public int countChanged(final String user, final long since) {
    final String _sql = "Select count(uuid) from tags where user = ? and  (dirty = 1 or updated > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Returns one page of the rows countChanged counts, oldest update first. Dividing that count by
  // limit gives the number of pages. For example, 45 rows with limit 20 means offsets 0, 20 and
  // 40, and the last page has 5 rows.
  @Override
  public List<Tag> listChangedPage(final String user, final long since, final int offset, final int limit) {
    final String _sql = "Select * from tags where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, since);
    // the SQL takes the limit before the offset
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_team_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_archived");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The whole page is mapped into Tag objects with strict column lookups, the same way get
      // does it.
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Tag _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final boolean _tmpArchived;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp != 0;
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
        final boolean _tmpDirty;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp_1 != 0;
        final boolean _tmpDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_2 != 0;
        _item = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts one tag and returns the row id from insertAndReturnId. A conflict aborts the insert,
  // and the exception reaches the caller through the continuation after the transaction rolls
  // back.
  @NonNull
  public Object insertTag(@NonNull final Tag tag, @NonNull final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = insertAdapter.insertAndReturnId(tag);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Delegates to deleteTag, so it returns the same deleted-row count.
  @Override
  public Object delete(final Tag value, final Continuation<? super Integer> $completion) {
    return deleteTag(value, $completion);
  }

  // Rewrites the row that has the tag's uuid. The affected-row count is discarded, so updating a
  // tag that does not exist completes normally and changes nothing.
  @NonNull
  public Object updateTag(@NonNull final Tag tag, @NonNull final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          updateAdapter.handle(tag);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Delegates to insertTag and returns its row id.
  @Override
  public Object insert(final Tag value, final Continuation<? super Long> $completion) {
    return insertTag(value, $completion);
  }

  // Inserts every tag in the list inside one transaction. If any row fails with an abort, none of
  // the list is kept.
  @Override
  public Object insertAll(final List<Tag> entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          insertAdapter.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Delegates to updateTag.
  @Override
  public Object update(final Tag value, final Continuation<? super Unit> $completion) {
    return updateTag(value, $completion);
  }

  // Runs the superclass's runInTransaction inside Room's withTransaction. DAO calls made by body
  // then share one suspending transaction and commit together.
  @Override
  public Object runInTransaction(final Function1<? super Continuation<? super Unit>, ? extends Object> body,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return TagDaoImpl.super.runInTransaction(body, __cont);
    }, $completion);
  }

  // Binds id as the new user value and time as the updated stamp for assignUserStatement. Every
  // row whose user is NULL or empty gets that value and is marked dirty, and no uuid filter
  // applies.
  @Override
  public void markTagDeleted(@NonNull final String id, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = assignUserStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The shared statement is released in an outer finally, so it is returned for reuse even if
      // beginning or ending the transaction throws.
      assignUserStatement.release(_stmt);
    }
  }

  // Emits the first column of the first row of a caller-built query as an Int, or 0 when there are
  // no rows, and re-runs it whenever the tags table changes. Only tags is observed, so changes to
  // other tables in the query do not trigger a new value.
  @Override
  public Flow<Integer> observeCountQuery(@NonNull final SupportSQLiteQuery query) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tags"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final int _result;
          if(_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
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

  // Removes every tag row through the shared delete-all statement, inside a transaction.
  @Override
  public void clearTags() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  // Runs the superclass's refresh inside one transaction, so all the writes it makes commit
  // together or not at all. The arguments are passed through unchanged.
  @Override
  public void refreshTags(@NonNull final String searchText, @Nullable final Boolean selectedState,
      @NonNull final String from, @NonNull final String until, @NonNull final String winText,
      @NonNull final ListSelectionState category) {
    __db.beginTransaction();
    try {
      super.refreshTags(searchText, selectedState, from, until, winText, category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's single-tag refresh in a transaction in the same way.
  @Override
  public void refreshTagById(@NonNull final String id) {
    __db.beginTransaction();
    try {
      super.refreshTagById(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Soft-deletes the listed tags by setting deleted and dirty to 1 and updated to time, and leaves
  // the rows in place. A new statement is compiled on every call because the placeholder count
  // follows the list size.
  @Override
  public void insertTags(@NonNull final List<String> tagIds, final long time) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE tags SET deleted = 1, dirty = 1, updated = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid in (");
    final int _inputSize = tagIds.size();
    // The time takes slot 1 and the uuids follow. For ["a","b"] the SQL ends in "updated = ? WHERE
    // uuid in (?,?)", with time in slot 1, a in slot 2 and b in slot 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    for (String _item : tagIds) {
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

  // Applies the same soft delete to task_tags rows whose tt_tag_uuid is one of the given tag ids,
  // leaving the tags table itself untouched.
  @Override
  public void updateTags(@NonNull final List<String> tagIds, final long time) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE task_tags SET deleted = 1, dirty = 1, updated = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE tt_tag_uuid in (");
    final int _inputSize = tagIds.size();
    // The slots are laid out as in insertTags: time first, then one slot per tag id from slot 2
    // on.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    for (String _item : tagIds) {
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

  // Returns every tag not flagged deleted, sorted by name with case ignored. Rows that are only
  // dirty or archived are still included.
  @Override
  public List<Tag> getAllTags() {
    final String _sql = "Select * from tags where tags.deleted = 0  order by lower(tags.tag_name) asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_team_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_color");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_archived");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Tag _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpTeamId;
        if (_cursor.isNull(_cursorIndexOfTeamId)) {
          _tmpTeamId = null;
        } else {
          _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final boolean _tmpArchived;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp != 0;
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
        final boolean _tmpDirty;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp_1 != 0;
        final boolean _tmpDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_2 != 0;
        _item = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits a single Tag2 from the first row of a caller-built query, or null when it returns no
  // rows. It re-runs whenever the tags table changes, inside a transaction so the read is
  // consistent.
  @Override
  public Flow<Tag2> observeTagByIdQuery(@NonNull final SupportSQLiteQuery query) {
    return CoroutinesRoom.createFlow(__db, true, new String[] {"tags"}, new Callable<Tag2>() {
      @Override
      @Nullable
      public Tag2 call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, query, false, null);
          try {
            // Lookups are lenient as in the paging source. A column the query leaves out falls
            // back to a default instead of failing.
            final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "tag_duration_total");
            final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "tag_duration_breaks");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "tag_team_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "tag_name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "tag_color");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "tag_archived");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndex(_cursor, "team_team_name");
            final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "team_team_description");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "team_team_image");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
            final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "team_user");
            final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "team_created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "team_updated");
            final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
            final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
            final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
            final int _cursorIndexOfPermissions = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
            final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
            final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
            final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
            final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
            final Tag2 _result;
            // Only the first row is mapped, so a query that matches several tags still yields one
            // value.
            if(_cursor.moveToFirst()) {
              final Tag _tmpTag;
              final String _tmpId;
              if (_cursorIndexOfUuid == -1) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfUuid);
              }
              final String _tmpTeamId;
              if (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId)) {
                _tmpTeamId = null;
              } else {
                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
              }
              final String _tmpName;
              if (_cursorIndexOfName == -1) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final int _tmpColor;
              if (_cursorIndexOfColor == -1) {
                _tmpColor = 0;
              } else {
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
              }
              final boolean _tmpArchived;
              if (_cursorIndexOfArchived == -1) {
                _tmpArchived = false;
              } else {
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp != 0;
              }
              final String _tmpUser;
              if (_cursorIndexOfUser == -1 || _cursor.isNull(_cursorIndexOfUser)) {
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
              if (_cursorIndexOfUpdated == -1) {
                _tmpLastUpdate = 0;
              } else {
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfUpdated);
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
              _tmpTag = new Tag(_tmpId,_tmpTeamId,_tmpName,_tmpColor,_tmpArchived,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
              final Team _tmpTeam;
              // A team is built unless every team_ column is absent or NULL, as in the paging
              // conversion.
              if (!((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1)) && (_cursorIndexOfName_1 == -1 || _cursor.isNull(_cursorIndexOfName_1)) && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) && (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) && (_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) && (_cursorIndexOfPrivate == -1 || _cursor.isNull(_cursorIndexOfPrivate)) && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate == -1 || _cursor.isNull(_cursorIndexOfLastUpdate)) && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1)))) {
                final String _tmpUuid;
                if (_cursorIndexOfUuid_1 == -1) {
                  _tmpUuid = null;
                } else {
                  _tmpUuid = _cursor.getString(_cursorIndexOfUuid_1);
                }
                final String _tmpName_1;
                if (_cursorIndexOfName_1 == -1) {
                  _tmpName_1 = null;
                } else {
                  _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                }
                final Integer _tmpColor_1;
                if (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) {
                  _tmpColor_1 = null;
                } else {
                  _tmpColor_1 = _cursor.getInt(_cursorIndexOfColor_1);
                }
                final String _tmpDescription;
                if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpUrl;
                if (_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final Integer _tmpPrivate;
                if (_cursorIndexOfPrivate == -1 || _cursor.isNull(_cursorIndexOfPrivate)) {
                  _tmpPrivate = null;
                } else {
                  _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate);
                }
                final String _tmpUser_1;
                if (_cursorIndexOfUser_1 == -1) {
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
                if (_cursorIndexOfLastUpdate == -1) {
                  _tmpLastUpdate_1 = 0;
                } else {
                  _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
                }
                final boolean _tmpDirty_1;
                if (_cursorIndexOfDirty_1 == -1) {
                  _tmpDirty_1 = false;
                } else {
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfDirty_1);
                  _tmpDirty_1 = _tmp_3 != 0;
                }
                final boolean _tmpDeleted_1;
                if (_cursorIndexOfDeleted_1 == -1) {
                  _tmpDeleted_1 = false;
                } else {
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted_1);
                  _tmpDeleted_1 = _tmp_4 != 0;
                }
                _tmpTeam = new Team(_tmpUuid,_tmpName_1,_tmpColor_1,_tmpDescription,_tmpUrl,_tmpPrivate,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
              } else {
                _tmpTeam = null;
              }
              final TeamMember _tmpTeamMember;
              // A member is built unless all eight teamMember_ columns are absent or NULL.
              if (!((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2)) && (_cursorIndexOfTeamId_1 == -1 || _cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermissions == -1 || _cursor.isNull(_cursorIndexOfPermissions)) && (_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_1 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2)))) {
                final String _tmpUuid_1;
                if (_cursorIndexOfUuid_2 == -1) {
                  _tmpUuid_1 = null;
                } else {
                  _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_2);
                }
                final String _tmpTeamId_2;
                if (_cursorIndexOfTeamId_1 == -1) {
                  _tmpTeamId_2 = null;
                } else {
                  _tmpTeamId_2 = _cursor.getString(_cursorIndexOfTeamId_1);
                }
                final int _tmpPermissions;
                if (_cursorIndexOfPermissions == -1) {
                  _tmpPermissions = 0;
                } else {
                  _tmpPermissions = _cursor.getInt(_cursorIndexOfPermissions);
                }
                final String _tmpUserId;
                if (_cursorIndexOfUserId == -1) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                final long _tmpCreated_2;
                if (_cursorIndexOfCreated_2 == -1) {
                  _tmpCreated_2 = 0;
                } else {
                  _tmpCreated_2 = _cursor.getLong(_cursorIndexOfCreated_2);
                }
                final long _tmpLastUpdate_2;
                if (_cursorIndexOfLastUpdate_1 == -1) {
                  _tmpLastUpdate_2 = 0;
                } else {
                  _tmpLastUpdate_2 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
                }
                final boolean _tmpDirty_2;
                if (_cursorIndexOfDirty_2 == -1) {
                  _tmpDirty_2 = false;
                } else {
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDirty_2);
                  _tmpDirty_2 = _tmp_5 != 0;
                }
                final boolean _tmpDeleted_2;
                if (_cursorIndexOfDeleted_2 == -1) {
                  _tmpDeleted_2 = false;
                } else {
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted_2);
                  _tmpDeleted_2 = _tmp_6 != 0;
                }
                _tmpTeamMember = new TeamMember(_tmpUuid_1,_tmpTeamId_2,_tmpPermissions,_tmpUserId,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
              } else {
                _tmpTeamMember = null;
              }
              final Long _tmpDurationTotal;
              if (_cursorIndexOfDurationTotal == -1 || _cursor.isNull(_cursorIndexOfDurationTotal)) {
                _tmpDurationTotal = null;
              } else {
                _tmpDurationTotal = _cursor.getLong(_cursorIndexOfDurationTotal);
              }
              final Long _tmpDurationBreaks;
              if (_cursorIndexOfDurationBreaks == -1 || _cursor.isNull(_cursorIndexOfDurationBreaks)) {
                _tmpDurationBreaks = null;
              } else {
                _tmpDurationBreaks = _cursor.getLong(_cursorIndexOfDurationBreaks);
              }
              // The single result carries the tag, the optional team, the optional member and both
              // optional durations.
              _result = new Tag2(_tmpTag,_tmpTeam,_tmpTeamMember,_tmpDurationTotal,_tmpDurationBreaks);
            } else {
              _result = null;
            }
            // Marked successful only after the row is mapped. The caller's query is not released
            // here, only the cursor is closed.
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
}
