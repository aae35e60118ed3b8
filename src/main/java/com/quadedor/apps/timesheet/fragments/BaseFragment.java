/*
 * Abstract base for app fragments that caches the host activity's ActionBarSherlock action bar for
 * subclasses.
 */
package com.quadedor.apps.timesheet.fragments;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

public abstract class BaseFragment extends SherlockFragment {

	/**
	 * Stays null until onActivityCreated has run.
	 */
	protected ActionBar mActionBar;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActionBar = getSherlockActivity().getSupportActionBar();
	}

}
