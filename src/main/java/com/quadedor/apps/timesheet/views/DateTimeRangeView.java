package com.quadedor.apps.timesheet.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.lib.timepicker.TimePickerDialogCompat;
import com.quadedor.lib.timepicker.TimePickerSetListener;

/**
 * The DateTimeRangeView lets the user choose a start and end date and time.
 * 
 * @usage To use this, add it to your layout via XML <blockquote><pre>
 * <com.quadedor.apps.timesheet.views.DateTimeRangeView
 * android:layout_height="wrap_content"
 * android:layout_width="match_parent" /> 
 * </pre></blockquote> 
 * Setup a DateTimeRangeView using the methods. Get the selected date and time via {@link #getFromTime()}
 * and {@link #getToTime()} or  {@link #getFromTimeMilli()} and {@link #getToTimeMilli()}.
 *
 */
public class DateTimeRangeView extends LinearLayout {

	/**
	 * The context from which this view is created.
	 */
	private final Context context;

	/**
	 * The view of this DateTimeRangeView.
	 */
	private final View view;

	/**
	 * The time picker for the start time.
	 */
	private final TimePickerDialogCompat fromTimePicker;

	/**
	 * The time picker for the end time.
	 */
	private final TimePickerDialogCompat toTimePicker;

	/**
	 * The time picker for the start time.
	 */
	private final TimePickerDialog fromTimeDialog;

	/**
	 * The time picker for the end time.
	 */
	private final TimePickerDialog toTimeDialog;
	/**
	 * The date picker dialog for the start date.
	 */
	private final DatePickerDialog fromDateDialog;
	/**
	 * The date picker dialog for the end date.
	 */
	private final DatePickerDialog toDateDialog;
	/**
	 * Date button for the start date.
	 */
	private final Button fromDateButton;
	/**
	 * Time button for the start time.
	 */
	private final Button fromTimeButton;
	/**
	 * Date button for the end date.
	 */
	private final Button toDateButton;
	/**
	 * Time button for the end time.
	 */
	private final Button toTimeButton;
	/**
	 * Label for the "from" text.
	 */
	private final TextView fromText;
	/**
	 * Label for the "to" text.
	 */
	private final TextView toText;

	/**
	 * Is the device using 24-h?
	 */
	private final boolean is24Hour;

	/**
	 * Start date and time
	 */
	final Time fromTime;

	/**
	 * End date and time
	 */
	final Time toTime;

