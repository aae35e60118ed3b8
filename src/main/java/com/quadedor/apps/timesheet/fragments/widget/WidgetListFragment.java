/*
 * Shows open projects in a two-line list of title and employer and, when one is tapped, stores it
 * as the timer's default project, refreshes that project's Uri and closes the host activity.
 * onActivityCreated builds the adapter with no cursor and starts loader 0 with the saved sort
 * order. onCreateLoader queries the "open/" project Uri, and onLoadFinished and onLoaderReset swap
 * the resulting cursor in and out of the adapter. The activity field is set before the loader
 * starts, and the loader and click callbacks depend on it.
 */
package com.quadedor.apps.timesheet.fragments.widget;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.quadedor.apps.timesheet.queries.ProjectColumns;
import com.quadedor.apps.timesheet.data.provider.contract.ProjectUris;
import com.quadedor.apps.timesheet.utils.common.Navigator;
import com.quadedor.apps.timesheet.utils.SortPreferences;
import com.quadedor.apps.timesheet.db.prefs.PreferenceEditors;

public class WidgetListFragment extends ListFragment implements LoaderManager.LoaderCallbacks {
	private FragmentActivity activity;
	private SimpleCursorAdapter cursorAdapter;
	private Uri openUri;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();

		// initialize fields
		openUri = Uri.withAppendedPath(ProjectUris.CONTENT_URI, "open/");

		// create list adapter and add to list view
		cursorAdapter = new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_2, null, new String[] {
				"project_title", "project_employer" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		setListAdapter(cursorAdapter);

		// initialize the loader
		Bundle loaderArgs = new Bundle();
		loaderArgs.putString("sort_order", SortPreferences.getSortOrder(activity));
		// Loader id 0 with this fragment as callbacks; initLoader reuses an existing loader with
		// that id, so these arguments only matter when the loader is first created.
		getLoaderManager().initLoader(0, loaderArgs, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle loaderArgs) {
		// Default order, used only when the arguments lack a sort_order key: status ascending,
		// then the largest total time first.
		String sort = "project_status ASC, total_time DESC";
		if (loaderArgs.containsKey("sort_order")) {
			sort = loaderArgs.getString("sort_order");
		}

		return new CursorLoader(activity, openUri, ProjectColumns.PROJECTION, null, null, sort);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// get project id
		Cursor cursor = (Cursor) cursorAdapter.getItem(position);
		// Column 1 of the project projection is read as the project id, kept as a string so it can
		// both build a Uri and be stored in preferences.
		String projectId = cursor.getString(1);
		Uri itemUri = ProjectUris.buildProjectUri(projectId);

		// update preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_timer_default_project", projectId);
		PreferenceEditors.save(editor);

		// Refresh the chosen project's Uri, then close the host activity so the list acts as a
		// one-shot picker.
		Navigator.refresh(activity, itemUri);

		// finish activity
		activity.finish();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		// swapCursor does not close the old cursor; the CursorLoader owns the cursors it delivers
		// and closes them itself.
		cursorAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Detach the cursor when the loader resets so the list stops reading from it.
		cursorAdapter.swapCursor(null);
	}
}
