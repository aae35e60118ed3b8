package com.quadedor.apps.timesheet.db.queries;

public interface TodoTitleQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "todo_project_id",
            "todo_name",
            "project_title",
            "projectmember_permission",
    };

    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int NAME = 3;
    int PROJECT_TITLE = 4;
    /**
     * Named PROJECT_PERMISSION, but it reads the projectmember_permission column.
     */
    int PROJECT_PERMISSION = 5;
}
