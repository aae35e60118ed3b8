/*
 * A drawer activity whose content is a ViewPager of tabs. onCreate sets the activity_pager layout,
 * which through the inherited setContentView also sets up the drawer, billing and profile header.
 * It then binds the tab strip and pager and attaches a TabsPagerAdapter built over the fragment,
 * title and argument lists. Menu picks here go to NavigationUtils or are started as intents, not
 * swapped into menu_content.
 */
package com.quadedor.apps.timesheet.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.fragments.menu.MenuFragment;
import com.quadedor.apps.timesheet.views.PagerSlidingTabStrip;

import app.timesheet.lib.core.adapters.TabsPagerAdapter;
import app.timesheet.lib.core.common.menu.DrawerItem;
import app.timesheet.lib.core.common.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BasePagerActivity extends BaseDrawerActivity
        implements ViewPager.OnPageChangeListener, MenuFragment.MenuCallbacks {

    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;

    public Vector<String> mFragments = new Vector<>();
    public List<String> fragmentTitles = new ArrayList<>();
    public List<Bundle> fragmentArguments = new ArrayList<>();

    @Override
    public void onMenuItemSelected(DrawerItem item) {

        // Posted before any branching, so the delayed runnable runs for every selection, purchases
        // included.
        runDelayed();

        if (!item.isPurchase()) {

            if (item.getAction() == null) {
                NavigationUtils.openMenuItem(this, item);
            } else {
                startActivity(new Intent(item.getAction(), item.getData()));
            }

        } else {
            startBilling();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pager);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        viewPager = (ViewPager) this.findViewById(R.id.main_pager);

        //Adapter
        pagerAdapter = new TabsPagerAdapter(this, getSupportFragmentManager(), mFragments, fragmentTitles, fragmentArguments);
        viewPager.setAdapter(pagerAdapter);

        //Misc
        viewPager.setPageMargin(30);
        viewPager.setPageMarginDrawable(R.drawable.pager_margin);
        // The activity listens to its own pager; the three callbacks below are empty, so
        // subclasses can override them.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
