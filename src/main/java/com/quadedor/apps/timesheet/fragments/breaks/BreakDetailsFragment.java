/*
 * Read-only view of one break, found by the URI in the launching intent. Two loaders run in
 * sequence. Loader 0 reads the break, fills the date range, duration and description, and builds a
 * task URI from its task id column. Loader 1 then reads that task to put its title and time into
 * the action bar. An empty break cursor closes the activity, and the options menu opens either the
 * break editor or a delete confirmation for the same URI.
 */
package com.quadedor.apps.timesheet.fragments.breaks;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.data.TaskColumns;
import com.quadedor.apps.timesheet.provider.content.uris.TaskUris;
import com.quadedor.apps.timesheet.provider.content.projections.BreakProjection;
import com.quadedor.apps.timesheet.utils.DateParser;
import com.quadedor.apps.timesheet.utils.NoteTextHelper;
import com.quadedor.apps.timesheet.utils.navigation.Navigator;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;

public class BreakDetailsFragment extends BaseFragment implements
		LoaderCallbacks<Cursor> {
	/**
	 * Assigned in onActivityCreated before the first loader starts, so the loader and menu
	 * callbacks can use it.
	 */
	private FragmentActivity activity;
	private Intent i;
	private Uri breakUri;
	/**
	 * Null until the break row has been read, which is why loader 1 cannot start any earlier.
	 */
	private Uri taskUri;

	private TextView dateView;
	private TextView durationView;
	private TextView descriptionView;



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		i = activity.getIntent();
		breakUri = i.getData();
		setHasOptionsMenu(true);
		// Only loader 0 starts here; loader 1 waits until the break row supplies the task id.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> l;
		switch (id) {
		case 0:
			/* initialize cursor loader for break */
			l = new CursorLoader(activity, breakUri, BreakProjection.PROJECTION, null,
					null, null);
			break;
		case 1:
			/* initialize cursor loader for task */
			l = new CursorLoader(activity, taskUri, TaskColumns.PROJECTION, null, null,
					null);
			break;
		// Any other id falls back to the break query.
		default:
			l = new CursorLoader(activity, breakUri, BreakProjection.PROJECTION, null,
					null, null);
		}
		return l;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.break_view_menu, menu);		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_break_view, container, false);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		long startTime, endTime;

		switch (loader.getId()) {
		case 0:
			/* here a Cursor pointing to the requested break is returned */
			if (data.moveToFirst()) {
				// Columns 2 and 3 are the start and end stored as strings and parsed to epoch
				// milliseconds. For example, a break from 09:00 to 10:30 gives endTime - startTime
				// = 5,400,000 ms for the duration.
				startTime = DateParser.parseMillis(data.getString(2));
				endTime = DateParser.parseMillis(data.getString(3));

				dateView.setText((DateUtils.formatDateRange(activity,
						startTime, endTime, DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME)));
				durationView.setText((DateParser.formatDuration(activity,
						endTime - startTime)));

				descriptionView.setText((NoteTextHelper.toDisplayText(data
						.getString(4))));

				// Column 5 holds the task id. Calling initLoader with an id that already exists
				// reuses that loader instead of building a new one.
				taskUri = TaskUris.buildTaskUri(data.getString(5));
				getLoaderManager().initLoader(1, null, this);
			} else {
				// No row means the break no longer exists, so the screen closes.
				activity.finish();
			}
			break;

		case 1:
			/* and here we get the task */
			if (data.moveToFirst()) {
				startTime = DateParser.parseMillis(data.getString(2));
				endTime = DateParser.parseMillis(data.getString(3));

				// An end of 0 or less means the task has no end yet, so the subtitle shows only
				// its start; otherwise it shows the full range. The title is column 5, then the
				// localized task label and column 4.
				if (endTime > 0) {
					actionBar.setTitle(data.getString(5) + " (" + getString(R.string.task) + " #" + data.getString(4) + ")");					
					actionBar.setSubtitle(DateUtils.formatDateRange(activity, startTime, endTime,
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));					
				} else {
					actionBar.setTitle(data.getString(5) + " (" + getString(R.string.task) + " #" + data.getString(4) + ")");
					actionBar.setSubtitle(DateUtils.formatDateTime(activity, startTime, 
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Nothing to release, because no cursor is kept in a field.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the two handled items report the event as consumed; any other id takes
		// the superclass result.
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.menu_break_edit:
			Navigator.editBreak(activity, breakUri);
			break;
		case R.id.menu_break_delete:
			DeleteDialogFragment df = DeleteDialogFragment
					.newInstance(R.string.delete, 
							R.string.alert_break_delete, 7, breakUri);
			df.show(activity.getSupportFragmentManager(), "deleteDialog");
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dateView = (TextView) view.findViewById(R.id.txt_show_break);
		durationView = (TextView) view.findViewById(R.id.txt_show_duration);
		descriptionView = (TextView) view.findViewById(R.id.txt_show_description);
	}
}
