/*
 * Renders tag rows from a cursor shaped by TagQuery.PROJECTION, showing each tag's name beside a
 * swatch filled with its stored color. The adapter holds no state and sets both views on every
 * bind.
 */
package com.quadedor.apps.timesheet.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;

public class TagAdapter extends SimpleCursorAdapter {

  public TagAdapter(Context context) {
    super(context, R.layout.tag_list_item, null, new String[] {}, new int[] {}, 0);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.tag_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    TextView tagName = (TextView) view.findViewById(R.id.tag_name);
    View tagColor = view.findViewById(R.id.tag_color);

    tagName.setText(cursor.getString(TagQuery.TAG_NAME));
    // The stored integer is used directly as an ARGB color; for example, 0xFFFF0000 fills the
    // swatch with opaque red.
    tagColor.setBackgroundColor(cursor.getInt(TagQuery.TAG_COLOR));
  }

  /**
   * Always false to disable empty view
   */
  @Override
  public boolean isEmpty() {
    return false;
  }

  public interface TagQuery {
    /**
     * Each index constant below names a position in this array.
     */
    final String[] PROJECTION = { BaseColumns._ID, "tag_uuid", "tag_name", "tag_color" };

    int _ID = 0;
    int TAG_ID = 1;
    int TAG_NAME = 2;
    int TAG_COLOR = 3;
  }

}
