package com.quadedor.apps.timesheet.db.model;

import android.database.DatabaseUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.DefaultSortOrder;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.SubQuery;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

/**
 * Database Entity: Projects
 */
@DatabaseTable(tableName = "timesheet_projects")
@DefaultSortOrder(value = Project.FILTER_SORT_ALPHA)
@MimeType("vnd.timesheet.project")
@UriPaths(value = { "projects", "projects/*" })
public class Project extends Data {
    public static final int STATUS_ACTIVE = 0;
    public static final int STATUS_ARCHIVE = 1;

    public static final int SORT_ALPHA = 0;
    public static final int SORT_CLIENT = 1;
    public static final int SORT_TOTAL = 2;
    public static final int SORT_LAST_USAGE = 3;

    @Deprecated
    public static final String SORT_CUSTOM = "project_status ASC, " +
            "project_order ASC";

    public static final String FILTER_NONE = "timesheet_projects." +
            "deleted = 0 ";

    public static final String FILTER_ACTIVE = "project_status = " +
            Project.STATUS_ACTIVE + " AND timesheet_projects.deleted = 0 ";

    public static final String FILTER_ARCHIVE = "project_status = " +
            Project.STATUS_ARCHIVE + " AND timesheet_projects.deleted = 0 ";

    public static final String FILTER_TEAM = "project_team_id = ? AND timesheet_projects." +
            "deleted = 0 ";

    public static final String FILTER_SORT_ALPHA = "LOWER(project_title) ASC";

    public static final String FILTER_SORT_CLIENT = "LOWER(project_employer) ASC, " +
            "LOWER(project_title) ASC";

    public static final String FILTER_SORT_TOTAL = "project_duration_total DESC, " +
            "LOWER(project_title) ASC";

    public static final String FILTER_SORT_LAST_USAGE = "project_last_usage DESC, " +
            "LOWER(project_title) ASC";

    public static final String FILTER_SORT_ACTIVE = "project_status ASC";

    /**
     * DB Field: Project title
     */
    @DatabaseField(canBeNull = false, columnName = "project_title")
    public String title;

    /**
     * DB Field: Associated employer (client)
     */
    @DatabaseField(columnName = "project_employer")
    public String employer;

    /**
     * DB Field: Project description (notes)
     */
    @DatabaseField(columnName = "project_description")
    public String description;

    /**
     * DB Field: Associated office
     */
    @DatabaseField(columnName = "project_office")
    public String office;

    /**
     * DB Field: Associated salary
     */
    @DatabaseField(columnName = "project_salary", defaultValue = "0")
    public double salary;

    @DatabaseField(columnName = "project_task_default_billable", defaultValue = "1")
    public int taskDefaultBillable;

    /**
     * DB Field: Displayed Color
     */
    @DatabaseField(columnName = "project_color", defaultValue = "-3355444")
    public int color;

    /**
     * DB Field: Associated team
     */
    @DatabaseField(columnName = "project_team_id", foreign = true)
    public Team teamId;

    /**
     * DB Field: Active state
     */
    @DatabaseField(columnName = "project_status", defaultValue = "" + STATUS_ACTIVE)
    public int status;

    /**
     * DB Field: User specific order
     */
    @DatabaseField(columnName = "project_order", defaultValue = "0")
    public int order;

    @JoinQuery(join = " left join timesheet_projectmembers on timesheet_projects.uuid = " +
            "timesheet_projectmembers.projectmember_project_id and timesheet_projectmembers." +
            "user = ? and timesheet_projectmembers.deleted = 0 ",
        columnName = "projectmember_permission")
    public int permissionProject;

    @JoinQuery(join = " left join timesheet_teammembers on timesheet_projects.project_team_id = " +
            "timesheet_teammembers.teammember_team_id and timesheet_teammembers." +
            "user = ? and timesheet_teammembers.deleted = 0 ",
            columnName = "teammember_permission")
    public int permissionTeam;

    /**
     * Calculated fields, DO NOT EDIT!
     */
    @SubQuery(columnName = "project_tasks_count",
            query = "(SELECT COUNT(timesheet_tasks.uuid) FROM timesheet_tasks" +
            " WHERE task_project_id=timesheet_projects.uuid AND " +
            "task_end_date_time > task_start_date_time AND timesheet_tasks." +
            "deleted = 0 )")
    public int totalTasks;

