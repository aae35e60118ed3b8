/*
 * Columns for expense rows plus the times of their task; each constant gives its column's position
 * in PROJECTION, from _ID 0 to TASK_END_DATE 8.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface ExpenseQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "expense_amount",
            "expense_date_time",
            "expense_description",
            "expense_refunded",
            "expense_task_id",
            "task_start_date_time",
            "task_end_date_time"
    };

    int _ID = 0;
    int ID = 1;
    int AMOUNT = 2;
    int DATE_TIME = 3;
    int DESCRIPTION = 4;
    int REFUNDED = 5;
    int TASK_ID = 6;
    int TASK_START_DATE = 7;
    int TASK_END_DATE = 8;

}
