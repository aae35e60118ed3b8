/*
 * Edits a backup schedule as a dialog preference that combines a daily/weekly choice with a time
 * of day. The time is persisted under this preference's own key as an "hour:minute" string, while
 * the daily/weekly choice is written separately to the shared preference "backup_schedule_day" as
 * 1 or 2. onCreateDialogView reads both values back into the controls, onCheckedChanged tracks the
 * selected radio id, and onDialogClosed writes both on a positive result.
 */
package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.quadedor.apps.timesheet.R;

/**
 * The TimePickerPreference is a custom preference.
 * 
 */
public class TimePickerPreference extends DialogPreference implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Set only by onGetDefaultValue, and only when the XML default matches the time pattern;
	 * otherwise it stays null.
	 */
	private String defaultTime;

	private TimePicker timePicker;

	private int selectedDay = 1;

	SharedPreferences prefs;

	private Context context;

	public TimePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.setPersistent(true);

	}

	public TimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.setPersistent(true);
	}

	public final String getBackupSummary() {

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final int savedBackupScheduleDay = prefs.getInt("backup_schedule_day", 1);
		String backupScheduleDayString = "";

		// A stored value of 2 yields the weekly label; 1 or any other value falls back to daily.
		switch (savedBackupScheduleDay) {
		case 1:
			backupScheduleDayString = context.getString(R.string.backup_daily);
			break;
		case 2:
			backupScheduleDayString = context.getString(R.string.backup_weekly);
			break;
		default:
			backupScheduleDayString = context.getString(R.string.backup_daily);
			break;
		}

		// The persisted time is appended as stored, giving for example the weekly label followed
		// by " 7:5".
		backupScheduleDayString += " " + getPersistedString(defaultTime);

		return backupScheduleDayString;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectedDay = checkedId;

	}

	@Override
	protected View onCreateDialogView() {

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		final RadioButton radioButtonDaily = new RadioButton(context);
		// The radio ids 1 and 2 are the same numbers stored in "backup_schedule_day", so a checked
		// id can be saved directly.
		radioButtonDaily.setId(1);
		radioButtonDaily.setText(R.string.backup_daily);

		final RadioButton radioButtonWeekly = new RadioButton(context);
		radioButtonWeekly.setId(2);
		radioButtonWeekly.setText(R.string.backup_weekly);

		final RadioGroup radioGroupBackup = new RadioGroup(context);
		radioGroupBackup.addView(radioButtonDaily);
		radioGroupBackup.addView(radioButtonWeekly);
		radioGroupBackup.setOnCheckedChangeListener(this);
		// The listener is registered before check() is called, so the check fires onCheckedChanged
		// and selectedDay starts at the saved value instead of the field's initial 1.
		radioGroupBackup.check(prefs.getInt("backup_schedule_day", 1));

		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));

		int hour = -1;
		int minute = -1;
		final String persistedString = getPersistedString(defaultTime);

		// The pattern lets each side be a single digit, so "7:05" parses to hour 7 and minute 5. A
		// missing or nonmatching value leaves the picker at its own default.
		if (persistedString == null || !persistedString.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
			hour = -1;
		} else {
			hour = Integer.valueOf(persistedString.split(":")[0]);
		}

		final String persistedString2 = getPersistedString(defaultTime);
		if (persistedString2 == null || !persistedString2.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {

			minute = -1;
		} else {
			minute = Integer.valueOf(persistedString2.split(":")[1]);
		}

		if (hour >= 0 && minute >= 0) {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}

		layout.addView(radioGroupBackup);
		layout.addView(timePicker);

		return layout;
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {

		if (positiveResult) {
			if (isPersistent()) {
				// Focus is cleared before reading the picker so that a value still being typed
				// into one of its fields is taken.
				timePicker.clearFocus();

				final SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("backup_schedule_day", selectedDay);
				editor.commit();
				persistString("Do this for change!");
				// The values are joined without zero padding, so 07:05 is stored as "7:5", which
				// the pattern above still accepts on the next read.
				persistString(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
			}
		}

	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		String time = null;
		if (a.getString(index) != null && a.getString(index).matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
			time = a.getString(index);
			defaultTime = time;
		}
		// Returns null when the attribute is missing or does not match the time pattern.
		return time;
	}

}
