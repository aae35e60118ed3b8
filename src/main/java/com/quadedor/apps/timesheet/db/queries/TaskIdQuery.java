/*
 * Minimal task columns that tie a task row to its project, at positions 0 to 2.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TaskIdQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "task_project_id"
    };

    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;

}
