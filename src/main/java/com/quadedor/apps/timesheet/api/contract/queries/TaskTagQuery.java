/*
 * Gives the projection for rows linking tasks to tags and the cursor position of each column;
 * TASK_ID and TAG_ID read the tt_task_uuid and tt_tag_uuid entries.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TaskTagQuery {
    int _ID = 0;
    int ID = 1;
    int TASK_ID = 2;
    int TAG_ID = 3;
    int USER = 4;
    int DELETED = 5;
    int UPDATED = 6;
    int CREATED = 7;
    int DIRTY = 8;

    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "tt_task_uuid",
            "tt_tag_uuid",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
