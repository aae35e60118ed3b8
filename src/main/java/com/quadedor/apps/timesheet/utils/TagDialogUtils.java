/*
 * Loads all tags from the content provider, shows them in a multi-choice dialog with the current
 * task's tags checked, and on Save replaces the task's tag rows with the checked ones. getTags
 * fills three parallel structures: names sorted by name, their colors, and a map from name to id.
 * getCheckedTags builds a boolean array at the same indices, and the dialog edits that array in
 * place. The constructor and getDialog each reload both, so the dialog reflects the database at
 * the time it is built. When selected names are set, they override the task's stored tags, and
 * callers can read the result back through getCheckedItemNames and getCheckedItemColors.
 */
package com.quadedor.apps.timesheet.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.TagAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A utility class for handling the tags of tasks.
 *
 */
public class TagDialogUtils {

    private Context mContext;
    /**
     * mItems, mItemColors and mCheckedItems share indices, and getTags and getCheckedTags replace
     * them together.
     */
    private String[] mItems = null;
    private int[] mItemColors = null;
    private boolean[] mCheckedItems = null;
    /**
     * Maps a tag name to its tag id; saveSelection uses it to turn a checked name into the
     * tag_uuid to insert.
     */
    private Map<String, String> mItemIds = null;
    private Uri mTaskUri;
    private OnTagDialogSaveListener mListener;
    /**
     * When false, Save only notifies the listener and leaves the task's rows untouched.
     */
    private boolean mSaveOnDismiss = true;
    /**
     * When set, these names alone decide which items are checked.
     */
    private String[] mSelectedNames = null;

    /**
     * Column list for the task-tag join. The int constants are indices into PROJECTION, so both
     * must change together.
     */
    public interface QualifiedTaskTagQuery {
        String[] PROJECTION = {
                "task_tag._id",
                "task_tag.task_uuid",
                "task_tag.tag_uuid",
                "tags.tag_name",
                "tags.tag_color"
        };

        int _ID = 0;
        int TASK_ID = 1;
        int TAG_ID = 2;
        int TAG_NAME = 3;
        int TAG_COLOR = 4;
    }

    /**
     * The same columns without table prefixes; getCheckedTags reads the tag name at TAG_NAME.
     */
    public interface TaskTagQuery {
        String[] PROJECTION = {
                "_id",
                "task_uuid",
                "tag_uuid",
                "tag_name",
                "tag_color"
        };

        int _ID = 0;
        int TASK_ID = 1;
        int TAG_ID = 2;
        int TAG_NAME = 3;
        int TAG_COLOR = 4;
    }

    public TagDialogUtils(Context context, boolean saveOnDismiss, OnTagDialogSaveListener listener,
                          String[] names, Uri uri){
        this.mContext = context;
        this.mSaveOnDismiss = saveOnDismiss;
        this.mListener = listener;
        this.mSelectedNames = names;
        this.mTaskUri = uri;
        mItems = getTags();
        mCheckedItems = getCheckedTags(mItems);
    }

    public static TagDialogUtils newInstance(Context context, boolean saveOnDismiss, OnTagDialogSaveListener listener,
                                             String[] names, Uri uri) {
        return new TagDialogUtils(context, saveOnDismiss, listener, names, uri);
    }

