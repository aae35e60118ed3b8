/*
 * Shows one task, named by the intent's data URI, as four swipeable tabs: details, breaks,
 * expenses and notes. The breaks, expenses and notes fragments get URIs derived from that task URI
 * as arguments, while the details tab gets none. The opening tab comes from a user preference. A
 * cursor loader started at the end of onCreate reads the task's title, number and times, and
 * onLoadFinished turns them into the action bar text.
 */
package com.quadedor.apps.timesheet.activities.task;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BasePagerActivity;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.TaskTitleQuery;

import app.shared.common.core.data.content.UriUtils;
import app.shared.common.core.ui.breaks.BreaksFragment;
import app.shared.common.core.ui.details.TaskDetailsFragment;
import app.shared.common.core.ui.expenses.ExpensesFragment;
import app.shared.common.core.ui.notes.NotesFragment;
import app.shared.common.core.util.helpers.NumberUtils;
import app.shared.common.core.util.helpers.TimeUtils;
import app.shared.common.core.util.prefs.AppPreferences;

public class TaskDetailActivity extends BasePagerActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference holds the tab position as a string, and the tab order below maps it: "2"
        // opens Expenses, since Details is 0, Breaks 1, Expenses 2 and Notes 3.
        int tabIndex = NumberUtils.toInt(
                AppPreferences.getInstance(this)
                        .getString("pref_appearance_default_task_tab", "0"));

        pagerAdapter.addTab(TaskDetailsFragment.class.getName(), getString(R.string.details), null);
        pagerAdapter.addTab(BreaksFragment.class.getName(), getString(R.string.breaks), createBreaksArguments());
        pagerAdapter.addTab(ExpensesFragment.class.getName(), getString(R.string.expenses), createExpensesArguments());
        pagerAdapter.addTab(NotesFragment.class.getName(), getString(R.string.notes), createNotesArguments());

        pagerAdapter.b();

        // Selection runs only after all four tabs are added, so positions 0 to 3 refer to existing
        // tabs.
        selectTab(tabIndex);
        tabStrip.setViewPager(viewPager);

        setPagerOptions(false);
        setActionBarOptions(false);

        // This activity is passed as the loader callbacks under id 0; onCreateLoader ignores both
        // the id and the null bundle.
        LoaderManager.getInstance(this).a(0, null, this);
    }

    /**
     * Allows to select a specific tab.
     * @param index index of the tab to select.
     */
    public final void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return LoaderUtils.getTaskDetailCursorLoader(this, getIntent().getData(), TaskTitleQuery.PROJECTION);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A null or empty cursor leaves the title unchanged. Column positions 3 to 6 follow the
        // order of TaskTitleQuery.PROJECTION, so reordering that projection changes what is read
        // here.
        if (cursor != null && cursor.moveToFirst()) {
            // update title and time
            String title    = cursor.getString(6);
            long startTime  = TimeUtils.toMillis(cursor.getString(3));
            long endTime    = TimeUtils.toMillis(cursor.getString(4));
            int taskNo      = cursor.getInt(5);

            setTitleAndSubtitle(title, startTime, endTime, taskNo);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handle action buttons
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when there is no intent or no data URI, so the Breaks tab gets no arguments;
     * the expenses and notes builders below follow the same rule under their own keys.
     */
    public final Bundle createBreaksArguments() {
        if (this.getIntent() == null || this.getIntent().getData() == null) {
            return null;
        }

        Uri taskUri = this.getIntent().getData();
        Bundle bundle = new Bundle();
        bundle.putString("breaks_uri", UriUtils.getBreaksUri(taskUri).toString());
        return bundle;
    }

    public final Bundle createExpensesArguments() {
        if (this.getIntent() == null || this.getIntent().getData() == null) {
            return null;
        }

        Uri taskUri = this.getIntent().getData();
        Bundle bundle = new Bundle();
        bundle.putString("expenses_uri", UriUtils.getExpensesUri(taskUri).toString());
        return bundle;
    }

    public final Bundle createNotesArguments() {
        if (this.getIntent() == null || this.getIntent().getData() == null) {
            return null;
        }

        Uri taskUri = this.getIntent().getData();
        Bundle bundle = new Bundle();
        bundle.putString("notes_uri", UriUtils.getNotesUri(taskUri).toString());
        return bundle;
    }

    public final void setTitleAndSubtitle(String title, long start, long end, int taskNo) {
        // Combines title and number: title "Design" with number 7 gives "Design (" plus the task
        // string plus " #7)".
        actionBar.b(title + " (" + getString(R.string.task) + " #" + taskNo + ")");
        actionBar.a(formatTimeRange(start, end));
    }

    public final String formatTimeRange(long start, long end) {
        // An end at or before the start, such as equal times, shows only the start date and time;
        // otherwise both ends are formatted as a range.
        if (end <= start) {
            return DateUtils.formatDateTime(this, start, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
        } else {
            return DateUtils.formatDateRange(this, start, end, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
        }
    }
}
