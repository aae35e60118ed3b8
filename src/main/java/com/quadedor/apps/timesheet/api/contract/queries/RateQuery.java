/*
 * Names the rate columns to fetch and the cursor index where each one lands, for example FACTOR at
 * 3 for rate_factor.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface RateQuery {
    int _ID = 0;
    int ID = 1;
    int TITLE = 2;
    int FACTOR = 3;
    int EXTRA = 4;
    int ENABLED = 5;
    int USER = 6;
    int DELETED = 7;
    int UPDATED = 8;
    int TEAM_ID = 9;
    int CREATED = 10;
    int DIRTY = 11;

    /**
     * rate_team_id at position 9 is why TEAM_ID is 9 and CREATED is 10.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "rate_title",
            "rate_factor",
            "rate_extra",
            "rate_enabled",
            "user",
            "deleted",
            "updated",
            "rate_team_id",
            "created",
            "dirty"
    };
}
