/*
 * List-fragment counterpart of BaseFragment that caches the host activity's support action bar
 * once the activity is created.
 */
package com.quadedor.apps.timesheet.fragments;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;

public abstract class BaseListFragment extends SherlockListFragment {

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
