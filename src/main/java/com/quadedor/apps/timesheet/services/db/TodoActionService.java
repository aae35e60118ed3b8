package com.quadedor.apps.timesheet.services.db;

import android.content.ContentValues;
import android.content.Intent;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import contract.ProjectUris;
import logging.Logger;
import util.WidgetIntents;

public class TodoActionService extends BaseIntentService {

	public TodoActionService() {
		super("TodoActionService");
	}

	@Override
	public void handleWork(Intent intent) {
		Logger.info("Todo Service called");

		// Without extras nothing is updated and the widgets are not refreshed.
		if (intent != null && intent.getExtras() != null) {

			Logger.info("Action: %s", intent.getAction());

			if ("action_todo_open".equals(intent.getAction())) {
				for (String todoId : intent.getExtras().keySet()) {
					Logger.info("Open Todo: %s", todoId);

					final ContentValues values = new ContentValues();
					values.put("todo_status", 0);
					values.put("updated", System.currentTimeMillis());
					values.put("dirty", true);

					getContentResolver().update(ProjectUris.TODOS.buildUpon().appendPath(todoId).build(), values, null, null);
				}
			} else if ("action_todo_close".equals(intent.getAction())) {
				for (String todoId : intent.getExtras().keySet()) {
					Logger.info("Close Todo: %s", todoId);

					final ContentValues values = new ContentValues();
					values.put("todo_status", 1);
					values.put("updated", System.currentTimeMillis());
					values.put("dirty", true);

					getContentResolver().update(ProjectUris.TODOS.buildUpon().appendPath(todoId).build(), values, null, null);
				}
			}

			// Widgets refresh once after all updates, even for an unrecognised action.
			WidgetIntents.updateWidgets(this);
		}

	}
}
