/*
 * Shows a form for creating or editing one project, choosing the mode from the hosting activity's
 * intent action. For ACTION_EDIT it loads the row at the intent's data URI with a CursorLoader and
 * fills the form in onLoadFinished; otherwise it starts empty or refills from saved instance
 * state. When both exist, saved form values take precedence over the database row, so unsaved
 * edits survive recreation. A LocationClient connected in onStart and disconnected in onStop
 * supplies the last known location, which a LocationLookupTask writes into the location field
 * while the location toggle is on. The tracking checkbox reveals a spinner of configured Wi-Fi
 * SSIDs, and saving runs in a SaveProjectTask.
 */
package com.quadedor.apps.timesheet.fragments.projects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.ProjectProjection;
import com.quadedor.apps.timesheet.utils.NoteTextHelper;
import com.quadedor.apps.timesheet.utils.location.LocationLookupTask;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ProjectEditFragment extends BaseFragment implements
LoaderCallbacks, ConnectionCallbacks, OnConnectionFailedListener {
	private Uri projectUri;
	/**
	 * Set true in onConnected and false in onDisconnected and onStop; refreshLocation is only
	 * called while it is true.
	 */
	boolean connected = false;

	public boolean trackingEnabled, locationEnabled;
	public String title;
	/**
	 * Kept so onLoadFinished, which runs after onActivityCreated, can still prefer the user's
	 * pending edits over the stored row.
	 */
	private Bundle savedState;
	private LocationClient locationClient;
	private LocationLookupTask locationTask;
	AsyncTask<Void, Void, Integer> saveTask;
	FragmentActivity activity;
	SharedPreferences prefs;
	
	Intent intent;
	String action;

	// Views
	EditText titleField;
	EditText descriptionField;
	EditText employerField;
	EditText salaryField;
	CheckBox statusCheck;
	EditText locationField;
	CheckBox trackingCheck;
	private TextView networkLabel;
	private TextView networkErrorLabel;
	private Spinner networkSpinner;

	// SSID chooser
	final private List<String> networkNames = new ArrayList<String>();
	private ArrayAdapter<String> networkAdapter;
	private ToggleButton locationToggle;

	// technical constants
	private final String projectIdKey = "projectId";

	/**
	 * Fills the form fields with the given values.
	 */

	private void fillForm(String title, String employer, String description,
			String salary, String location, boolean status, boolean tracking,
			String network) {
		// Each field is emptied before appending so it ends up holding only the new value, with
		// safeString applied to every value first.
		titleField.setText("");
		employerField.setText("");
		descriptionField.setText("");
		salaryField.setText("");
		locationField.setText("");
		titleField.append(NoteTextHelper.safeString(title));
		employerField.append(NoteTextHelper.safeString(employer));
		descriptionField.append(NoteTextHelper.safeString(description));
		salaryField.append(NoteTextHelper.safeString(salary));
		locationField.append(NoteTextHelper.safeString(location));
		statusCheck.setChecked(status);
		trackingCheck.setChecked(tracking);
		// The network list must be filled before the lookup; a null or unknown SSID makes indexOf
		// return -1.
		updateNetworkUi(tracking);
		networkSpinner.setSelection(networkNames.indexOf(network));
	}
	
	/**
	 * Three states: tracking off hides everything, tracking with no configured networks shows the
	 * error label instead of the spinner, and otherwise the spinner is shown and refilled. A null
	 * WifiManager leaves the visibility unchanged.
	 */
	final void updateNetworkUi(boolean tracking) {
		if (tracking) {
			WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				if (wm.getConfiguredNetworks() == null || wm.getConfiguredNetworks().isEmpty()) {
					networkErrorLabel.setVisibility(View.VISIBLE);
					networkLabel.setVisibility(View.VISIBLE);
					networkSpinner.setVisibility(View.GONE);
				} else {
					networkErrorLabel.setVisibility(View.GONE);
					networkLabel.setVisibility(View.VISIBLE);
					networkSpinner.setVisibility(View.VISIBLE);
					for (WifiConfiguration conf : wm.getConfiguredNetworks()) {
						// Hidden and null SSIDs are skipped, and the first and last character are
						// stripped, e.g. a stored SSID of "Office" in quotes has length 8, so
						// substring(1, 7) yields Office.
						if (!conf.hiddenSSID && conf.SSID != null && !networkNames.contains(conf.SSID.substring(1, conf.SSID.length()-1))) {
							networkNames.add(conf.SSID.substring(1, conf.SSID.length()-1));
						}
					}
					networkAdapter.notifyDataSetChanged();
				}
			}
		} else {
			networkErrorLabel.setVisibility(View.GONE);
			networkLabel.setVisibility(View.GONE);
			networkSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns "" when the list is empty or the spinner position is outside the list (such as -1
	 * when nothing is selected); otherwise returns the SSID at that position.
	 */
	final String getSelectedNetwork() {
		if (networkNames.size() <= 0) {
			return "";
		}
		int position = networkSpinner.getSelectedItemPosition();
		if (position < 0 || position >= networkNames.size()) {
			return "";
		}
		return networkNames.get(position);
	}
			
	/**
	 * Callers check connected first (onConnected, onResume). Only the newest task is kept, so
	 * onDestroy cancels only that one.
	 */
	public final void refreshLocation() {
		locationTask = new LocationLookupTask(getActivity(), locationField);
		locationTask.execute(locationClient.getLastLocation());
	}
	
	/**
	 * The reference is kept so onDestroy can cancel a save that is still running.
	 */
	public final void startSaveTask() {
		saveTask = new SaveProjectTask(this);
		saveTask.execute(null, null, null);
	}

	/*
	 * Overrides
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The intent action decides between edit and new mode, and its data URI names the row the
		// loader reads.
		activity = getActivity();
		intent = activity.getIntent();
		action = intent.getAction();
		projectUri = intent.getData();
		this.savedState = savedInstanceState;

		setHasOptionsMenu(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		locationClient = new LocationClient(activity, this, this);
		// The listeners use view fields that onViewCreated has already set, because it runs before
		// onActivityCreated.
		locationToggle.setOnCheckedChangeListener(new LocationToggleListener(this));
		trackingCheck.setOnCheckedChangeListener(new TrackingCheckListener(this));
		statusCheck.setOnCheckedChangeListener(new StatusCheckListener(this));
		// The adapter wraps networkNames directly, so updateNetworkUi mutates the list and then
		// calls notifyDataSetChanged.
		networkAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, networkNames);
		networkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		networkSpinner.setAdapter(networkAdapter);
		
		// In edit mode the saved state is applied later, in onLoadFinished; in new mode there is
		// no row, so it is restored here.
		if (Intent.ACTION_EDIT.equals(action)) {
			actionBar.setTitle(R.string.edit_project);
			getLoaderManager().initLoader(0, null, this);
		} else {
			actionBar.setTitle(R.string.new_project);
			if (savedInstanceState != null) {
				fillForm(savedInstanceState.getString("project_title"), 
						savedInstanceState.getString("project_employer"), 
						savedInstanceState.getString("project_description"), 
						savedInstanceState.getString("project_salary"), 
						savedInstanceState.getString("project_location"), 
						savedInstanceState.getBoolean("project_status", false), 
						savedInstanceState.getBoolean("project_tracking", false), 
						savedInstanceState.getString("project_network"));
			}
		}

		// show 'done' button
		LayoutInflater inflator = (LayoutInflater) getSherlockActivity()
				.getSupportActionBar().getThemedContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with the action bar's themed context so the done view matches the bar's
		// styling.
		View v = inflator.inflate(R.layout.actionbar_custom_view_done, null);
		v.findViewById(R.id.actionbar_done).setOnClickListener(
				new DoneClickListener(this));

		ActionBar actionbar = getSherlockActivity().getSupportActionBar();
		// The mask equals the option, so only the custom-view flag is switched on and the other
		// display options stay as they were.
		actionbar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM,
				com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(v,
				new com.actionbarsherlock.app.ActionBar.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT));
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		connected = true;
		if (locationToggle.isChecked() && connected) {
			refreshLocation();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only a toast is shown; connected stays false, so no location lookup happens.
		Toast.makeText(getActivity(), "Could not connect to Google Play Services!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Indexes read in onLoadFinished: 2 title, 3 employer, 4 status, 5 tracking, 6
		// description, 7 salary, 8 location, 9 network.
		CursorLoader cursorLoader = new CursorLoader(getActivity(), projectUri,
				ProjectProjection.PROJECTION, null, null, null);
		return cursorLoader;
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
		View view = inflater.inflate(R.layout.fragment_project_edit, container, false);
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		if (locationTask != null) {
			locationTask.cancel(true);
		}
		if (saveTask != null) {
			saveTask.cancel(true);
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

		// An empty cursor (no row at the URI) closes the activity. Status and tracking are stored
		// as ints, where any value above 0 means checked.
		if (cursor.moveToFirst()) {
			int tracking = cursor.getInt(5);
			int status = cursor.getInt(4);
			// After recreation the saved form values replace the row's values, keeping whatever
			// the user had typed.
			if (savedState == null) {
				fillForm(cursor.getString(2), 
						cursor.getString(3), 
						cursor.getString(6), 
						cursor.getString(7), 
						cursor.getString(8), 
						status > 0, 
						tracking > 0, 
						cursor.getString(9));
			} else {
				fillForm(savedState.getString("project_title"), 
						savedState.getString("project_employer"), 
						savedState.getString("project_description"), 
						savedState.getString("project_salary"), 
						savedState.getString("project_location"), 
						savedState.getBoolean("project_status", false), 
						savedState.getBoolean("project_tracking", false), 
						savedState.getString("project_network"));
			}
		} else {
			activity.finish();
		}
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_delete: {
			DeleteDialogFragment
					.newInstance(R.string.delete, R.string.alert_project_delete,
							1, projectUri)
					.show(activity.getSupportFragmentManager(),
							"deleteDialog");
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		// Returning true marks the delete item as handled.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every resume so changes to Wi-Fi configuration or the location toggle made
		// while away are picked up.
		updateNetworkUi(trackingCheck.isChecked());
		if (locationToggle.isChecked() && connected) {
			refreshLocation();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// store the form values in the bundle
		outState.putString("project_title", titleField.getText().toString());
		outState.putString("project_description", descriptionField.getText().toString());
		outState.putString("project_employer", employerField.getText().toString());
		outState.putString("project_location", locationField.getText().toString());
		outState.putString("project_salary", salaryField.getText().toString());
		outState.putBoolean("project_status", statusCheck.isChecked());
		outState.putBoolean("project_tracking", trackingCheck.isChecked());
		// The SSID text is stored rather than the spinner position, so fillForm can find it again
		// by name with indexOf.
		outState.putString("project_network", getSelectedNetwork());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// connect in onStart is paired with disconnect in onStop; onConnected, onDisconnected
		// and onStop keep `connected` in step.
		locationClient.connect();
	}

	@Override
	public void onStop() {
		locationClient.disconnect();
		// Cleared here too, so refreshLocation is not attempted between onStop and the next
		// onConnected.
		connected = false;
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These lookups must run before onActivityCreated, which attaches listeners to these
		// views.
		titleField = (EditText) view.findViewById(R.id.txt_title);
		descriptionField = (EditText) view.findViewById(R.id.txt_description);
		employerField = (EditText) view.findViewById(R.id.txt_employer);
		salaryField = (EditText) view.findViewById(R.id.txt_salary);
		statusCheck = (CheckBox) view.findViewById(R.id.check_status);
		locationField = (EditText) view.findViewById(R.id.txt_location);
		locationToggle = (ToggleButton) view.findViewById(R.id.btn_location);
		trackingCheck = (CheckBox) view.findViewById(R.id.check_auto_tracking);
		networkLabel = (TextView) view.findViewById(R.id.lbl_auto_network);
		networkErrorLabel = (TextView) view.findViewById(R.id.lbl_auto_network_error);
		networkSpinner = (Spinner) view.findViewById(R.id.spinner_network);
	}
}
