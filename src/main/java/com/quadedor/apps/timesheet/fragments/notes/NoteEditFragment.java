/*
 * Creates or edits a note that belongs to a task. With ACTION_EDIT, loader 0 loads the note, fills
 * the editor from the note row or from saved state, and then starts loader 1 for the task. Any
 * other action restores saved text and image and starts loader 1 directly. The task's times set
 * the subtitle. Images come from a gallery pick (request 0), resolved to a file path, or from a
 * camera capture (request 1) into DCIM/Timesheet. imageUri holds the current choice and returns to
 * previousImageUri if capture is cancelled. Saving runs SaveNoteTask, which is cancelled in
 * onDestroy.
 */
package com.quadedor.apps.timesheet.fragments.notes;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.TaskColumns;
import com.quadedor.apps.timesheet.provider.contract.uris.TaskUris;
import com.quadedor.apps.timesheet.provider.contract.columns.NoteColumns;
import com.quadedor.apps.timesheet.utils.image.BitmapDecoder;
import com.quadedor.apps.timesheet.utils.DateParser;
import com.quadedor.apps.timesheet.utils.NoteTextHelper;
import com.quadedor.apps.timesheet.utils.helpers.Logger;
import com.quadedor.apps.timesheet.utils.helpers.Navigator;
import com.quadedor.apps.timesheet.utils.time.TimeRange;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;

import java.io.File;
import java.net.URI;

