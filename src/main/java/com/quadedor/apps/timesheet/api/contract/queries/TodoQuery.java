package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TodoQuery {
    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int NAME = 3;
    int DESCRIPTION = 4;
    int STATUS = 5;
    int DUEDATE = 6;
    int ASSIGNED_USERS = 7;
    /**
     * Estimated time spans two columns, hours at 8 and minutes at 9.
     */
    int ESTIMATED_HOURS = 8;
    int ESTIMATED_MINUTES = 9;
    int USER = 10;
    int DELETED = 11;
    int UPDATED = 12;
    int CREATED = 13;
    int DIRTY = 14;

    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "todo_project_id",
            "todo_name",
            "todo_description",
            "todo_status",
            "todo_duedate",
            "todo_assignedUsers",
            "todo_estimatedHours",
            "todo_estimatedMinutes",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
