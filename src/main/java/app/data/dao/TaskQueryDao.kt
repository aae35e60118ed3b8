/*
 * Builds raw SQLite queries over tasks, joined to their project, rate, team and the current user's
 * team and project membership, and passes them to abstract hooks that return ids, rows, flows or a
 * paging source. Most public methods go through buildTaskListQuery. It lays down a fixed join
 * skeleton, appends where clauses in a set order, then adds group by and order by. The variants
 * differ only in select list, extra joins, extra where text and grouping. Two statistics queries
 * wrap that result as a subquery and aggregate it again. The bulk updates first select matching
 * task ids with the same builder, then pass them in chunks to abstract update methods with one
 * shared timestamp.
 */
package app.data.dao

import app.model2.TeamWrapper
import app.model2.TaskWrapper
import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import com.quadedor.apps.timesheet.data.dtos.TaskCounterDto
import com.quadedor.apps.timesheet.data.dtos.statistics.DateStatisticItem
import com.quadedor.apps.timesheet.data.dtos.statistics.DayStatisticItem
import com.quadedor.apps.timesheet.data.dtos.statistics.ProjectStatisticItem
import com.quadedor.apps.timesheet.data.dtos.statistics.StatisticTotals
import com.quadedor.apps.timesheet.data.dtos.statistics.TagStatisticItem
import android.database.DatabaseUtils
import app.db.sql.TaskSqlBuilder
import app.db.sql.TaskSqlBuilder.billingStatusFilter
import app.db.sql.TaskSqlBuilder.nullUserFilter
import app.db.sql.TaskSqlBuilder.periodFilter
import app.db.sql.TaskSqlBuilder.taskBreaksDuration
import app.db.sql.TaskSqlBuilder.taskBreaksSalary
import app.db.sql.TaskSqlBuilder.taskCountBreaks
import app.db.sql.TaskSqlBuilder.taskCountExpenses
import app.db.sql.TaskSqlBuilder.taskCountNotes
import app.db.sql.TaskSqlBuilder.taskDurationExpr
import app.db.sql.TaskSqlBuilder.taskExpensesPaid
import app.db.sql.TaskSqlBuilder.taskExpensesTotal
import app.db.sql.TaskSqlBuilder.taskProjectIdsFilter
import app.db.sql.TaskSqlBuilder.taskSalaryExpr
import app.db.sql.TaskSqlBuilder.taskTagNames
import app.db.sql.TaskSqlBuilder.taskTags
import app.db.sql.TaskSqlBuilder.taskTypeFilter
import app.filters.TaskListParams
import app.filters.TaskParams
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import com.quadedor.apps.timesheet.data.entities.Task

abstract class TaskQueryDao : ProjectMemberDaoBase<Task>() {

    /**
     * Per-project aggregates for the tag drill-down. SQLite total() returns 0.0 rather than NULL
     * when a group has no non-null values, so the sums are never null.
     */
    private fun projectSummaryColumns(activatedTeams: Boolean?) = listOf(
        "project.uuid as id, project.project_title as title, project.project_color as color",
        "total(${taskDurationExpr()}) as durationTotal",
        "total(${taskBreaksDuration()}) as durationBreaks",
        "total(${taskSalaryExpr(activatedTeams)}) as salaryTotal",
        "total(${taskBreaksSalary(activatedTeams)}) as salaryBreaks"
    ).joinToString(", ") + " "

    /**
     * Per-local-day sums used as the inner query of the weekday statistics. The 'localtime'
     * modifier puts a task on the device's calendar day, not the stored day. sum() yields NULL for
     * a day whose expressions are all NULL. The aliases date, duration and pauses are the names
     * weekdaySummaryColumns reads.
     */
    private fun dailySummaryColumns() = "strftime('%Y-%m-%d', task_start_date_time, 'localtime') as date, " +
            "sum(${taskDurationExpr()}) as duration, " +
            "sum(${taskBreaksDuration()}) as pauses "

    /**
     * The surrounding spaces matter because the result is spliced straight into "select ... from".
     */
    private fun taskUuidColumn() = " task.uuid "

    /**
     * The value is passed through a string template before escaping, so a null becomes the quoted
     * text 'null' and compares as that literal, not as SQL NULL.
     */
    private fun sqlLiteral(value: String?): String = DatabaseUtils.sqlEscapeString("$value")

