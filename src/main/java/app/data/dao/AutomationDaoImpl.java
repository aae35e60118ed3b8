/*
 * Stores and reads automation records in the automations table through Room, and turns joined
 * automation-plus-project rows into AutomationResult pairs. Every write goes through an adapter or
 * shared statement built once in the constructor, with columns filled by bindAutomation, and runs
 * between __db.beginTransaction() and __db.endTransaction(), so a throw leaves nothing committed.
 * Fixed-SQL readers look columns up strictly and fail if one is absent. Readers that take a
 * caller's SupportSQLiteQuery look columns up leniently and fall back to 0, false or null. Most
 * blocking methods first assert they are not inside a suspending transaction, while the
 * suspend-style writers pass a Callable to CoroutinesRoom.execute and the two flows re-run when
 * the automations table changes.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.paging.PagingSource;

import kotlinx.coroutines.flow.Flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import app.model2.AutomationResult;
import app.filters.AutomationListParams;

import android.database.Cursor;

import com.quadedor.apps.timesheet.data.entities.Automation;
import com.quadedor.apps.timesheet.data.entities.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Fills in AutomationQueries' abstract queries against a single RoomDatabase. For
 * refreshAutomation, fetchAutomationList and runInTransaction it reuses the superclass bodies and
 * only wraps them in a transaction, so the real work of those three lives in the superclass.
 */
public final class AutomationDaoImpl extends AutomationQueries {
    /**
     * The one database every query, statement and transaction bracket here runs against. The
     * adapters and shared statements are bound to this same instance, so they share its connection
     * and its transaction state with the read methods.
     */
    private final RoomDatabase __db;

    /**
     * Compiled insert for the automations table, reused by insert, which needs the new row id
     * back, and by insertAll, which inserts a whole list through the same statement.
     */
    private final EntityInsertionAdapter<Automation> __insertAdapterOfAutomation;

    /**
     * Deletes by uuid alone. Every other field of the passed Automation is ignored, so a stale
     * copy of an entity still removes the current row with that id.
     */
    private final EntityDeletionOrUpdateAdapter<Automation> __deleteAdapterOfAutomation;

    /**
     * Rewrites all 17 columns of the row whose uuid equals the entity's id. Its handle count is
     * dropped by update, so callers cannot tell whether a row matched.
     */
    private final EntityDeletionOrUpdateAdapter<Automation> __updateAdapterOfAutomation;

    /**
     * Reusable statement that markAutomationDeleted takes with acquire and gives back with
     * release. Its two parameters are the user value and the timestamp.
     */
    private final SharedSQLiteStatement __updateUserStatement;

    /**
     * Reusable statement behind clearAutomations. It has no parameters and no WHERE clause.
     */
    private final SharedSQLiteStatement __deleteAllStatement;

