/*
 * Persists ProjectMember rows in the projectmembers table through Room and answers queries for a
 * user's changed rows. The constructor builds insert, delete-by-uuid and full-row update adapters
 * on the shared RoomDatabase. The interface's insert, update and delete delegate to suspending
 * methods that run each adapter inside its own transaction. The blocking reads bind pooled
 * statements and rebuild ProjectMember objects by column name. A row counts as changed when its
 * dirty flag is 1 or its updated value is later than a given point; countChanged and
 * listChangedPage together let a caller walk those rows page by page in updated order.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadedor.apps.timesheet.data.entities.ProjectMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ProjectMemberDaoImpl extends ProjectMemberDao {
   /**
    * Shared by every adapter, transaction and query in this class.
    */
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<ProjectMember> __insertAdapterOfProjectMember;

   private final EntityDeletionOrUpdateAdapter<ProjectMember> __deleteAdapterOfProjectMember;

   private final EntityDeletionOrUpdateAdapter<ProjectMember> __updateAdapterOfProjectMember;

   public ProjectMemberDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfProjectMember = new EntityInsertionAdapter<ProjectMember>(__db) {
         @Override
         protected String createQuery() {
            // OR ABORT turns a constraint violation, such as a duplicate key, into an exception
            // that stops the enclosing transaction from committing. Placeholders 1 to 11 follow
            // this column order.
            return "INSERT OR ABORT INTO `projectmembers` (`uuid`,`projectmember_project_id`,`projectmember_team_id`,`projectmember_permission`,`projectmember_salary`,`projectmember_salary_activated`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, ProjectMember value) {
            // Every string here is bound with bindString and no null branch, so the entity must
            // supply non-null ID, project, team and user values.
            stmt.bindString(1, value.getId());
            stmt.bindString(2, value.getProjectId());
            stmt.bindString(3, value.getTeamId());
            stmt.bindLong(4, value.getPermission());
            // Salary is stored as a floating-point REAL through bindDouble.
            stmt.bindDouble(5, value.getSalary());
            // Booleans become 1 or 0, and the readers map any non-zero value back to true.
            final int _tmp = value.getSalaryActivated() ? 1 : 0;
            stmt.bindLong(6, _tmp);
            stmt.bindString(7, value.getUser());
            stmt.bindLong(8, value.getCreated());
            stmt.bindLong(9, value.getLastUpdate());
            final int _tmp_1 = value.getDirty() ? 1 : 0;
            stmt.bindLong(10, _tmp_1);
            final int _tmp_2 = value.getDeleted() ? 1 : 0;
            stmt.bindLong(11, _tmp_2);
         }
      };
      this.__deleteAdapterOfProjectMember = new EntityDeletionOrUpdateAdapter<ProjectMember>(__db) {
         @Override
         protected String createQuery() {
            // Matches on uuid only. A member whose uuid has no row deletes nothing and raises no
            // error.
            return "DELETE FROM `projectmembers` WHERE `uuid` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, ProjectMember value) {
            stmt.bindString(1, value.getId());
         }
      };
      this.__updateAdapterOfProjectMember = new EntityDeletionOrUpdateAdapter<ProjectMember>(__db) {
         @Override
         protected String createQuery() {
            // Rewrites all 11 columns of the row whose uuid matches; placeholder 12 carries the
            // WHERE value.
            return "UPDATE OR ABORT `projectmembers` SET `uuid` = ?,`projectmember_project_id` = ?,`projectmember_team_id` = ?,`projectmember_permission` = ?,`projectmember_salary` = ?,`projectmember_salary_activated` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, ProjectMember value) {
            // Positions 1 to 11 mirror the insert binding, so the two bind methods must change
            // together.
            stmt.bindString(1, value.getId());
            stmt.bindString(2, value.getProjectId());
            stmt.bindString(3, value.getTeamId());
            stmt.bindLong(4, value.getPermission());
            stmt.bindDouble(5, value.getSalary());
            final int _tmp = value.getSalaryActivated() ? 1 : 0;
            stmt.bindLong(6, _tmp);
            stmt.bindString(7, value.getUser());
            stmt.bindLong(8, value.getCreated());
            stmt.bindLong(9, value.getLastUpdate());
            final int _tmp_1 = value.getDirty() ? 1 : 0;
            stmt.bindLong(10, _tmp_1);
            final int _tmp_2 = value.getDeleted() ? 1 : 0;
            stmt.bindLong(11, _tmp_2);
            // Placeholder 12 is the WHERE uuid, the same ID bound at position 1, so the row keeps
            // its uuid.
            stmt.bindString(12, value.getId());
         }
      };
   }

   /**
    * Delegates to deleteMember; the continuation receives the number of rows deleted.
    */
   @Override
   public Object delete(ProjectMember item, Continuation continuation) {
      return deleteMember(item, continuation);
   }

   @Override
   public Object insert(ProjectMember item, Continuation continuation) {
      // Delegates to insertMember; the continuation receives the new row ID.
      return insertMember(item, continuation);
   }

   @Override
   public Object update(ProjectMember item, Continuation continuation) {
      // Delegates to updateMember; the continuation receives Unit rather than a count.
      return updateMember(item, continuation);
   }

   // Runs the inherited implementation inside a database transaction.
   @Override
   public Object runInTransaction(final Function1 block, Continuation $completion) {
      // withTransaction suspends instead of blocking, and rolls the transaction back if the block
      // throws.
      return RoomDatabaseKt.withTransaction(__db, (__cont) -> super.runInTransaction(block, __cont), $completion);
   }

   /**
    * Returns the number of rows removed, which is 0 when no row has the member's uuid.
    */
   public Object deleteMember(final ProjectMember member, Continuation<? super Integer> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
         public Integer call() throws Exception {
            __db.beginTransaction();
            try {
               // If handle throws, the success mark is skipped and endTransaction in the finally
               // block rolls back.
               int _total = __deleteAdapterOfProjectMember.handle(member);
               __db.setTransactionSuccessful();
               return _total;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object insertAll(final List members, Continuation continuation) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // The whole list goes in one transaction, so an abort on any element discards the
               // rows already written by this call.
               __insertAdapterOfProjectMember.insert((List<ProjectMember>) members);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Hands back the SQLite row ID of the inserted row; a duplicate throws before any ID is
    * returned.
    */
   public Object insertMember(final ProjectMember member, Continuation<? super Long> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
         public Long call() throws Exception {
            __db.beginTransaction();
            try {
               Long _result = __insertAdapterOfProjectMember.insertAndReturnId(member);
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Runs in its own transaction. The affected-row count from handle is dropped, so a member with
    * no matching row completes normally.
    */
   public Object updateMember(final ProjectMember member, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               __updateAdapterOfProjectMember.handle(member);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public int countChanged(String user, long since) {
      // A row counts when dirty is 1 or updated is strictly greater than since. For example, with
      // since = 1000, a clean row at 1001 is counted but a clean row at exactly 1000 is not. Rows
      // flagged deleted are not filtered out.
      final String _sql = "Select count(uuid) from projectmembers where user = ? and  (dirty = 1 or updated > ?)";
      // Two placeholders: user, then since.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindString(_argIndex, user);
      _argIndex = 2;
      _statement.bindLong(_argIndex, since);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _result;
         // A count with no GROUP BY always produces one row, so the 0 branch only covers an empty
         // cursor.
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
   public List<ProjectMember> listChangedPage(String user, long since, int offset, int limit) {
      // Uses the same filter as countChanged and sorts by updated ascending, so pages follow the
      // order of changes. Rows that share an updated value have no fixed order among themselves.
      final String _sql = "Select * from projectmembers where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
      int _argIndex = 1;
      _statement.bindString(_argIndex, user);
      _argIndex = 2;
      _statement.bindLong(_argIndex, since);
      _argIndex = 3;
      // The SQL order is limit then offset, so placeholder 3 takes limit and 4 takes offset, even
      // though the parameters arrive as (offset, limit). For example, offset 20 with limit 10
      // returns the 21st to 30th changed rows.
      _statement.bindLong(_argIndex, limit);
      _argIndex = 4;
      _statement.bindLong(_argIndex, offset);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // Columns are resolved by name before the loop; a missing column throws
         // IllegalArgumentException.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_project_id");
         final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_team_id");
         final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_permission");
         final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_salary");
         final int _cursorIndexOfSalaryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_salary_activated");
         final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
         final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
         final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
         // Sized to the row count; a page past the end comes back as an empty list, not null.
         final List<ProjectMember> _result = new ArrayList<ProjectMember>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final ProjectMember _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpProjectId;
            _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            final String _tmpTeamId;
            _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            final double _tmpSalary;
            _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
            final boolean _tmpSalaryEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSalaryEnabled);
            // Any non-zero stored value reads as true.
            _tmpSalaryEnabled = _tmp != 0;
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
            // Arguments are passed by position and must match ProjectMember's constructor order.
            _item = new ProjectMember(_tmpId,_tmpProjectId,_tmpTeamId,_tmpPermission,_tmpSalary,_tmpSalaryEnabled,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            _result.add(_item);
         }
         return _result;
      } finally {
         // The cursor is closed and the pooled statement released on every path.
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public ProjectMember findProjectMember(String user, String projectId) {
      // Skips rows flagged deleted. If several live rows match, only the first row SQLite returns
      // is used.
      final String _sql = "Select * from projectmembers where user = ? and projectmember_project_id = ? and deleted = 0";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindString(_argIndex, user);
      _argIndex = 2;
      _statement.bindString(_argIndex, projectId);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_project_id");
         final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_team_id");
         final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_permission");
         final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_salary");
         final int _cursorIndexOfSalaryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_salary_activated");
         final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
         final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
         final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
         final ProjectMember _result;
         // No live membership for this user and project returns null.
         if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpProjectId;
            _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            final String _tmpTeamId;
            _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            final double _tmpSalary;
            _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
            final boolean _tmpSalaryEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSalaryEnabled);
            _tmpSalaryEnabled = _tmp != 0;
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
            _result = new ProjectMember(_tmpId,_tmpProjectId,_tmpTeamId,_tmpPermission,_tmpSalary,_tmpSalaryEnabled,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public ProjectMember get(String uuid) {
      // Unlike findProjectMember, there is no deleted filter, so a soft-deleted row is still
      // returned.
      final String _sql = "Select * from projectmembers where uuid = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, uuid);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_project_id");
         final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_team_id");
         final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_permission");
         final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_salary");
         final int _cursorIndexOfSalaryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "projectmember_salary_activated");
         final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
         final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
         final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
         final ProjectMember _result;
         // No row with this uuid returns null.
         if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpProjectId;
            _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            final String _tmpTeamId;
            _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            final double _tmpSalary;
            _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
            final boolean _tmpSalaryEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSalaryEnabled);
            _tmpSalaryEnabled = _tmp != 0;
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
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
            // Same positional construction as in the other readers.
            _result = new ProjectMember(_tmpId,_tmpProjectId,_tmpTeamId,_tmpPermission,_tmpSalary,_tmpSalaryEnabled,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         // Cleanup runs even if building the member throws.
         _cursor.close();
         _statement.release();
      }
   }

   // This DAO needs no type converters.
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
