/*
 * Holds the projection for break rows and the cursor index of each column, so START_DATE reads
 * position 2, pause_start_date_time.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface BreakQuery {
    int _ID = 0;
    int ID = 1;
    int START_DATE = 2;
    int END_DATE = 3;
    int DESCRIPTION = 4;
    int TASK_ID = 5;
    int USER = 6;
    int DELETED = 7;
    int UPDATED = 8;
    int CREATED = 9;
    int DIRTY = 10;

    /**
     * Keep entries aligned with the indexes; reordering breaks every reader.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "pause_start_date_time",
            "pause_end_date_time",
            "pause_description",
            "pause_task_id",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
