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

/**
 * Stateless forwarding: each call asks db for one accessor, so whether callers share an instance
 * is decided by TimesheetDatabase, not here. What each function hands back is the type in its
 * signature, so wire dependencies by that return type rather than by the function name.
 */
object DaoProvider {
    fun provideTimesheetDao(db: TimesheetDatabase): AutomationQueries = db.automationQueries()
    fun provideProjectDao(db: TimesheetDatabase): PauseDao = db.pauseDao()
    fun provideBreakDao(db: TimesheetDatabase): ExpenseDao = db.expenseDao()
    fun provideExpenseDao(db: TimesheetDatabase): NoteDao = db.noteDao()
    fun provideNoteDao(db: TimesheetDatabase): ProfileDao = db.profileDao()
    fun provideTagDao(db: TimesheetDatabase): ProjectQueryBase = db.projectQueryBase()
    fun provideAutomationDao(db: TimesheetDatabase): ProjectMemberDao = db.projectMemberDao()
    fun provideRateDao(db: TimesheetDatabase): RateQueryBase = db.rateQueryBase()
    fun provideTaskTagDao(db: TimesheetDatabase): TagQueries = db.tagQueries()
    fun provideTaskDao(db: TimesheetDatabase): TaskQueryDao = db.taskQueryDao()
    fun provideTaskBreakDao(db: TimesheetDatabase): TaskTagDao = db.taskTagDao()
    fun provideTaskNoteDao(db: TimesheetDatabase): TeamDao = db.teamDao()
    fun provideTagAssignDao(db: TimesheetDatabase): TeamMemberDao = db.teamMemberDao()
    fun provideTaskExpenseDao(db: TimesheetDatabase): TimerDao = db.timerDao()
    fun provideSyncDao(db: TimesheetDatabase): PauseStorage = db.pauseStorage()
}
