/*
 * Shows synchronisation help hints whose visibility follows the current sync login and team state.
 * The hints are recomputed on every resume, so state changed elsewhere shows up when the user
 * returns. The login hints appear when the user is not logged in, and the team hint when team is
 * not enabled. The account hint appears only when login and team are both active.
 */
package com.quadedor.apps.timesheet.activities.misc;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.databinding.ActivitySyncHelpBinding;
import com.quadedor.apps.timesheet.sync.account.SyncAccountHelper;

public class SyncHelpActivity extends BaseActivity  {

    public ActivitySyncHelpBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sync_help);

        setSyncTitle();
        // The listeners are bound once here; later updates only change visibility.
        bindHelpButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSyncSection();
        updateTeamHelpVisibility();
        updateAccountHelpVisibility();
    }

    // Sync
    public final void updateSyncSection() {
        if(SyncAccountHelper.isSyncLoggedIn(this))
            hideSyncLoginHints();
        else
            showSyncLoginHints();
    }

    public final void updateTeamHelpVisibility() {
        if(SyncAccountHelper.isTeamEnabled(this))
            hideTeamHint();
        else
            showTeamHint();
    }

    public final void updateAccountHelpVisibility() {
        // Unlike the other two updaters this needs both conditions: logged in with team disabled
        // hides the hint, and so does team enabled without login.
        if(SyncAccountHelper.isSyncLoggedIn(this) && SyncAccountHelper.isTeamEnabled(this))
            showAccountHint();
        else
            hideAccountHint();
    }

    public final void setSyncTitle() {
        actionBar.c(R.string.synchronisation);
    }

    public final void showSyncLoginHints() {
        binding.syncLoginHint.setVisibility(View.VISIBLE);
        binding.syncLoginInfo.setVisibility(View.VISIBLE);
    }

    public final void hideSyncLoginHints() {
        // GONE rather than INVISIBLE, so hidden hints take no layout space.
        binding.syncLoginHint.setVisibility(View.GONE);
        binding.syncLoginInfo.setVisibility(View.GONE);
    }

    public final void showTeamHint() {
        binding.teamHint.setVisibility(View.VISIBLE);
    }

    public final void hideTeamHint() {
        binding.teamHint.setVisibility(View.GONE);
    }

    public final void showAccountHint() {
        binding.accountHint.setVisibility(View.VISIBLE);
    }

    public final void hideAccountHint() {
        binding.accountHint.setVisibility(View.GONE);
    }


    public final void bindHelpButtons() {
        binding.syncLoginButton.setOnClickListener(new SyncLoginClickListener(this));
        binding.teamSetupButton.setOnClickListener(new TeamSetupClickListener(this));
    }

}
