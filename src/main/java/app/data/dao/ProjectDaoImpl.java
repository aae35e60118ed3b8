/*
 * Stores and reads projects on a Room database and runs the bulk updates that flag rows tied to a
 * list of projects as deleted and dirty. Writes go through three entity adapters and two shared
 * statements built once in the constructor. bindProject fixes the seventeen-column order, and the
 * blocking readers mirror that order. Queries built by the caller feed the flow, list and paging
 * readers. These assemble ProjectDetails from bare project columns plus columns prefixed team_,
 * teamMember_ and projectMember_. Each statement run here sits in its own beginTransaction and
 * endTransaction pair, so a throw leaves that statement's changes uncommitted.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import androidx.paging.PagingSource;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import android.database.Cursor;

import app.model2.ProjectDetails;

import com.quadedor.apps.timesheet.data.entities.Project;
import com.quadedor.apps.timesheet.data.entities.ProjectMember;
import com.quadedor.apps.timesheet.data.entities.Team;
import com.quadedor.apps.timesheet.data.entities.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.filters.ProjectListParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room DAO implementation for projects: entity adapters, cursor-based queries,
 * flows, paging sources and bulk soft-delete updates of dependent rows.
 */
public final class ProjectDaoImpl extends ProjectQueryBase {
    /**
     * The one database this DAO works on. Each adapter and shared statement is built against it,
     * and the methods below open their transactions on it. Adapter writes made inside a bracket
     * opened here therefore join that same transaction instead of committing on their own.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter for single and batch inserts. insertProjectAndGetId uses its
     * insertAndReturnId and insertAll uses its list insert. Both hand each Project to bindProject
     * through the adapter's bind step.
     */
    private final EntityInsertionAdapter __insertAdapterOfProject;
    /**
     * Deletion adapter used only by deleteProject(Project). It deletes by uuid alone, so a Project
     * carrying stale field values still removes the stored row with that uuid.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProject;
    /**
     * Update adapter used only by updateProject. Its statement rewrites all seventeen columns of
     * the row found by uuid, so the passed Project must hold current values for every field, not
     * just the changed ones. Otherwise the stored values are replaced with whatever the object
     * carries.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfProject;
    /**
     * Reusable compiled statement that gives ownerless projects an owner. deleteProject(String,
     * long) acquires and releases it, binding the user and the timestamp into its two
     * placeholders.
     */
    private final SharedSQLiteStatement __preparedStmtOfAssignUnassignedProjectsToUser;
    /**
     * Reusable compiled statement for the unconditional delete run by clearProjects. It takes no
     * parameters, so nothing is bound before it runs.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearProjects;

    /**
     * The adapters and shared statements only capture SQL text and binding code here. Nothing runs
     * against the database until a method uses them.
     */
    public ProjectDaoImpl(final RoomDatabase __db) {
        // Kept for the query, flow and transaction calls that the methods make outside the
        // adapters.
        this.__db = __db;
        // Each anonymous adapter supplies only its SQL text and its bind step. The adapter base
        // class compiles the SQL when first needed and reuses the compiled statement on later
        // calls, so the text returned by createQuery is fixed for the life of this DAO.
        this.__insertAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
            @Override
            protected String createQuery() {
                // The column order here must match the slot numbers used in bindProject: 1 is
                // uuid, 2 team id, and so on up to 17 deleted. INSERT OR ABORT makes a constraint
                // conflict fail the statement with an error rather than replace the existing row.
                return "INSERT OR ABORT INTO `projects` (`uuid`,`project_team_id`,`project_title`,`project_employer`,`project_description`,`project_office`,`project_status`,`project_salary`,`project_color`,`project_order`,`project_task_default_billable`,`project_salary_visibility`,`user`,`created`,`updated`,`dirty`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The bind step is shared with the update adapter through bindProject. A column added
            // to the INSERT must therefore sit in the same position there and in the UPDATE's SET
            // list.
            @Override
            protected void bind(final SupportSQLiteStatement statement,
                                final Project entity) {
                bindProject(statement, entity);
            }
        };
        // Built the same way as the insert adapter but around a one-parameter statement. handle on
        // this adapter returns how many rows the DELETE removed, and deleteProject(Project) passes
        // that number on.
        this.__deletionAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
            @Override
            protected String createQuery() {
                // No condition on user or deleted. A row is removed whatever its owner or
                // soft-delete flag, and no dirty marker is left behind for a sync to notice.
                return "DELETE FROM `projects` WHERE `uuid` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                                final Project entity) {
                // The delete matches on uuid only; the other fields of the passed Project play no
                // part.
                statement.bindString(1, entity.getId());
            }
        };
        // handle on this adapter returns the number of rows the UPDATE changed; updateProject
        // discards that number.
        this.__updateAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT: a constraint conflict fails this statement with an error
                // instead of being resolved. All seventeen columns are written, so every field of
                // the passed Project replaces the stored one.
                return "UPDATE OR ABORT `projects` SET `uuid` = ?,`project_team_id` = ?,`project_title` = ?,`project_employer` = ?,`project_description` = ?,`project_office` = ?,`project_status` = ?,`project_salary` = ?,`project_color` = ?,`project_order` = ?,`project_task_default_billable` = ?,`project_salary_visibility` = ?,`user` = ?,`created` = ?,`updated` = ?,`dirty` = ?,`deleted` = ? WHERE `uuid` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                                final Project entity) {
                bindProject(statement, entity);
                // Slots 1 to 17 are filled by bindProject for the SET list, and slot 18 is the
                // WHERE uuid = ?. The id is written at both 1 and 18, so uuid is set to its own
                // value and the row is found by the uuid it already has. A Project whose id
                // matches no row updates nothing.
                statement.bindString(18, entity.getId());
            }
        };
        // SharedSQLiteStatement holds one compiled copy of this SQL and hands it out through
        // acquire. A caller that acquires while the copy is in use gets a freshly compiled one
        // instead, so concurrent callers do not share bindings.
        this.__preparedStmtOfAssignUnassignedProjectsToUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A project counts as unassigned when user is NULL or the empty string;
                // getProjectCount tests the same two cases. Setting dirty = 1 here means every
                // claimed row afterwards satisfies countChanged and listChangedPage for the new
                // owner, whatever lastSync is passed.
                final String query = "UPDATE projects SET user = ?, dirty = 1, updated = ? WHERE user is null or user = ''";
                return query;
            }
        };
        // Second shared statement. It has no placeholders, so clearProjects binds nothing before
        // executing it.
        this.__preparedStmtOfClearProjects = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row goes, whatever its user or deleted value.
                final String query = "Delete from projects";
                return query;
            }
        };
    }

    /**
     * Soft-deletes the task_tags rows of every live task in the listed projects: deleted and dirty
     * become 1 and updated becomes now. The outer deleted = 0 keeps tags that are already flagged
     * from being restamped.
     */
    @Override
    public void syncProjectTaskTags(final List<String> projectIds, final long now) {
        // Room's check that throws IllegalStateException when this blocking method is reached from
        // the coroutine context of a suspending transaction on a thread that does not hold that
        // transaction. Called from a runInTransaction block on the transaction's own thread, it
        // passes.
        __db.assertNotSuspendingTransaction();
        // The SQL is assembled per call rather than held as a constant, because the IN list grows
        // with the number of ids.
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The SET clause stamps the one now value on every row it changes, so all tags flagged by
        // one call share a single updated time. Example: now 5000 flags three tags, and each then
        // reads deleted 1, dirty 1, updated 5000.
        stringBuilder.append("UPDATE task_tags SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        // This subquery also filters on t.deleted = 0. It finds nothing once the tasks of these
        // projects are flagged, so it has to run before the task update in syncProjectMembers. It
        // does not look at projects.deleted, so calling sync on the projects first does not change
        // which tags are hit.
        stringBuilder.append(" WHERE tt_task_uuid in (SELECT t.uuid FROM tasks t left join projects p on t.task_project_id = p.uuid where p.uuid in (");
        final int _inputSize = projectIds.size();
        // The binding loop below fills slots 2 through size + 1. The SQL text must therefore carry
        // exactly projectIds.size() parameter slots after the single leading one for now.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        // The p.uuid in (...) test sits on the joined projects table. A task is therefore reached
        // only when a project row with that uuid exists, even though the join is written as a left
        // join. The final deleted = 0 then applies to task_tags itself.
        stringBuilder.append(") and t.deleted = 0) and deleted = 0 ");
        final String _sql = stringBuilder.toString();
        // The SQL text depends on the list length, so the statement is built on each call. The two
        // fixed statements, by contrast, are held in SharedSQLiteStatement fields.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Worked example: for ids [a, b, c], now goes in slot 1 and a, b and c in slots 2, 3 and
        // 4. With an empty list only slot 1 is filled. Each id takes its own slot, so the list
        // length is bounded by SQLite's limit on host parameters per statement.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        // Ids are bound in list order. A duplicate id takes its own slot and repeats a value
        // already in the IN list, which does not change which rows match.
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        // Building and binding happen before t(); only u() runs between t() and T(). T() is
        // reached only when u() returns without throwing, and x() in finally runs on both paths.
        __db.beginTransaction();
        try {
            // The count of changed rows returned here is dropped, so callers get no sign of
            // whether any tag matched.
            _stmt.executeUpdateDelete();
            // Marking success is the last step inside try. An exception from the update leaves it
            // unmarked, and endTransaction then rolls the change back.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached. When this
            // runs nested inside a caller's transaction, the real commit waits for that outer
            // transaction to end.
            __db.endTransaction();
        }
    }

    /**
     * Soft-deletes every task whose task_project_id is in the list. After this the tag, expense,
     * note and pause updates, which reach their rows through tasks with deleted = 0, select
     * nothing for these projects, so those updates must come first.
     */
    @Override
    public void syncProjectTasks(final List<String> projectIds, final long now) {
        // Same guard as the other blocking writers. Because this method opens its own transaction,
        // a caller that wants several sync updates to commit together must wrap them in an outer
        // transaction.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // There is no deleted = 0 filter on this statement, so tasks already flagged get their
        // updated value replaced with now.
        stringBuilder.append("UPDATE tasks SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        // Tasks are matched on their own task_project_id column, with no join to projects. Tasks
        // whose project row is already gone are still flagged, unlike the tags, expenses, notes
        // and pauses reached through the join.
        stringBuilder.append(" WHERE task_project_id in (");
        final int _inputSize = projectIds.size();
        // With an empty list the text becomes in (), which SQLite accepts and evaluates as false.
        // The update then changes nothing, and only now is bound.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // now is bound before the loop because its placeholder comes first in the text, directly
        // after updated =.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded, as in the other bulk flags.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void syncProjectRates(final List<String> projectIds, final long now) {
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Same shape as the other bulk flags: now goes into the single ? after updated =, and the
        // ids fill the IN list that follows. Example: ids [a, b] with now 7000 bind 7000, a and b
        // in slots 1 to 3.
        stringBuilder.append("UPDATE todos SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE todo_project_id in (");
        final int _inputSize = projectIds.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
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

    /**
     * Returns the shared immutable empty list from Collections. Adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    /**
     * Writes slots 1 to 17 in the column order shared by the INSERT and by the SET list of the
     * UPDATE. The update adapter relies on this stopping at 17, since it puts the WHERE value at
     * 18. Moving a field here without changing both SQL strings writes values into the wrong
     * columns.
     */
    private void bindProject(final SupportSQLiteStatement statement, final Project entity) {
        // id and title are passed with no null check and are expected to be non-null. The fields
        // that do have a null check are read back with isNull in the query methods below, so null
        // is a value those columns can hold.
        statement.bindString(1, entity.getId());
        // Team id is nullable. A project without a team is stored with NULL here, and the readers
        // turn NULL back into null.
        if (entity.getTeamId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTeamId());
        }
        statement.bindString(3, entity.getTitle());
        // Employer, description and office follow the same pattern: NULL for a null field, the
        // string otherwise. An empty string is stored as an empty string, not as NULL.
        if (entity.getEmployer() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getEmployer());
        }
        if (entity.getDescription() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getDescription());
        }
        if (entity.getOffice() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getOffice());
        }
        // Status is a plain int and is written on every insert and update. It is the same column
        // updateProjectSortOrder sets in bulk.
        statement.bindLong(7, entity.getStatus());
        // Salary is a primitive double, so it has no null case. The readers restore it with
        // getDouble.
        statement.bindDouble(8, entity.getSalary());
        if (entity.getColor() == null) {
            statement.bindNull(9);
        } else {
            // Color, order and salary visibility are boxed Integers. After the null test they are
            // unboxed and widened into a long slot, and the readers narrow them back with getInt.
            statement.bindLong(9, entity.getColor());
        }
        if (entity.getOrder() == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, entity.getOrder());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The read side turns any nonzero value back into true.
        _tmp = entity.getTaskDefaultBillable() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getSalaryVisibility() == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, entity.getSalaryVisibility());
        }
        // An empty-string user is bound as an empty string, not NULL. Both forms count as unowned
        // for getProjectCount and for the claim statement.
        if (entity.getUser() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getUser());
        }
        // created and lastUpdate are longs written as given. lastUpdate lands in the column named
        // updated, which countChanged and listChangedPage compare with lastSync.
        statement.bindLong(14, entity.getCreated());
        statement.bindLong(15, entity.getLastUpdate());
        final int _tmp_1;
        _tmp_1 = entity.getDirty() ? 1 : 0;
        // dirty is written from the entity. An insert or update with dirty false therefore clears
        // the flag that countChanged and listChangedPage look for, and the row is then picked up
        // only if updated is later than lastSync.
        statement.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.getDeleted() ? 1 : 0;
        // deleted is written from the entity too. Updating a soft-deleted row with deleted false
        // brings it back into getAllProjects.
        statement.bindLong(17, _tmp_2);
    }

    /**
     * Blocking read of all live projects. The query has no ORDER BY, so the list comes in whatever
     * order SQLite returns and may not match project_order.
     */
    @Override
    public List<Project> getAllProjects() {
        // Only rows with deleted = 0 are returned, so the deleted field mapped below is always
        // false for this method. Soft-deleted projects drop out of this list but are still found
        // by get(id).
        final String _sql = "Select * from projects where projects.deleted = 0 ";
        // RoomSQLiteQuery.acquire takes a pooled query object sized for zero arguments. The
        // finally block hands it back with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the cursor into memory first, and the null
        // means no cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No -1 checks follow. The result comes from a fixed SELECT * on projects, so every
            // one of these columns is expected to be present.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_team_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "project_title");
            final int _cursorIndexOfEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "project_employer");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
            final int _cursorIndexOfOffice = CursorUtil.getColumnIndexOrThrow(_cursor, "project_office");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "project_status");
            final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "project_salary");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "project_color");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "project_order");
            final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "project_task_default_billable");
            final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "project_salary_visibility");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Capacity comes from the cursor's row count, so the list does not regrow while rows
            // are added. A table with no live rows gives an empty list.
            final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Project _item;
                final String _tmpUuid;
                // uuid and title are read with getString without an isNull test, matching the
                // non-null binding in bindProject.
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpTeamId;
                if (_cursor.isNull(_cursorIndexOfTeamId)) {
                    _tmpTeamId = null;
                } else {
                    _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                }
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpEmployer;
                if (_cursor.isNull(_cursorIndexOfEmployer)) {
                    _tmpEmployer = null;
                } else {
                    _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpOffice;
                if (_cursor.isNull(_cursorIndexOfOffice)) {
                    _tmpOffice = null;
                } else {
                    _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                }
                final int _tmpStatus;
                // status and salary are read without an isNull test, like the primitive fields
                // they fill.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final double _tmpSalary;
                _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                final Integer _tmpColor;
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null;
                } else {
                    _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                }
                final Integer _tmpOrder;
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                    _tmpOrder = null;
                } else {
                    _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                }
                final boolean _tmpTaskDefaultBillable;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTaskDefaultBillable);
                // Any nonzero stored value reads as true, not only 1.
                _tmpTaskDefaultBillable = _tmp != 0;
                final Integer _tmpSalaryVisibility;
                if (_cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                    _tmpSalaryVisibility = null;
                } else {
                    _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                }
                final String _tmpUser;
                if (_cursor.isNull(_cursorIndexOfUser)) {
                    _tmpUser = null;
                } else {
                    _tmpUser = _cursor.getString(_cursorIndexOfUser);
                }
                final long _tmpCreated;
                // created and updated are read with getLong and have no null handling.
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
                // The constructor arguments follow the same seventeen-field order as the column
                // lookups above. Reordering either side swaps values between fields of matching
                // types without any error, for example color with order.
                _item = new Project(_tmpUuid,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                _result.add(_item);
            }
            // The returned list is a new ArrayList owned by the caller and holds no reference to
            // the cursor.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on every exit, including a
            // throw from the mapping loop.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Maps the caller's query into one ProjectDetails. Only the first row is used, and when the
     * query returns no rows the emitted value is null. Any column the query leaves out reads as
     * absent under the -1 rule below.
     */
    @Override
    public Flow<ProjectDetails> getProjectFlow(final SupportSQLiteQuery query) {
        // createFlow runs the callable once on collection and again each time one of the listed
        // tables changes. The true argument runs it in a transaction context. A write only to a
        // table outside this list, such as projectmembers, does not by itself bring a new
        // emission.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"teams","projects","tasks","expenses","pauses"}, new Callable<ProjectDetails>() {
            @Override
            public ProjectDetails call() throws Exception {
                // The callable opens its own transaction, so every joined value in the row comes
                // from one consistent state of the database.
                __db.beginTransaction();
                try {
                    // The caller's SupportSQLiteQuery is executed as given. It is not a pooled
                    // RoomSQLiteQuery, so nothing is released for it afterwards.
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        // The caller's query decides which columns exist. An index of -1 means the
                        // column is not in the result set, and every read below checks for that
                        // before touching the cursor.
                        final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "project_duration_total");
                        final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "project_duration_breaks");
                        final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "project_salary_total");
                        final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "project_salary_breaks");
                        final int _cursorIndexOfExpensesTotal = CursorUtil.getColumnIndex(_cursor, "project_expenses_total");
                        final int _cursorIndexOfExpensesPaid = CursorUtil.getColumnIndex(_cursor, "project_expenses_paid");
                        final int _cursorIndexOfMileage = CursorUtil.getColumnIndex(_cursor, "project_mileage");
                        // Project columns are found by their bare names. Team, team member and
                        // project member columns are looked up with the prefixes team_,
                        // teamMember_ and projectMember_, so the caller's query must alias the
                        // joined columns that way for them to be mapped.
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "project_team_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_title");
                        final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_employer");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "project_description");
                        final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_office");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_status");
                        final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_salary");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_color");
                        final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "project_order");
                        final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_task_default_billable");
                        final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_salary_visibility");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                        // Each team column found here feeds the all-absent-or-NULL test that
                        // decides whether a Team is built at all.
                        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
                        final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
                        final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "team_team_description");
                        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "team_team_image");
                        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
                        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "team_user");
                        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "team_created");
                        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "team_updated");
                        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
                        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
                        // Team member columns carry a doubled prefix, for example
                        // teamMember_teammember_team_id: the alias prefix followed by the column's
                        // own name.
                        final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
                        final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
                        final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
                        final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
                        final int _cursorIndexOfLastUpdate_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
                        final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
                        final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
                        // Project member lookups use the same doubled form for project id, team
                        // id, permission, salary and salary activated, and a single prefix for the
                        // shared uuid, user, created, updated, dirty and deleted columns.
                        final int _cursorIndexOfUuid_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_uuid");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_project_id");
                        final int _cursorIndexOfTeamId_2 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_team_id");
                        final int _cursorIndexOfPermission_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_permission");
                        final int _cursorIndexOfSalary_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary");
                        final int _cursorIndexOfSalaryActivated = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary_activated");
                        final int _cursorIndexOfUser_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_user");
                        final int _cursorIndexOfCreated_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_created");
                        final int _cursorIndexOfLastUpdate_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_updated");
                        final int _cursorIndexOfDirty_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_dirty");
                        final int _cursorIndexOfDeleted_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_deleted");
                        // Assigned exactly once on each branch below, which is why it can be
                        // final.
                        final ProjectDetails _result;
                        // Only the first row is read. Any further rows the query returns are
                        // ignored.
                        if (_cursor.moveToFirst()) {
                            Long _tmpDurationTotal;
                            // The seven aggregate values are boxed. A missing column or a NULL
                            // gives null rather than 0, so a caller can tell "no value" apart from
                            // a real zero. This differs from the Project fields below, which fall
                            // back to 0, 0.0 or false.
                            if (_cursorIndexOfDurationTotal == -1 || _cursor.isNull(_cursorIndexOfDurationTotal)) {
                                _tmpDurationTotal = null;
                            } else {
                                // Example: a row with project_duration_total 5400000 gives a Long
                                // of 5400000. A NULL there gives null, and a query without that
                                // column also gives null.
                                _tmpDurationTotal = _cursor.getLong(_cursorIndexOfDurationTotal);
                            }
                            Long _tmpDurationBreaks;
                            if (_cursorIndexOfDurationBreaks == -1 || _cursor.isNull(_cursorIndexOfDurationBreaks)) {
                                _tmpDurationBreaks = null;
                            } else {
                                _tmpDurationBreaks = _cursor.getLong(_cursorIndexOfDurationBreaks);
                            }
                            // The salary, expense and mileage aggregates are read as Doubles under
                            // the same rule as the two durations.
                            Double _tmpSalaryTotal;
                            if (_cursorIndexOfSalaryTotal == -1 || _cursor.isNull(_cursorIndexOfSalaryTotal)) {
                                _tmpSalaryTotal = null;
                            } else {
                                _tmpSalaryTotal = _cursor.getDouble(_cursorIndexOfSalaryTotal);
                            }
                            Double _tmpSalaryBreaks;
                            if (_cursorIndexOfSalaryBreaks == -1 || _cursor.isNull(_cursorIndexOfSalaryBreaks)) {
                                _tmpSalaryBreaks = null;
                            } else {
                                _tmpSalaryBreaks = _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                            }
                            Double _tmpExpensesTotal;
                            if (_cursorIndexOfExpensesTotal == -1 || _cursor.isNull(_cursorIndexOfExpensesTotal)) {
                                _tmpExpensesTotal = null;
                            } else {
                                _tmpExpensesTotal = _cursor.getDouble(_cursorIndexOfExpensesTotal);
                            }
                            Double _tmpExpensesPaid;
                            if (_cursorIndexOfExpensesPaid == -1 || _cursor.isNull(_cursorIndexOfExpensesPaid)) {
                                _tmpExpensesPaid = null;
                            } else {
                                _tmpExpensesPaid = _cursor.getDouble(_cursorIndexOfExpensesPaid);
                            }
                            Double _tmpMileage;
                            if (_cursorIndexOfMileage == -1 || _cursor.isNull(_cursorIndexOfMileage)) {
                                _tmpMileage = null;
                            } else {
                                _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
                            }
                            // When a Project column is absent, Strings and boxed Integers become
                            // null, status, created and updated become 0, salary becomes 0.0 and
                            // the booleans become false. uuid and title can therefore reach the
                            // Project constructor as null here, unlike in getAllProjects.
                            String _tmpUuid = null;
                            // For uuid only the column's presence is tested, not NULL, so a
                            // present column is read directly with getString.
                            if (_cursorIndexOfUuid != -1) {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            String _tmpTeamId = null;
                            if (_cursorIndexOfTeamId != -1) {
                                if (_cursor.isNull(_cursorIndexOfTeamId)) {
                                    _tmpTeamId = null;
                                } else {
                                    _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                                }
                            }
                            String _tmpTitle = null;
                            if (_cursorIndexOfTitle != -1) {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            String _tmpEmployer = null;
                            if (_cursorIndexOfEmployer != -1) {
                                if (_cursor.isNull(_cursorIndexOfEmployer)) {
                                    _tmpEmployer = null;
                                } else {
                                    _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                                }
                            }
                            String _tmpDescription = null;
                            if (_cursorIndexOfDescription != -1) {
                                if (_cursor.isNull(_cursorIndexOfDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                }
                            }
                            String _tmpOffice = null;
                            if (_cursorIndexOfOffice != -1) {
                                if (_cursor.isNull(_cursorIndexOfOffice)) {
                                    _tmpOffice = null;
                                } else {
                                    _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                                }
                            }
                            // status falls back to 0 only when the column is absent. A present
                            // column is read without an isNull test.
                            final int _tmpStatus;
                            if (_cursorIndexOfStatus != -1) {
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            } else {
                                _tmpStatus = 0;
                            }
                            final double _tmpSalary;
                            if (_cursorIndexOfSalary != -1) {
                                _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                            } else {
                                _tmpSalary = 0.0;
                            }
                            Integer _tmpColor;
                            if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                            }
                            Integer _tmpOrder;
                            if (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder)) {
                                _tmpOrder = null;
                            } else {
                                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                            }
                            final boolean _tmpTaskDefaultBillable;
                            if (_cursorIndexOfTaskDefaultBillable != -1) {
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfTaskDefaultBillable);
                                _tmpTaskDefaultBillable = _tmp != 0;
                            } else {
                                _tmpTaskDefaultBillable = false;
                            }
                            Integer _tmpSalaryVisibility;
                            if (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                                _tmpSalaryVisibility = null;
                            } else {
                                _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                            }
                            String _tmpUser = null;
                            if (_cursorIndexOfUser != -1) {
                                if (_cursor.isNull(_cursorIndexOfUser)) {
                                    _tmpUser = null;
                                } else {
                                    _tmpUser = _cursor.getString(_cursorIndexOfUser);
                                }
                            }
                            final long _tmpCreated;
                            if (_cursorIndexOfCreated != -1) {
                                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                            } else {
                                _tmpCreated = 0;
                            }
                            final long _tmpLastUpdate;
                            if (_cursorIndexOfLastUpdate != -1) {
                                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                            } else {
                                _tmpLastUpdate = 0;
                            }
                            final boolean _tmpDirty;
                            if (_cursorIndexOfDirty != -1) {
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                                _tmpDirty = _tmp_1 != 0;
                            } else {
                                _tmpDirty = false;
                            }
                            final boolean _tmpDeleted;
                            if (_cursorIndexOfDeleted != -1) {
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                                _tmpDeleted = _tmp_2 != 0;
                            } else {
                                _tmpDeleted = false;
                            }
                            // A Project is constructed even when none of its columns are in the
                            // result. In that case every field holds its fallback.
                            final Project _tmpProject = new Project(_tmpUuid,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final Team _tmpTeam;
                            // The Team is left null only when every team_ column is either absent
                            // from the result or NULL in this row, as for a project with no
                            // matching team. If even one of them holds a value, a Team is built
                            // and its other fields take the defaults below.
                            if ((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) && (_cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1)) && (_cursorIndexOfImageUrl == -1 || _cursor.isNull(_cursorIndexOfImageUrl)) && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate_1 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1))) {
                                // With no team columns at all, as in a query that joins no teams,
                                // the Team is null. A left join that found no team leaves every
                                // team_ column NULL and also lands here.
                                _tmpTeam = null;
                            } else {
                                String _tmpUuid_1 = null;
                                if (_cursorIndexOfUuid_1 != -1) {
                                    // Team uuid, name and user are read without an isNull test
                                    // once the column is present, unlike team description and
                                    // image.
                                    _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                                }
                                String _tmpName = null;
                                if (_cursorIndexOfName != -1) {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                Integer _tmpColor_1;
                                if (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) {
                                    _tmpColor_1 = null;
                                } else {
                                    _tmpColor_1 = _cursor.getInt(_cursorIndexOfColor_1);
                                }
                                String _tmpDescription_1 = null;
                                if (_cursorIndexOfDescription_1 != -1) {
                                    if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                                        _tmpDescription_1 = null;
                                    } else {
                                        _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
                                    }
                                }
                                String _tmpImageUrl = null;
                                if (_cursorIndexOfImageUrl != -1) {
                                    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                        _tmpImageUrl = null;
                                    } else {
                                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                                    }
                                }
                                Integer _tmpProjectSalaryVisibility;
                                if (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                                    _tmpProjectSalaryVisibility = null;
                                } else {
                                    _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                                }
                                String _tmpUser_1 = null;
                                if (_cursorIndexOfUser_1 != -1) {
                                    _tmpUser_1 = _cursor.getString(_cursorIndexOfUser_1);
                                }
                                final long _tmpCreated_1;
                                if (_cursorIndexOfCreated_1 != -1) {
                                    _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreated_1);
                                } else {
                                    _tmpCreated_1 = 0;
                                }
                                final long _tmpLastUpdate_1;
                                if (_cursorIndexOfLastUpdate_1 != -1) {
                                    _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
                                } else {
                                    _tmpLastUpdate_1 = 0;
                                }
                                final boolean _tmpDirty_1;
                                if (_cursorIndexOfDirty_1 != -1) {
                                    final int _tmp_3;
                                    _tmp_3 = _cursor.getInt(_cursorIndexOfDirty_1);
                                    _tmpDirty_1 = _tmp_3 != 0;
                                } else {
                                    _tmpDirty_1 = false;
                                }
                                final boolean _tmpDeleted_1;
                                if (_cursorIndexOfDeleted_1 != -1) {
                                    final int _tmp_4;
                                    _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted_1);
                                    _tmpDeleted_1 = _tmp_4 != 0;
                                } else {
                                    _tmpDeleted_1 = false;
                                }
                                // Argument order: uuid, name, color, description, image, project
                                // salary visibility, user, created, updated, dirty, deleted.
                                _tmpTeam = new Team(_tmpUuid_1,_tmpName,_tmpColor_1,_tmpDescription_1,_tmpImageUrl,_tmpProjectSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            }
                            final TeamMember _tmpTeamMember;
                            // TeamMember follows the same rule over its eight teamMember_ columns.
                            // It is null only when all eight are absent or NULL; otherwise it is
                            // built with 0, null or false in place of what is missing.
                            if ((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2)) && (_cursorIndexOfTeamId_1 == -1 || _cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission)) && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2)) && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_2 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_2)) && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2))) {
                                // When the team member join finds no row, every teamMember_ column
                                // is NULL and this branch gives null.
                                _tmpTeamMember = null;
                            } else {
                                String _tmpUuid_2 = null;
                                if (_cursorIndexOfUuid_2 != -1) {
                                    _tmpUuid_2 = _cursor.getString(_cursorIndexOfUuid_2);
                                }
                                String _tmpTeamId_1 = null;
                                if (_cursorIndexOfTeamId_1 != -1) {
                                    _tmpTeamId_1 = _cursor.getString(_cursorIndexOfTeamId_1);
                                }
                                final int _tmpPermission;
                                // Permission falls back to 0 only for an absent column. The
                                // consumers of ProjectDetails then see permission 0 whenever the
                                // query omits it.
                                if (_cursorIndexOfPermission != -1) {
                                    _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                                } else {
                                    _tmpPermission = 0;
                                }
                                String _tmpUser_2 = null;
                                if (_cursorIndexOfUser_2 != -1) {
                                    _tmpUser_2 = _cursor.getString(_cursorIndexOfUser_2);
                                }
                                final long _tmpCreated_2;
                                if (_cursorIndexOfCreated_2 != -1) {
                                    _tmpCreated_2 = _cursor.getLong(_cursorIndexOfCreated_2);
                                } else {
                                    _tmpCreated_2 = 0;
                                }
                                final long _tmpLastUpdate_2;
                                if (_cursorIndexOfLastUpdate_2 != -1) {
                                    _tmpLastUpdate_2 = _cursor.getLong(_cursorIndexOfLastUpdate_2);
                                } else {
                                    _tmpLastUpdate_2 = 0;
                                }
                                final boolean _tmpDirty_2;
                                if (_cursorIndexOfDirty_2 != -1) {
                                    final int _tmp_5;
                                    _tmp_5 = _cursor.getInt(_cursorIndexOfDirty_2);
                                    _tmpDirty_2 = _tmp_5 != 0;
                                } else {
                                    _tmpDirty_2 = false;
                                }
                                final boolean _tmpDeleted_2;
                                if (_cursorIndexOfDeleted_2 != -1) {
                                    final int _tmp_6;
                                    _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted_2);
                                    _tmpDeleted_2 = _tmp_6 != 0;
                                } else {
                                    _tmpDeleted_2 = false;
                                }
                                // Argument order: uuid, team id, permission, user, created,
                                // updated, dirty, deleted.
                                _tmpTeamMember = new TeamMember(_tmpUuid_2,_tmpTeamId_1,_tmpPermission,_tmpUser_2,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
                            }
                            final ProjectMember _tmpProjectMember;
                            // ProjectMember is null only when all eleven projectMember_ columns
                            // are absent or NULL. A single present column is enough to build one,
                            // with salary falling back to 0.0 and salary_activated to false.
                            if ((_cursorIndexOfUuid_3 == -1 || _cursor.isNull(_cursorIndexOfUuid_3)) && (_cursorIndexOfProjectId == -1 || _cursor.isNull(_cursorIndexOfProjectId)) && (_cursorIndexOfTeamId_2 == -1 || _cursor.isNull(_cursorIndexOfTeamId_2)) && (_cursorIndexOfPermission_1 == -1 || _cursor.isNull(_cursorIndexOfPermission_1)) && (_cursorIndexOfSalary_1 == -1 || _cursor.isNull(_cursorIndexOfSalary_1)) && (_cursorIndexOfSalaryActivated == -1 || _cursor.isNull(_cursorIndexOfSalaryActivated)) && (_cursorIndexOfUser_3 == -1 || _cursor.isNull(_cursorIndexOfUser_3)) && (_cursorIndexOfCreated_3 == -1 || _cursor.isNull(_cursorIndexOfCreated_3)) && (_cursorIndexOfLastUpdate_3 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_3)) && (_cursorIndexOfDirty_3 == -1 || _cursor.isNull(_cursorIndexOfDirty_3)) && (_cursorIndexOfDeleted_3 == -1 || _cursor.isNull(_cursorIndexOfDeleted_3))) {
                                // A project with no project member row in the join lands here and
                                // carries a null ProjectMember.
                                _tmpProjectMember = null;
                            } else {
                                String _tmpUuid_3 = null;
                                if (_cursorIndexOfUuid_3 != -1) {
                                    _tmpUuid_3 = _cursor.getString(_cursorIndexOfUuid_3);
                                }
                                String _tmpProjectId_1 = null;
                                if (_cursorIndexOfProjectId != -1) {
                                    _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                String _tmpTeamId_2 = null;
                                if (_cursorIndexOfTeamId_2 != -1) {
                                    _tmpTeamId_2 = _cursor.getString(_cursorIndexOfTeamId_2);
                                }
                                final int _tmpPermission_1;
                                if (_cursorIndexOfPermission_1 != -1) {
                                    _tmpPermission_1 = _cursor.getInt(_cursorIndexOfPermission_1);
                                } else {
                                    _tmpPermission_1 = 0;
                                }
                                final double _tmpSalary_1;
                                if (_cursorIndexOfSalary_1 != -1) {
                                    _tmpSalary_1 = _cursor.getDouble(_cursorIndexOfSalary_1);
                                } else {
                                    _tmpSalary_1 = 0.0;
                                }
                                final boolean _tmpSalaryActivated;
                                if (_cursorIndexOfSalaryActivated != -1) {
                                    final int _tmp_7;
                                    _tmp_7 = _cursor.getInt(_cursorIndexOfSalaryActivated);
                                    _tmpSalaryActivated = _tmp_7 != 0;
                                } else {
                                    _tmpSalaryActivated = false;
                                }
                                String _tmpUser_3 = null;
                                if (_cursorIndexOfUser_3 != -1) {
                                    _tmpUser_3 = _cursor.getString(_cursorIndexOfUser_3);
                                }
                                final long _tmpCreated_3;
                                if (_cursorIndexOfCreated_3 != -1) {
                                    _tmpCreated_3 = _cursor.getLong(_cursorIndexOfCreated_3);
                                } else {
                                    _tmpCreated_3 = 0;
                                }
                                final long _tmpLastUpdate_3;
                                if (_cursorIndexOfLastUpdate_3 != -1) {
                                    _tmpLastUpdate_3 = _cursor.getLong(_cursorIndexOfLastUpdate_3);
                                } else {
                                    _tmpLastUpdate_3 = 0;
                                }
                                final boolean _tmpDirty_3;
                                if (_cursorIndexOfDirty_3 != -1) {
                                    final int _tmp_8;
                                    _tmp_8 = _cursor.getInt(_cursorIndexOfDirty_3);
                                    _tmpDirty_3 = _tmp_8 != 0;
                                } else {
                                    _tmpDirty_3 = false;
                                }
                                final boolean _tmpDeleted_3;
                                if (_cursorIndexOfDeleted_3 != -1) {
                                    final int _tmp_9;
                                    _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted_3);
                                    _tmpDeleted_3 = _tmp_9 != 0;
                                } else {
                                    _tmpDeleted_3 = false;
                                }
                                // Argument order: uuid, project id, team id, permission, salary,
                                // salary activated, user, created, updated, dirty, deleted.
                                _tmpProjectMember = new ProjectMember(_tmpUuid_3,_tmpProjectId_1,_tmpTeamId_2,_tmpPermission_1,_tmpSalary_1,_tmpSalaryActivated,_tmpUser_3,_tmpCreated_3,_tmpLastUpdate_3,_tmpDirty_3,_tmpDeleted_3);
                            }
                            // The argument order is project, team, team member, project member,
                            // and then the seven aggregates in the order their columns were looked
                            // up above.
                            _result = new ProjectDetails(_tmpProject,_tmpTeam,_tmpTeamMember,_tmpProjectMember,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks,_tmpExpensesTotal,_tmpExpensesPaid,_tmpMileage);
                        } else {
                            // No row yields null, which the flow emits like any other value.
                            // Collectors must handle a null ProjectDetails, for instance once the
                            // queried project no longer matches.
                            _result = null;
                        }
                        // T() is reached only after the whole row has been mapped. The cursor is
                        // closed in the inner finally, before x() runs in the outer finally.
                        __db.setTransactionSuccessful();
                        // The return happens inside the inner try, so closing the cursor and
                        // ending the transaction both run after the value is chosen.
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Ending without success, after a throw, also marks any enclosing transaction
                    // for rollback.
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Applies the same column rules as getProjectFlow to every row. An empty result gives an empty
     * list, not null.
     */
    @Override
    public Flow<List<ProjectDetails>> getProjectListFlow(final SupportSQLiteQuery query) {
        // Same table list and transaction setting as getProjectFlow. The list re-emits on a change
        // to teams, projects, tasks, expenses or pauses.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"teams","projects","tasks","expenses","pauses"}, new Callable<List<ProjectDetails>>() {
            @Override
            public List<ProjectDetails> call() throws Exception {
                // One transaction around the whole scan keeps every row of the list consistent
                // with the others.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, query, false, null);
                    try {
                        // Column indexes are looked up once per run, before the loop, and reused
                        // for each row.
                        final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "project_duration_total");
                        final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "project_duration_breaks");
                        final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "project_salary_total");
                        final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "project_salary_breaks");
                        final int _cursorIndexOfExpensesTotal = CursorUtil.getColumnIndex(_cursor, "project_expenses_total");
                        final int _cursorIndexOfExpensesPaid = CursorUtil.getColumnIndex(_cursor, "project_expenses_paid");
                        final int _cursorIndexOfMileage = CursorUtil.getColumnIndex(_cursor, "project_mileage");
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                        final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "project_team_id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_title");
                        final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_employer");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "project_description");
                        final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_office");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_status");
                        final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_salary");
                        final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_color");
                        final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "project_order");
                        final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_task_default_billable");
                        final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_salary_visibility");
                        final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                        final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                        final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
                        final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
                        final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "team_team_description");
                        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "team_team_image");
                        final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
                        final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "team_user");
                        final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "team_created");
                        final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "team_updated");
                        final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
                        final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
                        final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
                        final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
                        final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
                        final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
                        final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
                        final int _cursorIndexOfLastUpdate_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
                        final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
                        final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
                        final int _cursorIndexOfUuid_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_uuid");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_project_id");
                        final int _cursorIndexOfTeamId_2 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_team_id");
                        final int _cursorIndexOfPermission_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_permission");
                        final int _cursorIndexOfSalary_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary");
                        final int _cursorIndexOfSalaryActivated = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary_activated");
                        final int _cursorIndexOfUser_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_user");
                        final int _cursorIndexOfCreated_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_created");
                        final int _cursorIndexOfLastUpdate_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_updated");
                        final int _cursorIndexOfDirty_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_dirty");
                        final int _cursorIndexOfDeleted_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_deleted");
                        // An empty result leaves this list empty, and the loop never runs.
                        final List<ProjectDetails> _result = new ArrayList<ProjectDetails>(_cursor.getCount());
                        // Each row yields one ProjectDetails and nothing merges rows. A query
                        // whose joins match several team member or project member rows therefore
                        // produces one item per match for the same project.
                        while (_cursor.moveToNext()) {
                            final ProjectDetails _item;
                            Long _tmpDurationTotal;
                            if (_cursorIndexOfDurationTotal == -1 || _cursor.isNull(_cursorIndexOfDurationTotal)) {
                                _tmpDurationTotal = null;
                            } else {
                                _tmpDurationTotal = _cursor.getLong(_cursorIndexOfDurationTotal);
                            }
                            Long _tmpDurationBreaks;
                            if (_cursorIndexOfDurationBreaks == -1 || _cursor.isNull(_cursorIndexOfDurationBreaks)) {
                                _tmpDurationBreaks = null;
                            } else {
                                _tmpDurationBreaks = _cursor.getLong(_cursorIndexOfDurationBreaks);
                            }
                            Double _tmpSalaryTotal;
                            if (_cursorIndexOfSalaryTotal == -1 || _cursor.isNull(_cursorIndexOfSalaryTotal)) {
                                _tmpSalaryTotal = null;
                            } else {
                                _tmpSalaryTotal = _cursor.getDouble(_cursorIndexOfSalaryTotal);
                            }
                            Double _tmpSalaryBreaks;
                            if (_cursorIndexOfSalaryBreaks == -1 || _cursor.isNull(_cursorIndexOfSalaryBreaks)) {
                                _tmpSalaryBreaks = null;
                            } else {
                                _tmpSalaryBreaks = _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                            }
                            Double _tmpExpensesTotal;
                            if (_cursorIndexOfExpensesTotal == -1 || _cursor.isNull(_cursorIndexOfExpensesTotal)) {
                                _tmpExpensesTotal = null;
                            } else {
                                _tmpExpensesTotal = _cursor.getDouble(_cursorIndexOfExpensesTotal);
                            }
                            Double _tmpExpensesPaid;
                            if (_cursorIndexOfExpensesPaid == -1 || _cursor.isNull(_cursorIndexOfExpensesPaid)) {
                                _tmpExpensesPaid = null;
                            } else {
                                _tmpExpensesPaid = _cursor.getDouble(_cursorIndexOfExpensesPaid);
                            }
                            Double _tmpMileage;
                            if (_cursorIndexOfMileage == -1 || _cursor.isNull(_cursorIndexOfMileage)) {
                                _tmpMileage = null;
                            } else {
                                _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
                            }
                            String _tmpUuid = null;
                            if (_cursorIndexOfUuid != -1) {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            String _tmpTeamId = null;
                            if (_cursorIndexOfTeamId != -1) {
                                if (_cursor.isNull(_cursorIndexOfTeamId)) {
                                    _tmpTeamId = null;
                                } else {
                                    _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                                }
                            }
                            String _tmpTitle = null;
                            if (_cursorIndexOfTitle != -1) {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            String _tmpEmployer = null;
                            if (_cursorIndexOfEmployer != -1) {
                                if (_cursor.isNull(_cursorIndexOfEmployer)) {
                                    _tmpEmployer = null;
                                } else {
                                    _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                                }
                            }
                            String _tmpDescription = null;
                            if (_cursorIndexOfDescription != -1) {
                                if (_cursor.isNull(_cursorIndexOfDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                }
                            }
                            String _tmpOffice = null;
                            if (_cursorIndexOfOffice != -1) {
                                if (_cursor.isNull(_cursorIndexOfOffice)) {
                                    _tmpOffice = null;
                                } else {
                                    _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                                }
                            }
                            final int _tmpStatus;
                            if (_cursorIndexOfStatus != -1) {
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            } else {
                                _tmpStatus = 0;
                            }
                            final double _tmpSalary;
                            if (_cursorIndexOfSalary != -1) {
                                _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                            } else {
                                _tmpSalary = 0.0;
                            }
                            Integer _tmpColor;
                            if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                                _tmpColor = null;
                            } else {
                                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                            }
                            Integer _tmpOrder;
                            if (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder)) {
                                _tmpOrder = null;
                            } else {
                                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                            }
                            final boolean _tmpTaskDefaultBillable;
                            if (_cursorIndexOfTaskDefaultBillable != -1) {
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfTaskDefaultBillable);
                                _tmpTaskDefaultBillable = _tmp != 0;
                            } else {
                                _tmpTaskDefaultBillable = false;
                            }
                            Integer _tmpSalaryVisibility;
                            if (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                                _tmpSalaryVisibility = null;
                            } else {
                                _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                            }
                            String _tmpUser = null;
                            if (_cursorIndexOfUser != -1) {
                                if (_cursor.isNull(_cursorIndexOfUser)) {
                                    _tmpUser = null;
                                } else {
                                    _tmpUser = _cursor.getString(_cursorIndexOfUser);
                                }
                            }
                            final long _tmpCreated;
                            if (_cursorIndexOfCreated != -1) {
                                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                            } else {
                                _tmpCreated = 0;
                            }
                            final long _tmpLastUpdate;
                            if (_cursorIndexOfLastUpdate != -1) {
                                _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                            } else {
                                _tmpLastUpdate = 0;
                            }
                            final boolean _tmpDirty;
                            if (_cursorIndexOfDirty != -1) {
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                                _tmpDirty = _tmp_1 != 0;
                            } else {
                                _tmpDirty = false;
                            }
                            final boolean _tmpDeleted;
                            if (_cursorIndexOfDeleted != -1) {
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                                _tmpDeleted = _tmp_2 != 0;
                            } else {
                                _tmpDeleted = false;
                            }
                            // The Project is built from this row's values, with the same fallbacks
                            // as in getProjectFlow.
                            final Project _tmpProject = new Project(_tmpUuid,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                            final Team _tmpTeam;
                            if ((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) && (_cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1)) && (_cursorIndexOfImageUrl == -1 || _cursor.isNull(_cursorIndexOfImageUrl)) && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate_1 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1))) {
                                // The null-or-build decision for Team is made per row. Items in
                                // one list can differ, some with a Team and some without.
                                _tmpTeam = null;
                            } else {
                                String _tmpUuid_1 = null;
                                if (_cursorIndexOfUuid_1 != -1) {
                                    _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                                }
                                String _tmpName = null;
                                if (_cursorIndexOfName != -1) {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                Integer _tmpColor_1;
                                if (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) {
                                    _tmpColor_1 = null;
                                } else {
                                    _tmpColor_1 = _cursor.getInt(_cursorIndexOfColor_1);
                                }
                                String _tmpDescription_1 = null;
                                if (_cursorIndexOfDescription_1 != -1) {
                                    if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                                        _tmpDescription_1 = null;
                                    } else {
                                        _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
                                    }
                                }
                                String _tmpImageUrl = null;
                                if (_cursorIndexOfImageUrl != -1) {
                                    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                        _tmpImageUrl = null;
                                    } else {
                                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                                    }
                                }
                                Integer _tmpProjectSalaryVisibility;
                                if (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                                    _tmpProjectSalaryVisibility = null;
                                } else {
                                    _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                                }
                                String _tmpUser_1 = null;
                                if (_cursorIndexOfUser_1 != -1) {
                                    _tmpUser_1 = _cursor.getString(_cursorIndexOfUser_1);
                                }
                                final long _tmpCreated_1;
                                if (_cursorIndexOfCreated_1 != -1) {
                                    _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreated_1);
                                } else {
                                    _tmpCreated_1 = 0;
                                }
                                final long _tmpLastUpdate_1;
                                if (_cursorIndexOfLastUpdate_1 != -1) {
                                    _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
                                } else {
                                    _tmpLastUpdate_1 = 0;
                                }
                                final boolean _tmpDirty_1;
                                if (_cursorIndexOfDirty_1 != -1) {
                                    final int _tmp_3;
                                    _tmp_3 = _cursor.getInt(_cursorIndexOfDirty_1);
                                    _tmpDirty_1 = _tmp_3 != 0;
                                } else {
                                    _tmpDirty_1 = false;
                                }
                                final boolean _tmpDeleted_1;
                                if (_cursorIndexOfDeleted_1 != -1) {
                                    final int _tmp_4;
                                    _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted_1);
                                    _tmpDeleted_1 = _tmp_4 != 0;
                                } else {
                                    _tmpDeleted_1 = false;
                                }
                                _tmpTeam = new Team(_tmpUuid_1,_tmpName,_tmpColor_1,_tmpDescription_1,_tmpImageUrl,_tmpProjectSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                            }
                            final TeamMember _tmpTeamMember;
                            if ((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2)) && (_cursorIndexOfTeamId_1 == -1 || _cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission)) && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2)) && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_2 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_2)) && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2))) {
                                // Same per-row decision for the team member: rows of projects
                                // outside a team can carry null while others carry a TeamMember.
                                _tmpTeamMember = null;
                            } else {
                                String _tmpUuid_2 = null;
                                if (_cursorIndexOfUuid_2 != -1) {
                                    _tmpUuid_2 = _cursor.getString(_cursorIndexOfUuid_2);
                                }
                                String _tmpTeamId_1 = null;
                                if (_cursorIndexOfTeamId_1 != -1) {
                                    _tmpTeamId_1 = _cursor.getString(_cursorIndexOfTeamId_1);
                                }
                                final int _tmpPermission;
                                if (_cursorIndexOfPermission != -1) {
                                    _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                                } else {
                                    _tmpPermission = 0;
                                }
                                String _tmpUser_2 = null;
                                if (_cursorIndexOfUser_2 != -1) {
                                    _tmpUser_2 = _cursor.getString(_cursorIndexOfUser_2);
                                }
                                final long _tmpCreated_2;
                                if (_cursorIndexOfCreated_2 != -1) {
                                    _tmpCreated_2 = _cursor.getLong(_cursorIndexOfCreated_2);
                                } else {
                                    _tmpCreated_2 = 0;
                                }
                                final long _tmpLastUpdate_2;
                                if (_cursorIndexOfLastUpdate_2 != -1) {
                                    _tmpLastUpdate_2 = _cursor.getLong(_cursorIndexOfLastUpdate_2);
                                } else {
                                    _tmpLastUpdate_2 = 0;
                                }
                                final boolean _tmpDirty_2;
                                if (_cursorIndexOfDirty_2 != -1) {
                                    final int _tmp_5;
                                    _tmp_5 = _cursor.getInt(_cursorIndexOfDirty_2);
                                    _tmpDirty_2 = _tmp_5 != 0;
                                } else {
                                    _tmpDirty_2 = false;
                                }
                                final boolean _tmpDeleted_2;
                                if (_cursorIndexOfDeleted_2 != -1) {
                                    final int _tmp_6;
                                    _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted_2);
                                    _tmpDeleted_2 = _tmp_6 != 0;
                                } else {
                                    _tmpDeleted_2 = false;
                                }
                                _tmpTeamMember = new TeamMember(_tmpUuid_2,_tmpTeamId_1,_tmpPermission,_tmpUser_2,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
                            }
                            final ProjectMember _tmpProjectMember;
                            if ((_cursorIndexOfUuid_3 == -1 || _cursor.isNull(_cursorIndexOfUuid_3)) && (_cursorIndexOfProjectId == -1 || _cursor.isNull(_cursorIndexOfProjectId)) && (_cursorIndexOfTeamId_2 == -1 || _cursor.isNull(_cursorIndexOfTeamId_2)) && (_cursorIndexOfPermission_1 == -1 || _cursor.isNull(_cursorIndexOfPermission_1)) && (_cursorIndexOfSalary_1 == -1 || _cursor.isNull(_cursorIndexOfSalary_1)) && (_cursorIndexOfSalaryActivated == -1 || _cursor.isNull(_cursorIndexOfSalaryActivated)) && (_cursorIndexOfUser_3 == -1 || _cursor.isNull(_cursorIndexOfUser_3)) && (_cursorIndexOfCreated_3 == -1 || _cursor.isNull(_cursorIndexOfCreated_3)) && (_cursorIndexOfLastUpdate_3 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_3)) && (_cursorIndexOfDirty_3 == -1 || _cursor.isNull(_cursorIndexOfDirty_3)) && (_cursorIndexOfDeleted_3 == -1 || _cursor.isNull(_cursorIndexOfDeleted_3))) {
                                // Same per-row decision for the project member.
                                _tmpProjectMember = null;
                            } else {
                                String _tmpUuid_3 = null;
                                if (_cursorIndexOfUuid_3 != -1) {
                                    _tmpUuid_3 = _cursor.getString(_cursorIndexOfUuid_3);
                                }
                                String _tmpProjectId_1 = null;
                                if (_cursorIndexOfProjectId != -1) {
                                    _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                                }
                                String _tmpTeamId_2 = null;
                                if (_cursorIndexOfTeamId_2 != -1) {
                                    _tmpTeamId_2 = _cursor.getString(_cursorIndexOfTeamId_2);
                                }
                                final int _tmpPermission_1;
                                if (_cursorIndexOfPermission_1 != -1) {
                                    _tmpPermission_1 = _cursor.getInt(_cursorIndexOfPermission_1);
                                } else {
                                    _tmpPermission_1 = 0;
                                }
                                final double _tmpSalary_1;
                                if (_cursorIndexOfSalary_1 != -1) {
                                    _tmpSalary_1 = _cursor.getDouble(_cursorIndexOfSalary_1);
                                } else {
                                    _tmpSalary_1 = 0.0;
                                }
                                final boolean _tmpSalaryActivated;
                                if (_cursorIndexOfSalaryActivated != -1) {
                                    final int _tmp_7;
                                    _tmp_7 = _cursor.getInt(_cursorIndexOfSalaryActivated);
                                    _tmpSalaryActivated = _tmp_7 != 0;
                                } else {
                                    _tmpSalaryActivated = false;
                                }
                                String _tmpUser_3 = null;
                                if (_cursorIndexOfUser_3 != -1) {
                                    _tmpUser_3 = _cursor.getString(_cursorIndexOfUser_3);
                                }
                                final long _tmpCreated_3;
                                if (_cursorIndexOfCreated_3 != -1) {
                                    _tmpCreated_3 = _cursor.getLong(_cursorIndexOfCreated_3);
                                } else {
                                    _tmpCreated_3 = 0;
                                }
                                final long _tmpLastUpdate_3;
                                if (_cursorIndexOfLastUpdate_3 != -1) {
                                    _tmpLastUpdate_3 = _cursor.getLong(_cursorIndexOfLastUpdate_3);
                                } else {
                                    _tmpLastUpdate_3 = 0;
                                }
                                final boolean _tmpDirty_3;
                                if (_cursorIndexOfDirty_3 != -1) {
                                    final int _tmp_8;
                                    _tmp_8 = _cursor.getInt(_cursorIndexOfDirty_3);
                                    _tmpDirty_3 = _tmp_8 != 0;
                                } else {
                                    _tmpDirty_3 = false;
                                }
                                final boolean _tmpDeleted_3;
                                if (_cursorIndexOfDeleted_3 != -1) {
                                    final int _tmp_9;
                                    _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted_3);
                                    _tmpDeleted_3 = _tmp_9 != 0;
                                } else {
                                    _tmpDeleted_3 = false;
                                }
                                _tmpProjectMember = new ProjectMember(_tmpUuid_3,_tmpProjectId_1,_tmpTeamId_2,_tmpPermission_1,_tmpSalary_1,_tmpSalaryActivated,_tmpUser_3,_tmpCreated_3,_tmpLastUpdate_3,_tmpDirty_3,_tmpDeleted_3);
                            }
                            // Same argument order as the single-row reader.
                            _item = new ProjectDetails(_tmpProject,_tmpTeam,_tmpTeamMember,_tmpProjectMember,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks,_tmpExpensesTotal,_tmpExpensesPaid,_tmpMileage);
                            _result.add(_item);
                        }
                        // As in getProjectFlow, T() follows the full read of the cursor, and the
                        // cursor is closed before x().
                        __db.setTransactionSuccessful();
                        // Each run returns a new list. Later emissions arrive as new lists rather
                        // than as changes to this one.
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

    /**
     * Returns column 0 of each row as a String, so the caller's query must put the wanted value
     * first. Other columns are never read.
     */
    @Override
    public List<String> getProjectList(final SupportSQLiteQuery query) {
        // Blocking; it fails the same guard as the writers when reached from a suspending
        // transaction's context on the wrong thread.
        __db.assertNotSuspendingTransaction();
        // The caller's query runs without a transaction of its own, unlike the two flow readers.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // The list is presized from the cursor's row count, and rows are added in cursor
            // order.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            // An empty result returns an empty list.
            return _result;
        } finally {
            // Only the cursor is closed; the caller owns the query object.
            _cursor.close();
        }
    }

    /**
     * Wraps the caller's query in a paging source. The list mapping is done by n below, which uses
     * the same -1 and null rules as getProjectListFlow.
     */
    @Override
    public PagingSource<Integer, ProjectDetails> getProjectRaw(final SupportSQLiteQuery query) {
        // LimitOffsetPagingSource runs the caller's query once for the total count and then per
        // page with LIMIT and OFFSET added. It invalidates itself when one of the named tables
        // changes. This list omits teams, which the two flows observe, so a team edit alone does
        // not refresh the pages.
        return new LimitOffsetPagingSource<ProjectDetails>(query, __db, "projects", "tasks", "expenses", "pauses") {
            // Maps only the rows of the cursor it is handed. The column names looked up here must
            // match those the caller's query selects, or the fields fall back to null, 0, 0.0 or
            // false.
            @Override
            protected List<ProjectDetails> convertRows(final Cursor _cursor) {
                // Indexes are looked up on each page's cursor. Every page runs the same wrapped
                // query, so they come out the same on every call.
                final int _cursorIndexOfDurationTotal = CursorUtil.getColumnIndex(_cursor, "project_duration_total");
                final int _cursorIndexOfDurationBreaks = CursorUtil.getColumnIndex(_cursor, "project_duration_breaks");
                final int _cursorIndexOfSalaryTotal = CursorUtil.getColumnIndex(_cursor, "project_salary_total");
                final int _cursorIndexOfSalaryBreaks = CursorUtil.getColumnIndex(_cursor, "project_salary_breaks");
                final int _cursorIndexOfExpensesTotal = CursorUtil.getColumnIndex(_cursor, "project_expenses_total");
                final int _cursorIndexOfExpensesPaid = CursorUtil.getColumnIndex(_cursor, "project_expenses_paid");
                final int _cursorIndexOfMileage = CursorUtil.getColumnIndex(_cursor, "project_mileage");
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
                final int _cursorIndexOfTeamId = CursorUtil.getColumnIndex(_cursor, "project_team_id");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "project_title");
                final int _cursorIndexOfEmployer = CursorUtil.getColumnIndex(_cursor, "project_employer");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "project_description");
                final int _cursorIndexOfOffice = CursorUtil.getColumnIndex(_cursor, "project_office");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "project_status");
                final int _cursorIndexOfSalary = CursorUtil.getColumnIndex(_cursor, "project_salary");
                final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "project_color");
                final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "project_order");
                final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndex(_cursor, "project_task_default_billable");
                final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "project_salary_visibility");
                final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
                final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
                final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "updated");
                final int _cursorIndexOfDirty = CursorUtil.getColumnIndex(_cursor, "dirty");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
                final int _cursorIndexOfUuid_1 = CursorUtil.getColumnIndex(_cursor, "team_uuid");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "team_team_name");
                final int _cursorIndexOfColor_1 = CursorUtil.getColumnIndex(_cursor, "team_team_color");
                final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndex(_cursor, "team_team_description");
                final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "team_team_image");
                final int _cursorIndexOfProjectSalaryVisibility = CursorUtil.getColumnIndex(_cursor, "team_team_project_salary_visibility");
                final int _cursorIndexOfUser_1 = CursorUtil.getColumnIndex(_cursor, "team_user");
                final int _cursorIndexOfCreated_1 = CursorUtil.getColumnIndex(_cursor, "team_created");
                final int _cursorIndexOfLastUpdate_1 = CursorUtil.getColumnIndex(_cursor, "team_updated");
                final int _cursorIndexOfDirty_1 = CursorUtil.getColumnIndex(_cursor, "team_dirty");
                final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndex(_cursor, "team_deleted");
                final int _cursorIndexOfUuid_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_uuid");
                final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_team_id");
                final int _cursorIndexOfPermission = CursorUtil.getColumnIndex(_cursor, "teamMember_teammember_permission");
                final int _cursorIndexOfUser_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_user");
                final int _cursorIndexOfCreated_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_created");
                final int _cursorIndexOfLastUpdate_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_updated");
                final int _cursorIndexOfDirty_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_dirty");
                final int _cursorIndexOfDeleted_2 = CursorUtil.getColumnIndex(_cursor, "teamMember_deleted");
                final int _cursorIndexOfUuid_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_uuid");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_project_id");
                final int _cursorIndexOfTeamId_2 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_team_id");
                final int _cursorIndexOfPermission_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_permission");
                final int _cursorIndexOfSalary_1 = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary");
                final int _cursorIndexOfSalaryActivated = CursorUtil.getColumnIndex(_cursor, "projectMember_projectmember_salary_activated");
                final int _cursorIndexOfUser_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_user");
                final int _cursorIndexOfCreated_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_created");
                final int _cursorIndexOfLastUpdate_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_updated");
                final int _cursorIndexOfDirty_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_dirty");
                final int _cursorIndexOfDeleted_3 = CursorUtil.getColumnIndex(_cursor, "projectMember_deleted");
                // Sized to the page cursor, so it holds at most one page of rows.
                final List<ProjectDetails> _result = new ArrayList<ProjectDetails>(_cursor.getCount());
                // Rows are mapped in cursor order, which is the caller query's order cut to this
                // page's window.
                while (_cursor.moveToNext()) {
                    final ProjectDetails _item;
                    Long _tmpDurationTotal;
                    if (_cursorIndexOfDurationTotal == -1 || _cursor.isNull(_cursorIndexOfDurationTotal)) {
                        _tmpDurationTotal = null;
                    } else {
                        _tmpDurationTotal = _cursor.getLong(_cursorIndexOfDurationTotal);
                    }
                    Long _tmpDurationBreaks;
                    if (_cursorIndexOfDurationBreaks == -1 || _cursor.isNull(_cursorIndexOfDurationBreaks)) {
                        _tmpDurationBreaks = null;
                    } else {
                        _tmpDurationBreaks = _cursor.getLong(_cursorIndexOfDurationBreaks);
                    }
                    Double _tmpSalaryTotal;
                    if (_cursorIndexOfSalaryTotal == -1 || _cursor.isNull(_cursorIndexOfSalaryTotal)) {
                        _tmpSalaryTotal = null;
                    } else {
                        _tmpSalaryTotal = _cursor.getDouble(_cursorIndexOfSalaryTotal);
                    }
                    Double _tmpSalaryBreaks;
                    if (_cursorIndexOfSalaryBreaks == -1 || _cursor.isNull(_cursorIndexOfSalaryBreaks)) {
                        _tmpSalaryBreaks = null;
                    } else {
                        _tmpSalaryBreaks = _cursor.getDouble(_cursorIndexOfSalaryBreaks);
                    }
                    Double _tmpExpensesTotal;
                    if (_cursorIndexOfExpensesTotal == -1 || _cursor.isNull(_cursorIndexOfExpensesTotal)) {
                        _tmpExpensesTotal = null;
                    } else {
                        _tmpExpensesTotal = _cursor.getDouble(_cursorIndexOfExpensesTotal);
                    }
                    Double _tmpExpensesPaid;
                    if (_cursorIndexOfExpensesPaid == -1 || _cursor.isNull(_cursorIndexOfExpensesPaid)) {
                        _tmpExpensesPaid = null;
                    } else {
                        _tmpExpensesPaid = _cursor.getDouble(_cursorIndexOfExpensesPaid);
                    }
                    Double _tmpMileage;
                    if (_cursorIndexOfMileage == -1 || _cursor.isNull(_cursorIndexOfMileage)) {
                        _tmpMileage = null;
                    } else {
                        _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
                    }
                    String _tmpUuid = null;
                    if (_cursorIndexOfUuid != -1) {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    String _tmpTeamId = null;
                    if (_cursorIndexOfTeamId != -1) {
                        if (_cursor.isNull(_cursorIndexOfTeamId)) {
                            _tmpTeamId = null;
                        } else {
                            _tmpTeamId = _cursor.getString(_cursorIndexOfTeamId);
                        }
                    }
                    String _tmpTitle = null;
                    if (_cursorIndexOfTitle != -1) {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    String _tmpEmployer = null;
                    if (_cursorIndexOfEmployer != -1) {
                        if (_cursor.isNull(_cursorIndexOfEmployer)) {
                            _tmpEmployer = null;
                        } else {
                            _tmpEmployer = _cursor.getString(_cursorIndexOfEmployer);
                        }
                    }
                    String _tmpDescription = null;
                    if (_cursorIndexOfDescription != -1) {
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                    }
                    String _tmpOffice = null;
                    if (_cursorIndexOfOffice != -1) {
                        if (_cursor.isNull(_cursorIndexOfOffice)) {
                            _tmpOffice = null;
                        } else {
                            _tmpOffice = _cursor.getString(_cursorIndexOfOffice);
                        }
                    }
                    final int _tmpStatus;
                    if (_cursorIndexOfStatus != -1) {
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    } else {
                        _tmpStatus = 0;
                    }
                    final double _tmpSalary;
                    if (_cursorIndexOfSalary != -1) {
                        _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                    } else {
                        _tmpSalary = 0.0;
                    }
                    Integer _tmpColor;
                    if (_cursorIndexOfColor == -1 || _cursor.isNull(_cursorIndexOfColor)) {
                        _tmpColor = null;
                    } else {
                        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                    }
                    Integer _tmpOrder;
                    if (_cursorIndexOfOrder == -1 || _cursor.isNull(_cursorIndexOfOrder)) {
                        _tmpOrder = null;
                    } else {
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                    }
                    final boolean _tmpTaskDefaultBillable;
                    if (_cursorIndexOfTaskDefaultBillable != -1) {
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfTaskDefaultBillable);
                        _tmpTaskDefaultBillable = _tmp != 0;
                    } else {
                        _tmpTaskDefaultBillable = false;
                    }
                    Integer _tmpSalaryVisibility;
                    if (_cursorIndexOfSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfSalaryVisibility)) {
                        _tmpSalaryVisibility = null;
                    } else {
                        _tmpSalaryVisibility = _cursor.getInt(_cursorIndexOfSalaryVisibility);
                    }
                    String _tmpUser = null;
                    if (_cursorIndexOfUser != -1) {
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmpUser = null;
                        } else {
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
                        }
                    }
                    final long _tmpCreated;
                    if (_cursorIndexOfCreated != -1) {
                        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                    } else {
                        _tmpCreated = 0;
                    }
                    final long _tmpLastUpdate;
                    if (_cursorIndexOfLastUpdate != -1) {
                        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                    } else {
                        _tmpLastUpdate = 0;
                    }
                    final boolean _tmpDirty;
                    if (_cursorIndexOfDirty != -1) {
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                        _tmpDirty = _tmp_1 != 0;
                    } else {
                        _tmpDirty = false;
                    }
                    final boolean _tmpDeleted;
                    if (_cursorIndexOfDeleted != -1) {
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_2 != 0;
                    } else {
                        _tmpDeleted = false;
                    }
                    // The same Project fallbacks apply as in the flow readers.
                    final Project _tmpProject = new Project(_tmpUuid,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
                    final Team _tmpTeam;
                    if ((_cursorIndexOfUuid_1 == -1 || _cursor.isNull(_cursorIndexOfUuid_1)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) && (_cursorIndexOfDescription_1 == -1 || _cursor.isNull(_cursorIndexOfDescription_1)) && (_cursorIndexOfImageUrl == -1 || _cursor.isNull(_cursorIndexOfImageUrl)) && (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) && (_cursorIndexOfUser_1 == -1 || _cursor.isNull(_cursorIndexOfUser_1)) && (_cursorIndexOfCreated_1 == -1 || _cursor.isNull(_cursorIndexOfCreated_1)) && (_cursorIndexOfLastUpdate_1 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_1)) && (_cursorIndexOfDirty_1 == -1 || _cursor.isNull(_cursorIndexOfDirty_1)) && (_cursorIndexOfDeleted_1 == -1 || _cursor.isNull(_cursorIndexOfDeleted_1))) {
                        _tmpTeam = null;
                    } else {
                        String _tmpUuid_1 = null;
                        if (_cursorIndexOfUuid_1 != -1) {
                            _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid_1);
                        }
                        String _tmpName = null;
                        if (_cursorIndexOfName != -1) {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        Integer _tmpColor_1;
                        if (_cursorIndexOfColor_1 == -1 || _cursor.isNull(_cursorIndexOfColor_1)) {
                            _tmpColor_1 = null;
                        } else {
                            _tmpColor_1 = _cursor.getInt(_cursorIndexOfColor_1);
                        }
                        String _tmpDescription_1 = null;
                        if (_cursorIndexOfDescription_1 != -1) {
                            if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                                _tmpDescription_1 = null;
                            } else {
                                _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
                            }
                        }
                        String _tmpImageUrl = null;
                        if (_cursorIndexOfImageUrl != -1) {
                            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                _tmpImageUrl = null;
                            } else {
                                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                            }
                        }
                        Integer _tmpProjectSalaryVisibility;
                        if (_cursorIndexOfProjectSalaryVisibility == -1 || _cursor.isNull(_cursorIndexOfProjectSalaryVisibility)) {
                            _tmpProjectSalaryVisibility = null;
                        } else {
                            _tmpProjectSalaryVisibility = _cursor.getInt(_cursorIndexOfProjectSalaryVisibility);
                        }
                        String _tmpUser_1 = null;
                        if (_cursorIndexOfUser_1 != -1) {
                            _tmpUser_1 = _cursor.getString(_cursorIndexOfUser_1);
                        }
                        final long _tmpCreated_1;
                        if (_cursorIndexOfCreated_1 != -1) {
                            _tmpCreated_1 = _cursor.getLong(_cursorIndexOfCreated_1);
                        } else {
                            _tmpCreated_1 = 0;
                        }
                        final long _tmpLastUpdate_1;
                        if (_cursorIndexOfLastUpdate_1 != -1) {
                            _tmpLastUpdate_1 = _cursor.getLong(_cursorIndexOfLastUpdate_1);
                        } else {
                            _tmpLastUpdate_1 = 0;
                        }
                        final boolean _tmpDirty_1;
                        if (_cursorIndexOfDirty_1 != -1) {
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty_1);
                            _tmpDirty_1 = _tmp_3 != 0;
                        } else {
                            _tmpDirty_1 = false;
                        }
                        final boolean _tmpDeleted_1;
                        if (_cursorIndexOfDeleted_1 != -1) {
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted_1);
                            _tmpDeleted_1 = _tmp_4 != 0;
                        } else {
                            _tmpDeleted_1 = false;
                        }
                        _tmpTeam = new Team(_tmpUuid_1,_tmpName,_tmpColor_1,_tmpDescription_1,_tmpImageUrl,_tmpProjectSalaryVisibility,_tmpUser_1,_tmpCreated_1,_tmpLastUpdate_1,_tmpDirty_1,_tmpDeleted_1);
                    }
                    final TeamMember _tmpTeamMember;
                    if ((_cursorIndexOfUuid_2 == -1 || _cursor.isNull(_cursorIndexOfUuid_2)) && (_cursorIndexOfTeamId_1 == -1 || _cursor.isNull(_cursorIndexOfTeamId_1)) && (_cursorIndexOfPermission == -1 || _cursor.isNull(_cursorIndexOfPermission)) && (_cursorIndexOfUser_2 == -1 || _cursor.isNull(_cursorIndexOfUser_2)) && (_cursorIndexOfCreated_2 == -1 || _cursor.isNull(_cursorIndexOfCreated_2)) && (_cursorIndexOfLastUpdate_2 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_2)) && (_cursorIndexOfDirty_2 == -1 || _cursor.isNull(_cursorIndexOfDirty_2)) && (_cursorIndexOfDeleted_2 == -1 || _cursor.isNull(_cursorIndexOfDeleted_2))) {
                        _tmpTeamMember = null;
                    } else {
                        String _tmpUuid_2 = null;
                        if (_cursorIndexOfUuid_2 != -1) {
                            _tmpUuid_2 = _cursor.getString(_cursorIndexOfUuid_2);
                        }
                        String _tmpTeamId_1 = null;
                        if (_cursorIndexOfTeamId_1 != -1) {
                            _tmpTeamId_1 = _cursor.getString(_cursorIndexOfTeamId_1);
                        }
                        final int _tmpPermission;
                        if (_cursorIndexOfPermission != -1) {
                            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
                        } else {
                            _tmpPermission = 0;
                        }
                        String _tmpUser_2 = null;
                        if (_cursorIndexOfUser_2 != -1) {
                            _tmpUser_2 = _cursor.getString(_cursorIndexOfUser_2);
                        }
                        final long _tmpCreated_2;
                        if (_cursorIndexOfCreated_2 != -1) {
                            _tmpCreated_2 = _cursor.getLong(_cursorIndexOfCreated_2);
                        } else {
                            _tmpCreated_2 = 0;
                        }
                        final long _tmpLastUpdate_2;
                        if (_cursorIndexOfLastUpdate_2 != -1) {
                            _tmpLastUpdate_2 = _cursor.getLong(_cursorIndexOfLastUpdate_2);
                        } else {
                            _tmpLastUpdate_2 = 0;
                        }
                        final boolean _tmpDirty_2;
                        if (_cursorIndexOfDirty_2 != -1) {
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfDirty_2);
                            _tmpDirty_2 = _tmp_5 != 0;
                        } else {
                            _tmpDirty_2 = false;
                        }
                        final boolean _tmpDeleted_2;
                        if (_cursorIndexOfDeleted_2 != -1) {
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted_2);
                            _tmpDeleted_2 = _tmp_6 != 0;
                        } else {
                            _tmpDeleted_2 = false;
                        }
                        _tmpTeamMember = new TeamMember(_tmpUuid_2,_tmpTeamId_1,_tmpPermission,_tmpUser_2,_tmpCreated_2,_tmpLastUpdate_2,_tmpDirty_2,_tmpDeleted_2);
                    }
                    final ProjectMember _tmpProjectMember;
                    if ((_cursorIndexOfUuid_3 == -1 || _cursor.isNull(_cursorIndexOfUuid_3)) && (_cursorIndexOfProjectId == -1 || _cursor.isNull(_cursorIndexOfProjectId)) && (_cursorIndexOfTeamId_2 == -1 || _cursor.isNull(_cursorIndexOfTeamId_2)) && (_cursorIndexOfPermission_1 == -1 || _cursor.isNull(_cursorIndexOfPermission_1)) && (_cursorIndexOfSalary_1 == -1 || _cursor.isNull(_cursorIndexOfSalary_1)) && (_cursorIndexOfSalaryActivated == -1 || _cursor.isNull(_cursorIndexOfSalaryActivated)) && (_cursorIndexOfUser_3 == -1 || _cursor.isNull(_cursorIndexOfUser_3)) && (_cursorIndexOfCreated_3 == -1 || _cursor.isNull(_cursorIndexOfCreated_3)) && (_cursorIndexOfLastUpdate_3 == -1 || _cursor.isNull(_cursorIndexOfLastUpdate_3)) && (_cursorIndexOfDirty_3 == -1 || _cursor.isNull(_cursorIndexOfDirty_3)) && (_cursorIndexOfDeleted_3 == -1 || _cursor.isNull(_cursorIndexOfDeleted_3))) {
                        _tmpProjectMember = null;
                    } else {
                        String _tmpUuid_3 = null;
                        if (_cursorIndexOfUuid_3 != -1) {
                            _tmpUuid_3 = _cursor.getString(_cursorIndexOfUuid_3);
                        }
                        String _tmpProjectId_1 = null;
                        if (_cursorIndexOfProjectId != -1) {
                            _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                        }
                        String _tmpTeamId_2 = null;
                        if (_cursorIndexOfTeamId_2 != -1) {
                            _tmpTeamId_2 = _cursor.getString(_cursorIndexOfTeamId_2);
                        }
                        final int _tmpPermission_1;
                        if (_cursorIndexOfPermission_1 != -1) {
                            _tmpPermission_1 = _cursor.getInt(_cursorIndexOfPermission_1);
                        } else {
                            _tmpPermission_1 = 0;
                        }
                        final double _tmpSalary_1;
                        if (_cursorIndexOfSalary_1 != -1) {
                            _tmpSalary_1 = _cursor.getDouble(_cursorIndexOfSalary_1);
                        } else {
                            _tmpSalary_1 = 0.0;
                        }
                        final boolean _tmpSalaryActivated;
                        if (_cursorIndexOfSalaryActivated != -1) {
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfSalaryActivated);
                            _tmpSalaryActivated = _tmp_7 != 0;
                        } else {
                            _tmpSalaryActivated = false;
                        }
                        String _tmpUser_3 = null;
                        if (_cursorIndexOfUser_3 != -1) {
                            _tmpUser_3 = _cursor.getString(_cursorIndexOfUser_3);
                        }
                        final long _tmpCreated_3;
                        if (_cursorIndexOfCreated_3 != -1) {
                            _tmpCreated_3 = _cursor.getLong(_cursorIndexOfCreated_3);
                        } else {
                            _tmpCreated_3 = 0;
                        }
                        final long _tmpLastUpdate_3;
                        if (_cursorIndexOfLastUpdate_3 != -1) {
                            _tmpLastUpdate_3 = _cursor.getLong(_cursorIndexOfLastUpdate_3);
                        } else {
                            _tmpLastUpdate_3 = 0;
                        }
                        final boolean _tmpDirty_3;
                        if (_cursorIndexOfDirty_3 != -1) {
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfDirty_3);
                            _tmpDirty_3 = _tmp_8 != 0;
                        } else {
                            _tmpDirty_3 = false;
                        }
                        final boolean _tmpDeleted_3;
                        if (_cursorIndexOfDeleted_3 != -1) {
                            final int _tmp_9;
                            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted_3);
                            _tmpDeleted_3 = _tmp_9 != 0;
                        } else {
                            _tmpDeleted_3 = false;
                        }
                        _tmpProjectMember = new ProjectMember(_tmpUuid_3,_tmpProjectId_1,_tmpTeamId_2,_tmpPermission_1,_tmpSalary_1,_tmpSalaryActivated,_tmpUser_3,_tmpCreated_3,_tmpLastUpdate_3,_tmpDirty_3,_tmpDeleted_3);
                    }
                    // Argument order matches the other two ProjectDetails readers.
                    _item = new ProjectDetails(_tmpProject,_tmpTeam,_tmpTeamMember,_tmpProjectMember,_tmpDurationTotal,_tmpDurationBreaks,_tmpSalaryTotal,_tmpSalaryBreaks,_tmpExpensesTotal,_tmpExpensesPaid,_tmpMileage);
                    _result.add(_item);
                }
                // Only the mapped rows are returned; the paging source adds the page keys around
                // them.
                return _result;
            }
        };
    }

    /**
     * Blocking count of projects without an owner, whether deleted or not, since the WHERE clause
     * has no deleted test.
     */
    @Override
    public int getProjectCount() {
        // Uses the same NULL-or-empty test on user as assignUnassignedProjectsToUser. The result
        // is therefore the number of rows that call would change if run now. Change both
        // predicates together.
        final String _sql = "SELECT count(uuid) from projects WHERE user is null or user = ''";
        // Pooled query with no arguments, released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count() always yields exactly one row, so the 0 branch is only a fallback.
            if (_cursor.moveToFirst()) {
                // Column 0 holds the count(uuid) value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            // Example: rows with user NULL, '' and 'x' give 2.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the shared claim statement: rows whose user is NULL or '' get the given user and
     * updated and are set dirty = 1. Soft-deleted rows are included, since the statement does not
     * test deleted. Example: with three ownerless rows, user "u" and now 1000, those three end
     * with user u, updated 1000 and dirty 1, and getProjectCount then returns 0.
     */
    @Override
    public void deleteProject(final String user, final long now) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. The two binds below overwrite any
        // earlier bindings before it runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfAssignUnassignedProjectsToUser.acquire();
        int _argIndex = 1;
        // user takes slot 1 and now slot 2, matching the order of the two ? in the shared
        // statement's SQL.
        _stmt.bindString(_argIndex, user);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        // _stmt comes from b() and is handed back through h() in the outer finally, on every path,
        // including when u() throws inside the inner bracket.
        try {
            __db.beginTransaction();
            try {
                // The row count is discarded. A caller can learn how many rows will be claimed
                // only by calling getProjectCount beforehand.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // release makes the statement available for reuse by the next caller.
            __preparedStmtOfAssignUnassignedProjectsToUser.release(_stmt);
        }
    }

    /**
     * Deletes every project row outright instead of flagging it, so nothing is left with dirty = 1
     * for sync to pick up. Rows in tasks and other tables that refer to these projects are not
     * changed by this statement. The task subqueries in the mark methods cannot reach them
     * afterwards, because the join no longer finds a project uuid.
     */
    @Override
    public void clearProjects() {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        // No bindings are needed, since the shared statement has no placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearProjects.acquire();
        try {
            __db.beginTransaction();
            try {
                // Removes all rows in one statement. On an empty table it changes nothing and
                // still commits.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in the outer finally, so the statement is freed even if the delete throws.
            __preparedStmtOfClearProjects.release(_stmt);
        }
    }

    /**
     * Flags automations whose automat_project_id is in the list, stamping now and setting dirty.
     * There is no deleted = 0 filter, so automations already flagged are restamped. Matching is
     * direct on the project id, so the call hits the same rows before or after the project and
     * task flags.
     */
    @Override
    public void syncProjectTeams(final List<String> projectIds, final long now) {
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The table written is automations, matched on automat_project_id.
        stringBuilder.append("UPDATE automations SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE automat_project_id in (");
        final int _inputSize = projectIds.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded, as in the other bulk flags.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Emits the integer in column 0 of the first row, or 0 when the query returns no rows.
     */
    @Override
    public Flow<Integer> getProjectCountFlow(final SupportSQLiteQuery query) {
        // createFlow is called with false, so the callable runs outside a transaction, and unlike
        // getProjectFlow it opens none itself. It re-runs on changes to projects, tasks, expenses
        // or pauses.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"projects","tasks","expenses","pauses"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The caller's query must return the count in column 0 of its first row; further
                // columns and rows are ignored.
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final int _result;
                    if (_cursor.moveToFirst()) {
                        // getInt reads the count; a query returning a larger integer there would
                        // be narrowed to int.
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    // The int is boxed on return, and 0 also stands for an empty result, so an
                    // empty result and a real zero look the same to collectors.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Removes the project row outright by uuid through the deletion adapter. None of the
     * dependent-row mark methods are called from here. The result starts at 0 and adds what the
     * adapter reports, and it is returned boxed as an Integer.
     */
    public Object deleteProject(final Project project, final Continuation<? super Integer> $completion) {
        // CoroutinesRoom.execute with true runs the callable in Room's transaction context and
        // suspends the caller until it finishes, passing the result or the exception to the
        // continuation.
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Starts at 0, and handle adds the number of deleted rows. The result is 0 when no
                // row had the project's uuid.
                int _result = 0;
                __db.beginTransaction();
                try {
                    _result += __deletionAdapterOfProject.handle(project);
                    __db.setTransactionSuccessful();
                    // The value is returned from inside try, so endTransaction in finally commits
                    // before the caller resumes.
                    return Integer.valueOf(_result);
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes every column of the passed Project over the row with the same uuid, inside one
     * t()/T() bracket.
     */
    public Object updateProject(final Project project, final Continuation<? super Unit> $completion) {
        // Suspends like deleteProject(Project). It returns Unit, so the caller cannot tell whether
        // any row had the uuid.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns the changed-row count, which is dropped here.
                    __updateAdapterOfProject.handle(project);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * A single insert in its own t()/T() bracket. T() is skipped if the insert throws, for example
     * on a conflict under INSERT OR ABORT.
     */
    public Object insertProjectAndGetId(final Project project, final Continuation<? super Long> $completion) {
        // Suspending single insert run through the transaction context, like the other suspending
        // writers.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // insertAndReturnId gives the SQLite rowid of the new row, not its uuid. Under
                    // INSERT OR ABORT a conflict throws instead of returning a value.
                    final Long _result = __insertAdapterOfProject.insertAndReturnId(project);
                    __db.setTransactionSuccessful();
                    // Returned after success is marked, so the caller only sees a rowid for an
                    // insert that commits.
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The whole list goes through the insertion adapter inside one t()/T() bracket. If any insert
     * throws, T() is skipped for the entire batch and x() still runs. The adapter is typed for
     * Project, so every element must be a Project.
     */
    @Override
    public Object insertAll(final List entities, final Continuation $completion) {
        // The raw List and Continuation types follow a generic base signature. The entities are
        // passed straight to the adapter.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The adapter inserts the elements one after another with the same compiled
                    // statement. A conflict partway throws past setTransactionSuccessful, so the
                    // rows inserted before it are rolled back too.
                    __insertAdapterOfProject.insert(entities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Unchecked cast: an entity that is not a Project throws ClassCastException here, before any
     * database work starts.
     */
    @Override
    public Object delete(final Project entity, final Continuation $completion) {
        // Delegates, so the value delivered to the caller is the boxed deleted-row count from
        // deleteProject(Project).
        return deleteProject(entity, $completion);
    }

    /**
     * The generic insert goes through insertProjectAndGetId, and its value is whatever that method
     * returns.
     */
    @Override
    public Object insert(final Project entity, final Continuation $completion) {
        // The value delivered is the Long rowid that insertProjectAndGetId returns.
        return insertProjectAndGetId(entity, $completion);
    }

    /**
     * The cast happens before the update starts, so a wrong type fails without touching the
     * database.
     */
    @Override
    public Object update(final Project entity, final Continuation $completion) {
        // Delegates to updateProject, so the caller receives Unit.
        return updateProject(entity, $completion);
    }

    /**
     * The base class's runInTransaction is called from inside the lambda handed to
     * RoomDatabaseKt.d, with the continuation passed through as a raw Continuation.
     */
    @Override
    public Object runInTransaction(final Function1 block, final Continuation $completion) {
        // withTransaction runs the lambda in a suspending transaction, committing when the block
        // returns and rolling back when it throws, and hands the base class implementation the
        // transaction's continuation. Blocking DAO methods called from inside the block run on the
        // transaction's thread, and their own beginTransaction calls nest in it.
        return RoomDatabaseKt.withTransaction(__db, (continuation) -> super.runInTransaction(block, (Continuation) continuation), $completion);
    }

    /**
     * The base class's logic runs between t() and T(). If it throws, T() is skipped and x() still
     * runs.
     */
    @Override
    public void refreshProject(final String uuid) {
        // The transaction is opened here rather than by the caller, so every statement
        // super.refreshProject runs commits or rolls back together.
        __db.beginTransaction();
        try {
            super.refreshProject(uuid);
            // Reached only if the base call returns normally.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same bracket as refreshProject, applied to the base class's filtered refresh with the given
     * params.
     */
    @Override
    public void refreshProjects(final ProjectListParams params) {
        // Same all-or-nothing bracket, around the filtered refresh.
        __db.beginTransaction();
        try {
            // The params object is passed through unchanged.
            super.refreshProjects(params);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The base class's order update runs inside one t()/T() bracket. An exception skips T() but
     * still reaches x().
     */
    @Override
    public void updateProjectOrder(boolean projectPostponeImportant, ProjectListParams params) {
        // One bracket covers every statement the base class issues for the new order.
        __db.beginTransaction();
        try {
            // Both arguments pass through unchanged.
            super.updateProjectOrder(projectPostponeImportant, params);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets the status of every listed project and marks each one dirty with updated = now, so the
     * change is counted by countChanged. Example: status 2 and ids [a, b] put 2 in slot 1, now in
     * slot 2, a in slot 3 and b in slot 4.
     */
    @Override
    public void updateProjectSortOrder(final List<String> projectIds, final int status, final long now) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The same status value goes to every listed project; there is no per-project value.
        stringBuilder.append("UPDATE projects SET project_status = ");
        stringBuilder.append("?");
        stringBuilder.append(", dirty = 1, updated = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE uuid in (");
        final int _inputSize = projectIds.size();
        // The ids take one placeholder each after the two fixed ones, so n ids give n + 2 slots in
        // total.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Slots 1 and 2 are bound directly rather than through the counter, because their
        // positions are fixed.
        _stmt.bindLong(1, status);
        _stmt.bindLong(2, now);
        // Ids start at slot 3 here, not 2, because status and now come first in the SQL text.
        int _argIndex = 3;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // There is no deleted test, so soft-deleted projects in the list also get the new
            // status and a fresh stamp.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void syncProjectExpenses(final List<String> projectIds, final long now) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Expenses are marked through the task join rather than by project id, so an expense whose
        // task belongs to another project is untouched even if it names nothing else.
        stringBuilder.append("UPDATE expenses SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        // The subquery only picks tasks with t.deleted = 0. If the tasks of these projects are
        // marked deleted first, as syncProjectMembers does, it finds no tasks and no expense
        // changes. So this update has to run before the tasks are flagged, or the expenses stay
        // live.
        stringBuilder.append(" WHERE expense_task_id in (SELECT t.uuid FROM tasks t left join projects p on t.task_project_id = p.uuid where p.uuid in (");
        final int _inputSize = projectIds.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        // The final deleted = 0 applies to expenses, so an expense already flagged keeps its old
        // updated value. Example: with now 9000, a live expense gets updated 9000, while one
        // flagged earlier at 4000 stays at 4000.
        stringBuilder.append(") and t.deleted = 0) and deleted = 0 ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void syncProjectNotes(final List<String> projectIds, final long now) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Notes are keyed by note_task_id and reached through the same task and project join.
        stringBuilder.append("UPDATE notes SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        // Same ordering rule as the expense update. The tasks must still have deleted = 0 when
        // this runs, or no notes are selected. The outer deleted = 0 leaves notes that are already
        // flagged alone, so their updated value is kept.
        stringBuilder.append(" WHERE note_task_id in (SELECT t.uuid FROM tasks t left join projects p on t.task_project_id = p.uuid where p.uuid in (");
        final int _inputSize = projectIds.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        // This closes the IN list and the subquery; the outer deleted test on notes follows.
        stringBuilder.append(") and t.deleted = 0) and deleted = 0 ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void syncProjectBreaks(final List<String> projectIds, final long now) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Pauses are keyed by pause_task_id.
        stringBuilder.append("UPDATE pauses SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        // Pauses are reached through their task, like expenses and notes. Run this while those
        // tasks still have deleted = 0, or nothing here changes. Already flagged pauses keep their
        // earlier updated value.
        stringBuilder.append(" WHERE pause_task_id in (SELECT t.uuid FROM tasks t left join projects p on t.task_project_id = p.uuid where p.uuid in (");
        final int _inputSize = projectIds.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        // As in the tag update, the join only finds tasks whose project row exists.
        stringBuilder.append(") and t.deleted = 0) and deleted = 0 ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Soft-deletes project member rows by projectmember_project_id. It matches directly on the
     * project id, so running it before or after the task update gives the same result.
     */
    @Override
    public void syncProjectMembers(final List<String> projectIds, final long now) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // There is no deleted = 0 filter, so member rows already flagged are restamped with now.
        stringBuilder.append("UPDATE projectmembers SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE projectmember_project_id in (");
        final int _inputSize = projectIds.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        for (String _item : projectIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Soft-deletes the project rows themselves, stamping deleteTime as updated and setting dirty
     * so the change is picked up by countChanged. The rows then vanish from getAllProjects. The
     * task subqueries in the mark methods still find these projects, because they only need the
     * project row to exist and do not test its deleted flag.
     */
    @Override
    public void syncProjectRecords(final List<String> ids, final long deleteTime) {
        // Blocking guard, as in the other writers.
        __db.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // There is no deleted = 0 filter on this statement. A project that is already flagged has
        // its updated value overwritten with deleteTime again.
        stringBuilder.append("UPDATE projects SET deleted = 1, dirty = 1, updated = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE uuid in (");
        // The parameters here are named ids and deleteTime but are bound the same way: deleteTime
        // in slot 1, ids from slot 2.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ");
        final String _sql = stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deleteTime);
        _argIndex = 2;
        for (String _item : ids) {
            _stmt.bindString(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // The row count is discarded; an id with no matching project changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Blocking lookup by uuid.
     */
    @Override
    public Project get(String id) {
        // No filter on deleted: a soft-deleted project is still returned. The result is null when
        // no row has this uuid.
        final String _sql = "Select * from projects where uuid = ?";
        // Pooled query sized for one argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The id is bound in slot 1.
        _statement.bindString(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_team_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "project_title");
            final int _cursorIndexOfEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "project_employer");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
            final int _cursorIndexOfOffice = CursorUtil.getColumnIndexOrThrow(_cursor, "project_office");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "project_status");
            final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "project_salary");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "project_color");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "project_order");
            final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "project_task_default_billable");
            final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "project_salary_visibility");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final Project _result;
            // Only the first row is mapped.
            if (_cursor.moveToFirst()) {
                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                // The ternaries replace the if/else blocks of getAllProjects and keep the same
                // NULL handling.
                final String _tmpTeamId = _cursor.isNull(_cursorIndexOfTeamId) ? null : _cursor.getString(_cursorIndexOfTeamId);
                final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpEmployer = _cursor.isNull(_cursorIndexOfEmployer) ? null : _cursor.getString(_cursorIndexOfEmployer);
                final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                final String _tmpOffice = _cursor.isNull(_cursorIndexOfOffice) ? null : _cursor.getString(_cursorIndexOfOffice);
                final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final double _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                final Integer _tmpColor = _cursor.isNull(_cursorIndexOfColor) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor));
                final Integer _tmpOrder = _cursor.isNull(_cursorIndexOfOrder) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOrder));
                final boolean _tmpTaskDefaultBillable = _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                final Integer _tmpSalaryVisibility = _cursor.isNull(_cursorIndexOfSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSalaryVisibility));
                final String _tmpUser = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                // The constructor order is the same seventeen fields as in getAllProjects.
                _result = new Project(_tmpUuid,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released, as in the other blocking
            // readers.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows owned by user that are either flagged dirty or have an updated value later than
     * lastSync.
     */
    @Override
    public int countChanged(String user, long lastSync) {
        // Rows whose user column is NULL never satisfy user = ?, so unassigned projects are not
        // counted until assignUnassignedProjectsToUser gives them an owner. listChangedPage uses
        // the same WHERE clause. Keep the two identical, or the count will not match the rows the
        // pages return.
        final String _sql = "Select count(uuid) from projects where user = ? and  (dirty = 1 or updated > ?)";
        // The 2 matches the two ? in _sql: user in slot 1 and lastSync in slot 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The user is matched with = on text, which under SQLite's default collation is exact and
        // case-sensitive.
        _statement.bindString(1, user);
        // updated is compared with a strict >. Example: lastSync 1000 and rows with (dirty 0,
        // updated 1000), (dirty 0, updated 1001) and (dirty 1, updated 500) give a count of 2.
        _statement.bindLong(2, lastSync);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // A count query returns one row, so this reads its value from column 0.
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
     * Returns one page of the rows counted by countChanged, in ascending order of updated. The
     * offset counts rows, not pages.
     */
    @Override
    public List<Project> listChangedPage(String user, long lastSync, int offset, int limit) {
        // Same predicate as countChanged, ordered by updated ascending so that consecutive offsets
        // walk through the changed rows in a fixed order. A row is included either for its dirty
        // flag or for an updated value later than lastSync. Both conditions hold for rows stamped
        // by the soft-delete methods.
        final String _sql = "Select * from projects where user = ? and  (dirty = 1 or updated > ?) order by updated asc limit ? offset ?";
        // The 4 matches the four ? in _sql: user, lastSync, limit and offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // The user takes slot 1 and lastSync slot 2, in the same positions as in countChanged.
        _statement.bindString(1, user);
        _statement.bindLong(2, lastSync);
        // The SQL puts limit before offset, so limit takes slot 3 and offset takes slot 4. That is
        // the reverse of the method's parameter order (offset, limit). Example: offset 50 and
        // limit 25 return the 51st to 75th matching rows, counted by ascending updated.
        _statement.bindLong(3, limit);
        _statement.bindLong(4, offset);
        // Blocking guard, as in the other readers.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_team_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "project_title");
            final int _cursorIndexOfEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "project_employer");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "project_description");
            final int _cursorIndexOfOffice = CursorUtil.getColumnIndexOrThrow(_cursor, "project_office");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "project_status");
            final int _cursorIndexOfSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "project_salary");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "project_color");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "project_order");
            final int _cursorIndexOfTaskDefaultBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "project_task_default_billable");
            final int _cursorIndexOfSalaryVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "project_salary_visibility");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // At most limit rows, presized to the page's row count. An offset past the end gives
            // an empty list.
            final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
            // Rows arrive in ascending updated order. Rows with equal updated values have no
            // tie-breaker in the ORDER BY.
            while (_cursor.moveToNext()) {
                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpTeamId = _cursor.isNull(_cursorIndexOfTeamId) ? null : _cursor.getString(_cursorIndexOfTeamId);
                final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpEmployer = _cursor.isNull(_cursorIndexOfEmployer) ? null : _cursor.getString(_cursorIndexOfEmployer);
                final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                final String _tmpOffice = _cursor.isNull(_cursorIndexOfOffice) ? null : _cursor.getString(_cursorIndexOfOffice);
                final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final double _tmpSalary = _cursor.getDouble(_cursorIndexOfSalary);
                final Integer _tmpColor = _cursor.isNull(_cursorIndexOfColor) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfColor));
                final Integer _tmpOrder = _cursor.isNull(_cursorIndexOfOrder) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOrder));
                final boolean _tmpTaskDefaultBillable = _cursor.getInt(_cursorIndexOfTaskDefaultBillable) != 0;
                final Integer _tmpSalaryVisibility = _cursor.isNull(_cursorIndexOfSalaryVisibility) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSalaryVisibility));
                final String _tmpUser = _cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser);
                final long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                final long _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                final boolean _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
                final boolean _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                // Each row maps with the same NULL rules as get.
                _result.add(new Project(_tmpUuid,_tmpTeamId,_tmpTitle,_tmpEmployer,_tmpDescription,_tmpOffice,_tmpStatus,_tmpSalary,_tmpColor,_tmpOrder,_tmpTaskDefaultBillable,_tmpSalaryVisibility,_tmpUser,_tmpCreated,_tmpLastUpdate,_tmpDirty,_tmpDeleted));
            }
            // A new list for each page; consecutive calls with offsets 0, 25 and 50 and limit 25
            // walk the changed rows in order.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
