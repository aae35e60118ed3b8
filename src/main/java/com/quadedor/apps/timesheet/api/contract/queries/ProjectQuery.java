/*
 * Couples the project projection with constant positions for reading a cursor; TEAM_ID sits at 14,
 * after UPDATED, because project_team_id comes after updated in the array rather than with the
 * other project_ columns.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface ProjectQuery {
    int _ID = 0;
    int ID = 1;
    int TITLE = 2;
    int EMPLOYER = 3;
    int STATUS = 4;
    int DESCRIPTION = 5;
    int SALARY = 6;
    int OFFICE = 7;
    int COLOR = 8;
    int ORDER = 9;
    int TASK_DEFAULT_BILLABLE = 10;
    int USER = 11;
    int DELETED = 12;
    int UPDATED = 13;
    int TEAM_ID = 14;
    int CREATED = 15;
    int DIRTY = 16;

    /**
     * New columns fit best at the end, with an index of 17, so existing positions stay valid.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "project_title",
            "project_employer",
            "project_status",
            "project_description",
            "project_salary",
            "project_office",
            "project_color",
            "project_order",
            "project_task_default_billable",
            "user",
            "deleted",
            "updated",
            "project_team_id",
            "created",
            "dirty"
    };
}
