/*
 * Same columns and positions as RateListQuery but kept as a separate interface, so a change to one
 * does not carry over to the other.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface RateQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "rate_title",
            "rate_factor",
            "rate_extra",
            "rate_enabled",
            "rate_team_id",
            "teammember_permission"
    };

    int _ID = 0;
    int ID = 1;
    int TITLE = 2;
    int FACTOR = 3;
    int EXTRA = 4;
    int ENABLED = 5;
    int TEAM_ID = 6;
    int PERMISSION = 7;

}
