/*
 * Stores and reads rows of the notes table through a Room RoomDatabase, turning each row into a
 * Note and each Note back into bound statement values. Writes go through three entity adapters and
 * two reusable statements built once in the constructor, plus one statement assembled per call for
 * a variable list of ids. Each write shown here opens its own transaction and commits only after
 * its statement succeeds. Reads either bind fixed SQL through RoomSQLiteQuery or run a
 * caller-built SupportSQLiteQuery; the caller-built ones may also join task columns aliased with a
 * task_ prefix and yield NoteDetailData. Suspending methods run through CoroutinesRoom, while the
 * Flow and PagingSource results run their query again whenever the notes table changes.
 */
package app.data.dao;

import android.database.Cursor;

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

import app.filters.NoteListParams;
import app.model2.NoteDetailData;

import com.quadedor.apps.timesheet.data.entities.Note;
import com.quadedor.apps.timesheet.data.entities.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDaoImpl extends NoteDao {
  // The single database that every adapter, shared statement, query and transaction in this class
  // is bound to.
  private final RoomDatabase db;

  // Writes one Note per call with INSERT OR ABORT. insertNote uses it for a single row and
  // insertAll uses it for a whole list.
  private final EntityInsertionAdapter<Note> insertionAdapter;

  // Deletes rows by uuid alone. deleteNoteEntity uses it, and its result is the number of rows
  // removed.
  private final EntityDeletionOrUpdateAdapter<Note> deletionAdapter;

  // Rewrites every column of the row whose uuid matches the entity's id. updateNote uses it.
  private final EntityDeletionOrUpdateAdapter<Note> updateAdapter;

  // Reusable statement that assigns a user to notes that have none. markDeleted acquires it and
  // then releases it.
  private final SharedSQLiteStatement setUserStatement;

  // Reusable statement that empties the whole notes table. clearDeleted acquires it and then
  // releases it.
  private final SharedSQLiteStatement deleteAllStatement;

  // Builds every write helper up front, so each later call only binds values. The SQL strings
  // given here fix the placeholder positions that the bindValues methods below must follow one for
  // one.
  public NoteDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Note>(__db) {
      @Override
      protected String createQuery() {
        // The column order here numbers the placeholders 1 to 11, and bindValues fills them in
        // that same order. OR ABORT means a constraint conflict raises an error and leaves the
        // existing row untouched rather than replacing it.
        return "INSERT OR ABORT INTO `notes` (`uuid`,`note_task_id`,`note_date_time`,`note_text`,`note_file_name`,`note_file_uri`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Note entity) {
        // Delegates to bindValues, so the binding order for this adapter lives in one place.
        bindValues(stmt, entity);
      }

      protected void bindValues(SupportSQLiteStatement stmt, Note entity) {
        // Id, task id and date time are bound with bindString and no null check, so those three
        // Note properties must be non-null here. Text, file name, file uri and user may be null,
        // and a null one becomes SQL NULL.
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getTaskId());
        stmt.bindString(3, entity.getDateTime());
        if (entity.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getText());
        }
        if (entity.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getFileName());
        }
        if (entity.getFileUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getFileUri());
        }
        if (entity.getUser() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getUser());
        }
        // created and updated are stored as the long values the entity holds, with no conversion.
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getLastUpdate());
        // SQLite has no boolean type, so dirty and deleted are stored as 1 or 0. The readers below
        // turn any non-zero value back into true.
        final int _tmp = entity.getDirty() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1 = entity.getDeleted() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      protected String createQuery() {
        // Only the uuid is bound, so every other field of the passed Note is ignored. A Note whose
        // id matches no row deletes nothing and raises no error.
        return "DELETE FROM `notes` WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Note entity) {
        bindValues(stmt, entity);
      }

      protected void bindValues(SupportSQLiteStatement stmt, Note entity) {
        stmt.bindString(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      protected String createQuery() {
        // Twelve placeholders: 1 to 11 set the columns in the same order as the insert, and 12 is
        // the uuid in the WHERE clause.
        return "UPDATE OR ABORT `notes` SET `uuid` = ?,`note_task_id` = ?,`note_date_time` = ?,`note_text` = ?,`note_file_name` = ?,`note_file_uri` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Note entity) {
        bindValues(stmt, entity);
      }

      protected void bindValues(SupportSQLiteStatement stmt, Note entity) {
        // Placeholders 1 to 11 mirror the insertion adapter's binding exactly. A column added to
        // one adapter must be added to the other, and the WHERE placeholder's index then moves up
        // by one.
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getTaskId());
        stmt.bindString(3, entity.getDateTime());
        if (entity.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getText());
        }
        if (entity.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getFileName());
        }
        if (entity.getFileUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getFileUri());
        }
        if (entity.getUser() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getUser());
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getLastUpdate());
        final int _tmp = entity.getDirty() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1 = entity.getDeleted() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // The WHERE clause binds the same id that was just written into uuid, so the row is found
        // by the entity's current id. For example, a Note with id "a" updates only the row whose
        // uuid is "a", and an id with no row updates nothing, without error.
        stmt.bindString(12, entity.getId());
      }
    };
    this.setUserStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose user is NULL or the empty string are changed. Each gets the given user,
        // dirty = 1 and the given time as updated, so countChanged and listChangedPage then
        // include those rows for that user.
        final String _query = "UPDATE notes SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of notes is removed, whatever its deleted or
        // dirty flag.
        final String _query = "Delete from notes";
        return _query;
      }
    };
  }

  // Returns the full Note rows of one task, skipping rows with deleted = 1, ordered by
  // note_date_time ascending. A task with no notes yields an empty list, never null.
  @Override
  public List<Note> getNoteIdsByTask(String taskId) {
    final String _sql = "SELECT * FROM notes WHERE note_task_id = ? and notes.deleted = 0  order by note_date_time asc ";
    // One placeholder is reserved for the task id. The pooled statement is handed back by release
    // in the finally block below, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, taskId);
    db.assertNotSuspendingTransaction();
    // The read runs inside its own transaction. setTransactionSuccessful is reached only after
    // every row has been converted, so an exception while reading skips it and endTransaction
    // rolls back.
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // getColumnIndexOrThrow fails at once if the result lacks a column, rather than later
        // reading the wrong data. With SELECT * every Note column is expected to be present.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfNoteTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_task_id");
        final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_date_time");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "note_text");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_name");
        final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_uri");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Note _item;
          final String _tmpUuid;
          // uuid, task id and date time are read with no isNull check, matching their non-null
          // binding on insert and update.
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          final String _tmpNoteTaskId;
          _tmpNoteTaskId = _cursor.getString(_cursorIndexOfNoteTaskId);
          final String _tmpDateTime;
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
          final String _tmpText;
          // Nullable text columns are tested with isNull, so a SQL NULL reliably maps to a Java
          // null.
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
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
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDirty);
          // Any non-zero stored value reads back as true, so the 1 written by the adapters becomes
          // true and 0 becomes false.
          _tmpDirty = _tmp != 0;
          final boolean _tmpDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_1 != 0;
          _item = new Note(_tmpUuid,_tmpNoteTaskId,_tmpDateTime,_tmpText,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled statement are freed on both success and failure, before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Runs a caller-built query and returns the first column of every row as a string. Whatever the
  // query selects first is the value returned, and an empty result gives an empty list. No
  // transaction is opened, and the caller keeps the query object, so nothing is released here.
  @Override
  public List<String> queryNotes(SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    // The false and null arguments ask DBUtil for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, query, false, null);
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

  // Returns a paging source that runs the caller's query one page at a time with LIMIT and OFFSET.
  // Passing "notes" as the observed table means a change to notes invalidates the source and the
  // pager reloads. A change made only to task rows does not trigger this.
  @Override
  public PagingSource<Integer, NoteDetailData> queryNotePage(SupportSQLiteQuery query) {
    return new LimitOffsetPagingSource<NoteDetailData>(query, db, "notes") {
      // Called for each loaded page. It turns that page's cursor rows into NoteDetailData items,
      // one item per row.
      @Override
      protected List<NoteDetailData> convertRows(Cursor cursor) {
        // Columns may be absent from the query, so each index is checked against -1
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(cursor, "uuid");
        final int _cursorIndexOfNoteTaskId = CursorUtil.getColumnIndex(cursor, "note_task_id");
        final int _cursorIndexOfDateTime = CursorUtil.getColumnIndex(cursor, "note_date_time");
        final int _cursorIndexOfText = CursorUtil.getColumnIndex(cursor, "note_text");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "note_file_name");
        final int _cursorIndexOfFileUri = CursorUtil.getColumnIndex(cursor, "note_file_uri");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(cursor, "created");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(cursor, "updated");
        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(cursor, "dirty");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
        // Task columns are found only under the aliases written here, task_ or task_task_ followed
        // by the column name. The caller's query must alias its joined task columns exactly this
        // way, or those fields keep their defaults.
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "task_uuid");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(cursor, "task_task_project_id");
        final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(cursor, "task_task_todo_id");
        final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(cursor, "task_task_start_date_time");
        final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(cursor, "task_task_end_date_time");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "task_task_description");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(cursor, "task_task_location");
        final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndex(cursor, "task_task_end_location");
        final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(cursor, "task_task_feeling");
        final int _cursorIndexOfTaskType = CursorUtil.getColumnIndex(cursor, "task_task_type");
        final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(cursor, "task_task_paid");
        final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(cursor, "task_task_billable");
        final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(cursor, "task_task_billed");
        final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(cursor, "task_task_phone_number");
        // The distance alias feeds the Task constructor's length argument and is read with
        // getDouble.
        final int _cursorIndexOfTaskLength = CursorUtil.getColumnIndex(cursor, "task_task_distance");
        final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(cursor, "task_task_rate_id");
        final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(cursor, "task_task_signature");
        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(cursor, "task_user");
        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(cursor, "task_created");
        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(cursor, "task_updated");
        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(cursor, "task_dirty");
        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(cursor, "task_deleted");
        final List<NoteDetailData> _result = new ArrayList<NoteDetailData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final NoteDetailData _item;
          final Note _tmpNote;
          final String _tmpUuid;
          // A missing uuid, task id or date time column gives null. When the column is present it
          // is read with no isNull check, as in the fixed-SQL readers.
          if (_cursorIndexOfUuid == -1) {
            _tmpUuid = null;
          } else {
            _tmpUuid = cursor.getString(_cursorIndexOfUuid);
          }
          final String _tmpNoteTaskId;
          if (_cursorIndexOfNoteTaskId == -1) {
            _tmpNoteTaskId = null;
          } else {
            _tmpNoteTaskId = cursor.getString(_cursorIndexOfNoteTaskId);
          }
          final String _tmpDateTime;
          if (_cursorIndexOfDateTime == -1) {
            _tmpDateTime = null;
          } else {
            _tmpDateTime = cursor.getString(_cursorIndexOfDateTime);
          }
          final String _tmpText;
          // A nullable column becomes null in two cases: when the column is absent and when the
          // row holds SQL NULL.
          if (_cursorIndexOfText == -1 || cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = cursor.getString(_cursorIndexOfText);
          }
          final String _tmpFileName;
          if (_cursorIndexOfFileName == -1 || cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpFileUri;
          if (_cursorIndexOfFileUri == -1 || cursor.isNull(_cursorIndexOfFileUri)) {
            _tmpFileUri = null;
          } else {
            _tmpFileUri = cursor.getString(_cursorIndexOfFileUri);
          }
          final String _tmpUser;
          if (_cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser)) {
            _tmpUser = null;
          } else {
            _tmpUser = cursor.getString(_cursorIndexOfUser);
          }
          final long _tmpCreated;
          // Absent numeric columns default to 0 and absent flags to false, so a Note read from a
          // narrow query carries zeros instead of failing.
          if (_cursorIndexOfCreated == -1) {
            _tmpCreated = 0L;
          } else {
            _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
          }
          final long _tmpLastUpdate;
          if (_cursorIndexOfLastUpdate == -1) {
            _tmpLastUpdate = 0L;
          } else {
            _tmpLastUpdate = cursor.getLong(_cursorIndexOfLastUpdate);
          }
          final boolean _tmpDirty;
          final int _tmp;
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
          // Every row yields a Note, even when the query selected none of its columns. In that
          // case all of its fields are null, 0 or false.
          _tmpNote = new Note(_tmpUuid,_tmpNoteTaskId,_tmpDateTime,_tmpText,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
          final Task _tmpTask;
          final String _tmpId;
          // The Task is built the same way. If the query joined no task columns, the Task object
          // is still created, with every field null, 0, 0.0 or false.
          if (_cursorIndexOfId == -1) {
            _tmpId = null;
          } else {
            _tmpId = cursor.getString(_cursorIndexOfId);
          }
          final String _tmpProjectId;
          if (_cursorIndexOfProjectId == -1) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = cursor.getString(_cursorIndexOfProjectId);
          }
          final String _tmpTodoId;
          if (_cursorIndexOfTodoId == -1 || cursor.isNull(_cursorIndexOfTodoId)) {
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
          if (_cursorIndexOfEndDateTime == -1 || cursor.isNull(_cursorIndexOfEndDateTime)) {
            _tmpEndDateTime = null;
          } else {
            _tmpEndDateTime = cursor.getString(_cursorIndexOfEndDateTime);
          }
          final String _tmpDescription;
          if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpLocation;
          if (_cursorIndexOfLocation == -1 || cursor.isNull(_cursorIndexOfLocation)) {
            _tmpLocation = null;
          } else {
            _tmpLocation = cursor.getString(_cursorIndexOfLocation);
          }
          final String _tmpEndLocation;
          if (_cursorIndexOfEndLocation == -1 || cursor.isNull(_cursorIndexOfEndLocation)) {
            _tmpEndLocation = null;
          } else {
            _tmpEndLocation = cursor.getString(_cursorIndexOfEndLocation);
          }
          // Absent int columns such as feeling and type default to 0.
          final int _tmpFeeling;
          if (_cursorIndexOfFeeling == -1) {
            _tmpFeeling = 0;
          } else {
            _tmpFeeling = cursor.getInt(_cursorIndexOfFeeling);
          }
          final int _tmpType;
          if (_cursorIndexOfTaskType == -1) {
            _tmpType = 0;
          } else {
            _tmpType = cursor.getInt(_cursorIndexOfTaskType);
          }
          final boolean _tmpPaid;
          final int _tmp_2;
          if (_cursorIndexOfPaid == -1) {
            _tmp_2 = 0;
          } else {
            _tmp_2 = cursor.getInt(_cursorIndexOfPaid);
          }
          _tmpPaid = _tmp_2 != 0;
          final boolean _tmpBillable;
          final int _tmp_3;
          if (_cursorIndexOfBillable == -1) {
            _tmp_3 = 0;
          } else {
            _tmp_3 = cursor.getInt(_cursorIndexOfBillable);
          }
          _tmpBillable = _tmp_3 != 0;
          final boolean _tmpBilled;
          final int _tmp_4;
          if (_cursorIndexOfBilled == -1) {
            _tmp_4 = 0;
          } else {
            _tmp_4 = cursor.getInt(_cursorIndexOfBilled);
          }
          _tmpBilled = _tmp_4 != 0;
          final String _tmpPhoneNumber;
          if (_cursorIndexOfPhoneNumber == -1 || cursor.isNull(_cursorIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null;
          } else {
            _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
          }
          final double _tmpTaskLength;
          if (_cursorIndexOfTaskLength == -1) {
            _tmpTaskLength = 0.0;
          } else {
            _tmpTaskLength = cursor.getDouble(_cursorIndexOfTaskLength);
          }
          final String _tmpRateId;
          if (_cursorIndexOfRateId == -1 || cursor.isNull(_cursorIndexOfRateId)) {
            _tmpRateId = null;
          } else {
            _tmpRateId = cursor.getString(_cursorIndexOfRateId);
          }
          final String _tmpSignature;
          if (_cursorIndexOfSignature == -1 || cursor.isNull(_cursorIndexOfSignature)) {
            _tmpSignature = null;
          } else {
            _tmpSignature = cursor.getString(_cursorIndexOfSignature);
          }
          final String _tmpUser_1;
          if (_cursorIndexOfUser_1 == -1 || cursor.isNull(_cursorIndexOfUser_1)) {
            _tmpUser_1 = null;
          } else {
            _tmpUser_1 = cursor.getString(_cursorIndexOfUser_1);
          }
          final long _tmpCreated_1;
          if (_cursorIndexOfCreated_1 == -1) {
            _tmpCreated_1 = 0L;
          } else {
            _tmpCreated_1 = cursor.getLong(_cursorIndexOfCreated_1);
          }
          final long _tmpLastUpdate_1;
          if (_cursorIndexOfLastUpdate_1 == -1) {
            _tmpLastUpdate_1 = 0L;
          } else {
            _tmpLastUpdate_1 = cursor.getLong(_cursorIndexOfLastUpdate_1);
          }
          final boolean _tmpDirty_1;
          final int _tmp_5;
          if (_cursorIndexOfDirty_1 == -1) {
            _tmp_5 = 0;
          } else {
            _tmp_5 = cursor.getInt(_cursorIndexOfDirty_1);
          }
          _tmpDirty_1 = _tmp_5 != 0;
          final boolean _tmpDeleted_1;
          final int _tmp_6;
          if (_cursorIndexOfDeleted_1 == -1) {
            _tmp_6 = 0;
          } else {
            _tmp_6 = cursor.getInt(_cursorIndexOfDeleted_1);
          }
          _tmpDeleted_1 = _tmp_6 != 0;
          _tmpTask = new Task(_tmpId,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpEndLocation,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpTaskLength,_tmpRateId,_tmpSignature,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
          // Each row pairs one Note with one Task. In a join where a note matches several tasks,
          // that note therefore appears once per matching task.
          _item = new NoteDetailData(_tmpNote,_tmpTask);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Suspending delete. CoroutinesRoom.execute runs the callable with its transaction flag set to
  // true and delivers the result through arg1.
  public Object deleteNoteEntity(final Note note, final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns the number of rows whose uuid matched, which is 0 when none did.
          final int _tmpResult = deletionAdapter.handle(note);
          db.setTransactionSuccessful();
          return _tmpResult;
        } finally {
          db.endTransaction();
        }
      }
    }, arg1);
  }

  // Looks up notes by uuid and returns null when no row matches. If several rows share a uuid,
  // only the first row the cursor returns is used. This single read opens no transaction.
  @Override
  public Note get(final String id) {
    final String _sql = "Select * from notes where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfNoteTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_task_id");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_date_time");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "note_text");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_name");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_uri");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Note _result;
      // moveToFirst returns false on an empty result, and that case is what produces the null
      // result.
      if (_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpNoteTaskId;
        _tmpNoteTaskId = _cursor.getString(_cursorIndexOfNoteTaskId);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result = new Note(_tmpUuid,_tmpNoteTaskId,_tmpDateTime,_tmpText,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending single insert. insertAndReturnId yields the SQLite row id of the new row.
  public Object insertNote(final Note note, final Continuation<? super Long> arg1) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // A conflict makes this call throw before setTransactionSuccessful, so endTransaction
          // rolls back and the caller's coroutine receives the exception.
          final Long _result = insertionAdapter.insertAndReturnId(note);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, arg1);
  }

  // Suspending update of every column, with the row matched by uuid. The count of changed rows
  // that handle returns is discarded, and Unit is returned.
  public Object updateNote(final Note note, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          updateAdapter.handle(note);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, arg1);
  }

  // Counts this user's notes that are flagged dirty or whose updated time is later than
  // lastSyncDate. With lastSyncDate 1000, a row with dirty 0 and updated 1500 counts, a row with
  // dirty 0 and updated 900 does not, and a row with dirty 1 counts whatever its time. A row with
  // a NULL user never satisfies user = ?, so it is never counted.
  @Override
  public int countChanged(final String user, final long lastSyncDate) {
    final String _sql = "Select count(uuid) from notes where user = ? and  (dirty = 1 or updated > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastSyncDate);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // A count query returns one row, and the else branch maps a missing row to 0.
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

  // Returns one page of the same rows that countChanged counts, ordered by updated ascending.
  // Calling it with skip 0, 10, 20 and so on with a fixed limit walks through all of them.
  @Override
  public List<Note> listChangedPage(final String user, final long lastSyncDate, final int skip,
      final int limit) {
    final String _sql = "Select * from notes where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, user);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastSyncDate);
    // limit fills the third placeholder and skip the fourth, to match LIMIT ? OFFSET ?, which is
    // not the parameter order. For example, skip 20 and limit 10 returns the 21st to 30th matching
    // rows.
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, skip);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfNoteTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_task_id");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_date_time");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "note_text");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_name");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_uri");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // A page past the end gives an empty list.
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Note _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpNoteTaskId;
        _tmpNoteTaskId = _cursor.getString(_cursorIndexOfNoteTaskId);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item = new Note(_tmpUuid,_tmpNoteTaskId,_tmpDateTime,_tmpText,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The generic delete, insert and update overrides forward to the note-specific methods above, so
  // both entry points share one adapter and one transaction shape.
  @Override
  public Object delete(final Note obj, final Continuation<? super Integer> arg1) {
    return deleteNoteEntity(obj, arg1);
  }

  @Override
  public Object insert(final Note obj, final Continuation<? super Long> arg1) {
    return insertNote(obj, arg1);
  }

  // Inserts the whole list in one transaction. If any row aborts on a conflict, the exception
  // skips setTransactionSuccessful and no row from the list is kept. An empty list commits with no
  // change.
  @Override
  public Object insertAll(final List<Note> notes, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(notes);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object update(final Note obj, final Continuation<? super Unit> arg1) {
    return updateNote(obj, arg1);
  }

  // Opens the transaction with the suspending withTransaction rather than beginTransaction, so the
  // body and the suspending DAO calls it makes run under one Room transaction.
  @Override
  public Object runInTransaction(final Function1<? super Continuation<? super Unit>, ? extends Object> body,
      final Continuation<? super Unit> $completion) {
    // Runs the base implementation inside a suspending Room transaction
    return RoomDatabaseKt.withTransaction(db, (__cont) -> {
      return super.runInTransaction(body, __cont);
    }, $completion);
  }

  // Binds the caller's user and time to the shared statement and runs it in its own transaction.
  // Going by the SQL set in the constructor, it changes user, dirty and updated on rows that have
  // no user, and it does not write the deleted column.
  @Override
  public void markDeleted(final String currentUser, final long currentTime) {
    db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must be released before another
    // caller can get it.
    final SupportSQLiteStatement _stmt = setUserStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, currentUser);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentTime);
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the statement for reuse even when the update
      // throws. Acquire and release must stay paired.
      setUserStatement.release(_stmt);
    }
  }

  // A Flow of one count from a caller-built query, evaluated again each time the notes table
  // changes. The value is the first column of the first row, or 0 when the query returns no row.
  // The false argument means no transaction is opened around each evaluation.
  @Override
  public Flow<Integer> countQuery(final SupportSQLiteQuery query) {
    return CoroutinesRoom.createFlow(db, false, new String[] {"notes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, query, false, null);
        try {
          final Integer _result;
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

  // Runs the table-wide DELETE inside a transaction. Afterwards the notes table is empty,
  // including rows not flagged deleted.
  @Override
  public void clearDeleted() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  // Runs the base class's deleteNote inside one transaction, so everything it writes commits
  // together or, on an exception, rolls back together.
  @Override
  public void deleteNote(final String noteId) {
    db.beginTransaction();
    try {
      super.deleteNote(noteId);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Soft-deletes the listed notes: each listed uuid gets deleted = 1, dirty = 1 and updated =
  // lastUpdate. The rows stay in the table and fall within what countChanged and listChangedPage
  // return. Ids with no row are simply not matched.
  @Override
  public void saveNotes(final List<String> noteIds, final long lastUpdate) {
    db.assertNotSuspendingTransaction();
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // lastUpdate takes placeholder 1 and the ids follow from 2. For three ids the SQL becomes
    // "UPDATE notes SET deleted = 1, dirty = 1, updated = ? WHERE uuid in (?,?,?) ", and the ids
    // bind to 2, 3 and 4.
    _sb.append("UPDATE notes SET deleted = 1, dirty = 1, updated = ");
    _sb.append("?");
    _sb.append(" WHERE uuid in (");
    final int _inputSize = noteIds.size();
    // appendPlaceholders writes one comma-separated question mark per id, so the placeholder count
    // equals the list size bound in the loop below.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(") ");
    final String _sql = _sb.toString();
    // The statement is compiled for each call because its placeholder count depends on the list
    // size, unlike the shared statements built in the constructor.
    final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastUpdate);
    _argIndex = 2;
    for (String _item : noteIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Runs the base class's updateNotes with the given filter params inside one transaction, so all
  // of its writes commit or roll back as a unit.
  @Override
  public void updateNotes(final NoteListParams params) {
    db.beginTransaction();
    try {
      super.updateNotes(params);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Returns every note not flagged deleted, with no ORDER BY. The dirty column is not part of the
  // filter, so clean notes are included too.
  @Override
  public List<Note> getDirtyNotes() {
    final String _sql = "Select * from notes where notes.deleted = 0 ";
    // The query has no placeholders, so the pooled statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfNoteTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_task_id");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_date_time");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "note_text");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_name");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "note_file_uri");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Note _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpNoteTaskId;
        _tmpNoteTaskId = _cursor.getString(_cursorIndexOfNoteTaskId);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item = new Note(_tmpUuid,_tmpNoteTaskId,_tmpDateTime,_tmpText,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<NoteDetailData> observeQuery(final SupportSQLiteQuery query) {
    // The true argument runs each evaluation inside a transaction, which is committed below once
    // the row is built. A new value is emitted whenever the notes table changes.
    return CoroutinesRoom.createFlow(db, true, new String[] {"notes"}, new Callable<NoteDetailData>() {
      @Override
      public NoteDetailData call() throws Exception {
        db.beginTransaction();
        try {
          final NoteDetailData _result;
          final Cursor _cursor = DBUtil.query(db, query, false, null);
          try {
            // Columns are looked up leniently, as in queryNotePage, because the caller's query
            // decides which note and task columns exist. Absent ones take the same null, 0 and
            // false defaults.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
            final int _cursorIndexOfNoteTaskId = CursorUtil.getColumnIndex(_cursor, "note_task_id");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndex(_cursor, "note_date_time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "note_text");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "note_file_name");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndex(_cursor, "note_file_uri");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "task_uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "task_task_project_id");
            final int _cursorIndexOfTodoId = CursorUtil.getColumnIndex(_cursor, "task_task_todo_id");
            final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndex(_cursor, "task_task_start_date_time");
            final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndex(_cursor, "task_task_end_date_time");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "task_task_description");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursor, "task_task_location");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndex(_cursor, "task_task_end_location");
            final int _cursorIndexOfFeeling = CursorUtil.getColumnIndex(_cursor, "task_task_feeling");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndex(_cursor, "task_task_type");
            final int _cursorIndexOfPaid = CursorUtil.getColumnIndex(_cursor, "task_task_paid");
            final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(_cursor, "task_task_billable");
            final int _cursorIndexOfBilled = CursorUtil.getColumnIndex(_cursor, "task_task_billed");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndex(_cursor, "task_task_phone_number");
            final int _cursorIndexOfTaskLength = CursorUtil.getColumnIndex(_cursor, "task_task_distance");
            final int _cursorIndexOfRateId = CursorUtil.getColumnIndex(_cursor, "task_task_rate_id");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "task_task_signature");
            final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "task_user");
            final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "task_created");
            final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "task_updated");
            final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "task_dirty");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "task_deleted");
            // Only the first row is used. An empty result emits null, so collectors must handle a
            // missing note.
            if (_cursor.moveToFirst()) {
              final Note _tmpNote;
              final String _tmpUuid;
              if (_cursorIndexOfUuid == -1) {
                _tmpUuid = null;
              } else {
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
              }
              final String _tmpNoteTaskId;
              if (_cursorIndexOfNoteTaskId == -1) {
                _tmpNoteTaskId = null;
              } else {
                _tmpNoteTaskId = _cursor.getString(_cursorIndexOfNoteTaskId);
              }
              final String _tmpDateTime;
              if (_cursorIndexOfDateTime == -1) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
              }
              final String _tmpText;
              if (_cursorIndexOfText == -1 || _cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              final String _tmpFileName;
              if (_cursorIndexOfFileName == -1 || _cursor.isNull(_cursorIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
              }
              final String _tmpFileUri;
              if (_cursorIndexOfFileUri == -1 || _cursor.isNull(_cursorIndexOfFileUri)) {
                _tmpFileUri = null;
              } else {
                _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
              }
              final String _tmpUser;
              if (_cursorIndexOfUser == -1 || _cursor.isNull(_cursorIndexOfUser)) {
                _tmpUser = null;
              } else {
                _tmpUser = _cursor.getString(_cursorIndexOfUser);
              }
              final long _tmpCreated;
              if (_cursorIndexOfCreated == -1) {
                _tmpCreated = 0L;
              } else {
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
              }
              final long _tmpLastUpdate;
              if (_cursorIndexOfLastUpdate == -1) {
                _tmpLastUpdate = 0L;
              } else {
                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
              }
              final boolean _tmpDirty;
              final int _tmp;
              if (_cursorIndexOfDirty == -1) {
                _tmp = 0;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
              }
              _tmpDirty = _tmp != 0;
              final boolean _tmpDeleted;
              final int _tmp_1;
              if (_cursorIndexOfDeleted == -1) {
                _tmp_1 = 0;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
              }
              _tmpDeleted = _tmp_1 != 0;
              _tmpNote = new Note(_tmpUuid,_tmpNoteTaskId,_tmpDateTime,_tmpText,_tmpFileName,_tmpFileUri,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
              // The Task is filled from the task_ aliases exactly as in the paging converter. With
              // no joined task columns it still exists, with default values.
              final Task _tmpTask;
              final String _tmpId;
              if (_cursorIndexOfId == -1) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpProjectId;
              if (_cursorIndexOfProjectId == -1) {
                _tmpProjectId = null;
              } else {
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
              }
              final String _tmpTodoId;
              if (_cursorIndexOfTodoId == -1 || _cursor.isNull(_cursorIndexOfTodoId)) {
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
              if (_cursorIndexOfEndDateTime == -1 || _cursor.isNull(_cursorIndexOfEndDateTime)) {
                _tmpEndDateTime = null;
              } else {
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
              }
              final String _tmpDescription;
              if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpLocation;
              if (_cursorIndexOfLocation == -1 || _cursor.isNull(_cursorIndexOfLocation)) {
                _tmpLocation = null;
              } else {
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
              }
              final String _tmpEndLocation;
              if (_cursorIndexOfEndLocation == -1 || _cursor.isNull(_cursorIndexOfEndLocation)) {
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
              if (_cursorIndexOfTaskType == -1) {
                _tmpType = 0;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfTaskType);
              }
              final boolean _tmpPaid;
              final int _tmp_2;
              if (_cursorIndexOfPaid == -1) {
                _tmp_2 = 0;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfPaid);
              }
              _tmpPaid = _tmp_2 != 0;
              final boolean _tmpBillable;
              final int _tmp_3;
              if (_cursorIndexOfBillable == -1) {
                _tmp_3 = 0;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfBillable);
              }
              _tmpBillable = _tmp_3 != 0;
              final boolean _tmpBilled;
              final int _tmp_4;
              if (_cursorIndexOfBilled == -1) {
                _tmp_4 = 0;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfBilled);
              }
              _tmpBilled = _tmp_4 != 0;
              final String _tmpPhoneNumber;
              if (_cursorIndexOfPhoneNumber == -1 || _cursor.isNull(_cursorIndexOfPhoneNumber)) {
                _tmpPhoneNumber = null;
              } else {
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
              }
              final double _tmpTaskLength;
              if (_cursorIndexOfTaskLength == -1) {
                _tmpTaskLength = 0.0;
              } else {
                _tmpTaskLength = _cursor.getDouble(_cursorIndexOfTaskLength);
              }
              final String _tmpRateId;
              if (_cursorIndexOfRateId == -1 || _cursor.isNull(_cursorIndexOfRateId)) {
                _tmpRateId = null;
              } else {
                _tmpRateId = _cursor.getString(_cursorIndexOfRateId);
              }
              final String _tmpSignature;
              if (_cursorIndexOfSignature == -1 || _cursor.isNull(_cursorIndexOfSignature)) {
                _tmpSignature = null;
              } else {
                _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
              }
              final String _tmpUser_1;
              if (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) {
                _tmpUser_1 = null;
              } else {
                _tmpUser_1 = _cursor.getString(_cursorIndexOfUser_1);
              }
              final long _tmpCreated_1;
              if (_cursorIndexOfCreated_1 == -1) {
                _tmpCreated_1 = 0L;
              } else {
                _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreated_1);
              }
              final long _tmpLastUpdate_1;
              if (_cursorIndexOfLastUpdate_1 == -1) {
                _tmpLastUpdate_1 = 0L;
              } else {
                _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
              }
              final boolean _tmpDirty_1;
              final int _tmp_5;
              if (_cursorIndexOfDirty_1 == -1) {
                _tmp_5 = 0;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfDirty_1);
              }
              _tmpDirty_1 = _tmp_5 != 0;
              final boolean _tmpDeleted_1;
              final int _tmp_6;
              if (_cursorIndexOfDeleted_1 == -1) {
                _tmp_6 = 0;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted_1);
              }
              _tmpDeleted_1 = _tmp_6 != 0;
              _tmpTask = new Task(_tmpId,_tmpProjectId,_tmpTodoId,_tmpStartDateTime,_tmpEndDateTime,_tmpDescription,_tmpLocation,_tmpEndLocation,_tmpFeeling,_tmpType,_tmpPaid,_tmpBillable,_tmpBilled,_tmpPhoneNumber,_tmpTaskLength,_tmpRateId,_tmpSignature,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
              _result = new NoteDetailData(_tmpNote,_tmpTask);
            } else {
              _result = null;
            }
            // Marked successful only after the row is fully converted. Any exception skips this
            // call, and endTransaction then rolls back.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  // Returns an empty list, meaning no type converters are declared here. Every column maps
  // directly to a string, long, int, double or boolean.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }
}
