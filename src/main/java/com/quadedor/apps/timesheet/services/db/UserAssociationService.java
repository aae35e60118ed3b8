/*
 * Assigns the current user id to rows in nine tables whose user column is empty or null, and
 * leaves rows that already have a user unchanged. It writes only when SyncUtils.getUserId returns
 * a non-empty id, and unlike the other services here it requests no sync.
 */
package com.quadedor.apps.timesheet.services.db;

import android.content.ContentValues;
import android.content.Intent;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import lib.timesheet.app.core.content.provider.UriUtils;
import lib.timesheet.app.core.sync.helpers.SyncUtils;
import lib.timesheet.app.core.util.common.StringUtils;

import o.a.b_2;

public class UserAssociationService extends BaseIntentService {

    public UserAssociationService() {
        super("UserAssociationService");
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("User Association Service called");

        String userId = SyncUtils.getUserId(this);
        // With an empty or null id there would be nothing meaningful to assign, so no table is
        // touched.
        if (StringUtils.isNotEmpty(userId)) {
            ContentValues values = new ContentValues();
            values.put("user", userId);
            // The same values object, with one shared timestamp, is applied to all nine tables.
            values.put("updated", System.currentTimeMillis());

            // The selection matches both an empty string and SQL NULL, because an unowned row can
            // hold either.
            getContentResolver().update(UriUtils.PROJECTS_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.TASKS_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.BREAKS_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.EXPENSES_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.NOTES_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.TAGS_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.TASK_TAGS_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.RATES_URI, values, "user = '' or user is null", null);
            getContentResolver().update(UriUtils.AUTOMATIONS_URI, values, "user = '' or user is null", null);
        }
    }
}
