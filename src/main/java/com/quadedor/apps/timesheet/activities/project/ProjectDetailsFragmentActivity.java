/*
 * Shows one project, identified by the intent's data URI, as a three-tab pager of details, tasks
 * and statistics with a tab indicator above it. onCreate picks the starting tab and starts a
 * cursor loader whose result fills the action bar title and subtitle. The tasks fragment reports
 * its tag through onCurrentTagChanged, which caches that fragment so later page changes can tell
 * it to refresh. Opening a task from the list builds a task URI and hands it to the navigator.
 */
package com.quadedor.apps.timesheet.activities.project;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.adapters.MainPagerAdapter;
import com.quadedor.apps.timesheet.adapters.ProjectProjection;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.data.provider.contract.ProjectUris;
import com.quadedor.apps.timesheet.data.provider.contract.TaskUris;
import com.quadedor.apps.timesheet.util.NoteTextHelper;
import com.quadedor.apps.timesheet.util.tools.Logger;
import com.quadedor.apps.timesheet.util.tools.Navigator;
import com.quadedor.apps.timesheet.fragments.projects.FragmentTagListener;
import com.quadedor.apps.timesheet.fragments.projects.ProjectDetailsFragment;
import com.quadedor.apps.timesheet.fragments.statistics.StatisticsFragment;
import com.quadedor.apps.timesheet.fragments.tasks.TaskListener;
import com.quadedor.apps.timesheet.fragments.tasks.TasksFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;
import java.util.Vector;

/**
 * Displays one project.
 * <p/>
 * The activity will display the individual details of the project.
 */
public class ProjectDetailsFragmentActivity extends BaseActivity
		implements LoaderManager.LoaderCallbacks, OnPageChangeListener, FragmentTagListener, TaskListener {
	// SharedPreferences
	private SharedPreferences preferences;
	// Intent
	private Intent intent;

	// Loader Data
	private Uri dataUri;

	// Project Detail Pager
	private ViewPager pager;
	private MainPagerAdapter pagerAdapter;

	/**
	 * Fragment manager tag and the fragment it resolves to; both stay null until
	 * onCurrentTagChanged runs, and the lookup is cast to TasksFragment, so only a tasks
	 * fragment's tag may be reported.
	 */
	private String currentTag;
	private TasksFragment currentFragment;

	@Override
	public final void onCurrentTagChanged(String newTag) {
		currentTag = newTag;

		FragmentManager fragmentManager = getSupportFragmentManager();
		currentFragment = (TasksFragment) fragmentManager.findFragmentByTag(currentTag);
	}

	@Override
	public final void onProjectChanged(String newProject) {

	}

	@Override
	public final void onOpenRequested(String selectedTaskId) {
		Uri dataUri = TaskUris.buildUri(selectedTaskId);
		Navigator.open(this, dataUri);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_details);

		intent = getIntent();
		dataUri = intent.getData();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		pager = (ViewPager) findViewById(R.id.project_pager);

		// Position in this list is the tab index (0 details, 1 tasks, 2 statistics), and the
		// titles list below must keep the same order.
		List<String> classNames = new Vector<String>();
		classNames.add(ProjectDetailsFragment.class.getName());
		classNames.add(TasksFragment.class.getName());
		classNames.add(StatisticsFragment.class.getName());

		List<String> tabTitles = new Vector<String>();
		tabTitles.add(getString(R.string.details));
		tabTitles.add(getString(R.string.tasks));
		tabTitles.add(getString(R.string.statistics));

		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), classNames, tabTitles);
		pager.setAdapter(pagerAdapter);
		pager.setPageMargin(10);
		pager.setPageMarginDrawable(R.drawable.pager_margin);

		TabPageIndicator titleIndicator = (TabPageIndicator) findViewById(R.id.project_titles);
		titleIndicator.setViewPager(pager);
		titleIndicator.setOnPageChangeListener(this);

		if (intent != null) {
			// get position from intent
			int selectedPage = intent.getIntExtra("com.quadedor.apps.timesheet.EXTRA_MAIN_PAGE", -1);
			if (selectedPage != -1) {
				pager.setCurrentItem(selectedPage);
			} else {
				// get last page, that was active
				if (savedInstanceState != null) {
					pager.setCurrentItem(savedInstanceState.getInt("page_position", 0));
				} else {
					String defaultTab = preferences.getString("default_tab_project", "0");
					// The preference is stored as a string, so it must hold a plain integer or
					// parseInt throws; for example "2" opens the statistics tab.
					int defaultPage = Integer.parseInt(defaultTab);
					pager.setCurrentItem(defaultPage);
				}
			}
		}

		// Loader id 0 is the only loader; onCreateLoader ignores the id and queries dataUri with
		// the project projection.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, dataUri, ProjectProjection.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
		Cursor data = (Cursor) obj;

		// An empty cursor leaves title and subtitle untouched; otherwise column 2 of the
		// projection becomes the title and column 3, after formatting, the subtitle.
		if (data.moveToFirst()) {
			actionBar.setTitle(data.getString(2));

			String note = data.getString(3);
			note = NoteTextHelper.formatNote(note);

			// A formatted result of "-" means there is no note to show, so the subtitle is not
			// set.
			if (!"-".equals(note)) {
				actionBar.setSubtitle(note);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger.debug("ProjectDetailsFragmentActivity", "On Page Selected");
		// Every page change refreshes the cached tasks fragment, whichever page was selected;
		// before any tag has been reported nothing happens.
		if (currentFragment != null) {
			currentFragment.refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate under the same key, but only when no page extra is present.
		outState.putInt("page_position", pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
}
