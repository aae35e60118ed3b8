/*
 * Shows the expenses of one task as a list loaded in the background by a CursorLoader, with the
 * task taken from the Uri in the hosting activity's intent. A selectable header row at position 0
 * opens expense creation, so data rows are offset by one when mapped back to adapter positions.
 * Taps, context menu items and the delete-all action item each turn one row or the whole list into
 * a Uri for TimesheetIntents or a DeleteDialogFragment. onActivityCreated must set mExpensesUri
 * and mAdapter before the loader starts, because the loader and the click and menu handlers read
 * them.
 */
package com.quadedor.apps.timesheet.fragments.expenses;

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
import com.quadedor.apps.timesheet.adapters.ExpenseAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;

/**
 * Fragment for a list of expenses.
 */
public class ExpenseListFragment extends BaseListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Content Uri of this task's expenses, used by the loader, by expense creation and by
     * delete-all.
     */
    private Uri mExpensesUri;
    private Intent mIntent;
    private ExpenseAdapter mAdapter;
    private FragmentActivity mContext;
    private Uri mTaskUri;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mIntent = mContext.getIntent();
        // The intent data is expected to be a task Uri, and getTaskId extracts the id used to
        // build the expenses Uri.
        mTaskUri = mIntent.getData();
        mExpensesUri = TimesheetContract.Tasks.buildExpensesUri(TimesheetContract.Tasks.getTaskId(mTaskUri));

        mAdapter = new ExpenseAdapter(mContext);
        // The header is added below before mAdapter is attached, because ListView on older
        // platform versions accepts header views only before an adapter is set.
        setListAdapter(null);

        ListView listView = getListView();

        // Add the create new item view.
        View create = mContext.getLayoutInflater().inflate(
                R.layout.expense_list_item_create, listView, false);
        create.setLongClickable(false);
        // Selectable header with no data object, so clicks on it reach onListItemClick, where
        // ListView reports the header's row id as -1.
        listView.addHeaderView(create, null, true);

        setListAdapter(mAdapter);

        // Shows the progress indicator until onLoadFinished delivers the first cursor.
        setListShown(false);

        // Tell the fragment that is has an action bar item.
        setHasOptionsMenu(true);

        // Register the list view for a context menu.
        registerForContextMenu(getListView());

        setEmptyText(getString(R.string.empty));

        // Loader id 0 with this fragment as callbacks; an existing loader with that id is reused,
        // otherwise onCreateLoader builds one.
        getLoaderManager().initLoader(0, new Bundle(), this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Expense rows carry non-negative ids, so the header's -1 falls through to the create
        // branch.
        if (id >= 0) {
            // Position counts the header, so the first expense at position 1 is adapter item 0;
            // getItem returns the cursor moved to that row, and column 1 of the projection holds
            // the expense id.
            String expenseId = ((Cursor) mAdapter.getItem(position - 1)).getString(1);
            Uri uri = TimesheetContract.Expenses.buildExpenseUri(expenseId);
            TimesheetIntents.goToViewExpense(mContext, uri);
        } else {
            TimesheetIntents.goToCreateExpense(mContext, mExpensesUri);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // No context menu for the create new item.
        if (info.position > 0) {
            menu.setHeaderTitle(R.string.context_menu_header);
            super.onCreateContextMenu(menu, v, menuInfo);
            mContext.getMenuInflater().inflate(R.menu.expense_list_context_menu, menu);
        }
    }

    /**
     * Get the Uri for the selected positions in the list.
     *
     * @param menuInfo The adapter context menu info object.
     */
    public Uri getUriForPosition(AdapterView.AdapterContextMenuInfo menuInfo) {
        // Same header offset as in onListItemClick: a long press at position 3 reads adapter row
        // 2.
        String expenseId = ((Cursor) mAdapter.getItem(menuInfo.position - 1)).getString(1);
        return TimesheetContract.Expenses.buildExpenseUri(expenseId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Stays true for the handled items; other ids return whatever the superclass returns.
        boolean retValue = true;
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {

            case R.id.context_menu_expense_show:
                TimesheetIntents.goToViewExpense(mContext, getUriForPosition(menuInfo));
                break;
            case R.id.context_menu_expense_edit:
                TimesheetIntents.goToEditExpense(mContext, getUriForPosition(menuInfo));
                break;
            case R.id.context_menu_expense_delete:

                // Confirmation dialog for a single expense, passing 9 together with that expense's
                // Uri, as opposed to the 8 used for delete-all.
                DialogFragment dialog9 = DeleteDialogFragment.newInstance(R.string.delete,
                        R.string.alert_expense_delete, 9, getUriForPosition(menuInfo));
                dialog9.show(mContext.getSupportFragmentManager(), "deleteDialog");

                break;
            default:
                retValue = super.onContextItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, arguments or sort order, so every row under mExpensesUri is returned with
        // the adapter's projection.
        return new CursorLoader(getActivity(), mExpensesUri, ExpenseAdapter.ExpenseQuery.PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves the previous cursor open, since the loader still owns it.
        mAdapter.swapCursor(data);

        // Animates the list in only while the fragment is resumed; during creation or restore it
        // is shown at once.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor reference before the loader closes it.
        mAdapter.swapCursor(null);
    }

    // ************************************************************************************
    // ACTION BAR LOGIC
    // ************************************************************************************

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the delete-all action item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.expense_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.menu_expense_delete_all:
                // The delete-all dialog targets the whole expenses Uri of this task instead of one
                // expense.
                DialogFragment dialog8 = DeleteDialogFragment.newInstance(R.string.delete_all,
                        R.string.alert_expense_delete_all, 8, mExpensesUri);
                dialog8.show(mContext.getSupportFragmentManager(), "deleteDialog");
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
