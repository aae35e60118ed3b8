/*
 * Lists projects through a ProjectAdapter fed by a CursorLoader on ProjectUris.CONTENT_URI. The
 * initial sort order comes from SortPreferences; each sort menu item restarts the loader with a
 * new ORDER BY and stores a code in shared preferences. Rows can be multi-checked: the adapter
 * reports check changes through CheckModeListener, and updateActionMode starts, retitles or
 * finishes a contextual action mode. The host activity must implement FragmentTagListener; the
 * fragment reports its tag to it and forwards clicked rows, and it falls back to a do-nothing
 * listener when detached.
 */
package com.quadedor.apps.timesheet.fragments.projects;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.CheckModeListener;
import com.quadedor.apps.timesheet.adapters.ProjectAdapter;
import com.quadedor.apps.timesheet.adapters.ProjectListProjection;
import com.quadedor.apps.timesheet.activities.main.MainFragmentActivity;
import com.quadedor.apps.timesheet.data.provider.contract.ProjectUris;
import com.quadedor.apps.timesheet.utils.SortPreferences;
import com.quadedor.apps.timesheet.utils.helpers.Logger;
import com.quadedor.apps.timesheet.utils.helpers.Navigator;
import com.quadedor.apps.timesheet.db.util.PreferenceEditors;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;

public class ProjectListFragment extends BaseListFragment implements
LoaderCallbacks, CheckModeListener {
	// callbacks to parent activity
	private static FragmentTagListener dummyCallbacks = new DummyCallbacks();
	
	/**
	 * Row marked as activated, or INVALID_POSITION when there is none; saved across recreation in
	 * onSaveInstanceState.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;
	private String selectedTitle = null;
	/**
	 * Starts as the dummy so calls made before onAttach or after onDetach need no null check.
	 */
	private FragmentTagListener callbacks = dummyCallbacks;
	private FragmentActivity activity;
	
	ProjectAdapter adapter; 
	ActionMode actionMode;

	/**
	 * INVALID_POSITION unchecks the previously activated row; any other position is checked. In
	 * multiple choice mode the old row stays checked.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}
		this.activatedPosition = position;
	}

	private void saveSortOrder(String sort) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("project_sorting", sort);
		// The edit is committed through PreferenceEditors with the key project_sorting.
		PreferenceEditors.apply(editor);
	}

	/**
	 * Called through CheckModeListener when checks change. The first check starts the mode, and
	 * each call retitles it with the count (e.g. 3 checked gives R.string.selected formatted with
	 * 3). Zero checks finish it.
	 */
	@Override
	public final void updateActionMode() {
		// Manage the Check Mode Panel
		Logger.log("ProjectListFragment", "On Item Checked");
		int checked = adapter.getCheckedCount();
		Logger.log("ProjectListFragment", "Check Mode Panel " + checked);
		if (checked > 0) { // Start Action Mode
			if (actionMode == null) {
				actionMode = getSherlockActivity()
						.startActionMode(actionModeCallback);
			}
			this.actionMode.setTitle(this.getString(R.string.selected,
					checked));
		} else { // Stop Action Mode
			if (actionMode != null) { // end action mode if still active
				actionMode.finish();
			}
			// Nulled so the next check starts a fresh action mode.
			actionMode = null;
		}
	}

	public final void closeActionMode() {
		Logger.log("ProjectListFragment", "Close Action Mode");
		// Checks are cleared first, so a later updateActionMode sees a count of zero.
		adapter.clearChecked();
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}
	
	/*
	 * Overrides
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onAttach has already replaced the dummy, so the tag reaches the host activity.
		callbacks.setProjectListTag(getTag());
		activity = getActivity();
		adapter = new ProjectAdapter(activity, this);
		setListAdapter(adapter);
		setHasOptionsMenu(true);

		// The list stays hidden behind the progress view until onLoadFinished shows it.
		setListShown(false);

		ListView lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		lv.setOnItemLongClickListener(new ItemLongClickListener(
				this));

		// The loader always receives a Bundle here and on restart, so onCreateLoader can read args
		// without a null check.
		Bundle args = new Bundle();
		args.putString("sort_order", SortPreferences.getSortOrder(activity));

		getLoaderManager().initLoader(0, args, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof FragmentTagListener)) {
			// Fails fast at attach time instead of on the first callback.
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (FragmentTagListener) activity;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Used only when the args lack a sort_order key.
		String sortOrder = "project_status ASC, total_time DESC";
		if (args.containsKey("sort_order")) {
			sortOrder = args.getString("sort_order");
		}
		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				ProjectUris.CONTENT_URI, ProjectListProjection.PROJECTION,
				null, null, sortOrder);
		return cursorLoader;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.project_list_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the active callbacks interface to the dummy implementation.
		callbacks = dummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		Cursor cursor = (Cursor) adapter.getItem(position);
		// Column 1 of the row is passed to the host as the link to open.
		final String url = cursor.getString(1);

		// Notify the parent activity of selected item
		callbacks.openLink(url);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		adapter.swapCursor(cursor);

		if (cursor != null) {
			// The cursor is rewound to -1 so the loop visits every row starting with the first; a
			// row whose column 1 equals selectedTitle becomes activated.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				if (cursor.getString(1).equals(selectedTitle)) {
					this.activatedPosition = cursor.getPosition();
					setActivatedPosition(activatedPosition);
				}
			}
		}

		// The list is animated in only when the fragment is visible; otherwise it appears
		// immediately.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onLoaderReset(Loader arg0) {
		// Drops the adapter's reference to a cursor the loader is about to close.
		adapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(activity, MainFragmentActivity.class);
			i.putExtra("com.quadedor.apps.timesheet.EXTRA_MAIN_PAGE", 0);
			// REORDER_TO_FRONT brings an existing main activity forward instead of stacking
			// another, and the extra selects page 0.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(i);
			break;
		case R.id.menu_project_new:
			// start new project activity
			Navigator.openNewProject(activity);
			break;
		// Each sort case restarts loader 0 with its ORDER BY and saves the matching code ("1"
		// here) so the order is kept next time.
		case R.id.menu_project_sort_alpha: { // switch list to alphabetical
			Bundle args = new Bundle();
			args.putString("sort_order", "UPPER(project_title) ASC");
			getLoaderManager().restartLoader(0, args, this);
			saveSortOrder("1");
			break;
		}
		case R.id.menu_project_sort_size: {
			Bundle args = new Bundle();
			args.putString("sort_order", "project_status ASC, total_time DESC");
			getLoaderManager().restartLoader(0, args, this);
			saveSortOrder("0");
			break;
		}
		case R.id.menu_project_sort_id: {
			Bundle args = new Bundle();
			args.putString("sort_order", "_id ASC");
			getLoaderManager().restartLoader(0, args, this);
			saveSortOrder("2");
			break;
		}
		case R.id.menu_project_sort_client: {
			Bundle args = new Bundle();
			args.putString("sort_order", "UPPER(project_employer) ASC");
			getLoaderManager().restartLoader(0, args, this);
			saveSortOrder("3");
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written only when a row is activated; onViewCreated restores it.
		if (this.activatedPosition != ListView.INVALID_POSITION) {
			outState.putInt("activated_position", this.activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("activated_position")) {
			setActivatedPosition(savedInstanceState
					.getInt("activated_position"));
		}
	}

	private final ActionModeCallback actionModeCallback = new ActionModeCallback(this);

}
