/*
 * Keeps one task's tag links in step with a new tag list: replaceTaskTags first soft-deletes live
 * links whose tagId is absent from the list, then refreshes or inserts a link for each listed tag.
 * Links are matched by task and tag id among rows with deleted = 0, and each change carries the
 * caller's updated time.
 */
package app.data.dao

import androidx.room.Query
import logging.Logger
import com.quadedor.apps.timesheet.data.entities.TaskTag

@androidx.room.RewriteQueriesToDropUnusedColumns
abstract class TaskTagDao : ProjectMemberDaoBase<TaskTag>() {
    companion object {}

    /**
     * Example: live tags A and B, new list A and C; B is soft-deleted here, and saveTags then
     * refreshes A and inserts C.
     */
    private fun removeStaleTags(taskId: String, tags: List<TaskTag>, updated: Long) {
        val currentTags = getTagsByTask(taskId)
        val updatedTagIds = tags.map { it.tagId }
        currentTags.forEach { currentTag ->
            if (!updatedTagIds.contains(currentTag.tagId)) {
                Logger.log("Save TaskTags: Remove Old ${currentTag.id}")
                deleteTag(currentTag.id, updated)
            }
        }
    }

    /**
     * An existing live link is copied with the new time and dirty set rather than replaced,
     * keeping its id; only tags with no live link are inserted as passed in.
     */
    private suspend fun saveTags(taskId: String, tags: List<TaskTag>, updated: Long) {
        tags.forEach { task ->
            val current = getTagByTaskAndTag(taskId = taskId, tagId = task.tagId)
            if (current != null) {
                val updatedEntity =
                    current.copy(lastUpdate = updated, dirty = true, deleted = false)
                update(updatedEntity)
            } else {
                insert(task)
            }
        }
    }

    suspend fun replaceTaskTags(taskId: String, tags: List<TaskTag>, updated: Long) {
        removeStaleTags(taskId, tags, updated)
        saveTags(taskId, tags, updated)
    }

    @Query("SELECT * FROM tasktags WHERE taskTag_task_id = :taskId AND deleted = 0")
    abstract fun getTagsByTask(taskId: String): List<TaskTag>

    /**
     * With duplicate live links only one row is returned, so saveTags refreshes just that one.
     */
    @Query("SELECT * FROM tasktags WHERE taskTag_task_id = :taskId AND taskTag_tag_id = :tagId AND deleted = 0 LIMIT 1")
    abstract fun getTagByTaskAndTag(taskId: String, tagId: String): TaskTag?

    @Query("SELECT * FROM tasktags")
    abstract fun getAllTags(): List<TaskTag>

    @Query("SELECT * FROM tasktags WHERE taskTag_tag_id IN (:ids)")
    abstract fun getTagsByIds(ids: List<String>): List<String>

    @Query("UPDATE tasktags SET deleted = 1, dirty = 1, updated = :updated WHERE uuid = :id")
    abstract fun deleteTag(id: String, updated: Long): Int

    /** Assigns rows without a user to this user and marks them dirty. */
    @Query("UPDATE task_tags SET user = :userId, dirty = 1, updated = :updated WHERE user is null or user = ''")
    abstract fun markTagDeleted(userId: String, updated: Long)

    /**
     * No deleted = 0 filter here, so already deleted links of the task get a new updated time too.
     */
    @Query("UPDATE tasktags SET deleted = 1, dirty = 1, updated = :updated WHERE taskTag_task_id = :taskId")
    abstract fun markTaskTagsDeleted(taskId: String, updated: Long)

    @Query("DELETE FROM tasktags")
    abstract fun deleteAll()

}
