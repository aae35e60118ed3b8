/*
 * Edits a single break row that belongs to a task, or creates a new one. The intent's action picks
 * the mode: edit loads the break row (loader id 0), and anything else loads only the parent task
 * (loader id 1). Both paths call showTaskTitle, which records the task's start and end in
 * startMillis and endMillis. save() then rejects any break that falls outside those bounds. Form
 * values are kept across recreation through savedState, and the bind methods prefer them over
 * database values or computed defaults.
 */
package com.quadedor.apps.timesheet.fragments.breaks;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.BreakQuery;
import com.quadedor.apps.timesheet.db.queries.TaskTitleQuery;
import com.quadedor.apps.timesheet.services.db.DbService;
import com.quadedor.apps.timesheet.views.daterange.DateRangeView;

import common.timesheet.app.base.data.uri.UriUtils;
import common.timesheet.app.base.ui.BaseFragment;
import common.timesheet.app.base.ui.dialogs.ConfirmDeleteDialog;
import common.timesheet.app.base.service.db.callback.ServiceCallback;
import common.timesheet.app.base.util.prefs.AppPreferences;
import common.timesheet.app.base.util.common.NumberUtils;
import common.timesheet.app.base.util.common.StringUtils;
import common.timesheet.app.base.util.common.TimeUtils;

