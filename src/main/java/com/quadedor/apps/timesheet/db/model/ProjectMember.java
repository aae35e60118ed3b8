/*
 * Maps one row of the timesheet_projectmembers table through ORMLite, linking a project to a team
 * with an integer permission level. The UriPaths and MimeType annotations expose the table under a
 * list path and an item path. The fields are public and also have plain getters and setters, so
 * both routes read and write the same state.
 */
package com.quadedor.apps.timesheet.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

/**
 * Object representation of the table projectmembers
 */
@DatabaseTable(tableName = "timesheet_projectmembers")
@UriPaths({"projectmembers", "projectmembers/*"})
@MimeType("vnd.timesheet.projectmember")
public class ProjectMember extends Data {
    // Numeric permission levels 1 to 3; the column default of 0 matches none of them, so a row
    // stored without a permission has no named level.
    public static final int PERMISSION_MEMBER = 1;
    public static final int PERMISSION_MANAGER = 2;
    public static final int PERMISSION_OWNER = 3;

    // canBeNull = false on both foreign references means a row cannot be stored without a project
    // and a team.
    @DatabaseField(columnName = "projectmember_project_id", foreign = true,
            canBeNull = false)
    public Project projectId;
    @DatabaseField(columnName = "projectmember_team_id", foreign = true,
            canBeNull = false)
    public Team teamId;
    @DatabaseField(columnName = "projectmember_permission", defaultValue = "0")
    public int permission;

    ////////////////////////////
    // Getter and Setter
    ////////////////////////////


    public int getPermission() {
        return permission;
    }

    public Project getProjectId() {
        return projectId;
    }

    public Team getTeamId() {
        return teamId;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setProjectId(Project projectId) {
        this.projectId = projectId;
    }

    public void setTeamId(Team teamId) {
        this.teamId = teamId;
    }
}
