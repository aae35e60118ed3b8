package com.quadedor.apps.timesheet.fragments.notes;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.NoteAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;

/**
 * Shows the notes of the task named by the activity's intent data, with a fixed "create note"
 * header row above them at list position 0.
 */
public class NoteListFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private FragmentActivity mContext;
	private NoteAdapter mAdapter;
	private Intent mIntent;
	private Uri mTaskUri;
	private Uri mNotesUri;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext = getActivity();
		mIntent = mContext.getIntent();

		// get URI for task
		mTaskUri = mIntent.getData();

		// get URI for notes
		mNotesUri = TimesheetContract.Tasks.buildNotesUri(TimesheetContract.Tasks
				.getTaskId(mTaskUri));

		// Create an empty adapter we will use to display the loaded data.
		mAdapter = new NoteAdapter(mContext);

		// Keeps the list free of an adapter until the header is added, since older ListView
		// versions throw if addHeaderView is called after an adapter is set.
		setListAdapter(null);

		ListView listView = getListView();
		View listHeaderView = mContext.getLayoutInflater().inflate(
				R.layout.note_list_item_create, listView, false);

		// Not long-clickable, so the header never opens the note context menu.
		listHeaderView.setLongClickable(false);
		// The header stays selectable, so a tap on it reaches onListItemClick with id -1.
		listView.addHeaderView(listHeaderView, null, true);

		setListAdapter(mAdapter);

		// Start out with a progress indicator.
		setListShown(false);

		setHasOptionsMenu(true);

		registerForContextMenu(getListView());

		setEmptyText(getString(R.string.empty));
		// Prepare the loader. Either re-connect with an existing one, or start
		// a new one.
		getLoaderManager().initLoader(0, new Bundle(), this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Header rows report id -1, so only note rows get here. The header shifts rows by one:
		// list position 3 is cursor row 2.
		if (id >= 0) {
			// Get URI via SQLite position (list position is shifted by the header)
			Cursor cursor = (Cursor) mAdapter.getItem(position - 1);

			// get noteId
			String noteId = cursor.getString(1);

			// build URI
			Uri uriNote = TimesheetContract.Notes.buildNoteUri(noteId);

			// go to view note
			TimesheetIntents.goToViewNote(mContext, uriNote);
		} else {
			// A header tap opens note creation under this task's notes URI.
			TimesheetIntents.goToCreateNote(mContext, mNotesUri);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;

		// Position 0 is the header and gets no menu entries.
		if (position > 0) {
			// Get title
			menu.setHeaderTitle(R.string.context_menu_header);

			// Inflate menu from base
			super.onCreateContextMenu(menu, v, menuInfo);

			// Inflate menu from xml
			mContext.getMenuInflater().inflate(R.menu.note_list_context_menu,
					menu);
		}
	}

	/**
	 * Expects a note row (position 1 or higher). Column 1 of the note projection holds the note
	 * id.
	 */
	public Uri getUriForPosition(AdapterView.AdapterContextMenuInfo menuInfo) {

		// Get URI via SQLite position (list position is shifted by the header)
		Cursor cursor = (Cursor) mAdapter.getItem(menuInfo.position - 1);

		// get noteId
		String noteId = cursor.getString(1);

		// build URI
		Uri uri = TimesheetContract.Notes.buildNoteUri(noteId);

		return uri;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		// go to view screen
		case R.id.context_menu_note_show:
			TimesheetIntents.goToViewNote(mContext, getUriForPosition(menuInfo));
			handled = true;
			break;

		// go to edit screen
		case R.id.context_menu_note_edit:
			TimesheetIntents.goToEditNote(mContext, getUriForPosition(menuInfo));
			handled = true;
			break;

		// delete note
		case R.id.context_menu_note_delete:
			// A single-note delete is given that note's URI. Delete-all is given the whole notes
			// URI.
			DialogFragment dialog = DeleteDialogFragment.newInstance(
					R.string.delete, R.string.alert_note_delete,
					11,
					getUriForPosition(menuInfo));
			dialog.show(mContext.getSupportFragmentManager(), "deleteDialog");
			handled = true;
			break;

		default:
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Creates the loader for the notes of the task.
	 */
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Now create and return a CursorLoader that will take care of
		// creating a Cursor for the data being displayed.

		return new CursorLoader(getActivity(), mNotesUri,
				NoteAdapter.NoteQuery.PROJECTION, null, null, null);
	}

	/**
	 * The cursor is swapped in, not changed, so the adapter does not close it. The loader owns and
	 * closes it.
	 */
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swap the cursor
		mAdapter.swapCursor(data);

		// The list animates in only when the fragment is resumed; during creation or restore it
		// appears at once.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	/**
	 * The adapter drops the cursor here so it never reads one the loader is about to close.
	 */
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clear the data in the adapter.
		mAdapter.swapCursor(null);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.note_list_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case R.id.menu_note_delete_all:

			// Targets every note of the task through mNotesUri, not a single note.
			DialogFragment dialog = DeleteDialogFragment.newInstance(
					R.string.delete_all, R.string.alert_note_delete_all,
					10,
					mNotesUri);
			dialog.show(mContext.getSupportFragmentManager(), "deleteDialog");

			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
