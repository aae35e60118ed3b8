/*
 * Reassigns every row in nine tables to the user id from SyncUtils, overwriting whatever user each
 * row had; the association service, by contrast, fills only unowned rows. All rows get one shared
 * updated timestamp. Any exception is caught and handed to b_2.b, and no sync is requested.
 */
package com.quadedor.apps.timesheet.services.db;

import android.content.ContentValues;
import android.content.Intent;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import lib.timesheet.app.core.content.provider.UriUtils;
import lib.timesheet.app.core.sync.helpers.SyncUtils;

import o.a.b_2;

public class UserMigrationService extends BaseIntentService {

    public UserMigrationService() {
        super("UserMigrationService");
    }

    @Override
    public void processIntent(Intent intent) {
        // The catch keeps exceptions from propagating, so a failure midway leaves the earlier
        // tables reassigned and the later ones not.
        try {
            b_2.a("User Migration Service called");

            String userId = SyncUtils.getUserId(this);
            ContentValues values = new ContentValues();
            values.put("user", userId);
            values.put("updated", System.currentTimeMillis());

            // A null selection matches every row in the table.
            getContentResolver().update(UriUtils.PROJECTS_URI, values, null, null);
            getContentResolver().update(UriUtils.TASKS_URI, values, null, null);
            getContentResolver().update(UriUtils.BREAKS_URI, values, null, null);
            getContentResolver().update(UriUtils.EXPENSES_URI, values, null, null);
            getContentResolver().update(UriUtils.NOTES_URI, values, null, null);
            getContentResolver().update(UriUtils.TAGS_URI, values, null, null);
            getContentResolver().update(UriUtils.TASK_TAGS_URI, values, null, null);
            getContentResolver().update(UriUtils.RATES_URI, values, null, null);
            getContentResolver().update(UriUtils.AUTOMATIONS_URI, values, null, null);
        } catch (Exception e) {
            b_2.b(e, "User Migration Error");
        }
    }
}
