package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quadedor.apps.timesheet.R;

/**
 * The is a checkable linear layout implementation. It will support checkable items in ListViews.
 * 
 */

public class CheckableLinearLayout extends LinearLayout {

	private boolean checked = false;
	private CheckBox checkBox;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Toggles checkbox
	 */
	public final void toggle() {
		
		if (checkBox != null) {
			
			// The CheckBox can be changed directly, for example by a tap, so the field is synced
			// to it first and the toggle then flips the state the user actually sees.
			if(checkBox.isChecked() != checked){
				checked = checkBox.isChecked();
			}
		}
		
		this.setChecked(!checked);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// This stays null if the inflated children have no view with this id; then only the field
		// tracks the state.
		checkBox = (android.widget.CheckBox) findViewById(R.id.checkbox);
	}

	/**
	 * @param checked
	 *            Sets the checked status of the checkbox
	 */
	public void setChecked(boolean checked) {

		this.checked = checked;
		if (checkBox != null) {

			checkBox.setChecked(this.checked);
		}
	}
}
