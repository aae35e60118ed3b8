/*
 * Shows one task, identified by the launching intent's data URI, as a four-tab pager (details,
 * breaks, expenses, notes) and fills the action bar from a cursor over that URI. onCreate builds
 * the pager, picks the starting tab and then starts loader 0. onCreateLoader queries dataUri, and
 * onLoadFinished sets the title and subtitle and records taskRef, closing the activity if the
 * cursor is empty. The home button opens taskRef, so home depends on a load having finished first.
 */
package com.quadedor.apps.timesheet.activities.task;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;

import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.MainPagerAdapter;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.provider.contract.projections.TaskColumns;
import com.quadedor.apps.timesheet.provider.contract.uris.ProjectUris;
import com.quadedor.apps.timesheet.utils.DateParser;
import com.quadedor.apps.timesheet.utils.navigation.Navigator;
import com.quadedor.apps.timesheet.fragments.breaks.BreakListFragment;
import com.quadedor.apps.timesheet.fragments.expenses.ExpenseListFragment;
import com.quadedor.apps.timesheet.fragments.notes.NoteListFragment;
import com.quadedor.apps.timesheet.fragments.tasks.TaskDetailsFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;
import java.util.Vector;

public class TaskDetailsFragmentActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    private Intent intent;
    private Uri dataUri;
    /**
     * Parsed from column 16 of the loaded row; it stays null until onLoadFinished has seen a row.
     */
    private Uri taskRef;

    private SharedPreferences preferences;

    private ViewPager pager;
    private MainPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_details);

        intent = getIntent();
        dataUri = intent.getData();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        pager = (ViewPager) findViewById(R.id.task_pager);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The class names and titles are kept in matching order, index for index, so entry i of
        // each list describes the same tab.
        Vector<String> fragments = new Vector<String>();
        fragments.add(TaskDetailsFragment.class.getName());
        fragments.add(BreakListFragment.class.getName());
        fragments.add(ExpenseListFragment.class.getName());
        fragments.add(NoteListFragment.class.getName());

        List<String> titles = new Vector<String>();
        titles.add(getString(R.string.details));
        titles.add(getString(R.string.breaks));
        titles.add(getString(R.string.expenses));
        titles.add(getString(R.string.notes));

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), fragments, titles);

        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(10);
        pager.setPageMarginDrawable(R.drawable.pager_margin);

        TabPageIndicator titlePageIndicator = (TabPageIndicator) findViewById(R.id.task_titles);
        titlePageIndicator.setViewPager(pager);

        // A restored instance returns to the tab saved under page_position; a fresh start uses the
        // preference, which is stored as a string, so "2" opens Expenses, and a non-numeric value
        // makes parseInt throw.
        if (savedInstanceState != null) {
            pager.setCurrentItem(savedInstanceState.getInt("page_position", 0));
        } else {
            int default_page = Integer.parseInt(preferences.getString("default_tab_task", "0"));
            pager.setCurrentItem(default_page);
        }

        // onCreateLoader ignores both the id and the null arguments and always queries dataUri.
        getSupportLoaderManager().initLoader(0, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Null selection, arguments and sort order return every row dataUri yields, but only the
        // first row is read.
        return new CursorLoader(this, dataUri, TaskColumns.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        Cursor cur = (Cursor) data;

        // An empty cursor means no row matches dataUri, so the activity closes instead of showing
        // empty tabs.
        if (cur.moveToFirst()) {

            // column indices follow the order of TaskColumns.PROJECTION
            taskRef = ProjectUris.parse(cur.getString(16));

            // title
            long time_start = DateParser.parse(cur.getString(2));
            long time_end = DateParser.parse(cur.getString(3));

            // The title is the same in both branches: column 17, then the task string and "#" plus
            // column 7 in parentheses. A positive end time gives a start-to-end range as the
            // subtitle; otherwise only the start date and time are shown.
            if (time_end > 0) {
                actionBar.setTitle(cur.getString(17) + " ("
                        + getString(R.string.task) + " #"
                        + cur.getString(7) + ")");
                actionBar.setSubtitle(DateUtils.formatDateRange(this, time_start, time_end,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            } else {
                actionBar.setTitle(cur.getString(17) + " ("
                        + getString(R.string.task) + " #"
                        + cur.getString(7) + ")");
                actionBar.setSubtitle(DateUtils.formatDateTime(this, time_start,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            }
        } else {
            finish();
        }

    }

    /**
     * Nothing to release, because the cursor is only read inside onLoadFinished and no reference
     * to it is kept.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes to taskRef rather than to a fixed parent screen; before any row has
            // loaded, taskRef is still null.
            case android.R.id.home:
                Navigator.open(this, taskRef);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible tab under the key that onCreate reads back on restore.
        outState.putInt("page_position", pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
}