    /**
     * Inner per-team rows for observeTeamSummaries. teamId is the only grouping column, so tasks
     * of projects without a team fall into one group whose teamId is NULL.
     */
    private fun teamSummaryColumns(activatedTeams: Boolean?) = listOf(
        "count(task.uuid) as count",
        "total(${taskDurationExpr()}) as durationTotal",
        "total(${taskBreaksDuration()}) as durationBreaks",
        "total(${taskSalaryExpr(activatedTeams)}) as salaryTotal",
        "total(${taskBreaksSalary(activatedTeams)}) as salaryBreaks",
        taskTags(),
        "project.project_team_id as teamId"
    ).joinToString(", ") + " "

    /**
     * Folds the per-team rows into one row. teamIds joins "teamId-count" pairs with GROUP_CONCAT's
     * default comma. For team rows T1 with 3 tasks and T2 with 2, the result is count 5 and
     * teamIds "T1-3,T2-2". A NULL teamId makes its pair NULL, which GROUP_CONCAT skips, so the
     * no-team tasks count toward count but not toward teamIds. count uses sum(), so it is NULL
     * when there are no rows at all.
     */
    private fun teamSummaryOuterColumns() =
        " sum(g.count) as count, " +
            "total(g.durationTotal) as durationTotal, " +
            "total(g.durationBreaks) as durationBreaks, " +
            " total(g.salaryTotal) as salaryTotal, " +
            "total(g.salaryBreaks) as salaryBreaks, " +
            "GROUP_CONCAT(g.teamId || '-' || g.count) as teamIds "

    /**
     * Every added where fragment starts with "and", so it must follow the "where 1=1" anchor. The
     * order is fixed: joins, where clauses, extraWhere, group by, then order by. An order by is
     * always emitted, even for grouped or aggregate queries. Callers' joins and extraWhere text is
     * inserted verbatim, so it must carry its own spacing and leading "and". validDurationsOnly
     * defaults to true, so unless a caller turns it off, only tasks whose end is after their start
     * are matched.
     */
    private fun buildTaskListQuery(
        select: String, joins: String? = null,
        userId: String?, activatedTeams: Boolean?,
        projectId: String? = null, search: String? = null,
        description: String? = null, filter: TaskFilterDto? = null,
        validDurationsOnly: Boolean = true, selection: ListSelectionState? = null,
        extraWhere: String? = null, sorted: Boolean = false,
        byDescription: Boolean = false, groupBy: String? = null
    ): StringBuilder {

        val sql = StringBuilder()
        sql.append("select $select from tasks task ")
        sql.append("left join projects project on project.uuid = task.task_project_id ")
        sql.append("left join rates rate on rate.uuid = task.task_rate_id ")
        sql.append("left join teams team on team.uuid = project.project_team_id ")
        // Membership rows join only for the given user and only when not deleted. Being left
        // joins, they leave the task row in place with NULL member columns when the user has no
        // membership.
        sql.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${sqlLiteral(userId)} and teamMember.deleted = 0 ")
        sql.append("left join projectmembers projectMember on projectMember.projectmember_project_id = project.uuid and projectMember.user = ${sqlLiteral(userId)} and projectMember.deleted = 0 ")
        if (!joins.isNullOrEmpty()) sql.append(joins)
        sql.append(" where 1=1 and task.deleted = 0 ")

        appendValidDurationFilter(validDurationsOnly, sql)
        appendSelectionFilter(selection, sql)
        appendUserFilter(userId, activatedTeams, sql)
        appendProjectFilter(projectId, sql)
        appendSearchFilter(search, sql)
        appendDescriptionFilter(description, sql)
        // Passing whether projectId is empty lets an explicit project override the filter's own
        // project id list.
        appendDtoFilters(filter, projectId.isNullOrEmpty(), sql)
        if (!extraWhere.isNullOrEmpty()) sql.append(extraWhere)
        appendGroupBy(groupBy, sql)
        appendOrderBy(sorted, byDescription, sql)

        return sql
    }

