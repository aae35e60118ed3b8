/*
 * Renders search results from a cursor shaped by SearchQuery.PROJECTION: the project title, the
 * task's start date, and a search snippet turned into styled text by
 * TimesheetUtils.buildStyledSnippet. The adapter keeps no state of its own, and bindView sets all
 * three fields on every bind, so recycled rows need no reset. isEmpty is not overridden.
 */
package com.quadedor.apps.timesheet.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;

public class SearchAdapter extends SimpleCursorAdapter {

  public SearchAdapter(Context context) {
    // No cursor and no column mappings are given; the caller supplies the cursor, and bindView
    // does all binding.
    super(context, R.layout.search_list_item, null, new String[] {}, new int[] {}, 0);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.search_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    TextView projectTitle = (TextView) view.findViewById(R.id.search_item_title);
    projectTitle.setText(cursor.getString(SearchQuery.PROJECT_TITLE));

    TextView taskTime = (TextView) view.findViewById(R.id.search_item_date);
    // Only the abbreviated date is shown; the time of day is left out.
    taskTime.setText(DateUtils.formatDateTime(context, cursor.getLong(SearchQuery.TASK_START), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE));

    String snippet = cursor.getString(SearchQuery.SEARCH_SNIPPET);

    Spannable styledSnippet = TimesheetUtils.buildStyledSnippet(snippet);

    TextView searchSnippet = (TextView) view.findViewById(R.id.search_item_snippet);
    searchSnippet.setText(styledSnippet);
  }

  public interface SearchQuery {
    /**
     * Interface fields are implicitly static and final, so this array is constant like the other
     * projections; the index constants below must follow its order.
     */
    String[] PROJECTION = { BaseColumns._ID, "task_uuid", "project_title", "search_snippet", "task_start" };

    int _ID = 0;
    int TASK_ID = 1;
    int PROJECT_TITLE = 2;
    int SEARCH_SNIPPET = 3;
    int TASK_START = 4;
  }

}