public class NoteEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    FragmentActivity activity;
    private Intent intent;
    /**
     * Kept so onLoadFinished can prefer saved text and image over the database row after the
     * fragment is recreated.
     */
    private Bundle savedState;
    private Uri taskUri;
    Uri noteUri;
    String action;

    /**
     * Filled from the task row; endTime is replaced when the task's end is not after its start.
     */
    private long startTime, endTime;

    EditText descriptionEdit;
    private ImageButton mediaButton, cameraButton;
    private ImageView imageView;
    private Button saveButton;

    /**
     * Held only so onDestroy can cancel a save that is still running.
     */
    AsyncTask<Void, Void, Integer> saveTask;

    /**
     * The current image as a file URI, or null when there is none; it is written to saved state as
     * "note_image".
     */
    Uri imageUri;

    /**
     * The image that was current before the last camera capture began, restored if the capture
     * does not return RESULT_OK.
     */
    private Uri previousImageUri;

    /**
     * Displays the selected image in the ImageView
     */
    private void showImage(Uri anImageUri) {
        // A null URI means no image: the view is left as it is, and it also stays unchanged when
        // decoding returns no bitmap.
        if (anImageUri != null) {
            try {
                // Converting to a File needs a valid file URI; any failure here, syntax or
                // otherwise, ends in an error toast.
                File photoFile = new File(new URI(anImageUri.toString()));
                Bitmap bitmap = BitmapDecoder.decode(photoFile);
                if (bitmap != null) {
                    this.imageView.setImageBitmap(bitmap);
                    this.imageView.setVisibility(ImageView.VISIBLE);
                }
            } catch (Exception e) {
                Toast.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void setNoteContent(String aDescription, String anImageUri) {
        this.descriptionEdit.setText("");
        // The field is cleared and then filled with the stored description after NoteTextHelper
        // turns it into display text.
        this.descriptionEdit.append(NoteTextHelper.toDisplayText(aDescription));
        try {
            // Parse failures are only logged, and imageUri then keeps its earlier value.
            this.imageUri = Uri.parse(anImageUri);
            showImage(this.imageUri);
        } catch (Exception e) {
            Logger.error("NoteEditFragment", "Image Parse Exception");
        }

    }

    public final void saveNote() {
        // A new task is created for each save, replacing the reference that onDestroy would
        // cancel.
        this.saveTask = new SaveNoteTask(this);
        // All three arguments are null because the task's parameter type is Void.
        this.saveTask.execute(null, null, null);
    }

    public final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 0 marks a gallery pick in onActivityResult.
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                0);
    }

    public final void captureImage() {
        File dir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Timesheet");
        // Creates DCIM/Timesheet if it is absent, so the camera has a folder to write into.
        dir.mkdirs();

        Time now = new Time();
        now.setToNow();
        // The file name is stamped to the second, so two captures within the same second get the
        // same name.
        String name = "IMG_" + now.format("%Y%m%d_%H%M%S") + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File destination = new File(dir, name);
        // The old image is saved before it is overwritten, so a cancelled capture can put it back.
        this.previousImageUri = this.imageUri;
        this.imageUri = Uri.fromFile(destination);

        // The camera writes the full image to this file, and request code 1 marks a capture in
        // onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
        startActivityForResult(intent, 1);
    }

    public final void openImage() {
        Navigator.viewImage(this.activity, this.imageUri);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();

        this.intent = this.activity.getIntent();
        this.action = this.intent.getAction();

        this.noteUri = this.intent.getData();
        // The task URI is first derived from the note URI's task id; in edit mode it is replaced
        // by column 5 of the note row.
        this.taskUri = TaskUris.fromTaskId(TaskUris.toTaskId(this.intent
                .getData()));

        this.savedState = savedInstanceState;

        this.saveButton.setOnClickListener(new SaveClickListener(this));

        this.mediaButton.setOnClickListener(new MediaClickListener(this));
        this.cameraButton.setOnClickListener(new CameraClickListener(this));
        this.imageView.setOnClickListener(new ImageClickListener(this));

        // Edit mode loads the note first, while new-note mode goes straight to the task.
        if (Intent.ACTION_EDIT.equals(this.action)) {
            this.actionBar.setTitle(R.string.edit_note);
            this.setHasOptionsMenu(true);
            this.getLoaderManager().initLoader(0, null, this);
        } else {
            this.actionBar.setTitle(R.string.new_note);
            this.setHasOptionsMenu(false);
            // Without a note to load, saved text and image are restored at once.
            if (this.savedState != null) {
                setNoteContent(this.savedState.getString("note_description"),
                        this.savedState.getString("note_image"));
            }
            this.getLoaderManager().initLoader(1, null, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.debug("FRAGMENT", "GOT IT TOO: " + requestCode);

        switch (requestCode) {
            case 0: {
                if (resultCode == FragmentActivity.RESULT_OK) {
                    try {
                        // resolve the picked content uri to its file path
                        String[] projection = {"_data"};
                        // The picked content URI is queried for its "_data" column to get a file
                        // path; a null or empty cursor leaves path null and shows a toast.
                        Cursor cursor = this.activity.getContentResolver().query(
                                data.getData(), projection, null, null, null);
                        String path;
                        try {
                            path = cursor != null && cursor.moveToFirst()
                                    ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
                        } finally {
                            // The cursor is closed in finally, so it is released even if reading
                            // the column throws.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (path != null) {
                            String imagePath = "file://" + path;
                            this.imageUri = Uri.parse(imagePath);
                            showImage(this.imageUri);
                        } else {
                            Toast.makeText(this.activity, R.string.error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this.activity, R.string.error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 1:
                if (resultCode == FragmentActivity.RESULT_OK) {
                    try {
                        // The new photo is passed to the media scanner so other apps can find it;
                        // the URI-to-File conversion can throw, which shows a toast.
                        MediaScannerConnection
                                .scanFile(
                                        this.activity,
                                        new String[]{new File(
                                                new URI(this.imageUri.toString()))
                                                .toString()}, null, null);
                        showImage(this.imageUri);
                    } catch (Exception e) {
                        Toast.makeText(this.activity, R.string.error,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The capture failed or was cancelled, so the image from before the capture is
                    // restored.
                    this.imageUri = this.previousImageUri;
                }
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
        CursorLoader loader = null;

        switch (loaderId) {
            case 0:
                loader = new CursorLoader(this.activity,
                        this.noteUri, NoteColumns.PROJECTION,
                        null, null, null);
                break;
            case 1:
                loader = new CursorLoader(this.activity,
                        this.taskUri, TaskColumns.PROJECTION, null,
                        null, null);
                break;
            // Any unknown id falls back to the note query, like case 0.
            default:
                loader = new CursorLoader(this.activity,
                        this.noteUri, NoteColumns.PROJECTION,
                        null, null, null);
        }
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The delete menu exists only in edit mode, since a new note has no URI to delete.
        if (Intent.ACTION_EDIT.equals(this.action)) {
            inflater.inflate(R.menu.edit_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        return inflater.inflate(R.layout.fragment_note_edit, container, false);
    }

    public void onDestroy() {
        // cancel(true) may interrupt the save's background work while the fragment goes away.
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor c = (Cursor) data;

        switch (loader.getId()) {
            case 0:
                if (c.moveToFirst() == true) {
                    // fill the view
                    this.taskUri = TaskUris.fromTaskId(c.getString(5));

                    // Saved state wins over the database row, so unsaved edits survive recreation.
                    if (this.savedState != null) {
                        setNoteContent(
                                this.savedState.getString("note_description"), this.savedState.getString("note_image"));
                    } else {
                        setNoteContent(c.getString(3), c.getString(4));
                    }

                    // Loader 1 starts only after taskUri has been set from the note row.
                    this.getLoaderManager().initLoader(1, null, this);
                } else {
                    this.activity.finish();
                }
                break;
            case 1:
                if (c.moveToFirst()) {

                    this.startTime = DateParser.parse(c.getString(2));
                    this.endTime = DateParser.parse(c.getString(3));

                    // When the task has no end after its start, the end is taken from a TimeRange
                    // built from the current time with setMode(0).
                    if (this.endTime <= this.startTime) {
                        TimeRange range = new TimeRange(
                                System.currentTimeMillis(),
                                System.currentTimeMillis());
                        range.setMode(0);
                        this.endTime = range.getEnd();
                    }

                    // The subtitle shows the task label, then the abbreviated start-to-end range
                    // with date and time.
                    this.actionBar.setSubtitle(getString(R.string.task) + ": "
                            + DateUtils.formatDateRange(this.activity,
                            this.startTime, this.endTime,
                            DateUtils.FORMAT_ABBREV_ALL
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_SHOW_TIME));
                }
                break;
        }
    }

    /**
     * The cursor is not kept past onLoadFinished, so a reset needs no cleanup.
     */
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                DeleteDialogFragment.newInstance(R.string.delete,
                        R.string.alert_note_delete,
                        11,
                        this.noteUri).show(this.activity.getSupportFragmentManager(),
                        "deleteDialog");
                result = true;
                break;
            default:
                // Unhandled items go to the base class, whose result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The task id and the current text are always stored; the image only when one is set, so a
        // restore without it reads null.
        outState.putString("task_id", TaskUris.toTaskId(this.taskUri));
        outState.putString("note_description", this.descriptionEdit.getText().toString());
        if (this.imageUri != null) {
            outState.putString("note_image", this.imageUri.toString());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The views are cached here, which happens before onActivityCreated attaches their
        // listeners.
        this.descriptionEdit = (EditText) view.findViewById(R.id.note_text);
        this.imageView = (ImageView) view.findViewById(R.id.note_image);
        this.saveButton = (Button) view.findViewById(R.id.btn_save_note);
        this.mediaButton = (ImageButton) view.findViewById(R.id.btn_note_media);
        this.cameraButton = (ImageButton) view.findViewById(R.id.btn_note_camera);
    }

}
