/*
 * Shows a form for creating or editing a rate, chosen by the launching intent's action. Edit mode
 * loads the rate at the intent's data Uri with loader id 0, then the team list with id 1; any
 * other action starts with an empty form and loads only the teams. Both loaders report to
 * onLoadFinished, which routes by id to populateFromCursor or showTeams. The wanted team is kept
 * in teamId, so a team chosen before the team cursor arrives is still selected once showTeams
 * binds it. save() reads the fields back, fills in defaults, and inserts or updates through
 * DbService.
 */
package com.quadedor.apps.timesheet.fragments.rate;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.RateQuery;
import com.quadedor.apps.timesheet.services.db.DbService;

import com.timesheet.app.core.content.contract.TimesheetContract;
import com.timesheet.app.core.fragments.BaseEditFragment;
import com.timesheet.app.core.fragments.dialog.DeleteDialogFragment;
import com.timesheet.app.core.services.db.callback.SaveCallback;
import com.timesheet.app.core.util.common.NumberUtils;
import com.timesheet.app.core.util.common.StringUtils;

/**
 * Fragment for displaying a Rate add/edit form.
 */
public class RateEditFragment extends BaseEditFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // Data fields

    public Intent intent;
    /**
     * Intent action. ACTION_EDIT selects edit mode, and save() inserts only for ACTION_INSERT,
     * updating for every other action.
     */
    public String action;
    public Uri dataUri;
    /**
     * Bundle given to onActivityCreated. When non-null, its values override both the intent's team
     * extra and the database row.
     */
    public Bundle savedState;

    // Team spinner

    public View teamContainer;
    public View teamSeparator;
    public Spinner teamSpinner;
    /**
     * Team id waiting to be selected. selectTeam sets it even while the adapter is empty, and
     * showTeams applies it again after the team cursor arrives.
     */
    public String teamId;
    /**
     * Created with no cursor, so getCount() is zero and lookups find nothing until showTeams
     * supplies the teams.
     */
    public SimpleCursorAdapter teamAdapter;

    // Form fields

    public TextView titleField;
    public TextView factorField;
    public TextView extraField;
    public CheckBox enabledCheckBox;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        intent = requireActivity().getIntent();
        action = intent.getAction();
        dataUri = intent.getData();
        savedState = savedInstanceState;

        setHasOptionsMenu(true);

        // Views are bound in onViewCreated, which runs before this callback. The adapter must
        // exist before initForAction, because restoreFields reaches selectTeam, which reads
        // teamAdapter.getCount().
        setupTeamSpinner();

        initForAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_rate_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        teamContainer = view.findViewById(R.id.teamContainer);
        teamSpinner = view.findViewById(R.id.teamSpinner);
        teamSeparator = view.findViewById(R.id.teamSeparator);

        titleField = view.findViewById(R.id.title);
        factorField = view.findViewById(R.id.factor);
        extraField = view.findViewById(R.id.extra);
        enabledCheckBox = view.findViewById(R.id.enabled);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only an existing rate can be deleted, so the delete menu appears only in edit mode.
        if (Intent.ACTION_EDIT.equals(action)) {
            inflater.inflate(R.menu.menu_edit, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // The dialog receives the id parsed from the data Uri of the rate being edited.
            DeleteDialogFragment.newInstance(
                    R.string.delete,
                    R.string.alert_rate_delete,
                    6,
                    TimesheetContract.getId(dataUri)
            ).show(requireActivity().getSupportFragmentManager(), "deleteDialog");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Until the team cursor is loaded the spinner has no valid selection, so the pending
        // teamId is saved instead.
        outState.putString("rate_team", getSelectedTeamId() != null ? getSelectedTeamId() : teamId);
        outState.putString("rate_title", titleField.getText().toString());
        // An empty factor is stored as 1.0, the same default save() applies.
        outState.putDouble("rate_factor", StringUtils.isNotEmpty(factorField.getText().toString()) ? NumberUtils.parseDouble(factorField.getText().toString()) : 1.0);
        outState.putDouble("rate_extra", NumberUtils.parseDouble(extraField.getText().toString()));
        outState.putBoolean("rate_enabled", enabledCheckBox.isChecked());

        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // These ids match the ones onLoadFinished switches on: 1 is the team list, and 0 or any
        // other id is the single rate.
        switch(id) {
            case 1:
                // Load all teams from the database.
                return LoaderUtils.getTeamManagerCursorLoader(getActivity());
            case 0:
            default:
                // Load the rate identified by the data Uri.
                return LoaderUtils.getRateEditCursorLoader(getActivity(), dataUri, RateQuery.PROJECTION);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive after the fragment is detached are dropped, because the handlers
        // need the activity.
        if (getActivity() == null) return;

        switch (loader.getId()) {
            case 1:
                showTeams(data);

                break;
            case 0:
                populateFromCursor(data);

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Not implemented.
    }

    /**
     * Get the team ID extra from the passed intent.
     *
     * @return The team ID or <code>null</code> if it is not set.
     */
    public final String getExtraTeamId() {
        // Each link is checked because the fragment may be detached or started without extras; any
        // gap yields null.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            return getActivity().getIntent().getStringExtra("extra_team_id");
        }

        return null;
    }

    /**
     * Get the ID of the team selected in the spinner.
     *
     * @return The team ID or <code>null</code> if it is not retrievable.
     */
    public final String getSelectedTeamId() {
        // The position is accepted only when it is not -1 and lies within the adapter's current
        // row count.
        if (teamSpinner.getSelectedItemPosition() > -1 && teamSpinner.getSelectedItemPosition() < teamAdapter.getCount()) {
            Cursor cursor = (Cursor) teamAdapter.getItem(teamSpinner.getSelectedItemPosition());

            if (cursor != null) {
                // Column 1 of the team cursor holds the team id; selectTeam compares against the
                // same column.
                return cursor.getString(1);
            }
        }

        return null;
    }

    /**
     * Set if the spinner is enabled.
     *
     * @param enabled If the spinner is enabled.
     */
    public final void setTeamSpinnerEnabled(boolean enabled) {
        teamSpinner.setEnabled(enabled);
    }

    /**
     * Initialize the form depending on the action the fragment was created with.
     */
    public final void initForAction() {
        // Editing disables the team spinner, so a saved rate keeps its team. The teams are loaded
        // only after the rate row arrives in populateFromCursor.
        if (Intent.ACTION_EDIT.equals(action)) {
            setTitle(getString(R.string.edit_rate));

            setTeamSpinnerEnabled(false);

            // Start loader to load the rate if editing.
            LoaderManager.getInstance(this).a(0, null, this);
        } else {
            setTitle(getString(R.string.new_rate));

            // A team passed by the caller becomes the preselection; restoreFields below replaces
            // it when a saved state exists.
            teamId = getExtraTeamId();

            setTeamSpinnerEnabled(true);

            if (savedState != null) {
                restoreFields(savedState);
            }

            // Start loader to load all teams.
            LoaderManager.getInstance(this).a(1, null, this);
        }
    }

    /**
     * Set up the team spinner.
     */
    public final void setupTeamSpinner() {
        teamAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.spinner_item_single, null, new String[]{"team_name"}, new int[]{R.id.text1}, 0);
        teamAdapter.setDropDownViewResource(R.layout.spinner_item_single_dropdown);

        teamSpinner.setAdapter(teamAdapter);
    }

    /**
     * Show the list of teams in a spinner.
     *
     * @param cursor The cursor with all teams.
     */
    public final void showTeams(Cursor cursor) {
        // With no teams, the team section is hidden and the adapter keeps its previous cursor.
        if (cursor == null || cursor.getCount() <= 0) {
            setTeamSectionVisible(false);

            return;
        }

        setTeamSectionVisible(true);

        teamAdapter.b(cursor);

        // Applies the selection recorded before the teams were available, for example from the
        // extra or from fillFields.
        selectTeam(teamId);
    }

    /**
     * Populate the form fields from the cursor.
     *
     * @param cursor The cursor.
     */
    public final void populateFromCursor(Cursor cursor) {
        // A missing or empty rate row closes the screen, since there is nothing to edit.
        if (cursor == null || !cursor.moveToFirst()) {
            requireActivity().finish();

            return;
        }

        // When shouldIgnoreLoad() is true, the form is left as it is and the team loader is not
        // started from here.
        if (shouldIgnoreLoad()) return;

        // After a configuration change the saved values win over the database row, which keeps
        // edits that were not yet saved.
        if (savedState != null) {
            restoreFields(savedState);
        } else {
            // Cursor positions must follow the rate query's column order: 6 gives the team id, 2
            // the title, 3 the factor, 4 the extra, and 5 the enabled flag, where only 1 counts as
            // enabled.
            fillFields(
                    cursor.getString(6),
                    cursor.getString(2),
                    cursor.getDouble(3),
                    cursor.getDouble(4),
                    cursor.getInt(5) == 1
            );
        }

        // Start loader to load all teams.
        LoaderManager.getInstance(this).a(1, null, this);
    }

    /**
     * Select the team with the given ID in the spinner.
     *
     * @param teamId The team ID.
     */
    public final void selectTeam(String teamId) {
        // The id is stored before the search, so it survives an empty adapter and showTeams can
        // select it later.
        this.teamId = teamId;

        final int existingCount = teamAdapter.getCount();

        for (int i = 0; i < existingCount; i++) {
            Cursor cursor = (Cursor) teamAdapter.getItem(i);
            String id = cursor.getString(1);

            // A null teamId matches no row and leaves the current selection unchanged; the first
            // matching row wins.
            if (id.equals(teamId)) {
                teamSpinner.setSelection(i);

                return;
            }
        }
    }

    public final void setTeamSectionVisible(boolean visible) {
        teamContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        teamSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void restoreFields(Bundle state) {
        // Keys must match those written in onSaveInstanceState.
        fillFields(
                state.getString("rate_team"),
                state.getString("rate_title"),
                state.getDouble("rate_factor"),
                state.getDouble("rate_extra"),
                state.getBoolean("rate_enabled")
        );
    }

    public void fillFields(String pTeamId, String pTitle, double pFactor, double pExtra, boolean pEnabled) {
        selectTeam(pTeamId);
        // Each field is cleared and then appended to; a null title becomes an empty string.
        titleField.setText("");
        factorField.setText("");
        extraField.setText("");

        titleField.append(StringUtils.nullToEmpty(pTitle));
        factorField.append(NumberUtils.formatDouble(pFactor));
        extraField.append(NumberUtils.formatDouble(pExtra));

        enabledCheckBox.setChecked(pEnabled);
    }

    @Override
    public void save() {
        String title = titleField.getText().toString();
        String factor = factorField.getText().toString();
        String extra = extraField.getText().toString();
        boolean enabled = enabledCheckBox.isChecked();

        // The title is the only required field. Without it nothing is written and a snackbar asks
        // for a name.
        if (StringUtils.isNotEmpty(title)) {
            // Blank numbers get defaults: an empty factor saves as 1.0 and an empty extra as 0.0.
            // So a titled rate with both fields blank stores factor 1.0 and extra 0.0.
            double f = StringUtils.isNotEmpty(factor) ? NumberUtils.parseDouble(factor) : 1.0;
            double e = StringUtils.isNotEmpty(extra) ? NumberUtils.parseDouble(extra) : 0.0;

            ContentValues values = new ContentValues();
            // This is null when no valid spinner row is selected, for example when the team list
            // was empty.
            values.put("rate_team_id", getSelectedTeamId());
            values.put("rate_title", title);
            values.put("rate_factor", f);
            values.put("rate_extra", e);
            values.put("rate_enabled", enabled);
            // Modification time in epoch milliseconds.
            values.put("updated", System.currentTimeMillis());

            // Any action other than ACTION_INSERT, including ACTION_EDIT, updates the row at the
            // intent's data Uri.
            if (Intent.ACTION_INSERT.equals(action)) {
                // Insert a new rate into the database.
                DbService.insert(requireActivity(), TimesheetContract.RATES_CONTENT_URI, values, new SaveCallback(requireActivity()));
            } else {
                // Update rate identified by the data Uri.
                DbService.update(requireActivity(), intent.getData(), values, new SaveCallback(requireActivity()));
            }
        } else {
            Snackbar.make(getView(), R.string.toast_required_name, Snackbar.LENGTH_SHORT).show();
        }
    }
}
