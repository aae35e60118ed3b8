/*
 * Builds raw SQL text fragments that callers concatenate into larger queries: filters beginning
 * with " and ", ORDER BY clauses, and correlated subqueries that compute totals per project, tag
 * or task. The fragments refer to outer-query aliases such as project, tag, rate, task, team,
 * projectMember and teamMember, so the enclosing query must define the ones it uses. Values are
 * inlined as quoted literals by sqlLiteral rather than bound as parameters. Durations are
 * millisecond differences of strftime('%s') epoch seconds, and an open interval runs up to
 * datetime('now'). Salary expressions nest permissionCheck, then billableRateBranch, then
 * rateCalcBranch.
 */
package app.db.sql

import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto

object TaskSqlBuilder {

    /**
     * A null or empty id matches rows with no owner. For example, userColumnFilter(null,
     * "tasks.user") gives "(tasks.user is NULL or tasks.user = '')".
     */
    fun userColumnFilter(userId: String?, column: String): String =
        if (!userId.isNullOrEmpty()) "$column = ${sqlLiteral(userId)}"
        else "($column is NULL or $column = '')"

    /**
     * A NULL end time makes the end > start comparison NULL, so such rows do not pass this
     * condition.
     */
    fun activeTaskCondition(userId: String?): String =
        "${userColumnFilter(userId, "tasks.user")} AND tasks.deleted = 0  AND task_end_date_time > task_start_date_time"

    /**
     * Null means no restriction. A non-null set always adds the clause, even an empty one, unlike
     * taskProjectIdsFilter below.
     */
    fun andColumnIn(column: String, values: Set<String>?): String =
        if (values != null) " and $column in (${values.joinToString(",") { sqlLiteral(it) }})  " else ""

    /**
     * In the prefix, the IN test is 1 for the listed projects, so sorting it descending puts them
     * first. Status ascending then puts 0 (active) before 1 (archived). The usage and total sorts
     * use the aliases produced by projectLastUsage and projectDurationTotal, so the select list
     * must include them. Any unknown sort key falls back to sorting by title.
     */
    fun orderByClause(sort: String, withStatus: Boolean, projectUuids: Set<String>?): String {
        val prefix = if (!projectUuids.isNullOrEmpty())
            " (project.uuid in (${projectUuids.joinToString(",") { sqlLiteral(it) }})) desc, "
        else ""

        val statusOrder = if (withStatus) "project.project_status asc, " else ""

        return when (sort) {
            "usage"  -> " order by $prefix $statusOrder project_last_usage desc, project.project_title asc "
            "total"  -> " order by $prefix $statusOrder project_duration_total desc, project.project_title asc "
            "alpha"  -> " order by $prefix $statusOrder project.project_title asc "
            "client" -> " order by $prefix $statusOrder project.project_employer, project.project_title asc "
            else     -> " order by $prefix $statusOrder project.project_title asc "
        }
    }

    /**
     * Status 0 is active and 1 is archived; any other string adds no filter.
     */
    fun projectStatusFilter(status: String): String = when (status) {
        "active"   -> " and project.project_status = 0 "
        "archived" -> " and project.project_status = 1 "
        else       -> ""
    }

    fun rateArchivedFilter(status: String): String = when (status) {
        "archived" -> " and rate.rate_archived = 1 "
        "active"   -> " and rate.rate_archived = 0 "
        else       -> ""
    }

    fun tagArchivedFilter(status: String): String = when (status) {
        "archived" -> " and tag.tag_archived = 1 "
        "active"   -> " and tag.tag_archived = 0 "
        else       -> ""
    }

    /**
     * An empty set adds nothing here, which means all projects are included.
     */
    fun taskProjectIdsFilter(projectIds: Set<String>): String =
        if (projectIds.isNotEmpty())
            " and task_project_id in (${projectIds.joinToString(",") { sqlLiteral(it) }})  "
        else ""

