/*
 * Gives callers one place to read and change tasks and their child rows: tags, pauses, expenses,
 * notes and project membership. Read methods pass their filter arguments straight to TaskQueryDao
 * and return its flow, paging source or list unchanged. Write methods can first check that a user
 * is an active project member, then change the task. They share one timestamp across the task, its
 * tags and its pause stop. Bulk copying gets matching ids from getTasksByFilter, then copies each
 * task, plus the children chosen by flag, under fresh UUIDs marked dirty.
 */
package app.data.repository

import app.data.dao.withTransaction
import app.events.EventBus
import kotlinx.coroutines.flow.first
import app.data.dao.ExpenseDao
import app.data.dao.NoteDao
import app.data.dao.PauseDao
import app.data.dao.ProjectMemberDao
import app.data.dao.TaskQueryDao
import app.data.dao.TaskTagDao
import app.db.sql.UuidHelper
import app.events.TasksChangedEvent
import app.filters.TaskListParams
import app.filters.TaskParams
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.base.DataPermissionException
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag

/**
 * The base SyncRepository gets only taskDao. The other DAOs are used here just for child rows and
 * membership lookups.
 */
class TaskRepository(
    private val taskDao: TaskQueryDao,
    private val taskTagDao: TaskTagDao,
    private val pauseDao: PauseDao,
    private val expenseDao: ExpenseDao,
    private val noteDao: NoteDao,
    private val projectMemberDao: ProjectMemberDao,
) : SyncRepository(taskDao) {

    /**
     * All five filter arguments go to observeTeamSummaries in the same order. Unlike the others,
     * textFilter is not nullable, so callers must always supply a string.
     */
    fun findTaskFlow(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        textFilter: String,
        taskFilter: TaskFilterDto?
    ) = taskDao.observeTeamSummaries(
        projectId,
        activatedOnly,
        selectedUserId,
        textFilter,
        taskFilter
    )

    /**
     * Returns the DAO's flow as is. findTasksOnce reads one value from the same query.
     */
    fun findTaskFlowByParams(taskParams: TaskParams) =
        taskDao.queryTaskSearch(taskParams)

    /**
     * Takes the same argument set as findTaskFlow but hands it to loadTaskDetails, and returns
     * whatever that DAO call produces for paging.
     */
    fun findTaskPagingSource(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        textFilter: String,
        taskFilter: TaskFilterDto?
    ) = taskDao.loadTaskDetails(projectId, activatedOnly, selectedUserId, textFilter, taskFilter)

    /**
     * Takes the same filters as findTaskFlow minus taskFilter, so totals here ignore the
     * structured filter.
     */
    fun findTaskTotalsFlow(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        textFilter: String
    ) = taskDao.observeTaskDescriptions(projectId, activatedOnly, selectedUserId, textFilter)

    /**
     * The change event is tracked before the transaction opens, so it is recorded even if the
     * permission check then throws. Only checkPermission == true runs the membership check, while
     * false and null both skip it. With the check on, task.user must be non-null or the !! throws.
     * The DataPermissionException leaves withTransaction before taskDao.insert is reached.
     */
    suspend fun insertTask(
        task: Task,
        tags: List<TaskTag>? = null,
        checkPermission: Boolean? = false,
        timestamp: Long = System.currentTimeMillis()
    ) {
        EventBus.instance.track(TasksChangedEvent())
        taskDao.withTransaction {
            if (checkPermission == true) {
                if (!isActiveMember(task.user!!, task.projectId)) {
                    throw DataPermissionException("Missing Insert permission")
                }
            }
            taskDao.insert(task)
            // A null tags list leaves existing tags alone. A list, empty ones included, goes to
            // replaceTaskTags with the same timestamp as the insert.
            if (tags != null) {
                taskTagDao.replaceTaskTags(task.id, tags, timestamp)
            }
        }
    }

    /**
     * Unlike insertTask, these writes are not wrapped in withTransaction, so the update, tag
     * replacement and pause stop each run on their own. When checkPermission is true,
     * taskChildUserId must be non-null or the !! throws before any write.
     */
    suspend fun updateTask(
        task: Task,
        tags: List<TaskTag>? = null,
        taskChildUserId: String? = null,
        checkPermission: Boolean? = false,
        timestamp: Long = System.currentTimeMillis()
    ) {
        if (checkPermission == true) {
            if (!isActiveProjectMember(taskChildUserId!!, task.projectId)) {
                throw DataPermissionException("Missing Update permission")
            }
        }
        taskDao.update(task)
        if (tags != null) {
            taskTagDao.replaceTaskTags(task.id, tags, timestamp)
        }
        // Runs on every update, after any tag change, and stamps the stopped pauses with the same
        // timestamp as the tags.
        pauseDao.stopTaskPauses(task.id, timestamp = timestamp)
    }

    /**
     * User and activation filters come from the selectedUserId and activatedOnly parameters here,
     * while listTasks reads them from the query object. Every copy gets the same timestamp, so a
     * batch matching three tasks yields three new tasks, and their chosen children, all carrying
     * one lastUpdate value.
     */
    suspend fun sellaRenByParams(
        taskParams: TaskListParams,
        currentUserId: String,
        copyPause: Boolean = false,
        copyExpense: Boolean = false,
        copyNote: Boolean = false,
        copyTag: Boolean = false,
        selectedUserId: String?,
        activatedOnly: Boolean?,
        timestamp: Long = System.currentTimeMillis()
    ) {
        val ids = taskDao.getTasksByFilter(
            selectedUserId,
            activatedOnly,
            taskParams.projectId,
            taskParams.search,
            taskParams.filter,
            taskParams.selection
        )
        // Copies run one id at a time. If one throws, the copies made for earlier ids are already
        // inserted.
        for (id in ids) {
            copyTaskWithChildren(
                id,
                currentUserId,
                copyPause,
                copyExpense,
                copyNote,
                copyTag,
                timestamp
            )
        }
    }

    /**
     * Forwards taskId, location and timestamp unchanged to a single DAO call. setTaskEndLocation
     * below works the same way with its own DAO method.
     */
    fun setTaskStartLocation(taskId: String, location: String, timestamp: Long) {
        taskDao.updateTaskTimestamp(taskId, location, timestamp)
    }

    fun setTaskEndLocation(taskId: String, locationEnd: String, timestamp: Long) {
        taskDao.updateTaskNote(taskId, locationEnd, timestamp)
    }

    /**
     * The selection state is handed to the DAO together with the filters, and the DAO uses them to
     * pick which rows updateSelectedTasks changes.
     */
    fun updateTasksByFilter(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        search: String,
        filter: TaskFilterDto?,
        selection: ListSelectionState
    ) {
        taskDao.updateSelectedTasks(
            projectId,
            activatedOnly,
            selectedUserId,
            search,
            filter,
            selection
        )
    }

    /**
     * Status is passed first, followed by the same filter and selection set that
     * updateTasksByFilter uses.
     */
    fun bulkUpdateStatus(
        status: String,
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        taskSearch: String,
        taskFilter: TaskFilterDto?,
        selection: ListSelectionState
    ) {
        taskDao.updateStatusOfSelectedTasks(
            status,
            projectId,
            activatedOnly,
            selectedUserId,
            taskSearch,
            taskFilter,
            selection
        )
    }

    /**
     * Uses the same permission rule as updateTask: the check runs only for true, and
     * taskChildUserId must then be non-null. On success the work is delegated to refreshTask.
     */
    fun deleteTask(
        id: String,
        projectId: String,
        taskChildUserId: String? = null,
        checkPermission: Boolean? = false
    ) {
        if (checkPermission == true) {
            if (!isActiveProjectMember(taskChildUserId!!, projectId)) {
                throw DataPermissionException("Missing Delete permission")
            }
        }
        taskDao.refreshTask(id)
    }

    /**
     * The overlap count is taken before stopTaskPauses runs, so stopping pauses cannot change it.
     * Callers receive that count, for example 0 when no other task overlaps the range.
     */
    fun updateTaskDates(
        id: String,
        startDateTime: String,
        endDateTime: String,
        now: Long = System.currentTimeMillis()
    ): Int {
        val overlaps = taskDao.countOverlappingTasks(id, startDateTime, endDateTime, now)
        pauseDao.stopTaskPauses(id, timestamp = now)
        return overlaps
    }

    /**
     * Maps the query's userId, activatedTeams, projectId, search, filter and selection onto
     * getTasksByFilter in that order.
     */
    fun listTasks(query: TaskListParams): List<String> = taskDao.getTasksByFilter(
        query.userId,
        query.activatedTeams,
        query.projectId,
        query.search,
        query.filter,
        query.selection
    )

    /**
     * Suspends until the flow emits once, then returns that first value and stops collecting.
     */
    suspend fun findTasksOnce(query: TaskParams) = taskDao.queryTaskSearch(query).first()

    /**
     * Arguments are passed by name, so the parameter order here does not have to match the DAO's
     * signature.
     */
    fun findTaskFlowByUser(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        taskFilter: TaskFilterDto?
    ) =
        taskDao.observeDailySummaries(userId = selectedUserId, activatedTeams = activatedOnly, projectId = projectId, filter = taskFilter)

    /**
     * Takes no user argument, so results are not narrowed to a selected user.
     */
    fun findTaskFlowByFilter(
        projectId: String?,
        activatedOnly: Boolean?,
        taskFilter: TaskFilterDto?
    ) =
        taskDao.observeProjectSummaries(projectId, activatedOnly, taskFilter)

    fun findTaskFlowByDate(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        taskFilter: TaskFilterDto?
    ) =
        taskDao.observeTagSummaries(userId = selectedUserId, activatedTeams = activatedOnly, projectId = projectId, filter = taskFilter)

    fun findTaskFlowByTags(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        taskFilter: TaskFilterDto?
    ) =
        taskDao.observeTasksForTag(userId = selectedUserId, activatedTeams = activatedOnly, tagId = projectId, filter = taskFilter)

    fun findTaskFlowByStatusDate(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        taskFilter: TaskFilterDto?
    ) =
        taskDao.observeTotals(userId = selectedUserId, activatedTeams = activatedOnly, projectId = projectId, filter = taskFilter)

    fun findTaskFlowByRange(
        projectId: String?,
        activatedOnly: Boolean?,
        selectedUserId: String?,
        taskFilter: TaskFilterDto?
    ) =
        taskDao.observeWeekdaySummaries(userId = selectedUserId, activatedTeams = activatedOnly, projectId = projectId, filter = taskFilter)

    /**
     * Passes the list params together with an explicit projectId and a modified time the caller
     * chooses.
     */
    fun updateTasksInList(
        taskListParams: TaskListParams,
        projectId: String,
        selectedUserId: String?,
        activatedOnly: Boolean?,
        modified: Long
    ) {
        taskDao.updateTasksFromParams(
            taskListParams,
            projectId,
            selectedUserId,
            activatedOnly,
            modified
        )
    }

    // Copies the task under a new id for the given user, optionally with its pauses, expenses, notes and tags.
    private suspend fun copyTaskWithChildren(
        taskId: String,
        userId: String,
        copyPauses: Boolean,
        copyExpenses: Boolean,
        copyNotes: Boolean,
        copyTags: Boolean,
        timestamp: Long
    ) {
        // An id with no task row is skipped silently, so sellaRenByParams goes on with the
        // remaining ids.
        val task = taskDao.findTask(taskId) ?: return
        // This local shadows the taskId parameter. From here on, taskId means the new copy's id,
        // and the source is reached only through task.id.
        val taskId = UuidHelper.generateUuid()

        // The copy goes to the chosen project (TaskListSyncUseCase hands the form's projectId in as
        // userId), marked dirty and stamped with the shared timestamp.
        // Every child copy below gets the same treatment, so one batch carries a single modified
        // value.
        val taskCopy = task.copy(
            id = taskId,
            projectId = userId,
            lastUpdate = timestamp,
            dirty = true
        )

        taskDao.insert(taskCopy)

        // Each pause row read for the source task is copied under its own fresh UUID and repointed
        // to the new task id.
        if (copyPauses) {
            val pauseIds = pauseDao.getPauseIdsForTask(task.id)
            for (pause in pauseIds) {
                val pauseCopy = pause.copy(
                    id = UuidHelper.generateUuid(),
                    taskId = taskId,
                    lastUpdate = timestamp,
                    dirty = true
                )
                pauseDao.insert(pauseCopy)
            }
        }
        // Expenses follow the same pattern as pauses: a fresh id, the new taskId, the shared
        // timestamp and dirty set to true.
        if (copyExpenses) {
            val expenseIds = expenseDao.getExpenseIdsByTask(task.id)
            for (expense in expenseIds) {
                val expenseCopy = expense.copy(
                    id = UuidHelper.generateUuid(),
                    taskId = taskId,
                    lastUpdate = timestamp,
                    dirty = true
                )
                expenseDao.insert(expenseCopy)
            }
        }
        // Notes are copied the same way, so each copied note belongs only to the new task.
        if (copyNotes) {
            val noteIds = noteDao.getNoteIdsByTask(task.id)
            for (note in noteIds) {
                val noteCopy = note.copy(
                    id = UuidHelper.generateUuid(),
                    taskId = taskId,
                    lastUpdate = timestamp,
                    dirty = true
                )
                noteDao.insert(noteCopy)
            }
        }
        // Tag mappings, not the tags themselves, are duplicated, so the copy links to the same
        // tags the source had.
        if (copyTags) {
            val tagMappings = taskTagDao.getTagsByTask(task.id)
            for (tagMapping in tagMappings) {
                val tagCopy = tagMapping.copy(
                    id = UuidHelper.generateUuid(),
                    taskId = taskId,
                    lastUpdate = timestamp,
                    dirty = true
                )
                taskTagDao.insert(tagCopy)
            }
        }
    }

    /**
     * Counts as active only if a membership row exists and is not flagged deleted. A missing row
     * and a deleted row both give false.
     */
    private fun isActiveProjectMember(
        userId: String,
        projectId: String
    ): Boolean {
        val member = projectMemberDao.findProjectMember(userId, projectId)
        return member != null && !member.deleted
    }

    /**
     * Has the same body as isActiveProjectMember. insertTask calls this one, while updateTask and
     * deleteTask call the other.
     */
    private fun isActiveMember(
        userId: String,
        projectId: String
    ): Boolean {
        val member = projectMemberDao.findProjectMember(userId, projectId)
        return member != null && !member.deleted
    }
}
