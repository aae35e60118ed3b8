/*
 * Pairs the team projection with cursor indexes, so IMAGE at 4 reads team_image and COLOR at 5
 * reads team_color.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TeamQuery {
    int _ID = 0;
    int ID = 1;
    int NAME = 2;
    int DESCRIPTION = 3;
    int IMAGE = 4;
    int COLOR = 5;
    int USER = 6;
    int DELETED = 7;
    int UPDATED = 8;
    int CREATED = 9;
    int DIRTY = 10;

    /**
     * Changing this order requires renumbering the constants.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "team_name",
            "team_description",
            "team_image",
            "team_color",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
