/*
 * Edits an existing task or creates a new one. The form covers a project, a time range, tags, a
 * description, a location, a feeling and a paid flag. In edit mode, loader 0 reads the task row
 * and then starts loader 1 for the project list. In new mode, loader 1 starts at once, and the
 * project to preselect comes from an intent extra. Both loaders share projectId, which loader 1
 * uses to pick the spinner row. A Play Services LocationClient connects in onStart and disconnects
 * in onStop. Once connected, it fills the location field when the location toggle is on. Tag
 * choices come back through updateTags, and the overlap check and location lookup run as
 * AsyncTasks.
 */
package com.quadedor.apps.timesheet.fragments.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.adapters.ProjectColumns;
import com.quadedor.apps.timesheet.db.compat.EditorCompat;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.provider.contract.columns.TaskColumns;
import com.quadedor.apps.timesheet.provider.contract.uris.ProjectUris;
import com.quadedor.apps.timesheet.util.DateParser;
import com.quadedor.apps.timesheet.util.NoteTextHelper;
import com.quadedor.apps.timesheet.util.OverlapCheckHolder;
import com.quadedor.apps.timesheet.util.OverlapCheckTask;
import com.quadedor.apps.timesheet.util.SortPreferences;
import com.quadedor.apps.timesheet.util.helpers.IntentHelper;
import com.quadedor.apps.timesheet.util.helpers.Logger;
import com.quadedor.apps.timesheet.util.location.LocationLookupTask;
import com.quadedor.apps.timesheet.util.schedule.StartTimeAlarm;
import com.quadedor.apps.timesheet.util.schedule.StartTimeReminder;
import com.quadedor.apps.timesheet.util.tags.TagChangeListener;
import com.quadedor.apps.timesheet.util.tags.TagSelection;
import com.quadedor.apps.timesheet.views.DateTimeRangeView;
import com.quadedor.apps.timesheet.views.TagItemListView;

import java.util.ArrayList;
import java.util.List;

