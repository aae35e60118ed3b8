/*
 * Lists the columns to request for a timer row, which mix timer columns with project, task and
 * break columns, and names each column's position so cursor reads can use the index.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TimerQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "timer_status",
            "timer_task_id",
            "timer_pause_id",
            "user",
            "deleted",
            "updated",
            "created",
            "project_team_id",
            "project_title",
            "project_employer",
            "task_project_id",
            "task_start_date_time",
            "break_start_date_time",
    };

    /**
     * Each index must equal its column's position in PROJECTION, so reordering one requires
     * reordering the other.
     */
    int _ID = 0;
    int ID = 1;
    int STATUS = 2;
    int TASK_ID = 3;
    int PAUSE_ID = 4;
    int USER = 5;
    int DELETED = 6;
    int UPDATED = 7;
    int CREATED = 8;
    int TEAM_ID = 9;
    int PROJECT_TITLE = 10;
    int PROJECT_EMPLOYER = 11;
    int PROJECT_ID = 12;
    int TASK_START_DATE_TIME = 13;
    int PAUSE_START_DATE_TIME = 14;
}
