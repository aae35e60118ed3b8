/*
 * Performs single-row inserts or edits through the content resolver, then makes the writes that
 * depend on that row. Every static start method funnels into startDbJob, which packs everything
 * into one Intent for this service: the target Uri, the column values, optional project-member
 * values, optional tag ids, an optional task id for break correction, and a result receiver bound
 * to the main looper. processIntent then works through a fixed order: the main row write, the
 * result callback, the member row, the tag links, break correction, and finally a sync request.
 */
package com.quadedor.apps.timesheet.services.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.quadedor.apps.timesheet.services.BaseIntentService;
import com.quadedor.apps.timesheet.services.db.receivers.DbResultReceiver;

import lib.timesheet.app.core.content.provider.UriUtils;
import lib.timesheet.app.core.sync.helpers.SyncUtils;
import lib.timesheet.app.core.util.breaks.BreakUtils;
import lib.timesheet.app.core.util.common.StringUtils;
import lib.timesheet.app.core.util.prefs.AppPreferences;

import o.a.b_2;

public class DbService extends BaseIntentService {

    public DbService() {
        super(DbService.class.getSimpleName());
    }

    /**
     * The new row's uuid is generated inside processIntent, so the caller learns it only through
     * the listener's result extras under "result_id".
     */
    public static void startInsert(Context context, Uri uri, ContentValues values, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_INSERT, uri, values, null, null, null, resultListener);
    }

    /**
     * The uri must address an existing row, because processIntent derives the item id from the uri
     * with UriUtils.getId and updates only that uri.
     */
    public static void startEdit(Context context, Uri uri, ContentValues values, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_EDIT, uri, values, null, null, null, resultListener);
    }

    /**
     * Once the row is written, BreakUtils.correctBreaks runs for breakCorrectionTaskId.
     */
    public static void startInsertWithTaskId(Context context, Uri uri, ContentValues values, String breakCorrectionTaskId, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_INSERT, uri, values, null, null, breakCorrectionTaskId, resultListener);
    }

    public static void startEditWithTaskId(Context context, Uri uri, ContentValues values, String breakCorrectionTaskId, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_EDIT, uri, values, null, null, breakCorrectionTaskId, resultListener);
    }

    /**
     * tagIds replace the item's current tag links; an empty array soft-deletes every existing link
     * and adds none.
     */
    public static void startInsertWithTags(Context context, Uri uri, ContentValues values, String[] tagIds, String breakCorrectionTaskId, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_INSERT, uri, values, null, tagIds, breakCorrectionTaskId, resultListener);
    }

    public static void startEditWithTags(Context context, Uri uri, ContentValues values, String[] tagIds, String breakCorrectionTaskId, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_EDIT, uri, values, null, tagIds, breakCorrectionTaskId, resultListener);
    }

    /**
     * The member row is linked to the new row through projectmember_project_id, which is set to
     * the uuid generated for the main insert.
     */
    public static void startInsertWithMember(Context context, Uri uri, ContentValues values,
                                             ContentValues memberValues, DbResultReceiver.ResultListener resultListener) {
        startDbJob(context, Intent.ACTION_INSERT, uri, values, memberValues, null, null, resultListener);
    }

    /**
     * Any argument left null is still put into the intent; processIntent treats a missing member,
     * tag array or task id as a step to skip.
     */
    public static void startDbJob(Context context, String action, Uri uri, ContentValues values,
                                  ContentValues memberValues, String[] tagIds, String breakCorrectionTaskId, DbResultReceiver.ResultListener resultListener) {
        // A ResultReceiver built with a Handler posts its results to that Handler, so the listener
        // is called back on the main thread.
        DbResultReceiver dbResultReceiver = new DbResultReceiver(new Handler(context.getMainLooper()));
        dbResultReceiver.setListener(resultListener);
        Intent intent = new Intent(context, DbService.class);
        intent.setAction(action);
        intent.setData(uri);
        intent.putExtra("db_receiver", dbResultReceiver);
        intent.putExtra("db_extras", values);
        intent.putExtra("db_tag_ids", tagIds);
        intent.putExtra("db_break_correction_task_id", breakCorrectionTaskId);
        intent.putExtra("db_project_member", memberValues);
        b.h.b.b_2.a(context.getApplicationContext(), intent);
    }

    @Override
    public void processIntent(Intent intent) {
        b_2.a("Handle Database Job");
        if (intent == null) {
            return;
        }

        // isSuccess starts false, so an action other than insert or edit, or a null data uri,
        // reports code 0 with no result id.
        ResultReceiver receiver = intent.getParcelableExtra("db_receiver");
        boolean isSuccess = false;
        String itemId = null;
        Bundle extras = new Bundle();

        String userId = AppPreferences.getInstance(this).getUserId();


        ContentValues contentValues = intent.getParcelableExtra("db_extras");
        // One timestamp is shared by the main row, the member row and the new tag links, so all of
        // them carry the same updated and created values.
        long updated = System.currentTimeMillis();
        contentValues.put("updated", updated);

        if (Intent.ACTION_INSERT.equals(intent.getAction()) && intent.getData() != null) {
            b_2.a("Insert Uri: %s", intent.getData());
            // The uuid is generated here and not taken from the provider's returned uri; this id
            // is both reported back and used to link the member and tag rows.
            itemId = StringUtils.generateUuid();
            contentValues.put("uuid", itemId);
            contentValues.put("user", userId);
            contentValues.put("created", updated);
            // Success means the insert returned a non-null uri.
            isSuccess = getContentResolver().insert(intent.getData(), contentValues) != null;
        } else if (Intent.ACTION_EDIT.equals(intent.getAction()) && intent.getData() != null) {
            b_2.a("Edit Uri: %s", intent.getData());
            // For an edit, the id comes from the uri, and success means at least one row changed.
            itemId = UriUtils.getId(intent.getData());
            isSuccess = getContentResolver().update(intent.getData(), contentValues, null, null) != 0;
        }

        if (itemId != null) {
            extras.putString("result_id", itemId);
        }

        // The result is sent before the follow-up writes, so the listener reflects the main write
        // only and can fire before the tags or the member row are stored.
        receiver.send(toResultCode(isSuccess), extras);

        // Insert Project Member value
        ContentValues insertedMemberValues = intent.getParcelableExtra("db_project_member");

        // The member row gets its own uuid, timestamps and user, and points at itemId as its
        // project.
        if (insertedMemberValues != null) {
            insertedMemberValues.put("uuid", StringUtils.generateUuid());
            insertedMemberValues.put("updated", updated);
            insertedMemberValues.put("created", updated);
            insertedMemberValues.put("user", userId);
            insertedMemberValues.put("projectmember_project_id", itemId);
            getContentResolver().insert(UriUtils.PROJECT_MEMBERS_URI, insertedMemberValues);
        }

        // Insert Task Tags
        String[] tagIds = intent.getStringArrayExtra("db_tag_ids");
        // Tags need an itemId, so they are skipped when the action was neither insert nor edit.
        // Example: a task linked to tags A and B, saved with tagIds [B, C], has both old links
        // marked deleted and then gets two fresh link rows, for B and C.
        if (tagIds != null && itemId != null) {
            b_2.a("Save Tags to TaskId: %s", itemId);

            //remove old associations
            ContentValues tagValues = new ContentValues();
            // Old links are soft-deleted with deleted=1 and not removed, and this update takes a
            // fresh clock reading, not the shared timestamp.
            tagValues.put("deleted", 1);
            tagValues.put("updated", System.currentTimeMillis());
            getContentResolver().update(UriUtils.TASK_TAGS_URI, tagValues, "tt_task_uuid=?", new String[] {itemId});

            for(String tagId : tagIds) {
                ContentValues values = new ContentValues();
                values.put("uuid", StringUtils.generateUuid());
                values.put("tt_tag_uuid", tagId);
                values.put("tt_task_uuid", itemId);
                values.put("updated", updated);
                values.put("created", updated);
                values.put("user", userId);
                getContentResolver().insert(UriUtils.buildTaskTagsUri(itemId), values);
            }
        }

        String breakCorrectionTaskId = intent.getStringExtra("db_break_correction_task_id");
        if (breakCorrectionTaskId != null) {
            // Break correction runs only after the row and its tags are stored.
            BreakUtils.correctBreaks(this, breakCorrectionTaskId);
        }

        // A sync is requested whether or not the main write succeeded.
        SyncUtils.requestSync(this);
    }

    /**
     * Maps success to 1 and failure to 0 for the receiver.
     */
    public final int toResultCode(boolean isSuccess) {
        return isSuccess ? 1 : 0;
    }
}
