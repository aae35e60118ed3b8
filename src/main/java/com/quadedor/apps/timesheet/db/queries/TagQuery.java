/*
 * Columns for tags with name, color, team and team permission, and the position of each in
 * PROJECTION.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TagQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "tag_name",
            "tag_color",
            "tag_team_id",
            "teammember_permission"
    };

    int _ID = 0;
    int ID = 1;
    int NAME = 2;
    int COLOR = 3;
    int TEAM_ID = 4;
    int PERMISSION = 5;

}
