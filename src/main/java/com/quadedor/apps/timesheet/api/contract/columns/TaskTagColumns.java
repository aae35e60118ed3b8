package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code task_tags} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface TaskTagColumns extends DataColumns {


    /**
     * id, pointing to table task
     */
    String TASK_ID = "tt_task_uuid";

    /**
     * id, pointing to table tag
     */
    String TAG_ID = "tt_tag_uuid";
}
