/*
 * Reads the tag strings for a set of tasks and rewrites each task's tags inside one DAO
 * transaction. Each new row gets a fresh generated id, the given user and a shared timestamp.
 */
package app.data.repository

import app.data.dao.withTransaction
import app.data.dao.TaskTagDao
import app.db.sql.UuidHelper
import logging.Logger
import com.quadedor.apps.timesheet.data.entities.TaskTag

class TaskTagRepository(
    private val taskTagDao: TaskTagDao,
) : SyncRepository(taskTagDao) {

    fun findTaskTags(taskIds: List<String>): List<String> {
        return taskTagDao.getTagsByIds(taskIds)
    }

    suspend fun saveTaskTags(taskIds: List<String>, tags: List<String>, userId: String) {
        // The time is taken once before the loop, so every row in this save has the same created
        // and updated time.
        val now = System.currentTimeMillis()
        taskTagDao.withTransaction {
            taskIds.forEach { taskId ->
                val taskTags =
                    tags.map { TaskTag(UuidHelper.generate(), taskId, it, userId, now, now, true) }
                Logger.instance.log("Save TaskTags: ${taskTags.size}")
                taskTagDao.replaceTaskTags(taskId, taskTags, now)
            }
        }
    }

}
