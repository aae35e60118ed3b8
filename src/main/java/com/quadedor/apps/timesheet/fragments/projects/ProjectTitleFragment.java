/*
 * Shows a project's title as a header, taken from the activity's intent data URI through loader 0.
 * The icon beside the title shows state: a checked folder when the project is closed, a running
 * folder when preferences mark this project as the running one, otherwise a plain folder. A load
 * with no row leaves the header unchanged.
 */
package com.quadedor.apps.timesheet.fragments.projects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.ProjectAdapter;

/**
 * Fragment showing the project title.
 * 
 */

public class ProjectTitleFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private FragmentActivity mContext;
	private Intent mIntent;
	private Uri mProjectUri;
	private SharedPreferences mPreferences;

	private TextView mProjectTitle;

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_title, container,
				false);
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext = getActivity();
		mIntent = mContext.getIntent();

		// get URI for project
		mProjectUri = mIntent.getData();

		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Load UI elements
		this.mProjectTitle = (TextView) getView().findViewById(R.id.header);

		// Started after the header view is bound, because onLoadFinished writes to it.
		getLoaderManager().initLoader(0, null, this);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), mProjectUri,
				ProjectAdapter.ProjectTitleQuery.PROJECTION, null, null, null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data.moveToFirst()) {
			final boolean currentRunningState = mPreferences.getBoolean(
					"running", false);
			final String currentProjectId = mPreferences.getString("projectId",
					null);

			// fill UI elements
			this.mProjectTitle.setText(data
					.getString(2));

			// get status
			int status = data.getInt(3);

			// Closed status is checked first, so a closed project shows the checked icon even if
			// preferences mark it as running.
			if (status > 0) {
				this.mProjectTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_list_folder_checked, 0, 0, 0);
			} else if (data.getString(1).equals(
					currentProjectId)
					&& currentRunningState) {
				this.mProjectTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_list_folder_running, 0, 0, 0);
			} else {
				this.mProjectTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_list_folder, 0, 0, 0);
			}
		}
	}

	/**
	 * The header keeps no cursor, so a reset needs nothing released.
	 */
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
