package com.quadedor.apps.timesheet.fragments.main;

import android.content.DialogInterface;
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
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.main.MainFragmentActivity;
import com.quadedor.apps.timesheet.adapters.ProjectAdapter;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;
import com.quadedor.apps.timesheet.adapters.TaskTimerAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;
import com.quadedor.apps.timesheet.utils.RangeDialogUtils;
import com.quadedor.apps.timesheet.utils.TagDialogUtils;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;
import com.quadedor.apps.timesheet.views.TimerView;

public class TimerFragment extends BaseListFragment implements 
		SlidingDrawer.OnDrawerCloseListener, 
		SlidingDrawer.OnDrawerOpenListener,
		LoaderManager.LoaderCallbacks<Cursor>,
		RangeDialogUtils.OnRangeChangedListener {

	// The update action (broadcast)
	public static final String UI_UPDATE_ACTION = "com.quadedor.apps.timesheet.UPDATE_UI";

	// Boolean to entrust the timer to
	private boolean mRunning = false;
	// Boolean to entrust the break-timer to
	private boolean mOnBreak = false;
	// Boolean to entrust the boolean value of the pref "taskbutton" to
	private boolean mShowCreateTaskBtn = false;
	// Boolean to check if the database is empty or not
	private boolean mNotEmpty = false;

	// Start time from the service
	private long mStartTime;
	// Break-timer start time from the service
	private long mBreakTime;
	// The total working time
	private long mTotalTime = 0;

	private String mRunningTaskId;
	private String mRunningId;
	private String mBreakId;
	private String mDefaultProject;

	private String mProjectId;

	// Set up all of the things needed for the view
	private Animation mBlinkAnimation;
	private SimpleCursorAdapter mAdapter;
	private Spinner mProjectsSpinner;
	private RelativeLayout mRunningBox;
	private TimerView mTimerView;
	private TimerView mBreakTimerView;
	private TextView mRunningText;
	private TimerView mTotalTimer;
	private TextView mDrawerHeadline;
	private Button mTimerButton;
	private Button mBreakButton;
	private Button mCreateButton;
	private Button mCreateTaskButton;
	private ImageView mStopView;
	private ImageView mStartView;
	private ImageView mFirstView;
	private ImageView mSlidingIcon;
	private SlidingDrawer mSlidingDrawer;
	private ImageButton mBtnEditRunning;
	private TaskTimerAdapter mListAdapter;
	private RangeDialogUtils mRangeDialog;

	private FragmentActivity mContext;
	private SharedPreferences mPreferences;

	private Uri mSelectedTasksUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timer, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((MainFragmentActivity) getActivity()).setTimerFragmentTag(getTag());

		// The context is needed for quite a few things
		mContext = getActivity();
		// Set up the adapters
		mListAdapter = new TaskTimerAdapter(mContext);
		
		// Must be set before TASK_LOADER is created, because onCreateLoader() queries this Uri.
		mSelectedTasksUri = TimesheetContract.Tasks.CONTENT_URI;
		
		// Set the adapter for the list
		setListAdapter(mListAdapter);
		// Initialize the loader for the project spinner
		getLoaderManager().initLoader(PROJECT_LOADER, null, this);
		
		// Load the stored preferences from last use
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mBlinkAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blinking);

		// Initialize/set up all the views on the screen
		mProjectsSpinner = (Spinner) getView().findViewById(
				R.id.main_project_spinner);
		mRunningBox = (RelativeLayout) getView().findViewById(
				R.id.runningBox);
		mTimerButton = (Button) getView().findViewById(
				R.id.btn_timer);
		mBreakButton = (Button) getView().findViewById(
				R.id.btn_break);
		mCreateButton = (Button) getView().findViewById(
				R.id.btn_create);
		mCreateTaskButton = (Button) getView().findViewById(
				R.id.btn_create_task);
		mTimerView = (TimerView) getView().findViewById(
				R.id.txt_timer);
		mBreakTimerView = (TimerView) getView().findViewById(
				R.id.txt_break_timer);
		mRunningText = (TextView) getView().findViewById(
				R.id.txt_running);
		mStopView = (ImageView) getView().findViewById(
				R.id.image_stop);
		mStartView = (ImageView) getView().findViewById(
				R.id.image_start);
		mFirstView = (ImageView)getView().findViewById(
				R.id.image_first);
		mSlidingIcon = (ImageView) getView().findViewById(
				R.id.drawerIcon);
		mSlidingDrawer = (SlidingDrawer) getView().findViewById(
				R.id.drawer);
		mDrawerHeadline = (TextView) getView().findViewById(
				R.id.drawerHeadline);
		mTotalTimer = (TimerView) getView().findViewById(
				R.id.drawerTimer);
		mBtnEditRunning = (ImageButton) getView().findViewById(
				R.id.btn_edit_running);
		// Context menus
		registerForContextMenu(mBtnEditRunning);
		// The list's long press opens the task menu in onCreateContextMenu().
		registerForContextMenu(getListView());

		// Register that this fragment has a menu
		setHasOptionsMenu(true);
		mTotalTimer.setTime(0);

		// Range dialog
		mRangeDialog = RangeDialogUtils.newInstance(mContext, 1);
		mRangeDialog.setListener(this);
		mRangeDialog.callSavedState(getActivity());
		
		mSlidingDrawer.setOnDrawerCloseListener(this);
		mSlidingDrawer.setOnDrawerOpenListener(this);

		// Starts without a cursor; PROJECT_LOADER swaps one in. The project title and employer
		// fill the two text rows.
		mAdapter = new SimpleCursorAdapter(
				mContext, 
				R.layout.spinner_item, 
				null, 
				new String[] 	{ 
									"project_title",
									"project_employer"
								},
				new int[] { android.R.id.text1, android.R.id.text2},
				0);

		// Specify the layout to use when the list of choices appears
		mAdapter.setDropDownViewResource(android.R.layout.simple_list_item_2);
		// Apply the adapter to the spinner
		mProjectsSpinner.setAdapter(mAdapter);
		// Sets what to do when a spinner item is selected
		mProjectsSpinner.setOnItemSelectedListener(new ItemSelectedListener());

		// If the intro-dialog hasn't been shown, show it on startup
		showDialogOnFirstStartup();
		
		getLoaderManager().initLoader(TASK_LOADER, null, this);

		mTimerButton.setOnClickListener(new View.OnClickListener() {

          	public void onClick(View v) {
        	  	executeTaskTimer(v);
        	}

             });
		
		mBreakButton.setOnClickListener(new View.OnClickListener() {

          	public void onClick(View v) {
        			executeBreakTimer(v);
        	}

             });
		mBtnEditRunning.setOnClickListener(new View.OnClickListener() {

          	public void onClick(View v) {
          		mBtnEditRunning.showContextMenu();
        	}

             });
		// Returning true consumes the long press, so it opens the running task instead of the
		// context menu that a plain click shows.
		mBtnEditRunning.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
      			editRunningTask(v);
  				return true;
        	}
			
		});
		mCreateTaskButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
      			createNewTask(v);
        	}
			
		});
		mCreateButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TimesheetIntents.goToCreateProject(mContext);
			}
		});
	}

	// Loads the settings saved in the preferences
	public void loadPreferences() {
		// When the activity is created/resumed we check if we need to setup the timer
		mRunning = mPreferences.getBoolean("running", false);
		// Project ID // Start time
		mRunningId = mPreferences.getString("projectId", null);
		// Missing start times fall back to the current time.
		mStartTime = mPreferences.getLong("startTime", System.currentTimeMillis());
		// The running task's ID
		mRunningTaskId = mPreferences.getString("taskId", null);
		// Get the default project id
		mDefaultProject = mPreferences.getString("timer_default_project", null);
		// Loads the values for the break-timer
		mOnBreak = mPreferences.getBoolean("break_running", false);
		mBreakTime = mPreferences.getLong("break_start_time", System.currentTimeMillis());
		mBreakId = mPreferences.getString("break_id", null);
		// Check if the task button should be shown or not
		mShowCreateTaskBtn = mPreferences.getBoolean("task_button", false);
	}

	// Checks the varios states of pause, start or stop and reacts accordingly
	public void checkState() {
		// Loads the preferences at the start
		loadPreferences();

		if (mNotEmpty == true) {
			mFirstView.setVisibility(View.GONE);
			mCreateButton.setVisibility(View.GONE);
			mTimerButton.setVisibility(View.VISIBLE);
			if (mRunning == true) {
				loadRunningLayout();
				if (mOnBreak == true) {
					setBreakText();
					// On a break the work timer is frozen at its break-adjusted value while the
					// break timer counts.
					stopTimer();
					startBreak();
				} else {
					setRunningText();
					stopBreak();
					startTimer();
				}
			} else {
				clearTimer();
				loadStoppedLayout();
			}
		} else {
			// With no open projects, the drawer total is zeroed and only the first-use image and
			// create button stay visible.
			mTotalTimer.setOffset(0);
			mTotalTimer.refresh();
			// Change the views to fit an empty state of the database
			mStopView.setVisibility(View.GONE);
			mStartView.setVisibility(View.GONE);
			mProjectsSpinner.setVisibility(View.GONE);
			mTimerButton.setVisibility(View.GONE);
			mBreakButton.setVisibility(View.GONE);
			mRunningBox.setVisibility(View.GONE);
			mFirstView.setVisibility(View.VISIBLE);
			mCreateButton.setVisibility(View.VISIBLE);
		}
	}

	// Dialog click handler that deletes the running break 
	// and stops the timer at the break's start time
	public class DeleteBreakDialog implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			Intent timerIntent = new Intent();
			timerIntent.setAction("com.quadedor.apps.timesheet.SET_TIMER");
			timerIntent.putExtra("com.quadedor.apps.timesheet.EXTRA_END_TIME", mBreakTime);
			// The break row is deleted before the service is asked to stop, and the end time is
			// the break's start. The task then ends where the break began.
			mContext.getContentResolver().delete(TimesheetContract.Breaks.buildBreakUri(mBreakId), null, null);
			mContext.startService(timerIntent);

		}

	}

	// Dialog click handler that ends the break 
	// and then stops the timer
	public class FinishBreakDialog implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			// The same BREAK action that starts a break also ends it, so it is sent before
			// SET_TIMER stops the task.
			Intent breakIntent = new Intent();
			breakIntent.setAction("com.quadedor.apps.timesheet.BREAK");
			mContext.startService(breakIntent);

			Intent timerIntent = new Intent();
			timerIntent.setAction("com.quadedor.apps.timesheet.SET_TIMER");
			mContext.startService(timerIntent);

		}

	}

	// Starts the break/resumes the timer
	public void executeBreakTimer(View v) {
		Intent breakIntent = new Intent();
		breakIntent.setAction("com.quadedor.apps.timesheet.BREAK");
		mContext.startService(breakIntent);

	}

	// Starts the timer/stops it, depending on the current state
	public void executeTaskTimer(View v) {
		// If the timer is running
		if (mRunning == true) {
			// Check for break
			if (mOnBreak == true) {
				// Goes to the cancel break-dialog
				mContext.showDialog(R.id.dialog_cancel_break);
			} else {
				// A stop request carries no data; only a start request carries the project Uri.
				Intent timerIntent = new Intent();
				timerIntent.setAction("com.quadedor.apps.timesheet.SET_TIMER");
				mContext.startService(timerIntent);
			}
		} else {
			// Otherwise it should start the timer
			Intent timerIntent = new Intent();
			timerIntent.setAction("com.quadedor.apps.timesheet.SET_TIMER");
			// mProjectId comes from the spinner's last selection.
			timerIntent.setData(TimesheetContract.Projects.buildProjectUri(mProjectId));
			mContext.startService(timerIntent);
		}
	}

	// Sets the time and starts the timer
	private void startTimer() {
		// To cancel out break time
		long breakTime = -TimesheetUtils.getTotalBreakTime(mContext, mRunningTaskId);

		// Sets its start time to the service's start time & to the 
		// offset, to cancel out breaks that have been added into the list
		mTimerView.setTime(mStartTime);
		mTimerView.setOffset(breakTime);
		mTimerView.start();
		setDrawerTimer(breakTime);

	}

	// Stops the timer
	private void stopTimer() {
		// To cancel out break time
		long breakTime = -TimesheetUtils.getTotalBreakTime(mContext, mRunningTaskId);
		// Set time to total time
		mTimerView.setTime(mStartTime);
		mTimerView.setOffset(breakTime);
		// Refresh before stop so the frozen view shows the final value.
		mTimerView.refresh();
		mTimerView.stop();
		setDrawerTimer(breakTime);
	}

	// Start the break timer
	private void startBreak() {
		mBreakTimerView.setVisibility(View.VISIBLE);
		mBreakButton.setText(R.string.stop_break);
		mBreakTimerView.setTime(mBreakTime);
		mBreakTimerView.start();
	}

	// Stops the break timer
	private void stopBreak() {
		mBreakTimerView.setVisibility(View.GONE);
		mBreakButton.setText(R.string.start_break);
		mBreakTimerView.stop();
	}

	// Completely turn off the timers by stopping callbacks and resetting time
	private void clearTimer() {
		// Callbacks are stopped before the values are cleared.
		mTimerView.stop();
		mTotalTimer.stop();
		mBreakTimerView.stop();
		mTimerView.clear();
		mTotalTimer.clear();
		mBreakTimerView.clear();
	}

	// Load the layout for when the timer is running
	private void loadRunningLayout() {
		mTimerButton.setText(R.string.stop_working);
		mStartView.setVisibility(View.GONE);
		mProjectsSpinner.setVisibility(View.GONE);
		mStopView.setVisibility(View.VISIBLE);
		mBreakButton.setVisibility(View.VISIBLE);
		mRunningBox.setVisibility(View.VISIBLE);
		mRunningText.startAnimation(mBlinkAnimation);
		// A task cannot be created from here while the timer runs.
		mCreateTaskButton.setVisibility(View.GONE);
	}

	// Resets the layout
	private void loadStoppedLayout() {
		// Not currently running & break timer not running
		// Sets the total timers layout to suit the stopped state
		mTotalTimer.setOffset(mTotalTime);
		mTotalTimer.refresh();
		mTotalTimer.setTextColor(getResources().getColor(R.color.darkgrey));
		// Reset the views for the stopped state
		mTimerButton.setText(R.string.start_working);
		mBreakButton.setVisibility(View.GONE);
		mStopView.setVisibility(View.GONE);
		mRunningBox.setVisibility(View.GONE);
		mStartView.setVisibility(View.VISIBLE);
		mProjectsSpinner.setVisibility(View.VISIBLE);
		mRunningText.clearAnimation();
		// The create-task button only shows when stopped, and only when the "task_button"
		// preference is set.
		if (mShowCreateTaskBtn == true) {
			mCreateTaskButton.setVisibility(View.VISIBLE);
		} else {
			mCreateTaskButton.setVisibility(View.GONE);
		}
	}

	// Sets the running text when it is running and setting the color to red
	private void setRunningText() {
		mRunningText.setText(
				String.format(
						getString(R.string.running),
						TimesheetUtils.getProjectNameById(
								mRunningId, mContext)));
		mRunningText.setTextColor(getResources().getColor(R.color.red));
	}


	// Sets the paused text and changes the color to orange
	private void setBreakText() {
		mRunningText.setText(
				String.format(
						getString(R.string.paused),
						TimesheetUtils.getProjectNameById(
								mRunningId, mContext)));
		mRunningText.setTextColor(getResources().getColor(R.color.orange));
	}

	// Creates a context menu for the edit button or the task list
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// The edit button gets the running-timer menu. Any other registered view, which here is
		// only the task list, gets the task menu.
		switch (v.getId()) {
		case R.id.btn_edit_running:
			menu.setHeaderTitle(R.string.context_menu_header);
			super.onCreateContextMenu(menu, v, menuInfo);
			mContext.getMenuInflater().inflate(
					R.menu.timer_context_menu, menu);
			break;
		default:
			menu.setHeaderTitle(R.string.context_menu_header);
			super.onCreateContextMenu(menu, v, menuInfo);
			mContext.getMenuInflater().inflate(
					R.menu.task_list_context_menu, menu);
		}

	}

	// Returns an URI based on the id from a @code{MenuInfo}
	public Uri getUriForPosition(AdapterView.AdapterContextMenuInfo menuInfo) {
		Cursor cursor = (Cursor) mListAdapter.getItem(menuInfo.position);
		// Column 1 of the task list cursor holds the task id.
		String id = cursor.getString(1);
		Uri uri = TimesheetContract.Tasks.buildTaskUri(id);	
		return uri;	
	}
	
	// Handles the click on a menu item from the context menu
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue;
		// menuInfo is only used by the task list items. The running-timer items below use
		// mRunningTaskId instead.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		switch (item.getItemId()) {
		case R.id.context_menu_task_show:
			TimesheetIntents.goToViewTask(mContext, getUriForPosition(menuInfo));			
			returnValue = true;
			break;
		case R.id.context_menu_task_edit:
			TimesheetIntents.goToEditTask(mContext, getUriForPosition(menuInfo));			
			returnValue = true;
			break;
		case R.id.context_menu_task_delete:
			DialogFragment dialog = DeleteDialogFragment.newInstance(
					R.string.delete, R.string.alert_task_delete, 
					3, getUriForPosition(menuInfo));
			dialog.show(getFragmentManager(), "deleteDialog");
			returnValue = true;
			break;

		case R.id.context_menu_timer_edit_task:
			TimesheetIntents.goToEditTask(mContext,TimesheetContract.Tasks.buildTaskUri(mRunningTaskId));
			returnValue = true;
			break;
		case R.id.context_menu_timer_add_tags:
			TagDialogUtils tagFrag = TagDialogUtils.newInstance(
					mContext, true, null, null,
					TimesheetContract.Tasks.buildTaskUri(mRunningTaskId));
			tagFrag.getDialog().show();
			returnValue = true;
			break;
		case R.id.context_menu_timer_add_break:
			TimesheetIntents.goToCreateBreak(mContext,TimesheetContract.Tasks.buildBreaksUri(mRunningTaskId));
			returnValue = true;
			break;
		case R.id.context_menu_timer_add_expense:
			TimesheetIntents.goToCreateExpense(mContext,TimesheetContract.Tasks.buildExpensesUri(mRunningTaskId));			
			returnValue = true;
			break;
		case R.id.context_menu_timer_create_note:
			TimesheetIntents.goToCreateNote(mContext, TimesheetContract.Tasks.buildNotesUri(mRunningTaskId));
			returnValue = true;
			break;
		default:
			returnValue = super.onContextItemSelected(item);
		}
		return returnValue;
	}

	// For the dropdown menu from the SlidingDrawer hint
	public void onDrawerOpened() {
		mSlidingIcon.setImageResource(R.drawable.ic_drawer_down);
	}

	// For the dropdown menu from the SlidingDrawer hint
	public void onDrawerClosed() {
		mSlidingIcon.setImageResource(R.drawable.ic_drawer_up);
	}

	// The listener for the item selected in the spinner
	public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		// When an item in the project-spinner is selected
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id) {

			// Set the selected projectId 
			String projectId = ((Cursor) mAdapter.getItem(pos)).getString(1);
			// Stored first so the selection survives a reload of the project list.
			saveSelection(projectId);
			// Used when starting the timer or creating a task
			mProjectId = projectId;

		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// Do nothing
		}
	}

	// When a list item is clicked we start up a view intent for 
	// the task clicked
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Cursor cursor = (Cursor) mListAdapter.getItem(position);
		String taskId = cursor.getString(1);
		
		Uri uri = TimesheetContract.Tasks.buildTaskUri(taskId);
		TimesheetIntents.goToViewTask(mContext, uri);
	}

	// Stores the selected project as the default selection of the spinner
	private void saveSelection(String id) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("timer_default_project", id);
		// Written synchronously so the next project load can restore this selection.
		editor.commit();
	}

	// Goes to the view of the currently running task
	public void editRunningTask(View v) {
		// Reloaded so a stale flag cannot open a task that has already stopped.
		loadPreferences();
		if (mRunning == true && mRunningTaskId != null) {
			TimesheetIntents.goToViewTask(mContext,TimesheetContract.Tasks.buildTaskUri(mRunningTaskId));
		} 	
	}

	// Creates a new task
	public void createNewTask(View v) {
		TimesheetIntents.goToCreateTask(mContext, mProjectId);
	}

	// 	Query stuff for the loaders //
	private static final int PROJECT_LOADER = 0;
	private static final int TASK_LOADER = 1;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader;
		
		switch (id) {
		case PROJECT_LOADER:
			// Sets the projectUri to only include open projects
			Uri uri = Uri.withAppendedPath(TimesheetContract.Projects.CONTENT_URI, "open/");
			// Ask for projects with the current sorting that is wanted
			loader = new CursorLoader(
					mContext, 
					uri, 
					ProjectAdapter.ProjectSpinnerQuery.PROJECTION, 
					null, null, 
					TimesheetUtils.getProjectSorting(mContext));
			break;
		case TASK_LOADER:
			loader = new CursorLoader(
					mContext, 
					mSelectedTasksUri,
					TaskAdapter.TaskListQuery.PROJECTION, 
					null, null, 
					"task_start DESC, task_end DESC");
			break;
		default:
			loader = new CursorLoader(
					mContext, 
					mSelectedTasksUri,
					TaskAdapter.TaskListQuery.PROJECTION, 
					null, null, 
					"task_start DESC, task_end DESC");
			break;
		}
		return loader;
	}


	/**
	 * Hands the loaded project and task data to the adapters and views
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case PROJECT_LOADER:
			mAdapter.swapCursor(data);

			// The default spinner selection
			mDefaultProject = mPreferences.getString("timer_default_project",
					null);

			// mNotEmpty must be set before checkState() below, which uses it to choose between the
			// timer controls and the empty state.
			if (data.moveToFirst()) {
				mNotEmpty = true;
				// Column 1 holds the project id stored by saveSelection(). The loop stops at the
				// first match; if none matches, the spinner keeps its current selection.
				do {
					if (data.getString(1).equals(mDefaultProject)) {
						mProjectsSpinner.setSelection(data.getPosition());
						break;
					}
				} while (data.moveToNext());

			} else {
				mNotEmpty = false;
			}
			// Checks the state like stopped/running/break
			checkState();
			
			break;
		case TASK_LOADER:
			mListAdapter.swapCursor(data);
			// Set the totalTime variable to the time
			mTotalTime = 0;
			if (data.moveToFirst()) {
				do {
					// Column 8 holds the task's total time
					mTotalTime += data.getLong(8);
				} while (data.moveToNext());
			}
			// Re-read because the loader can finish before or after checkState(). Here a missing
			// value falls back to 0, unlike loadPreferences(). The break total uses mRunningTaskId
			// from the last loadPreferences() call.
			mStartTime = mPreferences.getLong("startTime", 0);
			long breakTime = -TimesheetUtils.getTotalBreakTime(mContext, mRunningTaskId);
			setDrawerTimer(breakTime);
			break;
		default:
			mListAdapter.swapCursor(data);
			break;
		
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
		case PROJECT_LOADER:
			mAdapter.swapCursor(null);
			break;
		case TASK_LOADER:
			mListAdapter.swapCursor(null);
			break;
		default:
			mListAdapter.swapCursor(null);
			break;
		
		}
	}
	
	private void showDialogOnFirstStartup() {
		int version = mPreferences.getInt("version_dialog", 0);

		// If the version number isn't correct, show infodialog
		if (version != 33) {
			mContext.showDialog(R.id.dialog_show_info);
		}

	}
	
	// To listen to changes from the dialog fragment (e.g. changing the date range)
	public void rangeChanged(long start, long end, String headline) {
		mDrawerHeadline.setText(headline + ":");
		
		// The task loader reads this Uri, so it is replaced before the restart.
		mSelectedTasksUri = TimesheetContract.Tasks.buildTasksBetweenDirUri(start, end);
		
		// restartLoader rather than initLoader, because initLoader would keep the old query.
		getLoaderManager().restartLoader(TASK_LOADER, null, this);
	}
	
	// Needed to keep the drawer timer correct
	public void setDrawerTimer(long breakTime) {
		long offset;
		// Add the current session's time
		if (mRangeDialog.includesToday()) {
			offset = mTotalTime + breakTime;
		} else {
			offset = mTotalTime;
		}
		// To keep track of time when it's running
		if(mRunning == true && mRangeDialog.includesToday()) {
			mTotalTimer.setTextColor(getResources().getColor(R.color.red));
			mTotalTimer.setTime(mStartTime);
			mTotalTimer.setOffset(offset);
			mTotalTimer.start();

		} else {
			mTotalTimer.setTextColor(getResources().getColor(R.color.darkgrey));
			mTotalTimer.setTime(0);
			mTotalTimer.setOffset(offset);
			mTotalTimer.refresh();
			mTotalTimer.stop();
		}
	}
	
	// Clean up TimerViews when going out of the view
	@Override
	public void onDestroyView() {
		// Runs before super so the timers stop while their views still exist.
		clearTimer();
		super.onDestroyView();
	}
	
	// ----------------------- Menu stuff -----------------------
	// Creating menu
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.timer_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	// Menu click handler
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean returnValue = true;
		
		switch (item.getItemId()) {
		case R.id.menu_task_new:
			// The menu's create-task action passes no project, unlike the button, which uses the
			// spinner's project.
			TimesheetIntents.goToCreateTask(mContext, null);
			break;
		case R.id.menu_task_range:
			mRangeDialog.getDialog().show();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;

	}
}
