/*
 * Renders note rows from a cursor shaped by NoteQuery.PROJECTION, showing the note text, an
 * optional picture and the date relative to now. Pictures go through one ImageLoader held by the
 * adapter and shared by all rows. The base class gets no cursor or column mappings, so bindView
 * sets every view on each bind.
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
import com.quadedor.apps.timesheet.utils.ImageLoader;

public class NoteAdapter extends SimpleCursorAdapter {

  private final ImageLoader imageLoader = new ImageLoader();

  public NoteAdapter(Context context) {
    super(context, R.layout.note_list_item, null, new String[] {}, new int[] {}, 0);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.note_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {

    TextView noteText = (TextView) view.findViewById(R.id.note_text);
    noteText.setText(cursor.getString(NoteQuery.NOTE_TEXT));

    ImageView image = (ImageView) view.findViewById(R.id.note_list_image);
    String uri = cursor.getString(NoteQuery.NOTE_URI);

    // Load the picture only if a uri is set
    if (uri != null && !uri.equals("")) {
      imageLoader.loadImage(uri, image);
    } else {
      // Clearing the bitmap matters for recycled rows, which would otherwise still show the
      // picture of an earlier note.
      image.setImageBitmap(null);
    }

    // Localize date
    long date = cursor.getLong(NoteQuery.NOTE_DATE);
    // The text is measured against the current time, so the same stored date reads differently as
    // time passes; it only changes when the row is bound again.
    CharSequence formattedDate = DateUtils.getRelativeTimeSpanString(date);
    TextView textDate = (TextView) view.findViewById(R.id.note_date);
    textDate.setText(formattedDate);
  }

  /**
   * Always false to disable empty view
   */
  @Override
  public boolean isEmpty() {
    // A null cursor or zero notes therefore gives a blank list instead of an empty view.
    return false;
  }

  public interface NoteQuery {
    final String[] PROJECTION = { BaseColumns._ID, "note_uuid", "note_date", "note_text", "note_uri", "task_id" };

    int _ID = 0;
    int NOTE_ID = 1;
    int NOTE_DATE = 2;
    int NOTE_TEXT = 3;
    int NOTE_URI = 4;
    int TASK_ID = 5;
  }

}
