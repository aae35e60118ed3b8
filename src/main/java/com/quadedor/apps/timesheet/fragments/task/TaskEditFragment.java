/*
 * Drives a form that edits an existing task or creates a new one, choosing the mode from the
 * hosting activity's intent action. onViewCreated binds the views, then onActivityCreated wires
 * the listeners and either starts the task loader (edit) or seeds defaults from preferences, saved
 * state or intent extras (create). onLoadFinished sends each cursor to its handler: the task
 * cursor fills the form and only then starts the project and rate loaders, so their bind methods
 * can preselect the task's project and rate. The location and destination buttons go through a
 * permission check, fused location updates and a geocode task that writes into the matching text
 * field. onSave validates the time range and project, builds ContentValues and hands them to
 * DbService as an insert or edit, while the static accessors let the listener classes reach this
 * fragment's state.
 */
package com.quadedor.apps.timesheet.fragments.task;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.ProjectSpinnerQuery;
import com.quadedor.apps.timesheet.db.queries.RateListQuery;
import com.quadedor.apps.timesheet.db.queries.TaskDescriptionQuery;
import com.quadedor.apps.timesheet.db.queries.TaskQuery;
import com.quadedor.apps.timesheet.services.db.DbService;
import com.quadedor.apps.timesheet.utils.entities.helper.RateSpinnerItem;
import com.quadedor.apps.timesheet.views.TagListView;
import com.quadedor.apps.timesheet.views.daterange.DateRangeView;

import app.timesheet.core.common.adapters.ProjectSpinnerAdapter;
import app.timesheet.core.common.db.content.UriUtils;
import app.timesheet.core.common.fragments.BaseFragment;
import app.timesheet.core.common.fragments.dialogs.ConfirmDeleteDialog;
import app.timesheet.core.common.fragments.dialogs.TagDialog;
import app.timesheet.core.common.fragments.task.BillableChangeListener;
import app.timesheet.core.common.fragments.task.ContactsPermissionAction;
import app.timesheet.core.common.fragments.task.DescriptionAutocompleteProvider;
import app.timesheet.core.common.fragments.task.DestinationPermissionAction;
import app.timesheet.core.common.fragments.task.DestinationUpdateCallback;
import app.timesheet.core.common.fragments.task.LocationPermissionAction;
import app.timesheet.core.common.fragments.task.LocationUpdateCallback;
import app.timesheet.core.common.fragments.task.PhoneAutocompleteProvider;
import app.timesheet.core.common.fragments.task.ProjectSelectedListener;
import app.timesheet.core.common.fragments.task.RateSelectedListener;
import app.timesheet.core.common.fragments.task.TagViewClickListener;
import app.timesheet.core.common.fragments.task.TypeSelectedListener;
import app.timesheet.core.common.services.db.callbacks.TaskSaveCallback;
import app.timesheet.core.common.utils.helpers.NumberUtils;
import app.timesheet.core.common.utils.helpers.PermissionUtils;
import app.timesheet.core.common.utils.helpers.StringUtils;
import app.timesheet.core.common.utils.helpers.TimeUtils;
import app.timesheet.core.common.utils.prefs.AppPreferences;
import app.timesheet.core.common.utils.tasks.DistanceTask;
import app.timesheet.core.common.utils.tasks.GeocodeTask;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Form to edit a single task or create a new one.
 */
public class TaskEditFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        TagDialog.OnTagsSelectedListener {

    /**
     * Loader ids, dispatched in onCreateLoader and onLoadFinished; TASK_LOADER is started only
     * when editing, and the project and rate loaders start either right away (create) or after the
     * loaded task has been applied (edit).
     */
    private static final int PROJECTS_LOADER = 1;
    private static final int RATES_LOADER = 2;
    private static final int TASK_LOADER = 0;
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult: 124
     * leads to setupPhoneAutocomplete, 125 (used by requestDestinationPermission) leads to
     * startDestinationUpdates, and 126 (used by requestLocationPermission) leads to
     * startLocationUpdates.
     */
    private static final int CONTACT_PERMISSION_REQUEST_CODE = 124;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 125;
    private static final int LOCATION_UPDATE_PERMISSION_REQUEST_CODE = 126;

    /**
     * Stays null until a project row, the task cursor or saved state supplies a team; changeTeam
     * only acts on a non-empty value that differs from this one.
     */
    public String teamId = null;
    public String projectId = null;
    /**
     * Empty for a new task; onSave and populateTask compare it with timerTaskId to recognise the
     * task of the running timer.
     */
    public String taskId = "";
    /**
     * Read from preferences only in edit mode, so it stays null when creating and every
     * taskId.equals(timerTaskId) test is false then.
     */
    public String timerTaskId;
    /**
     * An empty id stands for the "regular" entry that bindRateCursor always puts at position 0.
     */
    public String rateId = "";
    /**
     * Written through setSelectedType; buildTypeValues, onSave and onSaveInstanceState read the
     * type spinner's position directly instead of this field.
     */
    public int selectedType = 0;
    /**
     * Anything other than ACTION_EDIT takes the create path in onActivityCreated, but the
     * insert-only behaviour (auto location, billable preset, archived filter, DbService insert)
     * needs exactly ACTION_INSERT; onSave edits for every other action.
     */
    public String action;
    /**
     * Kept because the task cursor arrives after onActivityCreated returns, and applyLoadedTask
     * must then prefer this bundle over the database values.
     */
    public Bundle savedState;

