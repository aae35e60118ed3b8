/*
 * Renders break rows from a cursor shaped by BreakQuery.PROJECTION. The SimpleCursorAdapter base
 * gets no cursor and empty column mappings, so bindView alone fills each row; newView only
 * inflates break_list_item. Each row shows the break's time range, its length as a negative
 * duration, and its description when it has one.
 */
package com.quadedor.apps.timesheet.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;

public class BreakAdapter extends SimpleCursorAdapter {

  public BreakAdapter(Context context) {
    // Flags 0 registers no content observer, so rows only change when the caller swaps in a new
    // cursor.
    super(context, R.layout.break_list_item, null, new String[] {}, new int[] {}, 0);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.break_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    TextView dateRange = (TextView) view.findViewById(R.id.break_range_date);
    TextView duration = (TextView) view.findViewById(R.id.break_duration);
    TextView description = (TextView) view.findViewById(R.id.break_description);

    String breakRangeDate = DateUtils.formatDateRange(context, cursor.getLong(BreakQuery.BREAK_START), cursor.getLong(BreakQuery.BREAK_END), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);

    // The length is end minus start in milliseconds; a break from 10:00 to 10:15 passes 900000 to
    // calculateTime.
    String breakDuration = TimesheetUtils.calculateTime(context, cursor.getLong(BreakQuery.BREAK_END) - cursor.getLong(BreakQuery.BREAK_START));

    String notes = cursor.getString(BreakQuery.BREAK_DESCRIPTION);

    dateRange.setText(breakRangeDate);
    duration.setText("-" + breakDuration);

    // Both branches set visibility because recycled rows keep the state of the row they last
    // showed; a null or empty description hides the field.
    if (notes != null) {
      if (!notes.equals("")) {
        description.setVisibility(View.VISIBLE);
        description.setText(notes);
      } else {
        description.setVisibility(View.GONE);
      }
    } else {
      description.setVisibility(View.GONE);
    }
  }

  /**
   * Always false to disable empty view
   */
  @Override
  public boolean isEmpty() {
    // With a null cursor or zero rows the list therefore stays blank rather than showing an empty
    // view.
    return false;
  }

  public interface BreakQuery {
    final String[] PROJECTION = { BaseColumns._ID, "break_uuid", "break_start", "break_end", "break_description", "task_id" };

    int _ID = 0;
    int BREAK_ID = 1;
    int BREAK_START = 2;
    int BREAK_END = 3;
    int BREAK_DESCRIPTION = 4;
    int TASK_ID = 5;
  }

}
