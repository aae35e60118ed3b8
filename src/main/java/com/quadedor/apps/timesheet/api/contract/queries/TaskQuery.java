package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface TaskQuery {
    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int DESCRIPTION = 3;
    int LOCATION = 4;
    /**
     * DESTINATION reads task_end_location, the sixth entry.
     */
    int DESTINATION = 5;
    int START_DATE = 6;
    int END_DATE = 7;
    int PAID = 8;
    int FEELING = 9;
    int TYPE = 10;
    int PHONE = 11;
    int DISTANCE = 12;
    int BILLABLE = 13;
    int BILLED = 14;
    int RATE_ID = 15;
    int TODO_ID = 16;
    int SIGNATURE = 17;
    int USER = 18;
    int DELETED = 19;
    int UPDATED = 20;
    int CREATED = 21;
    int DIRTY = 22;

    /**
     * Twenty-three entries, indexed 0 to 22, matching DIRTY as the last constant.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "task_project_id",
            "task_description",
            "task_location",
            "task_end_location",
            "task_start_date_time",
            "task_end_date_time",
            "task_paid",
            "task_feeling",
            "task_type",
            "task_phone_number",
            "task_distance",
            "task_billable",
            "task_billed",
            "task_rate_id",
            "task_todo_id",
            "task_signature",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