public class BreakEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Filled from the host activity's intent in onActivityCreated; action decides between insert
     * and update in save().
     */
    public Intent intent;
    public String action;

    /**
     * dataUri addresses the break (or break collection) from the intent; taskUri is first derived
     * from its id, and bindBreak replaces it with the task id stored on the break row.
     */
    public Uri dataUri;
    public Uri taskUri;

    public EditText   description;
    public DateRangeView dateRange;
    public Bundle       savedState;

    /**
     * Task bounds used by save() for range validation; overwritten by showTaskTitle once a task or
     * break cursor arrives. An endMillis of 0 is treated as an open-ended task.
     */
    public long startMillis = System.currentTimeMillis();
    public long endMillis   = System.currentTimeMillis();


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 1 queries the parent task for its title and bounds; id 0 and any unknown id query the
        // break itself.
        switch (id) {
            case 1:
                return LoaderUtils.getTaskDetailCursorLoader(getActivity(), taskUri, TaskTitleQuery.PROJECTION);
            case 0:
                return LoaderUtils.getBreakEditCursorLoader(getActivity(), dataUri, BreakQuery.PROJECTION);

        }

        return LoaderUtils.getBreakEditCursorLoader(getActivity(), dataUri, BreakQuery.PROJECTION);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor c) {
        // A load can finish after the fragment is detached; requireActivity() in the bind methods
        // would throw then.
        if (getActivity() == null) {
            return;
        }

        final int loaderId = loader.getId();

        // Ids other than 0 and 1 are ignored.
        switch (loaderId) {
            case 0:
                bindBreak(c);
                break;
            case 1:
                bindTask(c);
                break;
        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_break_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        intent = requireActivity().getIntent();

        action = intent.getAction();
        dataUri = intent.getData();
        taskUri = UriUtils.buildTaskUri(UriUtils.getId(intent.getData()));

        savedState = savedInstanceState;

        setHasOptionsMenu(true);

        // In edit mode the saved state is applied later in bindBreak, after the task bounds are
        // known. In insert mode it is restored here straight away, because bindTask only fills
        // defaults when savedState is null.
        if (Intent.ACTION_EDIT.equals(action)) {
            mActionBar.c(R.string.edit_break);
            LoaderManager.getInstance(this).a(0, null, this);
        } else {
            mActionBar.c(R.string.new_break);

            if(savedState != null) {
                fillForm(savedState.getString("break_description"), savedState.getLong("break_start"), savedState.getLong("break_end"));
            }

            LoaderManager.getInstance(this).a(1, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        // These keys must match the ones read back in onActivityCreated and bindBreak.
        state.putString("task_id", UriUtils.getId(taskUri));
        state.putString("break_description", description.getText().toString());
        state.putLong("break_start", dateRange.getStartTimeMillis());
        state.putLong("break_end", dateRange.getEndTimeMillis());
        super.onSaveInstanceState(state);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dateRange = view.findViewById(R.id.dateRange);
        description = view.findViewById(R.id.txt_description);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                ConfirmDeleteDialog.newInstance(R.string.delete, R.string.alert_break_delete, 2, UriUtils.getId(dataUri))
                        .show(requireActivity().getSupportFragmentManager(), "deleteDialog");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (Intent.ACTION_EDIT.equals(action)) {
            inflater.inflate(R.menu.menu_edit, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    public final void bindTask(Cursor c) {
        if (c != null && c.moveToFirst()) {
            // Columns 3 and 4 of the task cursor hold the task start and end as strings that
            // TimeUtils parses.
            showTaskTitle(TimeUtils.parseDateTime(c.getString(3)), TimeUtils.parseDateTime(c.getString(4)));

            if (shouldSkipForm()) {
                return;
            }

            // A restored form must not be overwritten with the default range after rotation.
            if(savedState == null) {
                applyDefaultRange(
                    TimeUtils.parseDateTime(c.getString(3)),
                    TimeUtils.parseDateTime(c.getString(4))
                );
            }

        } else {
            // A missing task closes the screen, since a break cannot exist without one.
            requireActivity().finish();
        }
    }

    public final void bindBreak(Cursor c) {
        if (c != null && c.moveToFirst()) {
            // Column 5 holds the owning task id. Column 6 and column 7 hold the task start and
            // end. Columns 2, 3 and 4 hold the break start, end and description.
            taskUri = UriUtils.buildTaskUri(c.getString(5));

            showTaskTitle(TimeUtils.parseDateTime(c.getString(6)), TimeUtils.parseDateTime(c.getString(7)));

            if (shouldSkipForm()) {
                return;
            }

            if(savedState != null) {
                fillForm(
                        savedState.getString("break_description"),
                        savedState.getLong("break_start"),
                        savedState.getLong("break_end")
                );
            } else {
                long startDate = TimeUtils.parseDateTime(c.getString(2));
                long endDate = TimeUtils.parseDateTime(c.getString(3));

                String descriptionText = c.getString(4);

                fillForm(
                    descriptionText,
                    startDate,
                    endDate
                );
            }

        } else {
            requireActivity().finish();
        }
    }

    /**
     * Stores the task bounds as a side effect before titling the bar; only the task start is shown
     * in the title.
     */
    public void showTaskTitle(long tStartDate, long tEndDate) {
        startMillis = tStartDate;
        endMillis = tEndDate;

        mActionBar.a(getString(R.string.task) + ": " + DateUtils.formatDateTime(requireActivity(), startMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    public void fillForm(String descriptionValue, long startValue, long endValue) {

        // Clearing and then appending replaces any previous text, and a null description becomes
        // empty.
        description.setText("");
        description.append(
            StringUtils.nullToEmpty(descriptionValue)
        );

        dateRange.setRange(startValue, endValue);
    }

    /**
     * Picks where a new break should end. A task with no end (0) that has already started gets a
     * break ending now; otherwise it ends at the task end. For example, a task from 09:00 to 12:00
     * gives a break ending at the rounded 12:00.
     */
    public final void applyDefaultRange(long tStartDate, long tEndDate) {
        long now = System.currentTimeMillis();

        if (tEndDate == 0 && tStartDate < now) {
            setRangeFromStart(now);
        } else {
            setRangeFromStart(tEndDate);
        }
    }

    /**
     * startValue becomes the end of the range after rounding, and the break is placed before it.
     * The preferences are stored as strings, so each one is parsed, with defaults of 10 minutes, 1
     * and 0.
     */
    public final void setRangeFromStart(long startValue) {
        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());

        int breakLength = NumberUtils.parseInt(appPreferences.getString("pref_timer_break_default_duration", "10"));

        long roundedStart = TimeUtils.roundTime(startValue,
                NumberUtils.parseInt(appPreferences.getString("pref_timer_break_rounding", "1")),
                NumberUtils.parseInt(appPreferences.getString("pref_timer_break_rounding_type", "0"))
        );

        // break length is given in minutes
        dateRange.setRange(
                (roundedStart - (breakLength * 60000L)),
                roundedStart
        );
    }

    @Override
    public void save() {
        String description = this.description.getText().toString();

        long startDate = dateRange.getStartTimeMillis();
        long endDate = dateRange.getEndTimeMillis();

        // Rejects a break that starts before the task or ends after it. For example, with a task
        // from 09:00 to 17:00, a break from 16:55 to 17:05 is refused. When endMillis is 0, only
        // the start is checked.
        if (startDate < this.startMillis
                || endDate > this.endMillis && this.endMillis != 0) {
            Snackbar.make(getView(), R.string.toast_break_required_date_range, Snackbar.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues();
            values.put("break_task_id", UriUtils.getId(taskUri));
            values.put("break_description", description);
            values.put("break_start_date_time", TimeUtils.formatDateTime(startDate));
            values.put("break_end_date_time", TimeUtils.formatDateTime(endDate));
            values.put("updated", System.currentTimeMillis());

            // Any action other than ACTION_INSERT, including ACTION_EDIT, updates the existing
            // row.
            if (Intent.ACTION_INSERT.equals(action)) {
                DbService.insertForTask(requireActivity(), dataUri, values, UriUtils.getId(taskUri), new ServiceCallback(requireActivity()));
            } else {
                DbService.updateForTask(requireActivity(), dataUri, values, UriUtils.getId(taskUri), new ServiceCallback(requireActivity()));
            }
        }
    }
}
