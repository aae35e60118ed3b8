/*
 * Lists the tasks of the project whose URI is the activity's intent data, newest start first, and
 * totals their durations, break time, salaries and expenses into a header line and a sliding
 * drawer. A cursor loader feeds a TaskAdapter, and each load replaces the adapter's cursor and
 * recomputes every total from all rows. RangeDialogUtils reports a chosen date range through
 * rangeChanged, which swaps the query URI and restarts the same loader while the project filter
 * stays. Row clicks and the context menu map a list position to a task URI through cursor column
 * 1.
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.utils.RangeDialogUtils;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;

public class TaskListFragment extends BaseListFragment implements
		SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener,
		LoaderManager.LoaderCallbacks<Cursor>, RangeDialogUtils.OnRangeChangedListener {

    private FragmentActivity mContext;

    private TaskAdapter mAdapter;

    private Uri mProjectUri;
    /**
     * All tasks of the project; it never changes and is used for delete-all, so that action
     * ignores any selected range.
     */
    private Uri mTasksUri;
    /**
     * URI the loader queries: it starts equal to mTasksUri and is replaced by a between-dates URI
     * in rangeChanged.
     */
    private Uri mSelectedTasksUri;

    /**
     * Bound to the "project_id = ?" selection, so every query, ranged or not, stays within this
     * project.
     */
    private String mProjectId;

    private Intent mIntent;
    private SharedPreferences mPreferences;

    private ImageView mSlidingIcon;
    private TextView mTaskListRange;
    private TextView mTaskListTotalSum;
    private TextView mTextTotalTime;
    private TextView mTextRelDuration;
    private TextView mTextBreakTime;
    private TextView mTextRelSalary;
    private TextView mTextTotalSalary;
    private TextView mTextExpenses;

    private SlidingDrawer mSlidingDrawer;

    private RangeDialogUtils mRangeDialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize member variables
        mContext = getActivity();
        mIntent = mContext.getIntent();
        mProjectUri = mIntent.getData();
        mProjectId = TimesheetContract.Projects.getProjectId(mProjectUri);
        mTasksUri = TimesheetContract.Projects.buildTasksUri(TimesheetContract.Projects.getProjectId(mProjectUri));
        // Loading covers the whole project until a range is chosen.
        mSelectedTasksUri = mTasksUri;

        // Initialize preferences
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Initialize views
        mTaskListRange = (TextView) getView().findViewById(R.id.task_list_range);
        mTaskListTotalSum = (TextView) getView().findViewById(R.id.taskListTotalSum);
        mSlidingIcon = (ImageView) getView().findViewById(R.id.drawerIcon);
        mSlidingDrawer = (SlidingDrawer) getView().findViewById(R.id.drawerTasks);

        mTextTotalTime = (TextView) getView().findViewById(R.id.stat_show_total);
        mTextRelDuration = (TextView) getView().findViewById(R.id.stat_show_duration_wo_breaks);
        mTextBreakTime = (TextView) getView().findViewById(R.id.stat_show_break_time);
        mTextRelSalary = (TextView) getView().findViewById(R.id.stat_show_salary_wo_breaks);
        mTextTotalSalary = (TextView) getView().findViewById(R.id.stat_show_salary_total);
        mTextExpenses = (TextView) getView().findViewById(R.id.stat_show_expenses_total);

        // Initialize and set adapter
        mAdapter = new TaskAdapter(mContext);
        // The adapter starts without a cursor; onLoadFinished supplies one.
        setListAdapter(mAdapter);

        // Enable menu options
        setHasOptionsMenu(true);

        // Enable context menu
        registerForContextMenu(getListView());

        // Set listeners for sliding drawer
        mSlidingDrawer.setOnDrawerCloseListener(this);
		mSlidingDrawer.setOnDrawerOpenListener(this);

		// Initialize range dialog utils
		mRangeDialog = RangeDialogUtils.newInstance(mContext, 0);
		// The listener must be set before the dialog can report a range, since rangeChanged is
		// what reloads the list.
		mRangeDialog.setListener(this);
		mRangeDialog.callSavedState(getActivity());

        // Initialize loader
		getLoaderManager().initLoader(0, new Bundle(), this);

    }

	@Override
	public void onDrawerOpened() {
		// The drawer icon points down while the drawer is open and up while it is closed.
		mSlidingIcon.setImageResource(R.drawable.ic_drawer_down2);
	}

	@Override
	public void onDrawerClosed() {
		mSlidingIcon.setImageResource(R.drawable.ic_drawer_up2);
	}

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Get task id from cursor
        String taskId = ((Cursor) mAdapter.getItem(position)).getString(1);
        // Column 1 of the adapter's cursor at the clicked position holds the task id that builds
        // the detail URI.
        Uri uri = TimesheetContract.Tasks.buildTaskUri(taskId);

        // Jump to details view
        TimesheetIntents.goToViewTask(mContext, uri);
        
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Set context menu header
		menu.setHeaderTitle(R.string.context_menu_header);

		super.onCreateContextMenu(menu, v, menuInfo);
		mContext.getMenuInflater().inflate(R.menu.task_list_context_menu, menu);

	}

	/**
	 * Shared by the context actions: it reads the task id from column 1 of the cursor row at the
	 * long-pressed position and builds its task URI; the position must lie within the adapter's
	 * current cursor.
	 */
	public Uri getUriForPosition(AdapterView.AdapterContextMenuInfo menuInfo) {
		String taskId = ((Cursor) mAdapter.getItem(menuInfo.position)).getString(1);
		Uri uri = TimesheetContract.Tasks.buildTaskUri(taskId);
        return uri;
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {

		// The menu info is an AdapterContextMenuInfo because the menu was registered on the list
		// view; it carries the pressed position.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

		switch (item.getItemId()) {

		// Show task
		case R.id.context_menu_task_show:
			TimesheetIntents.goToViewTask(mContext, getUriForPosition(menuInfo));
			break;

		// Edit task
		case R.id.context_menu_task_edit:
			TimesheetIntents.goToEditTask(mContext, getUriForPosition(menuInfo));
			break;

		// Delete task
		case R.id.context_menu_task_delete:
			// Same dialog as on the details screen: the value 3 together with the single task's
			// URI.
			DialogFragment dialog =
	        	DeleteDialogFragment.newInstance(R.string.delete, R.string.alert_task_delete,
	        			3, getUriForPosition(menuInfo));
	        dialog.show(getFragmentManager(), "deleteDialog");
			break;

		default:
			return super.onContextItemSelected(item);

		}

        return true;

	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection keeps rows to the current project even when mSelectedTasksUri is the
        // between-dates URI; rows are sorted by newest start, with ties broken by newest end.
        return new CursorLoader(getActivity(),
        		mSelectedTasksUri,
        		TaskAdapter.TaskListQuery.PROJECTION,
        		"project_id = ?",
        		new String[] {mProjectId},
        		"task_start DESC, task_end DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    	// The adapter gets the new cursor first, and the loop below then walks the same cursor to
    	// sum its columns.
    	mAdapter.swapCursor(data);

    	// Totals restart at zero on every load, so an empty cursor shows zero in every field.
    	long totalTime = 0;
    	long totalTimeRel = 0;
    	long totalBreakTime = 0;
    	double salary = 0;
    	double salaryRel = 0;
    	double expenses = 0;

    	// Sums over all rows: column 7 total time, 8 time without breaks, 4 break time, 9 and 10
    	// the two salaries, and 11 expenses, matching the views they are bound to. For example,
    	// two rows with column 8 values 3600 and 1800 give a totalTimeRel of 5400, which both the
    	// header and the drawer show through calculateTime.
    	if(data.moveToFirst()) {
    		do {

    			totalTime += data.getLong(7);
    			totalTimeRel += data.getLong(8);
    			totalBreakTime += data.getLong(4);
    			salary += data.getDouble(9);
    			salaryRel += data.getDouble(10);
    			expenses += data.getDouble(11);

    		} while (data.moveToNext());
    	}

    	// Set total
        mTaskListTotalSum.setText(getString(R.string.total) +
        		": " + TimesheetUtils.calculateTime(mContext,
        				totalTimeRel));

        // Bind to sliding drawer
        mTextTotalTime.setText(TimesheetUtils.calculateTime(mContext, totalTime));
        mTextRelDuration.setText(TimesheetUtils.calculateTime(mContext, totalTimeRel));
        mTextBreakTime.setText(TimesheetUtils.calculateTime(mContext, totalBreakTime));
        // Each money total passes through roundDouble with 2, followed by the "currency"
        // preference, or "$" by default.
        mTextTotalSalary.setText(String.valueOf(TimesheetUtils.roundDouble(salary, 2)) +
        		" " + mPreferences.getString("currency", "$"));
        mTextRelSalary.setText(String.valueOf(TimesheetUtils.roundDouble(salaryRel, 2)) +
        		" " + mPreferences.getString("currency", "$"));
        mTextExpenses.setText(String.valueOf(TimesheetUtils.roundDouble(expenses, 2)) +
        		" " + mPreferences.getString("currency", "$"));

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor before the loader closes it, so the list stops reading from it.
        mAdapter.swapCursor(null);
    }

    /**
     * Called by RangeDialogUtils with the chosen bounds and a label. restartLoader is needed
     * because initLoader would keep the existing loader and its old URI.
     */
    @Override
    public void rangeChanged(long startDate, long endDate, String name) {

    	// Set new text
    	mTaskListRange.setText(name);

        // Rebuild URI
        mSelectedTasksUri = TimesheetContract.Tasks.buildTasksBetweenDirUri(startDate, endDate);

        // Refresh loader
		getLoaderManager().restartLoader(0, null, this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.task_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        switch (item.getItemId()) {

        // Back to projects overview
        case android.R.id.home:
        	TimesheetIntents.goToProjects(mContext);
        	break;

        // New task
        case R.id.menu_task_new:
            TimesheetIntents.goToCreateTask(mContext, mProjectId);
        	break;

		// Select range
		case R.id.menu_task_range:
			// The choice arrives later through rangeChanged, not as a result of this call.
			mRangeDialog.getDialog().show();
			break;

        // Delete all tasks
        case R.id.menu_task_delete_all:
            // Delete-all passes the value 2 and the whole-project mTasksUri, not the
            // range-filtered URI.
            DialogFragment dialog =
                DeleteDialogFragment.newInstance(R.string.delete_all, R.string.alert_task_delete_all,
                2, mTasksUri);
            dialog.show(getFragmentManager(), "deleteDialog");
            break;

        default:
            return super.onOptionsItemSelected(item);

        }

        // Each handled item reports true; others return super's result.
        return true;

	}


}
