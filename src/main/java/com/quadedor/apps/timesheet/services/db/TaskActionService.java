/*
 * Performs bulk task operations chosen by the intent action: setting paid, billed and billable
 * flags, moving or copying tasks to another project, and replacing tag links. Flag and move
 * actions update each task's Uri, built as TASKS_URI plus the task id. Copy hands each task to
 * copyTask, which duplicates the task row and its breaks, expenses, notes and tag links under new
 * uuids. Tag replacement hands each task to replaceTaskTags. The current user id is read once and
 * passed to the helpers, and a sync is requested at the end.
 */
package com.quadedor.apps.timesheet.services.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import java.util.Set;

import lib.timesheet.app.core.content.provider.UriUtils;
import lib.timesheet.app.core.content.provider.projections.BreakQuery;
import lib.timesheet.app.core.content.provider.projections.ExpenseQuery;
import lib.timesheet.app.core.content.provider.projections.NoteQuery;
import lib.timesheet.app.core.content.provider.projections.TaskQuery;
import lib.timesheet.app.core.content.provider.projections.TaskTagQuery;
import lib.timesheet.app.core.sync.helpers.SyncUtils;
import lib.timesheet.app.core.util.common.StringUtils;
import lib.timesheet.app.core.util.prefs.AppPreferences;

import o.a.b_2;

public class TaskActionService extends BaseIntentService{

    public TaskActionService() {
        super("TaskActionService");
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("TaskActionService called");
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        // Read once; copyTask and replaceTaskTags stamp every row they create with this user.
        String currentUserId = AppPreferences.getInstance(this).getUserId();
        // One timestamp serves every flag and move update in this call; the helpers read their
        // own.
        long now = System.currentTimeMillis();
        b_2.a("Action: %s", intent.getAction());

        if ("action_task_paid".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // For the four flag actions, the task ids are the keys of the top-level extras bundle.
            Set<String> taskIds = bundle.keySet();
            for (String taskId : taskIds) {
                ContentValues values = new ContentValues();
                // Marking a task paid also marks it billable; task_billed is left unchanged.
                values.put("task_billable", true);
                values.put("task_paid", true);
                values.put("updated", now);
                Uri uri = UriUtils.TASKS_URI.buildUpon().appendPath(taskId).build();
                getContentResolver().update(uri, values, null, null);
            }
        } else if ("action_task_unpaid".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Set<String> taskIds = bundle.keySet();
            for (String taskId : taskIds) {
                ContentValues values = new ContentValues();
                // Unpaid keeps the task billable and only clears paid.
                values.put("task_billable", true);
                values.put("task_paid", false);
                values.put("updated", now);
                Uri uri = UriUtils.TASKS_URI.buildUpon().appendPath(taskId).build();
                getContentResolver().update(uri, values, null, null);
            }
        } else if ("action_task_billed".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Set<String> taskIds = bundle.keySet();
            for (String taskId : taskIds) {
                ContentValues values = new ContentValues();
                // Billed sets billable and billed, and leaves paid as it was.
                values.put("task_billable", true);
                values.put("task_billed", true);
                values.put("updated", now);
                Uri uri = UriUtils.TASKS_URI.buildUpon().appendPath(taskId).build();
                getContentResolver().update(uri, values, null, null);
            }
        } else if ("action_task_not_billable".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Set<String> taskIds = bundle.keySet();
            for (String taskId : taskIds) {
                ContentValues values = new ContentValues();
                // Not billable clears paid as well; task_billed is left unchanged.
                values.put("task_billable", false);
                values.put("task_paid", false);
                values.put("updated", now);
                Uri uri = UriUtils.TASKS_URI.buildUpon().appendPath(taskId).build();
                getContentResolver().update(uri, values, null, null);
            }
        } else if ("action_task_move".equals(intent.getAction())) {
            // Move and copy read the ids as keys of a nested bundle under "extra_task_ids", and
            // the target project from "extra_project_id".
            Bundle bundle = intent.getBundleExtra("extra_task_ids");
            Set<String> taskIds = bundle.keySet();
            String projectId = intent.getStringExtra("extra_project_id");
            for (String taskId : taskIds) {
                ContentValues values = new ContentValues();
                // Only the task's project reference changes; no break, expense, note or tag row is
                // written by a move.
                values.put("task_project_id", projectId);
                values.put("updated", now);
                Uri uri = UriUtils.TASKS_URI.buildUpon().appendPath(taskId).build();
                getContentResolver().update(uri, values, null, null);
            }
        } else if ("action_task_copy".equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("extra_task_ids");
            Set<String> taskIds = bundle.keySet();
            String projectId = intent.getStringExtra("extra_project_id");
            for (String taskId : taskIds) {
                copyTask(currentUserId, taskId, projectId);
            }
        } else if ("action_task_tags".equals(intent.getAction())) {
            // This action takes String arrays instead of a bundle, and every listed task gets the
            // same set of tag ids.
            String[] taskIds = intent.getStringArrayExtra("extra_task_ids");
            String[] tagIds = intent.getStringArrayExtra("extra_tag_ids");
            for (String taskId : taskIds) {
                replaceTaskTags(currentUserId, taskId, tagIds);
            }
        } else if ("action_task_merge".equals(intent.getAction())) {

        }
        // A sync is requested for every action that passes the null check, including merge, which
        // writes nothing.
        SyncUtils.requestSync(this);
    }

