/*
 * Deletes a batch of items of one kind, with the kind chosen by the intent action and the work
 * delegated to DeleteUtils. The item ids are the keys of the intent's extras bundle, and their
 * values are never read. After any action, including an unrecognised one, it calls
 * AppUtils.onItemsDeleted and requests a sync.
 */
package com.quadedor.apps.timesheet.services.db;

import android.content.Intent;
import android.os.Bundle;

import com.quadedor.apps.timesheet.db.content.DeleteUtils;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import lib.timesheet.app.core.sync.helpers.SyncUtils;
import lib.timesheet.app.core.util.common.AppUtils;

import o.a.b_2;

public class DeleteService extends BaseIntentService {

    public DeleteService() {
        super("DeleteService");
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("Delete Service Called");
        // Without extras there are no ids, so the method returns before anything runs, including
        // the post-delete notification and the sync.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle extras = intent.getExtras();

        if ("action_delete_projects".equals(intent.getAction())) {
            // Example: extras {"id1": …, "id2": …} pass the key set {id1, id2} to the delete
            // helper.
            DeleteUtils.deleteProjects(this, extras.keySet());
        } else if ("action_delete_tasks".equals(intent.getAction())) {
            DeleteUtils.deleteTasks(this, extras.keySet());
        } else if ("action_delete_breaks".equals(intent.getAction())) {
            DeleteUtils.deleteBreaks(this, extras.keySet());
        } else if ("action_delete_expenses".equals(intent.getAction())) {
            DeleteUtils.deleteExpenses(this, extras.keySet());
        } else if ("action_delete_notes".equals(intent.getAction())) {
            DeleteUtils.deleteNotes(this, extras.keySet());
        } else if ("action_delete_tags".equals(intent.getAction())) {
            DeleteUtils.deleteTags(this, extras.keySet());
        } else if ("action_delete_rates".equals(intent.getAction())) {
            DeleteUtils.deleteRates(this, extras.keySet());
        } else if ("action_delete_automations".equals(intent.getAction())) {
            DeleteUtils.deleteAutomations(this, extras.keySet());
        }
        // This is reached for unknown actions too, with nothing deleted.
        AppUtils.onItemsDeleted(this);
        SyncUtils.requestSync(this);
    }
}
