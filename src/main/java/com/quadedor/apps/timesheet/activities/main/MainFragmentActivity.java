/*
 * Hosts three pages (the main fragment, the project list and export) in a ViewPager and keeps it
 * in step with a list-navigation dropdown in the action bar. The pager adapter gets the fragment
 * class names in the same order as pageTitles, and that order gives the page indices 0 to 2 used
 * by back handling and onPageSelected. The fragments report their tags through the tag setters,
 * which is how this activity reaches them for page-change calls, the cancel-break dialog and the
 * export project id. The start page comes from the launch intent and then from saved state.
 */
package com.quadedor.apps.timesheet.activities.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.adapters.MainPagerAdapter;
import com.quadedor.apps.timesheet.data.provider.contract.ProjectUris;
import com.quadedor.apps.timesheet.fragments.export.ExportFragment;
import com.quadedor.apps.timesheet.fragments.export.ExportFragmentListener;
import com.quadedor.apps.timesheet.fragments.main.CancelBreakNoListener;
import com.quadedor.apps.timesheet.fragments.main.CancelBreakYesListener;
import com.quadedor.apps.timesheet.fragments.main.MainFragment;
import com.quadedor.apps.timesheet.fragments.main.MainFragmentListener;
import com.quadedor.apps.timesheet.fragments.projects.FragmentTagListener;
import com.quadedor.apps.timesheet.fragments.projects.ProjectListFragment;
import com.quadedor.apps.timesheet.utils.helper.Navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class MainFragmentActivity extends BaseActivity
implements
OnPageChangeListener,
OnNavigationListener,
ExportFragmentListener,
MainFragmentListener,
FragmentTagListener