    /**
     * Each joined column is aliased with its table name as prefix. Tables that share column names
     * (uuid, user, created, deleted, dirty) therefore stay distinct in one flat row. The computed
     * expressions from TaskSqlBuilder follow the plain columns.
     */
    private fun taskDetailColumns(userId: String?, activatedTeams: Boolean?) = listOf(
        " task.*",
        "project.uuid as project_uuid",
        "project.project_team_id as project_project_team_id",
        "project.project_title as project_project_title",
        "project.project_employer as project_project_employer",
        "project.project_description as project_project_description",
        "project.project_color as project_project_color",
        "project.project_office as project_project_office",
        "project.project_status as project_project_status",
        "project.project_salary as project_project_salary",
        "project.project_salary_visibility as project_project_salary_visibility",
        "project.project_task_default_billable as project_project_task_default_billable",
        "project.user as project_user",
        "project.created as project_created",
        "project.updated as project_updated",
        "project.deleted as project_deleted",
        "project.dirty as project_dirty",
        "rate.uuid as rate_uuid",
        "rate.rate_title as rate_rate_title",
        "rate.rate_factor as rate_rate_factor",
        "rate.rate_extra as rate_rate_extra",
        "rate.rate_archived as rate_rate_archived",
        "rate.rate_enabled as rate_rate_enabled",
        "team.uuid as team_uuid",
        "team.team_name as team_team_name",
        "team.team_description as team_team_description",
        "team.team_project_salary_visibility as team_team_project_salary_visibility",
        "team.team_color as team_team_color",
        "team.user as team_user",
        "teamMember.uuid as teamMember_uuid",
        "teamMember.teammember_permission as teamMember_teammember_permission",
        "teamMember.user as teamMember_user",
        "teamMember.teammember_team_id as teamMember_teammember_team_id",
        "teamMember.created as teamMember_created",
        "teamMember.updated as teamMember_updated",
        "teamMember.deleted as teamMember_deleted",
        "teamMember.dirty as teamMember_dirty",
        "projectMember.uuid as projectMember_uuid",
        "projectMember.projectmember_permission as projectMember_projectmember_permission",
        "projectMember.user as projectMember_user",
        "projectMember.projectmember_team_id as projectMember_projectmember_team_id",
        "projectMember.projectmember_project_id as projectMember_projectmember_project_id",
        "projectMember.projectmember_salary_activated as projectMember_projectmember_salary_activated",
        "projectMember.projectmember_salary as projectMember_projectmember_salary",
        "projectMember.created as projectMember_created",
        "projectMember.updated as projectMember_updated",
        "projectMember.deleted as projectMember_deleted",
        "projectMember.dirty as projectMember_dirty",
        "${taskDurationExpr()} as task_duration",
        "${taskBreaksDuration()} as task_breaks",
        "${taskSalaryExpr(activatedTeams)} as task_salary_total",
        "${taskBreaksSalary(activatedTeams)} as task_salary_breaks",
        "${taskExpensesTotal()} as task_expenses ",
        "${taskExpensesPaid()} as task_expenses_paid",
        "${taskCountBreaks()}",
        "${taskCountExpenses()}",
        "${taskCountNotes()}",
        "${taskTags()}"
    ).joinToString(", ") + " "

    /**
     * Daily grouping for the statistics chart. It differs from dailySummaryColumns by using
     * total() and adding salary columns.
     */
    private fun dailyColumns(activatedTeams: Boolean?) = listOf(
        "strftime('%Y-%m-%d', task_start_date_time, 'localtime') as date",
        "total(${taskDurationExpr()}) as durationTotal",
        "total(${taskBreaksDuration()}) as durationBreaks",
        "total(${taskSalaryExpr(activatedTeams)}) as salaryTotal",
        "total(${taskBreaksSalary(activatedTeams)}) as salaryBreaks"
    ).joinToString(", ") + " "

    /**
     * One row per project once grouped by project.uuid. Tasks with no matching project group under
     * a NULL id.
     */
    private fun projectColumns(activatedTeams: Boolean?) = listOf(
        "project.uuid as id",
        "project.project_title as title",
        "project.project_color as color",
        "total(${taskDurationExpr()}) as durationTotal",
        "total(${taskBreaksDuration()}) as durationBreaks",
        "total(${taskSalaryExpr(activatedTeams)}) as salaryTotal",
        "total(${taskBreaksSalary(activatedTeams)}) as salaryBreaks"
    ).joinToString(", ") + " "

