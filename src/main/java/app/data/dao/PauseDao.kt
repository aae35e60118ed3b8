/*
 * Room DAO for the pauses table that offers soft deletes, time updates, a stop routine and
 * dynamically built list, count and detail queries. Soft deletion sets deleted = 1, resets
 * upload_state to 0 and stamps modified_at instead of removing rows; in this class only
 * deleteAllPauses removes rows. stopTaskPauses runs mergeOverlappingPauses and then
 * truncatePauses. Each step re-reads the task's live pauses, writes changes through
 * updatePauseTimes and softDeletePause, and passes along the id of the pause the caller wants to
 * keep. The list, count and delete-by-filter paths all build their SQL with getPauseListQuery, so
 * they filter rows the same way.
 */
package app.data.dao

import com.quadedor.apps.timesheet.data.dtos.PauseCounterDto
import com.quadedor.apps.timesheet.data.entities.Pause
import android.database.DatabaseUtils
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.core.DateTimeHelper
import logging.Logger
import kotlinx.coroutines.flow.Flow
import app.db.sql.TaskSqlBuilder
import app.filters.PauseListParams
import app.filters.PauseParams
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.dtos.DateRange
import com.quadedor.apps.timesheet.data.dtos.PauseItem
import app.model2.PauseWrapper

@Dao
abstract class PauseDao : ProjectMemberDaoBase<Pause>() {

    ///////////////////////////////////////////////////////////////////////////
    // Sync of multiple pauses

    @RawQuery
    abstract fun queryPauseItems(query: SupportSQLiteQuery): List<String>

    /**
     * Soft-deletes every pause whose uuid is in the list, all with one shared timestamp; the
     * delete helpers below call it once per chunk of ids.
     */
    @Query("UPDATE pauses SET deleted = 1, upload_state = 0, modified_at = :timestamp WHERE uuid IN (:pauses)")
    abstract fun syncPausesForUpdate(pauses: List<String>, timestamp: Long)

    ///////////////////////////////////////////////////////////////////////////
    // Stop Pauses

    @Query(
        """
    SELECT * FROM pauses WHERE pause_task_id = :taskId AND deleted = 0
"""
    )
    /**
     * Skips soft-deleted rows, so the truncate step, which reads again through this query, sees
     * the rows the merge step left.
     */
    abstract fun getPausesForTask(taskId: String): List<PauseItem>

    @Query("SELECT * FROM pauses")
    abstract fun getAllPauses(): List<Pause>

    @Query("DELETE FROM pauses")
    abstract fun deleteAllPauses()

    @Query(
        "UPDATE pauses SET pause_start_date_time = :startDateTime, pause_end_date_time = :endDateTime, " +
                "upload_state = 0, modified_at = :timestamp WHERE uuid = :pauseId"
    )
    abstract fun updatePauseTimes(pauseId: String, startDateTime: String, endDateTime: String, timestamp: Long)

    @Query("UPDATE pauses SET deleted = 1, upload_state = 0, modified_at = :timestamp WHERE uuid = :pauseId")
    abstract fun softDeletePause(pauseId: String, timestamp: Long)

    /**
     * Merge overlapping or contained Pauses, then truncate them to the task DateRange
     */
    fun stopTaskPauses(taskId: String, keepId: String? = null, timestamp: Long): String? {
        // Merging comes before truncating so that combined ranges are clipped once. The returned
        // id is the pause that now stands for keepId, or null if that pause was truncated to
        // nothing.
        return mergeOverlappingPauses(taskId, keepId, timestamp)
            .also { Logger.debug("PauseStop: MergeId: $it") }
            .let { truncatePauses(taskId, it, timestamp) }
            .also { Logger.debug("PauseStop: TruncatedId: $it") }
    }

