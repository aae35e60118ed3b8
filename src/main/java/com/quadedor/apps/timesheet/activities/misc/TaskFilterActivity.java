/*
 * Filter settings screen with two swipeable tabs, a period page and a filter options page, shown
 * through a ViewPager. setupPager must run before setupTabs, because tabs are added to the adapter
 * it creates. The pager must also exist before selectPageFromIntent sets the start page. Pressing
 * the custom done view asks both pages, found by their generated fragment tags, to apply their
 * filter, and then closes the screen.
 */
package com.quadedor.apps.timesheet.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;
import com.quadedor.apps.timesheet.adapters.TabsPagerAdapter;
import com.quadedor.apps.timesheet.fragments.filter.FilterOptionsFragment;
import com.quadedor.apps.timesheet.fragments.filter.PeriodFilterFragment;
import com.quadedor.apps.timesheet.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

 public class TaskFilterActivity extends BaseEditActivity implements View.OnClickListener {

    public PagerSlidingTabStrip tabs;
    public TabsPagerAdapter adapter;
    public ViewPager pager;

    /**
     * These lists start empty and are handed to the adapter; tabs are added through the adapter in
     * setupTabs.
     */
    public Vector<String> titles = new Vector<>();
    public List<String> fragmentNames = new ArrayList<>();
    public List<Bundle> fragmentArgs = new ArrayList<>();


    /**
     * onClick casts the pager's pages to this type, so each page can be applied without knowing
     * its concrete class.
     */
    public interface FilterPage {
        void applyFilter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_filter);
        setTitle(R.string.settings);
        setupActionBar();
        setupPager();
        setupTabs();
        selectPageFromIntent(getIntent());
    }


    public final void setupActionBar() {
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        // inflate the custom action bar layout
        final View inflatedView = inflater.inflate(R.layout.actionbar_custom_view_done, null, false);

        inflatedView.findViewById(R.id.actionbar_done).setOnClickListener(this);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(inflatedView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END));
        actionBar.e(false);
        actionBar.d(false);
    }


    public final void setupPager() {
        adapter = new TabsPagerAdapter(this,
                getSupportFragmentManager(),
                titles,
                fragmentNames,
                fragmentArgs);

        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        pager.setAdapter(adapter);
        // The gap between pages is 30 pixels, drawn with pager_margin.
        pager.setPageMargin(30);
        pager.setPageMarginDrawable(R.drawable.pager_margin);
    }


    public final void setupTabs() {
        // The order of these calls fixes the page positions, period at 0 and options at 1, which
        // onClick and EXTRA_PAGE rely on.
        adapter.addTab(PeriodFilterFragment.class.getName(), getString(R.string.period), null);
        adapter.addTab(FilterOptionsFragment.class.getName(), getString(R.string.filter), null);

        adapter.refreshTabs();
        tabs.setViewPager(pager);
    }

    public static String makeFragmentTag(int viewId, long id) {
        // Builds tags of the form android:switcher:<viewId>:<id>; for example, position 1 in the
        // pager yields android:switcher:<pager id>:1. onClick relies on the adapter tagging its
        // pages this way.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onClick(View v) {
        // Both pages are applied, period first, whichever tab is visible.
        FilterPage periodPage = (FilterPage) getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.pager, 0));
        periodPage.applyFilter();

        FilterPage filterPage = (FilterPage) getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.pager, 1));
        filterPage.applyFilter();

        finish();
    }

    public final void selectPageFromIntent(Intent intent) {
        if(intent != null) {
            // Without the extra the period tab opens; EXTRA_PAGE 1 opens the filter options tab.
            int page = intent.getIntExtra("EXTRA_PAGE", 0);
            pager.setCurrentItem(page);
        }
    }
}
