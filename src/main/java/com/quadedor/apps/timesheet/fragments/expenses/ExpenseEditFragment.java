/*
 * Form for creating or editing one expense, chosen by the intent action. ACTION_EDIT loads the
 * existing expense through loader 0; any other action starts blank. Loader 1 reads the owning task
 * and shows its time span as the action bar subtitle. The entered description, amount and date are
 * written to the instance state and restored after recreation, where they take precedence over
 * database values. A custom action bar view holds a done button whose listener receives this
 * fragment, and saveExpense runs SaveExpenseTask in the background.
 */
package com.quadedor.apps.timesheet.fragments.expenses;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.Gravity;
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
import com.quadedor.apps.timesheet.utils.time.TimeRange;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.views.DateTimeRangeView;

public class ExpenseEditFragment extends BaseFragment implements
		LoaderCallbacks<Cursor> {
	FragmentActivity activity;

	private Intent i;
	private Uri taskUri;
	/**
	 * Task start and end in milliseconds, filled by loader 1; endTime is replaced when the task
	 * has no end.
	 */
	private long startTime;
	private long endTime;

	/**
	 * The intent action, which decides between edit and create in both onActivityCreated and
	 * onCreateOptionsMenu.
	 */
	String action;
	Uri expenseUri;
	DateTimeRangeView dateTimeRange;
	TextView amountView;
	TextView descriptionView;

	AsyncTask<Void, Void, Integer> saveTask;
	/**
	 * State bundle captured in onActivityCreated. It is non-null only after recreation, and then
	 * its field values override the loaded row.
	 */
	private Bundle savedState;

	/**
	 * Both text views are cleared first so a repeated call replaces the text instead of adding to
	 * it. The date becomes a one-second range from date to date + 1000 ms, for example 1,000,000
	 * to 1,001,000.
	 */
	private void fillFields(String description, String amount,
			long date) {		
		descriptionView.setText("");
		amountView.setText("");
		descriptionView.append(NoteTextHelper.toEditText(description));
		amountView.append(NoteTextHelper.toEditText(amount));
		dateTimeRange.setRangeMillis(date, date + 1000);
	}

	/**
	 * Each call creates a new task and overwrites the previous reference, so onDestroy can cancel
	 * only the latest one.
	 */
	public final void saveExpense() {		
		saveTask = new SaveExpenseTask(this);
		saveTask.execute((Void) null, (Void) null, (Void) null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		i = activity.getIntent();
		action = i.getAction();
		expenseUri = i.getData();
		// The first task URI comes from the task id that TaskUris extracts from the intent's data;
		// in edit mode loader 0 later replaces it with the row's task id.
		taskUri = TaskUris.buildTaskUri(TaskUris.getTaskId(i
				.getData()));
		savedState = savedInstanceState;
		setHasOptionsMenu(true);
		// Set before any fill, so the range view is already in single date-time mode when values
		// arrive.
		dateTimeRange.setSingleDateTime(true);

		if (Intent.ACTION_EDIT.equals(action)) {
			/* edit existing expense */
			actionBar.setTitle(R.string.edit_expense);
			// In edit mode loader 1 waits until loader 0 has supplied the task id.
			getLoaderManager().initLoader(0, null, this);
		} else {
			/* create new expense */
			actionBar.setTitle(R.string.new_expense);			
			/* if activity is killed and reinitialized fill fields again */
			if (savedState != null) {
				fillFields(savedState.getString("expense_description"),
						savedState.getString("expense_amount"),
						savedState.getLong("expense_date"));
			}
			/* initialize cursor loader for task */
			getLoaderManager().initLoader(1, null, this);
		}
		LayoutInflater inflater = (LayoutInflater) getSherlockActivity()
				.getSupportActionBar().getThemedContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.actionbar_custom_view_done, null);
		v.findViewById(R.id.actionbar_done).setOnClickListener(
				new DoneClickListener(this));
		// This local variable shadows the inherited actionBar for the rest of the method.
		com.actionbarsherlock.app.ActionBar actionBar = getSherlockActivity()
				.getSupportActionBar();
		// Turns DISPLAY_SHOW_CUSTOM on; because the mask covers only that flag, the other display
		// options stay unchanged.
		actionBar.setDisplayOptions(
				com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM,
				com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar
				.setCustomView(
						v,
						new com.actionbarsherlock.app.ActionBar.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								Gravity.RIGHT));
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
		default:
			l = new CursorLoader(activity, expenseUri, ExpenseProjection.PROJECTION,
					null, null, null);
		}
		return l;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Edit mode uses edit_menu and creation uses add_menu; of their items, only menu_delete is
		// handled below.
		if (Intent.ACTION_EDIT.equals(action)) {
			inflater.inflate(R.menu.edit_menu, menu);
		} else {
			inflater.inflate(R.menu.add_menu, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_expense_edit, container, false);
	}

	@Override
	public void onDestroy() {
		if (saveTask != null) {
			saveTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case 0:
			/* here a Cursor pointing to the requested expense is returned */
			if (data.moveToFirst()) {
				taskUri = TaskUris.buildTaskUri(data
						.getString(5));
				/* if activity is killed and reinitialized fill fields again */
				if (savedState == null) {
					fillFields(data.getString(4), data.getString(2),
							DateParser.parseMillis(data.getString(3)));					
				} else {
					fillFields(
							savedState.getString("expense_description"),
							savedState.getString("expense_amount"),
							savedState.getLong("expense_date"));
				}
				getLoaderManager().initLoader(1, null, this);
			} else {
				// No row means the expense is gone, so the editor closes.
				activity.finish();
			}
			break;

		case 1:
			/* and here we get the task */
			if (data.moveToFirst()) {
				startTime = DateParser.parseMillis(data.getString(2));
				endTime = DateParser.parseMillis(data.getString(3));

				// An end at or before the start counts as no end. For example, a start of 10:00
				// with a stored end that parses to 0 is replaced by the end of a TimeRange built
				// from the current time with setMinute(0) applied.
				if (endTime <= startTime) {
					/* no end date for the task */
					TimeRange time = new TimeRange(System.currentTimeMillis(),
							System.currentTimeMillis());
					time.setMinute(0);
					endTime = time.getEndMillis();
				}
				// The subtitle reads the task label, a colon, then the abbreviated range.
				actionBar.setSubtitle(getString(R.string.task)
						+ ": "
						+ DateUtils.formatDateRange(activity, startTime,
								endTime, DateUtils.FORMAT_ABBREV_ALL
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case R.id.menu_delete:
			DeleteDialogFragment df = DeleteDialogFragment
					.newInstance(R.string.delete, 
							R.string.alert_expense_delete, 9, expenseUri);
			df.show(activity.getSupportFragmentManager(), "deleteDialog");
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * Writes the keys that onActivityCreated and onLoadFinished read back, plus the task id; the
	 * saved date is the range's start.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		/* save task id for fragment recovery */
		outState.putString("task_id", TaskUris.getTaskId(taskUri));
		/* save the fields in case activity will be destroyed and recreated */
		outState.putString("expense_amount", amountView.getText().toString());
		outState.putString("expense_description", descriptionView.getText().toString());
		outState.putLong("expense_date",
				dateTimeRange.getFromTimeMilli());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		// Views are bound here, before onActivityCreated configures and fills them.
		amountView = (TextView) view.findViewById(R.id.txt_amount);
		descriptionView = (TextView) view.findViewById(R.id.txt_description);
		dateTimeRange = (DateTimeRangeView) view.findViewById(R.id.datetimerange);
	}
}
