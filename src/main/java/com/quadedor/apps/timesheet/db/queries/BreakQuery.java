/*
 * Columns for break rows together with their task's start and end times; each constant is its
 * column's index in PROJECTION, from _ID 0 to TASK_END_DATE 7.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface BreakQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "break_start_date_time",
            "break_end_date_time",
            "break_description",
            "break_task_id",
            "task_start_date_time",
            "task_end_date_time"
    };

    int _ID = 0;
    int ID = 1;
    int START_DATE = 2;
    int END_DATE = 3;
    int DESCRIPTION = 4;
    int TASK_ID = 5;
    int TASK_START_DATE = 6;
    int TASK_END_DATE = 7;

}