    /**
     * Compares each live pause with every other one, folds overlapping ones into the outer pause
     * and soft-deletes the absorbed ones.
     */
    private fun mergeOverlappingPauses(taskId: String, keepId: String?, timestamp: Long): String? {
        // Starts as keepId and moves to the surviving pause when the kept pause is absorbed.
        var finalId = keepId
        val pauses = getPausesForTask(taskId)
        // Holds the same PauseItem objects as pauses, so deleted flags and times changed here are
        // visible to the outer loop.
        val updateList = pauses.toMutableList()
        Logger.debug("Merge Pauses: ${pauses.size}")
        pauses.forEach { startPause ->
            updateList.forEach { followPause ->
                // A pause meeting itself or an already handled one is marked as done
                if (startPause.id == followPause.id || followPause.deleted) {
                    followPause.deleted = true
                    // Returns from the inner lambda only and moves on to the next followPause.
                    return@forEach
                }

                // The overlap test is inclusive and compares the date-time Strings
                // lexicographically, so pauses that only touch are merged too: 10:00-10:30 and
                // 10:30-11:00 become 10:00-11:00.
                if (
                    startPause.startDateTime <= followPause.endDateTime
                    && followPause.startDateTime <= startPause.endDateTime
                ) {
                    // The merged range takes the later end and the earlier start of the two
                    // pauses.
                    val endDateTime = followPause.endDateTime.takeIf { it > startPause.endDateTime }
                        ?: startPause.endDateTime
                    val startDateTime = followPause.startDateTime.takeIf { it < startPause.startDateTime }
                        ?: startPause.startDateTime

                    updatePauseTimes(startPause.id, startDateTime, endDateTime, timestamp)
                    // If the caller's kept pause is absorbed, the surviving outer pause takes over
                    // its role.
                    if (followPause.id == keepId) {
                        finalId = startPause.id
                    }
                    softDeletePause(followPause.id, timestamp)

                    // Widening the pause in memory lets merges chain: for A 10:00-10:30, B
                    // 10:20-11:00 and C 10:50-11:10, C is tested against A's new end of 11:00 and
                    // is also folded into A.
                    startPause.startDateTime = startDateTime
                    startPause.endDateTime = endDateTime
                    followPause.deleted = true
                }
            }
        }

        return finalId
    }

    /**
     * Truncate surviving pauses to the task DateRange
     */
    private fun truncatePauses(taskId: String, keepId: String?, timestamp: Long): String? {
        var updateKeepId = keepId
        // An aggregate without GROUP BY yields one row even when no task matches, so the range
        // fields can still be null here.
        val taskDateRange = getDateRangeForTask(taskId)
        Logger.debug("PauseStop: Truncate DateRange: $taskDateRange")
        if (taskDateRange == null) {
            return updateKeepId
        }

        val pauses = getPausesForTask(taskId)
        // Without a task start, the minimum date-time makes the start clamp below a no-op.
        val startDateTime = taskDateRange.startDateTime ?: DateTimeHelper.minDateTime()
        // Without a task end, the minimum makes the end clamp's first condition false.
        // stopDateTime then falls back to the maximum, so pause ends are left unchanged.
        val lastResumeDateTime = taskDateRange.endDateTime ?: DateTimeHelper.minDateTime()
        val stopDateTime = taskDateRange.endDateTime ?: DateTimeHelper.maxDateTime()

        pauses.forEach { pauseItem ->
            if (lastResumeDateTime > startDateTime && pauseItem.endDateTime > stopDateTime) {
                pauseItem.endDateTime = lastResumeDateTime
            }
            // A pause 08:00-09:30 becomes 09:00-09:30, while a pause 08:00-08:30 becomes
            // 09:00-08:30 and is deleted below.
            if (pauseItem.startDateTime < startDateTime) {
                pauseItem.startDateTime = startDateTime
            }

            // An empty or inverted range after clipping means the pause lies wholly outside the
            // task, so it is soft-deleted.
            if (pauseItem.endDateTime <= pauseItem.startDateTime) {
                Logger.debug("Truncate Pauses: Delete $pauseItem")
                pauseItem.deleted = true
                // Clears the returned id when the kept pause itself disappears.
                updateKeepId = if (pauseItem.id == keepId) null else updateKeepId
                softDeletePause(pauseItem.id, timestamp)
            } else {
                Logger.debug("Truncate Pauses: Update $pauseItem")
                updatePauseTimes(pauseItem.id, pauseItem.startDateTime, pauseItem.endDateTime, timestamp)
            }
        }

        return updateKeepId
    }