    @SubQuery(columnName = "project_duration_total",
            query = "(SELECT TOTAL( ((strftime('%s',task_end_date_time) - strftime('%s',"
            + "task_start_date_time))*1000) ) FROM " +
            "timesheet_tasks WHERE task_project_id=timesheet_projects" +
            ".uuid AND task_end_date_time > task_start_date_time" +
            " AND timesheet_tasks.deleted = 0 ) as project_duration_total")
    public long durationTotal;

    @SubQuery(columnName = "project_duration_breaks",
            query = "(SELECT TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s'," +
            "break_start_date_time))*1000) ) FROM " +
            "timesheet_tasks LEFT JOIN timesheet_breaks ON break_task_id=" +
            "timesheet_tasks.uuid WHERE task_project_id=" +
            "timesheet_projects.uuid AND break_end_date_time > " +
            "break_start_date_time AND timesheet_breaks.deleted = 0 " +
            " AND task_end_date_time > task_start_date_time AND " +
            "timesheet_tasks.deleted = 0 ) as project_duration_breaks")
    public long durationBreaks;

    @SubQuery(columnName = "project_mileage",
            query = "(SELECT TOTAL(task_distance) FROM timesheet_tasks WHERE " +
            "task_project_id=timesheet_projects.uuid AND " +
            "task_end_date_time > task_start_date_time AND timesheet_tasks" +
            ".deleted = 0 " + " AND task_type=1)")
    public double mileage;

    @SubQuery(columnName = "project_expenses_paid",
            query = "(SELECT TOTAL(expense_amount) FROM timesheet_tasks" +
            " LEFT JOIN timesheet_expenses ON expense_task_id=" +
            "timesheet_tasks.uuid WHERE task_project_id=" +
            "timesheet_projects.uuid AND task_end_date_time > " +
            "task_start_date_time AND timesheet_tasks.deleted" +
            " = 0 " + " AND expense_refunded=1" +
            " AND timesheet_expenses.deleted = 0 )")
    public double expensesPaid;

    @SubQuery(columnName = "project_expenses_total",
            query = "(SELECT TOTAL(expense_amount) FROM timesheet_tasks" +
            " LEFT JOIN timesheet_expenses ON expense_task_id=" +
            "timesheet_tasks.uuid WHERE task_project_id=" +
            "timesheet_projects.uuid AND task_end_date_time > " +
            "task_start_date_time AND timesheet_tasks.deleted" +
            " = 0 " + " AND timesheet_expenses.deleted = 0 )")
    public double expensesTotal;

    @SubQuery(columnName = "project_last_usage",
            query = "(SELECT MAX(strftime('%s',task_start_date_time)) FROM timesheet_tasks" +
            " WHERE task_project_id=timesheet_projects.uuid AND " +
            "task_end_date_time > task_start_date_time AND timesheet_tasks." +
            "deleted = 0 ) as project_last_usage")
    public long lastUsage;

    @SubQuery(columnName = "project_salary_total",
            query = "(SELECT TOTAL( CASE WHEN COALESCE(rate_enabled, 1) THEN " +
            " (( ( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))" +
            "*1000)  / 3600000.0) * project_salary) * COALESCE(" +
            "rate_factor, 1.0)) + " +
            " ( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))" +
            "*1000)  / 3600000.0) * COALESCE(rate_extra, 0) ELSE " +
            " ( ((strftime('%s',task_end_date_time) - strftime('%s',task_start_date_time))" +
            "*1000)  / 3600000.0) * project_salary END) FROM " +
        "timesheet_tasks LEFT JOIN timesheet_rates ON timesheet_rates." +
        "uuid = task_rate_id WHERE task_project_id=timesheet_projects.uuid" +
            " AND task_billable = 1 AND task_end_date_time" +
            " > task_start_date_time AND timesheet_tasks." +
            "deleted = 0 ) as project_salary_total")
    public double salaryTasks;

