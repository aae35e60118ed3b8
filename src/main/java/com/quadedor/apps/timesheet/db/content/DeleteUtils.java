/*
 * Marks app records as deleted through the content resolver, mostly by soft delete. deleteValues()
 * supplies an update that sets deleted to 1 and stamps updated, and where() builds the SQL
 * selection that names the rows. Automations are instead cancelled and then removed with a real
 * delete. Deleting projects narrows the ids with filterPermittedProjects and clears the
 * default-project and timer preferences. It then collects the projects' task ids and passes them
 * to deleteTasks, which also marks each task's breaks, expenses, notes and tag links.
 */
package com.quadedor.apps.timesheet.db.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadedor.apps.timesheet.db.queries.TaskIdQuery;

import app.timesheet.base.core.data.uri.UriUtils;
import app.timesheet.base.core.timer.prefs.TimerPrefs;
import app.timesheet.base.core.user.account.UserUtils;
import app.timesheet.base.core.util.prefs.AppPreferences;
import app.timesheet.base.core.util.helpers.AutomationUtils;
import app.timesheet.base.core.util.helpers.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class DeleteUtils {
	
	/**
	 * Cancels the automations through AutomationUtils first, then removes their rows outright with
	 * delete instead of marking them.
	 */
	public static void deleteAutomations(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		AutomationUtils.cancelAutomations(context, uuids);
		
		resolver.delete(UriUtils.AUTOMATIONS, where("uuid", uuids), null);
	}
	
	/**
	 * Marks only the break rows themselves; an empty set matches nothing because where() starts
	 * from 1=2.
	 */
	public static void deleteBreaks(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		resolver.update(UriUtils.BREAKS, deleteValues(), where("uuid", uuids), null);
	}
	
	public static void deleteExpenses(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		resolver.update(UriUtils.EXPENSES, deleteValues(), where("uuid", uuids), null);
	}
	
	public static void deleteNotes(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		resolver.update(UriUtils.NOTES, deleteValues(), where("uuid", uuids), null);
	}
	
	public static void deleteProjects(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		Set<String> taskIds = new HashSet<String>();
		AppPreferences prefs = AppPreferences.getInstance(context);
		String defaultProject = prefs.getString("pref_timer_default_project", null);
		
		// Ids that fail the permission check are dropped here, so neither they nor their tasks are
		// marked or cleared below.
		Set<String> projectIds = filterPermittedProjects(context, uuids);
		for (String projectId : projectIds) {
			// The isNotEmpty check keeps equals from being called on a missing default.
			if (StringUtils.isNotEmpty(defaultProject) && defaultProject.equals(projectId)) {
				prefs.put("pref_timer_default_project", null);
			}
			TimerPrefs.resetIfMatches(context, "pref_timer_project_id", projectId);
			
			Uri uri = UriUtils.projectTasksUri(UriUtils.projectUri(projectId));
			// Column 1 of each row is taken as a task id; a null cursor adds no ids.
			Cursor tasks = resolver.query(uri, TaskIdQuery.PROJECTION, null, null, null);
			if (tasks != null) {
				while (tasks.moveToNext()) {
					taskIds.add(tasks.getString(1));
				}
				tasks.close();
			}
		}
		
		// taskIds is a set, so a task seen twice is marked once; tasks and their children are
		// marked before the projects.
		deleteTasks(context, taskIds);
		resolver.update(UriUtils.PROJECTS, deleteValues(), where("uuid", projectIds), null);
	}
	
	/**
	 * Blanks task_rate_id on tasks that use these rates and bumps their updated stamp, then marks
	 * the rates themselves.
	 */
	public static void deleteRates(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		
		ContentValues values = new ContentValues();
		values.put("task_rate_id", "");
		values.put("updated", System.currentTimeMillis());
		resolver.update(UriUtils.TASKS, values, where("task_rate_id", uuids), null);
		
		resolver.update(UriUtils.RATES, deleteValues(), where("uuid", uuids), null);
	}
	
	public static void deleteTags(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		resolver.update(UriUtils.TAGS, deleteValues(), where("uuid", uuids), null);
		resolver.update(UriUtils.TASK_TAGS, deleteValues(), where("tt_tag_uuid", uuids), null);
	}
	
	/**
	 * Runs five updates per task, one for the task and one for each child table, plus a timer
	 * reset when the id matches.
	 */
	public static void deleteTasks(Context context, Set<String> uuids) {
		ContentResolver resolver = context.getContentResolver();
		for (String uuid : uuids) {
			resolver.update(UriUtils.TASKS, deleteValues(), where("uuid", uuid), null);
			resolver.update(UriUtils.BREAKS, deleteValues(), where("break_task_id", uuid), null);
			resolver.update(UriUtils.EXPENSES, deleteValues(), where("expense_task_id", uuid), null);
			resolver.update(UriUtils.NOTES, deleteValues(), where("note_task_id", uuid), null);
			resolver.update(UriUtils.TASK_TAGS, deleteValues(), where("tt_task_uuid", uuid), null);
			TimerPrefs.resetIfMatches(context, "pref_timer_task_id", uuid);
		}
	}
	
	/*
	 * Helper
	 */
	
	public static String where(String column, Set<String> uuids) {

		// For column uuid and values a and o'b this gives 1=2 OR uuid='a' OR uuid='o''b', in the
		// set's iteration order.
		StringBuilder builder = new StringBuilder();
		
		// "1=2" keeps the clause valid (and matching nothing) for an empty set
		builder.append("1=2");
		for (String uuid : uuids){
			builder.append(" OR ");
			builder.append(column);
			builder.append("='").append(String.valueOf(uuid).replace("'", "''")).append('\'');
		}
		return builder.toString();
	}
	
	public static String where(String column, String value) {

		// A null value becomes the text null through String.valueOf, giving column='null'.
		return column + "='" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	public static ContentValues deleteValues() {
		
		// The clock is read on each call, so separate updates in one delete can carry different
		// updated values.
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		values.put("updated", System.currentTimeMillis());
		return values;
	}
	
	public static Set<String> filterPermittedProjects(Context context, Set<String> uuids) {
		
		Set<String> result = new HashSet<String>();
		
		// An id is kept only if getProjectCursor returns its row (permission clause plus deleted =
		// 0) and column 19 passes UserUtils.isCurrentUser or column 21 equals 3.
		for (String uuid : uuids) {
			Cursor cursor = LoaderUtils.getProjectCursor(context, UriUtils.projectUri(uuid));
			if (cursor != null && cursor.moveToFirst()){
				if (UserUtils.isCurrentUser(context, cursor.getString(19)) 
						|| cursor.getInt(21) == 3) {
					result.add(uuid);
				}
			}
			// Closed whether or not a row was found.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}

}