    //Range Queries
    @Query(
        """
        SELECT 
        min(CASE WHEN task_movement_state = 0 Then no_movement_date_time ELSE start_date_time END) as startDateTime,
        max(CASE WHEN task_movement_state = 0 Then no_movement_date_time ELSE end_date_time END) as endDateTime,
        min(task_selected_type) as taskSelectedType
        FROM tasks WHERE uuid = :taskId AND deleted = 0 
    """
    )
    /**
     * For a task with task_movement_state 0, no_movement_date_time is used as both start and end.
     * With a single uuid, min and max just pick that row's values.
     */
    abstract fun getDateRangeForTask(taskId: String): DateRange?

    ///////////////////////////////////////////////////////////////////////////
    // Pause Flow

    @RawQuery(observedEntities = [Pause::class])
    abstract fun getPauseRowsFlow(query: SupportSQLiteQuery): Flow<PauseWrapper>
    ///////////////////////////////////////////////////////////////////////////
    // Delete

    @Query("UPDATE pauses SET deleted = 1, upload_state = 0, modified_at = :timestamp WHERE uuid = :pauseId")
    abstract fun markPauseDeleted(pauseId: String, timestamp: Long)

    @Query(
        """
UPDATE pauses 
SET 
deleted = 1, upload_state = 0, modified_at = :timestamp 
WHERE uuid = :pauseId AND pause_task_id = :taskId
AND EXISTS(SELECT * FROM pauses pause WHERE pause.pause_task_id = :taskId AND pause.deleted = 0)
"""
    )
    /**
     * Soft-deletes the pause only if it belongs to taskId and that task still has at least one
     * non-deleted pause, which may be this pause itself.
     */
    abstract fun updatePauseRange(pauseId: String, taskId: String, timestamp: Long)

    ///////////////////////////////////////////////////////////////////////////
    // Main Pause List Queries
    ///////////////////////////////////////////////////////////////////////////

    private fun uuidSelect() : String {
        return """ pause.uuid """
    }

    private fun countAndDurationSelect() : String {
        // Duration is the summed length in milliseconds: 10:00 to 10:15 gives 900 seconds times
        // 1000, which is 900000. An open pause counts up to now, and total() yields 0.0 rather
        // than null when no rows match.
        return """ count(pause.uuid) as count, total( ((strftime('%s', coalesce(pause_end_date_time, datetime('now'))) - strftime('%s',pause_start_date_time))*1000) ) as duration """
    }

    /**
     * Builds the shared SELECT for the list, count and delete paths. Every value is quoted with
     * sqlEscapeString or TaskSqlBuilder, and the ORDER BY is appended last, so all filters must be
     * added before the return.
     */
    private fun getPauseListQuery(
            select: String,
            taskId: String,
            userId: String?,
            activated: Boolean?,
            requireEndAfterStart: Boolean = true,
            description: String?,
            uuids: Set<String>? = null,
            selection: ListSelectionState? = null
    ): StringBuilder {
        val builder = StringBuilder()
        builder.append("select $select from pauses pause ")
        builder.append("left join tasks task on task.uuid = pause.pause_task_id ")
        builder.append(" where pause.pause_task_id = ${DatabaseUtils.sqlEscapeString(taskId)} and pause.deleted = 0 ")

        // A NULL end fails this comparison, so open pauses are left out when the flag is set.
        if (requireEndAfterStart) {
            builder.append(" and pause.pause_end_date_time > pause.pause_start_date_time ")
        }

        // When everything is selected, only the excluded ids are filtered out. Otherwise only the
        // explicitly included ids are kept, and with no excluded ids under select-all no filter is
        // added.
        if (selection != null) {
            if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                builder.append(" and pause.uuid not in (${selection.excludedIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }}) ")
            }
            else if (!selection.isAllSelected) {
                builder.append(" and pause.uuid in (${selection.includedIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }}) ")
            }
        }
            
        if (uuids != null) {
            builder.append(TaskSqlBuilder.andColumnIn("pause.uuid", uuids))
        }

        if (description != null && description.isNotEmpty()) {
            // Matches the search text anywhere in the description; the % wildcards sit inside the
            // escaped literal.
            builder.append(" and pause.pause_description like ${DatabaseUtils.sqlEscapeString("%$description%")} ")
        }

