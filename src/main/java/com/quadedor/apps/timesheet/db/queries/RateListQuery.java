/*
 * Columns for listing rates, including the teammember_permission that Rate joins in, with each
 * constant its column's position.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface RateListQuery {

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
