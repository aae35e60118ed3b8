/*
 * Adds a navigation drawer, a profile header and in-app billing to the user activity base.
 * setContentView drives the setup: once the toolbar is bound, it wires the drawer toggle, creates
 * the BillingManager and fills the header from AccountStore; onPostCreate then shows the fragment
 * for the menu item named in the intent. Menu picks go through handleMenuItem, which swaps a
 * fragment into menu_content, starts an intent or starts a purchase. While the activity is
 * resumed, changes to the account preference keys rebuild the profile header.
 */
package com.quadedor.apps.timesheet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.fragments.menu.MenuFragment;

import app.timesheet.lib.core.activities.DelayedMenuRunnable;
import app.timesheet.lib.core.activities.ProfileHeaderClickListener;
import app.timesheet.lib.core.activities.PurchaseUpdatesListener;
import app.timesheet.lib.core.cloud.account.AccountStore;
import app.timesheet.lib.core.common.billing.BillingManager;
import app.timesheet.lib.core.common.menu.DrawerItem;
import app.timesheet.lib.core.common.menu.DrawerItems;
import app.timesheet.lib.core.common.prefs.AppPreferences;
import app.timesheet.lib.core.common.util.StringUtils;
import app.timesheet.lib.core.fragments.dialogs.PurchaseDialog;

import java.util.List;

