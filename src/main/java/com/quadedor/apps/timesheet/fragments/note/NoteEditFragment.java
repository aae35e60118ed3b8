/*
 * Creates or edits a note on a task. The launching intent's action picks the mode: EDIT loads the
 * stored note, whose row gives both the draft and the task's times, and offers a delete menu;
 * otherwise only the task row is loaded for the title and the draft can only come from saved
 * state. The draft lives in the text field, attachmentUri and driveId; onSaveInstanceState writes
 * them out and restoreDraft puts them back from saved state or the note row. The attach button is
 * rebound between picking a file and opening the current attachment as updateAttachmentView finds
 * one, and saveNote writes everything as ContentValues through DbService.
 */
package com.quadedor.apps.timesheet.fragments.note;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.NoteQuery;
import com.quadedor.apps.timesheet.db.queries.TaskTitleQuery;
import com.quadedor.apps.timesheet.services.db.DbService;

import app.timesheet.shared.core.data.uri.UriUtils;
import app.timesheet.shared.core.fragments.BaseFragment;
import app.timesheet.shared.core.fragments.dialogs.ConfirmDeleteDialog;
import app.timesheet.shared.core.fragments.note.OpenAttachmentClickListener;
import app.timesheet.shared.core.fragments.note.OpenDriveClickListener;
import app.timesheet.shared.core.fragments.note.PickFileClickListener;
import app.timesheet.shared.core.fragments.note.RemoveAttachmentClickListener;
import app.timesheet.shared.core.fragments.note.RequestPermissionClickListener;
import app.timesheet.shared.core.helpers.common.FileUtils;
import app.timesheet.shared.core.helpers.common.PermissionUtils;
import app.timesheet.shared.core.helpers.common.StringUtils;
import app.timesheet.shared.core.helpers.common.TimeUtils;
import app.timesheet.shared.core.helpers.images.ImageLoader;
import app.timesheet.shared.core.services.db.callbacks.ServiceCallback;

/**
 * A fragment for creating and editing a note of a task.
 */

