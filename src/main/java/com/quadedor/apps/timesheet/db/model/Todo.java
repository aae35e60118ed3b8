package com.quadedor.apps.timesheet.db.model;

import android.database.DatabaseUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.DefaultSortOrder;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.SubQuery;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

@DatabaseTable(tableName = "timesheet_todos")
@DefaultSortOrder("todo_status ASC")
@MimeType("vnd.timesheet.todo")
@UriPaths({"todos", "todos/*", "projects/*/todos"})
public class Todo extends Data {

    // LOWER makes the order ignore case, so "apple" sorts before "Banana".
    public static final String SORT_ALPHA = "LOWER(todo_name) ASC";
    public static final String SORT_STATUS = "todo_status ASC";

    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;

    // The deleted column is qualified with the table name because the membership join brings in a
    // second deleted column, which would make a bare name ambiguous; the trailing space lets
    // further text be appended directly.
    public static final String FILTER_NONE = "timesheet_todos.deleted = 0 ";
    public static final String FILTER_OPEN = "todo_status = 0 AND timesheet_todos.deleted = 0 ";
    public static final String FILTER_CLOSED = "todo_status = 1 AND timesheet_todos.deleted = 0 ";
    // Has one ? placeholder that needs the project id bound, and no deleted check of its own, so
    // it is meant to be joined with one of the filters above.
    public static final String FILTER_PROJECT = "todo_project_id = ?";

    @DatabaseField(columnName = "todo_name", canBeNull = false)
    private String name;

    @DatabaseField(columnName = "todo_project_id", canBeNull = false, foreign = true)
    private Project projectId;

    @JoinQuery(columnName = "project_title", groupBy = "timesheet_todos.uuid",
            join = " LEFT JOIN "
                    + "timesheet_projects ON "
                    + "timesheet_projects.uuid"
                    + " = "
                    + "todo_project_id")
    private String projectTitle;

    @JoinQuery(columnName = "project_employer", groupBy = "timesheet_todos.uuid",
            join = " LEFT JOIN "
                    + "timesheet_projects ON "
                    + "timesheet_projects.uuid"
                    + " = "
                    + "todo_project_id")
    private String projectEmployer;

    @JoinQuery(columnName = "project_team_id", groupBy = "timesheet_todos.uuid",
            join = " LEFT JOIN "
                    + "timesheet_projects ON "
                    + "timesheet_projects.uuid"
                    + " = "
                    + "todo_project_id")
    private String teamId;

    // The join matches only the membership of the user bound to the ? placeholder, and only if it
    // is not deleted, so that value must be supplied whenever this join is used.
    @JoinQuery(columnName = "projectmember_permission", groupBy = "timesheet_todos.uuid",
            join = " left join "
                    + "timesheet_projectmembers"
                    + " on "
                    + "timesheet_todos.todo_project_id"
                    + " = "
                    + "timesheet_projectmembers.projectmember_project_id"
                    + " and "
                    + "timesheet_projectmembers.user"
                    + " = ? and "
                    + "timesheet_projectmembers.deleted"
                    + " = 0 ")
    private int permission;

    @DatabaseField(columnName = "todo_description")
    private String description;

    @DatabaseField(columnName = "todo_status")
    private int status;

    @DatabaseField(columnName = "todo_duedate")
    private String dueDate;

    @DatabaseField(columnName = "todo_assignedUsers")
    private String assignedUsers;

    @DatabaseField(columnName = "todo_estimatedHours")
    private int estimatedHours;

    @DatabaseField(columnName = "todo_estimatedMinutes")
    private int estimatedMinutes;

    // Totals distance over tasks of type 1 only; SQLite's TOTAL returns 0.0 rather than NULL when
    // no task matches.
    @SubQuery(columnName = "todo_mileage", query = "(SELECT TOTAL(task_distance) "
            + "FROM "
            + "timesheet_tasks"
            + " WHERE "
            + "task_todo_id"
            + "="
            + "timesheet_todos.uuid"
            + " AND "
            + "task_end_date_time > task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + " AND task_type=1)")
    private double mileage;

    // strftime('%s') gives seconds, so each task adds (end - start) * 1000 milliseconds; a task
    // from 09:00 to 10:30 adds 5400 * 1000 = 5,400,000.
    @SubQuery(columnName = "todo_duration_total", query = "(SELECT TOTAL( ((strftime('%s',"
            + "task_end_date_time"
            + ") - strftime('%s',"
            + "task_start_date_time"
            + "))*1000) ) "
            + "FROM "
            + "timesheet_tasks"
            + " WHERE "
            + "task_todo_id"
            + "="
            + "timesheet_todos.uuid"
            + " AND "
            + "task_end_date_time > task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + ") as todo_duration_total")
    private long durationTotal;

