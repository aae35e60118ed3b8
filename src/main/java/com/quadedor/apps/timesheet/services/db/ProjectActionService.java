/*
 * Applies bulk changes to project rows: reordering, reopening or closing them. Project ids arrive
 * as the keys of the intent's extras bundle. Each project is updated on its own Uri, built as
 * PROJECTS_URI plus the id as a path segment, and each update gets a fresh updated timestamp. A
 * sync is requested afterwards for any intent that gets past the null check, even one with an
 * unrecognised action.
 */
package com.quadedor.apps.timesheet.services.db;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import java.util.Set;

import lib.timesheet.app.core.content.provider.UriUtils;
import lib.timesheet.app.core.sync.helpers.SyncUtils;

import o.a.b_2;

public class ProjectActionService extends BaseIntentService{

    public ProjectActionService() {
        super("ProjectActionService");
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("Project Service called");
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        b_2.a("Action: %s", intent.getAction());
        if ("action_project_sort".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Set<String> projectIds = bundle.keySet();
            for(String projectId : projectIds) {
                ContentValues values = new ContentValues();
                // Each key's int value is the new position. Example: {"p1": 0, "p2": 1} gives p1
                // order 0 and p2 order 1; a key whose value is not an int reads as getInt's
                // default of 0.
                values.put("project_order", bundle.getInt(projectId));
                // The clock is read once per row, so projects in one batch can get slightly
                // different updated values.
                values.put("updated", System.currentTimeMillis());
                Uri uri = UriUtils.PROJECTS_URI.buildUpon().appendPath(projectId).build();
                getContentResolver().update(uri, values, null, null);
            }
        }
        else if ("action_project_open".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Set<String> projectIds = bundle.keySet();
            for(String projectId : projectIds) {
                b_2.a("Open Project: %s", projectId);
                ContentValues values = new ContentValues();
                // Here status 0 is written to reopen a project, and the close branch writes 1.
                values.put("project_status", 0);
                values.put("updated", System.currentTimeMillis());
                Uri uri = UriUtils.PROJECTS_URI.buildUpon().appendPath(projectId).build();
                getContentResolver().update(uri, values, null, null);
            }
        }
        else if ("action_project_close".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Set<String> projectIds = bundle.keySet();
            for(String projectId : projectIds) {
                b_2.a("Close Project: %s", projectId);
                ContentValues values = new ContentValues();
                values.put("project_status", 1);
                values.put("updated", System.currentTimeMillis());
                Uri uri = UriUtils.PROJECTS_URI.buildUpon().appendPath(projectId).build();
                getContentResolver().update(uri, values, null, null);
            }
        }
        SyncUtils.requestSync(this);
    }
}