    /**
     * Soft-deletes every link the task has, then inserts one new link per tag id, all with the
     * same timestamp. Example: a task linked to A and B, given [A], ends with both old links
     * marked deleted and one new link to A under a new uuid; a tag id listed twice yields two
     * links.
     */
    public final void replaceTaskTags(String currentUserId, String taskId, String[] tagIds) {
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put("deleted", 1);
        values.put("updated", now);
        getContentResolver().update(UriUtils.TASK_TAGS_URI, values, "tt_task_uuid=?", new String[] {taskId});

        for (String tagId : tagIds) {
            ContentValues taskTagValues = new ContentValues();
            taskTagValues.put("uuid", StringUtils.generateUuid());
            taskTagValues.put("tt_tag_uuid", tagId);
            taskTagValues.put("tt_task_uuid", taskId);
            taskTagValues.put("updated", now);
            taskTagValues.put("created", now);
            taskTagValues.put("user", currentUserId);
            getContentResolver().insert(UriUtils.buildTaskTagsUri(taskId), taskTagValues);
        }
    }

    /**
     * Copies by querying each table through its projection, turning each row into ContentValues
     * and inserting it again, in this order: task, breaks, expenses, notes, tag links.
     */
    public void copyTask(String currentUserId, String taskId, String newProjectId) {
        long now = System.currentTimeMillis();
        // The new id is fixed before any query, so every copied child row can point at it.
        String newTaskId = StringUtils.generateUuid();

        Uri taskUri = UriUtils.buildTaskUri(taskId);
        Cursor c = getContentResolver().query(taskUri, TaskQuery.PROJECTION, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                // _id is dropped so the provider assigns a new local key and does not reuse the
                // source row's.
                values.remove("_id");
                // Apart from the overridden columns, every column in TaskQuery.PROJECTION is
                // copied as is, including the billing and paid flags.
                values.put("uuid", newTaskId);
                values.put("task_project_id", newProjectId);
                values.put("updated", now);
                values.put("created", now);
                values.put("user", currentUserId);
                getContentResolver().insert(UriUtils.TASKS_URI, values);
            }
            c.close();
        }

        // Breaks are queried under the source task's uri, and each copy gets its own uuid and
        // points to newTaskId through break_task_id.
        c = getContentResolver().query(UriUtils.buildTaskBreaksUri(taskUri), BreakQuery.PROJECTION, null, null, null);
        if (c != null) {
            while(c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                values.remove("_id");
                values.put("uuid", StringUtils.generateUuid());
                values.put("break_task_id", newTaskId);
                values.put("updated", now);
                values.put("created", now);
                values.put("user", currentUserId);
                getContentResolver().insert(UriUtils.BREAKS_URI, values);
            }
            c.close();
        }

        // Expenses follow the same pattern and are re-pointed through expense_task_id.
        c = getContentResolver().query(UriUtils.buildTaskExpensesUri(taskUri), ExpenseQuery.PROJECTION, null, null, null);
        if (c != null) {
            while(c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                values.remove("_id");
                values.put("uuid", StringUtils.generateUuid());
                values.put("expense_task_id", newTaskId);
                values.put("updated", now);
                values.put("created", now);
                values.put("user", currentUserId);
                getContentResolver().insert(UriUtils.EXPENSES_URI, values);
            }
            c.close();
        }

        // Notes are re-pointed through note_task_id.
        c = getContentResolver().query(UriUtils.buildTaskNotesUri(taskUri), NoteQuery.PROJECTION, null, null, null);
        if (c != null) {
            while(c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                values.remove("_id");
                values.put("uuid", StringUtils.generateUuid());
                values.put("note_task_id", newTaskId);
                values.put("updated", now);
                values.put("created", now);
                values.put("user", currentUserId);
                getContentResolver().insert(UriUtils.NOTES_URI, values);
            }
            c.close();
        }

        // Tag links are found by filtering on tt_task_uuid, not through a nested uri; tt_tag_uuid
        // is carried over, so the copy links to the same tags.
        c = getContentResolver().query(UriUtils.TASK_TAGS_URI, TaskTagQuery.PROJECTION,
                "tt_task_uuid=?", new String[] {taskId}, null);
        if (c != null) {
            while(c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                values.remove("_id");
                values.put("uuid", StringUtils.generateUuid());
                values.put("tt_task_uuid", newTaskId);
                values.put("updated", now);
                values.put("created", now);
                values.put("user", currentUserId);
                getContentResolver().insert(UriUtils.TASK_TAGS_URI, values);
            }
            c.close();
        }
    }
}
