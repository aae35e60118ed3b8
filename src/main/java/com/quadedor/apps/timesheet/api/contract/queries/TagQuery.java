/*
 * Holds the tag projection and each column's position in the resulting cursor, with NAME at 2 and
 * COLOR at 3.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TagQuery {
    int _ID = 0;
    int ID = 1;
    int NAME = 2;
    int COLOR = 3;
    int USER = 4;
    int DELETED = 5;
    int UPDATED = 6;
    int TEAM_ID = 7;
    int CREATED = 8;
    int DIRTY = 9;

    /**
     * Each constant is valid only while this order is kept.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "tag_name",
            "tag_color",
            "user",
            "deleted",
            "updated",
            "tag_team_id",
            "created",
            "dirty"
    };
}
