/*
 * Edits an existing tag or creates a new one, with a name and a color. When the activity's intent
 * action is ACTION_EDIT, loader 0 reads the tag row at the intent's data URI and shows it.
 * Otherwise the form starts empty, or from saved state. Rotation state goes through the "tag_name"
 * and "tag_color" bundle keys, which onSaveInstanceState writes and both the edit and new paths
 * read back. onViewCreated must find the views before onActivityCreated and showTag use them.
 */
package com.quadedor.apps.timesheet.fragments.tags;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.fragments.main.DeleteDialogFragment;
import com.quadedor.apps.timesheet.provider.contract.columns.TagColumns;
import com.quadedor.apps.timesheet.util.NoteTextHelper;
import com.quadedor.apps.timesheet.views.colorpicker.ColorChangeListener;
import com.quadedor.apps.timesheet.views.colorpicker.ColorPicker;

public class TagEditFragment extends BaseFragment implements
    LoaderCallbacks<Cursor>, ColorChangeListener {

  /**
   * Bundle from onActivityCreated. It is non-null only after a recreation, and onLoadFinished then
   * prefers it over the database row.
   */
  private Bundle savedState;
  private Intent intent;

  FragmentActivity activity;
  String action;
  Uri dataUri;

  TextView nameText;
  ColorPicker colorPicker;
  /**
   * Background task started by startLoadTask. It is kept here so onDestroy can cancel it.
   */
  AsyncTask<Void, Void, Integer> pendingTask;

  /**
   * Swatch view that previews the current color. Clicking it opens the picker through
   * ColorClickListener.
   */
  private View colorView;

  /**
   * Show the given values in the TextView and ColorPicker
   * 
   * @param tagName
   */
  private void showTag(String tagName, int color) {
    // Clearing and then appending replaces the text with the NoteTextHelper display form of the
    // name, rather than the raw stored value.
    nameText.setText("");
    nameText.append(NoteTextHelper.toDisplayText(tagName));
    colorView.setBackgroundColor(color);
    colorPicker.setColor(color);
  }

  /**
   * Start the background task of this fragment
   */
  public final void startLoadTask() {
    pendingTask = new TagEditTask(this);
    pendingTask.execute(null, null, null);
  }

  @Override
  public final void onColorChanged(int color) {
    // Only the swatch follows live picker changes. onSaveInstanceState reads the color back from
    // colorPicker itself.
    colorView.setBackgroundColor(color);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    activity = getActivity();
    intent = activity.getIntent();
    action = intent.getAction();
    dataUri = intent.getData();
    savedState = savedInstanceState;
    setHasOptionsMenu(true);

    // init Colorpicker
    colorView.setBackgroundColor(getResources().getColor(R.color.orange));
    colorPicker = new ColorPicker(activity);
    colorPicker.setColorChangeListener(this);
    colorView.setOnClickListener(new ColorClickListener(this));

    // Edit mode gets its values asynchronously from loader 0. New mode can restore from the bundle
    // right away.
    if (Intent.ACTION_EDIT.equals(action)) {
      actionBar.setTitle(R.string.edit_tag);
      getLoaderManager().initLoader(0, null, this);
    } else {
      actionBar.setTitle(R.string.new_tag);

      if (savedState != null) {
        // load saved values
        showTag(
            savedState.getString("tag_name"),
            savedState.getInt("tag_color"));
      }
    }

    // show Done button in actionbar
    LayoutInflater inflater = (LayoutInflater) getSherlockActivity()
        .getSupportActionBar().getThemedContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.actionbar_custom_view_done, null);
    view.findViewById(R.id.actionbar_done).setOnClickListener(new DoneClickListener(this));
    ActionBar actionBar = getSherlockActivity().getSupportActionBar();
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
        ActionBar.DISPLAY_SHOW_CUSTOM);
    // Places the Done view at the right edge of the action bar. DISPLAY_SHOW_CUSTOM must be set
    // for a custom view to appear.
    actionBar.setCustomView(view,
        new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    CursorLoader loader = null;

    // Both branches build the same query: a single-row read of dataUri with TagColumns.PROJECTION.
    switch (id) {
    case 0:
      loader = new CursorLoader(activity, dataUri, TagColumns.PROJECTION, null, null,
          null);
      break;
    default:
      loader = new CursorLoader(activity, dataUri, TagColumns.PROJECTION, null, null,
          null);
      break;
    }
    return loader;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (Intent.ACTION_EDIT.equals(action)) {
      inflater.inflate(R.menu.edit_menu, menu);
    } else {
      inflater.inflate(R.menu.add_menu, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    return inflater.inflate(R.layout.fragment_tag_edit, container, false);
  }

  @Override
  public void onDestroy() {
    // Abort any threads that are still running.
    if (pendingTask != null) {
      pendingTask.cancel(true);
    }
    super.onDestroy();
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    switch (loader.getId()) {
    case 0:
      // An empty cursor means no tag exists at dataUri, so the screen closes instead of showing a
      // blank form.
      if (data.moveToFirst()) {
        if (savedState == null) {
          // show DB data
          showTag(data.getString(2), data.getInt(3));
        } else {
          // show saved values
          showTag(savedState.getString("tag_name"),
              savedState.getInt("tag_color"));
        }
      } else {
        activity.finish();
      }
      break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case R.id.menu_delete:
      // The confirmation dialog gets the URI of the tag being edited, so a confirmed delete acts
      // on that same row.
      DeleteDialogFragment.newInstance(R.string.delete,
          R.string.alert_tag_delete,
          13, dataUri).show(
          activity.getSupportFragmentManager(), "deleteDialog");
      break;
    default:
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The name is saved as currently displayed, which is the same form that showTag puts back.
    outState.putString("tag_name", nameText
        .getText().toString());
    outState.putInt("tag_color", colorPicker.getColor());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    nameText = (TextView) view.findViewById(R.id.txt_name);
    colorView = view.findViewById(R.id.colorpicker);
  }

}
