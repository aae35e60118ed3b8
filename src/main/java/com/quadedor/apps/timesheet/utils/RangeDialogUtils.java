/*
 * Lets the user pick a reporting period from a list dialog, works out its start and end times,
 * stores the choice in the default shared preferences and reports it to a listener. getDialog
 * shows the period list. Positions 8 and 9 open a date-range dialog or a single-day picker. Every
 * other position goes through switchRange, which shifts the shared mFrom and mTo fields away from
 * today's bounds. Every path ends by calling saveTasksSelection and then the listener, passing the
 * millis and a title built by getFormat. callSavedState replays the stored choice later,
 * includesToday reads the last range, and setListener must run first because the listener is
 * called without a null check.
 */
package com.quadedor.apps.timesheet.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.views.DateTimeRangeView;

/**
 * A utility class for handling the switching of
 * ranges of tasks.
 *
 */

public class RangeDialogUtils {

    private OnRangeChangedListener mListener;
    /**
     * Start and end of the current range. They are shared by the dialog callbacks, switchRange and
     * callSavedState, and read by includesToday.
     */
    private Time mFrom = new Time();
    private Time mTo = new Time();
    private Context context;
    /**
     * One of the FORMAT_ constants; it chooses how getFormat builds the title passed to the
     * listener.
     */
    private int mFormat = FORMAT_LONG;

    /**
     * Title styles for getFormat. LONG gives the period name plus the date range, SHORT gives the
     * name except for custom ranges and single days, and DATES gives the date range except for all
     * periods (10).
     */
    public final static int FORMAT_LONG = 0;
    public final static int FORMAT_SHORT = 1;
    public final static int FORMAT_DATES = 2;

    /**
     * Preference keys for the chosen list position and its start and end millis, written by
     * saveTasksSelection and read by callSavedState.
     */
    public final static String PREFERENCES_SHOW_INFO_TASKS = "show_info_tasks";
    public final static String PREFERENCES_SHOW_INFO_TASKS_START = "show_info_tasks_start";
    public final static String PREFERENCES_SHOW_INFO_TASKS_END = "show_info_tasks_end";

    /**
     * Leaves context unset, so getDialog needs the two-argument constructor.
     */
    public RangeDialogUtils(){
    }

    public static RangeDialogUtils newInstance(Context context, int format){
        RangeDialogUtils frag = new RangeDialogUtils(context, format);
        return frag;
    }

    public RangeDialogUtils(Context context, int format){
        this.context = context;
        mFormat = format;
    }

