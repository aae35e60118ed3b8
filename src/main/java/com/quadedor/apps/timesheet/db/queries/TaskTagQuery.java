/*
 * Columns of the task-tag link rows, including the tag_name that TaskTags joins in, with their
 * positions in PROJECTION.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface TaskTagQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "tt_task_uuid",
            "tt_tag_uuid",
            "tag_name"
    };

    int _ID = 0;
    int ID = 1;
    int TASK_ID = 2;
    int TAG_ID = 3;
    int NAME = 4;

}
