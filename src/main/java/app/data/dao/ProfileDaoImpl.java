/*
 * Maps Profile objects to and from rows of the profiles table through Room on SQLite. The
 * constructor builds three statement adapters on one shared RoomDatabase: insert, delete by uuid,
 * and full-row update by uuid. The suspending write methods run these adapters through
 * CoroutinesRoom.execute inside a transaction that commits only when the adapter call returns
 * normally. The two read methods block the caller: each binds a user value into a pooled query,
 * resolves column indices by name, and turns each row back into a Profile. Nullable text fields
 * travel as SQL NULL and booleans as 1 or 0.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadedor.apps.timesheet.data.entities.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProfileDaoImpl extends ProfileDao {
   /**
    * Every adapter, transaction and query below goes through this one handle, so all of them share
    * its connection and transaction state.
    */
   private final RoomDatabase __db;

   /**
    * Serves both the single insert and the batch insert, so either path writes the same 16 columns
    * in the same order.
    */
   private final EntityInsertionAdapter<Profile> __insertAdapterOfProfile;

   /**
    * Deletes match on uuid alone, so only the entity's ID is read from the Profile and its other
    * fields do not matter.
    */
   private final EntityDeletionOrUpdateAdapter<Profile> __deleteAdapterOfProfile;

   /**
    * Rewrites every column of the row whose uuid equals the entity's ID.
    */
   private final EntityDeletionOrUpdateAdapter<Profile> __updateAdapterOfProfile;

   public ProfileDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Each adapter pairs a SQL string with a bind method, and the two must agree on placeholder
      // count and order.
      this.__insertAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
         @Override
         protected String createQuery() {
            // OR ABORT means a constraint violation, such as a duplicate key, aborts this
            // statement with an exception, so the surrounding transaction is never marked
            // successful. Placeholders 1 to 16 follow this column list, and bind below fills them
            // in that order, so adding a column means changing both.
            return "INSERT OR ABORT INTO `profiles` (`uuid`,`profile_email`,`profile_first_name`,`profile_last_name`,`profile_image`,`profile_expires`,`profile_product`,`profile_teams_activated`,`profile_subscription_status`,`profile_valid`,`profile_activated`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, Profile value) {
            // uuid is bound directly with no null branch, while the optional text columns that
            // follow each get one.
            stmt.bindString(1, value.getId());
            // Nullable text: a null field is bound as SQL NULL, so the readers below give it back
            // as null.
            if (value.getEmail() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getEmail());
            }
            if (value.getFirstname() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getFirstname());
            }
            if (value.getLastname() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getLastname());
            }
            if (value.getImageUrl() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getImageUrl());
            }
            // expires is bound as a 64-bit integer; created and updated further down are bound the
            // same way.
            stmt.bindLong(6, value.getExpires());
            if (value.getProduct() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getProduct());
            }
            // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers treat
            // any non-zero value as true.
            final int _tmp = value.getActivatedTeams() ? 1 : 0;
            stmt.bindLong(8, _tmp);
            // status is stored as a plain integer with no range check here.
            stmt.bindLong(9, value.getStatus());
            final int _tmp_1 = value.getValid() ? 1 : 0;
            stmt.bindLong(10, _tmp_1);
            final int _tmp_2 = value.getActivated() ? 1 : 0;
            stmt.bindLong(11, _tmp_2);
            if (value.getUser() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getUser());
            }
            stmt.bindLong(13, value.getCreated());
            stmt.bindLong(14, value.getLastUpdate());
            final int _tmp_3 = value.getDirty() ? 1 : 0;
            stmt.bindLong(15, _tmp_3);
            final int _tmp_4 = value.getDeleted() ? 1 : 0;
            stmt.bindLong(16, _tmp_4);
         }
      };
      // The delete adapter binds a single placeholder, so its bind only needs the ID.
      this.__deleteAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
         @Override
         protected String createQuery() {
            // Deleting a Profile whose uuid has no row affects zero rows and raises no error.
            return "DELETE FROM `profiles` WHERE `uuid` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, Profile value) {
            stmt.bindString(1, value.getId());
         }
      };
      // The update adapter binds 17 values: the 16 column values, then the uuid again for the
      // WHERE clause.
      this.__updateAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
         @Override
         protected String createQuery() {
            // Sets all 16 columns, including uuid itself, and matches on uuid as well. Both values
            // come from getId, so the row keeps its uuid. An entity whose uuid has no row updates
            // nothing.
            return "UPDATE OR ABORT `profiles` SET `uuid` = ?,`profile_email` = ?,`profile_first_name` = ?,`profile_last_name` = ?,`profile_image` = ?,`profile_expires` = ?,`profile_product` = ?,`profile_teams_activated` = ?,`profile_subscription_status` = ?,`profile_valid` = ?,`profile_activated` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, Profile value) {
            // Positions 1 to 16 mirror the insert binding exactly, so a change to one bind method
            // must be copied into the other.
            stmt.bindString(1, value.getId());
            if (value.getEmail() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getEmail());
            }
            if (value.getFirstname() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getFirstname());
            }
            if (value.getLastname() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getLastname());
            }
            if (value.getImageUrl() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getImageUrl());
            }
            stmt.bindLong(6, value.getExpires());
            if (value.getProduct() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getProduct());
            }
            // Booleans are flattened to 1 or 0 as in the insert adapter.
            final int _tmp = value.getActivatedTeams() ? 1 : 0;
            stmt.bindLong(8, _tmp);
            stmt.bindLong(9, value.getStatus());
            final int _tmp_1 = value.getValid() ? 1 : 0;
            stmt.bindLong(10, _tmp_1);
            final int _tmp_2 = value.getActivated() ? 1 : 0;
            stmt.bindLong(11, _tmp_2);
            if (value.getUser() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getUser());
            }
            stmt.bindLong(13, value.getCreated());
            stmt.bindLong(14, value.getLastUpdate());
            final int _tmp_3 = value.getDirty() ? 1 : 0;
            stmt.bindLong(15, _tmp_3);
            final int _tmp_4 = value.getDeleted() ? 1 : 0;
            stmt.bindLong(16, _tmp_4);
            // Placeholder 17 is the WHERE value; for example a Profile with ID "p-1" binds "p-1"
            // at both position 1 and position 17.
            stmt.bindString(17, value.getId());
         }
      };
   }

   /**
    * Delegates so that insert and insertProfile share one transactional path; the value handed to
    * the continuation is the new row ID.
    */
   @Override
   public Object insert(Profile item, Continuation continuation) {
      return insertProfile(item, continuation);
   }

   @Override
   public Object update(Profile item, Continuation continuation) {
      return updateProfile(item, continuation);
   }

   @Override
   public Object delete(final Profile profile, Continuation continuation) {
      // Passing true makes Room run the Callable as a transaction on its transaction executor, and
      // the caller suspends until the Callable finishes.
      return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
         public Integer call() throws Exception {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the work back. endTransaction must run on every path to close
            // the transaction this line opened.
            __db.beginTransaction();
            try {
               // handle returns the number of rows deleted, which is 0 when no row has this uuid.
               final int _result = __deleteAdapterOfProfile.handle(profile);
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object insertAll(final List profiles, Continuation continuation) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // The whole list goes in one transaction, so if any row aborts, none of the batch
               // is kept. An empty list commits with no rows written.
               __insertAdapterOfProfile.insert((List<Profile>) profiles);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Hands back, through the continuation, the SQLite row ID that insertAndReturnId reports for
    * the new row.
    */
   public Object insertProfile(final Profile profile, Continuation<? super Long> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
         public Long call() throws Exception {
            __db.beginTransaction();
            try {
               // Under OR ABORT a duplicate throws here instead of returning an ID, so the commit
               // on the next line never runs.
               Long _result = __insertAdapterOfProfile.insertAndReturnId(profile);
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Runs in its own transaction like the other writes. The affected-row count from handle is
    * dropped, so a Profile with no matching row completes normally.
    */
   public Object updateProfile(final Profile profile, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               __updateAdapterOfProfile.handle(profile);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Blocking lookup that returns the first Profile stored for the given user, or null when there
    * is none.
    */
   @Override
   public Profile getProfile(String user) {
      // LIMIT 1 returns at most one row even when several share the user value. Without ORDER BY,
      // SQLite chooses which row that is.
      final String _sql = "SELECT * FROM profiles WHERE user = ? LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, user);
      // Blocking read: fails fast if called from inside a suspending transaction, where this kind
      // of direct query is not allowed.
      __db.assertNotSuspendingTransaction();
      // false means the cursor is used as returned rather than copied into memory first; null
      // means no cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // Indices are resolved by column name once, before any row is read, so the code does not
         // rely on the column order of SELECT *. A missing column throws IllegalArgumentException.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_email");
         final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_first_name");
         final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_last_name");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
         final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_expires");
         final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_product");
         final int _cursorIndexOfActivatedTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_teams_activated");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_subscription_status");
         final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_valid");
         final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_activated");
         final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
         final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
         final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
         final Profile _result;
         // An empty cursor leaves the result null; otherwise only the first row is read.
         if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpEmail;
            // Each nullable text column is tested with isNull first, so SQL NULL becomes Java
            // null.
            if (_cursor.isNull(_cursorIndexOfEmail)) {
               _tmpEmail = null;
            } else {
               _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirstname;
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
               _tmpFirstname = null;
            } else {
               _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            final String _tmpLastname;
            if (_cursor.isNull(_cursorIndexOfLastname)) {
               _tmpLastname = null;
            } else {
               _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
               _tmpImageUrl = null;
            } else {
               _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final long _tmpExpires;
            _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
            final String _tmpProduct;
            if (_cursor.isNull(_cursorIndexOfProduct)) {
               _tmpProduct = null;
            } else {
               _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final boolean _tmpActivatedTeams;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActivatedTeams);
            // Any non-zero integer counts as true, which matches the 1 or 0 the adapters write.
            _tmpActivatedTeams = _tmp != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpValid;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp_1 != 0;
            final boolean _tmpActivated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfActivated);
            _tmpActivated = _tmp_2 != 0;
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
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            // Arguments are passed by position, so their order must match Profile's constructor
            // exactly, not the column order of the table.
            _result = new Profile(_tmpId,_tmpEmail,_tmpFirstname,_tmpLastname,_tmpImageUrl,_tmpExpires,_tmpProduct,_tmpActivatedTeams,_tmpStatus,_tmpValid,_tmpActivated,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         // The finally block closes the cursor and returns the pooled statement on every path,
         // including an exception while a Profile is being built.
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Blocking read that returns every Profile for the given user.
    */
   @Override
   public List<Profile> getProfileList(String user) {
      // There is no LIMIT and no ORDER BY, so every row for the user is returned in whatever order
      // SQLite produces.
      final String _sql = "SELECT * FROM profiles WHERE user = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null user is bound as SQL NULL. In SQL, user = NULL is never true, so that case returns
      // an empty list.
      if (user == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, user);
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_email");
         final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_first_name");
         final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_last_name");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
         final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_expires");
         final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_product");
         final int _cursorIndexOfActivatedTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_teams_activated");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_subscription_status");
         final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_valid");
         final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_activated");
         final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
         final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
         final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
         final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
         // The list is sized to the row count up front. An empty result gives an empty list, never
         // null.
         final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
         // The cursor starts before the first row, so moveToNext visits each row once and stops
         // after the last.
         while (_cursor.moveToNext()) {
            final Profile _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
               _tmpEmail = null;
            } else {
               _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirstname;
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
               _tmpFirstname = null;
            } else {
               _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            final String _tmpLastname;
            if (_cursor.isNull(_cursorIndexOfLastname)) {
               _tmpLastname = null;
            } else {
               _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
               _tmpImageUrl = null;
            } else {
               _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final long _tmpExpires;
            _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
            final String _tmpProduct;
            if (_cursor.isNull(_cursorIndexOfProduct)) {
               _tmpProduct = null;
            } else {
               _tmpProduct = _cursor.getString(_cursorIndexOfProduct);
            }
            final boolean _tmpActivatedTeams;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActivatedTeams);
            _tmpActivatedTeams = _tmp != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpValid;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfValid);
            _tmpValid = _tmp_1 != 0;
            final boolean _tmpActivated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfActivated);
            _tmpActivated = _tmp_2 != 0;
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
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            // Positional arguments again; they must stay in step with Profile's constructor.
            _item = new Profile(_tmpId,_tmpEmail,_tmpFirstname,_tmpLastname,_tmpImageUrl,_tmpExpires,_tmpProduct,_tmpActivatedTeams,_tmpStatus,_tmpValid,_tmpActivated,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            _result.add(_item);
         }
         return _result;
      } finally {
         // Cleanup runs even if reading a row throws partway through the loop.
         _cursor.close();
         _statement.release();
      }
   }

   // This DAO needs no type converters.
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