    /**
     * Loads one task with the same joins and detail columns as the list, plus its running number.
     * It applies no valid-duration filter, so a task whose end is not after its start can still be
     * loaded. When activatedTeams is true, only a project permission of at least 1 is required
     * here, without the task.user check that appendUserFilter adds.
     */
    private fun buildSingleTaskQuery(taskId: String, userId: String?, activatedTeams: Boolean?): StringBuilder {
        val sql = StringBuilder()
        sql.append("select ${taskDetailColumnsWithNumber(userId, activatedTeams)} from tasks task ")
        sql.append("left join projects project on project.uuid = task.task_project_id ")
        sql.append("left join rates rate on rate.uuid = task.task_rate_id ")
        sql.append("left join teams team on team.uuid = project.project_team_id ")
        sql.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${sqlLiteral(userId)} and teamMember.deleted = 0 ")
        sql.append("left join projectmembers projectMember on projectMember.projectmember_project_id = project.uuid and projectMember.user = ${sqlLiteral(userId)} and projectMember.deleted = 0 ")
        sql.append(" where task.uuid = ${sqlLiteral(taskId)} and task.deleted = 0 ")
        if (activatedTeams == true) sql.append("and projectMember.projectmember_permission >= 1 ")
        else if (!userId.isNullOrEmpty()) sql.append("and task.user = ${sqlLiteral(userId)} ")
        else sql.append(nullUserFilter("task"))
        return sql
    }

    /**
     * The number counts non-deleted tasks of the same project with a valid duration that start
     * strictly earlier, plus one. With three such tasks the result is 4. Tasks sharing a start
     * time get the same number.
     */
    private fun taskDetailColumnsWithNumber(userId: String?, activatedTeams: Boolean?): String {
        val base = taskDetailColumns(userId, activatedTeams)
        val numberCol =
            "(SELECT COUNT(t.uuid) + 1 FROM tasks t WHERE t.task_start_date_time < task.task_start_date_time AND t.task_project_id = task.task_project_id AND t.deleted = 0 AND t.task_end_date_time > t.task_start_date_time) "
        // The running number of the task within its project follows the member columns
        return base.replace(
            "projectMember.dirty as projectMember_dirty, ",
            "projectMember.dirty as projectMember_dirty, $numberCol as task_number, "
        )
    }

    /**
     * A single aggregate row over every matched task, with no grouping. mileage sums
     * task_distance, and total() keeps every column at 0.0 when nothing matches.
     */
    private fun totalColumns(activatedTeams: Boolean?) = listOf(
        "total(${taskDurationExpr()}) as durationTotal",
        "total(${taskBreaksDuration()}) as durationBreaks",
        "total(${taskSalaryExpr(activatedTeams)}) as salaryTotal",
        "total(${taskBreaksSalary(activatedTeams)}) as salaryBreaks",
        "total(${taskExpensesTotal()}) as expensesTotal",
        "total(${taskExpensesPaid()}) as expensesPaid",
        " total(task.task_distance) as mileage"
    ).joinToString(", ") + " "

    /**
     * Per-tag aggregates. A task with several tags contributes its full amounts to each tag's
     * group. A 2-hour task tagged A and B adds 2 hours to both, so tag totals can exceed the
     * overall total.
     */
    private fun tagColumns(activatedTeams: Boolean?) = listOf(
        "tag.uuid as id", "tag.tag_name as name", "tag.tag_color as color",
        "total(${taskDurationExpr()}) as durationTotal",
        "total(${taskBreaksDuration()}) as durationBreaks",
        "total(${taskSalaryExpr(activatedTeams)}) as salaryTotal",
        "total(${taskBreaksSalary(activatedTeams)}) as salaryBreaks"
    ).joinToString(", ") + " "

    /**
     * Runs over the per-day rows. strftime('%w') yields '0' for Sunday through '6' for Saturday.
     * counter is the number of distinct days with tasks on that weekday.
     */
    private fun weekdaySummaryColumns() =
        "strftime('%w', date) as day, count(date) as counter, sum(duration) as durationTotal, sum(pauses) as durationBreaks "

    private fun appendGroupBy(groupBy: String?, sql: StringBuilder) {
        if (!groupBy.isNullOrEmpty()) sql.append(" group by $groupBy")
    }

    private fun appendValidDurationFilter(validDurationsOnly: Boolean, sql: StringBuilder) {
        // Excludes tasks whose end does not come after their start, which also drops them from
        // every count and sum.
        if (validDurationsOnly) sql.append(" and task.task_end_date_time > task.task_start_date_time ")
    }

    private fun appendProjectFilter(projectId: String?, sql: StringBuilder) {
        if (!projectId.isNullOrEmpty()) sql.append("and task.task_project_id = ${sqlLiteral(projectId)} ")
    }

