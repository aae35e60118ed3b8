package com.quadedor.apps.timesheet.services.db;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.quadedor.apps.timesheet.api.contract.Tables;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.services.BaseIntentService;
import com.quadedor.apps.timesheet.widget.DalleLiaReceiver;

import logging.Logger;

public class TodoActionService extends BaseIntentService {

	/** The todos of the old content provider, whose contract has no entry for them. */
	private static final Uri TODOS = Uri.parse("content://" + TimesheetContract.CONTENT_AUTHORITY + "/" + Tables.TODOS);

	public TodoActionService() {
		super("TodoActionService");
	}

	@Override
	public void processIntent(Intent intent) {
		Logger.info("Todo Service called");

		// An intent without extras does nothing at all, not even the widget refresh.
		if (intent != null && intent.getExtras() != null) {

			Logger.info("Action: %s", intent.getAction());

			if ("action_todo_open".equals(intent.getAction())) {
				for (String todoId : intent.getExtras().keySet()) {
					Logger.info("Open Todo: %s", todoId);

					final ContentValues values = new ContentValues();
					values.put("todo_status", 0);
					values.put("updated", System.currentTimeMillis());
					values.put("dirty", true);

					// The selection is null, so only the id in the URI path limits the update.
					getContentResolver().update(TODOS.buildUpon().appendPath(todoId).build(), values, null, null);
				}
			} else if ("action_todo_close".equals(intent.getAction())) {
				for (String todoId : intent.getExtras().keySet()) {
					Logger.info("Close Todo: %s", todoId);

					final ContentValues values = new ContentValues();
					values.put("todo_status", 1);
					values.put("updated", System.currentTimeMillis());
					values.put("dirty", true);

					getContentResolver().update(TODOS.buildUpon().appendPath(todoId).build(), values, null, null);
				}
			}

			// Widgets refresh once after all updates, even for an unrecognised action.
			// The live Glance widget's receiver redraws every placed instance.
			final ComponentName widget = new ComponentName(this, DalleLiaReceiver.class);
			sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widget)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this).getAppWidgetIds(widget)));
		}

	}
}