    /**
     * A period of "0" means no date limit. Otherwise both quoted bounds are inclusive and are
     * compared with the stored start value.
     */
    fun periodFilter(filter: TaskFilterDto): String =
        if (filter.period == "0") ""
        else " and ( ${sqlLiteral(filter.periodStart)} <= task_start_date_time AND task_start_date_time <= ${sqlLiteral(filter.periodEnd)} ) "

    /**
     * "unpaid" ignores the billed flag. "outstanding" also requires billed, and "notBilled"
     * requires neither billed nor paid.
     */
    fun billingStatusFilter(status: String): String = when (status) {
        "paid"         -> " and task_billable = 1 and task_paid = 1 "
        "unpaid"       -> " and task_billable = 1 and task_paid = 0 "
        "outstanding"  -> " and task_billable = 1 and task_billed = 1 and task_paid = 0 "
        "billable"     -> " and task_billable = 1 "
        "notBillable"  -> " and task_billable = 0 "
        "billed"       -> " and task_billable = 1 and task_billed = 1 "
        "notBilled"    -> " and task_billable = 1 and task_billed = 0 and task_paid = 0 "
        else           -> ""
    }

    /**
     * The type codes are call = 2, task = 0 and mileage = 1; projectMileage relies on the same
     * code 1.
     */
    fun taskTypeFilter(type: String): String = when (type) {
        "call"    -> " and task.task_type = 2 "
        "task"    -> " and task.task_type = 0 "
        "mileage" -> " and task.task_type = 1 "
        else      -> ""
    }

    // Hands the list to the block in batches of at most 50 items
    fun <T> forEachChunk(list: List<T>, block: (List<T>) -> Unit) {
        // windowed with step 50 and partial windows gives non-overlapping chunks, so 120 items
        // become 50, 50 and 20. An empty list never calls the block.
        list.windowed(50, 50, true).forEach(block)
    }

    fun nullUserFilter(prefix: String) = "and ($prefix.user is null or $prefix.user = '') "

    /**
     * The WHERE test on pauses.deleted removes tasks without pauses from the LEFT JOIN. TOTAL then
     * yields 0.0 rather than NULL when no rows remain.
     */
    fun projectDurationBreaks(user: String?): String =
        """(SELECT TOTAL( ((strftime('%s', coalesce(pause_end_date_time, datetime('now'))) - strftime('%s',pause_start_date_time))*1000) ) FROM tasks LEFT JOIN pauses ON pause_task_id = tasks.uuid WHERE task_project_id = project.uuid AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time AND ${activeTaskCondition(user)}) as project_duration_breaks"""

    /**
     * A task from 09:00 to 10:30 gives 5400 seconds, which times 1000 is 5,400,000 ms.
     */
    fun projectDurationTotal(user: String?): String =
        """(SELECT TOTAL( ((strftime('%s', coalesce(task_end_date_time, datetime('now'))) - strftime('%s', task_start_date_time))*1000) ) FROM tasks WHERE task_project_id = project.uuid AND ${activeTaskCondition(user)}) as project_duration_total"""

    /**
     * Here "paid" means expenses whose expense_refunded flag is 1.
     */
    fun projectExpensesPaid(user: String?): String =
        """(SELECT TOTAL(expense_amount) FROM tasks LEFT JOIN expenses ON expense_task_id = tasks.uuid WHERE task_project_id = project.uuid AND ${activeTaskCondition(user)} AND expense_refunded = 1 AND expenses.deleted = 0 ) as project_expenses_paid"""

    fun projectExpensesTotal(user: String?): String =
        """(SELECT TOTAL(expense_amount) FROM tasks LEFT JOIN expenses ON expense_task_id = tasks.uuid WHERE task_project_id = project.uuid AND ${activeTaskCondition(user)} AND expenses.deleted = 0 ) as project_expenses_total"""

    /**
     * The result is NULL for a project with no active tasks.
     */
    fun projectLastUsage(user: String?): String =
        """(SELECT MAX(strftime('%s',task_start_date_time)) FROM tasks WHERE task_project_id = project.uuid AND ${activeTaskCondition(user)}) as project_last_usage"""

