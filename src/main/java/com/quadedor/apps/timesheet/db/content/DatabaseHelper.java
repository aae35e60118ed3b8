/*
 * Opens the timesheet SQLite database through ORMLite and gives typed create, read, update and
 * delete calls for any model class that extends Data. Each DAO and table config is looked up once
 * and then kept in a map per class until close() clears both maps. onCreate builds every table in
 * the classes array and then the full index set. onUpgrade walks an older schema forward one
 * version step at a time up to VERSION_CREATED, and wipes and rebuilds any database whose version
 * it does not know. Every checked java.sql.SQLException is rethrown as the unchecked
 * android.database.SQLException, keeping only its message.
 */
package com.quadedor.apps.timesheet.db.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.quadedor.apps.timesheet.db.model.Data;
import com.quadedor.apps.timesheet.db.model.ProjectMember;
import com.quadedor.apps.timesheet.db.model.Team;
import com.quadedor.apps.timesheet.db.model.TeamMember;

import common.base.app.core.ids.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;

/**
 * ORMLite open helper that also caches DAOs and table configs and holds the stepwise schema
 * upgrade.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Model classes whose tables createTables builds and deleteTables drops, in array order;
     * onCreate and the rebuild branch of onUpgrade both rely on it.
     */
    public final Class<? extends Data>[] classes;
    /**
     * Warning text logged when an upgrade step throws, for example because a column or index it
     * adds already exists; the upgrade still goes on to the next step.
     */
    public static final String VERSION_ALREADY_INSTALLED = "Version already installed!";

    /**
     * Cache filled lazily by getDaoEx, one DAO per model class, all keyed by a Long id.
     */
    public final Map<Class<? extends Data>, Dao<? extends Data, Long>> daos = new HashMap<>();
    /**
     * Cache filled lazily by getTableConfig; getColumnNames and getTableName read from it.
     */
    public final Map<Class<? extends Data>, DatabaseTableConfig<? extends Data>> tableConfigs = new HashMap<>();

    /**
     * Schema versions that onUpgrade switches on. A database sitting at one of these runs the step
     * under that case and every later one, so VERSION_CREATED is the newest schema this code
     * builds.
     */
    public static final int VERSION_TIMEZONE = 8;
    public static final int VERSION_REDESIGN = 9;
    public static final int VERSION_INDICES = 10;
    public static final int VERSION_PROJECT_TASK_DEFAULT = 11;
    public static final int VERSION_USER_INDICES = 12;
    public static final int VERSION_TEAM = 13;
    public static final int VERSION_BILLED = 14;
    public static final int VERSION_CREATED = 15;

    /**
     * The version passed to the base helper is compared with the stored one to decide whether
     * onCreate or onUpgrade runs; null selects the default cursor factory.
     */
    public DatabaseHelper(final Class<? extends Data>[] aClasses, final String aName,
                          final int aVersion, final Context aContext) {
        super(aContext, aName, null, aVersion);
        classes = aClasses;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the caches after the connection closes makes the next getDaoEx or
        // getTableConfig call build fresh objects instead of handing back ones tied to the closed
        // source.
        daos.clear();
        tableConfigs.clear();
    }

    /**
     * Inserts aData as a row of aClass and returns its id, or null when the DAO reports any row
     * count other than 1. aClass.cast throws ClassCastException if aData is not of that class.
     */
    public <T extends Data> String create(final Data aData, final Class<T> aClass) {
        try {
            // An id the caller already set is kept; only a null id is replaced by a generated one,
            // so the returned id is always the one that was stored.
            if (aData.getId() == null) {
                aData.setId(StringUtils.generateId());
            }
            return getDaoEx(aClass).create(aClass.cast(aData)) == 1 ?
                    aData.getId() : null;
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
    }

    /**
     * Deletes the row whose primary key is anId. Nothing is thrown when no row matches; the DAO's
     * row count is discarded.
     */
    public <T extends Data> void deleteById(final long anId, final Class<T> aClass) {
        try {
            getDaoEx(aClass).deleteById(anId);
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
    }

    /**
     * Returns column names from the ORMLite field types of aClass. With aForeignOnlyFlag false
     * every column is returned; with it true only foreign-key columns are returned, and an empty
     * array comes back when the class has none.
     */
    public <T extends Data> String[] getColumnNames(final Class<T> aClass,
                                                    final boolean aForeignOnlyFlag) {
        final List<String> pColumnNames = new ArrayList<>();
        try {
            for (FieldType pFieldType : getTableConfig(aClass).getFieldTypes(
                    new SqliteAndroidDatabaseType())) {
                if (!aForeignOnlyFlag || pFieldType.isForeign()) {
                    pColumnNames.add(pFieldType.getColumnName());
                }
            }
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
        return pColumnNames.toArray(new String[pColumnNames.size()]);
    }

    @SuppressWarnings("unchecked")
    public <T extends Data> Dao<T, Long> getDaoEx(final Class<T> aClass) {
        Dao<T, Long> pDao;
        // containsKey is used rather than a null check on get, so an entry is looked up only after
        // the map says it is there.
        if (daos.containsKey(aClass)) {
            pDao = (Dao<T, Long>) daos.get(aClass);
        } else {
            try {
                pDao = getDao(aClass);
            } catch (SQLException e) {
                throw new android.database.SQLException(e.getMessage());
            }
            daos.put(aClass, pDao);
        }
        return pDao;
    }

    @SuppressWarnings("unchecked")
    public <T extends Data> DatabaseTableConfig<T> getTableConfig(final Class<T> aClass) {
        DatabaseTableConfig<T> pTableConfig;
        if (tableConfigs.containsKey(aClass)) {
            pTableConfig = (DatabaseTableConfig<T>) tableConfigs.get(aClass);
        } else {
            try {
                pTableConfig =
                        DatabaseTableConfig.fromClass(getConnectionSource(), aClass);
            } catch (SQLException e) {
                throw new android.database.SQLException(e.getMessage());
            }
            tableConfigs.put(aClass, pTableConfig);
        }
        return pTableConfig;
    }

    /**
     * Gives the SQL table name of aClass. A null config is logged as a warning and yields null, so
     * callers must handle a null name.
     */
    public <T extends Data> String getTableName(final Class<T> aClass) {
        final DatabaseTableConfig<T> pTableConfig = getTableConfig(aClass);
        if (pTableConfig != null) {
            return pTableConfig.getTableName();
        }
        Logger.warn("Table Config is null: %s", aClass.getName());
        return null;
    }

    @Override
    public void onCreate(final SQLiteDatabase aSQLiteDatabase,
                         final ConnectionSource aConnectionSource) {
        Logger.info("Creating database");
        createTables(aSQLiteDatabase, aConnectionSource);
        createIndices(aSQLiteDatabase);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase aSQLiteDatabase,
                          final ConnectionSource aConnectionSource,
                          final int aOldVersion, final int aNewVersion) {
        Logger.info("Upgrading database from version %s to %s", aOldVersion, aNewVersion);
        // Any version older than VERSION_TIMEZONE is treated as VERSION_TIMEZONE, so every such
        // database goes through the full old-data migration. For example, 5 becomes 8, while 11
        // stays 11.
        int pVersion = aOldVersion < VERSION_TIMEZONE ? VERSION_TIMEZONE : aOldVersion;
        // Each step falls through to the next one, up to the current version
        switch (pVersion) {
            case VERSION_TIMEZONE:
                // Each step has its own try so that one failed step, such as an object that
                // already exists, is logged and the later steps still run. Inside a step, the
                // statements after the failing one are skipped.
                try {
                    migrateOldData(aSQLiteDatabase, aConnectionSource);
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            case VERSION_REDESIGN:
                try {
                    // A database that has just been migrated from the old tables has none of the
                    // new indices, so it gets the full createIndices set. A database already at
                    // VERSION_REDESIGN gets only the indices that version lacks.
                    if (pVersion == VERSION_TIMEZONE) {
                        createIndices(aSQLiteDatabase);
                    } else {
                        createRedesignIndices(aSQLiteDatabase);
                    }
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            case VERSION_INDICES:
                try {
                    createProjectTaskDefault(aSQLiteDatabase);
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            case VERSION_PROJECT_TASK_DEFAULT:
                try {
                    createUserIndices(aSQLiteDatabase);
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            case VERSION_USER_INDICES:
                try {
                    createTeamTables(aSQLiteDatabase, aConnectionSource);
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            case VERSION_TEAM:
                try {
                    updateBilledStatus(aSQLiteDatabase);
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            case VERSION_BILLED:
                try {
                    addCreatedField(aSQLiteDatabase);
                } catch (Exception e) {
                    Logger.warn(e, VERSION_ALREADY_INSTALLED);
                }
            // The newest schema needs no step.
            case VERSION_CREATED:
                break;
            // Reached only for versions above VERSION_CREATED, because older ones are raised to
            // VERSION_TIMEZONE first. All stored data is lost here.
            default:
                if (pVersion != VERSION_CREATED) {
                    Logger.info("Version does not match, deleting database contents");

                    // Tables are dropped before they are recreated, and indices are created after
                    // the tables, the same order onCreate uses.
                    deleteTables(aSQLiteDatabase, aConnectionSource);
                    createTables(aSQLiteDatabase, aConnectionSource);
                    createIndices(aSQLiteDatabase);
                }
                break;
        }
    }

    /**
     * Returns the row with primary key anId, or whatever the DAO returns when no row has that key.
     */
    public <T extends Data> T queryById(final long anId, final Class<T> aClass) {
        try {
            return getDaoEx(aClass).queryForId(anId);
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
    }

    /**
     * Writes every mapped field of aData over the row with the same id. The cast fails if aData is
     * not of aClass.
     */
    public <T extends Data> void update(final Data aData, final Class<T> aClass) {
        try {
            getDaoEx(aClass).update(aClass.cast(aData));
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
    }

    /**
     * Step from VERSION_BILLED to VERSION_CREATED. It adds a created column to twelve tables, and
     * existing rows read 0. SQLite rejects ADD COLUMN for a column that already exists, so running
     * this twice throws on the first table and skips the rest.
     */
    private void addCreatedField(final SQLiteDatabase aSQLiteDatabase) {
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_automations ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_breaks ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_expenses ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_notes ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_projects ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_rates ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_tags ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_task_tags ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_tasks ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_teammembers ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_teams ADD COLUMN created INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_projectmembers ADD COLUMN created INTEGER DEFAULT 0;");
    }

    /**
     * Full index set for the current schema, used on a fresh database and after migrating old
     * data. The names are the same ones the stepwise methods use, so fresh and upgraded databases
     * end up with the same indices. CREATE INDEX here has no IF NOT EXISTS and fails on a name
     * that already exists.
     */
    private void createIndices(final SQLiteDatabase aSQLiteDatabase) {
        aSQLiteDatabase
            .execSQL("CREATE INDEX projects_uuid_idx ON timesheet_projects(uuid);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX projects_user_idx ON timesheet_projects(user);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projects_team_idx ON timesheet_projects(project_team_id);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX tasks_uuid_idx ON timesheet_tasks(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_project_idx ON timesheet_tasks(task_project_id);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX tasks_rate_idx ON timesheet_tasks(task_rate_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_billable_idx ON timesheet_tasks(task_billable);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_paid_idx ON timesheet_tasks(task_paid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_billed_idx ON timesheet_tasks(task_billed);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_start_idx ON timesheet_tasks(task_start_date_time);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_end_idx ON timesheet_tasks(task_end_date_time);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX tasks_user_idx ON timesheet_tasks(user);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX breaks_uuid_idx ON timesheet_breaks(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX breaks_task_idx ON timesheet_breaks(break_task_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX breaks_start_idx ON timesheet_breaks(break_start_date_time);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX breaks_end_idx ON timesheet_breaks(break_end_date_time);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX breaks_user_idx ON timesheet_breaks(user);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX expenses_uuid_idx ON timesheet_expenses(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX expenses_task_idx ON timesheet_expenses(expense_task_id);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX expenses_user_idx ON timesheet_expenses(user);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX notes_uuid_idx ON timesheet_notes(uuid);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX notes_task_idx ON timesheet_notes(note_task_id);");
        aSQLiteDatabase.execSQL("CREATE INDEX notes_user_idx ON timesheet_notes(user);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX tags_uuid_idx ON timesheet_tags(uuid);");
        aSQLiteDatabase.execSQL("CREATE INDEX tags_user_idx ON timesheet_tags(user);");
        aSQLiteDatabase.execSQL("CREATE INDEX tags_team_idx ON timesheet_tags(tag_team_id);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX tt_task_idx ON timesheet_task_tags(tt_task_uuid);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX tt_tag_idx ON timesheet_task_tags(tt_tag_uuid);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX tt_user_idx ON timesheet_task_tags(user);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX rates_uuid_idx ON timesheet_rates(uuid);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX rates_user_idx ON timesheet_rates(user);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX rates_team_idx ON timesheet_rates(rate_team_id);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX teams_uuid_idx ON timesheet_teams(uuid);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX teams_user_idx ON timesheet_teams(user);");
        aSQLiteDatabase
            .execSQL("CREATE INDEX teammembers_uuid_idx ON timesheet_teammembers(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX teammembers_user_idx ON timesheet_teammembers(user);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX teammembers_team_idx ON timesheet_teammembers(teammember_team_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_uuid_idx ON timesheet_projectmembers(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_user_idx ON timesheet_projectmembers(user);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_team_idx ON timesheet_projectmembers(projectmember_team_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_project_idx ON timesheet_projectmembers(projectmember_project_id);");
    }

    /**
     * Step from VERSION_INDICES to VERSION_PROJECT_TASK_DEFAULT. Existing projects get 1 in the
     * new column through its DEFAULT clause.
     */
    private void createProjectTaskDefault(final SQLiteDatabase aSQLiteDatabase) {
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_projects ADD COLUMN project_task_default_billable INTEGER DEFAULT 1;");
    }

    /**
     * Brings a VERSION_REDESIGN database up to VERSION_INDICES. The user, team and billed indices
     * are left to their own later steps.
     */
    private void createRedesignIndices(final SQLiteDatabase aSQLiteDatabase) {
        // These names match those in createIndices, so a database upgraded from VERSION_REDESIGN
        // ends with the same index names as a fresh one.
        aSQLiteDatabase.execSQL("CREATE INDEX projects_uuid_idx ON timesheet_projects(uuid);");
        aSQLiteDatabase.execSQL("CREATE INDEX tasks_uuid_idx ON timesheet_tasks(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_project_idx ON timesheet_tasks(task_project_id);");
        aSQLiteDatabase.execSQL("CREATE INDEX tasks_rate_idx ON timesheet_tasks(task_rate_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_start_idx ON timesheet_tasks(task_start_date_time);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_end_idx ON timesheet_tasks(task_end_date_time);");
        aSQLiteDatabase.execSQL("CREATE INDEX breaks_uuid_idx ON timesheet_breaks(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX breaks_task_idx ON timesheet_breaks(break_task_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX breaks_start_idx ON timesheet_breaks(break_start_date_time);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX breaks_end_idx ON timesheet_breaks(break_end_date_time);");
        aSQLiteDatabase.execSQL("CREATE INDEX expenses_uuid_idx ON timesheet_expenses(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX expenses_task_idx ON timesheet_expenses(expense_task_id);");
        aSQLiteDatabase.execSQL("CREATE INDEX notes_uuid_idx ON timesheet_notes(uuid);");
        aSQLiteDatabase.execSQL("CREATE INDEX notes_task_idx ON timesheet_notes(note_task_id);");
        aSQLiteDatabase.execSQL("CREATE INDEX tags_uuid_idx ON timesheet_tags(uuid);");
        aSQLiteDatabase.execSQL("CREATE INDEX tt_task_idx ON timesheet_task_tags(tt_task_uuid);");
        aSQLiteDatabase.execSQL("CREATE INDEX tt_tag_idx ON timesheet_task_tags(tt_tag_uuid);");
        aSQLiteDatabase.execSQL("CREATE INDEX rates_uuid_idx ON timesheet_rates(uuid);");
    }

    /**
     * Creates the table for aClass from its ORMLite annotations through the given connection
     * source. onCreate and onUpgrade pass in the source they received, rather than this helper's
     * own.
     */
    private void createTable(final Class<? extends Data> aClass,
                             final ConnectionSource aConnectionSource) {
        try {
            TableUtils.createTable(aConnectionSource, aClass);
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
    }

    /**
     * Creates one table per entry in classes. A failure stops the loop, and tables created before
     * it are left in place.
     */
    private void createTables(final SQLiteDatabase aSQLiteDatabase,
                              final ConnectionSource aConnectionSource) {
        for (Class<? extends Data> pClass : classes) {
            createTable(pClass, aConnectionSource);
        }
    }

    /**
     * Step from VERSION_USER_INDICES to VERSION_TEAM. The three team tables are created first so
     * their indices further down have tables to refer to.
     */
    private void createTeamTables(final SQLiteDatabase aSQLiteDatabase,
                    final ConnectionSource aConnectionSource) {
        createTable(Team.class, aConnectionSource);
        createTable(TeamMember.class, aConnectionSource);
        createTable(ProjectMember.class, aConnectionSource);
        // Team references on projects, tags and rates are nullable VARCHAR columns, so existing
        // rows start with no team.
        aSQLiteDatabase
                .execSQL("ALTER TABLE timesheet_projects ADD COLUMN project_team_id VARCHAR;");
        aSQLiteDatabase
                .execSQL("ALTER TABLE timesheet_tags ADD COLUMN tag_team_id VARCHAR;");
        aSQLiteDatabase
                .execSQL("ALTER TABLE timesheet_rates ADD COLUMN rate_team_id VARCHAR;");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projects_team_idx ON timesheet_projects(project_team_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tags_team_idx ON timesheet_tags(tag_team_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX rates_team_idx ON timesheet_rates(rate_team_id);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX teams_uuid_idx ON timesheet_teams(uuid);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX teams_user_idx ON timesheet_teams(user);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX teammembers_uuid_idx ON timesheet_teammembers(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX teammembers_user_idx ON timesheet_teammembers(user);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX teammembers_team_idx ON timesheet_teammembers(teammember_team_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_uuid_idx ON timesheet_projectmembers(uuid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_user_idx ON timesheet_projectmembers(user);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_team_idx ON timesheet_projectmembers(projectmember_team_id);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX projectmembers_project_idx ON timesheet_projectmembers(projectmember_project_id);");
    }

    /**
     * Step from VERSION_PROJECT_TASK_DEFAULT to VERSION_USER_INDICES. It adds an index on the user
     * column of each of the eight tables that existed before the team tables.
     */
    private void createUserIndices(final SQLiteDatabase aSQLiteDatabase) {
        aSQLiteDatabase
    .execSQL("CREATE INDEX projects_user_idx ON timesheet_projects(user);");
        aSQLiteDatabase.execSQL("CREATE INDEX tasks_user_idx ON timesheet_tasks(user);");
        aSQLiteDatabase.execSQL("CREATE INDEX breaks_user_idx ON timesheet_breaks(user);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX expenses_user_idx ON timesheet_expenses(user);");
        aSQLiteDatabase.execSQL("CREATE INDEX notes_user_idx ON timesheet_notes(user);");
        aSQLiteDatabase.execSQL("CREATE INDEX tags_user_idx ON timesheet_tags(user);");
        aSQLiteDatabase
                .execSQL("CREATE INDEX tt_user_idx ON timesheet_task_tags(user);");
        aSQLiteDatabase.execSQL("CREATE INDEX rates_user_idx ON timesheet_rates(user);");
    }

    /**
     * Drops the table of every class in classes. Because dropTable passes false for ignoring
     * errors, the first drop that fails throws and stops the loop.
     */
    private void deleteTables(final SQLiteDatabase aSQLiteDatabase,
                              final ConnectionSource aConnectionSource) {
        for (Class<? extends Data> pClass : classes) {
            dropTable(pClass, aConnectionSource);
        }
    }

    /**
     * Drops the same eight user-column indices that createUserIndices adds. IF EXISTS makes an
     * index that is already gone a no-op instead of an error.
     */
    private void deleteUserIndices(final SQLiteDatabase aSQLiteDatabase) {
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS projects_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS tasks_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS breaks_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS expenses_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS notes_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS tags_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS tt_user_idx");
        aSQLiteDatabase
                .execSQL("DROP INDEX IF EXISTS rates_user_idx");
    }

    private void dropTable(final Class<? extends Data> aClass,
                           final ConnectionSource aConnectionSource) {
        try {
            // The third argument tells ORMLite not to ignore errors, so a failed drop reaches the
            // caller as an exception.
            TableUtils.dropTable(aConnectionSource, aClass, false);
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage());
        }
    }

    /**
     * Step from VERSION_TIMEZONE to VERSION_REDESIGN. It creates the new timesheet_ tables, copies
     * each old table into its new one and then drops the old tables. Copying has to finish before
     * the drops, or the data would be gone.
     */
    private void migrateOldData(final SQLiteDatabase aSQLiteDatabase,
                                final ConnectionSource aConnectionSource) {
        createTables(aSQLiteDatabase, aConnectionSource);
        // _id values are copied unchanged, so the old project_id, task_id and uuid references
        // still point at the right rows in the new tables. Old per-table uuid columns become the
        // shared uuid column.
        aSQLiteDatabase
                .execSQL("INSERT INTO timesheet_projects (" + "_id, " + "uuid, " + "user, "
                                 + "updated, " + "project_title, "
                                 + "project_description, " + "project_employer, "
                                 + "project_salary, " + "project_status, "
                                 + "project_office, " + "project_color, "
                                 + "project_order) " + "SELECT " + "_id, "
                                 + "project_uuid, " + "user, " + "updated, "
                                 + "project_title, " + "project_description, "
                                 + "project_employer, " + "project_salary, "
                                 + "project_status, " + "project_office, "
                                 + "-3355444, " + "0 FROM projects");
        aSQLiteDatabase
                .execSQL("INSERT INTO timesheet_tasks (" + "_id, " + "uuid, " + "user, "
                                 + "updated, " + "task_project_id, "
                                 + "task_description, " + "task_start_date_time, "
                                 + "task_end_date_time, " + "task_location, "
                                 + "task_feeling, " + "task_paid, " + "task_billable) "
                                 + "SELECT " + "_id, " + "task_uuid, " + "user, "
                                 + "updated, " + "project_id, " + "task_description, "
                                 + "strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', task_start_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), "
                                 + "strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', task_end_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), "
                                 + "task_location, " + "task_feeling, " + "task_paid, "
                                 + "1 FROM tasks");
        // Break start and end times get the same offset-and-UTC conversion as task times.
        aSQLiteDatabase.execSQL(
                "INSERT INTO timesheet_breaks (" + "_id, " + "uuid, " + "user, "
                        + "updated, " + "break_task_id, "
                        + "break_description, " + "break_start_date_time, "
                        + "break_end_date_time) " + "SELECT " + "_id, "
                        + "break_uuid, " + "user, " + "updated, " + "task_id, "
                        + "break_description, "
                        + "strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', break_start_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), "
                        + "strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', break_end_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc') FROM breaks");
        // The expense time is converted the same way, and the amount is copied as is.
        aSQLiteDatabase.execSQL(
                "INSERT INTO timesheet_expenses (" + "_id, " + "uuid, " + "user, "
                        + "updated, " + "expense_task_id, "
                        + "expense_description, " + "expense_date_time, "
                        + "expense_amount) " + "SELECT " + "_id, " + "expense_uuid, "
                        + "user, " + "updated, " + "task_id, "
                        + "expense_description, "
                        + "strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', expense_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), "
                        + "expense_amount FROM expenses");
        // The note time is converted the same way. The note text and uri are copied unchanged.
        aSQLiteDatabase
                .execSQL("INSERT INTO timesheet_notes (" + "_id, "
                                 + "uuid, " + "user, " + "updated, " + "note_task_id, "
                                 + "note_text, " + "note_date_time, "
                                 + "note_uri) " + "SELECT " + "_id, " + "note_uuid, "
                                 + "user, " + "updated, " + "task_id, " + "note_text, "
                                 + "strftime('%Y-%m-%dT%H:%M:%SZ', datetime(strftime('%Y-%m-%dT%H:%M:%S', note_date_time), round((julianday('now','localtime')-julianday('now'))*24)  || ' hours'), 'utc'), "
                                 + "note_uri FROM notes");
        // Tags carry no times, so only their uuid column is renamed.
        aSQLiteDatabase.execSQL(
                "INSERT INTO timesheet_tags (" + "_id, " + "uuid, " + "user, "
                        + "updated, " + "tag_name, " + "tag_color) " + "SELECT " + "_id, "
                        + "tag_uuid, " + "user, " + "updated, " + "tag_name, "
                        + "tag_color FROM tags");
        // Task–tag links join on task and tag uuids, not _id. They have no uuid of their own to
        // copy.
        aSQLiteDatabase
    .execSQL("INSERT INTO timesheet_task_tags (" + "_id, " + "user, "
                     + "updated, " + "tt_task_uuid, " + "tt_tag_uuid) " + "SELECT " + "_id, "
                     + "user, " + "updated, " + "task_uuid, " + "tag_uuid FROM task_tag");
        // IF EXISTS lets the drops go ahead even when one of the old tables is already missing.
        aSQLiteDatabase
                .execSQL("DROP TABLE IF EXISTS " + "projects");
        aSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "tasks");
        aSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "breaks");
        aSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "expenses");
        aSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "notes");
        aSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "tags");
        aSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "task_tag");
    }

    /**
     * Step from VERSION_TEAM to VERSION_BILLED. Existing tasks start with task_billed 0. The
     * billable and paid indices are added in this same step, next to the new billed index.
     */
    private void updateBilledStatus(final SQLiteDatabase aSQLiteDatabase) {
        aSQLiteDatabase.execSQL(
                "ALTER TABLE timesheet_tasks ADD COLUMN task_billed INTEGER DEFAULT 0;");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_billable_idx ON timesheet_tasks(task_billable);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_paid_idx ON timesheet_tasks(task_paid);");
        aSQLiteDatabase.execSQL(
                "CREATE INDEX tasks_billed_idx ON timesheet_tasks(task_billed);");
    }
}
