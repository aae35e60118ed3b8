package com.quadedor.apps.timesheet.db.queries;

/**
 * Each index constant must match its position in PROJECTION.
 */
public interface TodoIdQuery {
    String[] PROJECTION = {
            "_id",
            "uuid",
            "todo_project_id"
    };

    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
}
