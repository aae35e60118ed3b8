/*
 * Maps one row of timesheet_teammembers through ORMLite: a required team reference plus an integer
 * permission, exposed under a list path and an item path. Its permission column is the
 * teammember_permission that Rate joins in and that several query projections read.
 */
package com.quadedor.apps.timesheet.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

/**
 * Object representation of the table teammembers
 */
@DatabaseTable(tableName = "timesheet_teammembers")
@UriPaths({"teammembers", "teammembers/*"})
@MimeType("vnd.timesheet.teammember")
public class TeamMember extends Data {
    // These levels use the same values as ProjectMember's constants, and the column default of 0
    // matches none of them.
    public static final int PERMISSION_MEMBER = 1;
    public static final int PERMISSION_MANAGER = 2;
    public static final int PERMISSION_OWNER = 3;

    @DatabaseField(columnName = "teammember_team_id", foreign = true,
            canBeNull = false)
    public Team teamId;
    @DatabaseField(columnName = "teammember_permission", defaultValue = "0")
    public int permission;

    ////////////////////////////
    // Getter and Setter
    ////////////////////////////


    public int getPermission() {
        return permission;
    }

    public Team getTeamId() {
        return teamId;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setTeamId(Team teamId) {
        this.teamId = teamId;
    }
}
