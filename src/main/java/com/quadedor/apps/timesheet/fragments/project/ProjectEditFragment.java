/*
 * Edits an existing project or creates a new one, depending on whether the hosting activity's
 * intent action is edit or insert. For an edit, a project loader fills the form and then starts a
 * team loader; for an insert, the team loader starts at once, with the team taken from an intent
 * extra. Team selection, the chosen color and deletion rights live in fields shared with the
 * listener classes, which reach them through the static accessors. Saving gathers the form into
 * ContentValues and hands them to DbService. The form can be prefilled from the device location,
 * which is reverse geocoded, and the employer field can offer suggestions when contacts permission
 * is granted.
 */
package com.quadedor.apps.timesheet.fragments.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.ProjectQuery;
import com.quadedor.apps.timesheet.services.db.DbService;
import com.quadedor.apps.timesheet.views.colorpicker.ColorCircleView;

import app.timesheet.base.core.account.team.MembershipUtils;
import app.timesheet.base.core.data.contract.UriUtils;
import app.timesheet.base.core.service.result.callback.ServiceCallback;
import app.timesheet.base.core.ui.BaseFragment;
import app.timesheet.base.core.ui.dialog.ConfirmDeleteDialog;
import app.timesheet.base.core.ui.project.ColorPickerClickListener;
import app.timesheet.base.core.ui.project.ContactsRationaleListener;
import app.timesheet.base.core.ui.project.EmployerFilterListener;
import app.timesheet.base.core.ui.project.LocationButtonListener;
import app.timesheet.base.core.ui.project.LocationRationaleListener;
import app.timesheet.base.core.ui.project.LocationUpdateCallback;
import app.timesheet.base.core.ui.project.TeamSelectedListener;
import app.timesheet.base.core.util.helper.NumberUtils;
import app.timesheet.base.core.util.helper.PermissionUtils;
import app.timesheet.base.core.util.helper.StringUtils;
import app.timesheet.base.core.util.prefs.AppPreferences;
import app.timesheet.base.core.util.task.ReverseGeocodeTask;

/**
 * Fragment for editing/adding a project.
 */
