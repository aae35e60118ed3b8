/*
 * Shows one task per list row from a cursor: its date/time range, duration, break time, tags and a
 * title/description line. The constructor gives SimpleCursorAdapter empty column and view arrays,
 * so the base class binds nothing itself. newView only inflates the row layout, and bindView fills
 * every field by reading cursor columns by position. The cursor's projection order must therefore
 * match the indices used here: 1 is the task UUID, 2 and 3 the range, 4 the break time, 6 the
 * description, 8 the duration and 13 the title.
 */
package com.quadedor.apps.timesheet.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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

public class TaskTimerAdapter extends SimpleCursorAdapter {

	public TaskTimerAdapter(Context context) {
		// Starts with a null cursor, so the list shows no rows until a cursor is supplied to the
		// adapter.
		super(context, R.layout.task_timer_list_item, null, new String[] {},
				new int[] {}, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.task_timer_list_item, parent,
				false);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView taskRangeDateText, taskDurationText, taskBreakTimeText, taskDescription;
		taskRangeDateText = (TextView) view.findViewById(R.id.task_range_date);
		taskDurationText = (TextView) view.findViewById(R.id.task_duration);
		taskBreakTimeText = (TextView) view.findViewById(R.id.task_break_time);
		taskDescription = (TextView) view.findViewById(R.id.task_description);
		TagItemListView tagItemListView = (TagItemListView) view.findViewById(R.id.task_tags);
		tagItemListView.setMode(2);
		// Column 1 is used as the task UUID to build tasks/<uuid>, which the tag view loads its
		// tags from.
		Uri tagsuri = TimesheetContract.Tasks.buildTaskUri(cursor.getString(1));
		tagItemListView.displayTags(tagsuri);

		// Columns 2 and 3 are the start and end in epoch milliseconds, shown with both date and
		// time in abbreviated form.
		String taskRange = DateUtils.formatDateRange(context, cursor.getLong(2), cursor.getLong(3), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		String taskDuration = TimesheetUtils.calculateTime(context, cursor.getLong(8));
		String taskDescValue = cursor.getString(6);
		String taskTitleValue = cursor.getString(13);
		// The view is set back to VISIBLE in the else branch because a recycled row may have been
		// hidden by an earlier task with no break.
		if(cursor.getLong(4) == 0){
			taskBreakTimeText.setVisibility(View.GONE);
		}else{
			String formatedBreakTime = TimesheetUtils.calculateTime(context, cursor.getLong(4));
			taskBreakTimeText.setText(formatedBreakTime);
			taskBreakTimeText.setVisibility(View.VISIBLE);
		}
		
		taskRangeDateText.setText(taskRange);
		taskDurationText.setText(taskDuration);
		// A null or empty description shows only the title; otherwise title "Design" and
		// description "mockups" give "Design: mockups".
		if(taskDescValue != null){
			if(!taskDescValue.equals("")){
				taskDescValue = taskTitleValue+": "+taskDescValue;
				taskDescription.setText(taskDescValue);
			}else{
				taskDescription.setText(taskTitleValue);
			}
		}else{
			taskDescription.setText(taskTitleValue);
		}
	}
	
}