    fun projectMileage(user: String?): String =
        """(SELECT TOTAL(task_distance) FROM tasks WHERE task_project_id = project.uuid AND ${activeTaskCondition(user)} AND task_type = 1) as project_mileage"""

    /**
     * The inner subquery sums salary over one task's pauses, and the outer TOTAL adds those sums
     * across the project's billable tasks. Rates are joined so that rateCalcBranch can read rate
     * columns.
     */
    fun projectSalaryBreaks(user: String?): String =
        """(SELECT TOTAL((SELECT ${taskBreaksSalaryExpr()} FROM pauses WHERE pause_task_id = tasks.uuid AND task_billable = 1 AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time)) FROM tasks LEFT JOIN rates ON rates.uuid = task_rate_id WHERE task_project_id = project.uuid AND task_billable = 1 AND ${activeTaskCondition(user)}) as project_salary_breaks"""

    fun projectSalaryTotal(user: String?): String =
        """(SELECT TOTAL(${taskSalaryExpr(true)}) FROM tasks LEFT JOIN rates ON rates.uuid = task_rate_id WHERE task_project_id = project.uuid AND task_billable = 1 AND ${activeTaskCondition(user)}) as project_salary_total"""

    fun tagDurationBreaks(user: String?): String =
        """(SELECT TOTAL( ((strftime('%s', coalesce(pause_end_date_time, datetime('now'))) - strftime('%s',pause_start_date_time))*1000) ) FROM tasks LEFT JOIN pauses ON pause_task_id = tasks.uuid LEFT JOIN task_tags ON tt_task_uuid = tasks.uuid WHERE tt_tag_uuid = tag.uuid AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time AND ${activeTaskCondition(user)}) as tag_duration_breaks"""

    fun tagDurationTotal(user: String?): String =
        """(SELECT TOTAL( ((strftime('%s', coalesce(task_end_date_time, datetime('now'))) - strftime('%s', task_start_date_time))*1000) ) FROM tasks LEFT JOIN task_tags ON tt_task_uuid = tasks.uuid WHERE tt_tag_uuid = tag.uuid AND ${activeTaskCondition(user)}) as tag_duration_total"""

    /**
     * These counts cover only non-deleted child rows of the outer task alias.
     */
    fun taskCountBreaks() = "(SELECT COUNT(uuid) FROM pauses WHERE pause_task_id = task.uuid AND pauses.deleted = 0 ) as task_count_breaks "

    fun taskCountExpenses() = "(SELECT COUNT(uuid) FROM expenses WHERE expense_task_id = task.uuid AND expenses.deleted = 0 ) as task_count_expenses "

    fun taskCountNotes() = "(SELECT COUNT(uuid) FROM notes WHERE note_task_id = task.uuid AND notes.deleted = 0 ) as task_count_notes "

    /**
     * Unlike the count fragments, this one has no alias, so the caller must add its own.
     */
    fun taskBreaksDuration() = "(SELECT TOTAL((${breakDurationExpr()})) FROM pauses WHERE pause_task_id = task.uuid AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time) "

    fun taskDurationExpr() = " ((strftime('%s', coalesce(task_end_date_time, datetime('now'))) - strftime('%s', task_start_date_time))*1000) "

    fun taskExpensesPaid() = "(SELECT TOTAL(expense_amount) FROM expenses WHERE expense_task_id = task.uuid AND expense_refunded = 1 AND expenses.deleted = 0 ) "

    fun taskExpensesTotal() = "(SELECT TOTAL(expense_amount) FROM expenses WHERE expense_task_id = task.uuid AND expenses.deleted = 0 ) "

    /**
     * Applies the salary formula to the summed duration of the task's valid pauses.
     */
    fun taskBreaksSalary(withTable: Boolean?): String =
        "(SELECT ${taskBreaksSalaryExpr()} FROM pauses WHERE pause_task_id = task.uuid AND task_billable = 1 AND pauses.deleted = 0  AND pause_end_date_time > pause_start_date_time) "