    @SubQuery(columnName = "project_salary_breaks",
            query = "(SELECT TOTAL((SELECT  CASE WHEN COALESCE(rate_enabled, 1) THEN " +
            " (( (TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))" +
            "*1000) ) / 3600000.0) * project_salary) * COALESCE(rate_factor, 1.0)) + " +
            " (TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ) / 3600000.0) * COALESCE(rate_extra, 0) ELSE " +
            " (TOTAL( ((strftime('%s',break_end_date_time) - strftime('%s',break_start_date_time))*1000) ) / 3600000.0) * project_salary END FROM " +
            "timesheet_breaks WHERE break_task_id=timesheet_tasks.uuid" +
            " AND task_billable = 1 AND break_end_date_time > break_start_date_time" +
            " AND timesheet_breaks.deleted = 0 )) FROM timesheet_tasks LEFT JOIN timesheet_rates" +
            " ON timesheet_rates.uuid = task_rate_id" +
            " WHERE task_project_id=timesheet_projects.uuid AND task_billable = 1 AND task_end_date_time > task_start_date_time AND timesheet_tasks." +
            "deleted = 0 ) as project_salary_breaks")
    public double salaryBreaks;

    public static String getSortOrder(int filter) {

        switch (filter) {
            case SORT_CLIENT:
                return FILTER_SORT_CLIENT;
            case SORT_TOTAL:
                return FILTER_SORT_TOTAL;
            case SORT_LAST_USAGE:
                return FILTER_SORT_LAST_USAGE;
            case SORT_ALPHA:
                return FILTER_SORT_ALPHA;
            default:
                return FILTER_SORT_ALPHA;
        }
    }

    public static String getStatusFilter(int filter) {

        switch (filter) {
            case 0:
                return FILTER_ACTIVE;
            case 1:
                return FILTER_ARCHIVE;
            default:
                return FILTER_ACTIVE;
        }
    }

    public static String getActiveSortOrder(int filter) {
        return "project_status ASC, " + getSortOrder(filter);
    }

    public static String getSearchTerm(String term) {
        String filter = DatabaseUtils.sqlEscapeString("%"+term+"%");
        return " (project_title like " + filter + " OR project_employer like " + filter + " OR " +
            "project_description like " + filter + " OR project_office like " + filter + " )";
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDurationBreaks() {
        return durationBreaks;
    }

    public void setDurationBreaks(long durationBreaks) {
        this.durationBreaks = durationBreaks;
    }

    public long getDurationTotal() {
        return durationTotal;
    }

    public void setDurationTotal(long durationTotal) {
        this.durationTotal = durationTotal;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public double getExpensesPaid() {
        return expensesPaid;
    }

    public void setExpensesPaid(double expensesPaid) {
        this.expensesPaid = expensesPaid;
    }

    public double getExpensesTotal() {
        return expensesTotal;
    }

    public void setExpensesTotal(double expensesTotal) {
        this.expensesTotal = expensesTotal;
    }

    public long getLastUsage() {
        return lastUsage;
    }

    public void setLastUsage(long lastUsage) {
        this.lastUsage = lastUsage;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPermissionProject() {
        return permissionProject;
    }

    public void setPermissionProject(int permissionProject) {
        this.permissionProject = permissionProject;
    }

    public int getPermissionTeam() {
        return permissionTeam;
    }

    public void setPermissionTeam(int permissionTeam) {
        this.permissionTeam = permissionTeam;
    }

    public double getSalary() {
        return salary;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public double getSalaryBreaks() {
        return salaryBreaks;
    }

    public void setSalaryBreaks(double salaryBreaks) {
        this.salaryBreaks = salaryBreaks;
    }

    public double getSalaryTasks() {
        return salaryTasks;
    }

    public void setSalaryTasks(double salaryTasks) {
        this.salaryTasks = salaryTasks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Team getTeamId() {
        return teamId;
    }

    public void setTeamId(Team teamId) {
        this.teamId = teamId;
    }

    public int getTaskDefaultBillable() {
        return taskDefaultBillable;
    }

    public void setTaskDefaultBillable(int taskDefaultBillable) {
        this.taskDefaultBillable = taskDefaultBillable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }
}
