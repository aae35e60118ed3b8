/*
 * Lists team member columns for a query and the index of each in the returned cursor, such as
 * PERMISSION at 3 for teammember_permission.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TeamMemberQuery {
    int _ID = 0;
    int ID = 1;
    int TEAM_ID = 2;
    int PERMISSION = 3;
    int USER = 4;
    int DELETED = 5;
    int UPDATED = 6;
    int CREATED = 7;
    int DIRTY = 8;

    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "teammember_team_id",
            "teammember_permission",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
