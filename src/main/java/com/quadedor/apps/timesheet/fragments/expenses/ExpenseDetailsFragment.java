/*
 * Read-only view of one expense, located by the intent's data URI. Loader 0 reads the expense and
 * shows its description, date and amount, with the currency taken from the default preferences. It
 * then builds the task URI from the row and starts loader 1, which sets the task's title and time
 * span in the action bar. An empty expense cursor ends the activity. Menu items open the expense
 * editor or a delete confirmation for the same URI.
 */
package com.quadedor.apps.timesheet.fragments.expenses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.data.TaskColumns;
import com.quadedor.apps.timesheet.provider.content.uris.TaskUris;
import com.quadedor.apps.timesheet.provider.content.projections.ExpenseProjection;
import com.quadedor.apps.timesheet.utils.DateParser;
import com.quadedor.apps.timesheet.utils.NoteTextHelper;
import com.quadedor.apps.timesheet.utils.navigation.Navigator;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;

public class ExpenseDetailsFragment extends BaseFragment implements 
		LoaderCallbacks<Cursor> {
	private FragmentActivity activity;
	private Intent i;
	private Uri expenseUri;
	private Uri taskUri;

	private TextView descriptionView;
	private TextView dateView;
	private TextView amountView;
	
	/**
	 * Default shared preferences, read only for the currency suffix.
	 */
	private SharedPreferences preferences;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		i = activity.getIntent();
		expenseUri = i.getData();
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		setHasOptionsMenu(true);
		// Loader 1 is started later, once the expense row gives the task id.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> l;
		switch (id) {
		case 0:
			/* initialize cursor loader for expense */
			l = new CursorLoader(activity, expenseUri, ExpenseProjection.PROJECTION,
					null, null, null);
			break;
		case 1:
			/* initialize cursor loader for task */
			l = new CursorLoader(activity, taskUri, TaskColumns.PROJECTION, null, null,
					null);
			break;
		// Unknown ids fall back to the expense query.
		default:
			l = new CursorLoader(activity, expenseUri, ExpenseProjection.PROJECTION,
					null, null, null);
		}
		return l;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.expense_view_menu, menu);		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_expense_view, container, false);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		long startTime, endTime;

		switch (loader.getId()) {
		case 0:
			/* here a Cursor pointing to the requested expense is returned */
			if (data.moveToFirst()) {				
				// Column 3 is the expense time stored as a string. It is parsed to milliseconds
				// and shown as one date and time with an abbreviated month.
				startTime = DateParser.parseMillis(data.getString(3));

				descriptionView.setText((NoteTextHelper.toDisplayText(data
						.getString(4))));
				dateView.setText((DateUtils.formatDateTime(activity,
						startTime, DateUtils.FORMAT_ABBREV_MONTH
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME)));
				// Column 2 is printed as stored, followed by the currency preference, which
				// defaults to $ when unset; for example, an amount of 12.50 shows as "12.50 $".
				amountView.setText(data.getString(2) + " " + preferences.getString("currency", "$"));

				// Column 5 is the task id. Calling initLoader for id 1 again on later results
				// reuses the existing loader.
				taskUri = TaskUris.buildTaskUri(data.getString(5));
				getLoaderManager().initLoader(1, null, this);
			} else {
				// Without a row the expense is gone, so the screen closes.
				activity.finish();
			}
			break;

		case 1:
			/* and here we get the task */
			if (data.moveToFirst()) {
				startTime = DateParser.parseMillis(data.getString(2));
				endTime = DateParser.parseMillis(data.getString(3));

				// A task whose end parses to 0 or less has no end, so only its start is shown. The
				// title is column 5, then the task label and column 4 after a #.
				if (endTime > 0) {
					actionBar.setTitle(data.getString(5) + " (" + getString(R.string.task) + " #" + data.getString(4) + ")");					
					actionBar.setSubtitle(DateUtils.formatDateRange(activity, startTime, endTime,
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));					
				} else {
					actionBar.setTitle(data.getString(5) + " (" + getString(R.string.task) + " #" + data.getString(4) + ")");
					actionBar.setSubtitle(DateUtils.formatDateTime(activity, startTime, 
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * No cursor is stored in a field, so there is nothing to clear.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Defaults to true; only unmatched ids take the superclass result.
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.menu_expense_edit:
			Navigator.editExpense(activity, expenseUri);
			break;
		case R.id.menu_expense_delete:
			DeleteDialogFragment df = DeleteDialogFragment
					.newInstance(R.string.delete, 
							R.string.alert_expense_delete, 9, expenseUri);
			df.show(activity.getSupportFragmentManager(), "deleteDialog");
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		descriptionView = (TextView) view.findViewById(R.id.expense_description);
		dateView = (TextView) view.findViewById(R.id.expense_date);
		amountView = (TextView) view.findViewById(R.id.expense_amount);
	}
}
