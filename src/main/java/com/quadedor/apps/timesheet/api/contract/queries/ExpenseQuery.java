/*
 * Lists the expense columns to request from a query and the index at which each appears in the
 * result cursor, letting readers fetch fields by position rather than by name.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface ExpenseQuery {
    int _ID = 0;
    int ID = 1;
    int AMOUNT = 2;
    int DATE_TIME = 3;
    int DESCRIPTION = 4;
    int REFUNDED = 5;
    int FILE_NAME = 6;
    int FILE_URI = 7;
    int TASK_ID = 8;
    int USER = 9;
    int DELETED = 10;
    int UPDATED = 11;
    int CREATED = 12;
    int DIRTY = 13;

    /**
     * FILE_URI is 7 because expense_file_uri is the eighth entry; keep both lists in step.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "expense_amount",
            "expense_date_time",
            "expense_description",
            "expense_refunded",
            "expense_file_name",
            "expense_file_uri",
            "expense_task_id",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
