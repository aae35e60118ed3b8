package com.quadedor.apps.timesheet.fragments.tag;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.TagQuery;
import com.quadedor.apps.timesheet.services.db.DbService;

import com.timesheet.app.core.content.contract.TimesheetContract;
import com.timesheet.app.core.databinding.FragmentTagEditBinding;
import com.timesheet.app.core.fragments.BaseEditFragment;
import com.timesheet.app.core.fragments.dialog.DeleteDialogFragment;
import com.timesheet.app.core.fragments.tag.TagColorClickListener;
import com.timesheet.app.core.services.db.callback.SaveCallback;
import com.timesheet.app.core.util.common.NumberUtils;
import com.timesheet.app.core.util.common.StringUtils;

/**
 * Fragment for displaying a Tag add/edit form.
 */
public class TagEditFragment extends BaseEditFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // Data fields

    public String action;
    public Uri dataUri;
    public Bundle savedState;
    /**
     * Starting value only. setupColorPicker replaces it, and fillFields overrides it with a loaded
     * or restored color.
     */
    public int color = Color.RED;

    // Views and input fields

    public FragmentTagEditBinding binding;

    // Team spinner

    public String teamId;
    public SimpleCursorAdapter teamAdapter;

    // Static accessors for the tag color and the binding.

    public static int getColor(TagEditFragment fragment) {
        return fragment.color;
    }

    public static FragmentTagEditBinding getBinding(TagEditFragment fragment) {
        return fragment.binding;
    }

    /**
     * Returns the color it stored, so a caller can use the assignment as a value.
     */
    public static int setColor(TagEditFragment fragment, int color) {
        fragment.color = color;
        return color;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = requireActivity().getIntent();
        action = intent.getAction();
        dataUri = intent.getData();
        savedState = savedInstanceState;

        setHasOptionsMenu(true);

        // The adapter must exist before initForAction, because restoreFields reaches selectTeam,
        // which reads teamAdapter.getCount().
        setupTeamSpinner();

        // Must run before initForAction: the new-tag branch shows the color generated here, and
        // fillFields may replace it.
        setupColorPicker();

        initForAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tag_edit, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        addEditMenuItems(menu, inflater);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            confirmDelete();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tag_team", getSelectedTeamId() != null ? getSelectedTeamId() : teamId);
        outState.putString("tag_name", binding.nameField.getText().toString());
        // These keys must match the ones read back in restoreFields.
        outState.putInt("tag_color", color);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch(id) {
            case 1:
                // Load all teams from the database.
                return LoaderUtils.getTeamManagerCursorLoader(getActivity());
            case 0:
            default:
                // Load the tag identified by the data Uri.
                return LoaderUtils.getTagEditCursorLoader(getActivity(), dataUri, TagQuery.PROJECTION);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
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
     * Add menu items for editing the tag.
     *
     * @param menu The menu resource.
     * @param inflater The menu inflater.
     */
    public final void addEditMenuItems(Menu menu, MenuInflater inflater) {
        if (Intent.ACTION_EDIT.equals(action)) {
            inflater.inflate(R.menu.menu_edit, menu);
        }
    }

    /**
     * Get the team ID extra from the passed intent.
     *
     * @return The team ID or <code>null</code> if it is not set.
     */
    public final String getExtraTeamId() {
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
        // Rejects "no selection" (-1) and any position at or beyond the adapter's current count.
        if (binding.teamSpinner.getSelectedItemPosition() > -1 && binding.teamSpinner.getSelectedItemPosition() < teamAdapter.getCount()) {
            Cursor cursor = (Cursor) teamAdapter.getItem(binding.teamSpinner.getSelectedItemPosition());

            if (cursor != null) {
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
        binding.teamSpinner.setEnabled(enabled);
    }

    /**
     * Setup the color picker.
     */
    public final void setupColorPicker() {
        // A new color is generated on every creation. Editing or recreation then replaces it
        // through fillFields.
        color = NumberUtils.createColor();

        binding.colorView.setOnClickListener(new TagColorClickListener(this));
    }

    /**
     * Initialize the form depending on the action the fragment was created with.
     */
    public final void initForAction() {
        if (Intent.ACTION_EDIT.equals(action)) {
            setTitle(getString(R.string.edit_tag));

            // An existing tag keeps its team. The spinner only shows it, and the team list is
            // requested from populateFromCursor once the tag is known.
            setTeamSpinnerEnabled(false);

            // Start loader to load the tag if editing.
            LoaderManager.getInstance(this).a(0, null, this);
        } else {
            setTitle(getString(R.string.new_tag));

            teamId = getExtraTeamId();

            setTeamSpinnerEnabled(true);

            // Only a new form without saved state shows the generated color; the other paths set
            // the view through fillFields.
            if (savedState != null) {
                restoreFields(savedState);
            } else {
                binding.colorView.setColor(color);
            }

            // Start loader to load all teams.
            LoaderManager.getInstance(this).a(1, null, this);
        }
    }

    /**
     * Show a confirm tag deletion dialog.
     */
    public final void confirmDelete() {
        // Show delete confirmation dialog.
        DeleteDialogFragment fragment = DeleteDialogFragment.newInstance(
                R.string.delete,
                R.string.alert_tag_delete,
                5,
                TimesheetContract.getId(dataUri)
        );
        fragment.show(requireActivity().getSupportFragmentManager(), "deleteDialog");
    }

    /**
     * Set up the team spinner.
     */
    public final void setupTeamSpinner() {
        teamAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.spinner_item_single, null, new String[]{"team_name"}, new int[]{R.id.text1}, 0);
        teamAdapter.setDropDownViewResource(R.layout.spinner_item_single_dropdown);

        binding.teamSpinner.setAdapter(teamAdapter);
    }

    /**
     * Show the list of teams in a spinner.
     *
     * @param cursor The cursor with all teams.
     */
    public final void showTeams(Cursor cursor) {
        // With no teams, only the team container and separator are hidden; the name and color
        // inputs are left as they are.
        if (cursor == null || cursor.getCount() <= 0) {
            setFormVisible(false);

            return;
        }

        setFormVisible(true);

        teamAdapter.b(cursor);

        // Applies the pending team now that rows exist; earlier selectTeam calls found no rows to
        // match.
        selectTeam(teamId);
    }

    /**
     * Populate the form fields from the cursor.
     *
     * @param cursor The cursor.
     */
    public final void populateFromCursor(Cursor cursor) {
        // A missing or deleted tag closes the screen instead of showing an empty form.
        if (cursor == null || !cursor.moveToFirst()) {
            requireActivity().finish();

            return;
        }

        if (shouldIgnoreLoad()) return;

        // Saved edits win over the stored row, so recreation does not discard unsaved changes.
        if (savedState != null) {
            restoreFields(savedState);
        } else {
            // Column 4 is passed as the team ID, 2 as the name and 3 as the color.
            fillFields(
                cursor.getString(4),
                cursor.getString(2),
                cursor.getInt(3)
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
        this.teamId = teamId;

        final int existingCount = teamAdapter.getCount();

        for (int i = 0; i < existingCount; i++) {
            Cursor cursor = (Cursor) teamAdapter.getItem(i);
            String id = cursor.getString(1);

            // With no match, the spinner keeps its current selection, but teamId stays stored for
            // a later call.
            if (id.equals(teamId)) {
                binding.teamSpinner.setSelection(i);

                return;
            }
        }
    }

    public final void setFormVisible(boolean visible) {
        binding.teamContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.teamSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void restoreFields(Bundle state) {
        fillFields(
                state.getString("tag_team"),
                state.getString("tag_name"),
                state.getInt("tag_color")
        );
    }

    public final void fillFields(String pTeamId, String pTagName, int pTagColor) {
        selectTeam(pTeamId);
        binding.nameField.setText("");
        binding.nameField.append(StringUtils.nullToEmpty(pTagName));
        binding.colorView.setColor(pTagColor);

        // Keeps the field in step with the view, so save() and onSaveInstanceState store the color
        // that is shown.
        color = pTagColor;
    }

    /**
     * Save tag fields.
     */
    @Override
    public void save() {
        String tagName = binding.nameField.getText().toString();

        if (StringUtils.isNotEmpty(tagName)) {
            ContentValues values = new ContentValues();
            // Read from the spinner rather than teamId, so the team the user finally picked is the
            // one stored.
            values.put("tag_team_id", getSelectedTeamId());
            values.put("tag_name", tagName);
            values.put("tag_color", color);
            values.put("updated", System.currentTimeMillis());

            // Any action other than ACTION_INSERT, including ACTION_EDIT, updates the row at
            // dataUri.
            if (Intent.ACTION_INSERT.equals(action)) {
                // Insert a new tag into the database.
                DbService.insert(requireActivity(), TimesheetContract.TAGS_CONTENT_URI, values, new SaveCallback(requireActivity()));
            } else {
                // Update tag identified by the data Uri.
                DbService.update(requireActivity(), dataUri, values, new SaveCallback(requireActivity()));
            }
        } else {
            Snackbar.make(getView(), R.string.toast_required_name, Snackbar.LENGTH_SHORT).show();
        }
    }
}
