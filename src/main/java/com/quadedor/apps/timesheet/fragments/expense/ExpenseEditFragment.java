/*
 * Edits or creates an expense that belongs to a task: an amount, a description, a refunded flag
 * and one date-time. The date-time is held in the mutable Time field time, which the date and time
 * pickers change and which updateDateTimeLabels shows on the two buttons. Edit mode loads the
 * expense row (loader id 0) and then the form; insert mode loads only the task (id 1) to show its
 * title. Saved state replaces database values after recreation. save() requires an amount and
 * writes the row through DbService.
 */
package com.quadedor.apps.timesheet.fragments.expense;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.ExpenseQuery;
import com.quadedor.apps.timesheet.db.queries.TaskTitleQuery;
import com.quadedor.apps.timesheet.services.db.DbService;

import common.timesheet.app.base.data.uri.UriUtils;
import common.timesheet.app.base.ui.BaseFragment;
import common.timesheet.app.base.ui.dialogs.ConfirmDeleteDialog;
import common.timesheet.app.base.ui.expense.DateClickListener;
import common.timesheet.app.base.ui.expense.DateSetListener;
import common.timesheet.app.base.ui.expense.TimeClickListener;
import common.timesheet.app.base.ui.expense.TimeSetListener;
import common.timesheet.app.base.service.db.callback.ServiceCallback;
import common.timesheet.app.base.util.common.NumberUtils;
import common.timesheet.app.base.util.common.StringUtils;
import common.timesheet.app.base.util.common.TimeUtils;

