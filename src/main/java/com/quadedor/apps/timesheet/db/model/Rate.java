/*
 * Maps one row of timesheet_rates through ORMLite: a titled rate with a factor, an extra amount,
 * an enabled flag and an optional team. The permission field is not a column of this table. The
 * JoinQuery annotation fills it with teammember_permission, read through a join on memberships of
 * the team. That join keeps only memberships that belong to the user bound to its placeholder and
 * are not deleted. SORT_ALPHA and FILTER_TEAM are SQL fragments for the order and selection
 * clauses.
 */
package com.quadedor.apps.timesheet.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

/**
 * Object representation of the table rates
 */
@DatabaseTable(tableName = "timesheet_rates")
@UriPaths({"rates", "rates/*"})
@MimeType("vnd.timesheet.rate")
public class Rate extends Data {
    // Lowercasing the title makes the sort ignore case, so "apple" comes before "Banana".
    public static final String SORT_ALPHA = "LOWER(rate_title) ASC";
    // The ? placeholder takes the team id as a selection argument.
    public static final String FILTER_TEAM = "rate_team_id = ?";

    @DatabaseField(columnName = "rate_title", canBeNull = false)
    public String title;
    @DatabaseField(columnName = "rate_factor")
    public double factor;
    @DatabaseField(columnName = "rate_extra")
    public double extra;
    // Unlike the title, this reference has no canBeNull = false, so a rate may have no team.
    @DatabaseField(columnName = "rate_team_id", foreign = true)
    public Team teamId;
    // A left join keeps rates that have no matching membership row.
    @JoinQuery(
            columnName = "teammember_permission",
            join = " left join timesheet_teammembers on rate_team_id = timesheet_teammembers.teammember_team_id and timesheet_teammembers.user = ? and timesheet_teammembers.deleted = 0 ")
    public int permission;
    @DatabaseField(columnName = "rate_enabled")
    public int enabled;

    ////////////////////////////
    // Getter and Setter
    ////////////////////////////


    public int getEnabled() {
        return enabled;
    }

    public double getExtra() {
        return extra;
    }

    public double getFactor() {
        return factor;
    }

    public int getPermission() {
        return permission;
    }

    public Team getTeamId() {
        return teamId;
    }

    public String getTitle() {
        return title;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setExtra(double extra) {
        this.extra = extra;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setTeamId(Team teamId) {
        this.teamId = teamId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
