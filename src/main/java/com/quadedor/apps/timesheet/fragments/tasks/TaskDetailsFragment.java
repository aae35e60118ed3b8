/*
 * Shows one task's details. The task URI comes from the activity's intent, a cursor loader queries
 * it with the TaskAdapter.TaskQuery projection, and onLoadFinished binds the first row's columns
 * to the views looked up in onActivityCreated. Statistics are hidden when the task's id equals the
 * "taskId" stored in the default shared preferences. The project URI and address read from that
 * row feed the options menu, so the home and map actions rely on a finished load. An empty result
 * closes the activity.
 */
package com.quadedor.apps.timesheet.fragments.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;
import com.quadedor.apps.timesheet.views.TagItemListView;

public class TaskDetailsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private FragmentActivity mContext;
    private Intent mIntent;

    /**
     * Intent data URI of the shown task, used for the query, the tag list, editing and deletion.
     */
    private Uri mTaskUri;
    /**
     * This field and mAddress stay null until onLoadFinished has read a row.
     */
    private Uri mProjectUri;
    private String mAddress;

    private TextView mTextDescription;
    private TextView mTextDuration;
    private TextView mTextSalary;
    private TextView mTextLocation;
    private TextView mTextRelDuration;
    private TextView mTextRelSalary;
    private ImageView mImageFeeling;
    private TextView mTextExpensesTotal;
    private TextView mTextBreakTime;
    private TextView mStatisticsHeader;
    private View mStatisticsLine;
    private LinearLayout mStatisticsBox;
    private TagItemListView mTagItemList;
    private SharedPreferences mPreferences;
    /**
     * Task id saved under the "taskId" preference, or null when none is stored; compared with this
     * task's id to choose which views appear.
     */
    private String mRunningTask;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Initialize member variables
        mContext = getActivity();
        // The activity and the inflated view both exist by this callback, so getActivity and
        // getView are usable; the intent data must be a task URI for getTaskId, the tags and the
        // query to work.
        mIntent = mContext.getIntent();
        mTaskUri = mIntent.getData();

        // Initialize preferences
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Get id of running task
        mRunningTask = mPreferences.getString("taskId", null);

        // Initialize views
        mTextDescription = (TextView) getView().findViewById(R.id.txt_show_description);
        mTextDuration = (TextView) getView().findViewById(R.id.txt_show_duration);
        mTextSalary = (TextView) getView().findViewById(R.id.txt_show_salary);
        mTextRelDuration = (TextView) getView().findViewById(R.id.txt_show_duration_wo_breaks);
        mTextRelSalary = (TextView) getView().findViewById(R.id.txt_show_salary_wo_breaks);
        mTextLocation = (TextView) getView().findViewById(R.id.txt_show_location);
        mImageFeeling = (ImageView) getView().findViewById(R.id.img_show_feeling);
        mTextExpensesTotal = (TextView) getView().findViewById(R.id.txt_show_expenses_total);
        mTextBreakTime = (TextView) getView().findViewById(R.id.txt_show_break_time);
        mStatisticsHeader = (TextView) getView().findViewById(R.id.taskStatisticHeader);
        mStatisticsLine = getView().findViewById(R.id.taskStatisticLine);
        mStatisticsBox = (LinearLayout) getView().findViewById(R.id.taskStatisticBox);
        mTagItemList = (TagItemListView) getView().findViewById(R.id.tagItemList);

        // Display tags
        mTagItemList.displayTags(mTaskUri);
        mTagItemList.setMode(0);
        
        // Enable options menu
        setHasOptionsMenu(true);

        // Show and Hide Statistcs for Running task
        if(TimesheetContract.Tasks.getTaskId(mTaskUri).equals(mRunningTask) && mRunningTask != null){

        	// Show and Hide Views
        	mStatisticsHeader.setVisibility(View.GONE);
        	mStatisticsLine.setVisibility(View.GONE);
        	mStatisticsBox.setVisibility(View.GONE);

        // Show and Hide Statistics for a Finished Task
        } else {

        	// Show and Hide Views
        	mStatisticsHeader.setVisibility(View.VISIBLE);
        	mStatisticsLine.setVisibility(View.VISIBLE);
        	mStatisticsBox.setVisibility(View.VISIBLE);

        }

		// Initialize loader
		getLoaderManager().initLoader(0, null, this);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// No selection or sort order is given, because the task URI alone picks the row;
		// onLoadFinished reads columns by index, so the order of TaskQuery.PROJECTION must match
		// those indexes.
		return new CursorLoader(mContext, mTaskUri, TaskAdapter.TaskQuery.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// Only the first row is read; with no row the activity is finished instead of showing
		// empty fields.
		if(data.moveToFirst()) {

			// Build project URI
			mProjectUri = TimesheetContract.Projects.buildProjectUri(data.getString(14));

			// Get address for maps
			mAddress = data.getString(10);

			// Bind to views
			mTextDescription.setText(TimesheetUtils.convertField(data.getString(8)));
			mTextLocation.setText(TimesheetUtils.convertField(mAddress));
			mTextDuration.setText(TimesheetUtils.calculateTime(mContext, data.getLong(11)));
			// Money values pass through roundDouble with 2 as the second argument, followed by a
			// space and the "currency" preference, or "$" when that is unset.
			mTextSalary.setText(String.valueOf(TimesheetUtils.roundDouble(data.getDouble(12), 2)) + " " + mPreferences.getString("currency", "$"));
			mTextBreakTime.setText(TimesheetUtils.calculateTime(mContext, data.getLong(5)));
			mTextExpensesTotal.setText(String.valueOf(TimesheetUtils.roundDouble(data.getDouble(6), 2)) + " " + mPreferences.getString("currency", "$"));
			mTextRelDuration.setText(TimesheetUtils.calculateTime(mContext, data.getLong(4)));
			mTextRelSalary.setText(String.valueOf(TimesheetUtils.roundDouble(data.getDouble(13), 2)) + " " + mPreferences.getString("currency", "$"));

			// Show or hide feeling
			if(data.getInt(9) == 0) {
				// Value 0 hides the feeling image; 1 to 4 pick the matching drawable, and any
				// other nonzero value leaves the view visible with whatever image it already had.
				mImageFeeling.setVisibility(View.GONE);
			} else {

				// Show view
				mImageFeeling.setVisibility(View.VISIBLE);

				// Switch for feeling image
				switch(data.getInt(9)) {
					case 1:
						mImageFeeling.setImageResource(R.drawable.smilie_1_selected);
						break;
					case 2:
						mImageFeeling.setImageResource(R.drawable.smilie_2_selected);
						break;
					case 3:
						mImageFeeling.setImageResource(R.drawable.smilie_3_selected);
						break;
					case 4:
						mImageFeeling.setImageResource(R.drawable.smilie_4_selected);
						break;
					default:
						break;
				}

			}

		} else {
			mContext.finish();
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.task_view_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Back to project view
		case android.R.id.home:
			// android.R.id.home is the action bar's up button; it opens the project whose URI was
			// built in onLoadFinished.
			TimesheetIntents.goToViewProject(mContext, mProjectUri);
			break;

		// Open map view
		case R.id.menu_map_view:
			TimesheetIntents.goToMap(mContext, mAddress);
			break;

		// Edit task
		case R.id.menu_task_edit:
			TimesheetIntents.goToEditTask(mContext, mTaskUri);
			break;

        // Delete task
        case R.id.menu_task_delete:
            // Deletion goes through DeleteDialogFragment with the title, the message, the value 3
            // and this task's URI; "deleteDialog" is its tag in the fragment manager.
            DialogFragment dialog =
                DeleteDialogFragment.newInstance(R.string.delete, R.string.alert_task_delete,
                    3, mTaskUri);
            dialog.show(getFragmentManager(), "deleteDialog");
            break;

		default:
			return super.onOptionsItemSelected(item);

		}

        // Each handled item reports true; unhandled ones return super's result from the default
        // branch.
        return true;

    }

}
