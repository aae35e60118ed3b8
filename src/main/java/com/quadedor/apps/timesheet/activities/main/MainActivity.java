/*
 * Hosts the main drawer screen and runs version-based startup work on each creation. First it runs
 * the stored-version migrations. After an upgrade it then shows either the welcome fragment or an
 * update dialog. The previous version number drives migrateFromVersion, the early return, and the
 * choice between first-install onboarding (mode 0) and the account check. The welcomeFragment and
 * updateDialog fields are shared between the show and dismiss methods, so the dialog can be closed
 * in onStop and the fragment after any activity result. Back presses are checked against the menu
 * selection first, then against visible BackPressFragment pages.
 */
package com.quadedor.apps.timesheet.activities.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseDrawerActivity;
import com.quadedor.apps.timesheet.fragments.base.BackPressFragment;
import com.quadedor.apps.timesheet.fragments.menu.MenuFragment;
import com.quadedor.apps.timesheet.fragments.welcome.WelcomeFragment;
import com.quadedor.apps.timesheet.sync.account.SyncAccountHelper;
import com.quadedor.apps.timesheet.utils.analytics.AnalyticsHelper;
import com.quadedor.apps.timesheet.utils.device.DeviceIdHelper;
import com.quadedor.apps.timesheet.utils.general.AppUtils;
import com.quadedor.apps.timesheet.utils.general.VersionHelper;
import com.quadedor.apps.timesheet.utils.menu.MenuHelper;
import com.quadedor.apps.timesheet.utils.preferences.AppPreferences;

import java.util.List;
import java.util.Random;

import o.a.b_2;

public class MainActivity extends BaseDrawerActivity {

