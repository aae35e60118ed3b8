package com.quadedor.apps.timesheet.db.queries;

/**
 * Indexes must match PROJECTION order. projectmember_permission needs the user placeholder bound.
 */
public interface TodoListQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "todo_project_id",
            "todo_name",
            "todo_description",
            "todo_status",
            "projectmember_permission",
    };

    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int NAME = 3;
    int DESCRIPTION = 4;
    int STATUS = 5;
    int PERMISSION = 6;
}
