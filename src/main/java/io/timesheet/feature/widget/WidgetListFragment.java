/*
 * Lets the user pick which active project the home-screen widget shows. A loader feeds a cursor
 * into the adapter. A tap reads that row, saves its id, name and client to shared preferences,
 * asks the widget to update for that project's URI, and finishes the host activity. Cancelling
 * also finishes the activity, so the activity never outlives the dialog.
 */
package io.timesheet.feature.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;

import adapters.ProjectCursorAdapter;
import contract.ProjectUris;
import prefs.PreferenceStore;
import utils.WidgetIntents;

public class WidgetListFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private ProjectCursorAdapter mAdapter;

    /**
     * The default-project key is the one WidgetProvider.buildUpdate reads to narrow its
     * stopped-state query.
     */
    private void saveSelection(String id, String name, String client) {
        SharedPreferences prefs = PreferenceStore.getInstance(k()).getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pref_timer_default_project", id);
        editor.putString("pref_widget_project_name", name);
        editor.putString("pref_widget_project_client", client);
        editor.apply();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        requireActivity().finish();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // The adapter is created before the loader starts, so onLoadFinished always has an adapter
        // to swap the cursor into.
        mAdapter = new ProjectCursorAdapter(k());
        LoaderManager.getInstance(this).c(0, null, this);

        AlertDialog.Builder builder = new AlertDialog.Builder(k());
        builder.setTitle(getString(R.string.projects));
        builder.setAdapter(mAdapter, (dialog, which) -> {
            Cursor cursor = (Cursor) mAdapter.getItem(which);

            // Columns 1 to 3 are read as id, name and client, so the loader's projection must keep
            // that order.
            String id = cursor.getString(1);
            String name = cursor.getString(2);
            String client = cursor.getString(3);

            Uri uri = ProjectUris.forProject(id);

            // Preferences are written before the update request so that buildUpdate finds the new
            // default project.
            saveSelection(id, name, client);

            // notify widget of update
            WidgetIntents.startUpdate(k(), uri);
            // Finishing the activity closes the dialog along with it.
            requireActivity().finish();
        });

        return builder.create();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return LoaderUtils.getProjectActiveCursorLoader(k());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset keeps the adapter from reading a cursor the loader is about
        // to release.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }
}
