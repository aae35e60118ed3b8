/*
 * Renders expense rows from a cursor shaped by ExpenseQuery.PROJECTION, pairing each amount with
 * the currency symbol saved in the default shared preferences. The constructor passes no cursor
 * and no column mappings to SimpleCursorAdapter, so bindView fills every field itself. Each row
 * shows the expense date and time, the amount and, when present, the description.
 */
package com.quadedor.apps.timesheet.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;

public class ExpenseAdapter extends SimpleCursorAdapter {

  private SharedPreferences mPreferences;

  public ExpenseAdapter(Context context) {
    super(context, R.layout.expense_list_item, null, new String[] {}, new int[] {}, 0);

    // Kept for bindView, which rereads the currency on every bind, so a changed setting appears
    // once rows are bound again.
    mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    return inflater.inflate(R.layout.expense_list_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    String description = cursor.getString(ExpenseQuery.EXPENSE_DESCRIPTION);

    TextView desc = (TextView) view.findViewById(R.id.list_expense_description);
    TextView date = (TextView) view.findViewById(R.id.list_expense_date);
    TextView amount = (TextView) view.findViewById(R.id.list_expense_amount);

    date.setText(DateUtils.formatDateTime(context, cursor.getLong(ExpenseQuery.EXPENSE_DATE), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE));
    // String.valueOf keeps a null amount from throwing in the StringBuilder constructor. With
    // amount text 12.50 and no saved currency, the row reads "12.50 $".
    amount.setText(new StringBuilder(String.valueOf(cursor.getString(ExpenseQuery.EXPENSE_AMOUNT))).append(" ").append(mPreferences.getString("currency", "$")).toString());

    // Visibility is set in every branch because views are recycled; a null or an empty description
    // both hide the field.
    if (description != null) {
      if (!description.equals("")) {
        desc.setVisibility(View.VISIBLE);
        desc.setText(description);
      } else {
        desc.setVisibility(View.GONE);
      }
    } else {
      desc.setVisibility(View.GONE);
    }
  }

  /**
   * Always false to disable empty view
   */
  @Override
  public boolean isEmpty() {
    // Even with no rows the adapter reports itself non-empty, so no empty view replaces the list.
    return false;
  }

  public interface ExpenseQuery {
    final String[] PROJECTION = { BaseColumns._ID, "expense_uuid", "expense_amount", "expense_date", "expense_description", "task_id" };

    int _ID = 0;
    int EXPENSE_ID = 1;
    int EXPENSE_AMOUNT = 2;
    int EXPENSE_DATE = 3;
    int EXPENSE_DESCRIPTION = 4;
    int TASK_ID = 5;
  }

}
