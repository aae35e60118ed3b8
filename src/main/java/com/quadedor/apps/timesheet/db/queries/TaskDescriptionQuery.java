/*
 * Reads only the task description and id; the description comes first, so DESCRIPTION is 0 and _ID
 * is 1.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TaskDescriptionQuery {

    String[] PROJECTION = {
            "task_description",
            "_id",
    };

    int DESCRIPTION = 0;
    int _ID = 1;

}
