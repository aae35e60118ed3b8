/*
 * Columns for showing teams, covering name, description, image and color, the user, deleted and
 * updated fields, and the team permission. Each column has its index, from _ID 0 to PERMISSION 9.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TeamPagerQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "team_name",
            "team_description",
            "team_image",
            "team_color",
            "user",
            "deleted",
            "updated",
            "teammember_permission"
    };

    int _ID = 0;
    int ID = 1;
    int NAME = 2;
    int DESCRIPTION = 3;
    int IMAGE = 4;
    int COLOR = 5;
    int USER = 6;
    int DELETED = 7;
    int UPDATED = 8;
    int PERMISSION = 9;

}
