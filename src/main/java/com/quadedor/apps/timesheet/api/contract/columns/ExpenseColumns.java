package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code expenses} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface ExpenseColumns extends DataColumns {

    /**
     * description of the expense
     */
    String DESCRIPTION = "expense_description";

    /**
     * filename of the assigned attachedfile to the expense
     */
    String FILE_NAME = "expense_file_name";

    /**
     * filepath to where the image to this expense is saved
     */
    String FILE_URI = "expense_file_uri";

    /**
     * double amount, which contains the amount of the expense
     */
    String AMOUNT = "expense_amount";

    /**
     * boolean to indicate if this expense has been refunded
     */
    String REFUNDED = "expense_refunded";

    /**
     * task id to which this expense has been added
     */
    String TASK_ID = "expense_task_id";

    /**
     * date when the expense has been added
     */
    String DATE_TIME = "expense_date_time";

}