    /**
     * Salary is zero unless permissionCheck passes and the task is billable.
     */
    fun taskSalaryExpr(withTable: Boolean?): String =
        "CASE WHEN ${permissionCheck()} THEN  ${billableRateBranch(taskDurationExpr())} ELSE 0 END"

    fun taskTags() = "${taskTagsJson()} as task_tags"

    /**
     * GROUP_CONCAT returns NULL when a task has no tags, and concatenating NULL makes the whole
     * result NULL.
     */
    fun taskTagNames() =
        "(SELECT ('[' || GROUP_CONCAT(replace(tag_name, '\"', '\\\"')) || ']') FROM task_tags LEFT JOIN tags ON tt_tag_uuid = tags.uuid WHERE tt_task_uuid = task.uuid AND task_tags.deleted = 0 )"

    /**
     * Each element is an object with id, name and color. The color is left unquoted, and the
     * result is NULL when the task has no tags.
     */
    fun taskTagsJson() =
        "(SELECT ('[' || GROUP_CONCAT('{ \"id\":\"' || tags.uuid || '\",\"name\":\"' || replace(tag_name, '\"', '\\\"') || '\",\"color\":' || tag_color || '}') || ']') FROM task_tags LEFT JOIN tags ON tt_tag_uuid = tags.uuid WHERE tt_task_uuid = task.uuid AND task_tags.deleted = 0 )"

    /**
     * Single quotes are doubled, so it's becomes 'it''s'. A null value becomes 'null'.
     */
    private fun sqlLiteral(value: Any?): String =
        "'" + value.toString().replace("'", "''") + "'"

    /**
     * An open pause is counted up to the current time.
     */
    private fun breakDurationExpr() =
        " ((strftime('%s', coalesce(pause_end_date_time, datetime('now'))) - strftime('%s',pause_start_date_time))*1000) "

    // Salary is shown only if both the team's and the project's salary visibility allow it for the member's permission
    private fun permissionCheck(): String =
        "(COALESCE(team.team_project_salary_visibility, 0) = 0 OR (COALESCE(team.team_project_salary_visibility, 0) = 1 AND (projectMember.projectmember_permission = 3 OR teamMember.teammember_permission = 3)) OR (COALESCE(team.team_project_salary_visibility, 0) = 2 AND (projectMember.projectmember_permission > 1 OR teamMember.teammember_permission > 1))) AND (COALESCE(project.project_salary_visibility, 0) = 0 OR (COALESCE(project.project_salary_visibility, 0) = 1 AND (projectMember.projectmember_permission = 3 or teamMember.teammember_permission = 3)) OR (COALESCE(project.project_salary_visibility, 0) = 2 AND (projectMember.projectmember_permission > 1 or teamMember.teammember_permission > 1)))"

    /**
     * The billable flag is treated as a boolean, so NULL or 0 yields 0.
     */
    private fun billableRateBranch(duration: String): String =
        "CASE WHEN COALESCE(task_billable, 0) THEN  ${rateCalcBranch(duration)} ELSE 0 END"

    /**
     * Hours are the duration divided by 3,600,000. For 5,400,000 ms (1.5 h) with salary 20, factor
     * 1.5 and extra 4, the result is 1.5*20*1.5 + 1.5*4 = 51. With no joined rate, rate_enabled is
     * NULL and coalesces to 1, so factor 1.0 and extra 0 give the plain hours * salary.
     */
    private fun rateCalcBranch(duration: String): String =
        "CASE WHEN COALESCE(rate_enabled, 1) THEN  (( ($duration / 3600000.0) * project_salary) * COALESCE(rate_factor, 1.0)) +  ($duration / 3600000.0) * COALESCE(rate_extra, 0) ELSE  ($duration / 3600000.0) * project_salary END"

    /**
     * TOTAL here aggregates over the pauses rows of the subquery that embeds it, so it is only
     * valid as the select of a query on pauses.
     */
    private fun taskBreaksSalaryExpr(): String =
        "CASE WHEN ${permissionCheck()} THEN  ${billableRateBranch("TOTAL(${breakDurationExpr()})")} ELSE 0 END"
}