	/** Always false. */
	private final boolean legacyFlag = false;
	/**
	 * Whether only the start date (and time) is shown.
	 */
	private boolean singleDateMode = false;
	/** Should the picker also show the time? */
	private boolean timeVisible = true;
	/**
	 * Unit by which the end time is advanced until it lies after the start time: 0 = hour, 1 = day, 2 = minute.
	 */
	int step = 0;
	/**
	 * Which time picker is shown: 1 = compat picker, otherwise the system time picker dialog.
	 */
	int timePickerMode = 0;
	/**
	 * Called upon change of the date from.
	 */
	private final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			fromTime.year = year;
			fromTime.month = monthOfYear;
			fromTime.monthDay = dayOfMonth;
			// Only changes to the start push the end forward. The end listeners below do not, so
			// editing the end can leave it before the start.
			adjustEndTime();
			updateViews();
		}
	};

	/**
	 * Called upon change of the date to.
	 */
	private final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			toTime.year = year;
			toTime.month = monthOfYear;
			toTime.monthDay = dayOfMonth;
			updateViews();
		}
	};

	/**
	 * Called upon change of the time from picker.
	 */
	private final TimePickerSetListener fromTimePickerListener = new TimePickerSetListener() {
		@Override
		public void onTimeSet(TimePickerDialogCompat view, int hour, int minute) {
			fromTime.hour = hour;
			fromTime.minute = minute;
			adjustEndTime();
			updateViews();
		}
	};

	/**
	 * Called upon change of the time to picker.
	 */
	private final TimePickerSetListener toTimePickerListener = new TimePickerSetListener() {
		@Override
		public void onTimeSet(TimePickerDialogCompat view, int hour, int minute) {
			toTime.hour = hour;
			toTime.minute = minute;
			updateViews();
		}
	};

	/**
	 * Called upon change of the time from dialog.
	 */
	private final TimePickerDialog.OnTimeSetListener fromTimeDialogListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
			fromTime.hour = hourOfDay;
			fromTime.minute = minute;
			adjustEndTime();
			updateViews();
		}
	};

	/**
	 * Called upon change of the time to dialog.
	 */
	private final TimePickerDialog.OnTimeSetListener toTimeDialogListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
			toTime.hour = hourOfDay;
			toTime.minute = minute;
			updateViews();
		}
	};

	public DateTimeRangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference is stored as a string. A value that is not numeric makes Integer.valueOf
		// throw while the view is being constructed.
		timePickerMode = Integer.valueOf(prefs.getString("time_picker", "0"));
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = inflater.inflate(R.layout.view_datetimerange, this);

		fromText = (TextView) view.findViewById(R.id.range_from);
		toText = (TextView) view.findViewById(R.id.range_to);
		fromDateButton = (Button) view.findViewById(R.id.range_from_date);
		fromTimeButton = (Button) view.findViewById(R.id.range_from_time);
		toDateButton = (Button) view.findViewById(R.id.range_to_date);
		toTimeButton = (Button) view.findViewById(R.id.range_to_time);

		is24Hour = android.text.format.DateFormat.is24HourFormat(context);

		fromTime = new Time();
		toTime = new Time();

		fromTime.setToNow();
		toTime.setToNow();

		fromTime.second = 0;
		toTime.second = 0;
		// The default range is now until one hour later. normalize rolls an overflow into the next
		// day, so 23:30 becomes 00:30 the following day.
		toTime.hour += 1;

		toTime.normalize(true);

		fromDateDialog = new DatePickerDialog(this.context, fromDateListener, fromTime.year, fromTime.month, fromTime.monthDay);

		toDateDialog = new DatePickerDialog(this.context, toDateListener, toTime.year, toTime.month, toTime.monthDay);

		fromTimePicker = new TimePickerDialogCompat(this.context, fromTimePickerListener, fromTime.hour, fromTime.minute);

		toTimePicker = new TimePickerDialogCompat(this.context, toTimePickerListener, toTime.hour, toTime.minute);

		// The system time dialogs follow the device 12/24-hour setting. The compat pickers take no
		// such flag.
		final boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(DateTimeRangeView.this.context);

		fromTimeDialog = new TimePickerDialog(this.context, fromTimeDialogListener, fromTime.hour, fromTime.minute, is24HourFormat);

		toTimeDialog = new TimePickerDialog(this.context, toTimeDialogListener, toTime.hour, toTime.minute, is24HourFormat);

		// The button texts must be set before any click handlers are attached. Otherwise the
		// buttons show their layout defaults until the first change.
		updateViews();

		fromDateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(0);
			}
		});

		fromTimeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(1);
			}
		});

		toDateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(2);
			}
		});

		toTimeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(3);
			}
		});
	}

	/**
	 * Updates the views according to the currently set times.
	 */
	final void updateViews() {

		setDateButtonText(fromTime, fromDateButton);
		setDateButtonText(toTime, toDateButton);

		// Time buttons and pickers are refreshed only while time is visible. showPicker re-syncs a
		// time picker itself before showing it.
		if (timeVisible) {
			setTimeButtonText(fromTime, fromTimeButton);
			setTimeButtonText(toTime, toTimeButton);
			fromTimePicker.updateTime(fromTime.hour, fromTime.minute);
			toTimePicker.updateTime(toTime.hour, toTime.minute);
			fromTimeDialog.updateTime(fromTime.hour, fromTime.minute);
			toTimeDialog.updateTime(toTime.hour, toTime.minute);
		}
		fromDateDialog.updateDate(fromTime.year, fromTime.month, fromTime.monthDay);
		toDateDialog.updateDate(toTime.year, toTime.month, toTime.monthDay);
	}

	private void setDateButtonText(Time time, Button button) {
		button.setText(DateUtils.formatDateTime(context, time.toMillis(false), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
	}

	/**
	 * Shows a picker: 0 = start date, 1 = start time, 2 = end date, 3 = end time.
	 */
	private void showPicker(int which) {
		switch (which) {
		case 0:
			fromDateDialog.show();
			break;
		case 1:
			// Mode 1 uses the compat picker. Mode 0 and any other value use the system
			// TimePickerDialog.
			switch (timePickerMode) {
			case 0:
				fromTimeDialog.updateTime(fromTime.hour, fromTime.minute);
				fromTimeDialog.show();
				break;
			case 1:
				fromTimePicker.updateTime(fromTime.hour, fromTime.minute);
				fromTimePicker.show();
				break;
			default:
				fromTimeDialog.updateTime(fromTime.hour, fromTime.minute);
				fromTimeDialog.show();
				break;
			}
			break;
		case 2:
			toDateDialog.show();
			break;
		case 3:
			switch (timePickerMode) {
			case 0:
				toTimeDialog.updateTime(toTime.hour, toTime.minute);
				toTimeDialog.show();
				break;
			case 1:
				toTimePicker.updateTime(toTime.hour, toTime.minute);
				toTimePicker.show();
				break;
			default:
				toTimeDialog.updateTime(toTime.hour, toTime.minute);
				toTimeDialog.show();
				break;
			}
			break;
		default:
			break;
		}
	}

	private void setTimeButtonText(Time time, Button button) {
		button.setText(DateUtils.formatDateTime(context, time.toMillis(false), DateUtils.FORMAT_SHOW_TIME));
	}

	/**
	 * Moves the end time forward by the current {@link #step} until it lies after the start time.
	 */
	private void adjustEndTime() {
		// This loop runs until the end is strictly after the start. Each pass adds one step, then
		// normalizes. With step 0, a start of 10:00 and an end of 09:30 give an end of 10:30. With
		// step 1 the end moves a whole day.
		while (fromTime.after(toTime) || Time.compare(fromTime, toTime) == 0) {
			switch (step) {
			case 0:
				toTime.hour++;
				break;
			case 1:
				toTime.monthDay++;
				break;
			case 2:
				toTime.minute++;
				break;
			default:
				toTime.hour++;
				break;
			}
			toTime.normalize(false);
		}
	}

	/**
	 * The given values are epoch milliseconds. They are passed on unchanged, so an end before the
	 * start is kept as given.
	 */
	public final void setRangeMillis(long fromTimeMilli, long toTimeMilli) {
		final Time fromTime = new Time();
		final Time toTime = new Time();

		fromTime.setToNow();
		toTime.setToNow();

		fromTime.set(fromTimeMilli);
		toTime.set(toTimeMilli);
		setRange(fromTime, toTime);
	}

	/**
	 * Sets the range to the given Times.
	 * 
	 * @param fromTime
	 *            The start time
	 * @param toTime
	 *            The end time
	 */
	public final void setRange(Time fromTime, Time toTime) {

		// The fields are copied into this view's own Time objects, so later changes to the
		// caller's Times do not affect the view. The range is not adjusted, and seconds are
		// dropped.
		this.fromTime.set(fromTime);
		this.toTime.set(toTime);

		this.fromTime.second = 0;
		this.toTime.second = 0;

		updateViews();
	}

	/**
	 * Gets the start time.
	 * 
	 * @return The start time.
	 */
	public Time getFromTime() {
		// This returns the live instance. Changing it alters the range without refreshing the
		// buttons until the next updateViews.
		return fromTime;
	}

	/**
	 * Gets the start time in milliseconds since January 1, 1970 00:00:00 in default timezone.
	 * 
	 * @return The time in milliseconds.
	 */
	public long getFromTimeMilli() {
		// The value is computed from the current fields, so any normalization of the Time has to
		// happen beforehand.
		return fromTime.toMillis(false);
	}

	public Time getSingleDate() {
		return fromTime;
	}

	/**
	 * Gets the end time.
	 * 
	 * @return The end time.
	 */
	public Time getToTime() {
		return toTime;
	}

	/**
	 * Gets the end time in milliseconds since January 1, 1970 00:00:00 in default timezone.
	 * 
	 * @return The end time in milliseconds.
	 */
	public long getToTimeMilli() {
		return toTime.toMillis(false);
	}

	/**
	 * Sets this datetimerangeview to single date mode. Only the first date will be displayed and the start time will be set to 00:00.
	 * 
	 * @param singleDate
	 *            if true -> single date mode will be enabled. Otherwise it will be disabled.
	 */
	public void setSingleDate(boolean singleDate) {
		if (singleDate) {
			singleDateMode = true;
			fromDateButton.setVisibility(View.VISIBLE);
			fromTimeButton.setVisibility(View.GONE);
			toDateButton.setVisibility(View.GONE);
			toTimeButton.setVisibility(View.GONE);
			toText.setVisibility(View.GONE);

			fromText.setText(R.string.date);
			// Only the start is reset to midnight. No updateViews call follows, and the time
			// button is hidden.
			fromTime.hour = 0;
			fromTime.minute = 0;

		} else {
			singleDateMode = false;
			fromDateButton.setVisibility(View.VISIBLE);
			fromTimeButton.setVisibility(View.VISIBLE);
			toDateButton.setVisibility(View.VISIBLE);
			toTimeButton.setVisibility(View.VISIBLE);
			toText.setVisibility(View.VISIBLE);

			fromText.setText(R.string.from);
		}
	}

	public void setSingleDateTime(boolean singleDateTime) {
		if (singleDateTime) {
			singleDateMode = true;
			fromDateButton.setVisibility(View.VISIBLE);
			fromTimeButton.setVisibility(View.VISIBLE);
			toDateButton.setVisibility(View.GONE);
			toTimeButton.setVisibility(View.GONE);
			toText.setVisibility(View.GONE);

			fromText.setText(R.string.date);
			// This rolls any out-of-range fields over, for example after direct edits, before the
			// buttons are refreshed.
			fromTime.normalize(true);

			updateViews();

		} else {
			singleDateMode = false;
			fromDateButton.setVisibility(View.VISIBLE);
			fromTimeButton.setVisibility(View.VISIBLE);
			toDateButton.setVisibility(View.VISIBLE);
			toTimeButton.setVisibility(View.VISIBLE);
			toText.setVisibility(View.VISIBLE);

			fromText.setText(R.string.from);
		}
	}

	/**
	 * Sets the step used to move the end time after the start time. (See {@link #step}).
	 * 
	 * @param step
	 *            The step.
	 */
	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Sets if the time should be visible or not.
	 * 
	 * @param timeVisible
	 *            True= visible. False = invisible.
	 */
	public void setTimeVisible(boolean timeVisible) {

		this.timeVisible = timeVisible;

		if (this.timeVisible == true) {

			fromTimeButton.setVisibility(View.VISIBLE);
			toTimeButton.setVisibility(View.VISIBLE);
		} else {

			fromTimeButton.setVisibility(View.GONE);
			toTimeButton.setVisibility(View.GONE);
			// With time hidden, the range covers whole days from 00:00 to 23:59. The dates are
			// kept and the buttons are not refreshed here.
			fromTime.hour = 0;
			fromTime.minute = 0;

			toTime.hour = 23;
			toTime.minute = 59;
		}
	}
}
