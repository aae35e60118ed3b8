/*
 * Base for fragment activities that shows the title logo with the home button disabled and
 * supplies one shared options menu. The settings, backup and beer items each open their screen
 * through TimesheetIntents. Any other item is passed to the superclass handler, and its result is
 * returned.
 */
package com.quadedor.apps.timesheet.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;

/**
 * Class contains actionbar logic and base menu. Extend to have this actionbar logic in this activity.
 */
public abstract class BaseFragmentActivity extends SherlockFragmentActivity {

    //Member
    protected ActionBar mActionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is configured here, before super.onCreate runs, so every subclass gets
        // the same logo and home-button setting.
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(false);
        mActionBar.setLogo(R.drawable.title_logo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared base menu into the given menu; returning true lets it be displayed.
        getSupportMenuInflater().inflate(R.menu.base_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, so the three handled items report the selection as consumed; only the
        // default branch replaces it with the superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                TimesheetIntents.goToSettings(this);
                break;
            case R.id.menu_backup:
                TimesheetIntents.goToBackup(this);
                break;
            case R.id.menu_beer:
                TimesheetIntents.goToBeer(this);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