    public Dialog getDialog(){
        // The index of an entry in this array is the id used by switchRange, getName, getFormat
        // and the saved preference, so cases 8, 9 and 10 depend on the array's order.
        String[] periods = this.context.getResources().getStringArray(R.array.export_periods);

        final ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1, periods);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                .setTitle(R.string.menu_task_range)
                .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int position) {
                        // Positions 8 and 9 need the user to pick dates, so they open a second
                        // dialog and finish in its callback; all other positions are computed at
                        // once.
                        switch(position) {
                            case 8:
                                // A custom view
                                final View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_daterange, null);
                                final DateTimeRangeView dateTimeRangeView = (DateTimeRangeView) dialogView.findViewById(R.id.dialog_daterange);
                                // Only dates are picked; the times are forced below to whole-day
                                // bounds.
                                dateTimeRangeView.setTimeVisible(false);

                                // Dialog for picking a custom date range
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.period_custom_period);
                                builder.setView(dialogView);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Time fromOut = dateTimeRangeView.getFromTime();
                                        final Time toOut = dateTimeRangeView.getToTime();

                                        // Widens the picked days to cover them in full, from
                                        // 00:00:00 to 23:59:59. A range from the 3rd to the 5th
                                        // therefore includes all of the 5th.
                                        fromOut.second = 0;
                                        fromOut.minute = 0;
                                        fromOut.hour = 0;

                                        toOut.second = 59;
                                        toOut.minute = 59;
                                        toOut.hour = 23;

                                        // Copied into the fields so that includesToday sees the
                                        // custom range.
                                        mFrom.set(fromOut);
                                        mTo.set(toOut);
                                        saveTasksSelection(context, position, fromOut.toMillis(true), toOut.toMillis(true));
                                        mListener.rangeChanged(fromOut.toMillis(true),
                                                toOut.toMillis(true),
                                                getFormat(context, position, fromOut.toMillis(true),
                                                        toOut.toMillis(true), mFormat));
                                    }
                                });
                                builder.setNegativeButton(android.R.string.cancel, null);
                                builder.setInverseBackgroundForced(true);
                                final AlertDialog rangeAlert = builder.create();
                                rangeAlert.show();
                                break;
                            case 9:
                                // Show a date picker dialog for a single day
                                mFrom.setToNow();
                                // The picker opens on today's date, read from mFrom.
                                mTo.setToNow();
                                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Time.set takes second, minute, hour, day, month and year
                                        // in that order. The picker's month is zero-based like
                                        // Time.month, so it is passed unchanged.
                                        mFrom.set(0, 0, 0, dayOfMonth, monthOfYear, year);
                                        mTo.set(59, 59, 23, dayOfMonth, monthOfYear, year);

                                        saveTasksSelection(view.getContext(), position, mFrom.toMillis(true), mTo.toMillis(true));
                                        mListener.rangeChanged(mFrom.toMillis(true),
                                                mTo.toMillis(true),
                                                getFormat(view.getContext(), position, mFrom.toMillis(true),
                                                        mTo.toMillis(true), mFormat));
                                    }
                                }, mFrom.year, mFrom.month, mFrom.monthDay);
                                datePickerDialog.show();
                                break;
                            default:
                                switchRange(context, position, mAdapter.getItem(position));
                                break;
                        }
                    }
                });

        AlertDialog alert = builder.create();

        return alert;
    }

    /**
     * Computes the range for a list position relative to now, then saves and reports it as the
     * date dialogs do. It starts from today 00:00:00 to 23:59:59 and shifts fields such as
     * monthDay and month, even below 1. Time.toMillis normalizes such values, so monthDay 0
     * becomes the last day of the previous month. Positions without a case below keep today's
     * bounds.
     */
    public void switchRange(Context context, final int position, final String name ){
        final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // First day of the week, read from the "weekday" preference, which is stored as a string
        // and defaults to 0. It is compared directly with Time.weekDay, where 0 is Sunday.
        final int startDay = Integer.parseInt(mPreferences.getString("weekday", "0"));

        mFrom.setToNow();
        mTo.setToNow();
        mFrom.second = 0;
        mFrom.minute = 0;
        mFrom.hour = 0;

        mTo.second = 59;
        mTo.minute = 59;
        mTo.hour = 23;

        switch(position) {
            case 1: {
                // This week
                int days = (mFrom.weekDay % 7) - startDay;
                if(days < 0){
                    days = days + 7;
                }
                mFrom.monthDay-=days;
                break;
            }
            case 2:
                // This month
                mFrom.monthDay = 1;
                break;
            case 3:
                // Yesterday
                mFrom.monthDay--;
                mTo.monthDay--;
                break;
            case 4: {
                // Last week
                int offset = (7 - startDay);
                if((mFrom.weekDay % 7) < startDay){
                    offset += 7;
                }
                mFrom.monthDay-=((mFrom.weekDay % 7) + offset);
                mTo.monthDay-=((mTo.weekDay % 7) + (offset-6));
                break;
            }
            case 5: {
                // Last four weeks
                int offset = (28 - startDay);
                if((mFrom.weekDay % 7) < startDay){
                    offset += 7;
                }
                mFrom.monthDay-=((mFrom.weekDay % 7) + offset);
                mTo.monthDay-=((mTo.weekDay % 7) + (offset-27));
                break;
            }
            case 6:
                // Last month
                mFrom.month--;
                mFrom.monthDay = 1;
                mTo.monthDay = 1;
                mTo.monthDay--;
                break;
            case 7: // Last year
                mFrom.year--;
                mFrom.month = 0;
                mFrom.monthDay = 1;
                mTo.year--;
                mTo.month = 11;
                mTo.monthDay = 31;
                break;
            case 10: // All periods
                // A wide window, from 20 years back to 5 years ahead, covers all periods.
                mFrom.year -= 20;
                mTo.year += 5;
                break;
        }

        saveTasksSelection(context, position, mFrom.toMillis(true), mTo.toMillis(true));
        mListener.rangeChanged(mFrom.toMillis(true),
                mTo.toMillis(true),
                getFormat(context, position, mFrom.toMillis(true),
                        mTo.toMillis(true), mFormat));

    }

    public OnRangeChangedListener getListener() {
        return mListener;
    }

    public void setListener(OnRangeChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Label for a list position. Any failure, such as an id outside the array, falls back to the
     * period_today string.
     */
    public String getName(Context context, int id) {
        String name;
        try {
            String[] periods = context.getResources().getStringArray(R.array.export_periods);
            name = periods[id];
        } catch (Exception e) {
            name = context.getString(R.string.period_today);
        }

        return name;
    }

    /**
     * Builds the title for a range. Under FORMAT_LONG, id 3 gives the period name followed by the
     * abbreviated range in parentheses. Id 10 (all periods) never shows its 25-year span under
     * LONG or DATES. An unknown format behaves like LONG but without the exception for id 10.
     */
    public String getFormat(Context context, int id, long start, long end, int format){
        String name;
        switch(format){
            case FORMAT_LONG:
                switch(id){
                    case 10:
                        name = getName(context, id);
                        break;
                    default:
                        name = getName(context, id) + " (" +
                                DateUtils.formatDateRange(context, start, end,
                                        DateUtils.FORMAT_ABBREV_ALL) + ")";
                        break;
                }
                break;
            case FORMAT_SHORT:
                switch(id){
                    // Custom ranges and single days have no fixed label, so the short title shows
                    // their dates.
                    case 8:
                        name = DateUtils.formatDateRange(context, start, end,
                                DateUtils.FORMAT_ABBREV_ALL);
                        break;
                    case 9:
                        name = DateUtils.formatDateRange(context, start, end,
                                DateUtils.FORMAT_ABBREV_ALL);
                        break;
                    default:
                        name = getName(context, id);
                        break;
                }
                break;
            case FORMAT_DATES:
                switch (id) {
                    case 10:
                        name = getName(context, id);
                        break;
                    default:
                        name = DateUtils.formatDateRange(context, start, end,
                                DateUtils.FORMAT_ABBREV_ALL);
                }
                break;
            default:
                name = getName(context, id) + " (" +
                        DateUtils.formatDateRange(context, start, end,
                                DateUtils.FORMAT_ABBREV_ALL) + ")";
                break;
        }

        return name;
    }

    /**
     * Method which saves the selection to the
     * preferences.
     * @param context Context of the calling activity/ fragment
     * @param show identifier of the selection which was made
     * @param start Starttime of the selection
     * @param end Endtime of the selection
     */

    private void saveTasksSelection(Context context, final int show, final long start, final long end){
        final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = mPreferences.edit();

        editor.putInt(PREFERENCES_SHOW_INFO_TASKS, show);
        editor.putLong(PREFERENCES_SHOW_INFO_TASKS_START, start);
        editor.putLong(PREFERENCES_SHOW_INFO_TASKS_END, end);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Replays the stored choice, or position 0 if nothing was saved. Positions 8 and 9 reuse their
     * saved millis, which default to today's bounds when absent. Any other position is recomputed
     * by switchRange from the current date, so a saved relative period follows the calendar rather
     * than the stored timestamps.
     */
    public void callSavedState(final Context context){
        final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int show = mPreferences.getInt(PREFERENCES_SHOW_INFO_TASKS, 0);
        /** Custom period (8) and single date (9) restore the saved range */
        if(show == 9 || show == 8){
            Time todayStart = new Time();
            Time todayEnd = new Time();
            todayStart.setToNow();
            todayEnd.setToNow();
            todayStart.second = 0;
            todayStart.minute = 0;
            todayStart.hour = 0;

            todayEnd.second = 59;
            todayEnd.minute = 59;
            todayEnd.hour = 23;

            final long start = mPreferences.getLong(PREFERENCES_SHOW_INFO_TASKS_START, todayStart.toMillis(true));
            final long end = mPreferences.getLong(PREFERENCES_SHOW_INFO_TASKS_END, todayEnd.toMillis(true));

            mFrom.set(start);
            mTo.set(end);
            mListener.rangeChanged(start, end, getFormat(context, show, start, end, mFormat));

        } else {
            switchRange(context, show, getName(context, show));
        }

    }

    /**
     * True only when the current moment lies strictly after mFrom and strictly before mTo.
     */
    public boolean includesToday(){
        Time today = new Time();
        today.setToNow();

        return mFrom.before(today) && mTo.after(today);
    }

    /**
     * Receives each chosen or restored range in millis, together with the title from getFormat.
     */
    public interface OnRangeChangedListener {
        public void rangeChanged(long start, long end, String title);
    }

}