        return builder.append(" order by pause.pause_start_date_time asc ")
    }

    @Query(
            """
        SELECT pause.uuid 
        FROM pauses pause
        WHERE  pause.deleted = 0 
        AND pause.pause_task_id = :taskId
"""
    )
    abstract fun getPauseIdsForTask(taskId: String): List<Pause>

    private fun pauseTaskColumns(activated: Boolean?, userId: String?): String {
        //Create Alias for task columns to avoid clash with same named pause columns
        return " pause.*, task.uuid as task_uuid, " +
                "task.task_start_date_time as task_task_start_date_time, " +
                "task.task_end_date_time as task_task_end_date_time, " +
                "task.task_project_id as task_task_project_id  "
    }

    private fun pauseByIdColumns(activated: Boolean?, userId: String?): String {
        //Create Alias for task columns to avoid clash with same named pause columns
        return " pause.*, task.uuid as task_uuid, " +
                "task.task_start_date_time as task_task_start_date_time, " +
                "task.task_end_date_time as task_task_end_date_time, " +
                "task.task_project_id as task_task_project_id  "
    }

    @RawQuery(observedEntities = [Pause::class])
    abstract fun queryPauseLive(query: SupportSQLiteQuery): PagingSource<Int, PauseWrapper>

    /**
     * Returns a paging source that is re-queried when the pauses table changes, because of
     * observedEntities.
     */
    fun loadPauseList(params: PauseListParams): PagingSource<Int, PauseWrapper> {
        val select = pauseTaskColumns(params.activatedTeams, params.userId)
        val sqlQuery = getPauseListQuery(
            select,
            params.taskId, params.userId, params.activatedTeams, true, params.search,
        ).toString()
        return queryPauseLive(SimpleSQLiteQuery(sqlQuery))
    }

    @RawQuery(observedEntities = [Pause::class])
    abstract fun countPausesFlow(query: SupportSQLiteQuery): Flow<PauseCounterDto>

    /**
     * Reuses the list filters with an aggregate select, so the count and duration match the rows
     * the list shows.
     */
    fun getPauseCount(params: PauseListParams): Flow<PauseCounterDto> {
        val select = countAndDurationSelect()
        val sqlQuery = getPauseListQuery(
            select,
            params.taskId, params.userId, params.activatedTeams, true, params.search,
        ).toString()
        return countPausesFlow(SimpleSQLiteQuery(sqlQuery))
    }

    fun getPauseFlow(params: PauseParams): Flow<PauseWrapper> {
        val query = getPauseByIdQuery(params.pauseId, params.userId, params.activatedTeams).toString()
        return getPauseRowsFlow(SimpleSQLiteQuery(query))
    }

    /**
     * Selects a single non-deleted pause by uuid with the same aliased task columns as the list
     * query.
     */
    private fun getPauseByIdQuery(
        pauseId : String, userId: String?, activatedTeams: Boolean?
    ) : StringBuilder {

        val select = pauseByIdColumns(activatedTeams, userId)

        return StringBuilder()
            .append("select $select from pauses pause ")
            .append("left join tasks task on task.uuid = pause.pause_task_id ")
            .append(" where pause.uuid = ${DatabaseUtils.sqlEscapeString(pauseId)} and pause.deleted = 0 ")
    }

    /**
     * Soft-deletes one pause through the same chunked path as the bulk delete, stamping the
     * current time.
     */
    @Transaction
    open fun deletePause(pauseId: String) {
        val pauseIds = listOf(pauseId)
        val timestamp = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(pauseIds) {
            syncPausesForUpdate(it, timestamp)
        }
    }

    @Transaction
    open fun deletePausesByParams(params: PauseListParams) {
        val query = getPauseListQuery(
                select = uuidSelect(),
                taskId = params.taskId,
                userId = params.userId,
                activated = params.activatedTeams,
                requireEndAfterStart = true,
                description = params.search,
                selection = params.selection
        ).toString()
        val tasks = queryPauseItems(SimpleSQLiteQuery(query))
        val timestamp = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(tasks) {
            syncPausesForUpdate(it, timestamp)
        }
    }

    companion object
}
