package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code projectmembers} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface ProjectMemberColumns extends DataColumns {

    /**
     * Id of the project, which is associated to the team member
     */
    String PROJECT_ID = "projectmember_project_id";

    /**
     * Id of the team, to which the user is assigned with this project reference
     */
    String TEAM_ID = "projectmember_team_id";

    /**
     * Flag to state, if the team member receives any salary information
     */
    String SALARY_ACTIVATED = "projectmember_salary_activated";

    /**
     * Salary that the user can earn in this team
     */
    String SALARY = "projectmember_salary";

    /**
     * Permission states, what the user can do with this project
     */
    String PERMISSION = "projectmember_permission";
}
