/*
 * Implements the app's Room database: it defines fifteen tables, gives out one lazily built DAO
 * object per getter, and supplies the open helper that creates, drops and checks the schema. Each
 * DAO implementation is built with this database instance, so the DAOs use the connection that
 * onOpen stores in mDatabase. RoomOpenHelper drives the delegate in createOpenHelper. A new file
 * gets createAllTables and then onCreate. A version change runs the configured migrations and then
 * onValidateSchema, or dropAllTables and createAllTables when data is discarded. Every open ends
 * in onOpen. The same table list appears in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, and all five must change together.
 */
package com.quadedor.apps.timesheet.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.room.InvalidationTracker;

import app.data.dao.AutomationQueries;
import app.data.dao.AutomationDaoImpl;
import app.data.dao.ExpenseDao;
import app.data.dao.ExpenseDaoImpl;
import app.data.dao.NoteDao;
import app.data.dao.NoteDaoImpl;
import app.data.dao.PauseDao;
import app.data.dao.PauseDaoImpl;
import app.data.dao.ProfileDao;
import app.data.dao.ProfileDaoImpl;
import app.data.dao.ProjectQueryBase;
import app.data.dao.ProjectDaoImpl;
import app.data.dao.ProjectMemberDao;
import app.data.dao.ProjectMemberDaoImpl;
import app.data.dao.RateQueryBase;
import app.data.dao.RateDaoImpl;
import app.data.dao.TagQueries;
import app.data.dao.TagDaoImpl;
import app.data.dao.TaskQueryDao;
import app.data.dao.TaskDaoImpl;
import app.data.dao.TaskTagDao;
import app.data.dao.TaskTagDaoImpl;
import app.data.dao.TeamDao;
import app.data.dao.TeamDaoImpl;
import app.data.dao.TeamMemberDao;
import app.data.dao.TeamMemberDaoImpl;
import app.data.dao.TimerDao;
import app.data.dao.TimerDaoImpl;
import app.data.dao.PauseStorage;
import app.data.dao.TodoDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO getter caches its object in a volatile field and builds it at most once per database
 * object. All schema knowledge lives in the anonymous delegate built by createOpenHelper. The
 * unchecked warning comes from raw types such as the HashSet passed as a foreign-key set to
 * TableInfo and the raw Set, List and Map in several overrides.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TimesheetRoomDatabase_Impl extends TimesheetRoomDatabase {
  // Each DAO field starts null and is written only inside synchronized(this) in its getter.
  // Volatile lets the unlocked first read in the getter see a fully built object once another
  // thread has stored it. Fields are typed by the interface the getter returns, so callers never
  // depend on the Impl classes.
  private volatile AutomationQueries automationDao;

  private volatile PauseDao pauseDao;

  private volatile ExpenseDao expenseDao;

  private volatile NoteDao noteDao;

  private volatile ProfileDao profileDao;

  private volatile ProjectQueryBase projectDao;

  private volatile ProjectMemberDao projectMemberDao;

  private volatile RateQueryBase rateDao;

  private volatile TagQueries tagDao;

  private volatile TaskQueryDao taskDao;

  private volatile TaskTagDao taskTagDao;

  private volatile TeamDao teamDao;

  private volatile TeamMemberDao teamMemberDao;

  private volatile TimerDao timerDao;

  private volatile PauseStorage todoDao;

  // Returns a new empty set on each call, so Room is handed no auto-migration spec objects.
  // getAutoMigrations at the end likewise supplies none, which leaves every version change to the
  // migrations, if any, in the database configuration.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet<Object> _autoMigrationSpecsSet = new HashSet<Object>();
    return _autoMigrationSpecsSet;
  }

  // Builds a fresh map from each DAO interface to the converter classes its implementation reports
  // through a static method on that implementation. Room compares these lists with the converters
  // registered on the builder, so a DAO that needs a converter the builder lacks makes
  // initialisation fail instead of failing later at query time.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are interfaces, not Impl classes, and each key is the return type of the matching
    // getter: for example RateQueryBase for getRateDao and PauseStorage for getTodoDao. There are
    // fifteen entries, one per DAO field.
    _typeConvertersMap.put(AutomationQueries.class, AutomationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PauseDao.class, PauseDaoImpl.getRequiredConverters());
    // Not every implementation names its static method getRequiredConverters. Some use emptyList,
    // getEmptyList or emptyTagList. The map only stores whatever list each returns, so renaming
    // one of those methods means updating the call here.
    _typeConvertersMap.put(ExpenseDao.class, ExpenseDaoImpl.emptyList());
    _typeConvertersMap.put(NoteDao.class, NoteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDao.class, ProfileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProjectQueryBase.class, ProjectDaoImpl.emptyList());
    _typeConvertersMap.put(ProjectMemberDao.class, ProjectMemberDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RateQueryBase.class, RateDaoImpl.getEmptyList());
    _typeConvertersMap.put(TagQueries.class, TagDaoImpl.emptyTagList());
    _typeConvertersMap.put(TaskQueryDao.class, TaskDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TaskTagDao.class, TaskTagDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TeamDao.class, TeamDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TeamMemberDao.class, TeamMemberDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TimerDao.class, TimerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PauseStorage.class, TodoDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  // Builds the DAO lazily with double-checked locking. The unlocked read returns the cached object
  // on every call after the first, and only the earliest callers take the monitor. Example: two
  // threads call this at once while the field is null. Both pass the first test, and one enters
  // the block and constructs ProjectMemberDaoImpl. The other then finds the field set and returns
  // that same instance.
  @Override
  public ProjectMemberDao getProjectMemberDao() {
    // This read takes no lock. Callers still never see a half-built DAO because the field is
    // volatile.
    if (projectMemberDao != null) {
      return projectMemberDao;
    } else {
      // The lock is the database object itself. All fifteen getters share it, as does any other
      // code that synchronizes on this instance, so the first creation of different DAOs happens
      // one at a time.
      synchronized(this) {
        // Second check under the lock. Without it, a thread that lost the race would build a
        // second ProjectMemberDaoImpl and overwrite the field, and earlier callers would hold a
        // different object from later ones.
        if(projectMemberDao == null) {
          // Passing this ties the DAO to this database object. Because the field belongs to the
          // instance, a DAO built for one database object is never returned by another.
          projectMemberDao = new ProjectMemberDaoImpl(this);
        }
        return projectMemberDao;
      }
    }
  }

  // Same double-checked scheme as getProjectMemberDao. It returns the single ExpenseDaoImpl for
  // this database, built on the first call.
  @Override
  public ExpenseDao getExpenseDao() {
    if (expenseDao != null) {
      return expenseDao;
    } else {
      synchronized(this) {
        if(expenseDao == null) {
          expenseDao = new ExpenseDaoImpl(this);
        }
        return expenseDao;
      }
    }
  }

  // Same lazy scheme. The TeamMemberDaoImpl is built once, and the re-check under the lock keeps
  // racing first callers from getting different objects.
  @Override
  public TeamMemberDao getTeamMemberDao() {
    if (teamMemberDao != null) {
      return teamMemberDao;
    } else {
      synchronized(this) {
        if(teamMemberDao == null) {
          teamMemberDao = new TeamMemberDaoImpl(this);
        }
        return teamMemberDao;
      }
    }
  }

  // Declared to return RateQueryBase, which is also the key under which its converters are
  // registered. The object actually built is a RateDaoImpl.
  @Override
  public RateQueryBase getRateDao() {
    if (rateDao != null) {
      return rateDao;
    } else {
      synchronized(this) {
        if(rateDao == null) {
          rateDao = new RateDaoImpl(this);
        }
        return rateDao;
      }
    }
  }

  @Override
  public PauseStorage getTodoDao() {
    if (todoDao != null) {
      return todoDao;
    } else {
      synchronized(this) {
        if(todoDao == null) {
          todoDao = new TodoDaoImpl(this);
        }
        return todoDao;
      }
    }
  }

  // Same lazy double-checked scheme for TimerDaoImpl. It shares the monitor of this database with
  // the other getters.
  @Override
  public TimerDao getTimerDao() {
    if (timerDao != null) {
      return timerDao;
    } else {
      synchronized(this) {
        if(timerDao == null) {
          timerDao = new TimerDaoImpl(this);
        }
        return timerDao;
      }
    }
  }

  // Same lazy scheme. The TaskTagDaoImpl is created on the first call and reused afterwards.
  @Override
  public TaskTagDao getTaskTagDao() {
    if (taskTagDao != null) {
      return taskTagDao;
    } else {
      synchronized(this) {
        if(taskTagDao == null) {
          taskTagDao = new TaskTagDaoImpl(this);
        }
        return taskTagDao;
      }
    }
  }

  // Declared to return TaskQueryDao while constructing TaskDaoImpl. The converter map uses
  // TaskQueryDao.class as the key for this pair.
  @Override
  public TaskQueryDao getTaskDao() {
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new TaskDaoImpl(this);
        }
        return taskDao;
      }
    }
  }

  // Declared to return AutomationQueries while constructing AutomationDaoImpl, with the same
  // once-only creation under the database monitor.
  @Override
  public AutomationQueries getAutomationDao() {
    if (automationDao != null) {
      return automationDao;
    } else {
      synchronized(this) {
        if(automationDao == null) {
          automationDao = new AutomationDaoImpl(this);
        }
        return automationDao;
      }
    }
  }

  // Declared to return ProjectQueryBase while constructing ProjectDaoImpl. The converter entry for
  // this pair is keyed by ProjectQueryBase.class.
  @Override
  public ProjectQueryBase getProjectDao() {
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        if(projectDao == null) {
          projectDao = new ProjectDaoImpl(this);
        }
        return projectDao;
      }
    }
  }

  // Same lazy scheme for ProfileDaoImpl. Repeated calls return one object for the life of this
  // database instance.
  @Override
  public ProfileDao getProfileDao() {
    if (profileDao != null) {
      return profileDao;
    } else {
      synchronized(this) {
        if(profileDao == null) {
          profileDao = new ProfileDaoImpl(this);
        }
        return profileDao;
      }
    }
  }

  // Same lazy scheme for TeamDaoImpl, created once under the shared lock.
  @Override
  public TeamDao getTeamDao() {
    if (teamDao != null) {
      return teamDao;
    } else {
      synchronized(this) {
        if(teamDao == null) {
          teamDao = new TeamDaoImpl(this);
        }
        return teamDao;
      }
    }
  }

  // Same lazy scheme for NoteDaoImpl, created once under the shared lock.
  @Override
  public NoteDao getNoteDao() {
    if (noteDao != null) {
      return noteDao;
    } else {
      synchronized(this) {
        if(noteDao == null) {
          noteDao = new NoteDaoImpl(this);
        }
        return noteDao;
      }
    }
  }

  // Declared to return TagQueries while constructing TagDaoImpl. Its converters are listed under
  // TagQueries.class.
  @Override
  public TagQueries getTagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new TagDaoImpl(this);
        }
        return tagDao;
      }
    }
  }

  // Last of the fifteen getters, with the same double-checked creation, here of PauseDaoImpl.
  @Override
  public PauseDao getPauseDao() {
    if (pauseDao != null) {
      return pauseDao;
    } else {
      synchronized(this) {
        if(pauseDao == null) {
          pauseDao = new PauseDaoImpl(this);
        }
        return pauseDao;
      }
    }
  }

  // Deletes the rows of all fifteen tables through RoomDatabase.performClear and keeps the tables
  // and indices. The false argument says no foreign keys need handling, which agrees with the
  // empty foreign-key sets checked in onValidateSchema. A table added to the schema but left out
  // of this list would keep its rows after a clear.
  @Override
  public void clearAllTables() {
    performClear(false, "automations","pauses","expenses","notes","profiles","projects","projectmembers","rates","tags","tasks","task_tags","teams","teammembers","timers","todos");
  }

  // The tracker watches exactly the tables named here, so observed queries react only to writes on
  // these fifteen. The tracker rejects an observer registered for any other table name.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty, so they are created with capacity 0. No table is reported under
    // another table's name, and no database view is tied to underlying tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "automations","pauses","expenses","notes","profiles","projects","projectmembers","rates","tags","tasks","task_tags","teams","teammembers","timers","todos");
  }

  // Wraps a RoomOpenHelper around the delegate below and gives it to the configured SQLite
  // open-helper factory. The delegate's 27 is the version the file must reach. The first string
  // after the delegate is the identity hash and must equal the one written into room_master_table
  // by createAllTables. The second is passed as the legacy hash that RoomOpenHelper also accepts.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Schema version 27
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
      // Creates every table and its indices, then the master table with the identity hash. IF NOT
      // EXISTS turns each statement into a no-op for objects already present, so the method does
      // not fail on a file where some tables exist. It does not alter an existing table whose
      // columns differ, and such a mismatch only shows up in onValidateSchema.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every table here follows one layout. It has a TEXT uuid primary key, then its own
        // prefixed columns, then user, created, updated, dirty and deleted, the last four being
        // INTEGER NOT NULL. Date and time columns such as task_start_date_time are TEXT, so SQLite
        // compares and sorts them as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `automations` (`uuid` TEXT NOT NULL, `automat_project_id` TEXT NOT NULL, `automat_type_id` INTEGER NOT NULL, `automat_action` INTEGER NOT NULL, `automat_enabled` INTEGER NOT NULL, `automat_shared` INTEGER NOT NULL, `automat_ssid` TEXT, `automat_beaconUUID` TEXT, `automat_address` TEXT, `automat_latitude` REAL NOT NULL, `automat_longitude` REAL NOT NULL, `automat_radius` REAL NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Each of the fifteen tables gets an index on (user, updated). A query that filters on
        // user and ranges or orders by updated can use it. Index names here must match the
        // TableInfo.Index names in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_automations_user_updated` ON `automations` (`user`, `updated`)");
        // SQLite uses a composite index from its leftmost column, so this one serves lookups
        // constrained on deleted first, then automat_project_id, then user. The same column order
        // must appear in the Arrays.asList for this index in onValidateSchema, or validation
        // fails.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_automations` ON `automations` (`deleted`, `automat_project_id`, `user`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pauses` (`uuid` TEXT NOT NULL, `pause_task_id` TEXT NOT NULL, `pause_start_date_time` TEXT NOT NULL, `pause_end_date_time` TEXT, `pause_description` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pauses_user_updated` ON `pauses` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pauses_task` ON `pauses` (`pause_task_id`, `deleted`, `pause_start_date_time`, `pause_end_date_time`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`uuid` TEXT NOT NULL, `expense_task_id` TEXT NOT NULL, `expense_description` TEXT, `expense_date_time` TEXT NOT NULL, `expense_amount` REAL NOT NULL, `expense_refunded` INTEGER NOT NULL, `expense_file_name` TEXT, `expense_file_uri` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_user_updated` ON `expenses` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_task` ON `expenses` (`expense_date_time`, `expense_task_id`, `deleted`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`uuid` TEXT NOT NULL, `note_task_id` TEXT NOT NULL, `note_date_time` TEXT NOT NULL, `note_text` TEXT, `note_file_name` TEXT, `note_file_uri` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_user_updated` ON `notes` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_task` ON `notes` (`note_date_time`, `note_task_id`, `deleted`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`uuid` TEXT NOT NULL, `profile_email` TEXT, `profile_first_name` TEXT, `profile_last_name` TEXT, `profile_image` TEXT, `profile_expires` INTEGER NOT NULL, `profile_product` TEXT, `profile_teams_activated` INTEGER NOT NULL, `profile_subscription_status` INTEGER NOT NULL, `profile_valid` INTEGER NOT NULL, `profile_activated` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_profiles_user_updated` ON `profiles` (`user`, `updated`)");
        // project_salary_visibility is the only column in this table that has a default. Because
        // it lacks NOT NULL, an explicit NULL can still be stored, and the default 0 applies only
        // when an insert omits the column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`uuid` TEXT NOT NULL, `project_team_id` TEXT, `project_title` TEXT NOT NULL, `project_employer` TEXT, `project_description` TEXT, `project_office` TEXT, `project_status` INTEGER NOT NULL, `project_salary` REAL NOT NULL, `project_color` INTEGER, `project_order` INTEGER, `project_task_default_billable` INTEGER NOT NULL, `project_salary_visibility` INTEGER DEFAULT 0, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projects_user_updated` ON `projects` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projects` ON `projects` (`deleted`, `user`, `project_status`, `project_team_id`)");
        // Unlike most tables, user is NOT NULL here, as it is in teams and teammembers. The
        // notNull flag for user in onValidateSchema is true for these three tables and must stay
        // in step.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projectmembers` (`uuid` TEXT NOT NULL, `projectmember_project_id` TEXT NOT NULL, `projectmember_team_id` TEXT NOT NULL, `projectmember_permission` INTEGER NOT NULL, `projectmember_salary` REAL NOT NULL, `projectmember_salary_activated` INTEGER NOT NULL, `user` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projectmembers_user_updated` ON `projectmembers` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projectmembers` ON `projectmembers` (`deleted`, `user`, `projectmember_project_id`, `projectmember_team_id`, `projectmember_permission`)");
        // rate_archived is NOT NULL DEFAULT 0, so a row inserted without it gets 0 instead of
        // being rejected. The expected column in onValidateSchema carries the matching default
        // "0".
        db.execSQL("CREATE TABLE IF NOT EXISTS `rates` (`uuid` TEXT NOT NULL, `rate_team_id` TEXT, `rate_title` TEXT NOT NULL, `rate_factor` REAL NOT NULL, `rate_extra` REAL NOT NULL, `rate_enabled` INTEGER NOT NULL, `rate_archived` INTEGER NOT NULL DEFAULT 0, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rates_user_updated` ON `rates` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rates` ON `rates` (`deleted`, `user`, `rate_team_id`)");
        // tag_archived follows the rate_archived pattern: NOT NULL with default 0, checked against
        // "0" in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`uuid` TEXT NOT NULL, `tag_team_id` TEXT, `tag_name` TEXT NOT NULL, `tag_color` INTEGER NOT NULL, `tag_archived` INTEGER NOT NULL DEFAULT 0, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags_user_updated` ON `tags` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags` ON `tags` (`deleted`, `user`, `tag_team_id`)");
        // The widest table, with 22 columns, which is the capacity of its column map during
        // validation. task_project_id and task_start_date_time are required, while
        // task_end_date_time is nullable, so a row can have a start but no end.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`uuid` TEXT NOT NULL, `task_project_id` TEXT NOT NULL, `task_todo_id` TEXT, `task_start_date_time` TEXT NOT NULL, `task_end_date_time` TEXT, `task_description` TEXT, `task_location` TEXT, `task_end_location` TEXT, `task_feeling` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `task_paid` INTEGER NOT NULL, `task_billable` INTEGER NOT NULL, `task_billed` INTEGER NOT NULL, `task_phone_number` TEXT, `task_distance` REAL NOT NULL, `task_rate_id` TEXT, `task_signature` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_user_updated` ON `tasks` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_project` ON `tasks` (`task_project_id`, `user`, `deleted`, `task_start_date_time`, `task_end_date_time`)");
        // tt_task_uuid and tt_tag_uuid carry no foreign-key or unique constraint, and the primary
        // key is the row's own uuid. SQLite therefore accepts repeated pairs, and values that
        // match no row in another table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_tags` (`uuid` TEXT NOT NULL, `tt_task_uuid` TEXT NOT NULL, `tt_tag_uuid` TEXT NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_tags_user_updated` ON `task_tags` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_tags_task` ON `task_tags` (`tt_task_uuid`, `tt_tag_uuid`, `deleted`)");
        // team_project_salary_visibility is nullable with default 0, like
        // project_salary_visibility in projects. Validation expects the default "0" and a not-null
        // flag of false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `teams` (`uuid` TEXT NOT NULL, `team_name` TEXT NOT NULL, `team_color` INTEGER, `team_description` TEXT, `team_image` TEXT, `team_project_salary_visibility` INTEGER DEFAULT 0, `user` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teams_user_updated` ON `teams` (`user`, `updated`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `teammembers` (`uuid` TEXT NOT NULL, `teammember_team_id` TEXT NOT NULL, `teammember_permission` INTEGER NOT NULL, `user` TEXT NOT NULL, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teammembers_user_updated` ON `teammembers` (`user`, `updated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teammembers` ON `teammembers` (`deleted`, `user`, `teammember_team_id`, `teammember_permission`)");
        // timer_status is required TEXT, while timer_task_id and timer_pause_id may be NULL. Like
        // teams and profiles, this table has only the shared (user, updated) index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `timers` (`uuid` TEXT NOT NULL, `timer_status` TEXT NOT NULL, `timer_task_id` TEXT, `timer_pause_id` TEXT, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_timers_user_updated` ON `timers` (`user`, `updated`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `todos` (`uuid` TEXT NOT NULL, `todo_project_id` TEXT NOT NULL, `todo_name` TEXT NOT NULL, `todo_description` TEXT, `todo_status` INTEGER NOT NULL, `todo_duedate` TEXT, `todo_assignedUsers` TEXT, `todo_estimatedHours` INTEGER NOT NULL, `todo_estimatedMinutes` INTEGER NOT NULL, `user` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_user_deleted` ON `todos` (`user`, `deleted`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_todos_user_updated` ON `todos` (`user`, `updated`)");
        // room_master_table holds a single row with id 42. RoomOpenHelper reads its identity_hash
        // on each open and compares it with the hash given to its constructor. Because id is the
        // primary key, INSERT OR REPLACE overwrites that row instead of adding a second one when
        // createAllTables runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal and the first hash passed to RoomOpenHelper in createOpenHelper must stay
        // identical. If only one of them changes, the stored and expected hashes differ on the
        // next open and RoomOpenHelper rejects the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '724c18741cae9434a2d66e2f752b922c')");
      }

      // Drops all fifteen tables and then notifies each registered callback through
      // onDestructiveMigration. RoomOpenHelper calls this when it discards data instead of
      // migrating, and follows it with createAllTables. room_master_table is not dropped, and its
      // row is overwritten by the INSERT OR REPLACE that follows.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // The drops follow the same table order used elsewhere. No foreign keys are declared, so
        // the order does not affect whether a drop succeeds.
        db.execSQL("DROP TABLE IF EXISTS `automations`");
        db.execSQL("DROP TABLE IF EXISTS `pauses`");
        db.execSQL("DROP TABLE IF EXISTS `expenses`");
        db.execSQL("DROP TABLE IF EXISTS `notes`");
        db.execSQL("DROP TABLE IF EXISTS `profiles`");
        db.execSQL("DROP TABLE IF EXISTS `projects`");
        db.execSQL("DROP TABLE IF EXISTS `projectmembers`");
        db.execSQL("DROP TABLE IF EXISTS `rates`");
        db.execSQL("DROP TABLE IF EXISTS `tags`");
        db.execSQL("DROP TABLE IF EXISTS `tasks`");
        db.execSQL("DROP TABLE IF EXISTS `task_tags`");
        db.execSQL("DROP TABLE IF EXISTS `teams`");
        db.execSQL("DROP TABLE IF EXISTS `teammembers`");
        db.execSQL("DROP TABLE IF EXISTS `timers`");
        db.execSQL("DROP TABLE IF EXISTS `todos`");
        // mCallbacks is read into a local once, so the null check and the loop see the same list.
        // When it is null, no callback runs.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a new file and only forwards the event to each callback in
      // list order. No schema work happens here.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Order matters here. mDatabase is set first and the invalidation tracker is initialised on
      // this connection before any callback runs. A callback that reads or writes through the
      // database therefore finds both already in place.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open connection in the base class's mDatabase field, so later base-class
        // calls that read mDatabase use this connection.
        mDatabase = db;
        // Runs on every open, so each new connection gets the tracker's setup before queries or
        // observers use it.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Does nothing, so migrations start on the file exactly as it was found.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // After migrations, DBUtil.dropFtsSyncTriggers removes Room's FTS content-sync triggers if
      // any exist. createAllTables defines no FTS table, so a file built only by this schema has
      // none for it to drop.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table on disk with the expected columns and indices.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Tables are checked one at a time in the same order as createAllTables, and the method
        // returns at the first mismatch, so a report names one table even when several differ.
        // Each block builds the expected columns, an empty foreign-key set and the expected
        // indices, reads the real table and compares the two. The map capacity equals the column
        // count, 17 for automations.
        final HashMap<String, TableInfo.Column> _columnsAutomations = new HashMap<String, TableInfo.Column>(17);
        // The Column arguments are name, declared type, not-null flag, primary-key position,
        // default value and origin. uuid is the only column at position 1 in every table, and
        // every other column has 0, meaning it is not part of the key. Example: dropping NOT NULL
        // from automat_project_id in CREATE TABLE without changing true to false here makes
        // validation fail.
        _columnsAutomations.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_project_id", new TableInfo.Column("automat_project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_type_id", new TableInfo.Column("automat_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_action", new TableInfo.Column("automat_action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_enabled", new TableInfo.Column("automat_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_shared", new TableInfo.Column("automat_shared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here corresponds to a column declared without NOT NULL, such as automat_ssid,
        // which may hold NULL.
        _columnsAutomations.put("automat_ssid", new TableInfo.Column("automat_ssid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_beaconUUID", new TableInfo.Column("automat_beaconUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_address", new TableInfo.Column("automat_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_latitude", new TableInfo.Column("automat_latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_longitude", new TableInfo.Column("automat_longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("automat_radius", new TableInfo.Column("automat_radius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomations.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty raw set because the table declares no foreign keys. An on-disk table that had any
        // would not equal the expected TableInfo.
        final HashSet _foreignKeysAutomations = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesAutomations = new HashSet<TableInfo.Index>(2);
        // Each index is given by name, uniqueness, its columns in order, and a sort order per
        // column. Every index in this method is non-unique and ascending, which matches the plain
        // CREATE INDEX statements.
        _indicesAutomations.add(new TableInfo.Index("index_automations_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesAutomations.add(new TableInfo.Index("index_automations", false, Arrays.asList("deleted", "automat_project_id", "user"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoAutomations = new TableInfo("automations", _columnsAutomations, _foreignKeysAutomations, _indicesAutomations);
        // TableInfo.read asks SQLite for the columns, foreign keys and indices actually stored in
        // the file. The result reflects the schema after any migration, not what the entity
        // classes declare.
        final TableInfo _existingAutomations = TableInfo.read(db, "automations");
        // Mismatch example: a migration adds automat_radius as REAL without NOT NULL. The column
        // read from the file then has notNull false while the expected one has true, equals
        // returns false, and this branch reports both descriptions.
        if (!_infoAutomations.equals(_existingAutomations)) {
          // The message names the table and entity class, then prints the expected and found
          // TableInfo. RoomOpenHelper turns a false result into an exception carrying this text,
          // so the database is not opened with a differing schema.
          return new RoomOpenHelper.ValidationResult(false, "automations(com.quadedor.apps.timesheet.data.entities.Automation).\n"
                  + " Expected:\n" + _infoAutomations + "\n"
                  + " Found:\n" + _existingAutomations);
        }
        final HashMap<String, TableInfo.Column> _columnsPauses = new HashMap<String, TableInfo.Column>(10);
        _columnsPauses.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("pause_task_id", new TableInfo.Column("pause_task_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("pause_start_date_time", new TableInfo.Column("pause_start_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("pause_end_date_time", new TableInfo.Column("pause_end_date_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("pause_description", new TableInfo.Column("pause_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPauses.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysPauses = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesPauses = new HashSet<TableInfo.Index>(2);
        _indicesPauses.add(new TableInfo.Index("index_pauses_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesPauses.add(new TableInfo.Index("index_pauses_task", false, Arrays.asList("pause_task_id", "deleted", "pause_start_date_time", "pause_end_date_time"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoPauses = new TableInfo("pauses", _columnsPauses, _foreignKeysPauses, _indicesPauses);
        final TableInfo _existingPauses = TableInfo.read(db, "pauses");
        if (!_infoPauses.equals(_existingPauses)) {
          return new RoomOpenHelper.ValidationResult(false, "pauses(com.quadedor.apps.timesheet.data.entities.Pause).\n"
                  + " Expected:\n" + _infoPauses + "\n"
                  + " Found:\n" + _existingPauses);
        }
        final HashMap<String, TableInfo.Column> _columnsExpenses = new HashMap<String, TableInfo.Column>(13);
        _columnsExpenses.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_task_id", new TableInfo.Column("expense_task_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_description", new TableInfo.Column("expense_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_date_time", new TableInfo.Column("expense_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_amount", new TableInfo.Column("expense_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_refunded", new TableInfo.Column("expense_refunded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_file_name", new TableInfo.Column("expense_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_file_uri", new TableInfo.Column("expense_file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysExpenses = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesExpenses = new HashSet<TableInfo.Index>(2);
        _indicesExpenses.add(new TableInfo.Index("index_expenses_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesExpenses.add(new TableInfo.Index("index_expenses_task", false, Arrays.asList("expense_date_time", "expense_task_id", "deleted"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoExpenses = new TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses, _indicesExpenses);
        final TableInfo _existingExpenses = TableInfo.read(db, "expenses");
        if (!_infoExpenses.equals(_existingExpenses)) {
          return new RoomOpenHelper.ValidationResult(false, "expenses(com.quadedor.apps.timesheet.data.entities.Expense).\n"
                  + " Expected:\n" + _infoExpenses + "\n"
                  + " Found:\n" + _existingExpenses);
        }
        final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(11);
        _columnsNotes.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note_task_id", new TableInfo.Column("note_task_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note_date_time", new TableInfo.Column("note_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note_text", new TableInfo.Column("note_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note_file_name", new TableInfo.Column("note_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note_file_uri", new TableInfo.Column("note_file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysNotes = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(2);
        _indicesNotes.add(new TableInfo.Index("index_notes_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesNotes.add(new TableInfo.Index("index_notes_task", false, Arrays.asList("note_date_time", "note_task_id", "deleted"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);
        final TableInfo _existingNotes = TableInfo.read(db, "notes");
        if (!_infoNotes.equals(_existingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "notes(com.quadedor.apps.timesheet.data.entities.Note).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<String, TableInfo.Column>(16);
        _columnsProfiles.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_email", new TableInfo.Column("profile_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_first_name", new TableInfo.Column("profile_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_last_name", new TableInfo.Column("profile_last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_image", new TableInfo.Column("profile_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_expires", new TableInfo.Column("profile_expires", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_product", new TableInfo.Column("profile_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_teams_activated", new TableInfo.Column("profile_teams_activated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_subscription_status", new TableInfo.Column("profile_subscription_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_valid", new TableInfo.Column("profile_valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("profile_activated", new TableInfo.Column("profile_activated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfiles.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysProfiles = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<TableInfo.Index>(1);
        _indicesProfiles.add(new TableInfo.Index("index_profiles_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
        final TableInfo _existingProfiles = TableInfo.read(db, "profiles");
        if (!_infoProfiles.equals(_existingProfiles)) {
          return new RoomOpenHelper.ValidationResult(false, "profiles(com.quadedor.apps.timesheet.data.entities.Profile).\n"
                  + " Expected:\n" + _infoProfiles + "\n"
                  + " Found:\n" + _existingProfiles);
        }
        final HashMap<String, TableInfo.Column> _columnsProjects = new HashMap<String, TableInfo.Column>(17);
        _columnsProjects.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_team_id", new TableInfo.Column("project_team_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_title", new TableInfo.Column("project_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_employer", new TableInfo.Column("project_employer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_description", new TableInfo.Column("project_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_office", new TableInfo.Column("project_office", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_status", new TableInfo.Column("project_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_salary", new TableInfo.Column("project_salary", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_color", new TableInfo.Column("project_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_order", new TableInfo.Column("project_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("project_task_default_billable", new TableInfo.Column("project_task_default_billable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the text "0", matching DEFAULT 0 in CREATE TABLE projects. A
        // default changed there, or added by a migration in another form, must be changed here
        // too.
        _columnsProjects.put("project_salary_visibility", new TableInfo.Column("project_salary_visibility", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysProjects = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesProjects = new HashSet<TableInfo.Index>(2);
        _indicesProjects.add(new TableInfo.Index("index_projects_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesProjects.add(new TableInfo.Index("index_projects", false, Arrays.asList("deleted", "user", "project_status", "project_team_id"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoProjects = new TableInfo("projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final TableInfo _existingProjects = TableInfo.read(db, "projects");
        if (!_infoProjects.equals(_existingProjects)) {
          return new RoomOpenHelper.ValidationResult(false, "projects(com.quadedor.apps.timesheet.data.entities.Project).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        final HashMap<String, TableInfo.Column> _columnsProjectmembers = new HashMap<String, TableInfo.Column>(11);
        _columnsProjectmembers.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("projectmember_project_id", new TableInfo.Column("projectmember_project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("projectmember_team_id", new TableInfo.Column("projectmember_team_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("projectmember_permission", new TableInfo.Column("projectmember_permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("projectmember_salary", new TableInfo.Column("projectmember_salary", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("projectmember_salary_activated", new TableInfo.Column("projectmember_salary_activated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user is not-null here, while most tables keep it nullable. This flag and the NOT NULL in
        // CREATE TABLE projectmembers must agree.
        _columnsProjectmembers.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectmembers.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysProjectmembers = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesProjectmembers = new HashSet<TableInfo.Index>(2);
        _indicesProjectmembers.add(new TableInfo.Index("index_projectmembers_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesProjectmembers.add(new TableInfo.Index("index_projectmembers", false, Arrays.asList("deleted", "user", "projectmember_project_id", "projectmember_team_id", "projectmember_permission"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoProjectmembers = new TableInfo("projectmembers", _columnsProjectmembers, _foreignKeysProjectmembers, _indicesProjectmembers);
        final TableInfo _existingProjectmembers = TableInfo.read(db, "projectmembers");
        if (!_infoProjectmembers.equals(_existingProjectmembers)) {
          return new RoomOpenHelper.ValidationResult(false, "projectmembers(com.quadedor.apps.timesheet.data.entities.ProjectMember).\n"
                  + " Expected:\n" + _infoProjectmembers + "\n"
                  + " Found:\n" + _existingProjectmembers);
        }
        final HashMap<String, TableInfo.Column> _columnsRates = new HashMap<String, TableInfo.Column>(12);
        _columnsRates.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("rate_team_id", new TableInfo.Column("rate_team_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("rate_title", new TableInfo.Column("rate_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("rate_factor", new TableInfo.Column("rate_factor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("rate_extra", new TableInfo.Column("rate_extra", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("rate_enabled", new TableInfo.Column("rate_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rate_archived combines not-null true with default "0". A migration that adds this column
        // must give it both properties, or the column read from the file will differ.
        _columnsRates.put("rate_archived", new TableInfo.Column("rate_archived", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRates.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysRates = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRates = new HashSet<TableInfo.Index>(2);
        _indicesRates.add(new TableInfo.Index("index_rates_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesRates.add(new TableInfo.Index("index_rates", false, Arrays.asList("deleted", "user", "rate_team_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoRates = new TableInfo("rates", _columnsRates, _foreignKeysRates, _indicesRates);
        final TableInfo _existingRates = TableInfo.read(db, "rates");
        if (!_infoRates.equals(_existingRates)) {
          return new RoomOpenHelper.ValidationResult(false, "rates(com.quadedor.apps.timesheet.data.entities.Rate).\n"
                  + " Expected:\n" + _infoRates + "\n"
                  + " Found:\n" + _existingRates);
        }
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(10);
        _columnsTags.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tag_team_id", new TableInfo.Column("tag_team_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tag_name", new TableInfo.Column("tag_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tag_color", new TableInfo.Column("tag_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tag_archived", new TableInfo.Column("tag_archived", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTags = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(2);
        _indicesTags.add(new TableInfo.Index("index_tags_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesTags.add(new TableInfo.Index("index_tags", false, Arrays.asList("deleted", "user", "tag_team_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(db, "tags");
        if (!_infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(com.quadedor.apps.timesheet.data.entities.Tag).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        // The largest map in this method, with 22 entries matching the 22 columns of CREATE TABLE
        // tasks. Adding a task column means adding it in both places.
        final HashMap<String, TableInfo.Column> _columnsTasks = new HashMap<String, TableInfo.Column>(22);
        _columnsTasks.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_project_id", new TableInfo.Column("task_project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_todo_id", new TableInfo.Column("task_todo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_start_date_time", new TableInfo.Column("task_start_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_end_date_time", new TableInfo.Column("task_end_date_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_description", new TableInfo.Column("task_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_location", new TableInfo.Column("task_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_end_location", new TableInfo.Column("task_end_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_feeling", new TableInfo.Column("task_feeling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_paid", new TableInfo.Column("task_paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_billable", new TableInfo.Column("task_billable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_billed", new TableInfo.Column("task_billed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_phone_number", new TableInfo.Column("task_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_distance", new TableInfo.Column("task_distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_rate_id", new TableInfo.Column("task_rate_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("task_signature", new TableInfo.Column("task_signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTasks.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTasks = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTasks = new HashSet<TableInfo.Index>(2);
        _indicesTasks.add(new TableInfo.Index("index_tasks_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        // Five columns in order, starting with task_project_id. Index column lists are compared in
        // sequence, so reordering them in only one place breaks equality.
        _indicesTasks.add(new TableInfo.Index("index_tasks_project", false, Arrays.asList("task_project_id", "user", "deleted", "task_start_date_time", "task_end_date_time"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoTasks = new TableInfo("tasks", _columnsTasks, _foreignKeysTasks, _indicesTasks);
        final TableInfo _existingTasks = TableInfo.read(db, "tasks");
        if (!_infoTasks.equals(_existingTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "tasks(com.quadedor.apps.timesheet.data.entities.Task).\n"
                  + " Expected:\n" + _infoTasks + "\n"
                  + " Found:\n" + _existingTasks);
        }
        final HashMap<String, TableInfo.Column> _columnsTaskTags = new HashMap<String, TableInfo.Column>(8);
        _columnsTaskTags.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("tt_task_uuid", new TableInfo.Column("tt_task_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("tt_tag_uuid", new TableInfo.Column("tt_tag_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTags.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTaskTags = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTaskTags = new HashSet<TableInfo.Index>(2);
        _indicesTaskTags.add(new TableInfo.Index("index_task_tags_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesTaskTags.add(new TableInfo.Index("index_task_tags_task", false, Arrays.asList("tt_task_uuid", "tt_tag_uuid", "deleted"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoTaskTags = new TableInfo("task_tags", _columnsTaskTags, _foreignKeysTaskTags, _indicesTaskTags);
        final TableInfo _existingTaskTags = TableInfo.read(db, "task_tags");
        if (!_infoTaskTags.equals(_existingTaskTags)) {
          return new RoomOpenHelper.ValidationResult(false, "task_tags(com.quadedor.apps.timesheet.data.entities.TaskTag).\n"
                  + " Expected:\n" + _infoTaskTags + "\n"
                  + " Found:\n" + _existingTaskTags);
        }
        final HashMap<String, TableInfo.Column> _columnsTeams = new HashMap<String, TableInfo.Column>(11);
        _columnsTeams.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("team_name", new TableInfo.Column("team_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("team_color", new TableInfo.Column("team_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("team_description", new TableInfo.Column("team_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("team_image", new TableInfo.Column("team_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable with default "0", like project_salary_visibility. The not-null flag false and
        // the default must both match CREATE TABLE teams.
        _columnsTeams.put("team_project_salary_visibility", new TableInfo.Column("team_project_salary_visibility", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeams.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTeams = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTeams = new HashSet<TableInfo.Index>(1);
        _indicesTeams.add(new TableInfo.Index("index_teams_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTeams = new TableInfo("teams", _columnsTeams, _foreignKeysTeams, _indicesTeams);
        final TableInfo _existingTeams = TableInfo.read(db, "teams");
        if (!_infoTeams.equals(_existingTeams)) {
          return new RoomOpenHelper.ValidationResult(false, "teams(com.quadedor.apps.timesheet.data.entities.Team).\n"
                  + " Expected:\n" + _infoTeams + "\n"
                  + " Found:\n" + _existingTeams);
        }
        final HashMap<String, TableInfo.Column> _columnsTeammembers = new HashMap<String, TableInfo.Column>(8);
        _columnsTeammembers.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeammembers.put("teammember_team_id", new TableInfo.Column("teammember_team_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeammembers.put("teammember_permission", new TableInfo.Column("teammember_permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // teammembers also requires user, so the flag is true here, as for teams and
        // projectmembers.
        _columnsTeammembers.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeammembers.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeammembers.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeammembers.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeammembers.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTeammembers = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTeammembers = new HashSet<TableInfo.Index>(2);
        _indicesTeammembers.add(new TableInfo.Index("index_teammembers_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        _indicesTeammembers.add(new TableInfo.Index("index_teammembers", false, Arrays.asList("deleted", "user", "teammember_team_id", "teammember_permission"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoTeammembers = new TableInfo("teammembers", _columnsTeammembers, _foreignKeysTeammembers, _indicesTeammembers);
        final TableInfo _existingTeammembers = TableInfo.read(db, "teammembers");
        if (!_infoTeammembers.equals(_existingTeammembers)) {
          return new RoomOpenHelper.ValidationResult(false, "teammembers(com.quadedor.apps.timesheet.data.entities.TeamMember).\n"
                  + " Expected:\n" + _infoTeammembers + "\n"
                  + " Found:\n" + _existingTeammembers);
        }
        final HashMap<String, TableInfo.Column> _columnsTimers = new HashMap<String, TableInfo.Column>(9);
        _columnsTimers.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("timer_status", new TableInfo.Column("timer_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("timer_task_id", new TableInfo.Column("timer_task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("timer_pause_id", new TableInfo.Column("timer_pause_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimers.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTimers = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTimers = new HashSet<TableInfo.Index>(1);
        _indicesTimers.add(new TableInfo.Index("index_timers_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTimers = new TableInfo("timers", _columnsTimers, _foreignKeysTimers, _indicesTimers);
        final TableInfo _existingTimers = TableInfo.read(db, "timers");
        if (!_infoTimers.equals(_existingTimers)) {
          return new RoomOpenHelper.ValidationResult(false, "timers(com.quadedor.apps.timesheet.data.entities.Timer).\n"
                  + " Expected:\n" + _infoTimers + "\n"
                  + " Found:\n" + _existingTimers);
        }
        final HashMap<String, TableInfo.Column> _columnsTodos = new HashMap<String, TableInfo.Column>(14);
        _columnsTodos.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_project_id", new TableInfo.Column("todo_project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_name", new TableInfo.Column("todo_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_description", new TableInfo.Column("todo_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_status", new TableInfo.Column("todo_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_duedate", new TableInfo.Column("todo_duedate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_assignedUsers", new TableInfo.Column("todo_assignedUsers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_estimatedHours", new TableInfo.Column("todo_estimatedHours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("todo_estimatedMinutes", new TableInfo.Column("todo_estimatedMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodos.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysTodos = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesTodos = new HashSet<TableInfo.Index>(2);
        _indicesTodos.add(new TableInfo.Index("index_todos_user_deleted", false, Arrays.asList("user", "deleted"), Arrays.asList("ASC", "ASC")));
        _indicesTodos.add(new TableInfo.Index("index_todos_user_updated", false, Arrays.asList("user", "updated"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTodos = new TableInfo("todos", _columnsTodos, _foreignKeysTodos, _indicesTodos);
        final TableInfo _existingTodos = TableInfo.read(db, "todos");
        if (!_infoTodos.equals(_existingTodos)) {
          return new RoomOpenHelper.ValidationResult(false, "todos(com.quadedor.apps.timesheet.data.entities.Todo).\n"
                  + " Expected:\n" + _infoTodos + "\n"
                  + " Found:\n" + _existingTodos);
        }
        // Reached only when all fifteen tables matched. A valid result carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "724c18741cae9434a2d66e2f752b922c", "63cdb335bc0495797d28f0d2737ec8d7");
    // The helper configuration takes the context and file name from the Room configuration and
    // installs the RoomOpenHelper as its callback. Create, upgrade and open events on the file are
    // routed from there into the delegate above.
    final SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration chooses the SQLite open-helper implementation. This
    // method only builds and returns the helper, and the file is opened later, when a database is
    // first requested from it.
    final SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    return helper;
  }

  // Returns a new empty list, so there are no automatic migrations, which agrees with the empty
  // set from getRequiredAutoMigrationSpecs. The map argument is not read.
  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    return new ArrayList<Object>();
  }
}
