/*
 * Shows the details of one project, found from the hosting activity's intent data URI.
 * onActivityCreated binds the views and starts loader 0, which reads the project row.
 * onLoadFinished fills the views from that row, then queries the project's tasks on the spot to
 * total their break time and expenses and to derive the duration and salary without breaks. The
 * total-time timer runs in red only while the default shared preferences mark this project as the
 * running one. The options menu hands navigation and deletion to TimesheetIntents and
 * DeleteDialogFragment.
 */
package com.quadedor.apps.timesheet.fragments.projects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.ProjectAdapter;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;
import com.quadedor.apps.timesheet.views.TimerView;

/**
 * Fragment containing a details view.
 * 
 */

public class ProjectDetailsFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private FragmentActivity mContext;
	private Intent mIntent;
	private Uri mProjectUri;
	private String mProjectId;
	private String mOffice;
	private SharedPreferences mPreferences;

	private TimerView mTimerTotalTime;
	private TextView mTextExpenses;
	private TextView mTextOffice;
	private TextView mTextEmployer;
	private TextView mTextDescription;
	private TextView mTextStatus;
	private TextView mTextSalary;
	private TextView mTextTotalSalary;
	private TextView mTextAutomaticTracking;

	private TextView mTextRelDuration;
	private TextView mTextRelSalary;
	private TextView mTextBreakTime;

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_view, container,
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

		// The project id taken from the URI is used later for the tasks query, for export and
		// new-task navigation, and for matching the running project stored in preferences.
		mProjectId = TimesheetContract.Projects.getProjectId(mProjectUri);

		setHasOptionsMenu(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Load UI elements
		this.mTextDescription = (TextView) getView().findViewById(
				R.id.txt_show_description);
		this.mTextEmployer = (TextView) getView().findViewById(
				R.id.txt_show_employer);
		this.mTextSalary = (TextView) getView().findViewById(
				R.id.txt_show_salary);
		this.mTextTotalSalary = (TextView) getView().findViewById(
				R.id.txt_show_salary_total);
		this.mTextOffice = (TextView) getView()
				.findViewById(R.id.txt_show_office);
		this.mTextStatus = (TextView) getView()
				.findViewById(R.id.txt_show_status);
		this.mTextExpenses = (TextView) getView().findViewById(
				R.id.txt_show_expenses_total);
		this.mTimerTotalTime = (TimerView) getView().findViewById(
				R.id.txt_show_total);
		this.mTextAutomaticTracking = (TextView) getView().findViewById(
				R.id.txt_show_auto_tracking);

		this.mTextRelDuration = (TextView) getView().findViewById(
				R.id.txt_show_duration_wo_breaks);
		this.mTextRelSalary = (TextView) getView().findViewById(
				R.id.txt_show_salary_wo_breaks);
		this.mTextBreakTime = (TextView) getView().findViewById(
				R.id.txt_show_break_time);

		// Started only after every view field is bound, because onLoadFinished writes to all of
		// them.
		getLoaderManager().initLoader(0, null, this);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), mProjectUri,
				ProjectAdapter.ProjectQuery.PROJECTION, null, null, null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// When the project URI matches no row, nothing is shown and the hosting activity is
		// finished instead.
		if (data.moveToFirst()) {
			final String currentProjectId = mPreferences.getString("projectId",
					null);
			final boolean currentRunningState = mPreferences.getBoolean(
					"running", false);
			// With no stored start time this defaults to now, so a running timer would start from
			// the current moment.
			final long currentStartTime = mPreferences.getLong("startTime",
					System.currentTimeMillis());

			// get status
			int status = data.getInt(4);

			// get tracking preference
			int tracking = data.getInt(6);

			// get salary total
			double salaryTotal = data.getDouble(7);

			String projectStatus = null;

			// get status string
			if (status > 0) {
				// Any status above zero shows as closed; zero or below shows as open.
				projectStatus = getString(R.string.closed);
			} else {
				projectStatus = getString(R.string.open);
			}

			// get employer
			String projectEmployer = TimesheetUtils.convertField(data
					.getString(3));

			// get office
			mOffice = data.getString(10);

			// fill UI elements
			this.mTextDescription.setText(TimesheetUtils.convertField(data
					.getString(8)));
			this.mTextEmployer.setText(projectEmployer);
			// Column 9 is the hourly rate, shown as stored, followed by the currency preference
			// (default "$").
			this.mTextSalary.setText(data.getString(9) + " "
					+ mPreferences.getString("currency", "$") + " "
					+ getString(R.string.perHour));
			this.mTextTotalSalary.setText(String.valueOf(TimesheetUtils
					.roundDouble(salaryTotal, 2))
					+ " "
					+ mPreferences.getString("currency", "$"));
			this.mTextOffice.setText(TimesheetUtils.convertField(mOffice));
			this.mTextStatus.setText(projectStatus);
			// Column 5 is the project's total time, used as the timer's base offset; refresh
			// redraws it without starting it.
			this.mTimerTotalTime.setOffset(data
					.getLong(5));
			this.mTimerTotalTime.refresh();

			long timeBreaks = 0;
			double expenseTotal = 0;

			// This query runs directly on the calling thread rather than through a loader, and it
			// is re-run on every load of the project row.
			Cursor c = mContext.getContentResolver().query(
					TimesheetContract.Projects.buildTasksUri(mProjectId),
					TaskAdapter.TaskQuery.PROJECTION, null, null, null);

			// sum up break time and expenses of all tasks
			while (c.moveToNext()) {

				// Column 5 of each task row adds to the break total and column 6 to the expense
				// total.
				timeBreaks = timeBreaks + c.getLong(5);
				expenseTotal = expenseTotal
						+ c.getDouble(6);
			}

			// The tasks cursor is closed here because no loader owns it.
			c.close();

			this.mTextBreakTime.setText(TimesheetUtils.calculateTime(mContext,
					timeBreaks));
			// The duration without breaks is the project total minus the summed task breaks.
			this.mTextRelDuration.setText(TimesheetUtils.calculateTime(mContext,
					data.getLong(5) - timeBreaks));
			// The salary without breaks is the net milliseconds converted to hours, times the
			// hourly rate, rounded to 2 places; e.g. a total of 7,200,000 ms with 1,800,000 ms of
			// breaks at rate 20 gives 5,400,000 / 3,600,000 = 1.5 h, so 30.0.
			this.mTextRelSalary.setText(String.valueOf(TimesheetUtils
					.roundDouble(((data.getLong(5) - timeBreaks) / 3600000.0)
							* data.getDouble(9), 2))
					+ " " + mPreferences.getString("currency", "$"));
			this.mTextExpenses.setText(String.valueOf(TimesheetUtils
					.roundDouble(expenseTotal, 2))
					+ " "
					+ mPreferences.getString("currency", "$"));

			String trackingString;
			if (tracking > 0) {
				// When tracking is enabled, column 11 is inserted into the enabled message through
				// its format placeholder.
				trackingString = String.format(
						getString(R.string.project_auto_tracking_enabled),
						data.getString(11));
			} else {
				trackingString = getString(R.string.project_auto_tracking_disabled);
			}
			this.mTextAutomaticTracking.setText(trackingString);

			// The id is compared from the URI side, so a missing stored project id simply yields
			// false and the timer is stopped.
			if (mProjectId.equals(currentProjectId) && currentRunningState) {
				// The timer counts from the stored start time and is coloured red while the
				// project is running.
				this.mTimerTotalTime.setTime(currentStartTime);
				this.mTimerTotalTime.setTextColor(Color.RED);
				this.mTimerTotalTime.start();
			} else {
				this.mTimerTotalTime.setTextColor(Color.BLACK);
				this.mTimerTotalTime.stop();
			}
		} else {
			mContext.finish();
		}
	}

	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onDestroyView() {
		// The timer is stopped before the view hierarchy is torn down.
		mTimerTotalTime.stop();
		super.onDestroyView();
	}

	/** {@inheritDoc} */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.project_view_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			TimesheetIntents.goToProjects(mContext);
			handled = true;
			break;

		case R.id.menu_project_edit:
			TimesheetIntents.goToEditProject(mContext, mProjectUri);
			handled = true;
			break;

		case R.id.menu_export:
			TimesheetIntents.goToExport(mContext, mProjectId);
			handled = true;
			break;

		case R.id.menu_task_new:
			TimesheetIntents.goToCreateTask(mContext, mProjectId);
			handled = true;
			break;

		case R.id.menu_map_view:
			// mOffice holds the office from the most recent load; before the first load finishes
			// it is still null.
			TimesheetIntents.goToMap(mContext, mOffice);
			handled = true;
			break;

		case R.id.menu_project_delete:
			// The delete dialog gets the project URI along with the title and message resources.
			DialogFragment dialog = DeleteDialogFragment.newInstance(
					R.string.delete, R.string.alert_project_delete,
					1, mProjectUri);
			dialog.show(mContext.getSupportFragmentManager(), "deleteDialog");

			handled = true;
			break;

		default:
			// Unhandled items fall through to the base fragment.
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

}
