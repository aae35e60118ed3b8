/*
 * Shows a header for one task. A cursor loader queries the task URI from the activity's intent
 * with the TaskListQuery projection, and onLoadFinished writes a title built from columns 13 and 5
 * plus a date-time text. When column 3 is positive it shows the span from column 2 to column 3;
 * otherwise only the column 2 moment appears.
 */
package com.quadedor.apps.timesheet.fragments.tasks;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;

public class TaskTitleFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private FragmentActivity mContext;
    private Intent mIntent;

    private Uri mTaskUri;

    private TextView mTaskTitle;
    private TextView mTaskTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_task_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize member variables
        mContext = getActivity();
        mIntent = mContext.getIntent();
        mTaskUri = mIntent.getData();

        // Initialize view
        mTaskTitle = (TextView) getView().findViewById(R.id.txt_show_title);
        mTaskTime = (TextView) getView().findViewById(R.id.txt_show_time);

        // Initialize loader
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection is given, because the task URI alone picks the row.
        return new CursorLoader(getActivity(), mTaskUri, TaskAdapter.TaskListQuery.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // An empty result leaves both views with their layout text.
        if(data.moveToFirst()) {

            // Both branches build the same title: column 13 "Design" and column 5 "4" give "Design
            // (" plus the title_task_show text plus " #4)".
            if(data.getLong(3) > 0) {
                mTaskTitle.setText(data.getString(13) +
                        " (" + getString(R.string.title_task_show) +
                        " #" + data.getString(5) + ")");
                // formatDateRange prints both ends with date and time.
                mTaskTime.setText(DateUtils.formatDateRange(mContext,
                        data.getLong(2),
                        data.getLong(3),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            } else {
                mTaskTitle.setText(data.getString(13) +
                        " (" + getString(R.string.title_task_show) +
                        " #" + data.getString(5) + ")");
                // With column 3 at zero or below, only the start moment is formatted.
                mTaskTime.setText(DateUtils.formatDateTime(mContext,
                        data.getLong(2),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            }

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

}