    /**
     * Either the intent's data or UriUtils.CONTENT_URI; when it equals CONTENT_URI there is no id
     * in it, which loadDefaultProject checks for.
     */
    public Uri dataUri;
    public DateRangeView dateRange;
    public Spinner projectSpinner;
    public Spinner typeSpinner;
    public Spinner rateSpinner;
    public AutoCompleteTextView phoneInput;
    public AutoCompleteTextView descriptionInput;
    public EditText locationInput;
    public EditText destinationInput;
    public EditText distanceInput;
    public ImageButton locationButton;
    public ImageButton destinationButton;
    public ImageButton distanceButton;
    public TagListView tagView;
    public RadioGroup feelingGroup;
    public CheckBox billableCheckBox;
    public CheckBox billedCheckBox;
    public CheckBox paidCheckBox;
    /**
     * Shown or hidden by updateTypeVisibility: mileage for type 1, phone for type 2.
     */
    public View mileageContainer;
    public View phoneContainer;
    /**
     * Its first entry is always the "regular" rate with an empty id, followed by the team's rates
     * from RATES_LOADER.
     */
    public ArrayAdapter<RateSpinnerItem> rateAdapter;
    public ProjectSpinnerAdapter projectAdapter;

    public SimpleCursorAdapter phoneAdapter;
    public SimpleCursorAdapter descriptionAdapter;
    public AppPreferences prefs;

    public Intent intent;
    /**
     * Holds the most recently started geocode task for either field, since geocodeLocation and
     * geocodeDestination both assign it; onDestroy cancels whichever one is held.
     */
    public GeocodeTask geocodeTask;
    public DistanceTask distanceTask;

    // Accessors used by the listeners and callbacks of this fragment.

    public static void openTagDialog(TaskEditFragment fragment) {
        fragment.showTagDialog();
    }

    public static ProjectSpinnerAdapter getProjectAdapter(TaskEditFragment fragment) {
        return fragment.projectAdapter;
    }

    public static void requestLocation(TaskEditFragment fragment) {
        fragment.checkLocationPermission();
    }

    public static void requestDestination(TaskEditFragment fragment) {
        fragment.checkDestinationPermission();
    }

    public static EditText getDistanceInput(TaskEditFragment fragment) {
        return fragment.distanceInput;
    }

    public static ArrayAdapter getRateAdapter(TaskEditFragment fragment) {
        return fragment.rateAdapter;
    }

    public static int getSelectedType(TaskEditFragment fragment) {
        return fragment.selectedType;
    }

    public static CheckBox getBilledCheckBox(TaskEditFragment fragment) {
        return fragment.billedCheckBox;
    }

    public static CheckBox getPaidCheckBox(TaskEditFragment fragment) {
        return fragment.paidCheckBox;
    }

    public static String getProjectId(TaskEditFragment fragment) {
        return fragment.projectId;
    }

    public static void applyLocation(TaskEditFragment fragment, Location location) {
        fragment.geocodeLocation(location);
    }

    public static void applyDestination(TaskEditFragment fragment, Location location) {
        fragment.geocodeDestination(location);
    }

    public static void startDistanceCalculation(TaskEditFragment fragment, TextView view) {
        fragment.calculateDistance(view);
    }

    public static void applyTypeVisibility(TaskEditFragment fragment, int type) {
        fragment.updateTypeVisibility(type);
    }

    /**
     * Runs the selected project row through applyTaskCursor, which sets the project id, may switch
     * team and, for new tasks, presets billable.
     */
    public static void onProjectSelected(TaskEditFragment fragment, Cursor cursor) {
        fragment.applyTaskCursor(cursor);
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static String setRateId(TaskEditFragment fragment, String rateId) {
        fragment.rateId = rateId;
        return rateId;
    }

    /**
     * Returns the stored type, like setRateId, so the caller can pass it straight on.
     */
    public static int setSelectedType(TaskEditFragment fragment, int type) {
        fragment.selectedType = type;
        return type;
    }

    /**
     * Load the projects from the database and initialize the project spinner.
     */
    public final void initProjectSpinner() {
        // The adapter starts without a cursor; bindProjectCursor swaps one in when PROJECTS_LOADER
        // delivers.
        projectAdapter = new ProjectSpinnerAdapter(requireActivity());
        projectSpinner.setAdapter(projectAdapter);

        projectSpinner.setOnItemSelectedListener(new ProjectSelectedListener(this));
    }


    public final void loadDefaultProject() {
        // With no id in the data uri the default-project preference is used and may be null;
        // otherwise the uri's id is taken as the project to preselect.
        if (UriUtils.CONTENT_URI.equals(dataUri)) {
            projectId = prefs.getString("pref_timer_default_project", (String) null);
        } else {
            projectId = UriUtils.getIdFromUri(dataUri);
        }
    }

    public final void initRateSpinner() {
        // Left empty here; bindRateCursor fills it whenever the rate loader delivers.
        rateAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item);
        rateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rateSpinner.setAdapter(rateAdapter);
        rateSpinner.setOnItemSelectedListener(new RateSelectedListener(this));
    }

    public final void loadTimerTaskId() {
        AppPreferences prefs = AppPreferences.getInstance(requireActivity());
        // Only consulted in edit mode, and must be read before the task is applied so populateTask
        // can detect the running timer task.
        timerTaskId = prefs.getString("pref_timer_task_id", (String) null);
    }

    public final void initTagView() {
        // After a configuration change a TagDialog may still be attached to the child fragment
        // manager; re-registering this fragment lets its selection reach the new instance.
        if (savedState != null) {
            // Sync tag dialog fragment across config changes
            getTagDialog().setOnTagsSelectedListener(this);
        }

        tagView.setOnClickListener(new TagViewClickListener(this));
    }

    public final void initDefaultDateRange() {
        AppPreferences prefs = AppPreferences.getInstance(requireActivity());

        // Preferences hold these as strings, hence the string defaults parsed with
        // NumberUtils.toInt: 60 minutes duration, rounding 1, rounding type 0.
        int duration = NumberUtils.toInt(prefs.getString("pref_timer_default_duration", "60"));
        int rounding = NumberUtils.toInt(prefs.getString("pref_timer_rounding", "1"));
        int roundingType = NumberUtils.toInt(prefs.getString("pref_timer_rounding_type", "0"));

        long start = TimeUtils.round(System.currentTimeMillis(), rounding, roundingType);
        // The 1000L makes the product a long; with the default 60 the end lies 60 * 60 * 1000 =
        // 3,600,000 ms after the rounded start.
        long end = start + (duration * 60 * 1000L);

        dateRange.setRange(start, end);
    }

