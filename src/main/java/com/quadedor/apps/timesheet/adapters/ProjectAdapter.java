/*
 * Renders project rows and drives each row's TimerView from tracking state kept in the default
 * shared preferences. bindView expects a cursor built from ProjectListQuery.PROJECTION; the other
 * query interfaces describe projections for other queries, with different indices. Each row takes
 * one of three states, checked in order: finished when status is above zero, running when its uuid
 * matches the saved projectId and running is true, otherwise idle.
 */
package com.quadedor.apps.timesheet.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.views.TimerView;

public class ProjectAdapter extends SimpleCursorAdapter {

  private SharedPreferences mPreferences;

  public ProjectAdapter(Context context) {
    super(context, R.layout.project_list_item, null, new String[] {}, new int[] {}, 0);

    // The tracking values are read from this on every bind rather than cached, so rows follow the
    // current state whenever the list is rebound.
    mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.project_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // Fetch preferences from SharedPreferences
    boolean prefervenceRunning = mPreferences.getBoolean("running", false);
    // With no saved start time the current time is used; the value only matters for the running
    // row.
    long startTime = mPreferences.getLong("startTime", System.currentTimeMillis());
    String projectId = mPreferences.getString("projectId", null);

    ImageView image = (ImageView) view.findViewById(R.id.icon);
    TextView projectTitle = (TextView) view.findViewById(R.id.project_title);
    TextView projectEmployer = (TextView) view.findViewById(R.id.project_employer);
    TimerView timerView = (TimerView) view.findViewById(R.id.project_timerView);

    // A recycled view may carry a running timer from another row, so it is zeroed and stopped
    // before any state is applied.
    timerView.setTime(0);
    timerView.stop();

    projectTitle.setText(cursor.getString(ProjectListQuery.PROJECT_TITLE));

    // Only an exact empty string hides the employer; comparing from the literal side means a null
    // value does not throw here.
    if ("".equals(cursor.getString(ProjectListQuery.PROJECT_EMPLOYER))) {
      projectEmployer.setVisibility(View.GONE);
    } else {
      projectEmployer.setVisibility(View.VISIBLE);
      projectEmployer.setText(cursor.getString(ProjectListQuery.PROJECT_EMPLOYER));
    }

    // Status is checked first, so a finished project shows as stopped even if it is the one saved
    // as running.
    if (cursor.getInt(ProjectListQuery.PROJECT_STATUS) > 0) {
      timerView.stop();
      image.setImageResource(R.drawable.ic_list_folder_checked);
      timerView.setTextColor(Color.BLACK);
      timerView.setOffset(cursor.getLong(ProjectListQuery.PROJECT_TOTAL_TIME));
      timerView.refresh();
    } else if (cursor.getString(ProjectListQuery.PROJECT_ID).equals(projectId) && prefervenceRunning) {
      image.setImageResource(R.drawable.ic_list_folder_running);
      // The timer gets the saved start time plus the stored total as offset, then runs and is
      // drawn in red.
      timerView.setTime(startTime);
      timerView.setTextColor(Color.RED);
      timerView.setOffset(cursor.getLong(ProjectListQuery.PROJECT_TOTAL_TIME));
      timerView.start();
      timerView.refresh();
    } else {
      timerView.stop();
      image.setImageResource(R.drawable.ic_list_folder);
      timerView.setTextColor(Color.BLACK);
      timerView.setOffset(cursor.getLong(ProjectListQuery.PROJECT_TOTAL_TIME));
      timerView.refresh();
    }
  }

  public interface ProjectQuery {
    final String[] PROJECTION = { BaseColumns._ID, "project_uuid", "project_title", "project_employer", "project_status", "total_time", "project_auto_tracking", "total_salary", "project_description", "project_salary", "project_office", "project_auto_network" };

    int _ID = 0;
    int PROJECT_ID = 1;
    int PROJECT_TITLE = 2;
    int PROJECT_EMPLOYER = 3;
    int PROJECT_STATUS = 4;
    int PROJECT_TOTAL_TIME = 5;
    int PROJECT_TRACKING = 6;
    int PROJECT_TOTAL_SALARY = 7;
    int PROJECT_DESCRIPTION = 8;
    int PROJECT_SALARY = 9;
    int PROJECT_OFFICE = 10;
    int PROJECT_NETWORK = 11;

  }

  public interface ProjectTitleQuery {
    final String[] PROJECTION = { BaseColumns._ID, "project_uuid", "project_title", "project_status" };

    int _ID = 0;
    int PROJECT_ID = 1;
    int PROJECT_TITLE = 2;
    int PROJECT_STATUS = 3;
  }

  public interface ProjectListQuery {
    /**
     * These positions fix the index constants below: total_time is column 4 here but 5 in
     * ProjectQuery, so mixing the two would read the wrong field.
     */
    final String[] PROJECTION = { BaseColumns._ID, "project_uuid", "project_title", "project_employer", "total_time", "project_description", "project_status" };

    int _ID = 0;
    int PROJECT_ID = 1;
    int PROJECT_TITLE = 2;
    int PROJECT_EMPLOYER = 3;
    int PROJECT_TOTAL_TIME = 4;
    int PROJECT_DESCRIPTION = 5;
    int PROJECT_STATUS = 6;
  }

  public interface ProjectSpinnerQuery {
    final String[] PROJECTION = { BaseColumns._ID, "project_uuid", "project_title", "project_employer", "project_status", "total_time" };

    int _ID = 0;
    int PROJECT_ID = 1;
    int PROJECT_TITLE = 2;
    int PROJECT_EMPLOYER = 3;
    int PROJECT_STATUS = 4;
    int PROJECT_TOTAL_TIME = 5;
  }

}