public class ExpenseEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public Intent intent;
    public String action;

    public Uri dataUri;
    public Uri taskUri;

    public TextView amountField;
    public TextView descriptionField;
    public CheckBox refundedBox;

    public Button dateButton;
    public Button timeButton;

    /**
     * Kept so that onDestroy can dismiss a picker that is still showing.
     */
    public DatePickerDialog datePickerDialog;
    public TimePickerDialog timePickerDialog;

    /**
     * The selected expense date-time; its seconds are zeroed on first creation, and it is stored
     * in milliseconds by save().
     */
    public Time time = new Time();
    public Bundle savedState;

    /**
     * Read from the device setting in setupClickListeners and passed to the time picker.
     */
    public boolean is24HourFormat = false;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 1 queries the parent task; id 0 and any unknown id query the expense row.
        switch (id) {
            case 1:
                return LoaderUtils.getTaskDetailCursorLoader(getActivity(), taskUri, TaskTitleQuery.PROJECTION);
            case 0:
                return LoaderUtils.getExpenseEditCursorLoader(getActivity(), dataUri, ExpenseQuery.PROJECTION);

        }

        return LoaderUtils.getExpenseEditCursorLoader(getActivity(), dataUri, ExpenseQuery.PROJECTION);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor c) {
        // Skips binding when the fragment is no longer attached, because the bind methods call
        // requireActivity().
        if (getActivity() == null) {
            return;
        }

        final int loaderId = loader.getId();

        switch (loaderId) {
            case 0:
                bindExpense(c);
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
        return inflater.inflate(R.layout.fragment_expense_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a fresh screen starts at the current time; after recreation, time is restored
        // through fillForm and setTime.
        if (savedInstanceState == null) {
            initNow();
        }

        intent = requireActivity().getIntent();

        action = intent.getAction();
        dataUri = intent.getData();
        taskUri = UriUtils.buildTaskUri(UriUtils.getId(intent.getData()));
        savedState = savedInstanceState;

        setHasOptionsMenu(true);
        // The buttons are found in onViewCreated, which has already run at this point, so the
        // listeners can be attached here.
        setupClickListeners();
        resolveTaskUri();

        if (Intent.ACTION_EDIT.equals(action)) {
            mActionBar.c(R.string.edit_expense);
            LoaderManager.getInstance(this).a(0, null, this);
        } else {
            mActionBar.c(R.string.new_expense);

            // Restores an unsaved new expense immediately; the task loader that follows only sets
            // the title, so it cannot overwrite these values.
            if (savedState != null) {
                fillForm(
                        savedState.getString("expense_description"),
                        savedState.getDouble("expense_amount"),
                        savedState.getLong("expense_date"),
                        savedState.getBoolean("expense_refunded")
                );
            }

            LoaderManager.getInstance(this).a(1, null, this);
        }

        // With saved state, the labels are refreshed by fillForm through setTime instead.
        if (savedInstanceState == null) {
            updateDateTimeLabels();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        state.putString("task_id", UriUtils.getId(taskUri));
        // The amount text is parsed to a double here, and fillForm formats it back on restore.
        state.putDouble("expense_amount", NumberUtils.parseDouble(amountField.getText().toString()));
        state.putString("expense_description", descriptionField.getText().toString());
        state.putLong("expense_date", time.toMillis(true));
        state.putBoolean("expense_refunded", refundedBox.isChecked());
        super.onSaveInstanceState(state);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        amountField = view.findViewById(R.id.txt_amount);
        descriptionField = view.findViewById(R.id.txt_description);
        refundedBox = view.findViewById(R.id.checkbox_refunded);

        dateButton = view.findViewById(R.id.date);
        timeButton = view.findViewById(R.id.time);
    }

    @Override
    public void onDestroy() {
        // Either picker may never have been opened, so each is checked for null.
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }

        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // The dialog receives the code 3 and the id of this expense.
                ConfirmDeleteDialog.newInstance(
                        R.string.delete,
                        R.string.alert_expense_delete,
                        3,
                        UriUtils.getId(dataUri)
                ).show(requireActivity().getSupportFragmentManager(), "deleteDialog");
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

    /**
     * Zeroing the seconds keeps a new expense on a whole minute, since the pickers only set hours
     * and minutes.
     */
    public final void initNow() {
        time.setToNow();
        time.second = 0;
    }

    /**
     * Only titles the bar: a new expense keeps the current time set by initNow, and there are no
     * bounds to record. A missing task closes the screen.
     */
    public final void bindTask(Cursor c) {
        if (c != null && c.moveToFirst()) {
            showTaskTitle(
                    TimeUtils.parseDateTime(c.getString(3)),
                    TimeUtils.parseDateTime(c.getString(4))
            );
        } else {
            requireActivity().finish();
        }
    }

    public final void bindExpense(Cursor c) {
        if (c != null && c.moveToFirst()) {
            // Column 6 holds the owning task id. Columns 7 and 8 hold the task start and end.
            // Columns 2 to 5 hold the amount, date, description and refunded flag.
            taskUri = UriUtils.buildTaskUri(
                    c.getString(6)
            );

            showTaskTitle(
                    TimeUtils.parseDateTime(c.getString(7)),
                    TimeUtils.parseDateTime(c.getString(8))
            );

            if (shouldSkipForm()) {
                return;
            }

            if (savedState != null) {
                fillForm(
                        savedState.getString("expense_description"),
                        savedState.getDouble("expense_amount"),
                        savedState.getLong("expense_date"),
                        savedState.getBoolean("expense_refunded")
                );
            } else {
                long tStartDate = TimeUtils.parseDateTime(c.getString(3));
                // The refunded flag is stored as an integer, and any non-zero value counts as
                // true, matching the 1 or 0 written by save().
                boolean refunded = c.getInt(5) != 0;
                double tAmount = c.getDouble(2);

                String descriptionText = c.getString(4);

                fillForm(descriptionText, tAmount, tStartDate, refunded);
            }

        } else {
            requireActivity().finish();
        }
    }

    public void showTaskTitle(long tStartDate, long tEndDate) {
        // A task with no end (stored as 0) or an end not after its start is titled up to now; for
        // example, a start of 09:00 and an end of 0 show the range from 09:00 to the current time.
        if (tEndDate <= tStartDate) {
            tEndDate = System.currentTimeMillis();
        }

        mActionBar.a(getString(R.string.task) + ": " + DateUtils.formatDateRange(getActivity(), tStartDate, tEndDate, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Clears both text fields before appending so that rebinding replaces the old values. setTime
     * also refreshes the date and time buttons.
     */
    public void fillForm(String descriptionValue, double amountValue, long timeValue, boolean refundedValue) {
        descriptionField.setText("");
        amountField.setText("");

        descriptionField.append(
            StringUtils.nullToEmpty(descriptionValue)
        );

        amountField.append(
            NumberUtils.formatDecimal(amountValue)
        );

        setTime(timeValue);

        refundedBox.setChecked(refundedValue);
    }

    @Override
    public void save() {
        String tAmount = amountField.getText().toString();
        String description = descriptionField.getText().toString();
        int refunded = refundedBox.isChecked() ? 1 : 0;

        // The amount is the only required field; blank or whitespace-only text shows a snackbar
        // and saves nothing.
        if (StringUtils.hasText(tAmount)) {
            ContentValues values = new ContentValues();
            double amount = NumberUtils.parseDouble(tAmount);

            values.put("expense_task_id", UriUtils.getId(taskUri));
            values.put("expense_amount", amount);
            values.put("expense_description", description);
            values.put("expense_date_time", TimeUtils.formatDateTime(time.toMillis(true)));
            values.put("expense_refunded", refunded);
            values.put("updated", System.currentTimeMillis());

            // Any action other than ACTION_INSERT updates the existing row at dataUri.
            if (Intent.ACTION_INSERT.equals(action)) {
                DbService.insert(requireActivity(), dataUri, values, new ServiceCallback(requireActivity()));
            } else {
                DbService.update(requireActivity(), dataUri, values, new ServiceCallback(requireActivity()));
            }

        } else {
            Snackbar.make(getView(), R.string.toast_required_amount, Snackbar.LENGTH_SHORT).show();
        }
    }

    public final void setupClickListeners() {
        is24HourFormat = android.text.format.DateFormat.is24HourFormat(getActivity());

        dateButton.setOnClickListener(new DateClickListener(this));
        timeButton.setOnClickListener(new TimeClickListener(this));
    }

    /**
     * Repeats the derivation from onActivityCreated: until bindExpense reads the real task id,
     * taskUri is built from the id of the intent's data URI.
     */
    public final void resolveTaskUri() {
        taskUri = UriUtils.buildTaskUri(UriUtils.getId(intent.getData()));
    }

    public final void openDatePickerDialog() {
        // Time's 0-based month matches what DatePickerDialog expects, so the fields are passed
        // without adjustment.
        datePickerDialog = new DatePickerDialog(requireActivity(), new DateSetListener(this), time.year, time.month, time.monthDay);
        // Shows the calendar view instead of spinners.
        datePickerDialog.getDatePicker().setSpinnersShown(false);
        datePickerDialog.getDatePicker().setCalendarViewShown(true);
        datePickerDialog.show();
    }

    /**
     * These static wrappers let code that holds only a fragment reference open the pickers, reach
     * time and refresh the labels.
     */
    public static void openDatePicker(ExpenseEditFragment me) {
        me.openDatePickerDialog();
    }

    public final void openTimePickerDialog() {
        timePickerDialog = new TimePickerDialog(getContext(), new TimeSetListener(this), time.hour, time.minute, is24HourFormat);
        timePickerDialog.show();
    }

    public static void openTimePicker(ExpenseEditFragment me) {
        me.openTimePickerDialog();
    }

    /**
     * Returns the live Time object rather than a copy, so a caller that changes it must then call
     * refreshDateTimeLabels to update the buttons.
     */
    public static Time getTime(ExpenseEditFragment me) {
        return me.time;
    }

    /**
     * Both buttons are formatted from the same millisecond value: one shows the weekday and date,
     * the other shows the time of day.
     */
    public final void updateDateTimeLabels() {
        dateButton.setText(DateUtils.formatDateTime(getActivity(), time.toMillis(false), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
        timeButton.setText(DateUtils.formatDateTime(getActivity(), time.toMillis(false), DateUtils.FORMAT_SHOW_TIME));
    }

    public static void refreshDateTimeLabels(ExpenseEditFragment me) {
        me.updateDateTimeLabels();
    }

    /**
     * Replaces the current date-time and keeps the button labels in step with it.
     */
    public void setTime(long time) {
        this.time.set(time);

        updateDateTimeLabels();
    }
}