    @SubQuery(columnName = "todo_duration_breaks", query = "(SELECT TOTAL( ((strftime('%s',"
            + "break_end_date_time"
            + ") - strftime('%s',"
            + "break_start_date_time"
            + "))*1000) ) "
            + "FROM "
            + "timesheet_tasks"
            + " LEFT JOIN "
            + "timesheet_breaks"
            + " ON "
            + "break_task_id=timesheet_tasks.uuid"
            + " WHERE "
            + "task_todo_id"
            + "="
            + "timesheet_todos.uuid"
            + " AND break_end_date_time > break_start_date_time"
            + " AND timesheet_breaks.deleted = 0 "
            + " AND task_end_date_time > task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + ") as todo_duration_breaks")
    private long durationBreaks;

    // For each billable task, hours = ms / 3600000.0; with a rate enabled, or no rate row
    // (COALESCE gives 1), pay is hours * project_salary * factor + hours * extra, with factor
    // defaulting to 1.0 and extra to 0, else plain hours * project_salary. Example: 2 hours,
    // salary 20, factor 1.5, extra 5 gives 2*20*1.5 + 2*5 = 70.
    @SubQuery(columnName = "todo_salary_total", query = "(SELECT TOTAL( " +
            "CASE WHEN COALESCE(rate_enabled, 1) THEN " +
            " (( ("
            + " ((strftime('%s',"
            + "task_end_date_time) - strftime('%s',"
            + "task_start_date_time))*1000) " +
            " / 3600000.0) * project_salary) * COALESCE("
            + "rate_factor"
            + ", 1.0)) + " +
            " ( ((strftime('%s',task_end_date_time) - strftime('%s',"
            + "task_start_date_time"
            + "))*1000) " +
            " / 3600000.0) * COALESCE("
            + "rate_extra"
            + ", 0) ELSE " +
            " ( ((strftime('%s',task_end_date_time) - strftime('%s',"
            + "task_start_date_time"
            + "))*1000) " +
            " / 3600000.0) * project_salary END) " +
            "FROM "
            + "timesheet_tasks "
            + " LEFT JOIN "
            + "timesheet_projects ON "
            + "timesheet_projects.uuid"
            + " = "
            + "todo_project_id"
            + " LEFT JOIN "
            + "timesheet_rates ON "
            + "timesheet_rates.uuid"
            + " = "
            + "task_rate_id"
            + " WHERE task_todo_id=timesheet_todos.uuid"
            + " AND task_billable = 1"
            + " AND task_end_date_time > task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + ") "
            + "as todo_salary_total")
    private double salaryTasks;

    // The inner SELECT totals each billable task's break hours and prices them with the same rate
    // formula as the task pay; the outer TOTAL then adds the results across tasks. Example: 30
    // minutes of breaks at salary 20 with no rate gives 0.5 * 20 = 10.
    @SubQuery(columnName = "todo_salary_breaks", query = "(SELECT TOTAL((SELECT " +
            " CASE WHEN COALESCE(rate_enabled, 1) THEN " +
            " (( (TOTAL( ((strftime('%s',"
            + "break_end_date_time) - strftime('%s',"
            + "break_start_date_time))*1000) )" +
            " / 3600000.0) * project_salary) * COALESCE("
            + "rate_factor"
            + ", 1.0)) + " +
            " (TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',"
            + "break_start_date_time"
            + "))*1000) )" +
            " / 3600000.0) * COALESCE("
            + "rate_extra"
            + ", 0) ELSE " +
            " (TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',"
            + "break_start_date_time"
            + "))*1000) )" +
            " / 3600000.0) * project_salary END " +
            "FROM timesheet_breaks"
            + " WHERE break_task_id=timesheet_tasks.uuid"
            + " AND task_billable = 1"
            + " AND break_end_date_time > break_start_date_time"
            + " AND timesheet_breaks.deleted = 0 "
            + ")) " +
            "FROM "
            + "timesheet_tasks "
            + " LEFT JOIN "
            + "timesheet_projects ON "
            + "timesheet_projects.uuid"
            + " = "
            + "todo_project_id"
            + " LEFT JOIN "
            + "timesheet_rates ON "
            + "timesheet_rates.uuid"
            + " = "
            + "task_rate_id"
            + " WHERE task_todo_id="
            + "timesheet_todos.uuid"
            + " AND task_billable = 1"
            + " AND task_end_date_time > task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + ") "
            + "as todo_salary_breaks")
    private double salaryBreaks;

    @SubQuery(columnName = "todo_expenses_total", query =
            "(SELECT TOTAL(expense_amount) "
            + "FROM timesheet_tasks"
            + " LEFT JOIN "
            + "timesheet_expenses"
            + " ON "
            + "expense_task_id=timesheet_tasks.uuid"
            + " WHERE "
            + "task_todo_id"
            + "="
            + "timesheet_todos.uuid"
            + " AND task_end_date_time > task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + " AND timesheet_expenses.deleted = 0 "
            + ")")
    private double expensesTotal;

    // Same sum as expensesTotal, narrowed to expenses with expense_refunded = 1.
    @SubQuery(columnName = "todo_expenses_paid", query =
            "(SELECT TOTAL(expense_amount) "
            + "FROM timesheet_tasks"
            + " LEFT JOIN "
            + "timesheet_expenses"
            + " ON "
            + "expense_task_id=timesheet_tasks.uuid"
            + " WHERE "
            + "task_todo_id"
            + "="
            + "timesheet_todos.uuid"
            + " AND task_end_date_time > "
            + "task_start_date_time"
            + " AND timesheet_tasks.deleted = 0 "
            + " AND expense_refunded=1"
            + " AND timesheet_expenses.deleted = 0 "
            + ")")
    private double expensesPaid;


    // Only STATUS_CLOSED picks the closed filter; every other value, including unknown ones such
    // as 5, falls through to the open filter.
    public static String getStatusFilter(int status) {
        switch (status) {
            case Todo.STATUS_CLOSED:
                return Todo.FILTER_CLOSED;

            case Todo.STATUS_OPEN:
            default:
                return Todo.FILTER_OPEN;
        }
    }

    // Builds an OR condition that matches the term anywhere in the name or description, wrapped in
    // parentheses so it can be ANDed with other filters.
    public static String getSearchTerm(String search) {
        // sqlEscapeString returns a quoted literal with inner single quotes doubled, so "bob's"
        // becomes '%bob''s%'; a % or _ typed by the user still acts as a LIKE wildcard, and a null
        // search becomes the text %null%.
        String escapedSearch = DatabaseUtils.sqlEscapeString("%" + search + "%");
        return " ("
                + "todo_name"
                + " like "
                + escapedSearch
                + " OR "
                + "todo_description"
                + " like "
                + escapedSearch
                + ")";
    }

    public String getAssignedUsers() {
        return assignedUsers;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    // Both durations are in milliseconds, as computed by the SubQuery expressions.
    public long getDurationBreaks() {
        return durationBreaks;
    }

    public long getDurationTotal() {
        return durationTotal;
    }

    public int getEstimatedHours() {
        return estimatedHours;
    }

    public int getEstimatedMinutes() {
        return estimatedMinutes;
    }

    public double getExpensesPaid() {
        return expensesPaid;
    }

    public double getExpensesTotal() {
        return expensesTotal;
    }

    public double getMileage() {
        return mileage;
    }

    public String getName() {
        return name;
    }

    // The role of the user bound in the membership join; it depends on which user value was
    // supplied with the query.
    public int getPermission() {
        return permission;
    }

    public String getProjectEmployer() {
        return projectEmployer;
    }

    // Returns the foreign Project, which after a plain read holds only its id.
    public Project getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public double getSalaryBreaks() {
        return salaryBreaks;
    }

    public double getSalaryTasks() {
        return salaryTasks;
    }

    public int getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setAssignedUsers(String assignedUsers) {
        this.assignedUsers = assignedUsers;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    // Setters of JoinQuery and SubQuery fields change only the object: those fields carry no
    // DatabaseField annotation, so ORMLite never writes them back.
    public void setDurationBreaks(long durationBreaks) {
        this.durationBreaks = durationBreaks;
    }

    public void setDurationTotal(long durationTotal) {
        this.durationTotal = durationTotal;
    }

    public void setEstimatedHours(int estimatedHours) {
        this.estimatedHours = estimatedHours;
    }

    public void setEstimatedMinutes(int estimatedMinutes) {
        this.estimatedMinutes = estimatedMinutes;
    }

    public void setExpensesPaid(double expensesPaid) {
        this.expensesPaid = expensesPaid;
    }

    public void setExpensesTotal(double expensesTotal) {
        this.expensesTotal = expensesTotal;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setProjectEmployer(String projectEmployer) {
        this.projectEmployer = projectEmployer;
    }

    public void setProjectId(Project projectId) {
        this.projectId = projectId;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public void setSalaryBreaks(double salaryBreaks) {
        this.salaryBreaks = salaryBreaks;
    }

    public void setSalaryTasks(double salaryTasks) {
        this.salaryTasks = salaryTasks;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