{

	private MainPagerAdapter pagerAdapter;
	private ViewPager pager;
	MainFragment mainFragment;
	private Vector<String> fragmentClasses;
	private List<String> pageTitles;
	private ArrayAdapter<String> navAdapter;
	private ProjectListFragment projectListFragment;
	private Intent launchIntent;
	private String mainFragmentTag = "";
	private String projectListTag = "";
	private String exportTag = "";
	private ExportFragment exportFragment;	

	/** A background task that will be cancelled if the activity is destroyed */
	private AsyncTask<Void, Void, Void>	backgroundTask;
	
	// Receiver for UI updates
	private final BroadcastReceiver	updateReceiver	= new UpdateUiReceiver(this);

	@Override
	public final void setMainFragmentTag(final String tag) {
		this.mainFragmentTag = tag;
		this.mainFragment = (MainFragment) this.getSupportFragmentManager().findFragmentByTag(this.mainFragmentTag);
	}

	@Override
	public final void setProjectListTag(final String tag) {
		this.projectListTag = tag;
		this.projectListFragment = (ProjectListFragment) this.getSupportFragmentManager().findFragmentByTag(
				this.projectListTag);
	}

	@Override
	public final void setExportTag(final String tag) {
		this.exportTag = tag;
		this.exportFragment = (ExportFragment) this.getSupportFragmentManager().findFragmentByTag(this.exportTag);
	}

	@Override
	public final void openLink(final String linkTitle) {
		Navigator.openUri(this, ProjectUris.buildUri(linkTitle));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back moves one page toward the first, export to projects and projects to main; only on
		// the main page, or an unknown index, does the activity handle back normally.
		switch (this.pager.getCurrentItem()) {
		case 0:
			super.onBackPressed();
			break;

		case 1:
			this.pager.setCurrentItem(0);
			break;

		case 2:
			this.pager.setCurrentItem(1);
			break;
		default:
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_main);

		this.actionBar.setDisplayShowTitleEnabled(false);
		this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		this.pager = (ViewPager) this.findViewById(R.id.main_pager);

		// Create a list of the fragment for the fragment pager.
		this.fragmentClasses = new Vector<String>();
		this.fragmentClasses.add(MainFragment.class.getName());
		this.fragmentClasses.add(ProjectListFragment.class.getName());
		this.fragmentClasses.add(ExportFragment.class.getName());

		// Create a list of titles for fragment icons and navigation at top
		this.pageTitles = new ArrayList<String>();
		this.pageTitles.add(this.getString(R.string.app_name));
		this.pageTitles.add(this.getString(R.string.projects));
		this.pageTitles.add(this.getString(R.string.export));

		// initialize fragment pager
		this.pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager(), this.fragmentClasses, null);

		this.pager.setAdapter(this.pagerAdapter);

		this.pager.setPageMargin(10);
		this.pager.setPageMarginDrawable(R.drawable.pager_margin);
		
		this.pager.setOnPageChangeListener(this);
		
		// Set up navigation drop down
		this.navAdapter = new ArrayAdapter<String>(this.actionBar.getThemedContext(),
				com.actionbarsherlock.R.layout.sherlock_spinner_item, this.pageTitles);
		
		this.navAdapter.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
		
		// Picking an entry calls onNavigationItemSelected, which moves the pager, and a page
		// change calls onPageSelected, which selects the entry; the current-item check in
		// onNavigationItemSelected keeps this round trip from moving the pager again.
		this.actionBar.setListNavigationCallbacks(this.navAdapter, this);

		// Get the intent that started the activity to load corresponding page
		this.launchIntent = this.getIntent();
		if (this.launchIntent != null) {
			int page = this.launchIntent.getIntExtra("com.quadedor.apps.timesheet.EXTRA_MAIN_PAGE", 0);
			if (this.pager.getCurrentItem() != page) {
				// Only indices past the last page are reset: with three titles, a request for page
				// 5 opens page 0.
				if (page >= this.pageTitles.size()) {
					page = 0; // reset to default
				}
				this.pager.setCurrentItem(page);
			}
			// exportFragment is set only once the export fragment has reported its tag, so the
			// project id is forwarded only if that has already happened.
			if (this.exportFragment != null) {
				final String projectId = this.launchIntent.getStringExtra("com.quadedor.apps.timesheet.EXTRA_PROJECT_ID");
				this.exportFragment.setProjectId(projectId);
			}
		}

		// Check for a page to load
		if (savedInstanceState != null) {
			int page = savedInstanceState.getInt("page_position", 0);
			if (this.pager.getCurrentItem() != page) {
				if (page >= this.pageTitles.size()) {
					page = 0; // reset to default
				}
				this.pager.setCurrentItem(page);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog alert = null;
		switch (id) {
		case R.id.dialog_show_info:
			final OnClickListener okClickListener = new InfoOkClickListener(this);
			final OnClickListener rateClickListener = new RateClickListener(this);
			final AlertDialog.Builder infoBuilder = new AlertDialog.Builder(this);
			alert = infoBuilder.setMessage(R.string.timesheet_version_text)
					.setCancelable(false)
					.setTitle(R.string.timesheet_version)
					.setNegativeButton(android.R.string.ok, okClickListener)
					.setPositiveButton(R.string.rate_now, rateClickListener)
					.create();
			break;

		case R.id.dialog_cancel_break:
			// requireNonNull throws when no fragment carries the main fragment's tag, so this
			// dialog may be shown only while the main fragment is attached; the cancel button has
			// no listener and only dismisses.
			final Fragment currentFragment = this.getSupportFragmentManager().findFragmentByTag(this.mainFragmentTag);
			final OnClickListener positive = new CancelBreakYesListener(
					Objects.requireNonNull((MainFragment) currentFragment));
			final OnClickListener neutral = new CancelBreakNoListener(
					Objects.requireNonNull((MainFragment) currentFragment));
			final OnClickListener negative = null;
			final AlertDialog.Builder cancelBreakBuilder = new AlertDialog.Builder(this);
			alert = cancelBreakBuilder.setMessage(R.string.cancel_break_text)
					.setCancelable(true)
					.setTitle(R.string.cancel_break)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.yes, positive)
					.setNeutralButton(R.string.no, neutral)
					.setNegativeButton(android.R.string.cancel, negative)
					.create();
			break;
		}

		return alert;
	}

	@Override
	protected void onDestroy() {
		// Stop the background task if it's running
		if (this.backgroundTask != null) {
			// cancel(true) may interrupt the task's thread so the task does not go on after the
			// activity is gone.
			this.backgroundTask.cancel(true);
		}

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.ActionBar.OnNavigationListener#onNavigationItemSelected
	 * (int, long)
	 */
	@Override
	public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
		if (this.pager.getCurrentItem() != itemPosition) {
			this.pager.setCurrentItem(itemPosition);
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent return the new intent; the page and project-id handling then
		// repeats the one in onCreate.
		this.setIntent(intent);
		this.launchIntent = this.getIntent();
		if (this.launchIntent != null) {
			int page = this.launchIntent.getIntExtra("com.quadedor.apps.timesheet.EXTRA_MAIN_PAGE", 0);
			if (this.pager.getCurrentItem() != page) {
				if (page >= this.pageTitles.size()) {
					page = 0; // reset to default
				}
				this.pager.setCurrentItem(page);
			}
			if (this.exportFragment != null) {
				final String projectId = this.launchIntent.getStringExtra("com.quadedor.apps.timesheet.EXTRA_PROJECT_ID");
				this.exportFragment.setProjectId(projectId);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) { }

	@Override
	public void onPageScrolled(int i, float v, int i1) { }

	@Override
	public void onPageSelected(int position) {
		
		// Both fragments are told of every page change, whichever page is now shown.
		if(mainFragment != null) {
			mainFragment.onPageChanged();
		}
		if(projectListFragment != null) {
			projectListFragment.onPageChanged();
		}

		// manage the main_menu and navigation depending on the selected page
		switch (position) {
		// Up and home are offered only away from the first page, matching onBackPressed, and each
		// case selects the dropdown entry with the same index.
		case 0:
			this.actionBar.setDisplayHomeAsUpEnabled(false);
			this.actionBar.setHomeButtonEnabled(false);
			this.actionBar.setSelectedNavigationItem(position);
			break;

		case 1:
			this.actionBar.setDisplayHomeAsUpEnabled(true);
			this.actionBar.setHomeButtonEnabled(true);
			this.actionBar.setSelectedNavigationItem(position);
			break;

		case 2:
			this.actionBar.setDisplayHomeAsUpEnabled(true);
			this.actionBar.setHomeButtonEnabled(true);
			this.actionBar.setSelectedNavigationItem(position);
			break;
		default:
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume; unregistering a receiver that is not
		// registered throws, so the two calls must stay balanced.
		this.unregisterReceiver(this.updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.registerReceiver(this.updateReceiver, new IntentFilter("com.quadedor.apps.timesheet.UPDATE_UI"));
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Read back in onCreate, where an index past the last page falls back to 0.
		savedInstanceState.putInt("page_position", this.pager.getCurrentItem());
		super.onSaveInstanceState(savedInstanceState);
	}

}
