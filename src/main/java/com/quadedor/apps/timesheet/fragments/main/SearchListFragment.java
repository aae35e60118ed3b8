/*
 * Shows task search results as a list. The query comes first from the hosting activity's "query"
 * intent extra and later from search(), and is turned into a search URI that loader 0 queries with
 * the search projection. Each finished cursor is swapped into the adapter. Tapping a row opens the
 * task whose id is in column 1 of that row.
 */
package com.quadedor.apps.timesheet.fragments.main;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.SearchColumns;
import com.quadedor.apps.timesheet.adapters.SearchResultAdapter;
import com.quadedor.apps.timesheet.provider.contract.uris.TaskUris;
import com.quadedor.apps.timesheet.utils.helpers.Navigator;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;

public class SearchListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {

    private FragmentActivity activity;
    private SearchResultAdapter adapter;
    private Intent intent;
    private Uri uri;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();

        this.intent = this.activity.getIntent();

        // The uri must be set before initLoader, because onCreateLoader reads this field to build
        // the query.
        this.uri = TaskUris.searchUri(this.intent.getStringExtra("query"));

        this.adapter = new SearchResultAdapter(this.activity);
        this.setListAdapter(this.adapter);
        this.setEmptyText(getString(R.string.empty));

        this.getLoaderManager().initLoader(0, null, this);
    }

    public final void search(String query) {
        this.uri = TaskUris.searchUri(query);
        // restartLoader is used because initLoader would keep the existing loader, which is still
        // bound to the old uri.
        this.getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
        return new CursorLoader(this.activity, this.uri,
                SearchColumns.PROJECTION, null, null, null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Cursor cursor = (Cursor) this.adapter.getItem(position);
        // Column 1 of the search row is read as the task id and turned into the task URI that is
        // opened.
        Uri uri = TaskUris.fromTaskId(cursor.getString(1));

        Navigator.openTask(this.activity, uri);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        this.adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter drops its cursor on reset, so it never holds one the loader is about to
        // close.
        this.adapter.swapCursor(null);
    }

}
