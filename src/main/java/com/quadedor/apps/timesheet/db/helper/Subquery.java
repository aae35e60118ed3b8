/*
 * Builds SQLite expressions and correlated subqueries for derived task and project figures:
 * durations in milliseconds, counts, expense sums, mileage and salaries. Small pieces such as
 * TASK_DURATION and VALID_TASK are nested into larger ones, so changing one changes every query
 * built from it. The correlated subqueries reach the outer row through Qualified.TASK_ID or
 * Qualified.PROJECT_ID, so the enclosing FROM clause must include that table. Every field is a
 * compile-time constant expression, so qualified forward references such as
 * Subquery.TASK_SALARY_TOTAL resolve to their full text.
 */
package com.quadedor.apps.timesheet.db.helper;

public interface Subquery {
    
    /**
     * strftime('%s') gives whole seconds since the epoch, and multiplying by 1000 gives
     * milliseconds; for example, 09:00 to 10:30 gives 5400 s and 5400000 ms.
     */
    String TASK_DURATION = " ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))*1000) ";
    String BREAK_DURATION = " ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ";
    /**
     * Excludes soft-deleted tasks and tasks whose end is not after their start, so zero-length or
     * inverted tasks never count toward durations or totals.
     */
    String VALID_TASK = "task_end_date_time > task_start_date_time AND " + Qualified.TASK_NOT_DELETED + " = 0 ";
    String VALID_BREAK = "break_end_date_time > break_start_date_time AND " + Qualified.BREAK_NOT_DELETED + " = 0 ";
    String NOT_DELETED = " = 0 ";
    String PROJECT_NOT_DELETED = Qualified.PROJECT_NOT_DELETED + NOT_DELETED;
    String TASK_NOT_DELETED = Qualified.TASK_NOT_DELETED + NOT_DELETED;
    String BREAK_NOT_DELETED = Qualified.BREAK_NOT_DELETED + NOT_DELETED;
    String TEAM_MANAGER_PERMISSION = Qualified.TEAM_MEMBER_PERMISSION + " != 1";
    String TAG_NOT_DELETED = Qualified.TAG_NOT_DELETED + NOT_DELETED;
    String TASK_TAG_NOT_DELETED = Qualified.TASK_TAG_NOT_DELETED + NOT_DELETED;
    String PROJECT_MEMBER_NOT_DELETED = Qualified.PROJECT_MEMBER_NOT_DELETED + NOT_DELETED;
    String TEAM_MEMBER_NOT_DELETED = Qualified.TEAM_MEMBER_NOT_DELETED + NOT_DELETED;
    String EXPENSE_NOT_DELETED = Qualified.EXPENSE_NOT_DELETED + NOT_DELETED;
    String RATE_NOT_DELETED = Qualified.RATE_NOT_DELETED + NOT_DELETED;
    String TEAM_NOT_DELETED = Qualified.TEAM_NOT_DELETED + NOT_DELETED;
    String NOTE_NOT_DELETED = Qualified.NOTE_NOT_DELETED + NOT_DELETED;
    String AUTOMAT_NOT_DELETED = Qualified.AUTOMAT_NOT_DELETED + NOT_DELETED;
    String TASK_COUNT_EXPENSES = "(SELECT COUNT(uuid) FROM " + Qualified.TABLE_EXPENSES + " WHERE expense_task_id=" + Qualified.TASK_ID + " AND " + EXPENSE_NOT_DELETED + ")";
    /**
     * TOTAL rather than SUM makes a task with no matching expenses yield 0.0 instead of NULL; the
     * same holds for the other TOTAL sums here.
     */
    String TASK_EXPENSES_TOTAL = "(SELECT TOTAL(expense_amount) FROM " + Qualified.TABLE_EXPENSES + " WHERE expense_task_id=" + Qualified.TASK_ID+ " AND "+ EXPENSE_NOT_DELETED + ")";
    String TASK_EXPENSES_PAID = "(SELECT TOTAL(expense_amount) FROM " + Qualified.TABLE_EXPENSES + " WHERE expense_task_id=" + Qualified.TASK_ID+ " AND expense_refunded=1 AND "+ EXPENSE_NOT_DELETED + ")";
    String PROJECT_MILEAGE = "(SELECT TOTAL(task_distance) FROM " + Qualified.TABLE_TASKS + " WHERE task_project_id=" + Qualified.PROJECT_ID+ " AND "+ VALID_TASK +" AND task_type=1)";
    String TASK_COUNT_BREAKS = "(SELECT COUNT(uuid) FROM " + Qualified.TABLE_BREAKS + " WHERE break_task_id=" + Qualified.TASK_ID + " AND " + BREAK_NOT_DELETED + ")";
    String TASK_COUNT_NOTES = "(SELECT COUNT(uuid) FROM " + Qualified.TABLE_NOTES + " WHERE note_task_id=" + Qualified.TASK_ID + " AND " + NOTE_NOT_DELETED + ")";
    String PROJECT_TASKS_COUNT = "(SELECT COUNT(" + Qualified.TASK_ID + ") FROM " + Qualified.TABLE_TASKS + " WHERE task_project_id=" + Qualified.PROJECT_ID+ " AND "+ VALID_TASK+ ")";
    String PROJECT_EXPENSES_TOTAL = "(SELECT TOTAL(expense_amount) FROM " + Qualified.TABLE_TASKS + " LEFT JOIN " + Qualified.TABLE_EXPENSES + " ON expense_task_id=" + Qualified.TASK_ID + " WHERE task_project_id=" + Qualified.PROJECT_ID+ " AND "+ VALID_TASK+ " AND "+ EXPENSE_NOT_DELETED+ ")";
    String PROJECT_EXPENSES_PAID = "(SELECT TOTAL(expense_amount) FROM " + Qualified.TABLE_TASKS + " LEFT JOIN " + Qualified.TABLE_EXPENSES + " ON expense_task_id=" + Qualified.TASK_ID + " WHERE task_project_id=" + Qualified.PROJECT_ID+ " AND "+ VALID_TASK+ " AND expense_refunded=1 AND "+ EXPENSE_NOT_DELETED+ ")";
    String PROJECT_DURATION_BREAKS = "(SELECT TOTAL(" + BREAK_DURATION + ") FROM " + Qualified.TABLE_TASKS + " LEFT JOIN " + Qualified.TABLE_BREAKS + " ON break_task_id=" + Qualified.TASK_ID + " WHERE task_project_id=" + Qualified.PROJECT_ID+ " AND " + VALID_BREAK + " AND "+ VALID_TASK +") as project_duration_breaks";
    String PROJECT_DURATION_TOTAL = "(SELECT TOTAL(" + TASK_DURATION + ") FROM " + Qualified.TABLE_TASKS + " WHERE task_project_id=" + Qualified.PROJECT_ID + " AND "+ VALID_TASK +") as project_duration_total";
    String PROJECT_LAST_USAGE = "(SELECT MAX(strftime('%s',task_start_date_time)) FROM " + Qualified.TABLE_TASKS + " WHERE task_project_id=" + Qualified.PROJECT_ID + " AND "+ VALID_TASK +") as project_last_usage";
    /**
     * project_salary comes from the outer project row, while the rate columns come from the rate
     * joined here for each task; only billable, valid tasks are counted.
     */
    String PROJECT_SALARY_TOTAL = "(SELECT TOTAL(" + Subquery.TASK_SALARY_TOTAL_CASE + ") FROM " + Qualified.TABLE_TASKS + " LEFT JOIN " + Qualified.TABLE_RATES + " ON " + Qualified.TABLE_RATES + ".uuid = task_rate_id WHERE task_project_id=" + Qualified.PROJECT_ID + " AND task_billable = 1 AND "+ VALID_TASK+") as project_salary_total";
    String PROJECT_SALARY_BREAKS = "(SELECT TOTAL(" + Subquery.TASK_SALARY_BREAKS + ") FROM " + Qualified.TABLE_TASKS + " LEFT JOIN " + Qualified.TABLE_RATES + " ON " + Qualified.TABLE_RATES + ".uuid = task_rate_id WHERE task_project_id=" + Qualified.PROJECT_ID + " AND task_billable = 1 AND "+ VALID_TASK+") as project_salary_breaks";
    // Salary with the rate applied: base salary scaled by the rate factor plus the hourly extra
    String TASK_SALARY_TOTAL_RATE = " ((" + Subquery.TASK_SALARY_TOTAL + ") * COALESCE(rate_factor, 1.0)) + " + Subquery.TASK_SALARY_TOTAL_EXTRA;
    String TASK_SALARY_TOTAL_EXTRA = " (" + TASK_DURATION + " / 3600000.0) * COALESCE(rate_extra, 0)";
    /**
     * COALESCE(rate_enabled, 1) treats a task with no joined rate as enabled; factor 1.0 and extra
     * 0 then leave the plain salary unchanged.
     */
    String TASK_SALARY_TOTAL_CASE = " CASE WHEN COALESCE(rate_enabled, 1) THEN " + TASK_SALARY_TOTAL_RATE + " ELSE " + Subquery.TASK_SALARY_TOTAL + " END";
    String TASK_SALARY_TOTAL_CASE_BILLABLE = " CASE WHEN COALESCE(task_billable, 0) THEN " + TASK_SALARY_TOTAL_CASE + " ELSE 0 END";
    /**
     * Divides milliseconds by 3600000.0 to get hours; the decimal point forces real division, so
     * 5400000 ms gives 1.5 rather than 1.
     */
    String TASK_SALARY_TOTAL = " (" + TASK_DURATION + " / 3600000.0) * project_salary";
    String BREAK_SALARY_TOTAL_RATE = " ((" + Subquery.BREAK_SALARY_TOTAL + ") * COALESCE(rate_factor, 1.0)) + " + Subquery.BREAK_SALARY_TOTAL_EXTRA;
    /**
     * The break variants wrap the duration in the TOTAL aggregate, so they only fit the select
     * list of a query over one task's breaks, as in TASK_SALARY_BREAKS.
     */
    String BREAK_SALARY_TOTAL_EXTRA = " (TOTAL(" + BREAK_DURATION + ") / 3600000.0) * COALESCE(rate_extra, 0)";
    String BREAK_SALARY_TOTAL_CASE = " CASE WHEN COALESCE(rate_enabled, 1) THEN " + BREAK_SALARY_TOTAL_RATE + " ELSE " + Subquery.BREAK_SALARY_TOTAL + " END";
    String BREAK_SALARY_TOTAL_CASE_BILLABLE = " CASE WHEN COALESCE(task_billable, 0) THEN " + BREAK_SALARY_TOTAL_CASE + " ELSE 0 END";
    String BREAK_SALARY_TOTAL = " (TOTAL(" + BREAK_DURATION + ") / 3600000.0) * project_salary";
    /**
     * Correlated on the outer task row, so task_billable, the rate columns and project_salary must
     * be in scope in the enclosing query. As an aggregate without GROUP BY, it returns one row
     * even when the task has no valid breaks.
     */
    String TASK_SALARY_BREAKS = "(SELECT " + BREAK_SALARY_TOTAL_CASE + " FROM " + Qualified.TABLE_BREAKS + " WHERE break_task_id=" + Qualified.TASK_ID + " AND task_billable = 1 AND " + VALID_BREAK + ")";
    // Position of the task within its project, ordered by start time
    String TASK_PROJECT_NUMBER = "(SELECT COUNT(t.uuid)+1 FROM " + Qualified.TABLE_TASKS + " t WHERE t.task_start_date_time < " + Qualified.TABLE_TASKS + ".task_start_date_time AND t.task_project_id = " + Qualified.TABLE_TASKS + ".task_project_id AND t.deleted" + Subquery.NOT_DELETED + "AND t.task_end_date_time > t.task_start_date_time)";
    String TASK_BREAKS_DURATION = "(SELECT TOTAL((" + BREAK_DURATION + ")) FROM " + Qualified.TABLE_BREAKS + " WHERE break_task_id=" + Qualified.TASK_ID + " AND "  + VALID_BREAK +")";
    // Tags of a task as a JSON-like list of {id, name, color} objects
    String TASK_TAGS = "(SELECT ('[' || GROUP_CONCAT('{id:\"' || " + Qualified.TABLE_TAGS + ".uuid || '\",name:\"' || tag_name || '\",color:' || tag_color || '}') || ']') FROM " + Qualified.TABLE_TASK_TAG + " LEFT JOIN " + Qualified.TABLE_TAGS + " ON tt_tag_uuid=" + Qualified.TAG_ID + " WHERE tt_task_uuid=" + Qualified.TASK_ID + " AND "+ TASK_TAG_NOT_DELETED + ") as task_tags";

}