    /**
     * Does nothing when there is no filter object. The fragments come from TaskSqlBuilder and are
     * appended as returned.
     */
    private fun appendDtoFilters(filter: TaskFilterDto?, noProjectId: Boolean, sql: StringBuilder) {
        if (filter != null) {
            sql.append(billingStatusFilter(filter.status))
            if (noProjectId) {
                sql.append(taskProjectIdsFilter(filter.projectIds))
            }
            sql.append(taskTypeFilter(filter.type))
            sql.append(periodFilter(filter))
        }
    }

    /**
     * activatedTeams null and false both fall through to the userId test. When true, the task must
     * belong to the user and the user's project membership must have a permission of at least 1.
     * Tasks whose project has no membership row for the user are dropped, because the NULL
     * permission fails the comparison. With no user id, the choice is left to nullUserFilter.
     */
    private fun appendUserFilter(userId: String?, activatedTeams: Boolean?, sql: StringBuilder) {
        if (activatedTeams == true) sql.append("and task.user = ${sqlLiteral(userId)} and projectMember.projectmember_permission >= 1 ")
        else if (!userId.isNullOrEmpty()) sql.append("and task.user = ${sqlLiteral(userId)} ")
        else sql.append(nullUserFilter("task"))
    }

    private fun appendSelectionFilter(selection: ListSelectionState?, sql: StringBuilder) {
        if (selection != null) {
            // Selecting all with exclusions becomes "not in". Otherwise only the included ids are
            // used, whatever isAllSelected says. If neither list has entries, select-all keeps
            // every task the other filters match and no selection keeps none.
            if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                sql.append(
                    " and task.uuid not in (${
                        selection.excludedIds.joinToString(",") { sqlLiteral(it) }
                    }) "
                )
            } else if (selection.includedIds.isNotEmpty()) {
                sql.append(
                    " and task.uuid in (${
                        selection.includedIds.joinToString(",") { sqlLiteral(it) }
                    }) "
                )
            } else if (!selection.isAllSelected) {
                // SQLite treats the literal 0 as false, so this clause keeps the statement valid
                // while matching no rows.
                sql.append(" and 0 ")
            }
        }
    }

    private fun appendDescriptionFilter(description: String?, sql: StringBuilder) {
        // Suggests longer descriptions that start with the typed text. For "Meet", "Meeting notes"
        // matches but "Meet" itself does not. Only the quotes are escaped, so % and _ typed by the
        // user still act as LIKE wildcards. Because project_status must equal 0, tasks without a
        // project (NULL status) never match.
        if (!description.isNullOrEmpty()) {
            val escapedDesc = DatabaseUtils.sqlEscapeString("$description%")
            val escapeExactDesc = DatabaseUtils.sqlEscapeString(description)
            sql.append("and task.task_description like $escapedDesc and task.task_description <> $escapeExactDesc and project.project_status = 0 ")
        }
    }

    private fun appendSearchFilter(search: String?, sql: StringBuilder) {
        // Substring match over project title, employer, task description and the tag-name
        // expression. SQLite LIKE ignores ASCII case by default, and the OR group is parenthesised
        // so it binds as one "and" term.
        if (!search.isNullOrEmpty()) {
            val escapedSearch = DatabaseUtils.sqlEscapeString("%$search%")
            sql.append("and (project.project_title like $escapedSearch ")
            sql.append("or project.project_employer like $escapedSearch ")
            sql.append("or task.task_description like $escapedSearch ")
            sql.append("or ${taskTagNames()} like $escapedSearch) ")
        }
    }

    /**
     * Sorted order relies on the start and end texts having the date in characters 1 to 10 and
     * hours and minutes in 12 to 16. It puts days newest first, and within a day the earliest
     * start first, ties broken by end time. Unsorted queries go by the full start text ascending.
     */
    private fun appendOrderBy(sorted: Boolean, byDescription: Boolean, sql: StringBuilder) {
        if (sorted) {
            if (byDescription) sql.append(" order by task_description ASC ")
            else sql.append(
                " order by substr(task_start_date_time,1,10) DESC, substr(task_start_date_time,12,5) ASC, substr(task_end_date_time,12,5) ASC"
            )
        } else {
            sql.append(" order by task_start_date_time ASC")
        }
    }

    open fun updateSelectedTasks(
        userId: String?,
        activatedTeams: Boolean?,
        projectId: String?,
        search: String?,
        filter: TaskFilterDto?,
        selection: ListSelectionState
    ) {
        // Uses the same filters the list shows, so the recomputation touches exactly the tasks the
        // user sees as selected.
        val query = buildTaskListQuery(
            select = taskUuidColumn(),
            userId = userId,
            activatedTeams = activatedTeams,
            projectId = projectId,
            search = search,
            filter = filter,
            selection = selection,
            validDurationsOnly = true
        ).toString()

        val taskIds = queryTaskList(SimpleSQLiteQuery(query))
        val now = System.currentTimeMillis()
        // Each chunk goes through the same five recomputations as refreshTask, all with one
        // timestamp taken before the loop.
        TaskSqlBuilder.forEachChunk(taskIds) { chunk ->
            updateTaskDurations(chunk, now)
            updateTaskTotals(chunk, now)
            updateTaskExpenses(chunk, now)
            updateTaskDistances(chunk, now)
            updateTaskSalaries(chunk, now)
        }
    }

    abstract fun updateTaskDurations(tasks: List<String>, updated: Long)

    open fun updateStatusOfSelectedTasks(
        status: String,
        userId: String?,
        activatedTeams: Boolean?,
        projectId: String?,
        search: String?,
        filter: TaskFilterDto?,
        selection: ListSelectionState
    ) {
        val query = buildTaskListQuery(
            select = taskUuidColumn(),
            userId = userId,
            activatedTeams = activatedTeams,
            projectId = projectId,
            search = search,
            filter = filter,
            selection = selection,
            validDurationsOnly = true
        ).toString()

        val taskIds = queryTaskList(SimpleSQLiteQuery(query))
        val now = System.currentTimeMillis()
        // An unknown status string matches no branch, so the ids are selected but nothing is
        // changed. not_billable passes false for billable, paid and billed. The other branches
        // keep billable true and set only the paid or billed flag.
        TaskSqlBuilder.forEachChunk(taskIds) { chunk ->
            when (status) {
                "status_unpaid" -> markTasksPaid(chunk, true, false, now)
                "status_paid" -> markTasksPaid(chunk, true, true, now)
                "status_not_billable" -> markTasksNotBillable(chunk, false, false, false, now)
                "status_not_billed" -> markTasksBilled(chunk, true, false, now)
                "status_billed" -> markTasksBilled(chunk, true, true, now)
            }
        }
    }

    /**
     * Single-task form of the recomputation in updateSelectedTasks, in the same order.
     */
    open fun refreshTask(taskId: String) {
        val idsList = listOf(taskId)
        val now = System.currentTimeMillis()

        updateTaskDurations(idsList, now)
        updateTaskTotals(idsList, now)
        updateTaskExpenses(idsList, now)
        updateTaskDistances(idsList, now)
        updateTaskSalaries(idsList, now)
    }

    /**
     * Runs an id query built here. The select list is task.uuid alone, so each row yields one id.
     */
    abstract fun queryTaskList(query: SupportSQLiteQuery): List<String>

    /**
     * Unlike the list queries, this one can match at most the single task with the given uuid, so
     * the flow's element type is nullable.
     */
    fun queryTaskSearch(params: TaskParams): Flow<TaskWrapper?> {
        val query = buildSingleTaskQuery(params.taskId, params.userId, params.activatedTeams).toString()
        return observeSearch(SimpleSQLiteQuery(query))
    }

    abstract fun observeSearch(query: SupportSQLiteQuery): Flow<TaskWrapper?>

    fun observeDailySummaries(
        userId: String?, activatedTeams: Boolean?, projectId: String?, filter: TaskFilterDto?
    ): Flow<List<DateStatisticItem>> {
        val query = buildTaskListQuery(
            select = dailyColumns(activatedTeams), userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, filter = filter, groupBy = "date"
        ).toString()
        return observeDailyRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeDailyRows(query: SupportSQLiteQuery): Flow<List<DateStatisticItem>>

    fun observeProjectSummaries(
        userId: String?, activatedTeams: Boolean?, filter: TaskFilterDto?
    ): Flow<List<ProjectStatisticItem>> {
        // No projectId is passed, so the filter's project id list, if any, applies.
        val query = buildTaskListQuery(
            select = projectColumns(activatedTeams), userId = userId, activatedTeams = activatedTeams,
            filter = filter, groupBy = "project.uuid"
        ).toString()
        return observeProjectRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeProjectRows(query: SupportSQLiteQuery): Flow<List<ProjectStatisticItem>>

    /**
     * Same as the bulk updates' selection query but with no per-task work. This is the only
     * selection query here that accepts a null selection, which adds no id restriction.
     */
    fun getTasksByFilter(
        userId: String?, activatedTeams: Boolean?, projectId: String?,
        search: String?, filter: TaskFilterDto?, selection: ListSelectionState?
    ): List<String> {
        val query = buildTaskListQuery(
            select = taskUuidColumn(), userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, search = search, filter = filter, selection = selection
        ).toString()
        return queryTaskList(SimpleSQLiteQuery(query))
    }

    fun observeTotals(
        userId: String?, activatedTeams: Boolean?, projectId: String?, filter: TaskFilterDto?,
    ): Flow<StatisticTotals> {
        val query = buildTaskListQuery(
            select = totalColumns(activatedTeams), userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, filter = filter
        ).toString()
        return observeTotalRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeTotalRows(query: SupportSQLiteQuery): Flow<StatisticTotals>

    fun observeTasksForTag(
        userId: String?, activatedTeams: Boolean?, tagId: String?, filter: TaskFilterDto?
    ): Flow<List<ProjectStatisticItem>> {
        // The where conditions on taskTag and tag reject the NULL rows a left join would keep. In
        // effect only tasks carrying this tag remain, grouped per project.
        val joins = " left join task_tags taskTag on taskTag.tt_task_uuid = task.uuid left join tags tag on tag.uuid = taskTag.tt_tag_uuid "
        val filterExtra = " and taskTag.deleted = 0 and tag.uuid = ${sqlLiteral(tagId)} and tag.deleted = 0 "
        val query = buildTaskListQuery(
            select = projectSummaryColumns(activatedTeams), joins = joins, userId = userId,
            activatedTeams = activatedTeams, filter = filter, extraWhere = filterExtra, groupBy = "project.uuid"
        ).toString()
        return observeTagTaskRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeTagTaskRows(query: SupportSQLiteQuery): Flow<List<ProjectStatisticItem>>

    fun observeTagSummaries(
        userId: String?, activatedTeams: Boolean?, projectId: String?, filter: TaskFilterDto?
    ): Flow<List<TagStatisticItem>> {
        // Same join as observeTasksForTag but without fixing one tag. Tasks with no live tag drop
        // out, and each remaining tag gets its own row.
        val joins = " left join task_tags taskTag on taskTag.tt_task_uuid = task.uuid left join tags tag on tag.uuid = taskTag.tt_tag_uuid "
        val filterExtra = " and taskTag.deleted = 0 and tag.deleted = 0 "
        val query = buildTaskListQuery(
            select = tagColumns(activatedTeams), joins = joins, userId = userId,
            activatedTeams = activatedTeams, projectId = projectId, filter = filter,
            extraWhere = filterExtra, groupBy = "tag.uuid"
        ).toString()
        return observeTagRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeTagRows(query: SupportSQLiteQuery): Flow<List<TagStatisticItem>>

    fun observeWeekdaySummaries(
        userId: String?, activatedTeams: Boolean?, projectId: String?, filter: TaskFilterDto?
    ): Flow<List<DayStatisticItem>> {
        val inner = buildTaskListQuery(
            select = dailySummaryColumns(), userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, filter = filter, groupBy = "date"
        ).toString()
        // Two-level aggregation: first per local date, then per weekday. Two Mondays with 3 and 5
        // hours give day '1', counter 2 and durationTotal 8 hours in the duration unit. The inner
        // order by does not order the outer rows.
        val query = "select ${weekdaySummaryColumns()} from ($inner) group by day"
        return observeDaily(SimpleSQLiteQuery(query))
    }

    abstract fun observeDaily(query: SupportSQLiteQuery): Flow<List<DayStatisticItem>>

    fun observeTaskList(
        userId: String?, activatedTeams: Boolean?, projectId: String?,
        search: String?, filter: TaskFilterDto?,
    ): Flow<List<TaskWrapper>> {
        // Unsorted, so rows come in ascending start order. Each row also carries task_number.
        val query = buildTaskListQuery(
            select = taskDetailColumnsWithNumber(userId, activatedTeams), userId = userId,
            activatedTeams = activatedTeams, projectId = projectId, search = search, filter = filter
        ).toString()
        return observeTaskRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeTaskRows(query: SupportSQLiteQuery): Flow<List<TaskWrapper>>

    /**
     * The ids are chosen by the list parameters' own projectId, search, filter and selection. The
     * separate projectId argument is only what updateTasksOfProject receives for those tasks.
     */
    open fun updateTasksFromParams(
        taskListParams: TaskListParams, projectId: String, userId: String?,
        activatedTeams: Boolean?, timestamp: Long
    ) {
        val sql = buildTaskListQuery(
            select = taskUuidColumn(), userId = userId, activatedTeams = activatedTeams,
            projectId = taskListParams.projectId, search = taskListParams.search,
            filter = taskListParams.filter, selection = taskListParams.selection
        ).toString()

        val taskIds = queryTaskList(SimpleSQLiteQuery(sql))
        TaskSqlBuilder.forEachChunk(taskIds) { chunk ->
            updateTasksOfProject(projectId, chunk, timestamp)
        }
    }

    /**
     * Sorted for the paged list, newest day first. It has no task_number column, unlike
     * observeTaskList.
     */
    fun loadTaskDetails(
        userId: String?, activatedTeams: Boolean?, projectId: String?, search: String?, filter: TaskFilterDto?
    ): PagingSource<Int, TaskWrapper> {
        val query = buildTaskListQuery(
            select = taskDetailColumns(userId, activatedTeams), userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, search = search, filter = filter, sorted = true
        ).toString()
        return queryTaskDetails(SimpleSQLiteQuery(query))
    }

    abstract fun queryTaskDetails(query: SupportSQLiteQuery): PagingSource<Int, TaskWrapper>

    /**
     * distinct collapses repeated descriptions, and byDescription orders them alphabetically for a
     * suggestion list. No TaskFilterDto is passed, so the suggestions ignore period, billing and
     * type filters.
     */
    fun observeTaskDescriptions(
        userId: String?, activatedTeams: Boolean?, projectId: String?, description: String?
    ): Flow<List<String>> {
        val query = buildTaskListQuery(
            select = " distinct(task.task_description) ", userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, description = description, sorted = true, byDescription = true
        ).toString()
        return observeDescriptionRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeDescriptionRows(query: SupportSQLiteQuery): Flow<List<String>>

    fun observeTeamSummaries(
        userId: String?, activatedTeams: Boolean?, projectId: String?, search: String?, filter: TaskFilterDto?
    ): Flow<TaskCounterDto> {
        // Grouped by the project's team id, with one inner row per team that the outer query then
        // sums.
        val inner = buildTaskListQuery(
            select = teamSummaryColumns(activatedTeams), userId = userId, activatedTeams = activatedTeams,
            projectId = projectId, search = search, filter = filter, groupBy = "project.project_team_id"
        ).toString()
        val query = "Select ${teamSummaryOuterColumns()} from ($inner) as g "
        return observeTeamRows(SimpleSQLiteQuery(query))
    }

    abstract fun observeTeamRows(query: SupportSQLiteQuery): Flow<TaskCounterDto>

    abstract fun findTask(taskId: String): Task?

    abstract fun updateTaskSalaries(tasks: List<String>, updated: Long)

    abstract fun updateTaskTotals(tasks: List<String>, updated: Long)

    abstract fun updateTasksOfProject(projectId: String, tasks: List<String>, updated: Long)

    abstract fun updateTaskExpenses(tasks: List<String>, updated: Long)

    abstract fun updateTaskDistances(tasks: List<String>, updated: Long)

    abstract fun markTasksBilled(tasks: List<String>, billable: Boolean, billed: Boolean, updated: Long)

    abstract fun markTasksPaid(tasks: List<String>, billable: Boolean, paid: Boolean, updated: Long)

    abstract fun markTasksNotBillable(tasks: List<String>, billable: Boolean, paid: Boolean, billed: Boolean, updated: Long)

    abstract fun updateTaskNote(taskId: String, note: String, updated: Long)

    abstract fun updateTaskTimestamp(taskId: String, location: String?, updated: Long)

    abstract fun touchProject(userId: String, updated: Long)

    abstract fun refreshAll()

    abstract fun getAllTasks(): List<Task>

    abstract fun countOverlappingTasks(taskId: String, startDateTime: String, endDateTime: String, timestamp: Long): Int

    companion object
}
