/*
 * Brings the device's timer state in line with the newest timer row in the content provider.
 * syncTimer takes the row ordered by updated, newest first, and follows one of three paths. It
 * flags a mismatch between the local task and the row's task, resets a timer whose task or break
 * row cannot be found, or copies the row into shared preferences. pref_timer_synced links the
 * paths: a mismatch clears it, which makes updateTimerFromClient skip writes until
 * updateTimerFromServer sets it again.
 */
package com.quadedor.apps.timesheet.sync.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.BreakQuery;
import com.quadedor.apps.timesheet.db.queries.TaskQuery;
import com.quadedor.apps.timesheet.db.queries.TimerQuery;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import contract.ProjectUris;
import logging.Logger;
import prefs.PreferenceStore;
import timer.TimerPreferences;
import util.StringUtils;
import util.TimeUtils;
import util.WidgetIntents;

public class TimerSyncService extends BaseIntentService {

	public TimerSyncService() {
		super("TimerSyncService");
	}
	
	/**
	 * For example, taskId "7" with an empty breakId gives "running", both set gives "paused", and
	 * an empty taskId gives "stopped" whatever breakId holds.
	 */
	public static String getTimerStatus(String taskId, String breakId) {
		if (StringUtils.isNotEmpty(taskId)) {
			if (StringUtils.isNotEmpty(breakId)) {
				return "paused";
			} else {
				return "running";
			}
		}
		return "stopped";
	}
	

	/**
	 * Returns true when breakId is empty or its row exists with the same id in column 1. A
	 * non-empty id with a null cursor, no row or a different id returns false.
	 */
	public static boolean isBreakStale(Context context, String breakId) {
		// Check Exisiting Break
		boolean isBreakValid = true;
		if (StringUtils.isNotEmpty(breakId)) {
			isBreakValid = false;
			Uri breakUri = ProjectUris.breakUri(breakId);
			Cursor breakCursor = context.getContentResolver().query(breakUri, BreakQuery.PROJECTION, null, null, null);
			if (breakCursor != null) {
				if (breakCursor.moveToFirst()) {
					isBreakValid = breakId.equals(breakCursor.getString(1));
				}
				breakCursor.close();
			}
		}
		return isBreakValid;
	}

	public static boolean isPaused(String status) {
		return "paused".equals(status);
	}
	
	/**
	 * A paused timer also counts as running, so both preference flags are true while paused.
	 */
	public static boolean isRunning(String status) {
		return "running".equals(status) || "paused".equals(status);
	}

	/**
	 * Same rule as isBreakStale, applied to the task table.
	 */
	public static boolean isTaskStale(Context context, String taskId) {
		// Check Existing Task
		boolean isTaskValid = true;
		if (StringUtils.isNotEmpty(taskId)) {
			isTaskValid = false;
			Uri taskUri = ProjectUris.taskUri(taskId);
			Cursor taskCursor = context.getContentResolver().query(taskUri, TaskQuery.PROJECTION, null, null, null);
			if (taskCursor != null) {
				if (taskCursor.moveToFirst()) {
					isTaskValid = taskId.equals(taskCursor.getString(1));
				}
				taskCursor.close();
			}
		}

		return isTaskValid;
	}

	/**
	 * True only when a non-empty task or break id fails its lookup; two empty ids give false.
	 */
	public static boolean isTimerBroken(Context context, String taskId, String breakId) {
		// Reset Timer when either Task Id or Break Id is missing
		return !isTaskStale(context, taskId) || !isBreakStale(context, breakId);
	}

	/**
	 * For example, local "5" and server "8" are out of sync; if either side is empty the result is
	 * false, so a stopped side never counts as a mismatch.
	 */
	public static boolean isOutOfSync(String taskId, String timerId) {
		return StringUtils.isNotEmpty(taskId) && StringUtils.isNotEmpty(timerId) && !taskId.equals(timerId);
	}

	/**
	 * Writes the stopped state to the timer row first, marked dirty with a fresh updated time,
	 * then resets the client preferences and refreshes the widgets.
	 */
	public static void resetTimer(Context context, SharedPreferences prefs, String id) {
		Logger.info("Update Timer from Client: " + id);

		// Reset Timer Cache State State
		final ContentValues values = new ContentValues();
		values.put("timer_status", "stopped");
		values.putNull("timer_task_id");
		values.putNull("timer_pause_id");
		values.put("updated", System.currentTimeMillis());
		values.put("dirty", true);
		context.getContentResolver().update(ProjectUris.timerUri(id), values, null, null);

		// Reset Timer Client State
		TimerPreferences.reset(context, prefs);

		// Update Widgets
		WidgetIntents.updateWidgets(context);
	}

