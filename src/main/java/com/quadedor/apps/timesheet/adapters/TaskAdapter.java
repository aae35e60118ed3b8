/*
 * Renders task rows from a cursor that must follow TaskListQuery.PROJECTION, since bindView reads
 * with those indices. Each row shows the task's tags, its date and time range, its duration, its
 * break time when non-zero, and its description when present. TaskQuery and TaskTitleQuery list
 * projections for other queries; their indices differ, so a cursor and the index set used to read
 * it must come from the same interface.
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
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;
import com.quadedor.apps.timesheet.views.TagItemListView;

public class TaskAdapter extends SimpleCursorAdapter {

  public TaskAdapter(Context context) {
    super(context, R.layout.task_list_item, null, new String[] {}, new int[] {}, 0);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.task_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    TextView dateRange = (TextView) view.findViewById(R.id.task_range_date);
    TextView duration = (TextView) view.findViewById(R.id.task_duration);
    TextView breakTime = (TextView) view.findViewById(R.id.task_break_time);
    TextView description = (TextView) view.findViewById(R.id.task_description);
    TagItemListView tagView = (TagItemListView) view.findViewById(R.id.task_tags);

    tagView.setMode(2);
    // Tags are loaded per row through the task's content uri, built from its uuid column.
    tagView.displayTags(TimesheetContract.Tasks.buildTaskUri(cursor.getString(TaskListQuery.TASK_ID)));

    String taskRangeDate = DateUtils.formatDateRange(context, cursor.getLong(TaskListQuery.TASK_START), cursor.getLong(TaskListQuery.TASK_END), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);

    // The shown duration comes from the rel_duration column, not duration; in TaskListQuery they
    // sit at indices 8 and 7.
    String taskDuration = TimesheetUtils.calculateTime(context, cursor.getLong(TaskListQuery.TASK_REL_DURATION));

    String notes = cursor.getString(TaskListQuery.TASK_DESCRIPTION);

    // A break time of zero hides the field, and any other value is formatted and shown; both
    // branches set visibility because rows are recycled.
    if (cursor.getLong(TaskListQuery.TASK_BREAK_TIME) == 0) {
      breakTime.setVisibility(View.GONE);
    } else {
      String taskBreakTime = TimesheetUtils.calculateTime(context, cursor.getLong(TaskListQuery.TASK_BREAK_TIME));
      breakTime.setText(taskBreakTime);
      breakTime.setVisibility(View.VISIBLE);
    }

    dateRange.setText(taskRangeDate);
    duration.setText(taskDuration);

    // A null or empty description hides the field; any other text is shown.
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

  public interface TaskQuery {
    /**
     * TaskQuery adds columns the list projection omits, such as task_feeling, task_location and
     * project_salary.
     */
    final String[] PROJECTION = { BaseColumns._ID, "task_uuid", "task_start", "task_end", "rel_duration", "break_time", "expenses_total", "project_number", "task_description", "task_feeling", "task_location", "duration", "salary", "rel_salary", "project_uuid", "project_title", "project_salary", "project_employer" };

    int _ID = 0;
    int TASK_ID = 1;
    int TASK_START = 2;
    int TASK_END = 3;
    int TASK_REL_DURATION = 4;
    int TASK_BREAK_TIME = 5;
    int TASK_EXPENSES = 6;
    int TASK_NUMBER = 7;
    int TASK_DESCRIPTION = 8;
    int TASK_FEELING = 9;
    int TASK_LOCATION = 10;
    int TASK_DURATION = 11;
    int TASK_SALARY = 12;
    int TASK_REL_SALARY = 13;
    int PROJECT_ID = 14;
    int PROJECT_TITLE = 15;
    int PROJECT_SALARY = 16;
    int PROJECT_EMPLOYER = 17;

  }

  public interface TaskListQuery {
    /**
     * Index constants follow this order: rel_duration is column 8 here but 4 in TaskQuery, so
     * reading this cursor with TaskQuery.TASK_REL_DURATION would return break_time.
     */
    final String[] PROJECTION = { BaseColumns._ID, "task_uuid", "task_start", "task_end", "break_time", "project_number", "task_description", "duration", "rel_duration", "salary", "rel_salary", "expenses_total", "project_uuid", "project_title" };

    int _ID = 0;
    int TASK_ID = 1;
    int TASK_START = 2;
    int TASK_END = 3;
    int TASK_BREAK_TIME = 4;
    int TASK_NUMBER = 5;
    int TASK_DESCRIPTION = 6;
    int TASK_DURATION = 7;
    int TASK_REL_DURATION = 8;
    int TASK_SALARY = 9;
    int TASK_SALARY_REL = 10;
    int TASK_EXPENSES = 11;
    int PROJECT_ID = 12;
    int PROJECT_TITLE = 13;

  }

  public interface TaskTitleQuery {
    /**
     * The smallest task projection here: identifiers, start, end, project number and title.
     */
    final String[] PROJECTION = { BaseColumns._ID, "task_uuid", "task_start", "task_end", "project_number", "project_title" };

    int _ID = 0;
    int TASK_ID = 1;
    int TASK_START = 2;
    int TASK_END = 3;
    int TASK_NUMBER = 4;
    int PROJECT_TITLE = 5;
  }

}