    /**
     * Only wires the adapters and shared statements to __db. No SQL runs here, so building the DAO
     * does no database work.
     */
    public AutomationDaoImpl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfAutomation = new EntityInsertionAdapter<Automation>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The 17 placeholders follow the same column order as bindAutomation's indexes 1
                // to 17, so a new column must be added to this list and to bindAutomation
                // together. OR ABORT makes a constraint conflict fail the statement with an
                // exception rather than replace or skip the row.
                return "INSERT OR ABORT INTO `automations` (`uuid`,`automat_project_id`,`automat_type_id`,`automat_action`,`automat_enabled`,`automat_shared`,`automat_ssid`,`automat_beaconUUID`,`automat_address`,`automat_latitude`,`automat_longitude`,`automat_radius`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Automation entity) {
                // Insert and update both go through bindAutomation, so the two always write a
                // field to the same column.
                bindAutomation(statement, entity);
            }
        };
        this.__deleteAdapterOfAutomation = new EntityDeletionOrUpdateAdapter<Automation>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A uuid that matches no row deletes nothing, and handle then reports 0 to
                // delete's caller.
                return "DELETE FROM `automations` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Automation entity) {
                // Only the key is bound, because the single placeholder is the WHERE uuid.
                statement.bindString(1, entity.getId());
            }
        };
        this.__updateAdapterOfAutomation = new EntityDeletionOrUpdateAdapter<Automation>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // There are 18 placeholders: 1 to 17 are the SET values in bindAutomation's order,
                // and 18 is the WHERE key.
                return "UPDATE OR ABORT `automations` SET `uuid` = ?,`automat_project_id` = ?,`automat_type_id` = ?,`automat_action` = ?,`automat_enabled` = ?,`automat_shared` = ?,`automat_ssid` = ?,`automat_beaconUUID` = ?,`automat_address` = ?,`automat_latitude` = ?,`automat_longitude` = ?,`automat_radius` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Automation entity) {
                // bindAutomation fills positions 1 to 17, with the entity's id at position 1 as
                // the new uuid value.
                bindAutomation(statement, entity);
                // The same id goes into the WHERE slot, so the uuid column is rewritten to the
                // value it already has. If the id is absent from the table, no row changes and no
                // error is raised.
                statement.bindString(18, entity.getId());
            }
        };
        this.__updateUserStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Picks out rows whose user is SQL NULL or the empty string, since `user = ''`
                // alone would not match NULL. It gives them the bound user, sets dirty to 1 and
                // stamps updated. After this, countChanged for that same user counts those rows
                // through the dirty = 1 test.
                final String query = "UPDATE automations SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
                return query;
            }
        };
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every row whatever its deleted or dirty flag. This is a hard delete,
                // unlike the deleted = 1 marking that saveAutomations does.
                final String query = "Delete from automations";
                return query;
            }
        };
    }

    // Binds the 17 automation columns in table order, starting at index 1.
    private static void bindAutomation(final SupportSQLiteStatement statement, final Automation entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getProjectId());
        statement.bindLong(3, entity.getTypeId());
        statement.bindLong(4, entity.getAction());
        // Booleans are stored as 1 or 0. Readers decode them with `!= 0`, so any non-zero value
        // stored by other SQL, such as 2, reads back as true.
        statement.bindLong(5, entity.getEnabled() ? 1 : 0);
        statement.bindLong(6, entity.getShared() ? 1 : 0);
        // Nullable strings use bindNull, so a null field becomes SQL NULL and not a text value.
        // Readers turn it back into null through their isNull checks.
        if (entity.getSsid() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getSsid());
        }
        if (entity.getBeaconUUID() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getBeaconUUID());
        }
        if (entity.getAddress() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getAddress());
        }
        // Latitude and longitude are bound as doubles. Radius is a float widened to double here,
        // and readers narrow it back with getFloat.
        statement.bindDouble(10, entity.getLatitude());
        statement.bindDouble(11, entity.getLongitude());
        statement.bindDouble(12, entity.getRadius());
        if (entity.getUser() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getUser());
        }
        // created and updated are stored as longs. The updated column, filled from getLastUpdate,
        // is the one countChanged and listChangedPage compare against their updatedAfterMillis
        // threshold.
        statement.bindLong(14, entity.getCreated());
        statement.bindLong(15, entity.getLastUpdate());
        statement.bindLong(16, entity.getDirty() ? 1 : 0);
        statement.bindLong(17, entity.getDeleted() ? 1 : 0);
    }

    /**
     * Returns an empty list because every column maps straight to a string, a number, or a boolean
     * stored as an integer, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Emits at most one AutomationResult per run: the first row of the caller's query, or null
     * when it returns no rows.
     */
    @Override
    public Flow<AutomationResult> observeAutomationQuery(final SupportSQLiteQuery query) {
        // The table array lists only automations, so changes made only to other tables, including
        // the one the project columns come from, do not cause a new emission. The true argument
        // asks Room to run the Callable as a transactional read.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"automations"}, new Callable<AutomationResult>() {
            @Override
            @Nullable
            public AutomationResult call() {
                // The transaction is opened inside call, so each re-run of the flow gets its own
                // bracket and reads the joined columns consistently.
                __db.beginTransaction();
                try {
                    final AutomationResult result;
                    // false means the cursor is not copied into memory first, and null means no
                    // cancellation signal. The cursor must be closed, which the inner finally
                    // does.
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        // getColumnIndex returns -1 for an absent column instead of throwing,
                        // because a caller's query may select only some columns. Each -1 later
                        // yields 0, false or null for that field.
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "automat_project_id");
                        final int _cursorIndexOfTypeId = CursorUtil.getColumnIndex(_cursor, "automat_type_id");
                        final int _cursorIndexOfAction = CursorUtil.getColumnIndex(_cursor, "automat_action");
                        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "automat_enabled");
                        final int _cursorIndexOfShared = CursorUtil.getColumnIndex(_cursor, "automat_shared");
                        final int _cursorIndexOfSsid = CursorUtil.getColumnIndex(_cursor, "automat_ssid");
                        final int _cursorIndexOfBeaconUUID = CursorUtil.getColumnIndex(_cursor, "automat_beaconUUID");
                        final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(_cursor, "automat_address");
                        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "automat_latitude");
                        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "automat_longitude");
                        final int _cursorIndexOfRadius = CursorUtil.getColumnIndex(_cursor, "automat_radius");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                        // Project columns are looked up with a project_ prefix. This keeps the
                        // project's uuid, user, created, updated, dirty and deleted apart from the
                        // automation's columns of the same names. For example, "user" feeds the
                        // automation and "project_user" feeds the project.
                        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "project_uuid");
                        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "project_project_team_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_project_title");
                        final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_project_employer");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "project_project_description");
                        final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_project_office");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_project_status");
                        final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_project_salary");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_project_color");
                        final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndex(_cursor, "project_project_order");
                        final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_project_task_default_billable");
                        final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_project_salary_visibility");
                        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "project_user");
                        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "project_created");
                        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "project_updated");
                        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "project_dirty");
                        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "project_deleted");
                        // Only the first row is mapped. Any further rows of the query are ignored,
                        // and an empty cursor leads to a null result.
                        if (_cursor.moveToFirst()) {
                            final Automation _entity;
                            final String _tmpUuid;
                            // uuid and project id are checked only for a missing column, not for
                            // SQL NULL. The value from getString is passed to Automation as it is.
                            if (_cursorIndexOfUuid == -1) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            final String _tmpProjectId;
                            if (_cursorIndexOfProjectId == -1) {
                                _tmpProjectId = null;
                            } else {
                                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                            }
                            final int _tmpTypeId;
                            if (_cursorIndexOfTypeId == -1) {
                                _tmpTypeId = 0;
                            } else {
                                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                            }
                            final int _tmpAction;
                            if (_cursorIndexOfAction == -1) {
                                _tmpAction = 0;
                            } else {
                                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                            }
                            final boolean _tmpEnabled;
                            if (_cursorIndexOfEnabled == -1) {
                                _tmpEnabled = false;
                            } else {
                                _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                            }
                            final boolean _tmpShared;
                            if (_cursorIndexOfShared == -1) {
                                _tmpShared = false;
                            } else {
                                _tmpShared = _cursor.getInt(_cursorIndexOfShared) != 0;
                            }
                            final String _tmpSsid;
                            // The nullable fields test both cases: an absent column and a present
                            // column holding NULL each give null.
                            if (_cursorIndexOfSsid == -1 || _cursor.isNull(_cursorIndexOfSsid)) {
                                _tmpSsid = null;
                            } else {
                                _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                            }
                            final String _tmpBeaconUUID;
                            if (_cursorIndexOfBeaconUUID == -1 || _cursor.isNull(_cursorIndexOfBeaconUUID)) {
                                _tmpBeaconUUID = null;
                            } else {
                                _tmpBeaconUUID = _cursor.getString(_cursorIndexOfBeaconUUID);
                            }
                            final String _tmpAddress;
                            if (_cursorIndexOfAddress == -1 || _cursor.isNull(_cursorIndexOfAddress)) {
                                _tmpAddress = null;
                            } else {
                                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            }
                            // The numeric fields default to 0 only when the column is absent. A
                            // NULL in a present column is handed to getDouble, getFloat, getInt or
                            // getLong.
                            final double _tmpLatitude;
                            if (_cursorIndexOfLatitude == -1) {
                                _tmpLatitude = 0.0D;
                            } else {
                                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                            }
                            final double _tmpLongitude;
                            if (_cursorIndexOfLongitude == -1) {
                                _tmpLongitude = 0.0D;
                            } else {
                                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                            }
                            final float _tmpRadius;
                            if (_cursorIndexOfRadius == -1) {
                                _tmpRadius = 0;
                            } else {
                                _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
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
                            if (_cursorIndexOfLastUpdate == -1) {
                                _tmpLastUpdate = 0;
                            } else {
                                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                            }
                            final boolean _tmpDirty;
                            if (_cursorIndexOfDirty == -1) {
                                _tmpDirty = false;
                            } else {
                                _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                            }
                            final boolean _tmpDeleted;
                            if (_cursorIndexOfDeleted == -1) {
                                _tmpDeleted = false;
                            } else {
                                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                            }
                            // The arguments follow the Automation constructor's parameter order,
                            // which matches the column order in the insert SQL. Swapping two
                            // same-typed values here, such as latitude and longitude, would still
                            // compile.
                            _entity = new Automation(_tmpUuid,_tmpProjectId,_tmpTypeId,_tmpAction,_tmpEnabled,_tmpShared,_tmpSsid,_tmpBeaconUUID,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final Project _entity_1;
                            final String _tmpUuid_1;
                            if (_cursorIndexOfUuid_1 == -1) {
                                _tmpUuid_1 = null;
                            } else {
                                _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                            }
                            final String _tmpTeamId;
                            // The project's team id may be NULL. The project's title, read next,
                            // is checked only for a missing column.
                            if (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId)) {
                                _tmpTeamId = null;
                            } else {
                                _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                            }
                            final String _tmpTitle;
                            if (_cursorIndexOfTitle == -1) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            final String _tmpEmployer;
                            if (_cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer)) {
                                _tmpEmployer = null;
                            } else {
                                _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                            }
                            final String _tmpDescription;
                            if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }
                            final String _tmpOffice;
                            if (_cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice)) {
                                _tmpOffice = null;
                            } else {
                                _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                            }
                            // status is a primitive int and becomes 0 when its column is absent.
                            // Color, order and salary visibility below are boxed Integers, so a
                            // NULL there stays null instead of turning into 0.
                            final int _tmpStatus;
                            if (_cursorIndexOfStatus == -1) {
                                _tmpStatus = 0;
                            } else {
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            }
                            final double _tmpSalary;
                            if (_cursorIndexOfSalary == -1) {
                                _tmpSalary = 0.0D;
                            } else {
                                _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                            }
                            // Boxed so that a row with no color keeps null and is not confused
                            // with color value 0.
                            final Integer _tmpColor;
                            if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                            }
                            final Integer _tmpSort;
                            if (_cursorIndexOfOrderIndex == -1 || _cursor.isNull(_cursorIndexOfOrderIndex)) {
                                _tmpSort = null;
                            } else {
                                _tmpSort = _cursor.getInt(_cursorIndexOfOrderIndex);
                            }
                            final boolean _tmpDefaultBillable;
                            if (_cursorIndexOfTaskDefaultBillable == -1) {
                                _tmpDefaultBillable = false;
                            } else {
                                _tmpDefaultBillable = _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                            }
                            final Integer _tmpSalaryVisibility;
                            if (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                                _tmpSalaryVisibility = null;
                            } else {
                                _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                            }
                            final String _tmpUser_1;
                            if (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) {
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
                                _tmpDirty_1 = _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                            }
                            final boolean _tmpDeleted_1;
                            if (_cursorIndexOfDeleted_1 == -1) {
                                _tmpDeleted_1 = false;
                            } else {
                                _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                            }
                            // The project is built from the same cursor row as the automation, and
                            // AutomationResult pairs the two. When no project columns are
                            // selected, every project field falls back to its default.
                            _entity_1 = new Project(_tmpUuid_1,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpSort,_tmpDefaultBillable,_tmpSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            result = new AutomationResult(_entity,_entity_1);
                        } else {
                            // An empty result is still a successful read: the branch sets null and
                            // the transaction is marked successful below.
                            result = null;
                        }
                        // __db.setTransactionSuccessful() is reached only after the result is fully built. If mapping
                        // throws, only the __db.endTransaction() in the outer finally runs.
                        __db.setTransactionSuccessful();
                        return result;
                    } finally {
                        // The cursor is closed in the inner finally, before the outer finally
                        // calls __db.endTransaction(), so it never outlives the transaction.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public List<String> queryAutomationRows(final SupportSQLiteQuery query) {
        // Throws if the call is made from a suspending transaction context. The blocking query
        // then runs on the calling thread.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // The list is sized from getCount, so a query with no rows gives an empty list and
            // never null.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Reads column 0 whatever its name, so the caller's query must put the wanted
                // string value first. Other selected columns are ignored.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public PagingSource<Integer, AutomationResult> createAutomationPagingSource(
            final SupportSQLiteQuery query) {
        // Pages the caller's query with LIMIT and OFFSET, using the Integer key as the row offset.
        // The source is invalidated when the automations table changes. As with the flow, changes
        // only to the project table do not invalidate it.
        return new LimitOffsetPagingSource<AutomationResult>(query, __db, "automations") {
            @Override
            @NonNull
            protected List<AutomationResult> convertRows(
                    @NonNull final Cursor _cursor) {
                // convertRows runs once for each loaded page, so the lenient column lookup is
                // repeated per page cursor instead of being kept between pages.
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "automat_project_id");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndex(_cursor, "automat_type_id");
                final int _cursorIndexOfAction = CursorUtil.getColumnIndex(_cursor, "automat_action");
                final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "automat_enabled");
                final int _cursorIndexOfShared = CursorUtil.getColumnIndex(_cursor, "automat_shared");
                final int _cursorIndexOfSsid = CursorUtil.getColumnIndex(_cursor, "automat_ssid");
                final int _cursorIndexOfBeaconUUID = CursorUtil.getColumnIndex(_cursor, "automat_beaconUUID");
                final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(_cursor, "automat_address");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "automat_latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "automat_longitude");
                final int _cursorIndexOfRadius = CursorUtil.getColumnIndex(_cursor, "automat_radius");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "project_uuid");
                final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "project_project_team_id");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_project_title");
                final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_project_employer");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "project_project_description");
                final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_project_office");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_project_status");
                final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_project_salary");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_project_color");
                final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndex(_cursor, "project_project_order");
                final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_project_task_default_billable");
                final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_project_salary_visibility");
                final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "project_user");
                final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "project_created");
                final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "project_updated");
                final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "project_dirty");
                final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "project_deleted");
                // One AutomationResult per cursor row, in the order the query returns them. Unlike
                // observeAutomationQuery, no row is skipped and no null element is added.
                final List<AutomationResult> _result = new ArrayList<AutomationResult>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Automation _entity;
                    final String _tmpUuid;
                    if (_cursorIndexOfUuid == -1) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    final String _tmpProjectId;
                    if (_cursorIndexOfProjectId == -1) {
                        _tmpProjectId = null;
                    } else {
                        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                    }
                    final int _tmpTypeId;
                    if (_cursorIndexOfTypeId == -1) {
                        _tmpTypeId = 0;
                    } else {
                        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                    }
                    final int _tmpAction;
                    if (_cursorIndexOfAction == -1) {
                        _tmpAction = 0;
                    } else {
                        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                    }
                    final boolean _tmpEnabled;
                    if (_cursorIndexOfEnabled == -1) {
                        _tmpEnabled = false;
                    } else {
                        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                    }
                    final boolean _tmpShared;
                    if (_cursorIndexOfShared == -1) {
                        _tmpShared = false;
                    } else {
                        _tmpShared = _cursor.getInt(_cursorIndexOfShared) != 0;
                    }
                    final String _tmpSsid;
                    if (_cursorIndexOfSsid == -1 || _cursor.isNull(_cursorIndexOfSsid)) {
                        _tmpSsid = null;
                    } else {
                        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                    }
                    final String _tmpBeaconUUID;
                    if (_cursorIndexOfBeaconUUID == -1 || _cursor.isNull(_cursorIndexOfBeaconUUID)) {
                        _tmpBeaconUUID = null;
                    } else {
                        _tmpBeaconUUID = _cursor.getString(_cursorIndexOfBeaconUUID);
                    }
                    final String _tmpAddress;
                    if (_cursorIndexOfAddress == -1 || _cursor.isNull(_cursorIndexOfAddress)) {
                        _tmpAddress = null;
                    } else {
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    }
                    final double _tmpLatitude;
                    if (_cursorIndexOfLatitude == -1) {
                        _tmpLatitude = 0.0D;
                    } else {
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    }
                    final double _tmpLongitude;
                    if (_cursorIndexOfLongitude == -1) {
                        _tmpLongitude = 0.0D;
                    } else {
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    }
                    final float _tmpRadius;
                    if (_cursorIndexOfRadius == -1) {
                        _tmpRadius = 0;
                    } else {
                        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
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
                    if (_cursorIndexOfLastUpdate == -1) {
                        _tmpLastUpdate = 0;
                    } else {
                        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                    }
                    final boolean _tmpDirty;
                    if (_cursorIndexOfDirty == -1) {
                        _tmpDirty = false;
                    } else {
                        _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                    }
                    final boolean _tmpDeleted;
                    if (_cursorIndexOfDeleted == -1) {
                        _tmpDeleted = false;
                    } else {
                        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                    }
                    _entity = new Automation(_tmpUuid,_tmpProjectId,_tmpTypeId,_tmpAction,_tmpEnabled,_tmpShared,_tmpSsid,_tmpBeaconUUID,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                    final Project _entity_1;
                    final String _tmpUuid_1;
                    if (_cursorIndexOfUuid_1 == -1) {
                        _tmpUuid_1 = null;
                    } else {
                        _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                    }
                    final String _tmpTeamId;
                    if (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId)) {
                        _tmpTeamId = null;
                    } else {
                        _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                    }
                    final String _tmpTitle;
                    // Title is read without a NULL check, matching the flow's mapping, so a NULL
                    // title reaches Project as whatever getString returns.
                    if (_cursorIndexOfTitle == -1) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpEmployer;
                    if (_cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer)) {
                        _tmpEmployer = null;
                    } else {
                        _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                    }
                    final String _tmpDescription;
                    if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpOffice;
                    if (_cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice)) {
                        _tmpOffice = null;
                    } else {
                        _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                    }
                    final int _tmpStatus;
                    if (_cursorIndexOfStatus == -1) {
                        _tmpStatus = 0;
                    } else {
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    final double _tmpSalary;
                    if (_cursorIndexOfSalary == -1) {
                        _tmpSalary = 0.0D;
                    } else {
                        _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                    }
                    final Integer _tmpColor;
                    if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                        _tmpColor = null;
                    } else {
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                    }
                    final Integer _tmpSort;
                    if (_cursorIndexOfOrderIndex == -1 || _cursor.isNull(_cursorIndexOfOrderIndex)) {
                        _tmpSort = null;
                    } else {
                        _tmpSort = _cursor.getInt(_cursorIndexOfOrderIndex);
                    }
                    final boolean _tmpDefaultBillable;
                    if (_cursorIndexOfTaskDefaultBillable == -1) {
                        _tmpDefaultBillable = false;
                    } else {
                        _tmpDefaultBillable = _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                    }
                    final Integer _tmpSalaryVisibility;
                    if (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                        _tmpSalaryVisibility = null;
                    } else {
                        _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                    }
                    final String _tmpUser_1;
                    if (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) {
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
                        _tmpDirty_1 = _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                    }
                    final boolean _tmpDeleted_1;
                    if (_cursorIndexOfDeleted_1 == -1) {
                        _tmpDeleted_1 = false;
                    } else {
                        _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                    }
                    _entity_1 = new Project(_tmpUuid_1,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpSort,_tmpDefaultBillable,_tmpSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                    // Each pair is built fresh per row. No AutomationResult or Project instance is
                    // shared between rows, even when two automations point at the same project.
                    final AutomationResult _item = new AutomationResult(_entity,_entity_1);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * The blocking, all-rows version of observeAutomationQuery. It uses the same lenient mapping,
     * but returns a list that is empty when nothing matches.
     */
    @Override
    public List<AutomationResult> queryAutomationList(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        // The assertion comes before the transaction opens, so a misplaced call fails without
        // leaving a transaction open.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, query, false, null);
            try {
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "automat_project_id");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndex(_cursor, "automat_type_id");
                final int _cursorIndexOfAction = CursorUtil.getColumnIndex(_cursor, "automat_action");
                final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "automat_enabled");
                final int _cursorIndexOfShared = CursorUtil.getColumnIndex(_cursor, "automat_shared");
                final int _cursorIndexOfSsid = CursorUtil.getColumnIndex(_cursor, "automat_ssid");
                final int _cursorIndexOfBeaconUUID = CursorUtil.getColumnIndex(_cursor, "automat_beaconUUID");
                final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(_cursor, "automat_address");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "automat_latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "automat_longitude");
                final int _cursorIndexOfRadius = CursorUtil.getColumnIndex(_cursor, "automat_radius");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "project_uuid");
                final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "project_project_team_id");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_project_title");
                final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_project_employer");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "project_project_description");
                final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_project_office");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_project_status");
                final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_project_salary");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_project_color");
                final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndex(_cursor, "project_project_order");
                final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_project_task_default_billable");
                final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_project_salary_visibility");
                final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "project_user");
                final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "project_created");
                final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "project_updated");
                final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "project_dirty");
                final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "project_deleted");
                // Sized from getCount; the loop below adds exactly one item per row.
                final List<AutomationResult> _result = new ArrayList<AutomationResult>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Automation _entity;
                    final String _tmpUuid;
                    if (_cursorIndexOfUuid == -1) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    final String _tmpProjectId;
                    if (_cursorIndexOfProjectId == -1) {
                        _tmpProjectId = null;
                    } else {
                        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                    }
                    final int _tmpTypeId;
                    if (_cursorIndexOfTypeId == -1) {
                        _tmpTypeId = 0;
                    } else {
                        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                    }
                    final int _tmpAction;
                    if (_cursorIndexOfAction == -1) {
                        _tmpAction = 0;
                    } else {
                        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                    }
                    final boolean _tmpEnabled;
                    if (_cursorIndexOfEnabled == -1) {
                        _tmpEnabled = false;
                    } else {
                        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                    }
                    final boolean _tmpShared;
                    if (_cursorIndexOfShared == -1) {
                        _tmpShared = false;
                    } else {
                        _tmpShared = _cursor.getInt(_cursorIndexOfShared) != 0;
                    }
                    final String _tmpSsid;
                    if (_cursorIndexOfSsid == -1 || _cursor.isNull(_cursorIndexOfSsid)) {
                        _tmpSsid = null;
                    } else {
                        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                    }
                    final String _tmpBeaconUUID;
                    if (_cursorIndexOfBeaconUUID == -1 || _cursor.isNull(_cursorIndexOfBeaconUUID)) {
                        _tmpBeaconUUID = null;
                    } else {
                        _tmpBeaconUUID = _cursor.getString(_cursorIndexOfBeaconUUID);
                    }
                    final String _tmpAddress;
                    if (_cursorIndexOfAddress == -1 || _cursor.isNull(_cursorIndexOfAddress)) {
                        _tmpAddress = null;
                    } else {
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    }
                    final double _tmpLatitude;
                    if (_cursorIndexOfLatitude == -1) {
                        _tmpLatitude = 0.0D;
                    } else {
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    }
                    final double _tmpLongitude;
                    if (_cursorIndexOfLongitude == -1) {
                        _tmpLongitude = 0.0D;
                    } else {
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    }
                    final float _tmpRadius;
                    if (_cursorIndexOfRadius == -1) {
                        _tmpRadius = 0;
                    } else {
                        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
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
                    if (_cursorIndexOfLastUpdate == -1) {
                        _tmpLastUpdate = 0;
                    } else {
                        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                    }
                    final boolean _tmpDirty;
                    if (_cursorIndexOfDirty == -1) {
                        _tmpDirty = false;
                    } else {
                        _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                    }
                    final boolean _tmpDeleted;
                    if (_cursorIndexOfDeleted == -1) {
                        _tmpDeleted = false;
                    } else {
                        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                    }
                    _entity = new Automation(_tmpUuid,_tmpProjectId,_tmpTypeId,_tmpAction,_tmpEnabled,_tmpShared,_tmpSsid,_tmpBeaconUUID,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                    final Project _entity_1;
                    final String _tmpUuid_1;
                    if (_cursorIndexOfUuid_1 == -1) {
                        _tmpUuid_1 = null;
                    } else {
                        _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                    }
                    final String _tmpTeamId;
                    if (_cursorIndexOfTeamId == -1 || _cursor.isNull(_cursorIndexOfTeamId)) {
                        _tmpTeamId = null;
                    } else {
                        _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                    }
                    final String _tmpTitle;
                    // The mapping here matches the flow's: a missing column gives a default, and a
                    // NULL is mapped to null only for the fields that test isNull.
                    if (_cursorIndexOfTitle == -1) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpEmployer;
                    if (_cursorIndexOfEmployer == -1 || _cursor.isNull(_cursorIndexOfEmployer)) {
                        _tmpEmployer = null;
                    } else {
                        _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                    }
                    final String _tmpDescription;
                    if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpOffice;
                    if (_cursorIndexOfOffice == -1 || _cursor.isNull(_cursorIndexOfOffice)) {
                        _tmpOffice = null;
                    } else {
                        _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                    }
                    final int _tmpStatus;
                    // A missing status column gives 0, which cannot be told apart from a stored
                    // status of 0.
                    if (_cursorIndexOfStatus == -1) {
                        _tmpStatus = 0;
                    } else {
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    final double _tmpSalary;
                    if (_cursorIndexOfSalary == -1) {
                        _tmpSalary = 0.0D;
                    } else {
                        _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                    }
                    final Integer _tmpColor;
                    if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                        _tmpColor = null;
                    } else {
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                    }
                    final Integer _tmpSort;
                    if (_cursorIndexOfOrderIndex == -1 || _cursor.isNull(_cursorIndexOfOrderIndex)) {
                        _tmpSort = null;
                    } else {
                        _tmpSort = _cursor.getInt(_cursorIndexOfOrderIndex);
                    }
                    final boolean _tmpDefaultBillable;
                    if (_cursorIndexOfTaskDefaultBillable == -1) {
                        _tmpDefaultBillable = false;
                    } else {
                        _tmpDefaultBillable = _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                    }
                    final Integer _tmpSalaryVisibility;
                    if (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                        _tmpSalaryVisibility = null;
                    } else {
                        _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                    }
                    final String _tmpUser_1;
                    if (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) {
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
                        _tmpDirty_1 = _cursor.getInt(_cursorIndexOfDirty_1) != 0;
                    }
                    final boolean _tmpDeleted_1;
                    if (_cursorIndexOfDeleted_1 == -1) {
                        _tmpDeleted_1 = false;
                    } else {
                        _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1) != 0;
                    }
                    _entity_1 = new Project(_tmpUuid_1,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpSort,_tmpDefaultBillable,_tmpSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                    final AutomationResult _item = new AutomationResult(_entity,_entity_1);
                    _result.add(_item);
                }
                // The list is complete before __db.setTransactionSuccessful() runs and before the cursor is closed in the
                // finally block.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            // Without setTransactionSuccessful, as happens when mapping throws, this call rolls
            // the transaction back. For a pure read that only releases it.
            __db.endTransaction();
        }
    }

    /**
     * Suspend-style delete whose Integer result is the number of rows removed: 1 when the uuid
     * existed and 0 otherwise.
     */
    @Override
    public Object delete(final Automation item,
            final Continuation<? super Integer> $completion) {
        // The true argument asks Room to run the Callable on its transaction executor. The
        // Callable still opens its own bracket around the delete.
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() {
                __db.beginTransaction();
                try {
                    // handle binds the entity's id into the DELETE and returns the affected-row
                    // count, which becomes the suspend result.
                    final int _result = __deleteAdapterOfAutomation.handle(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the new row id that SQLite assigned. Because of OR ABORT, a conflicting uuid throws
     * inside the Callable, setTransactionSuccessful is skipped and nothing is committed.
     */
    @Override
    public Object insert(final Automation item,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() {
                __db.beginTransaction();
                try {
                    // insertAndReturnId binds the item through bindAutomation and executes the
                    // insert, returning the inserted row's id.
                    final long _result = __insertAdapterOfAutomation.insertAndReturnId(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Resumes with Unit whether or not a row matched, because the affected-row count from handle
     * is discarded.
     */
    @Override
    public Object update(final Automation item,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Rewrites every column of the matching row from the item, so fields left at
                    // their defaults in the item overwrite the stored values.
                    __updateAdapterOfAutomation.handle(item);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Counts the user's rows that are dirty or were updated strictly after the threshold. With
     * updatedAfterMillis 1000: a row with dirty 0 and updated 1500 counts, a row with dirty 1 and
     * updated 900 counts, and a row with dirty 0 and updated 1000 does not.
     */
    @Override
    public int countChanged(final String user, final long updatedAfterMillis) {
        final String _sql = "Select count(uuid) from automations where user = ? and  (dirty = 1 or updated > ?)";
        // The query object comes from a pool and is sized for two arguments. The finally block
        // releases it after the cursor closes so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // `user = ?` never matches a NULL user in SQL, so rows still waiting for
        // markAutomationDeleted to assign a user are not counted.
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        _statement.bindLong(_argIndex, updatedAfterMillis);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate with no GROUP BY produces one row even for no matches, in which case
            // the count is 0. The else branch also gives 0 for a cursor without rows.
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

    /**
     * Returns one page of the same rows countChanged counts, oldest updated first. The method
     * takes offset before limit, but the SQL needs limit first, so the two are bound in swapped
     * order.
     */
    @Override
    public List<Automation> listChangedPage(final String user, final long updatedAfterMillis,
            final int offset, final int limit) {
        final String _sql = "Select * from automations where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, user);
        _argIndex = 2;
        _statement.bindLong(_argIndex, updatedAfterMillis);
        _argIndex = 3;
        // limit goes to slot 3 and offset to slot 4, matching `limit ? offset ?`. For offset 40
        // and limit 20 this binds 20 then 40 and returns the 41st to 60th matching rows by
        // updated.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // SELECT * always returns the full column set, so strict lookup is used. A renamed or
            // missing column throws here instead of quietly defaulting.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_project_id");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_type_id");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_action");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_enabled");
            final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_shared");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_ssid");
            final int _cursorIndexOfBeaconUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_beaconUUID");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_longitude");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_radius");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<Automation> _result = new ArrayList<Automation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Automation _item;
                final String _tmpUuid;
                // Only the columns the entity treats as nullable get an isNull check. The others
                // are read directly.
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                final boolean _tmpEnabled;
                final int _tmp;
                // The flag goes through an int temporary and `!= 0`, so it can only be true or
                // false, never null.
                _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp != 0;
                final boolean _tmpShared;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
                _tmpShared = _tmp_1 != 0;
                final String _tmpSsid;
                if (_cursor.isNull(_cursorIndexOfSsid)) {
                    _tmpSsid = null;
                } else {
                    _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                }
                final String _tmpBeaconUUID;
                if (_cursor.isNull(_cursorIndexOfBeaconUUID)) {
                    _tmpBeaconUUID = null;
                } else {
                    _tmpBeaconUUID = _cursor.getString(_cursorIndexOfBeaconUUID);
                }
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final float _tmpRadius;
                _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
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
                // One Automation per row, in ascending order of updated. A page shorter than limit
                // means the matching rows have run out.
                _item = new Automation(_tmpUuid,_tmpProjectId,_tmpTypeId,_tmpAction,_tmpEnabled,_tmpShared,_tmpSsid,_tmpBeaconUUID,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every item goes through the insert adapter within one call. Under OR ABORT, a conflicting
     * item throws, and then __db.setTransactionSuccessful() is skipped while __db.endTransaction() still runs.
     */
    @Override
    public Object insertAll(final List<Automation> items,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                __db.beginTransaction();
                try {
                    // Runs every element through the one insert statement, each bound by
                    // bindAutomation. An empty list inserts nothing, and the transaction commits
                    // with no change.
                    __insertAdapterOfAutomation.insert(items);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object runInTransaction(final Function1<? super Continuation<? super Unit>, ? extends Object> block,
                    final Continuation<? super Unit> $completion) {
        // withTransaction opens a suspending transaction and runs the superclass's
        // runInTransaction in it, passing on the continuation that Room supplies. Everything the
        // given block does through __db then commits or rolls back as one unit.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> {return AutomationDaoImpl.super.runInTransaction(block, __cont);}, $completion);
    }

    /**
     * For every row with no user (NULL or empty), assigns the given user, sets dirty to 1 and
     * stamps updated. For example, with user "u1" and three such rows, all three become owned by
     * "u1" and dirty. Rows that already have a user are left unchanged.
     */
    @Override
    public void markAutomationDeleted(final String user, final long updatedAtMillis) {
        __db.assertNotSuspendingTransaction();
        // Both arguments are bound before the transaction opens. The outer finally still releases
        // the statement if beginTransaction or the update throws.
        final SupportSQLiteStatement _stmt = __updateUserStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, user);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAtMillis);
        try {
            __db.beginTransaction();
            try {
                // The count of changed rows is not returned, so callers cannot tell how many rows
                // were assigned.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // release hands the compiled statement back so the next call can reuse it.
            __updateUserStatement.release(_stmt);
        }
    }

    /**
     * Emits the first column of the caller's query's first row as an Integer. An empty cursor
     * emits 0, and the flow re-runs whenever the automations table changes.
     */
    @Override
    public Flow<Integer> observeAutomationCountQuery(final SupportSQLiteQuery query) {
        // The false argument means this count runs without a transaction, unlike
        // observeAutomationQuery.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"automations"}, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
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

    /**
     * Deletes every automation row, including dirty rows not yet counted by countChanged, so any
     * such pending change is lost from this table.
     */
    @Override
    public void clearAutomations() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        try {
            __db.beginTransaction();
            try {
                // The row count from executeUpdateDelete is dropped, and clearAutomations returns
                // nothing.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Runs the superclass's body between __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is reached only when that
     * body returns without throwing.
     */
    @Override
    public void refreshAutomation(final String uuid) {
        __db.beginTransaction();
        try {
            // Any writes the superclass makes through __db during this call commit together or, if
            // it throws, are rolled back together.
            super.refreshAutomation(uuid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Marks the listed uuids as deleted and dirty and stamps updated with now. Rows stay in the
     * table. getAllAutomations stops returning them, while countChanged and listChangedPage pick
     * them up through dirty = 1.
     */
    @Override
    public void saveAutomations(final List<String> uuids, final long now) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE automations SET deleted = 1, dirty = 1, updated = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = uuids.size();
        // One placeholder per uuid. For three uuids the SQL becomes `... updated = ? WHERE uuid in
        // (?,?,?) `, with now in slot 1 and the uuids in slots 2 to 4. An empty list appends no
        // placeholders.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call instead of shared, because its text changes with the number
        // of uuids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        // The uuids start at slot 2 because slot 1 holds now. A uuid appearing twice in the list
        // fills two slots but updates its row once.
        for (String _item : uuids) {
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

    /**
     * Same wrapping as refreshAutomation. The superclass's result is returned only after __db.setTransactionSuccessful()
     * has run.
     */
    @Override
    public List<String> fetchAutomationList(final AutomationListParams request) {
        __db.beginTransaction();
        try {
            // The list comes from the superclass body. If that body throws, the transaction is
            // rolled back and nothing is returned.
            final List<String> _result = super.fetchAutomationList(request);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Automation get(final String uuid) {
        // A plain alias: it returns exactly what getAutomationById gives, including null for an
        // unknown uuid.
        return getAutomationById(uuid);
    }

    /**
     * Looks up a single row by exact uuid with strict column lookup. The result is null when no
     * row matches, and that includes rows already marked deleted, which are still returned here.
     */
    @Override
    public Automation getAutomationById(final String uuid) {
        final String _sql = "Select * from automations where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The uuid is bound as the only argument, so any string is matched as a literal value and
        // never spliced into the SQL.
        _statement.bindString(_argIndex, uuid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_project_id");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_type_id");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_action");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_enabled");
            final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_shared");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_ssid");
            final int _cursorIndexOfBeaconUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_beaconUUID");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_longitude");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_radius");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final Automation _result;
            // Only the first row is mapped. If more than one row had the same uuid, the rest would
            // be ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp != 0;
                final boolean _tmpShared;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
                _tmpShared = _tmp_1 != 0;
                final String _tmpSsid;
                if (_cursor.isNull(_cursorIndexOfSsid)) {
                    _tmpSsid = null;
                } else {
                    _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                }
                final String _tmpBeaconUUID;
                if (_cursor.isNull(_cursorIndexOfBeaconUUID)) {
                    _tmpBeaconUUID = null;
                } else {
                    _tmpBeaconUUID = _cursor.getString(_cursorIndexOfBeaconUUID);
                }
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final float _tmpRadius;
                _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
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
                _result = new Automation(_tmpUuid,_tmpProjectId,_tmpTypeId,_tmpAction,_tmpEnabled,_tmpShared,_tmpSsid,_tmpBeaconUUID,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            } else {
                // A missing row gives null instead of an exception, so callers must null-check the
                // result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row whose deleted flag is 0, so rows marked by saveAutomations are left out.
     * There is no ORDER BY, so callers must not depend on the order of the list.
     */
    @Override
    public List<Automation> getAllAutomations() {
        final String _sql = "Select * from automations where automations.deleted = 0 ";
        // Zero arguments are bound. The pooled query is still released in the finally block after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_project_id");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_type_id");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_action");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_enabled");
            final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_shared");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_ssid");
            final int _cursorIndexOfBeaconUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_beaconUUID");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_address");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_longitude");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "automat_radius");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<Automation> _result = new ArrayList<Automation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Automation _item;
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final int _tmpTypeId;
                _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp != 0;
                final boolean _tmpShared;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShared);
                _tmpShared = _tmp_1 != 0;
                final String _tmpSsid;
                if (_cursor.isNull(_cursorIndexOfSsid)) {
                    _tmpSsid = null;
                } else {
                    _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                }
                final String _tmpBeaconUUID;
                if (_cursor.isNull(_cursorIndexOfBeaconUUID)) {
                    _tmpBeaconUUID = null;
                } else {
                    _tmpBeaconUUID = _cursor.getString(_cursorIndexOfBeaconUUID);
                }
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final float _tmpRadius;
                _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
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
                // Rows are mapped exactly as in getAutomationById, including the strict handling
                // of non-null columns. An empty table gives an empty list.
                _item = new Automation(_tmpUuid,_tmpProjectId,_tmpTypeId,_tmpAction,_tmpEnabled,_tmpShared,_tmpSsid,_tmpBeaconUUID,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