	/**
	 * Writes the device's task and break ids to the newest timer row, takes timer_status from
	 * getTimerStatus, and marks the row dirty with the caller's updated time.
	 */
	public static void updateTimerFromClient(Context context, String taskId, String breakId, long updated) {
		final SharedPreferences prefs = PreferenceStore.getInstance(context).getPreferences();

		// Load Timer
		Cursor cursor = context.getContentResolver().query(ProjectUris.TIMERS, TimerQuery.PROJECTION, LoaderUtils.getTimerSelection(context), null, "timesheet_timers.updated DESC");

		if (cursor != null) {
			if (cursor.moveToFirst()) {

				// Only Update if that Timer is somehow synced
				if (prefs.getBoolean("pref_timer_synced", true)) {
					// Update Timer
					String timerId = cursor.getString(1);

					Logger.info("Update Timer from Client: " + timerId);
					ContentValues values = new ContentValues();
					values.put("timer_task_id", taskId);
					values.put("timer_pause_id", breakId);
					values.put("timer_status", getTimerStatus(taskId, breakId));
					values.put("updated", updated);
					values.put("dirty", true);
					context.getContentResolver().update(ProjectUris.timerUri(timerId), values, null, null);
				}
			} else {
				Logger.info("No Timer found");
			}
			cursor.close();
		} else {
			Logger.info("No Timer found");
		}
	}

	public static void syncTimer(Context context, boolean notify) {

		final SharedPreferences prefs = PreferenceStore.getInstance(context).getPreferences();

		// Load Timer
		Cursor cursor = context.getContentResolver().query(ProjectUris.TIMERS, TimerQuery.PROJECTION, LoaderUtils.getTimerSelection(context), null, "timesheet_timers.updated DESC");

		if (cursor != null) {
			if (cursor.moveToFirst()) {

				Logger.info("Check Timer State");

				// Column 1 is the timer id, 3 the task id and 4 the pause id, the same columns
				// updateTimerFromServer copies.
				String localTaskId = prefs.getString("pref_timer_task_id", null);
				String timerId = cursor.getString(1);
				String timerTaskId = cursor.getString(3);
				String timerPauseId = cursor.getString(4);

				Logger.info("Check Server Timer Diff State");
				// Check if Sync discrepancy occured
				if (isOutOfSync(localTaskId, timerTaskId)) {
					Logger.info("Timer out of sync");
					// commit() writes synchronously, so the cleared flag is stored before
					// SYNC_ERROR reaches any listener.
					prefs.edit().putBoolean("pref_timer_synced", false).commit();
					broadcastAction(context, "com.quadedor.apps.timesheet.ACTION_TIMER_SYNC_ERROR");
				} else if (isTimerBroken(context, timerTaskId, timerPauseId)) {
					// Pause or start sync issues
					Logger.info("Timer is broken");
					resetTimer(context, prefs, timerId);
				} else {

					updateTimerFromServer(context, notify, prefs, cursor);
				}

			} else {
				Logger.info("No Timer found");
			}
			cursor.close();
		} else {
			Logger.info("No Timer found");
		}
		
		// Sent on every path, including when no timer row exists.
		broadcastAction(context, "com.quadedor.apps.timesheet.ACTION_TIMER_SYNC_FINISHED");
	}

	public static void broadcastAction(Context context, String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void updateTimerFromServer(Context context, boolean notify, final SharedPreferences prefs, Cursor cursor) {
		Logger.info("Update Timer from Server");
		// Update local Timer state
		final long oldLastSync = prefs.getLong("pref_timer_last_sync", 0);
		
		// Setting synced to true allows updateTimerFromClient to write again after a mismatch.
		prefs.edit().putBoolean("pref_timer_synced", true)
				
				.putLong("pref_timer_last_sync", cursor.getLong(7))
				.putBoolean("pref_timer_running", isRunning(cursor.getString(2)))
				.putBoolean("pref_timer_paused", isPaused(cursor.getString(2)))
				
				.putString("pref_timer_task_id", cursor.getString(3))
				.putString("pref_timer_default_project", cursor.getString(12))
				
				.putString("pref_timer_project_id", cursor.getString(12))
				.putString("pref_timer_project_name", cursor.getString(10))
				.putString("pref_timer_project_client", cursor.getString(11))
				
				.putString("pref_timer_team_id", cursor.getString(9))
				.putString("pref_timer_break_id", cursor.getString(4))
				
				.putLong("pref_timer_start_time", TimeUtils.toMillis(cursor.getString(13)))
				.putLong("pref_timer_break_start_time", TimeUtils.toMillis(cursor.getString(14)))
				
				.commit();
		
		// Update Widgets only if the timer update changed
		if (notify && oldLastSync != cursor.getLong(7)) {
			// The check uses the value read before the commit. With 100 stored and 100 in the row
			// nothing is sent, while 120 in the row notifies; a first sync compares against the
			// default 0.
			WidgetIntents.notifyTimerChanged(context);
		}
	}

	@Override
	public void handleWork(Intent intent) {

		// Inform UI that Sync started
		broadcastAction(this, "com.quadedor.apps.timesheet.ACTION_TIMER_SYNC_STARTED");

		// notify is false here, so a sync run through this service never calls notifyTimerChanged.
		syncTimer(TimerSyncService.this, false);
	}

}
