package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code rates} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface RateColumns extends DataColumns {

    /**
     * Title of the rate
     */
    String TITLE = "rate_title";

    /**
     * Bonus factor or percentage, this factor gets applied to calculations
     */
    String FACTOR = "rate_factor";

    /**
     * Extra info
     */
    String EXTRA = "rate_extra";

    /**
     * Team id to which this rate is assigned to
     */
    String TEAM_ID = "rate_team_id";

    /**
     * Boolean that decides, if this rate is archived and can only be seen in archive overview
     */
    String ARCHIVED = "rate_archived";

    /**
     * Boolean that decides, if this rate is enabled on tasks
     */
    String ENABLED = "rate_enabled";
}
