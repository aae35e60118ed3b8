/*
 * Lists every tag, sorted by name, from TagUris.CONTENT_URI through loader 0 and TagListAdapter.
 * The list stays hidden until the first cursor arrives. Tapping a row opens that tag. A long press
 * offers show, edit or delete, each resolved through getTagUri. The options menu offers Home, a
 * new tag and delete all, all aimed at the tag collection URI.
 */
package com.quadedor.apps.timesheet.fragments.tags;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.TagListAdapter;
import com.quadedor.apps.timesheet.fragments.BaseListFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.provider.contract.columns.TagColumns;
import com.quadedor.apps.timesheet.provider.contract.uris.TagUris;
import com.quadedor.apps.timesheet.util.helpers.IntentHelper;

public class TagListFragment extends BaseListFragment implements
    LoaderCallbacks {

  /**
   * Activity holding this Fragment
   */
  private FragmentActivity activity;

  /**
   * List view adapter to render the list
   */
  private TagListAdapter adapter;

  /**
   * ContentUri for listed data
   */
  private Uri tagsUri;

  /**
   * Returns the URI of the tag at the given list position
   * 
   * @param info list position
   * @return tagUri
   */
  private Uri getTagUri(AdapterContextMenuInfo info) {
    // The adapter returns its cursor moved to this position. Column 1 holds the tag id, which
    // TagUris turns into the item's URI.
    Cursor cursor = (Cursor) adapter.getItem(info.position);
    String tagId = cursor.getString(1);
    return TagUris.buildTagUri(tagId);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = getActivity();

    tagsUri = TagUris.CONTENT_URI;
    adapter = new TagListAdapter(activity);

    actionBar.setTitle(R.string.tags);
    setListAdapter(adapter);
    // Hides the list and shows progress until onLoadFinished supplies data.
    setListShown(false);
    setHasOptionsMenu(true);
    // Without this, long presses would not call onCreateContextMenu.
    registerForContextMenu(getListView());

    // Loader 0 is the only loader. onCreateLoader ignores both the id and the empty bundle.
    getLoaderManager().initLoader(0, new Bundle(), this);
  }

  @Override
  public boolean onContextItemSelected(android.view.MenuItem item) {
    AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
        .getMenuInfo();

    boolean result = true;
    switch (item.getItemId()) {
    case R.id.context_menu_tag_show:
      IntentHelper.showTag(activity, getTagUri(info));
      break;
    case R.id.context_menu_tag_edit:
      IntentHelper.editTag(activity, getTagUri(info));
      break;
    case R.id.context_menu_tag_delete:
      // Deletes one tag: the dialog is bound to the URI of the long-pressed row.
      DeleteDialogFragment.newInstance(R.string.delete,
          R.string.alert_tag_delete,
          13, getTagUri(info)).show(
          activity.getSupportFragmentManager(), "deleteDialog");
      break;
    default:
      result = super.onContextItemSelected(item);
      break;
    }
    return result;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
      ContextMenuInfo menuInfo) {
    // The header is set before the menu items are inflated, so the menu opens with the Actions
    // title.
    menu.setHeaderTitle(R.string.actions);
    super.onCreateContextMenu(menu, v, menuInfo);
    activity.getMenuInflater().inflate(R.menu.tag_list_context_menu, menu);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The sort clause names the table-qualified tag_name column, so rows come back in ascending
    // name order.
    return new CursorLoader(getActivity(), tagsUri,
        TagColumns.PROJECTION, null, null, "tags.tag_name ASC");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.tag_list_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    // show the selected tag
    Cursor cursor = (Cursor) adapter.getItem(position);
    String tagId = cursor.getString(1);
    Uri taskUri = TagUris.buildTagUri(tagId);
    IntentHelper.showTag(activity, taskUri);
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    // Swapping hands the new cursor to the adapter and rebinds the list.
    adapter.swapCursor(cursor);

    // The list should now be shown.
    if (isResumed()) {
      setListShown(true);
    } else {
      setListShownNoAnimation(true);
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // Drops the adapter's reference to the cursor the loader is about to close.
    adapter.swapCursor(null);
  }

  @Override
  public boolean onOptionsItemSelected(
      com.actionbarsherlock.view.MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case android.R.id.home:
      IntentHelper.goHome(activity);
      break;
    case R.id.menu_tag_new:
      IntentHelper.newTag(activity, tagsUri);
      break;
    case R.id.menu_tag_delete_all:
      // Deletes all tags: the dialog is bound to the collection URI instead of a single tag.
      DeleteDialogFragment.newInstance(R.string.delete_all,
          R.string.alert_tag_delete_all,
          12, tagsUri).show(
          activity.getSupportFragmentManager(), "deleteDialog");
      break;
    default:
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

}