public class TaskEditFragment extends BaseFragment implements
    LoaderCallbacks, ConnectionCallbacks, OnConnectionFailedListener,
    TagChangeListener {

  private Bundle savedState;
  private Intent intent;

  FragmentActivity activity;
  SharedPreferences prefs;
  String action;
  Uri dataUri;

  /** id of task which is currently active (running) */
  String activeTaskId;
  /** id of task which is currently edited */
  String loadedTaskId = "";
  private long fromTime;
  /**
   * Project id that loader 1's scan matches against column 1 of each project row. It is filled
   * from the intent extra when creating, or from the task row when editing.
   */
  public String projectId = null;
  private long toTime;

  DateTimeRangeView dateRange;
  CheckBox paidCheckBox;
  EditText descriptionField;
  EditText locationField;
  Spinner projectSpinner;
  TagSelection tagSelection;
  TagItemListView tagList;
  /**
   * Task started by startOverlapCheck. onDestroy cancels it.
   */
  AsyncTask<Void, Void, Integer> overlapTask;

  /**
   * Starts with no cursor. Loader 1 swaps one in, and the spinner shows each project's title and
   * employer in two text lines.
   */
  SimpleCursorAdapter projectAdapter;

  /** task feeling RadioButton */
  private RadioButton feelingButton1;

  private RadioButton feelingButton2;

  private RadioButton feelingButton3;

  private RadioButton feelingButton4;

  /** true, if LocationClient is connected */
  boolean connected = false;
  private ToggleButton locationToggle;
  private LocationClient locationClient;
  private LocationLookupTask locationTask;

  /**
   * Show the given values in the TextInputs and DateTimeRangePicker
   * 
   * @param projectId
   * @param from
   * @param to
   * @param tagNames
   * @param tagColors
   * @param description
   * @param location
   * @param feeling
   */
  private void populate(int projectId, long from, long to, String[] tagNames,
      int[] tagColors, String description, String location, int feeling,
      boolean paid) {
    descriptionField.setText("");
    locationField.setText("");
    // The first argument is used as a spinner position, not a database id. Callers pass either a
    // saved position or the current selection.
    projectSpinner.setSelection(projectId);
    dateRange.setRangeMillis(from, to);

    // tagNames may be null, as it is when editing from the database. In that case tagList.loadTags
    // fills the tags afterwards.
    tagList.setTags(tagNames, tagColors);
    tagSelection.initialNames = tagNames;

    descriptionField.append(NoteTextHelper.toDisplayText(description));
    locationField.append(NoteTextHelper.toDisplayText(location));
    // Feelings 1 to 4 check the matching button. Any other value, such as the 0 that getFeeling
    // returns when no button is checked, leaves the buttons unchanged.
    switch (feeling) {
    case 1:
      feelingButton1.setChecked(true);
      break;
    case 2:
      feelingButton2.setChecked(true);
      break;
    case 3:
      feelingButton3.setChecked(true);
      break;
    case 4:
      feelingButton4.setChecked(true);
    default:
      break;
    }
    paidCheckBox.setChecked(paid);
  }

  /**
   * Store the start time and update the scheduled start time handlers
   */
  static void saveStartTime(TaskEditFragment fragment, long startTime) {
    // Writes the start time to the "startTime" preference through EditorCompat. It then
    // reschedules both the reminder and the alarm for that time and refreshes the running-task
    // display, so all three follow the same value.
    SharedPreferences.Editor editor = fragment.prefs.edit();
    editor.putLong("startTime", startTime);
    EditorCompat.apply(editor);
    StartTimeReminder.schedule(fragment.activity, startTime);
    StartTimeAlarm.schedule(fragment.activity, startTime);
    IntentHelper.updateRunningTask(fragment.activity);
  }

  /**
   * Return selected feeling as DB value
   * 
   * @return feeling
   */
  final int getFeeling() {
    // Inverse of populate's switch. The first checked button wins, and 0 means no feeling was
    // chosen.
    int feeling = 0;
    if (feelingButton1.isChecked()) {
      feeling = 1;
    } else if (feelingButton2.isChecked()) {
      feeling = 2;
    } else if (feelingButton3.isChecked()) {
      feeling = 3;
    } else if (feelingButton4.isChecked()) {
      feeling = 4;
    }
    return feeling;
  }

  /**
   * Start the background task of this fragment
   */
  public final void startOverlapCheck() {
    overlapTask = new TaskEditTask(this);
    overlapTask.execute(null, null, null);
  }

  /**
   * Start background lookup for the last known location
   */
  public final void lookupLocation() {
    // The client must already be connected before getLastLocation is called. onConnected checks
    // this before it calls in. The task writes its result into locationField.
    locationTask = new LocationLookupTask(getActivity(), locationField);
    locationTask.execute(locationClient.getLastLocation());
  }

  @Override
  public final void updateTags() {
    // tagSelection.names and tagSelection.checked are parallel arrays. For example, names [a, b,
    // c] with checked [true, false, true] give [a, c].
    List<String> names = new ArrayList<>();
    for (int i = 0; i < tagSelection.names.length; i++) {
      if (tagSelection.checked[i]) {
        names.add(tagSelection.names[i]);
      }
    }
    String[] selectedNames = new String[names.size()];
    for (int i = 0; i < names.size(); i++) {
      selectedNames[i] = names.get(i);
    }
    // The names keep selection order, so getSelectedColors must return colors in the same order
    // for setTags to pair each name with its color.
    tagList.setTags(selectedNames,
        tagSelection.getSelectedColors());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    activity = getActivity();
    intent = activity.getIntent();
    action = intent.getAction();
    dataUri = intent.getData();
    savedState = savedInstanceState;
    // Reads the default preferences. The "taskId" key identifies the running task, which
    // onLoadFinished compares against the loaded task.
    prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    activeTaskId = prefs.getString("taskId", null);
    setHasOptionsMenu(true);

    // Creates the tag selection with this fragment as its TagChangeListener, so selection changes
    // reach updateTags.
    tagSelection = new TagSelection(activity, false, this, null, null);
    tagList = (TagItemListView) getView().findViewById(R.id.tagItemList);
    tagList.setMode(1);
    tagList.setOnClickListener(new TagListClickListener(this));

    projectAdapter = new SimpleCursorAdapter(activity, R.layout.spinner_item,
        null, new String[] { "project_title", "project_employer" },
        new int[] { android.R.id.text1, android.R.id.text2 }, 0);
    projectAdapter.setDropDownViewResource(android.R.layout.simple_list_item_2);
    projectSpinner.setAdapter(projectAdapter);
    projectSpinner.setOnItemSelectedListener(new ProjectSelectedListener(this));

    // The fragment is both the connection callback and the failure listener. Connecting happens
    // later, in onStart.
    locationClient = new LocationClient(activity, this, this);
    locationToggle.setOnCheckedChangeListener(new LocationToggleListener(this));

    // check if new or edit
    actionBar.setTitle(R.string.new_task);
    if (Intent.ACTION_EDIT.equals(action)) {
      actionBar.setTitle(R.string.edit_task);
      // load task data
      getLoaderManager().initLoader(0, null, this);
    } else {
      // Only new tasks take the toggle's initial state from the "location" preference, which
      // defaults to true. In edit mode the toggle keeps its default.
      if (prefs.getBoolean("location", true)) {
        locationToggle.setChecked(true);
      } else {
        locationToggle.setChecked(false);
      }

      projectId = intent.getStringExtra("com.quadedor.apps.timesheet.EXTRA_PROJECT_ID");
      // get list of all projects
      getLoaderManager().initLoader(1, null, this);

      // The saved project position is applied now. When loader 1 delivers the project list, its
      // scan selects the row that matches projectId, if there is one.
      if (savedInstanceState != null) {
        // load saved values
        populate(savedInstanceState.getInt("task_project"),
            savedInstanceState.getLong("task_from"),
            savedInstanceState.getLong("task_to"),
            savedInstanceState.getStringArray("tag_names"),
            savedInstanceState.getIntArray("tag_colors"),
            savedInstanceState.getString("task_description"),
            savedInstanceState.getString("task_location"),
            savedInstanceState.getInt("task_feeling"),
            savedInstanceState.getBoolean("task_paid"));
      }
    }

    // save button in actionbar
    LayoutInflater inflater = (LayoutInflater) getSherlockActivity()
        .getSupportActionBar().getThemedContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.actionbar_custom_view_done, null);
    view.findViewById(R.id.actionbar_done).setOnClickListener(new DoneClickListener(this));
    ActionBar actionBar = getSherlockActivity().getSupportActionBar();
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
        ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar.setCustomView(view,
        new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
  }

  @Override
  public void onConnected(Bundle connectionHint) {
    connected = true;
    // When the toggle is on, the location field is filled as soon as Play Services connects.
    if (locationToggle.isChecked() && connected) {
      lookupLocation();
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    // The message only informs the user. connected stays false, so onConnected never starts a
    // location lookup.
    Toast.makeText(getActivity(),
        "Could not connect to Google Play Services!",
        Toast.LENGTH_SHORT).show();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    CursorLoader loader = null;

    switch (id) {
    case 0:
      loader = new CursorLoader(activity, dataUri, TaskColumns.PROJECTION, null,
          null, null);
      break;
    case 1:
      // Sorts projects by the user's chosen order, so spinner positions follow that order.
      loader = new CursorLoader(activity, ProjectUris.CONTENT_URI,
          ProjectColumns.PROJECTION, null, null,
          SortPreferences.getProjectSortOrder(activity));
      break;
    default:
      loader = new CursorLoader(activity, dataUri, TaskColumns.PROJECTION, null,
          null, null);
      break;
    }
    return loader;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (Intent.ACTION_EDIT.equals(action)) {
      inflater.inflate(R.menu.edit_menu, menu);
    } else {
      inflater.inflate(R.menu.add_menu, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    return inflater.inflate(R.layout.fragment_task_edit, container, false);
  }

  @Override
  public void onDestroy() {
    if (locationTask != null) {
      locationTask.cancel(true);
    }

    // Abort any threads that are still running.
    if (overlapTask != null) {
      overlapTask.cancel(true);
    }
    super.onDestroy();
  }

  @Override
  public void onDisconnected() {
    connected = false;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    switch (loader.getId()) {
    case 0:
      // task data
      if (cursor.moveToFirst()) {
        // Column indexes follow TaskColumns.PROJECTION: 1 is the task id, 16 the project id, 2 and
        // 3 the start and end, 14 the paid flag, 8 the description, 9 the feeling and 10 the
        // location.
        loadedTaskId = cursor.getString(1);

        // project already selected
        projectId = cursor.getString(16);

        fromTime = DateParser.parse(cursor
            .getString(2));
        // paid flag
        int paidFlag = cursor
            .getInt(14);

        // Editing the running task: its end is shown as "now", only a single date-time is
        // editable, and the project cannot be changed.
        if (activeTaskId != null
            && loadedTaskId.equals(activeTaskId)) {
          toTime = System.currentTimeMillis();
          // show running task
          dateRange.setSingleDateTime(true);

          // disable Project list
          projectSpinner.setEnabled(false);

        } else {
          toTime = DateParser.parse(cursor
              .getString(3));

          // check overlapping tasks
          if (prefs.getBoolean("overlapping", true)
              && savedState == null) {
            // check for overlapping Tasks
            Logger.debug(
                "TaskEditFragment",
                "Check Tasks: " + DateParser.format(fromTime)
                    + " - " + DateParser.format(toTime));
            BaseActivity baseActivity = (BaseActivity) activity;
            (OverlapCheckHolder.task = new OverlapCheckTask(baseActivity,
                loadedTaskId, fromTime, toTime)).execute(null, null, null);
          }
        }

        // load available projects
        getLoaderManager().initLoader(1, null, this);

        // show task data
        if (savedState == null) {
          // The spinner position passed here is whatever is selected now. The real project choice
          // is made in loader 1's scan. Tags are passed as null and loaded from the task URI next.
          populate(
              projectSpinner.getSelectedItemPosition(),
              fromTime,
              toTime,
              null,
              null,
              cursor.getString(8),
              cursor.getString(10),
              cursor.getInt(9),
              paidFlag != 0);

          // load tags
          tagList.loadTags(dataUri);
          // Gives the tag selection the task URI it needs to work with this task's tags.
          tagSelection.taskUri = dataUri;
        } else {
          // show saved values
          populate(
              savedState.getInt("task_project"),
              savedState
                  .getLong("task_from"),
              savedState
                  .getLong("task_to"),
              savedState
                  .getStringArray("tag_names"),
              savedState
                  .getIntArray("tag_colors"),
              savedState
                  .getString("task_description"),
              savedState
                  .getString("task_location"),
              savedState
                  .getInt("task_feeling"),
              savedState
                  .getBoolean("task_paid"));
        }
      } else {
        activity.finish();
      }
      break;
    case 1:
      // With no projects at all, the screen closes instead of showing an empty spinner.
      if (cursor.getCount() > 0) {
        projectAdapter.swapCursor(cursor);

        // select given projectId
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
          if (cursor.getString(1).equals(projectId)) {
            projectSpinner.setSelection(cursor.getPosition());
            break;
          }
        }
      } else {
        activity.finish();
      }
      break;
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case R.id.menu_delete:
      // Deletes this task through the confirmation dialog, bound to the task's URI.
      DeleteDialogFragment.newInstance(R.string.delete,
          R.string.alert_task_delete,
          3, dataUri).show(
          getFragmentManager(), "deleteDialog");
      break;
    default:
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("task_description", descriptionField
        .getText().toString());
    outState.putString("task_location", locationField
        .getText().toString());
    // Stores the project as a spinner position, which populate takes back as a position.
    outState.putInt("task_project",
        projectSpinner.getSelectedItemPosition());
    outState.putLong("task_from",
        dateRange.getFromTimeMilli());
    outState.putLong("task_to",
        dateRange.getToTimeMilli());
    // Tags are saved from the displayed list, so restoring does not need loader 0 to reload them.
    outState.putStringArray("tag_names",
        tagList.getNames());
    outState.putIntArray("tag_colors",
        tagList.getColors());
    outState.putInt("task_feeling", getFeeling());
    outState.putBoolean("task_paid", paidCheckBox.isChecked());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Connecting here pairs with the disconnect in onStop, so the client is connected only while
    // the fragment is started.
    locationClient.connect();
  }

  @Override
  public void onStop() {
    locationClient.disconnect();
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    projectSpinner = (Spinner) view.findViewById(R.id.spinner_project);
    descriptionField = (EditText) view.findViewById(R.id.txt_description);
    locationField = (EditText) view.findViewById(R.id.txt_location);
    dateRange = (DateTimeRangeView) view.findViewById(R.id.datetimerange);
    locationToggle = (ToggleButton) view.findViewById(R.id.btn_location);
    feelingButton1 = (RadioButton) view.findViewById(R.id.feeling1);
    feelingButton2 = (RadioButton) view.findViewById(R.id.feeling2);
    feelingButton3 = (RadioButton) view.findViewById(R.id.feeling3);
    feelingButton4 = (RadioButton) view.findViewById(R.id.feeling4);
    paidCheckBox = (CheckBox) view.findViewById(R.id.check_paid);
  }
}
