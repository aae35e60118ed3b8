package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code teams} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface TeamColumns extends DataColumns {

    /**
     * Name of the Team
     */
    String NAME = "team_name";

    /**
     * Description of the Team
     */
    String DESCRIPTION = "team_description";

    /**
     * Team Image
     */
    String IMAGE = "team_image";

    /**
     * Text color of the team name
     */
    String COLOR = "team_color";

    /**
     * Visibility of the project salary inside the team
     */
    String PROJECT_SALARY_VISIBILITY = "team_project_salary_visibility";
}