public class ProjectEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Id of the team loader; the project loader uses id 0, so any other id reaching the loader
	 * callbacks is treated as the project loader.
	 */
	private static final int TEAM_LOADER_ID = 1;
	private static final int LOCATION_PERMISSION_REQUEST_CODE = 125;
	private static final int CONTACTS_PERMISSION_REQUEST_CODE = 124;

	/**
	 * Id of the team to preselect, kept even before the team cursor arrives so that
	 * onTeamCursorLoaded can apply it once the spinner has rows.
	 */
	private String teamId;
	private SimpleCursorAdapter teamAdapter;
	private SimpleCursorAdapter employerAdapter;

	private View teamContainer;
	private Spinner teamSpinner;
	private View teamSeparator;
	private EditText titleEdit;
	private EditText descriptionEdit;
	private AutoCompleteTextView employerEdit;
	private EditText salaryEdit;
	private EditText locationEdit;
	private CheckBox statusCheckBox;
	private CheckBox billableCheckBox;
	private ImageButton locationButton;
	private ColorCircleView colorPicker;

	/**
	 * Passed to the delete dialog and saved in instance state; populateFields replaces it with the
	 * loaded or restored value.
	 */
	private String projectId = "projectId";
	/**
	 * Current project color; setupColorPicker replaces this default with a random color before any
	 * loaded or restored color is applied.
	 */
	private int color = Color.GREEN;
	private String action;
	private Uri dataUri;
	private Intent intent;
	private AppPreferences settings;
	private Bundle savedState;
	private ReverseGeocodeTask locationTask;
	private LocationCallback locationCallback;
	private String timerProjectId;
	/**
	 * Set from the loaded project row and read both when the options menu is built and when the
	 * delete item is clicked.
	 */
	private boolean canDelete = false;

    public ProjectEditFragment() {
        // Created once here, so onDestroy always has the same callback instance to unregister from
        // the fused location client.
        locationCallback = new LocationUpdateCallback(this);
    }

    // Accessors used by the listener classes
    public static void startLocationCheck(ProjectEditFragment fragment) {
        fragment.checkLocationPermission();
    }

    public static SimpleCursorAdapter teamAdapterOf(ProjectEditFragment fragment) {
        return fragment.teamAdapter;
    }

    public static int colorOf(ProjectEditFragment fragment) {
        return fragment.color;
    }

    /**
     * Stores the id without moving the spinner, and returns the same value it was given.
     */
    public static String storeTeamId(ProjectEditFragment fragment, String teamId) {
        fragment.teamId = teamId;
        return teamId;
    }

    public static void applyColor(ProjectEditFragment fragment, int color) {
        fragment.setColor(color);
    }

    public static void geocodeLocation(ProjectEditFragment fragment, Location location) {
        fragment.reverseGeocodeLocation(location);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		intent = requireActivity().getIntent();
		action = intent.getAction();
		dataUri = intent.getData();
		savedState = savedInstanceState;
		
		settings = AppPreferences.getInstance(getActivity());
		setHasOptionsMenu(true);

		setupTeamSpinner();

		setupLocationButton();

		loadTimerProjectId();

		setupColorPicker();

		initProjectLoader();

        checkContactsPermission();
	}

    private void checkContactsPermission() {
        // Runtime permissions apply only above API 22. On older devices the permission is granted
        // at install, so suggestions are set up directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestContactsPermission();
            } else {
                setupEmployerSuggestionsAndAdapter();
            }
        } else {
            setupEmployerSuggestionsAndAdapter();
        }
    }

    /**
     * Starts location updates immediately if fine location is already granted; otherwise it goes
     * through the request flow, which calls startLocationUpdates from onRequestPermissionsResult
     * once the permission is granted.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                startLocationUpdates();
            }
        } else {
            startLocationUpdates();
        }
    }

	/**
	 * Get the team id from activity extras.
	 * 
	 * @return The team id or <code>null</code> if no team id exists.
	 */
	private String getTeamIdExtra() {
		// The null checks cover a detached fragment and an intent that carries no extras bundle at
		// all.
		if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
			return getActivity().getIntent().getStringExtra("extra_team_id");
		} else {
			return null;
		}
	}
	
	/**
	 * Get the team id of the selected team in the spinner.
	 * @return The team id or <code>null</code> if none there or if the cursor is invalid.
	 */
	private String getSelectedTeamId() {
		String teamId = null;
		// The range check rejects -1, which the spinner reports when nothing is selected, as well
		// as any position beyond the current adapter count.
		if (teamSpinner.getSelectedItemPosition() > -1 && teamSpinner.getSelectedItemPosition() < teamAdapter.getCount()) {
			final Cursor teamCursor = (Cursor) teamAdapter.getItem(teamSpinner.getSelectedItemPosition());
			if (teamCursor != null) {
				// Column 1 of the team cursor holds the team id; selectTeam compares against the
				// same column.
				teamId = teamCursor.getString(1);
			}
		}
		return teamId;
	}
	
	/**
	 * Create the correct team loader depending on the action. An edit action gets all teams, whereas an
	 * <i>Add</i> action only gets the teams of a team manager.
	 * @return The loader.
	 */
	private Loader<Cursor> createTeamLoader() {
		// Team choice is disabled when editing, so the full team list there serves only to display
		// the current team.
		return Intent.ACTION_EDIT.equals(action) ? LoaderUtils.getTeamCursorLoader(getActivity()) : LoaderUtils.getTeamManagerCursorLoader(getActivity());
	}

    private void requestContactsPermission() {
        // When a rationale is due, the snackbar's OK action is handled by
        // ContactsRationaleListener and the system dialog is not shown here.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(getView(), R.string.permission_contacts_rationale, Snackbar.LENGTH_LONG).setAction(android.R.string.ok, new ContactsRationaleListener(this)).show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST_CODE);
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Updates are requested only when both fine and coarse location are granted, and are
        // delivered to locationCallback until onDestroy removes it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(requireActivity()).requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    private void requestLocationPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(getView(), R.string.permission_locations_rationale, Snackbar.LENGTH_LONG).setAction(android.R.string.ok, new LocationRationaleListener(this)).show();
        } else {
            // Both coarse and fine location are requested together, because startLocationUpdates
            // checks for both.
            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    private void setupEmployerSuggestionsAndAdapter() {
        createEmployerAdapter();
        setEmployerAdapter();
    }

    private void setEmployerAdapter() {
        employerEdit.setAdapter(employerAdapter);
    }

    private void setupColorPicker() {
        setColor(NumberUtils.randomColor());
        colorPicker.setOnClickListener(new ColorPickerClickListener(this));
    }

    @SuppressWarnings("deprecation")
    private void createEmployerAdapter() {
        // The adapter starts with no cursor. Rows come from the filter provider as the user types,
        // and the suggestion list shows the display_name column.
        employerAdapter = new SimpleCursorAdapter(requireActivity(), android.R.layout.simple_list_item_1, null,
            new String[] {"display_name"}, new int[] {android.R.id.text1}, 0);
        // When a suggestion is picked, the text inserted into the field is taken from column 1 of
        // the suggestion cursor.
        employerAdapter.setStringConversionColumn(1);
        employerAdapter.setFilterQueryProvider(new EmployerFilterListener(this));
    }

    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Id 0 from initProjectLoader falls to the default branch, which loads the project at the
		// intent's data URI.
		switch (id) {
			case TEAM_LOADER_ID : {
				return createTeamLoader();
			}

			default : {
                Loader<Cursor> loader = LoaderUtils.getProjectEditCursorLoader(getActivity(), dataUri, ProjectQuery.PROJECTION);
                return loader;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_project_edit, container, false);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is inflated only for edits; populateFromCursor calls invalidateOptionsMenu so
		// that the delete item's visibility is recomputed after canDelete changes.
		if (Intent.ACTION_EDIT.equals(action)) {
			inflater.inflate(R.menu.menu_edit, menu);
			menu.findItem(R.id.menu_delete).setVisible(canDelete);
		}
		
		super.onCreateOptionsMenu(menu, inflater);		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results where any permission was denied are dropped entirely, including for request
		// codes this fragment does not own.
		if (PermissionUtils.allGranted(grantResults)) {
			switch (requestCode) {
                case CONTACTS_PERMISSION_REQUEST_CODE : {
                    setupEmployerSuggestionsAndAdapter();
                    break;
                }
                case LOCATION_PERMISSION_REQUEST_CODE: {
                    startLocationUpdates();
                    break;
                }
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_delete) {
			// A delete click is reported as handled even when canDelete is false; in that case no
			// dialog appears.
			if (canDelete) {
				ConfirmDeleteDialog.newInstance(R.string.delete, R.string.alert_project_delete, 0, projectId).show(requireActivity().getSupportFragmentManager(), "deleteDialog");
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy() {
        // Location updates are unregistered and any running geocode task is cancelled, so neither
        // touches the fragment after it is destroyed.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(requireActivity()).removeLocationUpdates(locationCallback);
        }
        if (locationTask != null) {
			locationTask.cancel(true);
		}
		super.onDestroy();
	}

	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {		
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A load can finish after the fragment is detached; stopping here avoids requireActivity
		// failing further down.
		if (getActivity() == null) {
			return;
		}

		int id = loader.getId();
		switch (id) {
			case TEAM_LOADER_ID : {
				onTeamCursorLoaded(cursor);
				break;
			}

			default : {
				populateFromCursor(cursor);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Salary is saved as the parsed number rather than the typed text, so on restore it is
		// rewritten through NumberUtils.formatDouble.
		outState.putString("project_id", projectId);
		outState.putString("project_team", teamId);
		outState.putString("project_title", titleEdit.getText().toString());
		outState.putString("project_description", descriptionEdit.getText().toString());
		outState.putString("project_employer", employerEdit.getText().toString());
		outState.putString("project_location", locationEdit.getText().toString());
		outState.putDouble("project_salary", NumberUtils.parseDouble(salaryEdit.getText().toString()));
		outState.putBoolean("project_status", statusCheckBox.isChecked());
		outState.putBoolean("project_task_default_billable", billableCheckBox.isChecked());
		outState.putInt("project_color", color);

		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		super.onViewCreated(view, savedInstanceState);
		
		teamContainer = view.findViewById(R.id.teamContainer);
		teamSpinner = (Spinner) view.findViewById(R.id.teamSpinner);
		teamSeparator = view.findViewById(R.id.teamSeparator);
		titleEdit = (EditText) view.findViewById(R.id.title_value);
		descriptionEdit = (EditText) view.findViewById(R.id.description_value);
		employerEdit = (AutoCompleteTextView) view.findViewById(R.id.employer_value);
		salaryEdit = (EditText) view.findViewById(R.id.salary_value);
		locationEdit = (EditText) view.findViewById(R.id.location_value);
		locationButton = (ImageButton) view.findViewById(R.id.btn_location);
		colorPicker = (ColorCircleView) view.findViewById(R.id.color_picker);
		statusCheckBox = (CheckBox) view.findViewById(R.id.checkbox_status);
		billableCheckBox = (CheckBox) view.findViewById(R.id.checkbox_billable);
	}

	@Override
	public void saveProject() {

		final String selectedTeamId = getSelectedTeamId();

		final String title = titleEdit.getText().toString();
		final String employer = employerEdit.getText().toString();
		final String description = descriptionEdit.getText().toString();
		final String office = locationEdit.getText().toString();
		final String salary = salaryEdit.getText().toString();
		final int status = (statusCheckBox.isChecked() ? 1 : 0);
		final int billable = (billableCheckBox.isChecked() ? 1 : 0);

		if (StringUtils.isNotEmpty(title)) {

			final double salaryD = NumberUtils.parseDouble(salary);

			ContentValues values = new ContentValues();
			values.put("project_team_id", selectedTeamId);
			values.put("project_title", title);
			values.put("project_employer", employer);
			values.put("project_description", description);
			values.put("project_office", office);
			values.put("project_salary", salaryD);
			values.put("project_color", color);
			values.put("project_status", status);
			values.put("project_task_default_billable", billable);
			values.put("updated", System.currentTimeMillis());

			// A new project with a selected team also gets a member row for that team with
			// permission 3, the same value populateFromCursor treats as granting deletion.
			if (Intent.ACTION_INSERT.equals(action)) {
				ContentValues memberValues = null;

				if (StringUtils.isNotEmpty(selectedTeamId)) {
					memberValues = new ContentValues();
					memberValues.put("projectmember_team_id", selectedTeamId);
					memberValues.put("projectmember_permission", 3);
				}

				DbService.startInsertWithMember(requireActivity(), UriUtils.PROJECTS_URI, values, memberValues, new ServiceCallback(requireActivity()));
			} else {
				// The timer preferences are updated before the edit is queued, so the stored timer
				// name and client follow the new title and employer.
				updateTimerPreferences(dataUri, title, employer);
				DbService.startEdit(requireActivity(), dataUri, values, new ServiceCallback(requireActivity()));
			}
		} else {
			Snackbar.make(getView(), R.string.toast_required_title, Snackbar.LENGTH_SHORT).show();
		}
	}

	private void setupLocationButton() {
		locationButton.setOnClickListener(new LocationButtonListener(this));

		requestLocationOnInsert();
	}

	private void loadTimerProjectId() {
		// Cached once, so updateTimerPreferences can tell whether the edited project is the one
		// held in the timer preference.
		timerProjectId = AppPreferences.getInstance(getActivity()).getString("pref_timer_project_id", (String) null);
	}

	private void initProjectLoader() {
		// Edit path: project loader 0, then the team loader from populateFromCursor. Insert path:
		// the team from the intent extra, any saved state, then the team loader right away.
		if (Intent.ACTION_EDIT.equals(action)) {
			setTitle(getString(R.string.edit_project));
			setTeamSpinnerEnabled(false);
			LoaderManager.getInstance(this).initLoader(0, null, this);
		} else {
			setTitle(getString(R.string.new_project));
			teamId = getTeamIdExtra();
			setTeamSpinnerEnabled(true);
			if (savedState != null) {
				restoreFromBundle(savedState);
			}

			LoaderManager.getInstance(this).initLoader(TEAM_LOADER_ID, null, ProjectEditFragment.this);
		}
	}

	protected void onTeamCursorLoaded(Cursor teamCursor) {
		// An empty or null team cursor hides the whole team section, so saving then stores
		// whatever getSelectedTeamId returns for an empty spinner.
		if (teamCursor != null && teamCursor.getCount() > 0) {
			setTeamSectionVisible(true);
			teamAdapter.swapCursor(teamCursor);
			// teamId may have been set earlier by populateFields while the adapter was still
			// empty; that earlier selectTeam matched nothing, so the selection is applied here.
			selectTeam(teamId);
		} else {
			setTeamSectionVisible(false);
		}
	}

	protected void setTeamSectionVisible(boolean visible) {
		teamContainer.setVisibility(visible? View.VISIBLE : View.GONE);
		teamSeparator.setVisibility(visible? View.VISIBLE : View.GONE);
	}

	private void setupTeamSpinner() {
		teamAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.spinner_item_single, null, new String[]{"team_name"},
            new int[]{R.id.text1}, 0);
		teamAdapter.setDropDownViewResource(R.layout.spinner_item_single_dropdown);

        teamSpinner.setAdapter(teamAdapter);
		teamSpinner.setOnItemSelectedListener(new TeamSelectedListener(this));
	}

	private void restoreFromBundle(Bundle savedState) {
		// A missing color key falls back to the current color. For example, the random color from
		// setupColorPicker is kept if the bundle has no project_color.
		populateFields(savedState.getString("project_team"), savedState.getString("project_id"), savedState.getString("project_title"), 
				savedState.getString("project_employer"), savedState.getString("project_description"), savedState.getDouble("project_salary"), 
				savedState.getString("project_location"), savedState.getInt("project_color", color), savedState.getBoolean("project_status"), 
				savedState.getBoolean("project_task_default_billable"));
	}

	private void populateFromCursor(Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {

			// If shouldIgnoreLoad reports true, the cursor is dropped before canDelete, the fields
			// or the team loader are touched.
			if (shouldIgnoreLoad()) {
				return;
			}
			// enable deletion depending on the user's team role or project permission
			canDelete = MembershipUtils.isTeamManager(requireActivity(), cursor.getString(19)) || cursor.getInt(21) == 3;
			
			requireActivity().invalidateOptionsMenu();
			
			// Saved state wins over the database row, so edits made before a configuration change
			// are not overwritten by the reload.
			if (savedState != null) {
				restoreFromBundle(savedState);
			} else {

				// Columns in ProjectQuery.PROJECTION order: team id is column 17, project id 1,
				// title 2, employer 3, description 5, salary 6, office 7, color 8, and status 4
				// and billable 16 are stored as 1 for true.
				populateFields(cursor.getString(17), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(5), cursor.getDouble(6),
						cursor.getString(7), cursor.getInt(8),
						(cursor.getInt(4) == 1), (cursor.getInt(16) == 1));
			}
			
			LoaderManager.getInstance(this).initLoader(TEAM_LOADER_ID, null, this);
		} else {
			// An empty or null cursor means there is no project at the URI, so the screen is
			// closed.
			requireActivity().finish();
		}
	}
	
	private void populateFields(String teamId, String projectId, String title, String employer, String description, double salary, String office, int color,
			boolean isActive, boolean taskDefaultBillable) {
		
		// Sets teamId even if the spinner has no rows yet; the match is repeated in
		// onTeamCursorLoaded.
		selectTeam(teamId);
		
		this.projectId = projectId;
		// Each field is cleared before its new value is appended, so text from an earlier populate
		// does not remain; null values become empty strings.
		titleEdit.setText("");
		employerEdit.setText("");
		descriptionEdit.setText("");
		salaryEdit.setText("");
		locationEdit.setText("");

		titleEdit.append(StringUtils.nullToEmpty(title));
		employerEdit.append(StringUtils.nullToEmpty(employer));
		descriptionEdit.append(StringUtils.nullToEmpty(description));
		salaryEdit.append(NumberUtils.formatDouble(salary));
		locationEdit.append(StringUtils.nullToEmpty(office));
		
		this.color = color;
		this.colorPicker.setColor(color);
		
		statusCheckBox.setChecked(isActive);
		billableCheckBox.setChecked(taskDefaultBillable);

	}
	
	private void selectTeam(String selectedTeamId) {
		
		// The id is stored whether or not a row matches; if no row matches, the spinner keeps its
		// current selection.
		teamId = selectedTeamId;
		
		int count = teamAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Cursor team = (Cursor) teamAdapter.getItem(i);
			// The first row whose column 1 equals the id is selected. A null id matches no row,
			// because equals(null) returns false.
			if (team.getString(1).equals(selectedTeamId)) {
				teamSpinner.setSelection(i);
				break;
			}
		}
	}

	private void requestLocationOnInsert() {
		if (Intent.ACTION_INSERT.equals(action)) {
			// Location is fetched only for new projects, and only when the general location
			// preference is on, which is the default when it is unset.
			boolean requestLocation = settings.getBoolean("pref_general_location", true);

			if (requestLocation) {
				checkLocationPermission();
			}
		}
	}

	protected void setTeamSpinnerEnabled(boolean enabled) {
		teamSpinner.setEnabled(enabled);
	}

	/**
	 * Keeps the field and the picker view in step; ColorPickerClickListener changes the color
	 * through applyColor, which calls this method.
	 */
	protected void setColor(int newColor) {
		color = newColor;
		colorPicker.setColor(color);
	}

	protected void reverseGeocodeLocation(Location location) {
		// Each call replaces locationTask, so onDestroy cancels only the latest task. The task is
		// given locationEdit to write its result into.
		locationTask = new ReverseGeocodeTask(requireActivity(), locationEdit);
		locationTask.execute(location);
	}

    private void updateTimerPreferences(Uri dataUri, String title, String employer) {

		// Compares the id segment of the edited URI with the cached timer project id, and rewrites
		// the stored name and client only when they match.
		if (UriUtils.getId(dataUri).equals(timerProjectId)) {

			SharedPreferences.Editor editor = AppPreferences.getInstance(getActivity()).getPreferences().edit();
			editor.putString("pref_timer_project_name", title);
			editor.putString("pref_timer_project_client", employer);
			editor.apply();
		}

	}

}