    /**
     * Set by showUpdateDialog and cleared by dismissUpdateDialog.
     */
    public AlertDialog updateDialog;
    public WelcomeFragment welcomeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        runStartupChecks();
    }

    @Override
    public void onStop() {
        // The dialog is closed and the field cleared each time the activity stops.
        dismissUpdateDialog();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        MenuFragment menuFragment = this.menuFragment;
        // If the drawer menu has any item other than the first selected, back shows the welcome
        // fragment with the mode for index 0 instead of leaving. The fragments are consulted only
        // when the first item is selected or there is no menu fragment.
        if (menuFragment != null && menuFragment.getSelectedItemIndex() != 0)
            showWelcomeFragment(MenuHelper.getMode(0));
        else {
            if (handleFragmentBack())
                super.onBackPressed();
        }
    }

    /**
     * Visible BackPressFragments that handle back consume it and the loop goes on. Returns true
     * only when one of them declines, or when none of them consumes back. If at least one consumes
     * back and none declines, it returns false and the activity does not go back.
     */
    public final boolean handleFragmentBack() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean consumed = false;
        for (Fragment fragment : fragments) {
            // Hidden fragments and fragments that are not BackPressFragment are skipped, so they
            // never affect the result.
            if (!fragment.isVisible() || !(fragment instanceof BackPressFragment)) continue;
            BackPressFragment pageFragment = (BackPressFragment) fragment;
            // Returning here stops the loop, so fragments later in the list are never asked, while
            // pages earlier in the list may already have consumed the press.
            if (!pageFragment.handlesBackPress()) return true;
            pageFragment.consumeBackPress();
            consumed = true;
        }
        return !consumed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        b_2.a("Activity Result: MainActivity");
        // Any result that carries a picked ringtone extra is read as a ringtone pick. It is saved before the
        // superclass sees the result.
        saveNotificationSound(data);
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result, whatever its request code, dismisses the welcome fragment if one
        // is held.
        dismissWelcomeFragment();
    }

    public final void saveNotificationSound(Intent data) {
        // Results without extras or without the picked-URI key leave the stored sound untouched.
        if (data != null && data.getExtras() != null
                && data.hasExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)) {
            AppPreferences pref = AppPreferences.getInstance(this);

            Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A picked URI of null (silent) stores an empty string instead of keeping the old
            // sound.
            if (ringtoneUri != null)
                pref.putString("pref_notification_sound", ringtoneUri.toString());
            else
                pref.putString("pref_notification_sound", "");

        }
    }

    public void runStartupChecks() {

        int prevVersion = VersionHelper.getStoredVersion(this);
        // Do some migration
        migrateFromVersion(prevVersion);

        // already on version 275
        if (prevVersion == 275) return;

        // Stored only after migrateFromVersion has run, so each migration block compares against
        // the old number.
        VersionHelper.storeCurrentVersion(this);

        AppUtils.onVersionUpdated(this);

        // A stored version of 0 is treated as a fresh install and gets welcome mode 0 with no
        // account check. For example, prevVersion 0 runs all three migrations and shows mode 0,
        // while prevVersion 250 runs only the device-id refresh and goes to checkAccountAndUpdate.
        if (prevVersion == 0)
            showWelcomeFragment(0);
        else
            checkAccountAndUpdate();
    }

    public final void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    public final void dismissWelcomeFragment() {
        if (welcomeFragment != null) {
            b_2.a("Dismiss Welcome Fragment");
            welcomeFragment.dismiss();
        }
    }

    public final void checkAccountAndUpdate() {
        // check for local upgrade account
        if (SyncAccountHelper.isAccountMissing(this)) {
            AnalyticsHelper
                    .logEvent("ts_updated_account_no");
            // if no account found show welcomefragment
            showWelcomeFragment(1);
        } else {
            AnalyticsHelper
                    .logEvent("ts_updated_account_yes");
            showUpdateDialog();
        }
    }

    public void showWelcomeFragment(int preselectedMode) {
        b_2.a("Show Welcome Fragment");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looking up by tag reuses a fragment the FragmentManager already holds instead of adding
        // a second copy, and in that case preselectedMode is ignored.
        welcomeFragment = (WelcomeFragment) getSupportFragmentManager().findFragmentByTag("welcomeFragment");

        if (welcomeFragment != null) {
            ft.show(welcomeFragment);
            ft.commit();
        }
        else {
            ft.addToBackStack(null);
            welcomeFragment = WelcomeFragment.newInstance(preselectedMode);
            // DialogFragment.show commits this transaction, so this branch needs no separate
            // commit.
            welcomeFragment.show(ft, "welcomeFragment");
        }
    }

    public void showUpdateDialog() {
        b_2.a("Show Update Dialog");
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this)
                .setView(View.inflate(this, R.layout.view_update, null))
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok, new CloseClickListener());
        // Supporters get like and rate buttons; everyone else gets the coffee button plus either
        // rate or like, chosen at random each time the dialog is built.
        if (SyncAccountHelper.isSupporter(this)) {
            alertDlgBuilder.setPositiveButton(R.string.like_us, new LikeUsClickListener());
            alertDlgBuilder.setNegativeButton(R.string.rate_now, new RateUsClickListener());
        } else {
            alertDlgBuilder.setPositiveButton(R.string.buy_coffee, new DonateClickListener());
            if (coinFlip())
                alertDlgBuilder.setNegativeButton(R.string.rate_now, new RateUsClickListener());
            else
                alertDlgBuilder.setNegativeButton(R.string.like_us, new LikeUsClickListener());
        }

        // Create the AlertDialog object and show it
        updateDialog = alertDlgBuilder.create();
        updateDialog.show();
    }

    public boolean coinFlip() {
        return new Random().nextBoolean();
    }

    public final void migrateFromVersion(int prevVersion) {
        // The checks are independent and cumulative, running in the order written. For example,
        // 239 runs all three blocks, 241 runs the single-user migration and the device-id refresh,
        // and 265 only refreshes the device id.
        if (prevVersion < 242) {
            b_2
                    .a("Migrate to Single User");
            AppUtils.migrateToSingleUser(this);
        }
        if (prevVersion < 240) {
            b_2
                    .a("Reset Client Sync -> Team");
            SyncAccountHelper.setLastClientSync(this, -1);
            SyncAccountHelper.resetClientSync(this);
        }
        if (prevVersion < 266) {
            b_2.a("Refresh Device Id");
            DeviceIdHelper.refreshDeviceId(this);
        }
    }

    /**
     * Each dialog button logs its own analytics event before acting; this one only logs, and the
     * dialog closes through the standard AlertDialog button handling.
     */
    public class CloseClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticsHelper.logEvent("ts_info_close");
        }
    }

    public class LikeUsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticsHelper.logEvent("ts_info_like_us");
            AppUtils.openLikePage(MainActivity.this);
        }
    }

    public class RateUsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticsHelper.logEvent("ts_info_rate_us");
            AppUtils.openRatePage(MainActivity.this);
        }
    }

    public class DonateClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticsHelper.logEvent("ts_info_donate");
            startBilling();
        }
    }

}
