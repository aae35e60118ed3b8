/*
 * Implements the task-tag data access on top of Room for rows in the task_tags table, each linking
 * a task uuid to a tag uuid with an owning user, created and updated times, and dirty and deleted
 * flags. Entity-level insert, update and delete go through adapters built once in the constructor
 * and run as suspend calls on Room's coroutine path. Other queries block the calling thread and
 * map each cursor row back into a TaskTag by column name. Removal is mostly soft: rows get deleted
 * = 1 and dirty = 1, and countChanged and listChangedPage pick up dirty or recently updated rows
 * for one user.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.quadedor.apps.timesheet.data.entities.TaskTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskTagDaoImpl extends TaskTagDao {
  // Shared handle for every query, transaction and adapter in this class.
  private final RoomDatabase database;

  // Builds and binds the eight-column INSERT used by insert and insertAll.
  private final EntityInsertionAdapter<TaskTag> insertAdapter;

  // Hard-deletes one row matched by its uuid; used only by delete.
  private final EntityDeletionOrUpdateAdapter<TaskTag> deleteAdapter;

  // Rewrites every column of the row whose uuid matches the entity's id; used only by update.
  private final EntityDeletionOrUpdateAdapter<TaskTag> updateAdapter;

  // Reused statement run by markTagDeleted; each use must acquire it and then release it in a
  // finally block.
  private final SharedSQLiteStatement updateUserStatement;

  // Reused soft-delete statement for one uuid, run by deleteTag.
  private final SharedSQLiteStatement markDeletedStatement;

  // Reused statement that empties the table, run by deleteAll.
  private final SharedSQLiteStatement deleteAllStatement;

  // Builds all adapters and shared statements against the given database; no SQL is run here.
  public TaskTagDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TaskTag>(database) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `task_tags` (`uuid`,`tt_task_uuid`,`tt_tag_uuid`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TaskTag value) {
        // Bind positions 1 to 8 follow the column order in the INSERT text above, so reordering
        // either side shifts every value into the wrong column.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getTaskId());
        stmt.bindString(3, value.getTagId());
        // User is the only nullable column, so it is bound as SQL NULL rather than passed as a
        // string.
        if (value.getUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser());
        }
        stmt.bindLong(5, value.getCreated());
        stmt.bindLong(6, value.getLastUpdate());
        int _tmp;
        // Booleans are stored as 1 or 0, and the readers below turn any non-zero value back into
        // true.
        _tmp = value.getDirty() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TaskTag>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `task_tags` WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TaskTag value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TaskTag>(database) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `task_tags` SET `uuid` = ?,`tt_task_uuid` = ?,`tt_tag_uuid` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TaskTag value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getTaskId());
        stmt.bindString(3, value.getTagId());
        if (value.getUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser());
        }
        stmt.bindLong(5, value.getCreated());
        stmt.bindLong(6, value.getLastUpdate());
        int _tmp;
        _tmp = value.getDirty() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // The ninth placeholder is the WHERE uuid; the same id is bound at position 1, so this
        // path can never change a row's uuid.
        stmt.bindString(9, value.getId());
      }
    };
    // Assigns rows that have no user yet to the given user
    this.updateUserStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Both NULL and the empty string count as having no user; each matched row is also flagged
        // dirty and stamped with the passed time so the change-tracking queries report it.
        final String _query = "UPDATE task_tags SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
        return _query;
      }
    };
    this.markDeletedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Soft delete: the row stays in the table but gets deleted = 1 and dirty = 1, so
        // getAllTags hides it while countChanged and listChangedPage still return it.
        final String _query = "Update task_tags set deleted = 1, updated = ?, dirty = 1 where uuid = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Unlike the soft deletes, this removes every row outright, whatever its user or flags.
        final String _query = "Delete from task_tags";
        return _query;
      }
    };
  }

  // Runs the inherited runInTransaction body inside Room's withTransaction, so every DAO call made
  // by the passed block joins one transaction that commits or rolls back as a whole.
  @Override
  public Object runInTransaction(final Function1<? super Continuation<? super Unit>, ? extends Object> droppableCall,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(database, (__cont) -> {
      // Qualified super call reaches the parent's version, not this override, which would
      // otherwise call itself forever.
      return TaskTagDaoImpl.super.runInTransaction(droppableCall, __cont);
    }, $completion);
  }

  // Suspend insert of one entity; the result is the new row id from insertAndReturnId.
  @Override
  public Object insert(final TaskTag obj, Continuation<? super Long> $completion) {
    // The true flag makes Room run the callable on its transaction dispatcher instead of the
    // caller's thread.
    return CoroutinesRoom.execute(database, true,
        new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // With OR ABORT a constraint conflict throws here; setTransactionSuccessful is then
          // skipped, so endTransaction rolls back.
          final Long _result = insertAdapter.insertAndReturnId(obj);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Looks up one row by uuid whatever its deleted flag; returns null when nothing matches.
  @Override
  public TaskTag get(final String uuid) {
    final String _sql = "Select * from task_tags where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    // Room check against running this blocking query from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the result set lacks a column, rather than reading
      // a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_task_uuid");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_tag_uuid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final TaskTag _result;
      // Reads only the first row; with no row the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        final String _tmpTagId;
        _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result = new TaskTag(_tmpId,_tmpTaskId,_tmpTagId,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts one user's rows that are dirty or were updated strictly after the timestamp; with
  // timestamp 1000, a row updated at 900 with dirty = 1 counts, one updated at 1200 counts, and
  // one updated at exactly 1000 and not dirty does not.
  @Override
  public int countChanged(final String user, final long timestamp) {
    final String _sql = "Select count(uuid) from task_tags where user = ? and  (dirty = 1 or updated > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // A count with no GROUP BY yields one row, so the zero branch only covers an empty cursor.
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

  // Same filter as countChanged, sorted by updated ascending and cut into a page; offset 20 with
  // limit 10 returns matching rows 21 to 30, so a caller can step pages up to the count.
  @Override
  public List<TaskTag> listChangedPage(final String user, final long timestamp, final int offset, final int limit) {
    final String _sql = "Select * from task_tags where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    // Limit is bound before offset because the placeholders appear as limit ? offset ? in the SQL.
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_task_uuid");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_tag_uuid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The cursor's row count sets the list capacity so adding rows never grows it.
      final List<TaskTag> _result = new ArrayList<TaskTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskTag _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        final String _tmpTagId;
        _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item = new TaskTag(_tmpId,_tmpTaskId,_tmpTagId,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the user-assignment statement: binds the user as the new owner and the timestamp as the
  // new updated value for every row whose user is NULL or empty.
  @Override
  public void markTagDeleted(final String user, final long timestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateUserStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, user);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Releasing in finally hands the shared statement back even when the update throws.
      updateUserStatement.release(_stmt);
    }
  }

  // Empties the table in its own transaction using the shared delete-all statement.
  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  // Returns every row not soft-deleted, across all users.
  @Override
  public List<TaskTag> getAllTags() {
    final String _sql = "Select * from task_tags where task_tags.deleted = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_task_uuid");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_tag_uuid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<TaskTag> _result = new ArrayList<TaskTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskTag _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        final String _tmpTagId;
        _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item = new TaskTag(_tmpId,_tmpTaskId,_tmpTagId,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every link row for one task, soft-deleted ones included since the query has no deleted
  // filter.
  @Override
  public List<TaskTag> getTagsByTask(final String taskUuid) {
    final String _sql = "Select * from task_tags where tt_task_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskUuid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_task_uuid");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_tag_uuid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<TaskTag> _result = new ArrayList<TaskTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskTag _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        final String _tmpTagId;
        _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item = new TaskTag(_tmpId,_tmpTaskId,_tmpTagId,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one link for the task and tag pair, soft-deleted or not; limit 1 picks a single row if
  // several match and null is returned when none do.
  @Override
  public TaskTag getTagByTaskAndTag(final String taskUuid, final String tagUuid) {
    final String _sql = "Select * from task_tags where tt_task_uuid = ? and tt_tag_uuid = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskUuid);
    _argIndex = 2;
    _statement.bindString(_argIndex, tagUuid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_task_uuid");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_tag_uuid");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final TaskTag _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        final String _tmpTagId;
        _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result = new TaskTag(_tmpId,_tmpTaskId,_tmpTagId,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the distinct tag uuids linked to any of the passed uuids, matched against tt_task_uuid
  // and skipping soft-deleted rows.
  @Override
  public List<String> getTagsByIds(final List<String> tagsIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Select distinct tt_tag_uuid from task_tags where tt_task_uuid in (");
    final int _inputSize = tagsIds.size();
    // Adds one placeholder per list element; a list of three gives in (?,?,?), bound in list order
    // from index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and deleted = 0");
    final String _sql = _stringBuilder.toString();
    // The argument count passed here must equal the placeholders added above, or binding fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : tagsIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Soft-deletes every link of one task, marking each row dirty with the given updated time.
  @Override
  public void markTaskTagsDeleted(final String taskId, final long updated) {
    database.assertNotSuspendingTransaction();
    // Compiled fresh on each call instead of kept as a shared statement, so it is closed after
    // use.
    final SupportSQLiteStatement _stmt = database.compileStatement("UPDATE task_tags SET deleted = 1, dirty = 1, updated = ? WHERE tt_task_uuid = ?");
    _stmt.bindLong(1, updated);
    _stmt.bindString(2, taskId);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      try {
        // Errors from closing are dropped so they cannot replace an exception from the update.
        _stmt.close();
      } catch (Exception ignored) {
      }
    }
  }

  // Soft-deletes the row with this uuid and returns how many rows changed, 0 when the uuid is
  // unknown.
  @Override
  public int deleteTag(final String uuid, final long timestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindString(_argIndex, uuid);
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      markDeletedStatement.release(_stmt);
    }
  }

  // Suspend hard delete matched by the entity's uuid; returns the number of rows removed.
  @Override
  public Object delete(final TaskTag obj, Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          int _total = 0;
          // handle returns the affected row count, which is summed into the total.
          _total +=deleteAdapter.handle(obj);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspend update of every column of the row matching the entity's uuid; a missing row simply
  // changes nothing.
  @Override
  public Object update(final TaskTag obj, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handle(obj);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list in one transaction, so a conflict on any row rolls back the rows
  // already inserted.
  @Override
  public Object insertAll(final List<TaskTag> obj, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertAdapter.insert(obj);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // No type converters are needed; booleans are mapped to 1 and 0 by hand in the adapters and
  // readers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