public abstract class BaseDrawerActivity extends BaseUserActivity implements MenuFragment.MenuCallbacks,
        SharedPreferences.OnSharedPreferenceChangeListener, PurchaseDialog.PurchaseListener,
        BillingManager.BillingUpdatesListener {

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public MenuFragment menuFragment;
    public FrameLayout menuContent;

    /**
     * Created on the main thread along with the activity, so runnables posted by runDelayed run on
     * that thread.
     */
    public Handler handler = new Handler();
    /**
     * Created in setContentView through initBilling and released in onDestroy; startBilling
     * creates one if it is still null.
     */
    public BillingManager billingManager;

    public static void showThankYou(BaseDrawerActivity activity) {
        activity.showThankYouToast();
    }

    public void setDrawerIndicatorEnabled(boolean isEnabled) {
        drawerToggle.a(isEnabled);
    }

    public final void replaceMenuContent(DrawerItem item) {

        // Fragment.instantiate requires the fragment class to have a public no-argument
        // constructor; its class name also goes into the transaction together with the fragment
        // for the menu_content container.
        String cls = item.getFragmentClass().getName();
        Fragment f = Fragment.instantiate(this, cls);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.b(R.id.menu_content, f, cls);
        ft.a();
    }

    //--
    //Billing Methods
    //--

    @Override
    public void onPurchaseCreated() {
        // A created purchase shows the thank-you toast; the other billing callbacks below take no
        // further action in this class.
        o.a.b_2.a("Purchase created", new Object[0]);
        showThankYouToast();
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        o.a.b_2.a("Purchases updated", new Object[0]);
    }

    @Override
    public void onCoffeeConsumed(String purchaseToken, int responseCode) {
        o.a.b_2.a("Coffee consumed", new Object[0]);
    }

    @Override
    public void onBillingConnected() {
        o.a.b_2.a("BillingManager connected", new Object[0]);
    }

    @Override
    public void startBilling() {
        // Normally initBilling has already created the manager in setContentView, so a purchase
        // starts at once. If it is null, a manager is built with a PurchaseUpdatesListener and
        // this call starts no purchase.
        if (billingManager != null) {
            billingManager.startPurchase();
        } else {
            billingManager = new BillingManager(this, new PurchaseUpdatesListener(this));
        }
    }

    //--
    //Other Methods
    //--

    public void refreshProfile() {

        // All three values come from AccountStore; an empty address later selects the signed-out
        // layout of the header.
        String domain = AccountStore.getAddress(this);
        String displayName = AccountStore.getDisplayName(this);
        String imageUrl = AccountStore.getImageUrl(this);

        updateProfileView(displayName, domain, imageUrl);
    }

    public void runDelayed() {
        // The DelayedMenuRunnable is posted on handler to run 200 milliseconds later, after the
        // selection itself has been handled.
        handler.postDelayed(new DelayedMenuRunnable(this), 200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBilling();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled it and should return true
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters from both preference stores, matching the two registrations in onResume, so
        // no change callback reaches a paused activity.
        AppPreferences.getInstance(this).getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        MenuFragment navDrawerFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation);
        // Skipped when restoring from saved state, since the fragment manager restores the content
        // fragment itself, and also when the layout has no navigation fragment.
        if (savedInstanceState == null && navDrawerFragment != null) {

            // With a menu_content container, the drawer keeps a single selection that matches the
            // content shown; without one, selection is switched off and cleared.
            if (menuContent != null) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // An index into DrawerItems.items, taken from the intent and 0 when absent; a
                // value outside the list makes get throw IndexOutOfBoundsException.
                int menuItem = getRequestedMenuItem();

                navDrawerFragment.enableSingleChoice();
                navDrawerFragment.setSingleChoice(true);
                navDrawerFragment.selectPosition(menuItem);
                DrawerItem menu = DrawerItems.items.get(menuItem);
                Fragment f = Fragment.instantiate(this, menu.getFragmentClass().getName());
                ft.a(R.id.menu_content, f);
                ft.a();

            } else {

                navDrawerFragment.setSingleChoice(false);
                navDrawerFragment.clearSelection();
            }
        }
        //Sync the toggle state
        drawerToggle.b();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens on both the default shared preferences and the AppPreferences store;
        // refreshProfile then picks up any account change made while the activity was paused.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        AppPreferences.getInstance(this).getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        refreshProfile();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only these four account keys rebuild the header; all other preference changes are
        // ignored.
        if ("pref_firebase_account_id".equals(key)
                || "pref_firebase_account_name".equals(key)
                || "pref_firebase_account_display".equals(key)
                || "pref_firebase_account_image".equals(key)) {
            refreshProfile();
        }
    }

    public final void releaseBilling() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    public final int getRequestedMenuItem() {

        // Falls back to 0, the first drawer item, when there is no intent or it lacks
        // extra_menu_item.
        if (getIntent() != null && getIntent().hasExtra("extra_menu_item")) {
            return getIntent().getIntExtra("extra_menu_item", 0);
        }

        return 0;
    }

    public final void initBilling() {
        billingManager = new BillingManager(this, this);
    }

    public final void initDrawer() {

        // The layout must provide drawer_layout and fragment_navigation; menu_content is optional,
        // and when it is absent onPostCreate switches to the no-selection mode.
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        menuContent = (FrameLayout) this.findViewById(R.id.menu_content);

        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation);

        drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.orange_dark));

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Create the ActionBarDrawerToggle (hamburger icon)
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.a(drawerToggle);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first to bind the toolbar, which the ActionBarDrawerToggle in initDrawer
        // needs. The drawer, billing and header are then set up in that order; the header comes
        // last because it writes into the menuFragment that initDrawer looks up.
        super.setContentView(layoutResID);

        initDrawer();
        initBilling();
        refreshProfile();
    }

    /**
     * Bring up Toast to show Thank You
     */
    public final void showThankYouToast() {
        Toast.makeText(this, R.string.thank_you, Toast.LENGTH_SHORT).show();
    }

    /**
     * Update the Text Fields and Image in the Profile Header View
     *
     * @param displayName displayUserName
     * @param address     userDomain
     * @param imageUrl    imageUrl
     */
    public final void updateProfileView(String displayName, String address, String imageUrl) {

        //Inflate the Menu Layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new header is inflated on every call and handed to menuFragment, rather than an
        // existing view being updated.
        View header = inflater.inflate(R.layout.layout_menu_profile, null, false);

        TextView tvDisplayName = (TextView) header.findViewById(R.id.account_display_name);
        TextView tvAddress = (TextView) header.findViewById(R.id.account_address);
        TextView tvSignIn = (TextView) header.findViewById(R.id.account_sign_in);
        ImageView ivImage = (ImageView) header.findViewById(R.id.account_image);

        // A non-empty address marks a stored account, so the name and address are shown and the
        // sign-in prompt is hidden; otherwise the reverse, with the default user image.
        if (StringUtils.isNotEmpty(address)) {

            tvDisplayName.setText(displayName);
            tvAddress.setText(address);

            tvDisplayName.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvSignIn.setVisibility(View.GONE);

            // When there is an account but no image URL, the default user drawable is loaded
            // instead.
            if (StringUtils.isNotEmpty(imageUrl)) {

                Glide.with(this).load(imageUrl)
                        .apply(RequestOptions.I())
                        .into(ivImage);

            } else {

                Glide.with(this).load(R.drawable.ic_default_user)
                        .apply(RequestOptions.I())
                        .into(ivImage);
            }

        } else {

            tvDisplayName.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            tvSignIn.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.drawable.ic_default_user)
                    .apply(RequestOptions.I())
                    .into(ivImage);
        }

        header.setOnClickListener(new ProfileHeaderClickListener(this));
        menuFragment.setHeaderView(header);
    }

    //--
    //Menu Callbacks
    //--

    @Override
    public void onMenuItemSelected(DrawerItem item) {
        handleMenuItem(item);
    }

    public void handleMenuItem(DrawerItem item) {

        // There are three non-purchase cases. A fragment class with no action swaps the content in
        // place; any action starts an intent built from the action and data; otherwise the item's
        // activity class is started. Purchase items start billing instead.
        if (!item.isPurchase()) {

            if (item.getFragmentClass() != null && item.getAction() == null) {

                replaceMenuContent(item);
                menuFragment.selectPosition(item.getPosition());
                runDelayed();

            } else if (item.getAction() != null) {

                drawerLayout.b();
                startActivity(new Intent(item.getAction(), item.getData()));

            } else {

                drawerLayout.b();
                startActivity(new Intent(this, item.getActivityClass()));

            }

        } else {

            startBilling();
            runDelayed();
        }
    }

    /**
     * Overrides the base version with one extra action bar call; all three calls receive the same
     * flag.
     */
    @Override
    public void setActionBarOptions(boolean isVisible) {
        actionBar.g(isVisible);
        actionBar.e(isVisible);
        actionBar.d(isVisible);
    }

}
