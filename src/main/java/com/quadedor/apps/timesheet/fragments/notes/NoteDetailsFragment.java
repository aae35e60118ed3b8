/*
 * Shows one note, whose URI comes from the hosting activity's intent, and titles the action bar
 * from the note's task. Loader 0 loads the note. Its row fills the text and a relative date, gives
 * the task id in column 5, and restarts loader 1 to load that task's name, number and time span.
 * The note's image is shown only when its file decodes, and tapping it goes to ImageOpenListener.
 * The menu edits or deletes the note. If the note row is missing, the activity finishes.
 */
package com.quadedor.apps.timesheet.fragments.notes;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.quadedor.apps.timesheet.utils.helpers.Navigator;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class NoteDetailsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    FragmentActivity activity;
    private Intent intent;
    private Uri noteUri, taskUri;
    private TextView descriptionView, dateView;
    private ImageView imageView;
    /**
     * Null unless the current note's image decoded into a bitmap; it is cleared on every note
     * load.
     */
    Uri imageUri;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();

        this.intent = this.activity.getIntent();
        this.noteUri = this.intent.getData();

        this.setHasOptionsMenu(true);

        // imageView is already set here because onViewCreated runs before onActivityCreated.
        this.imageView.setOnClickListener(new ImageOpenListener(this));

        // Only the note loader starts here; loader 1 needs taskUri, which is known only after the
        // note row arrives.
        this.getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
        CursorLoader loader = null;

        // Loader 0 reads the note and loader 1 reads its task; any other id falls back to the note
        // query.
        switch (loaderId) {
            case 0:
                loader = new CursorLoader(getActivity(),
                        this.noteUri, NoteColumns.PROJECTION, null, null, null);
                break;
            case 1:
                loader = new CursorLoader(this.activity,
                        this.taskUri, TaskColumns.PROJECTION, null,
                        null, null);
                break;
            default:
                loader = new CursorLoader(getActivity(),
                        this.noteUri, NoteColumns.PROJECTION, null, null, null);
        }
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.note_view_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);

        return inflater.inflate(R.layout.fragment_note_view, container, false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor c = (Cursor) data;

        switch (loader.getId()) {
            case 0:
                // When the note query returns no row, the screen closes rather than showing empty
                // fields.
                if (c.moveToFirst() == true) {
                    // fill the view
                    this.descriptionView.setText(c.getString(3));
                    // Column 2 is parsed into milliseconds and shown relative to now, for example
                    // as a span such as "5 minutes ago".
                    CharSequence relativeTime = DateUtils
                            .getRelativeTimeSpanString(
                                    DateParser.parse(c.getString(2)));
                    this.dateView.setText(relativeTime);

                    this.taskUri = TaskUris.fromTaskId(c.getString(5));
                    // restartLoader rebuilds loader 1, so a later note reload queries the current
                    // taskUri.
                    this.getLoaderManager().restartLoader(1, null, this);

                    String image = c.getString(4);
                    // Reset first, so a reload with no image or an undecodable file hides the
                    // previous picture instead of leaving it on screen.
                    this.imageUri = null;
                    this.imageView.setVisibility(ImageView.GONE);
                    if (image != null) {

                        try {
                            // The stored string is parsed as a URI and converted to a File; a
                            // malformed string only shows an "Error" toast.
                            File photoFile = new File(new URI(image));
                            Bitmap bitmap = BitmapDecoder.decode(photoFile);
                            if (bitmap != null) {
                                this.imageView.setImageBitmap(bitmap);
                                // imageUri is set only when a bitmap was decoded; otherwise the
                                // view stays hidden.
                                this.imageUri = Uri.parse(image);
                                this.imageView.setVisibility(ImageView.VISIBLE);
                            }
                        } catch (URISyntaxException e) {
                            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                } else {
                    this.activity.finish();
                }
                break;
            case 1:
                if (c.moveToFirst()) {

                    long start = DateParser.parse(c.getString(2));
                    long end = DateParser.parse(c.getString(3));

                    // A positive end time shows the subtitle as a start-to-end range; otherwise
                    // only the start date and time are shown.
                    if (end > 0) {
                        // The title is column 5 followed by the task label and column 4 in
                        // parentheses, in the form "<col5> (<task> #<col4>)".
                        this.actionBar.setTitle(c.getString(5) + " (" + getString(R.string.task) + " #" + c.getString(4) + ")");
                        this.actionBar.setSubtitle(DateUtils.formatDateRange(this.activity, start, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                    } else {
                        this.actionBar.setTitle(c.getString(5) + " (" + getString(R.string.task) + " #" + c.getString(4) + ")");
                        this.actionBar.setSubtitle(DateUtils.formatDateTime(this.activity, start, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                    }

                }
                break;
        }
    }

    /**
     * No cursor is kept by this fragment, so there is nothing to release on reset.
     */
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_note_edit:
                Navigator.editNote(this.activity, this.noteUri);
                result = true;
                break;
            case R.id.menu_note_delete:
                // A confirmation dialog is shown for the note URI; the delete itself is left to
                // that dialog.
                DeleteDialogFragment.newInstance(R.string.delete,
                        R.string.alert_note_delete,
                        11, this.noteUri).show(this.activity.getSupportFragmentManager(),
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
    public void onViewCreated(View view, Bundle savedState) {
        // The view references are cached here so onActivityCreated and onLoadFinished can use
        // them.
        super.onViewCreated(view, savedState);
        this.descriptionView = (TextView) view.findViewById(R.id.note_text);
        this.dateView = (TextView) view.findViewById(R.id.note_date);
        this.imageView = (ImageView) view.findViewById(R.id.note_image);
    }

}
