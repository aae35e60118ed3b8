/*
 * Dialog setting that lets the user choose a daily or weekly backup and a time of day. The
 * preference itself persists the time as an "H:M" string, while the day choice is stored
 * separately in AppPreferences under "pref_backup_schedule_day" as the selected radio button's
 * view ID. onGetDefaultValue keeps a valid XML default that the time getters fall back on.
 * onCreateDialogView builds the radio group and TimePicker from both stores, onCheckedChanged
 * tracks the selection in mChecked, and onDialogClosed writes both values back only on a positive
 * result. getTime combines the two into display text.
 */
package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.quadedor.apps.timesheet.R;

import base.app.core.shared.util.prefs.AppPreferences;
import base.app.core.shared.util.numbers.NumberUtils;

public class BackupSchedulePreference extends DialogPreference implements RadioGroup.OnCheckedChangeListener {

    /**
     * Allows any run of digits 0 to 2 before a final hour digit and any run of 0 to 5 before a
     * final minute digit, so "7:5", "07:30" and "23:59" all match; the methods below repeat the
     * same literal inline.
     */
    public static final String VALIDATION_EXPRESSION = "[0-2]*[0-9]:[0-5]*[0-9]";

    public TimePicker mTimePicker;
    /**
     * Holds the checked radio button's view ID; the initial 1 is overwritten when
     * onCreateDialogView checks the stored option, because the listener is attached first.
     */
    public int mChecked = 1;
    public Context mContext;
    public String defaultValue;
    public AppPreferences mPreferences;

    public BackupSchedulePreference(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPreferences = AppPreferences.getInstance(mContext);

        initialize();
    }

    public BackupSchedulePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPreferences = AppPreferences.getInstance(mContext);

        initialize();
    }

    /**
     * Zero-pads each of the first two colon-separated parts to two characters, so the stored "7:5"
     * becomes "07:05"; input without a colon comes back unchanged, and any third part is dropped.
     */
    private String formatScheduledTime(String timeString) {
        String[] times = timeString.split(":");

        if (times.length < 2) return timeString;

        String hours = times[0];
        if (times[0].length() == 1) {
            hours = "0" + times[0];
        }
        String minutes = times[1];
        if (times[1].length() == 1) {
            minutes = "0" + times[1];
        }

        return hours + ":" + minutes;
    }

    private void initialize() {
        setPersistent(true);
    }

    /**
     * Get the hour of the persisted time.

     * @return the hour, or -1 if no valid time is persisted
     */
    private int getHour() {

        // Reads the saved time, or the XML default kept by onGetDefaultValue when nothing is
        // saved; for example, "18:45" yields hour 18.
        String time = getPersistedString(defaultValue);

        // Only parse a persisted time that matches the validation pattern
        if (time == null || !time.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            return -1;
        }

        return NumberUtils.parseInt(time.split(":")[0]);
    }

    /**
     * Get the minute of the persisted time.

     * @return the minute, or -1 if no valid time is persisted
     */
    private int getMinute() {

        String time = getPersistedString(defaultValue);

        // Only parse a persisted time that matches the validation pattern
        if (time == null || !time.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            return -1;
        }

        // The second part is the minute, e.g. 45 from "18:45".
        return NumberUtils.parseInt(time.split(":")[1]);
    }

    @Override
    public View onCreateDialogView() {
        // Layout for new time picker
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Create radio group
        RadioButton daily = new RadioButton(mContext);
        daily.setId(R.id.daily);
        daily.setText(R.string.backup_daily);

        RadioButton weekly = new RadioButton(mContext);
        weekly.setId(R.id.weekly);
        weekly.setText(R.string.backup_weekly);

        RadioGroup radio = new RadioGroup(mContext);
        radio.setPadding(15, 10, 15, 10);

        radio.addView(daily);
        radio.addView(weekly);
        radio.setOnCheckedChangeListener(this);

        // The listener is already attached, so this check also copies the stored ID into mChecked;
        // confirming the dialog without clicking again saves that same ID.
        radio.check(mPreferences.getInt("pref_backup_schedule_day", R.id.daily));

        // Time picker
        mTimePicker = new TimePicker(getContext());

        // Follows the device's 12- or 24-hour setting.
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(mContext));

        int hour = getHour();
        int minute = getMinute();

        // Either value is -1 when no valid time is saved, which leaves the picker at its own
        // starting time.
        if (hour >= 0 && minute >= 0) {
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
        }

        layout.addView(radio);
        layout.addView(mTimePicker);

        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Return if change was cancelled
        if (!positiveResult) {
            return;
        }

        // Persist current time if needed
        if (isPersistent()) {
            // Clear focus so changed are saved properly
            mTimePicker.clearFocus();

            // Stores the radio button's view ID itself, which getTime later compares against
            // R.id.daily and R.id.weekly.
            mPreferences.putInt("pref_backup_schedule_day", mChecked);

            // Persist a placeholder first, then the picked time
            persistString("00:00");
            // Hour and minute are joined without padding, so 7:05 is saved as "7:5";
            // formatScheduledTime pads it back for display.
            String time = mTimePicker.getCurrentHour() + ":" + mTimePicker.getCurrentMinute();
            persistString(time);
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        String time = a.getString(index);

        // Only accept a default value that is a valid time
        if (time != null &&
                time.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            // Kept in the field so getHour, getMinute and getTime can fall back to it when nothing
            // is saved; an invalid default leaves the field unchanged.
            defaultValue = time;
            return time;
        }

        return null;
    }

    public String getTime() {

        // Builds the summary text from the day label plus the padded time; for example, weekly
        // with "9:0" gives the weekly label followed by "09:00".
        int checked = mPreferences.getInt("pref_backup_schedule_day", R.id.daily);
        String day;

        if (checked == R.id.daily) {
            day = mContext.getString(R.string.backup_daily);
        } else if (checked == R.id.weekly) {
            day = mContext.getString(R.string.backup_weekly);
        } else {
            day = mContext.getString(R.string.backup_daily);
        }

        String time = getPersistedString(defaultValue);
        // With nothing saved and no valid default, only the day label is shown.
        if (time == null) {
            return day;
        }

        return  day + " " + formatScheduledTime(time);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mChecked = checkedId;
    }
}
