package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.TimesheetStyleables;

/**
 * A timer view that displays the elapsed hours and minutes since a base time.
 * 
 */
public class TimerView extends Chronometer implements Chronometer.OnChronometerTickListener {

	/**
	 * The time in milliseconds when the time was set (possibly by user input).
	 */
	private long time = 0;

	/**
	 * The offset in milliseconds.
	 */
	private long offset = 0;

	private Context context;

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs, TimesheetStyleables.TimerView);

		a.recycle();

		this.setOnChronometerTickListener(this);
	}

	public TimerView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		this.context = context;

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs, TimesheetStyleables.TimerView);

		a.recycle();

		this.setOnChronometerTickListener(this);

	}

	/**
	 * Shows the hours and minutes elapsed since the base time, plus the offset.
	 */
	public final void updateText() {

		long now = System.currentTimeMillis();

		// A base of 0 or less means unset. It is fixed to the first update, so the display then
		// starts from the offset alone.
		if (time <= 0) {
			time = now;
		}

		// Elapsed time plus offset. With the base at 10:00, now at 11:15 and an offset of 30
		// minutes, the result is 105 minutes, shown as 1 hour 45.
		now = now - time + offset;

		long h = 0;
		long m = 0;

		// A negative total, from a base in the future, shows 0 hours 0 minutes. Hours are not
		// wrapped at 24.
		if (now > 0) {
			now /= 1000;
			h = now / 3600;
			m = (now % 3600) / 60;

		}

		setText(String.format(context.getString(R.string.time_format_small), h, m));
	}

	/**
	 * Resets the base to now (current time).
	 */
	public final void reset() {
		// The base is not set to the current time here. It is taken at the next updateText.
		time = 0;
	}

	/**
	 * The offset time in milliseconds.
	 * 
	 * @return The offset time in milliseconds.
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * The time in milliseconds.
	 * 
	 * @return The time in milliseconds.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * On tick event of the chronometer.
	 */
	@Override
	public void onChronometerTick(Chronometer chronometer) {
		updateText();
	}

	/**
	 * Sets the offset of this timer view. The offset will be added to the elapsed time when updating the timer view.
	 * 
	 * @param offset
	 *            The offset in milliseconds.
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	/**
	 * Sets the base time of this timer view. This is mainly the start time displayed before any offset is added.
	 * 
	 * @param time
	 *            The time in milliseconds.
	 */
	public void setTime(long time) {
		this.time = time;
	}
}