public class NoteEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // ====================================================================================
    //
    //  Constants
    //
    // ====================================================================================

    private static final int LOADER_NOTE_EDIT_ID = 0;
    /**
     * Request codes: FILE_PICKER_REQUEST is matched in onActivityResult and
     * REQUEST_STORAGE_PERMISSION in onRequestPermissionsResult.
     */
    private static final int LOADER_TASK_DETAIL_ID = 1;
    private static final int FILE_PICKER_REQUEST = 345;
    private static final int REQUEST_STORAGE_PERMISSION = 99;



    // ====================================================================================
    //
    //  Objects
    //
    // ====================================================================================

    public Intent intent;
    public String action;
    /**
     * Kept because onNoteCursorLoaded runs after onActivityCreated and must still prefer the saved
     * draft over the database row.
     */
    public Bundle savedState;
    public Uri dataUri;
    /**
     * First built from the id in the intent's data; in edit mode onNoteCursorLoaded replaces it
     * with the task id stored on the note.
     */
    public Uri taskUri;
    public Uri attachmentUri;
    /**
     * Name of a file in cloud storage, used as the last path segment under the user's notes folder
     * in buildStorageReference.
     */
    public String driveId;


    // ====================================================================================
    //
    //  Views
    //
    // ====================================================================================

    public EditText descriptionEdit;
    public Button attachButton;
    public ImageButton removeButton;
    public ImageView attachmentPreview;



    // ====================================================================================
    //
    //   Listeners
    //
    // ====================================================================================

    public View.OnClickListener openAttachmentListener = new OpenAttachmentClickListener(this);

    /**
     * Created once per fragment and moved between the attach button and preview by the bind
     * methods.
     */
    public View.OnClickListener openDriveListener = new OpenDriveClickListener(this);

    public View.OnClickListener pickFileListener = new PickFileClickListener(this);



    // ====================================================================================
    //
    //   Fragment Lifecycle Methods
    //
    // ====================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_note_edit, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, before onActivityCreated, which already uses removeButton and
        // may call restoreDraft.
        descriptionEdit = (EditText) view.findViewById(R.id.note_edit_text);
        attachButton = (Button) view.findViewById(R.id.btn_attachment);
        removeButton = (ImageButton) view.findViewById(R.id.btn_remove_attachment);
        attachmentPreview = (ImageView) view.findViewById(R.id.attachmentImage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        intent = requireActivity().getIntent();
        action = intent.getAction();
        dataUri = intent.getData();
        taskUri = UriUtils.buildTaskUri(UriUtils.getId(intent.getData()));
        savedState = savedInstanceState;

        setHasOptionsMenu(true);

        // The button starts as a file picker; updateAttachmentView rebinds it once an attachment
        // is known.
        bindPickFileListener();

        removeButton.setOnClickListener(new RemoveAttachmentClickListener(this));

        // Edit mode gets its draft from the note row in onNoteCursorLoaded; the other mode
        // restores any saved draft immediately, since no note row follows.
        if ("android.intent.action.EDIT".equals(action)) {
            mActionBar.c(R.string.edit_note);
            LoaderManager.getInstance(this).a(LOADER_NOTE_EDIT_ID, null, this);
        } else {
            mActionBar.c(R.string.new_note);
            if(savedState != null){
                restoreDraft(savedState.getString("note_description"),
                             savedState.getString("note_attachment"),
                             savedState.getString("note_drive_id"));
            }
            LoaderManager.getInstance(this).a(LOADER_TASK_DETAIL_ID, null, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if ("android.intent.action.EDIT".equals(action)) {
            // Delete is offered only in edit mode, where dataUri names the stored note passed to
            // the confirm dialog.
            inflater.inflate(R.menu.menu_edit, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            ConfirmDeleteDialog d = ConfirmDeleteDialog.newInstance(R.string.delete, R.string.alert_note_delete, 4, UriUtils.getId(dataUri));
            d.show(requireActivity().getSupportFragmentManager(), "deleteDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_PICKER_REQUEST:
                // A cancelled or empty result is ignored; a null Uri or one with no resolvable
                // file path shows a toast; exceptions from the path lookup are caught so a bad Uri
                // does not crash the screen.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        o.a.b_2.a("Selected Uri is %s", uri.toString());
                        try {
                            if(StringUtils.isNotEmpty(FileUtils.getFilePath(getActivity(), uri))){
                                setAttachment(uri);
                            }else{
                                Toast.makeText(getActivity(), "Could not load file.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            o.a.b_2.b(e, "Could not select File");
                        }
                    }else{
                        Toast.makeText(getActivity(), "Could not load file.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }

        // Called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("task_id", UriUtils.getId(taskUri));
        outState.putString("note_description", descriptionEdit.getText().toString());
        if(attachmentUri != null){
            outState.putString("note_attachment", attachmentUri.toString());
        }else{
            // Stored as null so a later restore gets null and toAttachmentUri keeps the current
            // Uri.
            outState.putString("note_attachment", null);
        }
        outState.putString("note_drive_id", driveId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION: {
                // Resumes the attachment action that needed the permission only when every
                // requested permission was granted; a denial does nothing.
                if(PermissionUtils.allGranted(grantResults)){
                    chooseOrOpenAttachment();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader){
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor){
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) return;

        switch(loader.getId()) {
            case LOADER_TASK_DETAIL_ID:
                onTaskCursorLoaded(cursor);
                break;
            case LOADER_NOTE_EDIT_ID:
                onNoteCursorLoaded(cursor);
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch(id) {
            case LOADER_NOTE_EDIT_ID:
                return LoaderUtils.getNoteEditCursorLoader(getActivity(), dataUri, NoteQuery.PROJECTION);
            case LOADER_TASK_DETAIL_ID:
                return LoaderUtils.getTaskDetailCursorLoader(getActivity(), taskUri, TaskTitleQuery.PROJECTION);
            default:
                // Unknown ids fall back to the note loader.
                return LoaderUtils.getNoteEditCursorLoader(getActivity(), dataUri, NoteQuery.PROJECTION);
        }
    }



    // ====================================================================================
    //
    //   Lifecycle Helper Methods
    //
    // ====================================================================================

    public final void onTaskCursorLoaded(Cursor cursor) {

        // A missing or empty task row closes the screen; columns 3 and 4 of the row are parsed as
        // the task's start and end.
        if(cursor == null || !cursor.moveToFirst()) {
            requireActivity().finish();
            return;
        }

        long startTime = TimeUtils.parseDateTime(cursor.getString(3));
        long endTime =  TimeUtils.parseDateTime(cursor.getString(4));

        updateTitleDateRange(startTime, endTime);
    }

    public final void onNoteCursorLoaded(Cursor cursor) {
        // An empty note result closes the screen.
        if(!cursor.moveToFirst()){
            requireActivity().finish();
            return;
        }

        // Note row columns: 6 task id, 7 and 8 task start and end, and 3, 4, 5 description,
        // attachment Uri and driveId, in restoreDraft's argument order.
        taskUri =  UriUtils.buildTaskUri(cursor.getString(6));
        long startTime = TimeUtils.parseDateTime(cursor.getString(7));
        long endTime =  TimeUtils.parseDateTime(cursor.getString(8));
        updateTitleDateRange(startTime, endTime);

        // Once isDataLoaded() is true, only the title is refreshed and the draft fields are left
        // as they are.
        if(isDataLoaded()) return;

        // Saved state wins over the row, so edits made before a configuration change survive the
        // reload.
        if(savedState != null){
            restoreDraft(savedState.getString("note_description"),
                    savedState.getString("note_attachment"),
                    savedState.getString("note_drive_id"));
        }else {
            restoreDraft(cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5));
        }
    }

    public void updateTitleDateRange(long startTime, long endTime) {

        // An end at or before the start, e.g. end 0 with start 1000, is replaced by the current
        // time so the range runs up to now.
        endTime = endTime <= startTime ? System.currentTimeMillis() : endTime;

        String dateRange;

        // Shows date and time with abbreviated month and weekday names.
        dateRange = DateUtils.formatDateRange(getActivity(), startTime, endTime,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        mActionBar.a(getString(R.string.task) + ": " + dateRange);
    }

    public final void setAttachment(Uri uri) {
        attachmentUri = uri;
        updateAttachmentView();
    }

    /**
     * Replaces the text and driveId outright, but the attachment only when a non-empty Uri string
     * is given.
     */
    public void restoreDraft(String description, String attachmentStr, String driveId) {
        descriptionEdit.setText("");
        descriptionEdit.append(StringUtils.nullToEmpty(description));
        // The qualified name is needed because the driveId parameter hides the field.
        NoteEditFragment.this.driveId = driveId;
        attachmentUri = toAttachmentUri(attachmentStr);
        updateAttachmentView();
    }

    /**
     * Null or empty input returns the current attachmentUri instead of null, e.g. restoring a null
     * attachment after a file was picked keeps the picked file.
     */
    public final Uri toAttachmentUri(String attachmentStr) {
        if(StringUtils.isNotEmpty(attachmentStr)){
            return Uri.parse(attachmentStr);
        }
        return attachmentUri;
    }

    public final void startFilePicker() {
        Intent chooser = Intent.createChooser(FileUtils.createPickerIntent(), "Select a File");

        try {
            // The picked file comes back to onActivityResult under FILE_PICKER_REQUEST.
            startActivityForResult(chooser, FILE_PICKER_REQUEST);
        } catch (ActivityNotFoundException ex) {
            o.a.b_2.b(ex, "No Activity found to select a file");
        }
    }

    public final void chooseOrOpenAttachment() {
        // An existing attachment, cloud or local, is opened; only when there is none does the
        // picker start.
        if (StringUtils.isNotEmpty(driveId) || attachmentUri != null) {
            openAttachment(driveId, attachmentUri);
        } else {
            startFilePicker();
        }
    }

    public final void openAttachment(String driveId, Uri uri) {
        o.a.b_2.a("DriveId: %s, FileUri: %s", driveId, uri);
        // A driveId takes precedence over the Uri when both are set.
        if (StringUtils.isNotEmpty(driveId)) {
            o.a.b_2.a("Open File fron Drive");
        } else if (uri != null) {
            o.a.b_2.a("Open File with Uri");
            // A local Uri is turned into a content Uri first; if that yields null, nothing is
            // opened.
            Uri contentUri = FileUtils.getContentUri(getActivity(), uri);
            if (contentUri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri, FileUtils.getMimeType(getActivity(), contentUri));
                // Read permission on the content Uri is granted so the viewing app can read the
                // file.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    o.a.b_2.b(ex, "No Activity found to open the file");
                }
            }
        }
    }

    /**
     * Chooses among three states: a local file that resolves and can be read shows its name and
     * preview and opens it; otherwise a driveId shows the cloud name and preview; otherwise a
     * toast reports the failure. With no attachment, the button shows its add label and the remove
     * button and preview are hidden.
     */
    public final void updateAttachmentView() {
        if (StringUtils.isNotEmpty(driveId) || attachmentUri != null) {
            removeButton.setVisibility(View.VISIBLE);
            if (!isStoragePermissionMissing() && FileUtils.resolveFile(getActivity(), attachmentUri) != null) {
                attachButton.setText(FileUtils.getFileName(getActivity(), attachmentUri));
                loadLocalPreview();
                bindOpenClickListeners();
            }else if (StringUtils.isNotEmpty(driveId)) {
                attachButton.setText(driveId);
                loadDrivePreview();
                bindDriveClickListeners();
            } else {
                Toast.makeText(getActivity(), "Could not load file.", Toast.LENGTH_SHORT).show();
            }
        }else{
            attachButton.setText(R.string.add_attachment);
            removeButton.setVisibility(View.GONE);
            attachmentPreview.setVisibility(View.GONE);
        }
    }

    public final boolean isStoragePermissionMissing() {
        // Runtime permission is checked only above API 22; on older versions this always returns
        // false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermission() {
        // When a rationale should be shown, an indefinite snackbar explains first; otherwise read
        // and write storage are requested together and the answer arrives in
        // onRequestPermissionsResult.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(getView(), R.string.permission_storage_rationale,
                    Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new RequestPermissionClickListener(this)).show();
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Runs chooseOrOpenAttachment directly when storage access is held; otherwise it asks first
     * and onRequestPermissionsResult continues on grant.
     */
    public final void checkPermissionThenLoad() {
        if (isStoragePermissionMissing()) {
            requestStoragePermission();
        } else {
            chooseOrOpenAttachment();
        }
    }

    public final void loadLocalPreview() {
        // Only file names judged to be images get a preview; any other file leaves the preview's
        // visibility unchanged.
        if (attachmentUri != null && FileUtils.isImage(FileUtils.getFileName(getActivity(), attachmentUri))) {
            attachmentPreview.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(FileUtils.getContentUri(getActivity(), attachmentUri)).into(attachmentPreview);
        }
    }

    public final void loadDrivePreview() {
        // Whether the driveId names an image decides on a preview, and one is loaded only while a
        // user is signed in, since the storage path needs the user's id.
        if (FileUtils.isImage(driveId)) {
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            if(firebaseAuth.getCurrentUser() != null){
                attachmentPreview.setVisibility(View.VISIBLE);
                StorageReference ref = buildStorageReference(firebaseAuth.getCurrentUser());
                ImageLoader.with(this).load(ref).into(attachmentPreview);
            }
        }
    }

    public final StorageReference buildStorageReference(FirebaseUser firebaseUser) {
        // Path is user/<uid>/notes/<driveId>, e.g. uid "u1" and driveId "a.png" give
        // user/u1/notes/a.png.
        return FirebaseStorage.getInstance().getReferenceFromUrl("gs://notes-bucket.example")
                .child("user/" + firebaseUser.getUid() + "/notes/" + driveId);
    }

    public final void bindOpenClickListeners() {
        attachButton.setOnClickListener(openAttachmentListener);
        // The button and the preview both open the attachment.
        attachmentPreview.setOnClickListener(openAttachmentListener);
    }

    public final void bindDriveClickListeners() {
        attachButton.setOnClickListener(openDriveListener);
        attachmentPreview.setOnClickListener(openDriveListener);
    }

    public final void bindPickFileListener() {
        // Only the button picks files; the preview keeps whatever listener it had.
        attachButton.setOnClickListener(pickFileListener);
    }



    // ====================================================================================
    //
    //   Public Methods
    //
    // ====================================================================================


    /**
     * Persists the note
     */
    @Override
    public void saveNote(){
        // Grab the note to store
        String itemNoteText = descriptionEdit.getText().toString();

        // If no text, then alert the user that a note is required.
        if(!StringUtils.isNotEmpty(itemNoteText)){
            // A note with empty text is not saved; a snackbar asks for text instead.
            Snackbar.make(getView(), R.string.toast_required_note, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // If we have a valid value, then update.
        ContentValues values = new ContentValues();

        // Update the note's task_id
        values.put("note_task_id", UriUtils.getId(taskUri));

        // Update the note's description
        values.put("note_text", itemNoteText);

        // Update the note's updated date
        values.put("updated", System.currentTimeMillis());

        // Check for attachment uri
        if(attachmentUri != null){
            values.put("note_uri", attachmentUri.toString());
        }else{
            // A missing attachment is stored as an empty string, so the column is never null.
            values.put("note_uri", "");
        }

        // Check for driveId
        if(driveId != null){
            values.put("note_drive_id", driveId);
        }else{
            // Likewise, a null driveId is stored as an empty string.
            values.put("note_drive_id", "");
        }

        // Update the note's date_time
        values.put("note_date_time", TimeUtils.formatDateTime(System.currentTimeMillis()));

        // An INSERT action inserts at dataUri; any other action edits the row at dataUri.
        if("android.intent.action.INSERT".equals(action)){
            DbService.startInsert(requireActivity(), dataUri, values, new ServiceCallback(requireActivity()));
        }else{
            DbService.startEdit(requireActivity(), dataUri, values, new ServiceCallback(requireActivity()));
        }
    }
}
