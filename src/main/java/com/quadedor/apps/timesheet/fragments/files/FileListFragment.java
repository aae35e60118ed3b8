/*
 * Shows stored file records newest first, either for the project whose URI arrives as the hosting
 * activity's intent data or, failing that, for all files. onActivityCreated picks the URI and
 * starts one of two loaders, and onCreateLoader builds the matching query. onLoadFinished hands
 * the cursor to the adapter and reveals the list. Tapping a row opens the file, and the context
 * menu can show, send or delete it. The options menu goes home or deletes everything under
 * mFilesUri through DeleteDialogFragment.
 */
package com.quadedor.apps.timesheet.fragments.files;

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
import com.quadedor.apps.timesheet.adapters.FileAdapter;
import com.quadedor.apps.timesheet.adapters.FileAdapter.FileQuery;
import com.quadedor.apps.timesheet.db.TimesheetContract.Files;
import com.quadedor.apps.timesheet.db.TimesheetContract.Projects;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;

public class FileListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final int PROJECT_FILES_LOADER = 0;
	private static final int FILES_LOADER = 1;
	/**
	 * Intent of the hosting activity; its data, when readable, is the project URI used to scope
	 * the list.
	 */
	private Intent mIntent;
	private FragmentActivity mContext;
	private Uri mProjectUri;
	/**
	 * URI of the files being listed, either one project's files or all files; delete-all targets
	 * it, so it decides how much is removed.
	 */
	private Uri mFilesUri;
	private FileAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mIntent = mContext.getIntent();
		mAdapter = new FileAdapter(mContext);
		setListAdapter(mAdapter);
		// Keeps the list hidden until onLoadFinished has a cursor to show.
		setListShown(false);
		setHasOptionsMenu(true);
		registerForContextMenu(getListView());
		setEmptyText(getString(R.string.empty));
		try {
			if (mIntent != null) {
				mProjectUri = mIntent.getData();
				// The same project-scoped URI is later used by delete-all, so that action removes
				// only this project's files.
				mFilesUri = Projects.buildFilesUri(Projects.getProjectId(mProjectUri));
				getLoaderManager().initLoader(PROJECT_FILES_LOADER, null, this);
			} else {
				mFilesUri = Files.CONTENT_URI;
				getLoaderManager().initLoader(FILES_LOADER, null, this);
			}
		} catch (Exception e) {
			mFilesUri = Files.CONTENT_URI;
			getLoaderManager().initLoader(FILES_LOADER, null, this);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The adapter item is read as a Cursor for this row, and the file id is taken from it to
		// build the file URI.
		Cursor cursor = ((Cursor) mAdapter.getItem(position));
		// column 2 of the file projection holds the file id
		String fileId = cursor.getString(2);
		Uri uri = Files.buildFileUri(fileId);
		TimesheetIntents.viewWith(mContext, uri);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.context_menu_header);
		super.onCreateContextMenu(menu, v, menuInfo);
		android.view.MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.file_list_context_menu, menu);
	}

	/**
	 * Builds the file URI for the row a context menu was opened on, reading the id column the same
	 * way as onListItemClick; used by all three file context actions.
	 */
	public Uri getUriForPosition(AdapterView.AdapterContextMenuInfo menuInfo) {
		Cursor cursor = ((Cursor) mAdapter.getItem(menuInfo.position));
		String fileId = cursor.getString(2);
		return Files.buildFileUri(fileId);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled;
		// Context menu items created from the list view carry AdapterContextMenuInfo, which gives
		// the row position.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.context_menu_file_show:
			TimesheetIntents.viewWith(mContext, getUriForPosition(menuInfo));
			handled = true;
			break;
		case R.id.context_menu_file_send:
			TimesheetIntents.sendTo(mContext, getUriForPosition(menuInfo));
			handled = true;
			break;
		case R.id.context_menu_file_delete:
			// Single-file delete: the dialog receives type FILE and this row's URI, and deletes
			// only once the user confirms.
			DialogFragment newFragment = DeleteDialogFragment.newInstance(R.string.delete, R.string.alert_file_delete,
					DeleteDialogFragment.FILE, getUriForPosition(menuInfo));
			newFragment.show(mContext.getSupportFragmentManager(), "deleteDialog");
			handled = true;
			break;
		default:
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// PROJECT_FILES_LOADER queries the project-scoped mFilesUri; any other id queries every
		// file; each sorts by file_created descending.
		CursorLoader c;
		switch (id) {
		case PROJECT_FILES_LOADER:
			c = new CursorLoader(mContext, mFilesUri, FileQuery.PROJECTION, null, null, "file_created DESC");
			break;
		case FILES_LOADER:
			c = new CursorLoader(mContext, Files.CONTENT_URI, FileQuery.PROJECTION, null, null, "file_created DESC");
			break;
		default:
			c = new CursorLoader(mContext, Files.CONTENT_URI, FileQuery.PROJECTION, null, null, "file_created DESC");
		}
		return c;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Swapping leaves closing the previous cursor to the loader that owns it.
		mAdapter.swapCursor(data);
		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Removes the adapter's reference to the cursor before the loader releases it.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.file_list_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Starts as handled; only the default branch asks the superclass.
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				TimesheetIntents.goToProjects(mContext);
				break;
			case R.id.menu_file_delete_all:
				// Passes mFilesUri, so delete-all removes one project's files when a project URI
				// was read, and all files otherwise.
				DialogFragment newFragment = DeleteDialogFragment.newInstance(R.string.delete_all,
						R.string.alert_file_delete_all, DeleteDialogFragment.FILES, mFilesUri);
				newFragment.show(mContext.getSupportFragmentManager(), "deleteDialog");
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
