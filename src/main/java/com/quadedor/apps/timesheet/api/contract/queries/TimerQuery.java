/*
 * Names the timer columns to query and where each appears in the cursor; STATUS, TASK_ID and
 * PAUSE_ID sit at 2, 3 and 4.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TimerQuery {
    int _ID = 0;
    int ID = 1;
    int STATUS = 2;
    int TASK_ID = 3;
    int PAUSE_ID = 4;
    int USER = 5;
    int DELETED = 6;
    int UPDATED = 7;
    int CREATED = 8;
    int DIRTY = 9;

    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "timer_status",
            "timer_task_id",
            "timer_pause_id",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
