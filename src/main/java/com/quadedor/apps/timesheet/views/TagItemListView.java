/*
 * Shows a row of colored tag labels, one TextView per tag, inside this layout. Tags arrive either
 * directly through setTags or from loadTags, which queries a content URI on a background task and
 * passes the rows to setTags on completion. setTags rebuilds the children from scratch and copies
 * the arrays, then updateForMode decides what to show when there are no tags, based on the mode
 * set beforehand through setMode.
 */
package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;

public class TagItemListView extends LinearLayout {
	String[] names = new String[] {};
	int[] colors = new int[] {};
	LinearLayout container;
	FragmentActivity activity;
	private int mode;

	/**
	 * Text color is chosen from the summed RGB channels (0 to 765), with 383 as the midpoint: gray
	 * 0x808080 sums to 384 and gets black text, while navy 0x000080 sums to 128 and gets white
	 * text.
	 */
	private TextView createTagView(String tag, int color) {
		final TextView tv = new TextView(activity);
		final LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		tv.setLayoutParams(params);
		tv.setText(tag); // Put name of tag here
		final int colorSum = Color.red(color) + Color.green(color) + Color.blue(color);
		if (colorSum < 383) {
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setTextColor(Color.BLACK);
		}
		tv.setBackgroundColor(color);
		tv.setPadding(5, 1, 5, 1);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;

	}

	private void init(Context context) {
		// The context must be a FragmentActivity or this cast throws; the activity is later used
		// to create views and reach the content resolver.
		activity = (FragmentActivity) context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's contents to this view and returns this
		// view, so container refers to this TagItemListView itself.
		View view = inflater.inflate(R.layout.fragment_tag_items, this);
		container = (LinearLayout) view;
	}

	public TagItemListView(Context context) {
		super(context);
		init(context);
	}

	public TagItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public int[] getColors() {
		return colors;
	}

	public String[] getNames() {
		return names;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	/**
	 * Only a count of zero changes anything. Mode 0 adds a "-" placeholder, mode 1 adds the
	 * create-tags hint, mode 2 clears the children and drops the padding, and any other mode only
	 * sets padding.
	 */
	public final void updateForMode(int tagCount) {
		if (tagCount == 0) {
			switch (mode) {
			case 0:
				container.setPadding(10, 10, 10, 10);
				final TextView textViewPlaceholder = new TextView(activity);
				textViewPlaceholder.setText("-");
				container.addView(textViewPlaceholder);
				break;
			case 1:
				container.setPadding(10, 10, 10, 10);
				final TextView textView1 = new TextView(activity);
				textView1.setText(activity.getString(R.string.create_tags));
				container.addView(textView1);
				break;
			case 2:
				container.removeAllViews();
				container.setPadding(0, 0, 0, 0);
				break;
			default:
				container.setPadding(10, 10, 10, 10);
				break;
			}

		}
	}

	/**
	 * Clears list of tags and loads the tags for a given block
	 * 
	 * @param blockUri
	 *            Block uri
	 */
	public final void loadTags(Uri blockUri) {
		// Existing tags are cleared at once, so the view stays empty until the background query
		// finishes and onPostExecute calls setTags.
		container.removeAllViews();
		new LoadTagsTask().execute(blockUri);
	}

	/**
	 * Sets the tags of this view.
	 * 
	 * @param names
	 *            String array containing all labels.
	 * @param colors
	 *            Int array containing all colors of labels.
	 */
	public final void setTags(String[] names, int[] colors) {

		this.container.removeAllViews();

		if (names == null) {
			names = new String[] {};
		}

		if (colors == null) {
			colors = new int[] {};
		}

		this.names = new String[names.length];
		this.colors = new int[colors.length];

		// The loop runs over names, so colors must hold at least as many entries as names, or
		// indexing colors throws.
		for (int i = 0; i < names.length; i++) {

			this.names[i] = names[i];
			this.colors[i] = colors[i];

			final TextView textView = createTagView(names[i], colors[i]);
			container.addView(textView);
		}

		updateForMode(names.length);
	}

	/**
	 * The AsyncTask to load tags from the DB
	 */
	private class LoadTagsTask extends AsyncTask<Uri, Integer, String[][]> {

		@Override
		protected String[][] doInBackground(Uri... params) {
			// Column 0 is the tag name and column 1 its color, stored as a string; rows are sorted
			// by name.
			final String[] projection = new String[] { "name", "color" };
			final Cursor cursor = activity.getContentResolver().query(params[0], projection, null, null, "name ASC");

			String[][] tagsContainer = null;
			if (cursor != null) {
				// Row i of the cursor fills index i of both arrays, keeping names and colors
				// paired by position.
				tagsContainer = new String[2][cursor.getCount()];
				while (cursor.moveToNext()) {
					tagsContainer[0][cursor.getPosition()] = cursor.getString(0);
					tagsContainer[1][cursor.getPosition()] = cursor.getString(1);
				}
				cursor.close();
			}
			return tagsContainer;
		}

		@Override
		protected void onPostExecute(String[][] result) {

			if (result == null) {
				// A null cursor is treated as zero tags, which ends in updateForMode(0).
				result = new String[][] { {}, {} };
			}
			final String[] nameContainer = result[0];
			final String[] colorStringContainer = result[1];

			final int[] colorIntContainer = new int[colorStringContainer.length];

			for (int i = 0; i < colorIntContainer.length; i++) {
				// Each stored color must be a decimal integer string, because Integer.parseInt
				// throws on anything else.
				colorIntContainer[i] = Integer.parseInt(colorStringContainer[i]);
			}
			setTags(nameContainer, colorIntContainer);
		}
	}
}
