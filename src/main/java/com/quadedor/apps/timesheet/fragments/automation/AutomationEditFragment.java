/*
 * Lets the user create or edit an automation rule made of a project, an action, a trigger type (a
 * saved Wi-Fi network or a location with a radius) and an on/off switch. onActivityCreated reads
 * the host activity's intent: in edit mode loader 0 fetches the existing row and
 * populateFromCursor then starts loader 1 for projects, while a new rule asks for the device
 * location and starts loader 1 at once. restoreState pushes a full set of values into the widgets,
 * fed either by the saved Bundle or by the loaded row, and selectedProject holds the wanted
 * project id until the project cursor arrives. saveAutomation reads the widgets back into
 * ContentValues and hands them to DbService for insert or edit.
 */
package com.quadedor.apps.timesheet.fragments.automation;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.services.db.DbService;

import d.i.a.a.b.ProjectCursorAdapter;
import d.i.a.a.c.a.UriUtils;
import d.i.a.a.d.FragmentAutomatEditBinding;
import d.i.a.a.e.BaseFragment;
import d.i.a.a.e.a.ActionSelectedListener;
import d.i.a.a.e.a.LastLocationListener;
import d.i.a.a.e.a.RationaleActionListener;
import d.i.a.a.e.a.SaveClickListener;
import d.i.a.a.e.d.ConfirmDeleteDialog;
import d.i.a.a.e.h.LocationPickerDialog;
import d.i.a.a.g.b.a.DbCallback;
import d.i.a.a.i.j.NumberUtils;
import d.i.a.a.i.j.PermissionUtils;
import d.i.a.a.i.j.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AutomationEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, LocationPickerDialog.OnLocationSelectedListener {

    /**
     * Set in onCreateView, and every widget access goes through it, so the other methods may only
     * run once the view exists.
     */
    public FragmentAutomatEditBinding binding;
    /**
     * Cursor-backed, and column 1 of each row is read as the project id.
     */
    public ProjectCursorAdapter projectAdapter;

    /**
     * Wraps wifiSsids itself, so appending to that list and calling notifyDataSetChanged updates
     * the spinner.
     */
    public ArrayAdapter<String> ssidAdapter;

    public Intent intent;

    /**
     * Row being edited, taken from the intent data and used for loader 0, for edits and for the
     * delete dialog.
     */
    public Uri dataUri;

    /**
     * Project id waiting to be selected, kept so it can be applied once the project list has
     * loaded.
     */
    public String selectedProject = null;

    /**
     * Kept because populateFromCursor runs later, when loader 0 finishes, and must prefer these
     * values over the database row.
     */
    public Bundle savedState;
    /**
     * Positions match the SSID spinner positions. Entries are only ever appended, and duplicates
     * are skipped.
     */
    public final List<String> wifiSsids = new ArrayList<>();

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    public final void setPanelVisible(boolean visible) {
        if (visible) {
            binding.locationPanel.setVisibility(View.VISIBLE);
        } else {
            binding.locationPanel.setVisibility(View.GONE);
        }
    }

    public final void updateWifiSection(boolean visible) {
        // Passing false hides the whole Wi-Fi panel, and passing true also fills the SSID list.
        populateWifiSsids(visible);
        // delegate visibility of network section to a helper that inspects configured networks
    }

    public final void checkLocationPermission() {
        // Runtime permissions only exist above API 22, so older devices go straight to
        // requestLocation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
            && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            requestLocation();
        }
    }

    /**
     * Returns an empty string when the list is empty or the spinner position lies outside it (for
     * example -1 with nothing selected), so callers never get null.
     */
    public final String getSelectedSsid() {
        if (wifiSsids.size() > 0) {
            int pos = binding.ssidSpinner.getSelectedItemPosition();
            if (pos >= 0 && pos < wifiSsids.size()) {
                return wifiSsids.get(pos);
            }
        }
        return "";
    }

    public final String getSelectedProjectId() {
        // Needs a loaded project cursor and a selected row, which is why onSaveInstanceState
        // checks the adapter count before calling this.
        return ((Cursor) projectAdapter.getItem(binding.projectSpinner.getSelectedItemPosition())).getString(1);
    }

    public final void requestLocation() {
        // Set dummy lat/lng until we actually get a fix to work with
        setLocationFields(37.4220000, -122.0840000, 50);

        // Either fine or coarse permission is enough for the last known location. With neither,
        // the lookup is skipped and the fields keep the values set above.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(requireActivity());
            // The result arrives asynchronously and is handled by LastLocationListener, which is
            // given this fragment.
            client.getLastLocation().addOnCompleteListener(new LastLocationListener(this));
        }
    }

    public final void requestLocationPermission() {
        // When a rationale is due, the request is deferred to the snackbar's OK action instead of
        // being made at once.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(getView(),
                          R.string.permission_locations_rationale,
                          Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok, new RationaleActionListener(this))
                    .show();
        } else {
            // Request code 115 is matched in onRequestPermissionsResult to retry requestLocation.
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 115);
        }
    }

    public final void setupSaveListener() {
        binding.saveButton.setOnClickListener(new SaveClickListener(this));
    }

    public final void setupProjectSpinner() {
        // Created without a cursor. populateProjects swaps the loaded one in later.
        projectAdapter = new ProjectCursorAdapter(getActivity());

        binding.projectSpinner.setAdapter(projectAdapter);
    }

    public final void setupSsidSpinner() {
        // The adapter is built over wifiSsids directly rather than over a copy of it.
        ssidAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, wifiSsids);
        ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.ssidSpinner.setAdapter(ssidAdapter);
    }

    public final void setupActionSpinnerListener() {
        // Attached to the type spinner, whose position 0 means Wi-Fi and 1 means location in
        // applyTypeVisibility.
        binding.typeSpinner.setOnItemSelectedListener(new ActionSelectedListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is not attached here because the fragment manager adds it to the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_automat_edit, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The intent's action sets the mode: ACTION_EDIT loads an existing row, and any other
        // action builds a new rule.
        intent = requireActivity().getIntent();
        dataUri = intent.getData();

        // The Bundle is stored in a field because the edit path reads it later, when the loader
        // finishes.
        savedState = savedInstanceState;

        // The adapters must exist before restoreState runs below, since restoreState reaches
        // populateWifiSsids, which notifies ssidAdapter.
        setupProjectSpinner();
        setupActionSpinnerListener();
        setupSsidSpinner();
        setupSaveListener();

        setHasOptionsMenu(true);

        if (Intent.ACTION_EDIT.equals(intent.getAction())) {
            setTitle(getString(R.string.edit_automat));
            // Only the row is loaded here. populateFromCursor starts the project loader after it
            // has set selectedProject.
            LoaderManager.getInstance(this).initLoader(0, null, this);
        } else {
            setTitle(getString(R.string.new_automat));

            // Runs before the restore below, so saved coordinates replace the placeholder values
            // written by requestLocation.
            checkLocationPermission();

            // Restore saved instance state
            if (savedState != null) {
                restoreState(savedState.getString("auto_project"),
                             savedState.getInt("auto_action"),
                             savedState.getInt("auto_type"),
                             savedState.getBoolean("auto_status"),
                             savedState.getString("auto_ssid"),
                             savedState.getDouble("auto_lat"),
                             savedState.getDouble("auto_lng"),
                             savedState.getInt("auto_radius"));
            }

            /* Load list of projects */
            LoaderManager.getInstance(this).initLoader(1, null, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The delete entry is offered only when editing, because a new rule has no row to delete.
        if (Intent.ACTION_EDIT.equals(intent.getAction())) {
            inflater.inflate(R.menu.menu_edit, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 1 loads all projects, while 0 and any other id load the automation row at dataUri.
        switch (id) {
            case 1:
                return LoaderUtils.getProjectAllCursorLoader(getActivity());

            case 0:
                return LoaderUtils.getAutomationEditCursorLoader(getActivity(), dataUri);

            default:
                return LoaderUtils.getAutomationEditCursorLoader(getActivity(), dataUri);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Results can arrive after the fragment has detached. At that point requireActivity would
        // throw, so they are dropped.
        if (getActivity() == null) return;

        switch (loader.getId()) {
            case 0:
                populateFromCursor(c);
                break;

            case 1:
                populateProjects(c);
                break;
            default:
                // Do nothing
        }
    }

    public final void populateProjects(Cursor data) {
        // An empty project list closes the screen, because saveAutomation always stores a project
        // id.
        if (data.getCount() > 0) {
            projectAdapter.swapCursor(data);
            // Rewinds the cursor the adapter now holds to before its first row.
            data.moveToPosition(-1);

            // Re-applies the id remembered by restoreState. Earlier calls found no rows to match
            // it against.
            selectProject(selectedProject);
        } else {
            requireActivity().finish();
        }
    }

    public final void applyTypeVisibility(int type) {
        // Type 1 shows the location panel, while 0 and any other value show the Wi-Fi section.
        switch (type) {
            case 1: // Location
                updateWifiSection(false);
                setPanelVisible(true);
                break;
            case 0: // Wifi
            default:
                setPanelVisible(false);
                updateWifiSection(true);
                break;
        }
    }

    public final void setLocationFields(double lat, double lng, int radius) {
        // Stored as text, for example 51.5 becomes "51.5". onSaveInstanceState and saveAutomation
        // parse these strings back.
        binding.latitudeInput.setText(String.valueOf(lat));
        binding.longitudeInput.setText(String.valueOf(lng));
        binding.radiusInput.setText(String.valueOf(radius));
    }

    public final void populateFromCursor(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            // When shouldSkipLoad returns true, the widgets are left untouched and the project
            // loader is not started from here.
            if (shouldSkipLoad()) {
                return;
            }

            /* Restore saved instance state */
            if (savedState != null) {
                restoreState(savedState.getString("auto_project"),
                             savedState.getInt("auto_action"),
                             savedState.getInt("auto_type"),
                             savedState.getBoolean("auto_status"),
                             savedState.getString("auto_ssid"),
                             savedState.getDouble("auto_lat"),
                             savedState.getDouble("auto_lng"),
                             savedState.getInt("auto_radius"));
            } else {
                // Status is stored as an integer where any nonzero value means enabled, matching
                // the 1 or 0 written by saveAutomation.
                boolean status = cursor.getInt(5) != 0;

                // Column order differs from parameter order: column 4 is the action and column 3
                // the type, and column 7 is not read.
                restoreState(cursor.getString(2),
                             cursor.getInt(4),
                             cursor.getInt(3),
                             status,
                             cursor.getString(6),
                             cursor.getDouble(8),
                             cursor.getDouble(9),
                             cursor.getInt(10));
            }

            // The project list is loaded only after selectedProject has been set from this row or
            // from the Bundle.
            LoaderManager.getInstance(this).initLoader(1, null, this);
        } else {
            // A null or empty cursor means there is no row to edit, so the activity finishes.
            requireActivity().finish();
        }
    }

    /**
     * Compares the id with column 1 of each row. Before projects load the count is 0, so only the
     * field changes, and an id with no match leaves the selection as it was.
     */
    public final void selectProject(String project) {
        selectedProject = project;
        // Select the project in the list
        for (int x = 0; x < projectAdapter.getCount(); x++) {
            if (((Cursor) projectAdapter.getItem(x)).getString(1).equals(project)) {
                binding.projectSpinner.setSelection(x);
                break;
            }
        }
    }

    /**
     * The type is applied before the SSID lookup because applyTypeVisibility fills wifiSsids.
     * Without it, indexOf would search an empty list.
     */
    public void restoreState(String project,
                      int action,
                      int type,
                      boolean status,
                      String ssid,
                      double lat,
                      double lng,
                      int radius) {
        selectedProject = project;

        binding.actionSpinner.setSelection(action);
        binding.typeSpinner.setSelection(type);
        binding.statusSwitch.setChecked(status);

        selectProject(project);

        setLocationFields(lat, lng, radius);

        applyTypeVisibility(type);

        // An SSID that is no longer among the configured networks is ignored, and the spinner
        // stays where it was.
        if (ssid != null && this.wifiSsids.indexOf(ssid) > -1) {
            binding.ssidSpinner.setSelection(this.wifiSsids.indexOf(ssid));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // The dialog receives the item URI that UriUtils.toItemUri builds from dataUri.
            ConfirmDeleteDialog.newInstance(R.string.delete,
                                            R.string.alert_automat_delete,
                                            7,
                                            UriUtils.toItemUri(dataUri))
                               .show(requireActivity().getSupportFragmentManager(), "deleteDialog");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // A denial is ignored, so the coordinate fields keep the values requestLocation wrote
        // earlier.
        if (PermissionUtils.allGranted(grantResults)) {
            switch (requestCode) {
                case 115:
                    requestLocation();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the spinner once projects exist. Until then the remembered selectedProject is
        // saved, so a pending id is not lost.
        outState.putString("auto_project", projectAdapter != null && projectAdapter.getCount() > 0
                ? getSelectedProjectId() : selectedProject);
        outState.putInt("auto_action", binding.actionSpinner.getSelectedItemPosition());
        outState.putInt("auto_type", binding.typeSpinner.getSelectedItemPosition());
        outState.putBoolean("auto_status", binding.statusSwitch.isChecked());
        outState.putString("auto_ssid", getSelectedSsid());
        outState.putDouble("auto_lat", NumberUtils.parseDouble(binding.latitudeInput.getText().toString()));
        outState.putDouble("auto_lng", NumberUtils.parseDouble(binding.longitudeInput.getText().toString()));
        outState.putInt("auto_radius", NumberUtils.parseInt(binding.radiusInput.getText().toString()));

        super.onSaveInstanceState(outState);
    }

    @Override
    public void saveAutomation() {
        int type = binding.typeSpinner.getSelectedItemPosition();
        int action = binding.actionSpinner.getSelectedItemPosition();
        int status = binding.statusSwitch.isChecked() ? 1 : 0;
        double lat = NumberUtils.round(NumberUtils.parseDouble(binding.latitudeInput.getText().toString()), 6);
        double lng = NumberUtils.round(NumberUtils.parseDouble(binding.longitudeInput.getText().toString()), 6);
        int radius = NumberUtils.parseInt(binding.radiusInput.getText().toString());
        String ssid = getSelectedSsid();

        // Any type other than 0 counts as location: it needs valid coordinates and blanks the
        // SSID. Wi-Fi zeroes the coordinates and radius, so a row holds data for only one trigger.
        if (type != 0) {
            // Location based automation
            if (!isValidLatLng(lat, lng)) {
                // Bounds are exclusive, so a latitude of 90 stops the save here.
                Snackbar.make(getView(),
                              R.string.invalid_lat_lng,
                              Snackbar.LENGTH_LONG).show();
                return;
            }
            ssid = "";
        } else {
            lat = 0;
            lng = 0;
            radius = 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("automat_project_id", getSelectedProjectId());
        cv.put("automat_action", action);
        cv.put("automat_type", type);
        cv.put("automat_status", status);
        // Milliseconds since the epoch.
        cv.put("updated", System.currentTimeMillis());
        cv.put("automat_ssid", ssid);
        cv.put("automat_latitude", lat);
        cv.put("automat_longitude", lng);
        cv.put("automat_radius", radius);

        // Only ACTION_INSERT inserts. Any other action, including none, edits the row at dataUri.
        if (Intent.ACTION_INSERT.equals(intent.getAction())) {
            DbService.startInsert(requireActivity(),
                                  UriUtils.AUTOMATION_URI,
                                  cv,
                                  new DbCallback(requireActivity()));
        } else { // EDIT
            DbService.startEdit(requireActivity(),
                                dataUri,
                                cv,
                                new DbCallback(requireActivity()));
        }
    }

    /**
     * True shows the Wi-Fi section and fills the list. Repeated calls add no duplicates because of
     * the contains check.
     */
    public final void populateWifiSsids(boolean disableSsidSelect) {
        if (disableSsidSelect) {
            // Uses the application context for the system service rather than the activity.
            WifiManager wifi = (WifiManager) requireActivity().getApplicationContext()
                                                              .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                // With no configured networks, the message replaces the spinner but the panel
                // itself stays visible.
                if (wifi.getConfiguredNetworks() == null
                    || wifi.getConfiguredNetworks().isEmpty()) {
                    binding.noWifiText.setVisibility(View.VISIBLE);
                    binding.ssidSpinner.setVisibility(View.GONE);
                    binding.wifiPanel.setVisibility(View.VISIBLE);
                } else {
                    binding.noWifiText.setVisibility(View.GONE);
                    binding.ssidSpinner.setVisibility(View.VISIBLE);
                    binding.wifiPanel.setVisibility(View.VISIBLE);

                    for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
                        if (c.SSID != null) {
                            String ssid;
                            // Only quoted SSIDs are taken, without their quotes
                            if (StringUtils.isQuoted(c.SSID) && c.SSID.length() > 2) {
                                // Strips the surrounding quotes, for example "Office" in quotes
                                // becomes Office. The length check skips a bare pair of quotes,
                                // and SSIDs without quotes are dropped.
                                ssid = c.SSID.substring(1,
                                                        c.SSID.length() - 1);
                            } else {
                                ssid = null;
                            }
                            if (ssid != null && !wifiSsids.contains(ssid)) {
                                wifiSsids.add(ssid);
                            }
                        }
                    }
                    ssidAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Hiding does not clear wifiSsids, so getSelectedSsid can still return a value.
            // saveAutomation blanks it for location rules.
            binding.noWifiText.setVisibility(View.GONE);
            binding.ssidSpinner.setVisibility(View.GONE);
            binding.wifiPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationSelected(double lat, double lng, int radius) {
        // Called with the values picked in LocationPickerDialog.
        setLocationFields(lat, lng, radius);
    }

    public final boolean isValidLatLng(double lat, double lng) {
        // Exclusive on every bound, so a latitude of -90 or a longitude of 180 fails, while 0, 0
        // passes.
        return lat > -90 && lat < 90 && lng > -180 && lng < 180;
    }
}
