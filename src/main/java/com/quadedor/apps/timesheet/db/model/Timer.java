/*
 * Maps a row of timesheet_timers, whose own columns are a required status, the running task id and
 * the current pause id. The other fields carry JoinQuery annotations that give the left join and
 * the column each reads. The project id and task start come from timesheet_tasks, the project
 * employer, team and title from timesheet_projects, and the pause start from timesheet_breaks.
 */
package com.quadedor.apps.timesheet.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

@DatabaseTable(tableName = "timesheet_timers")
@MimeType("vnd.timesheet.timer")
@UriPaths({"timers", "timers/*"})
public class Timer extends Data {

    // Most recently updated timer first.
    public static final String SORT_UPDATED = "timesheet_timers.updated DESC";

    // A left join, so a timer with no task id still yields a row, with this and the other task and
    // project columns null.
    @JoinQuery(columnName = "task_project_id", join = " LEFT JOIN timesheet_tasks ON timesheet_tasks.uuid = timesheet_timers.timer_task_id")
    private String projectId;

    // This join keys on timesheet_tasks.task_project_id, so it only works in a query that also
    // contains the timesheet_tasks join declared above.
    @JoinQuery(columnName = "project_employer", join = " LEFT JOIN timesheet_projects ON timesheet_projects.uuid = timesheet_tasks.task_project_id")
    private String projectEmployer;

    @JoinQuery(columnName = "project_team_id", join = " LEFT JOIN timesheet_projects ON timesheet_projects.uuid = timesheet_tasks.task_project_id")
    private String projectTeamId;

    @JoinQuery(columnName = "project_title", join = " LEFT JOIN timesheet_projects ON timesheet_projects.uuid = timesheet_tasks.task_project_id")
    private String projectTitle;

    @JoinQuery(columnName = "task_start_date_time", join = " LEFT JOIN timesheet_tasks ON timesheet_tasks.uuid = timesheet_timers.timer_task_id")
    private String taskStartDateTime;

    // Joined through timer_pause_id; with no pause id set, the pause start is null.
    @JoinQuery(columnName = "break_start_date_time", join = " LEFT JOIN timesheet_breaks ON timesheet_breaks.uuid = timesheet_timers.timer_pause_id")
    private String pauseStartDateTime;

    // canBeNull = false makes status required on every insert and update.
    @DatabaseField(columnName = "timer_status", canBeNull = false)
    private String status;

    @DatabaseField(columnName = "timer_task_id")
    private String taskId;

    @DatabaseField(columnName = "timer_pause_id")
    private String pauseId;

    public String getPauseId() {
        return pauseId;
    }

    public String getPauseStartDateTime() {
        return pauseStartDateTime;
    }

    public String getProjectEmployer() {
        return projectEmployer;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectTeamId() {
        return projectTeamId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStartDateTime() {
        return taskStartDateTime;
    }

    public void setPauseId(String pauseId) {
        this.pauseId = pauseId;
    }

    public void setPauseStartDateTime(String pauseStartDateTime) {
        this.pauseStartDateTime = pauseStartDateTime;
    }

    public void setProjectEmployer(String projectEmployer) {
        this.projectEmployer = projectEmployer;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectTeamId(String projectTeamId) {
        this.projectTeamId = projectTeamId;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStartDateTime(String taskStartDateTime) {
        this.taskStartDateTime = taskStartDateTime;
    }

}