    public Dialog getDialog() {
        mItems = getTags();
        mCheckedItems = getCheckedTags(mItems);

        // With no tags the list would be empty, so a message dialog offers to open tag creation
        // instead.
        if (mItems.length == 0) {
            return new AlertDialog.Builder(mContext)
                    .setIcon(R.drawable.ic_preferences_tags)
                    .setTitle(R.string.tags)
                    .setMessage(R.string.tag_empty)
                    .setPositiveButton(R.string.tag_create, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            TimesheetIntents.goToCreateTag(mContext, TimesheetContract.Tags.CONTENT_URI);
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();

        }

        return new AlertDialog.Builder(mContext)
                .setIcon(R.drawable.ic_preferences_tags)
                .setTitle(R.string.tags)
                .setMultiChoiceItems(mItems, mCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // The builder was given this same array, so it holds the dialog's
                                // current checks.
                                mCheckedItems[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Without a task URI the choice stays in memory for the caller. The
                        // listener is notified either way, after any write.
                        if(mTaskUri != null && mSaveOnDismiss){
                            saveSelection(mTaskUri);
                        }
                        if (mListener != null) {
                            mListener.onTagDialogSave();
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel,null)
                .create();
    }

    public void saveSelection(Uri mUri) {
        if (mUri != null && mContext != null && mItems != null && mCheckedItems != null) {
            // Replaces rather than merges: every tag row of the task is deleted first, then one
            // row is inserted per checked item. With tags A, B and C and only B checked, the task
            // ends with exactly one row, holding B's id.
            mContext.getContentResolver().delete(TimesheetContract.Tasks.buildTagsUri(TimesheetContract.Tasks.getTaskId(mUri)), null, null);
            for (int i = 0; i < mItems.length; i++) {
                if (mCheckedItems[i] == true) {
                    ContentValues value = new ContentValues();
                    value.put("tag_uuid", mItemIds.get(mItems[i]));
                    value.put("task_uuid", TimesheetContract.Tasks.getTaskId(mUri));
                    mContext.getContentResolver().insert(TimesheetContract.Tasks.buildTagsUri(TimesheetContract.Tasks.getTaskId(mUri)), value);
                }
            }
        }
    }

    /**
     * Reloads the tags and sets the names before computing checks, so the written set is exactly
     * those given names that still exist as tags.
     */
    public void saveSelection(Uri mUri, String[] names){
        mItems = getTags();
        this.mSelectedNames = names;
        mCheckedItems = getCheckedTags(mItems);

        saveSelection(mUri);
    }

    public String[] getTags(){
        // Sorted by name, which sets the order of the dialog and of the getChecked results.
        Cursor cursor = mContext.getContentResolver().query(TimesheetContract.Tags.CONTENT_URI,
                TagAdapter.TagQuery.PROJECTION, null, null, "tags.tag_name ASC");

        if(cursor != null) {
            int itemCount = cursor.getCount();
            mItems = new String[itemCount];
            mItemColors = new int[itemCount];
            mItemIds = new HashMap<String, String>();

            // Columns: 1 = tag id, 2 = tag name, 3 = tag color
            for (int i = 0; i < itemCount; i++) {
                cursor.moveToPosition(i);
                mItems[i] = cursor.getString(2);
                mItemColors[i] = cursor.getInt(3);
                // A repeated tag name overwrites the id stored for the earlier one.
                mItemIds.put(cursor.getString(2), cursor.getString(1));
            }

            cursor.close();
        } else {
            mItems = new String[0];
        }
        return mItems;
    }

    public boolean[] getCheckedTags(String[] items){
        // Starts with everything unchecked, then checks each item whose name matches a tag name in
        // the task's rows.
        mCheckedItems = initChecked(items.length);
        if(mTaskUri != null) {
            Cursor cursor = mContext.getContentResolver().query(TimesheetContract.Tasks.buildTagsUri(TimesheetContract.Tasks.getTaskId(mTaskUri)),
                    TaskTagQuery.PROJECTION, null, null, null);

            if (cursor != null) {
                int count = cursor.getCount();

                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    for (int j = 0; j < items.length; j++) {
                        if (items[j].equals(cursor.getString(TaskTagQuery.TAG_NAME))) {
                            mCheckedItems[j] = true;
                            break;
                        }
                    }
                }
                cursor.close();
            }
        }

        // Selected names replace the result above entirely: each item is checked only if its name
        // is among them. The loop reads mItems, so items is expected to be that same array, as
        // every caller here passes.
        if(mSelectedNames != null){
            for ( int i=0; i<mCheckedItems.length; i++ ){
                mCheckedItems[i] = false;
                for ( int j=0; j<mSelectedNames.length; j++ ) {
                    if ( mSelectedNames[j].equals(mItems[i]) ) {
                        mCheckedItems[i] = true;
                        break;
                    }
                }
            }
        }

        return mCheckedItems;
    }

    public boolean[] initChecked(int size){
        boolean[] bools = new boolean[size];

        for(int i=0; i<size; i++){
            bools[i] = false;
        }

        return bools;
    }

    public void setListener(OnTagDialogSaveListener listener) {
        this.mListener = listener;
    }

    public void clearListener() {
        this.mListener = null;
    }

    public void setTaskUri (Uri mUri){
        this.mTaskUri = mUri;
    }

    public String[] getSelectedNames() {
        return mSelectedNames;
    }

    public void setSelectedNames(String[] names){
        this.mSelectedNames = names;
    }

    /**
     * Only adds checks by name; items already checked stay checked, and names with no matching tag
     * are ignored.
     */
    public void setCheckedItems(String[] names) {
        if (mItems != null) {
            for (int i = 0; i < mItems.length; i++) {
                for (int j = 0; j < names.length; j++) {
                    if (mItems[i].equals(names[j])) {
                        mCheckedItems[i] = true;
                    }
                }
            }
        }
    }

    /**
     * Checked names in list order; index i here matches index i of getCheckedItemColors.
     */
    public String[] getCheckedItemNames() {
        List<String> output = new ArrayList<String>();
        for (int i = 0; i < mItems.length; i++) {
            if (mCheckedItems[i]) {
                output.add(mItems[i]);
            }
        }
        String[] result = new String[output.size()];
        for ( int z=0; z<output.size(); z++ ) {
            result[z] = output.get(z);
        }
        return result;
    }

    public int[] getCheckedItemColors(){
        List<Integer> output = new ArrayList<Integer>();

        // Iterates by the length of mItemColors, which equals the length of mItems after getTags
        // reads a cursor.
        for(int i=0; i<mItemColors.length; i++){
            if(mCheckedItems[i]){
                output.add(mItemColors[i]);
            }
        }

        int[] result = new int[output.size()];
        for(int j=0; j<output.size(); j++){
            result[j] = output.get(j);
        }

        return result;
    }

    /**
     * Called after Save is pressed, once any write to the task has finished.
     */
    public interface OnTagDialogSaveListener {
        public void onTagDialogSave();
    }
}
