/*
 * Plain value object bundling a team ID, title, client and an int billing default, all set by the
 * constructor and read back through getters; the fields are public and non-final, so they can also
 * be changed directly.
 */
package com.quadedor.apps.timesheet.utils.entities.helper;

public class ProjectItem {

    public String teamId;
    public String title;
    public String client;
    public int taskDefaultBillable;

    public ProjectItem(String teamId, String title, String client, int taskDefaultBillable) {
        this.teamId = teamId;
        this.title = title;
        this.client = client;
        this.taskDefaultBillable = taskDefaultBillable;
    }

    public String getClient() {
        return client;
    }

    public int getTaskDefaultBillable() {
        return taskDefaultBillable;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTitle() {
        return title;
    }
}
