/*
 * Defines which project member columns a cursor query returns and the index of each, so a salary
 * reader uses index 5, projectmember_salary.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface ProjectMemberQuery {
    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int TEAM_ID = 3;
    int PERMISSION = 4;
    int SALARY = 5;
    int SALARY_ACTIVATED = 6;
    int USER = 7;
    int DELETED = 8;
    int UPDATED = 9;
    int CREATED = 10;
    int DIRTY = 11;

    /**
     * The order of this array is the contract for the constants above.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "projectmember_project_id",
            "projectmember_team_id",
            "projectmember_permission",
            "projectmember_salary",
            "projectmember_salary_activated",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
