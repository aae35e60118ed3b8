package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code tags} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface TagColumns extends DataColumns {

    /**
     * Name of this tag
     */
    String NAME = "tag_name";

    /**
     * Color of this tag
     */
    String COLOR = "tag_color";

    /**
     * Bool flag to check, if this tag is archived
     */
    String ARCHIVED = "tag_archived";

    /**
     * The total duration that is assigned to this tag
     */
    String DURATION_TOTAL = "tag_duration_total";

    /**
     * The total pause durations that are assigned to this tag
     */
    String DURATION_BREAKS = "tag_duration_breaks";

    /**
     * The team id to which this tag is assigned to
     */
    String TEAM_ID = "tag_team_id";
}
