package app.db.sql

import app.data.dao.AutomationQueries
import app.data.dao.PauseDao
import app.data.dao.ExpenseDao
import app.data.dao.NoteDao
import app.data.dao.ProfileDao
import app.data.dao.ProjectQueryBase
import app.data.dao.ProjectMemberDao
import app.data.dao.RateQueryBase
import app.data.dao.TagQueries
import app.data.dao.TaskQueryDao
import app.data.dao.TaskTagDao
import app.data.dao.TeamDao
import app.data.dao.TeamMemberDao
import app.data.dao.TimerDao
import app.data.dao.PauseStorage
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase

/**
 * Stateless forwarding: each call asks db for one accessor, so whether callers share an instance
 * is decided by TimesheetRoomDatabase, not here. What each function hands back is the type in its
 * signature, so wire dependencies by that return type rather than by the function name.
 */
object DaoProvider {
    fun provideTimesheetDao(db: TimesheetRoomDatabase): AutomationQueries = db.getAutomationDao()
    fun provideProjectDao(db: TimesheetRoomDatabase): PauseDao = db.getPauseDao()
    fun provideBreakDao(db: TimesheetRoomDatabase): ExpenseDao = db.getExpenseDao()
    fun provideExpenseDao(db: TimesheetRoomDatabase): NoteDao = db.getNoteDao()
    fun provideNoteDao(db: TimesheetRoomDatabase): ProfileDao = db.getProfileDao()
    fun provideTagDao(db: TimesheetRoomDatabase): ProjectQueryBase = db.getProjectDao()
    fun provideAutomationDao(db: TimesheetRoomDatabase): ProjectMemberDao = db.getProjectMemberDao()
    fun provideRateDao(db: TimesheetRoomDatabase): RateQueryBase = db.getRateDao()
    fun provideTaskTagDao(db: TimesheetRoomDatabase): TagQueries = db.getTagDao()
    fun provideTaskDao(db: TimesheetRoomDatabase): TaskQueryDao = db.getTaskDao()
    fun provideTaskBreakDao(db: TimesheetRoomDatabase): TaskTagDao = db.getTaskTagDao()
    fun provideTaskNoteDao(db: TimesheetRoomDatabase): TeamDao = db.getTeamDao()
    fun provideTagAssignDao(db: TimesheetRoomDatabase): TeamMemberDao = db.getTeamMemberDao()
    fun provideTaskExpenseDao(db: TimesheetRoomDatabase): TimerDao = db.getTimerDao()
    fun provideSyncDao(db: TimesheetRoomDatabase): PauseStorage = db.getTodoDao()
}