    public final void initTypeSpinner() {
        typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));
    }

    /**
     * Initialize the tag dialog.
     * Reload a previous showing dialog instance for configrations changes and display one if the tagview is clicked.
     */
    public final void showTagDialog() {
        TagDialog tagDialog = getTagDialog();
        // The team is set on every call because it may have changed since the dialog was created
        // or restored.
        tagDialog.setTeamId(teamId);

        // Showing only when not yet added keeps a second click, or a restored dialog, from adding
        // the same fragment twice.
        if (!tagDialog.isAdded()) {
            tagDialog.show(getChildFragmentManager(), "tagDialog");
        }

        // Current selection and listener are set after show, taken from the tag view each time so
        // the dialog reflects the latest tags.
        tagDialog.setSelectedTagNames(tagView.getTagNames());
        tagDialog.setOnTagsSelectedListener(this);
    }

    public final void autoRequestLocation() {
        // Only new tasks ask for the location automatically, and only when the preference is on
        // (default true); this runs from initLocationButtons, so the prompt can appear as soon as
        // the form opens.
        if (Intent.ACTION_INSERT.equals(action) && prefs.getBoolean("pref_general_location", true)) {
            checkLocationPermission();
        }
    }

    /**
     * Get a TagDialog instance.
     * If an instance is already displayed it will be restored.
     *
     * @return TagDialog
     */
    public final TagDialog getTagDialog() {
        TagDialog tagDialog;
        // Uses the same "tagDialog" tag that showTagDialog passes to show, so a dialog restored
        // after rotation is found again.
        Fragment frg = getChildFragmentManager().findFragmentByTag("tagDialog");

        if (frg != null) {
            tagDialog = (TagDialog) frg;
        } else {
            tagDialog = TagDialog.newInstance(teamId);
        }

        return tagDialog;
    }

    /**
     * Build a content values object containing type specific values.
     *
     * @return ContentValues
     */
    public final ContentValues buildTypeValues() {
        ContentValues values = new ContentValues();
        // The spinner position is the task type, matching updateTypeVisibility: position 1 adds
        // destination and distance, position 2 adds the phone number, and any other position
        // returns empty values.
        int type = typeSpinner.getSelectedItemPosition();

        switch (type) {
            case 2:
                values.put("task_phone_number", phoneInput.getText().toString());
                break;

            case 1:
                values.put("task_end_location", destinationInput.getText().toString());
                values.put("task_distance", distanceInput.getText().toString());
                break;
        }

        return values;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // intent, action, dataUri, savedState and prefs must be set before the init calls below,
        // since autoRequestLocation reads action and prefs, initTagView reads savedState and
        // loadDefaultProject reads dataUri.
        intent = requireActivity().getIntent();
        action = intent.getAction();
        dataUri = resolveDataUri(intent.getData());
        savedState = savedInstanceState;
        prefs = AppPreferences.getInstance(requireActivity());
        setHasOptionsMenu(true);

        // initLocationButtons may already request location permission because it ends with
        // autoRequestLocation.
        initLocationButtons();
        initProjectSpinner();
        initTypeSpinner();
        initRateSpinner();
        initBillableListener();
        initDistanceButton();
        initDescriptionAutocomplete();
        initTagView();

        // Check for permission and init the phone contact autocomplete
        checkContactsPermission();

        if (Intent.ACTION_EDIT.equals(action)) {
            // Editing a task
            mActionBar.c(R.string.edit_task);
            // Loaded before the task loader starts so populateTask can compare the loaded task
            // with the running timer task.
            loadTimerTaskId();
            // Project and rate loaders are not started here; applyLoadedTask starts them once
            // projectId, teamId and rateId come from the task.
            LoaderManager.getInstance(this).initLoader(TASK_LOADER, null, this);
        } else {
            // Creating a task

            mActionBar.c(R.string.new_task);

            // Defaults go in first; restoreState or the intent extras below then overwrite them.
            loadDefaultProject();
            initDefaultDateRange();
            tagView.setTags();

            // Restore state if configuration changed
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            } else {
                // Fill fields by the given intent extras
                if (intent != null && intent.getExtras() != null && intent.getExtras().size() > 1) {
                    Bundle extras = intent.getExtras();
                    int type = extras.getInt("extra_task_type");
                    long start = extras.getLong("extra_task_date_start", System.currentTimeMillis());
                    long end = extras.getLong("extra_task_date_end", System.currentTimeMillis());
                    String phone = extras.getString("extra_task_telephone_number");

                    // Passing the current taskId, teamId and projectId keeps the defaults set
                    // above, and the task is preset as billable, not billed and not paid.
                    populateTask(taskId, teamId, projectId, type,
                            start, end, "", phone, "",
                            "", "", "", 0,
                            true, false, false, "");
                }
            }

            // Init the rates and projects spinner
            LoaderManager.getInstance(this).initLoader(PROJECTS_LOADER, null, this);
            LoaderManager.getInstance(this).initLoader(RATES_LOADER, null, this);
        }
    }

    /**
     * Create the different loaders for loading the task, the projects and rates.
     *
     * @param id   integer
     * @param args Bundle
     * @return Loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;

        switch (id) {
            case TASK_LOADER:
                // Loads the single task addressed by dataUri with the TaskQuery column order that
                // applyLoadedTask indexes into.
                loader = LoaderUtils.getTaskEditCursorLoader(requireActivity(), dataUri, TaskQuery.PROJECTION);
                break;
            case PROJECTS_LOADER:
                // The filter depends on action, so new tasks list fewer projects than edits.
                loader = LoaderUtils.getProjectSortedCursorLoader(requireActivity(), ProjectSpinnerQuery.PROJECTION,
                        getProjectFilter());
                break;
            case RATES_LOADER:
                // Keyed by teamId, which is why changeTeam restarts this loader when the team
                // changes.
                loader = LoaderUtils.getRateTeamCursorLoader(requireActivity(), teamId, RateListQuery.PROJECTION);
                break;
            // Unknown ids fall back to the task loader.
            default:
                loader = LoaderUtils.getTaskEditCursorLoader(requireActivity(), dataUri, TaskQuery.PROJECTION);
                break;
        }

        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the edit mode gets the menu with the delete item, which onOptionsItemSelected
        // handles.
        if (Intent.ACTION_EDIT.equals(action)) {
            inflater.inflate(R.menu.menu_edit, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_task_edit, container, false);
    }

    @Override
    public void onDestroy() {
        // Both location callbacks are removed so the fused provider stops delivering to a
        // destroyed fragment, and running geocode and distance tasks are cancelled.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(requireActivity()).removeLocationUpdates(locationCallback);
        }

        if (destinationCallback != null) {
            LocationServices.getFusedLocationProviderClient(requireActivity()).removeLocationUpdates(destinationCallback);
        }

        if (geocodeTask != null) {
            geocodeTask.cancel(true);
        }

        if (distanceTask != null) {
            distanceTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // The dialog receives the current taskId and is shown through the activity's fragment
            // manager rather than this fragment's child manager.
            ConfirmDeleteDialog dlg = ConfirmDeleteDialog.newInstance(
                    R.string.delete,
                    R.string.alert_task_delete,
                    1,
                    taskId);
            dlg.show(requireActivity().getSupportFragmentManager(), "deleteDialog");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Location update callback.
     */
    public LocationCallback locationCallback = new LocationUpdateCallback(this);

    /**
     * Start updating the device location.
     * This will display the current location in the textfield.
     */
    public final void startLocationUpdates() {
        // Requests high-accuracy updates through locationCallback; they keep arriving until
        // onDestroy removes the callback.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (b.h.b.b_2.a(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || b.h.b.b_2.a(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(requireActivity())
                    .requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    /**
     * location update callback for destination location.
     */
    public LocationCallback destinationCallback = new DestinationUpdateCallback(this);

    /**
     * Start updating the device location.
     * This will display the current location in the destination textfield.
     */
    public final void startDestinationUpdates() {
        // Same request as startLocationUpdates, but delivered to destinationCallback, which feeds
        // the destination field.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (b.h.b.b_2.a(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || b.h.b.b_2.a(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(requireActivity())
                    .requestLocationUpdates(locationRequest, destinationCallback, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When any permission is denied nothing happens at all; the default branch forwarding to
        // super is reached only when every permission was granted.
        if (PermissionUtils.allGranted(grantResults)) {

            switch (requestCode) {
                case CONTACT_PERMISSION_REQUEST_CODE:
                    setupPhoneAutocomplete();
                    break;

                case LOCATION_UPDATE_PERMISSION_REQUEST_CODE:
                    startLocationUpdates();
                    break;

                case LOCATION_PERMISSION_REQUEST_CODE:
                    startDestinationUpdates();
                    break;

                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key must match the one restoreState reads; the type is saved as the spinner
        // position and tags as the tag view's string form.
        outState.putString("task_id", taskId);
        outState.putString("task_description", descriptionInput.getText().toString());
        outState.putString("task_location", locationInput.getText().toString());
        outState.putString("task_phone", phoneInput.getText().toString());
        outState.putString("task_destination", destinationInput.getText().toString());
        outState.putString("task_distance", distanceInput.getText().toString());
        outState.putString("task_project", projectId);
        outState.putLong("task_start", dateRange.getStartTimeMillis());
        outState.putLong("task_end", dateRange.getEndTimeMillis());
        outState.putInt("task_type", typeSpinner.getSelectedItemPosition());
        outState.putBoolean("task_billable", billableCheckBox.isChecked());
        outState.putBoolean("task_billed", billedCheckBox.isChecked());
        outState.putBoolean("task_paid", paidCheckBox.isChecked());
        outState.putInt("task_feeling", getFeelingValue());
        outState.putString("task_tags", tagView.getTagString());
        outState.putString("task_rate", rateId);
        outState.putString("task_team", teamId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before onActivityCreated, so every init method there finds these
        // views bound.
        dateRange = (DateRangeView) view.findViewById(R.id.dateRange);
        projectSpinner = (Spinner) view.findViewById(R.id.spinner_project);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        rateSpinner = (Spinner) view.findViewById(R.id.spinner_rate);
        phoneInput = (AutoCompleteTextView) view.findViewById(R.id.phone_value);
        descriptionInput = (AutoCompleteTextView) view.findViewById(R.id.description_value);
        locationInput = (EditText) view.findViewById(R.id.location_value);
        destinationInput = (EditText) view.findViewById(R.id.destination_value);
        locationButton = (ImageButton) view.findViewById(R.id.btn_location);
        destinationButton = (ImageButton) view.findViewById(R.id.btn_destination);
        billableCheckBox = (CheckBox) view.findViewById(R.id.checkbox_billable);
        billedCheckBox = (CheckBox) view.findViewById(R.id.checkbox_billed);
        paidCheckBox = (CheckBox) view.findViewById(R.id.checkbox_paid);
        distanceInput = (EditText) view.findViewById(R.id.distance_value);
        distanceButton = (ImageButton) view.findViewById(R.id.btn_distance);
        tagView = (TagListView) view.findViewById(R.id.tagView);
        feelingGroup = (RadioGroup) view.findViewById(R.id.task_feeling);
        mileageContainer = view.findViewById(R.id.mileage_container);
        phoneContainer = view.findViewById(R.id.phone_container);
    }

    public final void requestLocationPermission() {
        // When a rationale is due a Snackbar with an OK action is shown instead of asking at once;
        // otherwise coarse and fine location are requested under code 126.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(getView(),
                    R.string.permission_locations_rationale,
                    0)
                    .setAction(android.R.string.ok, new LocationPermissionAction(this))
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_UPDATE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Ask for the location permission used for the destination field, showing a rationale if needed.
     */
    public final void requestDestinationPermission() {
        // Same flow as requestLocationPermission but under code 125, so a grant starts destination
        // updates instead.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(getView(),
                    R.string.permission_locations_rationale,
                    0)
                    .setAction(android.R.string.ok, new DestinationPermissionAction(this))
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    public final void initBillableListener() {
        // Wired before any task is populated, so checkbox changes made by populateTask or
        // setBillable also reach the listener.
        billableCheckBox.setOnCheckedChangeListener(new BillableChangeListener(this));
    }

    /**
     * Sets the phone adapter to the autocomplete view.
     */
    public final void attachPhoneAdapter() {
        phoneInput.setAdapter(phoneAdapter);
    }

    /**
     * Create and attach the phone auto complete.
     */
    public final void setupPhoneAutocomplete() {
        // Called either right away from checkContactsPermission or later from
        // onRequestPermissionsResult once READ_CONTACTS is granted.
        createPhoneAdapter();
        attachPhoneAdapter();
    }

    /**
     * Create an adapter to autocomplete phone number fields.
     */
    public final void createPhoneAdapter() {
        // Starts without a cursor; each row shows the contact's display name in text1 and the
        // phone number in text2.
        phoneAdapter = new SimpleCursorAdapter(
                requireActivity(),
                android.R.layout.simple_list_item_2,
                null,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2},
                0);

        phoneAdapter.b(2);
        phoneAdapter.a(new PhoneAutocompleteProvider(this));
    }

    public final void initDescriptionAutocomplete() {
        // The adapter is always created, but attachDescriptionAdapter decides whether the field
        // uses it.
        createDescriptionAdapter();
        attachDescriptionAdapter();
    }

    public final void createDescriptionAdapter() {
        descriptionAdapter = new SimpleCursorAdapter(
                requireActivity(),
                android.R.layout.simple_list_item_1,
                null,
                TaskDescriptionQuery.PROJECTION,
                new int[]{android.R.id.text1, 0},
                0);

        descriptionAdapter.b(0);
        descriptionAdapter.a(new DescriptionAutocompleteProvider(this));
    }

    public final void attachDescriptionAdapter() {
        // Attached only while the preference is on (default true); otherwise the field has no
        // suggestions.
        if (prefs.getBoolean("pref_autocomplete_task_description", true)) {
            descriptionInput.setAdapter(descriptionAdapter);
        }
    }

    public final void initDistanceButton() {
        distanceButton.setOnClickListener(new DistanceClickListener());
    }

    public final void initLocationButtons() {
        // Each button re-runs its own permission check on every click, so a denied permission is
        // asked for again.
        locationButton.setOnClickListener(new LocationClickListener());
        destinationButton.setOnClickListener(new DestinationLocationClickListener());

        autoRequestLocation();
    }

    /**
     * Set a new team and refresh the rates and tags if it changes.
     *
     * @param newTeam String
     */
    public final void changeTeam(String newTeam) {
        // Empty or unchanged teams do nothing; otherwise rateId resets to the regular entry, the
        // rate loader reloads for the new team and the tags are cleared.
        if (StringUtils.isNotEmpty(newTeam) && !newTeam.equals(teamId)) {
            teamId = newTeam;
            rateId = "";
            LoaderManager.getInstance(this).restartLoader(RATES_LOADER, null, this);
            tagView.clear();
        }
    }

    /**
     * Apply the values of the selected project.
     *
     * @param c Cursor
     */
    public final void applyTaskCursor(Cursor c) {
        // Column 1 is the project id, 10 the team id and 9 the billable flag (1 means billable);
        // selectProject reads the same indexes, so both depend on ProjectSpinnerQuery's column
        // order.
        projectId = c.getString(1);
        changeTeam(c.getString(10));
        setBillableIfInsert(c.getInt(9) == 1);
    }

    /**
     * Check if the contact permission is granted.
     * If READ_CONTACTS is already granted or the SDK version is lower than 23
     * the phone auto complete will be loaded.
     */
    public final void checkContactsPermission() {
        // SDK_INT > 22 means API 23 or later, where permissions are granted at runtime; on older
        // versions the autocomplete is set up directly.
        if ((Build.VERSION.SDK_INT > 22) && b.h.b.b_2.a(requireActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission();
        } else {
            setupPhoneAutocomplete();
        }
    }

    /**
     * Check if the location permission is granted.
     * If ACCESS_FINE_LOCATION is already granted or the SDK version is lower than 23
     * the destination location updates will be loaded.
     */
    public final void checkDestinationPermission() {
        // Only fine location is checked here, while startDestinationUpdates accepts either fine or
        // coarse.
        if ((Build.VERSION.SDK_INT > 22)
                && b.h.b.b_2.a(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestDestinationPermission();

        } else {
            startDestinationUpdates();
        }
    }

    /**
     * Check if the location permission is granted.
     * If ACCESS_FINE_LOCATION is already granted or the SDK version is lower than 23
     * the location updates will be loaded.
     */
    public final void checkLocationPermission() {
        // Same check as for the destination, but granting or already holding it leads to
        // startLocationUpdates for the location field.
        if ((Build.VERSION.SDK_INT > 22)
                && b.h.b.b_2.a(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();

        } else {
            startLocationUpdates();
        }
    }

    /**
     * Disable manual project selection if an already running timer is edited.
     */
    public final void lockProjectSelection() {
        // Called from populateTask for the running timer task, whose end time is set to now, so
        // the project and end cannot be changed there.
        projectSpinner.setEnabled(false);
        dateRange.disableEndDateTime(true);
    }

    /**
     * Get the feeling value of the radio buttons.
     *
     * @return int
     */
    public final int getFeelingValue() {
        // Maps the four radio buttons to 1 to 4 and no selection to 0; checkFeelingButton does the
        // reverse by child index, so the layout order must match these ids.
        switch (feelingGroup.getCheckedRadioButtonId()) {
            case R.id.feeling1:
                return 1;

            case R.id.feeling2:
                return 2;

            case R.id.feeling3:
                return 3;

            case R.id.feeling4:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Check if a project is selected and return the selected projects id.
     * Returns null if no project is selected.
     *
     * @return project id
     */
    public final String getSelectedProjectId() {
        String projId = null;

        // Guards against an invalid position such as -1 and against a position beyond the current
        // cursor before reading column 1, the project id.
        if (projectSpinner.getSelectedItemPosition() > -1 &&
                projectSpinner.getSelectedItemPosition() < projectAdapter.getCount()) {
            Cursor pCursor = (Cursor) projectAdapter.getItem(projectSpinner.getSelectedItemPosition());

            if (pCursor != null) {
                projId = pCursor.getString(1);
            }
        }

        return projId;
    }

    /**
     * Set the billable checkbox if it is the action INSERT
     *
     * @param isBillable boolean
     */
    public final void setBillableIfInsert(boolean isBillable) {
        // Only new tasks take the project's billable default, so editing never overrides the
        // stored value.
        if (Intent.ACTION_INSERT.equals(action)) {
            setBillable(isBillable);
        }
    }

    /**
     * Filter archived projects if creating a new task.
     *
     * @return project filter
     */
    public final String getProjectFilter() {
        // New tasks only list projects with project_status 0 that are not deleted; edits list all
        // non-deleted projects so an existing task's project can still be shown.
        return (Intent.ACTION_INSERT.equals(action)) ?
                "project_status = 0 AND timesheet_projects.deleted = 0 " :
                "timesheet_projects.deleted = 0 ";
    }

    /**
     * Fill the rate selector.
     *
     * @param c Cursor
     */
    public final void bindRateCursor(Cursor c) {
        // Rebuilt from scratch on every delivery; with two team rates the adapter holds three
        // entries, regular at 0 and the rates at 1 and 2.
        rateAdapter.clear();
        rateAdapter.add(new RateSpinnerItem("", getString(R.string.regular)));
        if (c != null && c.getCount() > 0) {
            // Rewinds before iterating because the loader may deliver a cursor that was already
            // read.
            c.moveToPosition(-1);

            while (c.moveToNext()) {
                RateSpinnerItem item = new RateSpinnerItem(c.getString(1), c.getString(2));
                rateAdapter.add(item);
            }
        }

        rateAdapter.notifyDataSetChanged();
        // Reapplies rateId after the entries change, so the task's or restored rate is selected
        // once its team's rates exist.
        selectRate(rateId);
    }

    /**
     * Return the given data uri or the constant {@link UriUtils#CONTENT_URI}.
     *
     * @param dataUri data from the given intent
     * @return {@link UriUtils#CONTENT_URI} if the given data is null
     */
    public final Uri resolveDataUri(Uri dataUri) {
        // For example an intent without data yields CONTENT_URI, which loadDefaultProject then
        // treats as having no project id.
        return (dataUri == null) ? UriUtils.CONTENT_URI : dataUri;
    }

    /**
     * Start populating the task from the cursor.
     * Some values will be ignored if they're already populated by a savedInstance Bundle.
     *
     * @param data Cursor task from cursor loader
     */
    public final void applyLoadedTask(Cursor data) {
        // An empty or null cursor means the task could not be loaded, and the activity is
        // finished.
        if (data != null && data.moveToFirst()) {
            // When shouldSkipLoad returns true nothing is applied and the project and rate loaders
            // are not started here.
            if (shouldSkipLoad()) {
                return;
            }

            // Don't load the data if a configuration change was triggered
            if (savedState != null) {
                restoreState(savedState);
            } else {
                // The column indexes follow TaskQuery.PROJECTION; start and end are stored as text
                // and parsed to millis, and any non-zero flag counts as true.
                long startTime = TimeUtils.parseDateTime(data.getString(6));
                long endTime = TimeUtils.parseDateTime(data.getString(7));
                boolean billable = (data.getInt(16) != 0);
                boolean billed = (data.getInt(17) != 0);
                boolean paid = (data.getInt(8) != 0);

                populateTask(data.getString(1), data.getString(26), data.getString(2), data.getInt(10),
                        startTime, endTime, data.getString(15),
                        data.getString(11), data.getString(3), data.getString(4),
                        data.getString(5), data.getString(12), data.getInt(9),
                        billable, billed, paid, data.getString(21));
            }

            // Now load the projects and Rates
            LoaderManager.getInstance(this).initLoader(PROJECTS_LOADER, null, this);
            LoaderManager.getInstance(this).initLoader(RATES_LOADER, null, this);
        } else {
            // We couldn't load the task > quit the activity
            requireActivity().finish();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A cursor can arrive after the fragment is detached; returning early keeps
        // requireActivity in the handlers from failing.
        if (getActivity() == null) {
            return;
        }

        switch (loader.getId()) {
            case TASK_LOADER:
                applyLoadedTask(data);
                break;

            case PROJECTS_LOADER:
                bindProjectCursor(data);
                break;

            case RATES_LOADER:
                bindRateCursor(data);
                break;
        }
    }

    /**
     * Fill the project spinner with the loaded projects.
     * Preselects the given {@link  #projectId}
     *
     * @param c Cursor loaded projects
     */
    public final void bindProjectCursor(Cursor c) {
        // A task cannot exist without a project, so a null or empty project list finishes the
        // activity.
        if (c != null && c.getCount() > 0) {
            projectAdapter.swapCursor(c);
            // Selection happens here because populateTask may have run before the adapter had any
            // rows.
            selectProject(projectId);
        } else {
            // No projects > quit
            requireActivity().finish();
        }
    }

    /**
     * Adapt the visibility of the type specific views as mileage or phone number.
     *
     * @param type int
     */
    public final void updateTypeVisibility(int type) {
        // Type 1 shows the mileage fields, type 2 the phone field, and any other type hides both.
        switch (type) {
            case 1:
                phoneContainer.setVisibility(View.GONE);
                mileageContainer.setVisibility(View.VISIBLE);
                break;

            case 2:
                mileageContainer.setVisibility(View.GONE);
                phoneContainer.setVisibility(View.VISIBLE);
                break;


            default:
                mileageContainer.setVisibility(View.GONE);
                phoneContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onTagsSelected(List<TagListView.Tag> tags) {
        // The dialog's selection replaces the current tags entirely.
        tagView.setTags(tags);
    }


    /**
     * Preselect the project with the given id.
     *
     * @param pId id of the project
     */
    public final void selectProject(String pId) {
        // projectId is stored even when no row matches, and with a null id nothing matches; the
        // first matching row sets the team, billable default (insert only) and spinner position.
        projectId = pId;
        int size = projectAdapter.getCount();

        for (int i = 0; i < size; i++) {
            Cursor c = (Cursor) projectAdapter.getItem(i);

            if (c.getString(1).equals(projectId)) {
                changeTeam(c.getString(10));
                setBillableIfInsert(c.getInt(9) == 1);
                projectSpinner.setSelection(i);
                break;
            }
        }
    }

    public final void geocodeLocation(Location loc) {
        // The geocode task gets the field it writes to, so location and destination results land
        // in different inputs.
        geocodeTask = new GeocodeTask(getActivity(), locationInput);
        geocodeTask.execute(loc);
    }

    public final void geocodeDestination(Location loc) {
        // Reuses the geocodeTask field, replacing any reference to a location geocode started
        // earlier.
        geocodeTask = new GeocodeTask(getActivity(), destinationInput);
        geocodeTask.execute(loc);
    }

    public final void calculateDistance(TextView view) {
        // Uses whatever text the two fields hold at click time; the result goes into the given
        // view.
        distanceTask = new DistanceTask(getActivity(), view);
        String[] locations = {locationInput.getText().toString(), destinationInput.getText().toString()};
        distanceTask.execute(locations);
    }

    public final void selectRate(String id) {
        // rateId is stored before searching, so an id not yet in the adapter is kept and selected
        // later by bindRateCursor; an empty id matches the regular entry at position 0.
        rateId = id;
        int size = rateAdapter.getCount();

        for (int i = 0; i < size; i++) {
            RateSpinnerItem item = rateAdapter.getItem(i);

            if (item != null && item.getId().equals(id)) {
                rateSpinner.setSelection(i);
                break;
            }
        }
    }

    public final void setBillable(boolean billable) {
        billableCheckBox.setChecked(billable);
    }

    public final void checkFeelingButton(int feeling) {
        // Zero leaves the group unchanged; feeling 3 checks child index 2, the third radio button.
        if (feeling > 0) {
            RadioButton button = (RadioButton) feelingGroup.getChildAt(feeling - 1);
            button.setChecked(true);
        }
    }


    /**
     * Fill in all broadcasted information.
     *
     * @param id        String - task id
     * @param team      String - teams id of this task
     * @param project   String - id of the project
     * @param type      int - task type
     * @param startDate long - start date of the task in millis
     * @param endDate   long - end date of the task in millis
     * @param tags      String - comma separated list of tags
     * @param phone     String - Phone number
     * @param desc      String - Description
     * @param location  String - Location
     * @param destination String - Destination (Mileage task)
     * @param distance String - Distance (Mileage task)
     * @param feeling   int - feeling value
     * @param billable  boolean - is the task billable
     * @param billed    boolean - is the task billed
     * @param paid      boolean - is the task paid
     * @param rate      String - Id of the billed rate
     */
    public final void populateTask(String id, String team, String project, int type,
                              long startDate, long endDate, String tags, String phone, String desc, String location,
                              String destination, String distance, int feeling,
                              boolean billable, boolean billed, boolean paid, String rate) {
        taskId = id;
        teamId = team;
        projectId = project;

        // For the running timer task the end is set to now and selection locked; timerTaskId is
        // null when creating, so a new task never matches.
        if (taskId.equals(timerTaskId)) {
            endDate = System.currentTimeMillis();
            lockProjectSelection();
        }

        // Fields are cleared first so the appends below do not add to text left by earlier
        // defaults or extras.
        phoneInput.setText("");
        descriptionInput.setText("");
        locationInput.setText("");
        destinationInput.setText("");
        distanceInput.setText("");

        // Visibility is set directly so the right containers show even before the type spinner's
        // listener runs.
        updateTypeVisibility(type);
        // selectProject may call changeTeam, which resets rateId; selectRate runs last so the
        // given rate still wins.
        selectProject(projectId);

        typeSpinner.setSelection(type);
        dateRange.setRange(startDate, endDate);
        // emptyIfNull keeps absent values, such as a missing phone extra, from reaching append as
        // null.
        phoneInput.append(StringUtils.emptyIfNull(phone));
        descriptionInput.append(StringUtils.emptyIfNull(desc));
        locationInput.append(StringUtils.emptyIfNull(location));
        destinationInput.append(StringUtils.emptyIfNull(destination));
        distanceInput.append(StringUtils.emptyIfNull(distance));
        tagView.setTags(tags);
        billableCheckBox.setChecked(billable);
        billedCheckBox.setChecked(billed);
        paidCheckBox.setChecked(paid);
        selectRate(rate);
        checkFeelingButton(feeling);
    }

    public final void restoreState(Bundle savedInstance) {
        // Reads the same keys onSaveInstanceState writes and routes them through populateTask like
        // database values.
        populateTask(savedInstance.getString("task_id"), savedInstance.getString("task_team"),
                savedInstance.getString("task_project"), savedInstance.getInt("task_type"),
                savedInstance.getLong("task_start"), savedInstance.getLong("task_end"),
                savedInstance.getString("task_tags"), savedInstance.getString("task_phone"),
                savedInstance.getString("task_description"), savedInstance.getString("task_location"),
                savedInstance.getString("task_destination"), savedInstance.getString("task_distance"),
                savedInstance.getInt("task_feeling"), savedInstance.getBoolean("task_billable"),
                savedInstance.getBoolean("task_billed"), savedInstance.getBoolean("task_paid"),
                savedInstance.getString("task_rate"));
    }

    @Override
    public void onSave() {
        // The project comes from the spinner's current row, not projectId, so nothing is saved
        // until the project list has loaded.
        String projId = getSelectedProjectId();
        int type = typeSpinner.getSelectedItemPosition();
        String desc = descriptionInput.getText().toString();
        String location = locationInput.getText().toString();
        boolean billable = billableCheckBox.isChecked();
        boolean billed = billedCheckBox.isChecked();
        boolean paid = paidCheckBox.isChecked();
        String[] tags = tagView.getTagIds();

        // Current date/time
        GregorianCalendar now = new GregorianCalendar();
        now.setTimeInMillis(System.currentTimeMillis());

        // A running timer cannot be given a start in the future while editing; the save stops
        // here.
        if (dateRange.getStartTime().after(now) && taskId.equals(timerTaskId)
                && Intent.ACTION_EDIT.equals(action)) {

            Snackbar.make(getView(), R.string.toast_task_running_error, Snackbar.LENGTH_SHORT)
                    .show();
            return;
        }

        // Start after end or equal to it is refused, e.g. 10:00 to 10:00, except for the running
        // timer task whose end is not saved.
        if ((dateRange.getStartTime().after(dateRange.getEndTime())
                || dateRange.getStartTimeMillis() == dateRange.getEndTimeMillis())
                && !taskId.equals(timerTaskId)) {

            Snackbar.make(getView(), R.string.toast_task_time_error, Snackbar.LENGTH_SHORT)
                    .show();
        } else if (StringUtils.isNotEmpty(projId)) {
            // Type-specific columns are added first, then the common ones.
            ContentValues cv = buildTypeValues();
            cv.put("task_project_id", projId);
            cv.put("task_type", type);
            cv.put("task_description", desc);
            cv.put("task_start_date_time", TimeUtils.formatDateTime(dateRange.getStartTimeMillis()));

            // The running timer stores no end date; its start is clamped to the current time,
            // rounded by the timer preferences and written to preferences for the timer.
            if (taskId.equals(timerTaskId) && Intent.ACTION_EDIT.equals(action)) {
                long startTime = dateRange.getStartTimeMillis();
                int rounding = NumberUtils.toInt(prefs.getString("pref_timer_rounding", "1"));
                int roundingType = NumberUtils.toInt(prefs.getString("pref_timer_rounding_type", "0"));

                if (startTime > System.currentTimeMillis()) {
                    startTime = System.currentTimeMillis();
                }

                saveTimerStart(TimeUtils.round(startTime, rounding, roundingType));
            } else {
                cv.put("task_end_date_time", TimeUtils.formatDateTime(dateRange.getEndTimeMillis()));
            }

            cv.put("task_location", location);
            // Billable, billed and paid go in as booleans, while dates are formatted strings and
            // updated is epoch millis.
            cv.put("task_billable", billable);
            cv.put("task_billed", billed);
            cv.put("task_paid", paid);
            cv.put("task_rate_id", rateId);
            cv.put("task_feeling", getFeelingValue());
            cv.put("updated", System.currentTimeMillis());

            // Inserts only for ACTION_INSERT; otherwise the row whose id is in dataUri is edited,
            // and both paths get a TaskSaveCallback carrying timerTaskId and action.
            if (Intent.ACTION_INSERT.equals(action)) {
                DbService.startInsertWithTags(
                        requireActivity(),
                        dataUri,
                        cv,
                        tags,
                        null,
                        new TaskSaveCallback(requireActivity(), timerTaskId, action));
            } else {
                DbService.startEditWithTags(
                        requireActivity(),
                        dataUri,
                        cv,
                        tags,
                        UriUtils.getIdFromUri(dataUri),
                        new TaskSaveCallback(requireActivity(), timerTaskId, action));
            }
        } else {
            Snackbar.make(getView(), R.string.toast_required_project, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    public final void saveTimerStart(long startTime) {
        AppPreferences prefs = AppPreferences.getInstance(requireActivity());
        // Stored under the key the timer start is read from, in epoch millis.
        prefs.putLong("pref_timer_start_time", startTime);
    }

    /**
     * Looks up the current device location for the location field.
     */
    public class LocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each click repeats the permission check, so a missing permission is requested again.
            checkLocationPermission();
        }
    }

    /**
     * Ask for the contacts permission, showing a rationale if needed.
     */
    public final void requestContactsPermission() {
        // A rationale Snackbar precedes the request when due; otherwise READ_CONTACTS is requested
        // under code 124, which sets up the phone autocomplete on grant.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(getView(),
                    R.string.permission_contacts_rationale,
                    0)
                    .setAction(android.R.string.ok, new ContactsPermissionAction(this))
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACT_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Fills the destination field with the current device location after the permission check.
     */
    public class DestinationLocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            checkDestinationPermission();
        }

    }

    /**
     * Calculates the distance between the location and destination texts when the distance button
     * is clicked.
     */
    public class DistanceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The result is written into the distance field itself.
            calculateDistance(distanceInput);
        }

    }
}
