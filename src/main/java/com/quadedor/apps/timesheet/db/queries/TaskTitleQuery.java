/*
 * Columns for labelling a task: its project, times, number, project title and project permission,
 * with each constant its column's index in PROJECTION.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TaskTitleQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "task_project_id",
            "task_start_date_time",
            "task_end_date_time",
            "task_number",
            "project_title",
            "projectmember_permission"
    };

    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int START_DATE = 3;
    int END_DATE = 4;
    int NUMBER = 5;
    int PROJECT_TITLE = 6;
    int PROJECT_PERMISSION = 7;

}
