/*
 * Runs a fixed sequence of DAO calls for one user id and timestamp and reports whether all of them
 * finished. The DAOs come in through the constructor, and associateData is the only entry point.
 * It passes the same two arguments to each call in a set order, then logs any exception and turns
 * it into a false result.
 */
package app.auth2

import app.data.dao.AutomationQueries
import app.data.dao.ExpenseDao
import app.data.dao.NoteDao
import app.data.dao.PauseDao
import app.data.dao.PauseStorage
import app.data.dao.ProjectQueryBase
import app.data.dao.RateQueryBase
import app.data.dao.TagQueries
import app.data.dao.TaskQueryDao
import app.data.dao.TaskTagDao
import app.data.dao.TeamDao
import logging.Logger

/**
 * Associates existing data with a user
 */
class DataAssociator(
    private val automationDao: AutomationQueries,
    private val expenseDao: ExpenseDao,
    private val noteDao: NoteDao,
    private val pauseDao: PauseDao,
    private val projectDao: ProjectQueryBase,
    private val rateDao: RateQueryBase,
    private val tagDao: TagQueries,
    private val taskDao: TaskQueryDao,
    private val taskTagDao: TaskTagDao,
    private val teamDao: TeamDao,
    private val todoDao: PauseStorage,
) {

    fun associateData(userId: String, timestamp: Long): Boolean {
        Logger.instance.debug("Data Association for $userId")
        // The calls run in the order listed. The first one that throws skips every call after it,
        // and the caller gets only false, not which call failed.
        return try {
            automationDao.markAutomationDeleted(userId, timestamp)
            expenseDao.markDeleted(userId, timestamp)
            noteDao.markDeleted(userId, timestamp)
            pauseDao.markPauseDeleted(userId, timestamp)
            projectDao.deleteProject(userId, timestamp)
            rateDao.deleteRate(userId, timestamp)
            tagDao.markTagDeleted(userId, timestamp)
            taskDao.touchProject(userId, timestamp)
            taskTagDao.markTagDeleted(userId, timestamp)
            todoDao.stopTask(userId, timestamp)
            true
        } catch (ex: Exception) {
            Logger.instance.error(ex, "Association Error")
            false
        }
    }
}
