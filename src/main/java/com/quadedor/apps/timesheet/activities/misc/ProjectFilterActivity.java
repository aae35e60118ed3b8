/*
 * Lets the user pick a project status filter and a sort order in two radio groups, stored as
 * integer indexes in AppPreferences. onCreate reads the stored indexes and checks the matching
 * buttons. The done view in the custom action bar writes the checked buttons back and closes the
 * screen. Two pairs of switch methods translate between stored index and radio button id; they are
 * inverses for the known values, and unknown values fall back to index 0 (active, alphabetical).
 */
package com.quadedor.apps.timesheet.activities.misc;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;
import com.quadedor.apps.timesheet.databinding.ActivityProjectFilterBinding;
import com.quadedor.apps.timesheet.utils.preferences.AppPreferences;

public class ProjectFilterActivity extends BaseEditActivity implements View.OnClickListener {

    public ActivityProjectFilterBinding binding;

    public AppPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_project_filter);
        settings = AppPreferences.getInstance(this);

        // setup header
        setTitle(R.string.filter);
        setupActionBar();

        loadStatusOption();
        loadSortOption();
    }

    public final void setupActionBar() {
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        // inflate the custom action bar layout
        final View inflatedView = inflater.inflate(R.layout.actionbar_custom_view_done, null, false);

        // The done view is what triggers onClick, and onClick is the only place here that writes
        // the filter preferences.
        inflatedView.findViewById(R.id.actionbar_done).setOnClickListener(this);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(inflatedView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END));
        actionBar.e(false);
        actionBar.d(false);
    }


    public final void loadStatusOption() {
        // A missing key reads as 0, so a first visit shows the active status checked.
        int selection = settings.getInt("pref_project_filter_status", 0);
        binding.statusGroup.check(statusIndexToId(selection));
    }

    public final void loadSortOption() {
        int sortSelection = settings.getInt("pref_project_filter_sort", 0);
        binding.sortGroup.check(sortIndexToId(sortSelection));
    }

    /**
     * Any index other than 0 or 1, such as a stored 5, maps to the active button, the same as the
     * missing-key default.
     */
    public final int statusIndexToId(int selection) {
        switch (selection) {
            case 0:
                return R.id.status_active;
            case 1:
                return R.id.status_archive;
            default:
                return R.id.status_active;
        }
    }

    /**
     * Index 3 maps to last-usage sorting; anything outside 0 to 3 falls back to alphabetical.
     */
    public final int sortIndexToId(int sortSelection) {
        switch (sortSelection) {
            case 0:
                return R.id.sort_alpha;
            case 1:
                return R.id.sort_client;
            case 2:
                return R.id.sort_total;
            case 3:
                return R.id.sort_last_usage;
            default:
                return R.id.sort_alpha;
        }
    }

    @Override
    public void onClick(View v) {
        // Both values go through one editor and are written with apply, which updates memory at
        // once and saves in the background, so finish can run right after.
        settings.getPreferences().edit()
                .putInt("pref_project_filter_status", statusIdToIndex(binding.statusGroup.getCheckedRadioButtonId()))
                .putInt("pref_project_filter_sort", sortIdToIndex(binding.sortGroup.getCheckedRadioButtonId()))
                .apply();
        finish();
    }

    /**
     * If no button is checked, getCheckedRadioButtonId returns -1, which hits the default, so 0 is
     * stored.
     */
    public final int statusIdToIndex(int checkedRadioButtonId) {
        switch (checkedRadioButtonId) {
            case R.id.status_active:
                return 0;
            case R.id.status_archive:
                return 1;
            default:
                return 0;
        }
    }

    public final int sortIdToIndex(int checkedRadioButtonId) {
        switch (checkedRadioButtonId) {
            case R.id.sort_alpha:
                return 0;
            case R.id.sort_client:
                return 1;
            case R.id.sort_total:
                return 2;
            case R.id.sort_last_usage:
                return 3;
            default:
                return 0;
        }
    }
}
