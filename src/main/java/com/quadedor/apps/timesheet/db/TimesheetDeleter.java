/*
 * Deletes projects, tasks, tags and arbitrary URIs through the content resolver, removing
 * dependent rows by URI alongside their parent. Most deletes are queued on a
 * NotifyingAsyncQueryHandler kept in a static field and replaced on each call. The cursors that
 * find child rows, and the task-tag link deletes, run synchronously on the calling thread. After
 * task or project removal, the timer state is handed to TimesheetUtils for reset.
 */
package com.quadedor.apps.timesheet.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.quadedor.apps.timesheet.adapters.TagAdapter;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;
import com.quadedor.apps.timesheet.utils.NotifyingAsyncQueryHandler;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;

/**
 * Helper class to ease working with deletions in {@link NotifyingAsyncQueryHandler}.
 */
public class TimesheetDeleter {
	/**
	 * Reassigned at the start of every delete operation, so it refers only to the handler created
	 * by the latest call.
	 */
	private static NotifyingAsyncQueryHandler mHandler;
	
	/*
	 * Delete all traces of a project
	 */
	public static void deleteProject(Context context, Uri project) {

		String projectId = TimesheetContract.Projects.getProjectId(project);

		mHandler = new NotifyingAsyncQueryHandler(context.getContentResolver(), null);

		// Delete project
		mHandler.startDelete(project);

		// Iterate the project's tasks and delete everything related to them
		Cursor tasksCursor = context.getContentResolver().query(
				TimesheetContract.Projects.buildTasksUri(projectId), TaskAdapter.TaskQuery.PROJECTION, null, null, null);
		// Column 1 of the task projection supplies the id for each child URI, so every task queues
		// four deletes: notes, breaks, expenses and tags.
		while (tasksCursor.moveToNext()) {
			mHandler.startDelete(TimesheetContract.Tasks.buildNotesUri(tasksCursor.getString(1)));
			mHandler.startDelete(TimesheetContract.Tasks.buildBreaksUri(tasksCursor.getString(1)));
			mHandler.startDelete(TimesheetContract.Tasks.buildExpensesUri(tasksCursor.getString(1)));
			mHandler.startDelete(TimesheetContract.Tasks.buildTagsUri(tasksCursor.getString(1)));
		}
		// The query runs synchronously, so all child deletes are queued before the tasks and files
		// below.
		tasksCursor.close();
		mHandler.startDelete(TimesheetContract.Projects.buildTasksUri(projectId));
		mHandler.startDelete(TimesheetContract.Projects.buildFilesUri(projectId));

		// Check if timer is running for this project
		TimesheetUtils.resetIfRunning(context, projectId);
	}

	public static void deleteTasks(Context context, Uri tasks) {

		// Stays empty when the cursor has no rows. With several rows it ends up holding the value
		// from the last row.
		String projectId = "";

		mHandler = new NotifyingAsyncQueryHandler(context.getContentResolver(), null);

		Cursor tasksCursor = context.getContentResolver().query(
				tasks, TaskAdapter.TaskQuery.PROJECTION, null, null, null);
		while (tasksCursor.moveToNext()) {
			// Column 14 of the same projection is read as the project id passed to resetIfRunning.
			projectId = tasksCursor.getString(14);
			mHandler.startDelete(TimesheetContract.Tasks.buildNotesUri(tasksCursor.getString(1)));
			mHandler.startDelete(TimesheetContract.Tasks.buildBreaksUri(tasksCursor.getString(1)));
			mHandler.startDelete(TimesheetContract.Tasks.buildExpensesUri(tasksCursor.getString(1)));
			mHandler.startDelete(TimesheetContract.Tasks.buildTagsUri(tasksCursor.getString(1)));
		}
		tasksCursor.close();
		// The task set itself is queued after every child delete.
		mHandler.startDelete(tasks);
		// Check if timer is running for this project
		TimesheetUtils.resetIfRunning(context, projectId);
	}

	/*
	 * Delete all traces of a single task
	 */
	public static void deleteTask(Context context, Uri task) {

		String taskId = TimesheetContract.Tasks.getTaskId(task);

		mHandler = new NotifyingAsyncQueryHandler(context.getContentResolver(), null);

		// Delete task
		mHandler.startDelete(task);

		// Delete tasks related stuff
		mHandler.startDelete(TimesheetContract.Tasks.buildNotesUri(taskId));
		mHandler.startDelete(TimesheetContract.Tasks.buildBreaksUri(taskId));
		mHandler.startDelete(TimesheetContract.Tasks.buildExpensesUri(taskId));
		mHandler.startDelete(TimesheetContract.Tasks.buildTagsUri(taskId));

        // Check if timer is running for this task
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored "taskId" marks the running timer, and null means none. The timer resets only
        // when it matches the deleted task.
        String mRunningTask = mPrefs.getString("taskId", null);
        if (mRunningTask != null && TimesheetContract.Tasks.getTaskId(task).equals(mRunningTask))
        	TimesheetUtils.reset(context);
	}

	public static void deleteTags(Context context, Uri tags) {
		// Column 1 of the tag projection is read as the tag uuid. Each tag's links are removed
		// synchronously before the tags themselves are queued.
		Cursor tagCursor = context.getContentResolver().query(tags, TagAdapter.TagQuery.PROJECTION, null, null, null);
		while (tagCursor.moveToNext()) {
			String tagId = tagCursor.getString(1);
			context.getContentResolver().delete(TimesheetContract.TaskTag.CONTENT_URI, "tag_uuid" + "=?", new String[] { tagId });
		}
		tagCursor.close();
		mHandler = new NotifyingAsyncQueryHandler(context.getContentResolver(), null);
		mHandler.startDelete(tags);
	}

	public static void deleteTag(Context context, Uri tag) {
		String tagId = TimesheetContract.Tags.getTagId(tag);
		// The task-tag links go synchronously first, so none still points at the tag once its
		// async delete runs.
		context.getContentResolver().delete(TimesheetContract.TaskTag.CONTENT_URI, "tag_uuid" + "=?", new String[] { tagId });
		mHandler = new NotifyingAsyncQueryHandler(context.getContentResolver(), null);
		mHandler.startDelete(tag);
	}
	
	/*
	 * Delete generic URI
	 */
	public static void deleteUri(Context context, Uri table) {
		mHandler = new NotifyingAsyncQueryHandler(context.getContentResolver(), null);
		
		// Deletes only what the URI addresses, with no cleanup of related rows.
		mHandler.startDelete(table);
	}
}
