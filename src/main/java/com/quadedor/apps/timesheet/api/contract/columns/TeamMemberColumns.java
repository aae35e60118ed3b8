package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code teammembers} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface TeamMemberColumns extends DataColumns {

    /**
     * Id of the team, which is associated to the team member
     */
    String TEAM_ID = "teammember_team_id";

    /**
     * Permission states, what the user can do in the team
     */
    String PERMISSION = "teammember_permission";
}
