/*
 * Lets the user pick a start and an end moment through four buttons that open date or time picker
 * dialogs, and keeps the two GregorianCalendar fields consistent. Each dialog callback writes the
 * picked fields into one calendar, runs checkDate (preceded by checkEndDate for the start date) to
 * move one end when the range is too short, then redraws all four labels through updateUI.
 * initLayout inflates the children and sets the initial range; init then reads styled attributes
 * and preferences, but only the attribute-taking constructors call it. The range survives
 * recreation through SavedState.
 */
package com.quadedor.apps.timesheet.views.daterange;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.quadedor.apps.timesheet.R;

import d.i.a.a.Styleables;
import d.i.a.a.i.i.AppPreferences;
import d.i.a.a.i.j.NumberUtils;
import d.i.a.a.i.j.TimeUtils;

import java.util.GregorianCalendar;

/**
 * View to select date/time range
 */
public class DateRangeView extends LinearLayout {
    /**
     * States to save
     */
    static class SavedState extends BaseSavedState {
        /**
         * Both values are epoch milliseconds copied from the two calendars in onSaveInstanceState.
         */
        public long startTime;
        public long endTime;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        /**
         * Longs are written in the same order the Parcel constructor reads them; changing one side
         * alone would swap or corrupt the restored range.
         */
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(startTime);
            out.writeLong(endTime);
        }

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            startTime = in.readLong();
            endTime = in.readLong();
        }
    }

    /**
     * Ids dispatched by showDialog; any other value only hides the keyboard.
     */
    public static final int DATE_DIALOG_ID_START = 0;
    public static final int TIME_DIALOG_ID_START = 1;
    public static final int DATE_DIALOG_ID_END = 2;
    public static final int TIME_DIALOG_ID_END = 3;

    public Button startDateBtn;
    public Button startTimeBtn;
    public View containerStart;
    public View separatorStart;
    public View iconStart;

    public Button endDateBtn;
    public Button endTimeBtn;
    public View containerEnd;
    public View separatorEnd;
    public View iconEnd;

    /**
     * The live calendars backing the range; getStartTime and getEndTime return these same objects,
     * so a caller that modifies them changes the range without a label refresh or a validity
     * check.
     */
    public GregorianCalendar startDateTime;
    public GregorianCalendar endDateTime;

    /**
     * Gap in milliseconds used when checkDate or checkEndDate must move one end; it stays 0 after
     * the context-only constructor, which skips init, until setDefaultDuration is called.
     */
    public long defaultDuration;

    public boolean is24Hour;
    public int weekStart;
    public boolean isSingleDate = false;
    public boolean showTime = false;
    public boolean showSeparator = false;
    public boolean showIcons = false;

    /**
     * The calendars are created before initLayout because resetToNow and updateUI use them there.
     */
    public DateRangeView(final Context context) {
        super(context);
        startDateTime = new GregorianCalendar();
        endDateTime = new GregorianCalendar();

        initLayout();
    }

    public DateRangeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        startDateTime = new GregorianCalendar();
        endDateTime = new GregorianCalendar();

        initLayout();
        init(attrs);
    }

    public DateRangeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        startDateTime = new GregorianCalendar();
        endDateTime = new GregorianCalendar();

        initLayout();
        init(attrs);
    }

    /**
     * Inflates into this view itself, so the ids below are found among the new children; each
     * click listener only forwards a dialog id to showDialog.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.view_datetimerange, this);
        setOrientation(LinearLayout.VERTICAL);

        containerStart = findViewById(R.id.dateRangeContainerStart);
        containerEnd = findViewById(R.id.dateRangeContainerEnd);

        startDateBtn = (Button) findViewById(R.id.range_from_date);
        startTimeBtn = (Button) findViewById(R.id.range_from_time);
        endDateBtn = (Button) findViewById(R.id.range_to_date);
        endTimeBtn = (Button) findViewById(R.id.range_to_time);

        separatorStart = findViewById(R.id.dateRangeSeparatorStart);
        separatorEnd = findViewById(R.id.dateRangeSeparatorEnd);

        iconStart = findViewById(R.id.dateRangeIconStart);
        iconEnd = findViewById(R.id.dateRangeIconEnd);

        // add onClick listeners to buttons
        startDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeView.this.showDialog(DATE_DIALOG_ID_START);
            }
        });
        startTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeView.this.showDialog(TIME_DIALOG_ID_START);
            }
        });
        endDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeView.this.showDialog(DATE_DIALOG_ID_END);
            }
        });
        endTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeView.this.showDialog(TIME_DIALOG_ID_END);
            }
        });

        // update the UI with the current date
        resetToNow();
        // Labels are drawn from the now-to-one-hour-later range set just above; this runs before
        // init, so defaultDuration plays no part in the initial range.
        updateUI();
    }

    private void init(AttributeSet attrs) {
        AppPreferences prefs = AppPreferences.get(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.DateRangeView);

        // Attribute indices are used as they stand, each paired with the flag it fills; when an
        // attribute is absent the view shows both dates with time, separators and icons.
        this.isSingleDate = a.getBoolean(3, false);
        this.showTime = a.getBoolean(2, true);
        this.showSeparator = a.getBoolean(1, true);
        this.showIcons = a.getBoolean(0, true);

        // Time dialogs follow the system 12/24-hour setting unless setIs24Hour overrides it later.
        this.is24Hour = DateFormat.is24HourFormat(getContext());

        String defDurationPref = prefs.getString("pref_timer_default_duration", "60");
        // The preference is parsed and scaled from minutes to milliseconds: a parsed value of 60
        // gives 60 * 60000 = 3,600,000 ms.
        this.defaultDuration = NumberUtils.parseMinutes(defDurationPref) * 60000;

        String weekStartPref = prefs.getString("pref_general_weekstart", "1");
        this.weekStart = TimeUtils.parseWeekStart(weekStartPref);

        // Going through the setters applies the visibility for each flag before the typed array is
        // recycled.
        setSingleDate(this.isSingleDate);
        enableTime(this.showTime);
        enableSeparators(this.showSeparator);
        enableIcons(this.showIcons);

        a.recycle();
    }

    private void enableSeparators(boolean enabled) {
        separatorStart.setVisibility(enabled ? View.VISIBLE : View.GONE);
        separatorEnd.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void enableIcons(boolean enabled) {
        iconStart.setVisibility(enabled ? View.VISIBLE : View.GONE);
        iconEnd.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the whole end container, buttons included; the end calendar is still kept, saved and
     * validated.
     */
    private void enableSingleDate(boolean enabled) {
        containerEnd.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void enableTime(boolean enabled) {
        startTimeBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
        endTimeBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes a soft keyboard on this view's window before a dialog opens; if the service is
     * unavailable, nothing is done.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void resetToNow() {
        this.startDateTime.setTimeInMillis(System.currentTimeMillis());
        this.endDateTime.setTimeInMillis(System.currentTimeMillis());
        // Calendar.HOUR is added, putting end one hour after start.
        this.endDateTime.add(GregorianCalendar.HOUR, 1);
    }

    /**
     * Make date range valid
     */
    private void checkDate(boolean setDure, boolean startLocked) {
        // Repairs a range shorter than about a minute. The third test fires when start is later
        // than end minus 59 s: with start 10:00:00 and end 10:00:30, end - 60000 + 1000 is
        // 09:59:31, which is before start, so the range is changed.
        long startTime = startDateTime.getTimeInMillis();
        long endTime = endDateTime.getTimeInMillis();

        // check for minimum one minute
        if (startDateTime.after(endDateTime) || startDateTime.equals(endDateTime)
                || endTime - DateUtils.MINUTE_IN_MILLIS + 1000 < startTime) {
            // && binds tighter than ||, so start moves when startLocked is true, or when setDure
            // is true and the ends fall on different days; otherwise end moves. With a 60-minute
            // default and end 14:00, start becomes 13:00.
            if (startLocked || setDure && !TimeUtils.isSameDay(startTime, endTime)) {
                // set start date to end date
                startDateTime.setTimeInMillis(endTime - defaultDuration);
            } else {
                // set end date to start date
                endDateTime.setTimeInMillis(startTime + defaultDuration);
            }
        }
    }

    /**
     * Check end date if same day as start date
     */
    private void checkEndDate() {
        // Called after the start date changes: if end no longer falls on the start's day it is
        // reset to start plus defaultDuration; a same-day end is left for checkDate to judge.
        long startTime = startDateTime.getTimeInMillis();
        long endTime = endDateTime.getTimeInMillis();

        if (!TimeUtils.isSameDay(startTime, endTime)) {
            endDateTime.setTimeInMillis(startTime + defaultDuration);
        }
    }

    /**
     * Update start and end date and time buttons
     */
    private void updateUI() {
        // All four labels are refreshed even when one calendar was picked, since checkDate may
        // have moved the other.
        updateDate(startDateTime, startDateBtn);
        updateDate(endDateTime, endDateBtn);
        updateTime(startDateTime, startTimeBtn);
        updateTime(endDateTime, endTimeBtn);
    }

    private void updateDate(GregorianCalendar cal, Button button) {
        // Abbreviated weekday plus date, formatted by DateUtils for the device locale.
        button.setText(DateUtils.formatDateTime(getContext(), cal.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY));
    }

    private void updateTime(GregorianCalendar cal, Button button) {
        button.setText(
                DateUtils.formatDateTime(getContext(), cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Show date/time dialog
     */
    private void showDialog(int id) {
        hideKeyboard();

        switch (id) {
            case DATE_DIALOG_ID_START:
                showStartDateDialog();
                break;
            case DATE_DIALOG_ID_END:
                showEndDateDialog();
                break;
            case TIME_DIALOG_ID_START:
                showStartTimeDialog();
                break;
            case TIME_DIALOG_ID_END:
                showEndTimeDialog();
                break;
        }
    }

    private void showStartDateDialog() {
        // The picker opens on the current start date; months are zero-based in both DatePicker and
        // Calendar, so the value passes straight through.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Only date fields change, so the start's hour and minute are kept.
                        startDateTime.set(startDateTime.YEAR, year);
                        startDateTime.set(startDateTime.MONTH, month);
                        startDateTime.set(startDateTime.DAY_OF_MONTH, day);
                        // checkEndDate runs first, so an end left on another day is pulled onto
                        // the start's day before checkDate tests the gap.
                        checkEndDate();
                        checkDate(false, false);
                        updateUI();
                    }
                }, startDateTime.get(GregorianCalendar.YEAR), startDateTime.get(GregorianCalendar.MONTH),
                startDateTime.get(GregorianCalendar.DAY_OF_MONTH));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Shows the calendar grid rather than spinners.
        datePicker.setSpinnersShown(false);
        datePicker.setCalendarViewShown(true);
        datePickerDialog.show();
    }

    private void showStartTimeDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        // Seconds and milliseconds are left as they were, which can matter for the
                        // sub-minute test in checkDate.
                        startDateTime.set(startDateTime.HOUR_OF_DAY, hour);
                        startDateTime.set(startDateTime.MINUTE, min);

                        // If the new start reaches or passes the end, end is pushed to start plus
                        // defaultDuration.
                        checkDate(false, false);
                        updateUI();
                    }
                }, startDateTime.get(GregorianCalendar.HOUR_OF_DAY),
                startDateTime.get(GregorianCalendar.MINUTE), is24Hour);

        timePickerDialog.show();
    }

    private void showEndDateDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        endDateTime.set(endDateTime.YEAR, year);
                        endDateTime.set(endDateTime.MONTH, month);
                        endDateTime.set(endDateTime.DAY_OF_MONTH, day);
                        // With setDure true, a too-short range whose new end lies on a different
                        // day from start moves start back instead of end.
                        checkDate(true, false);
                        updateUI();
                    }
                }, endDateTime.get(GregorianCalendar.YEAR), endDateTime.get(GregorianCalendar.MONTH),
                endDateTime.get(GregorianCalendar.DAY_OF_MONTH));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setSpinnersShown(false);
        datePicker.setCalendarViewShown(true);
        datePickerDialog.show();
    }

    private void showEndTimeDialog() {
        TimePickerDialog timePickerDialog =
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        endDateTime.set(endDateTime.HOUR_OF_DAY, hour);
                        endDateTime.set(endDateTime.MINUTE, min);
                        // With startLocked true, a too-short range moves start to the new end
                        // minus defaultDuration, leaving the picked end time in place.
                        checkDate(false, true);
                        updateUI();
                    }
                }, endDateTime.get(GregorianCalendar.HOUR_OF_DAY), endDateTime.get(GregorianCalendar.MINUTE),
                        is24Hour);

        timePickerDialog.show();
    }

    public GregorianCalendar getEndTime() {
        return this.endDateTime;
    }

    public long getEndTimeMillis() {
        return this.endDateTime.getTimeInMillis();
    }

    public long getDefaultDuration() {
        return defaultDuration;
    }

    public GregorianCalendar getStartTime() {
        return this.startDateTime;
    }

    public long getStartTimeMillis() {
        return this.startDateTime.getTimeInMillis();
    }

    public int getWeekStart() {
        return weekStart;
    }

    public boolean isIs24Hour() {
        return is24Hour;
    }

    public boolean isShowSeparator() {
        return showSeparator;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public boolean isSingleDate() {
        return isSingleDate;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Expects the SavedState produced by onSaveInstanceState.
        final SavedState savedInstance = (SavedState) state;
        super.onRestoreInstanceState(savedInstance.getSuperState());

        // Restores through setRange, so the stored range is validated again and the labels
        // redrawn.
        setRange(savedInstance.startTime, savedInstance.endTime);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);

        savedState.startTime = getStartTimeMillis();
        savedState.endTime = getEndTimeMillis();

        return savedState;
    }

    /**
     * Disable/Enable end date and time
     */
    public void disableEndDateTime(boolean disable) {
        // Only the enabled state changes; visibility and the end calendar stay as they are.
        this.endDateBtn.setEnabled(!disable);
        this.endTimeBtn.setEnabled(!disable);
    }

    public void setDefaultDuration(final long durationInMs) {
        this.defaultDuration = durationInMs;
    }

    /**
     * Read only when a time dialog is built, so it affects the next dialog; button text comes from
     * DateUtils formatting.
     */
    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    /**
     * Sets both calendars, then checkDate(false, false): a start at or after end, or a gap under
     * 59 s, moves end to start plus defaultDuration before the labels are redrawn.
     */
    public void setRange(final long startTime, final long endTime) {
        this.startDateTime.setTimeInMillis(startTime);
        this.endDateTime.setTimeInMillis(endTime);

        checkDate(false, false);
        updateUI();
    }

    public void setShowIcons(final boolean showIcons) {
        this.showIcons = showIcons;
        enableIcons(showIcons);
    }

    public void setShowSeparator(final boolean showSeparator) {
        this.showSeparator = showSeparator;
        enableSeparators(showSeparator);
    }

    public void setShowTime(final boolean showTime) {
        this.showTime = showTime;
        enableTime(showTime);
    }

    public void setSingleDate(final boolean isSingleDate) {
        this.isSingleDate = isSingleDate;
        enableSingleDate(isSingleDate);
    }

    public void setWeekStart(final int weekStart) {
        this.weekStart = weekStart;
    }
}
