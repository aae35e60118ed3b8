/*
 * Renders export file records from a cursor shaped by FileQuery.PROJECTION. For each row, bindView
 * picks an icon from the stored file type and looks up the project name by its id. It then builds
 * a title from that name plus the exported date range, and uses the creation time as the detail
 * text. isEmpty is not overridden here, so an empty view set on the list can show when there are
 * no rows.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;

public class FileAdapter extends SimpleCursorAdapter {

  public FileAdapter(Context context) {
    // No cursor and no column mappings go to the base class; the caller supplies the cursor later,
    // and bindView sets every view.
    super(context, R.layout.export_list_item, null, new String[] {}, new int[] {}, 0);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.export_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ImageView icon = (ImageView) view.findViewById(R.id.icon);
    TextView fileName = (TextView) view.findViewById(R.id.file_name);
    TextView fileDetails = (TextView) view.findViewById(R.id.file_details);

    // File type: 0 = XLS, 1 = CSV, 2 = XML
    switch (cursor.getInt(FileQuery.FILE_TYPE)) {
    case 0:
      icon.setImageResource(R.drawable.ic_list_export_xls);
      break;
    case 1:
      icon.setImageResource(R.drawable.ic_list_export_csv);
      break;
    case 2:
      icon.setImageResource(R.drawable.ic_list_export_xml);
      break;
    // Unknown type codes fall back to the XLS icon, so every row gets an icon.
    default:
      icon.setImageResource(R.drawable.ic_list_export_xls);
      break;
    }

    String project = TimesheetUtils.getProjectNameById(cursor.getString(FileQuery.PROJECT_ID), context);

    // An empty lookup result is replaced by the R.string.spinner_all text. For a project named
    // Alpha, the title reads "Alpha (" plus the date range formatted by DateUtils plus ")".
    if (project.equals("")) {
      project = context.getString(R.string.spinner_all);
    }

    fileName.setText(new StringBuilder(project).append(" (").append(DateUtils.formatDateRange(context, cursor.getLong(FileQuery.FILE_START_DATE), cursor.getLong(FileQuery.FILE_END_DATE), DateUtils.FORMAT_SHOW_DATE)).append(")").toString());
    // The detail line shows date and time of creation, unabbreviated.
    fileDetails.setText(DateUtils.formatDateTime(context, cursor.getLong(FileQuery.FILE_CREATED), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
  }

  public interface FileQuery {
    final String[] PROJECTION = { BaseColumns._ID, "project_id", "file_uuid", "file_path", "file_type", "file_start_date", "file_end_date", "file_created" };

    int _ID = 0;
    int PROJECT_ID = 1;
    int FILE_ID = 2;
    int FILE_PATH = 3;
    int FILE_TYPE = 4;
    int FILE_START_DATE = 5;
    int FILE_END_DATE = 6;
    int FILE_CREATED = 7;
  }

}
