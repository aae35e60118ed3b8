/*
 * Manages the Firebase account lifecycle for activities built on it. onCreate gets the
 * FirebaseAuth instance and builds the auth-state and ID-token listeners, which are attached in
 * onStart and detached in onStop. Sign-in goes out through the FirebaseUI screen with request code
 * 12 and returns in onActivityResult. Success saves the user to AccountStore, refreshes the
 * subscription and starts a sync, while any other result clears the stored account.
 */
package com.quadedor.apps.timesheet.activities;

import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quadedor.apps.timesheet.R;

import app.timesheet.lib.core.activities.AuthStateWatcher;
import app.timesheet.lib.core.activities.IdTokenWatcher;
import app.timesheet.lib.core.activities.SignOutCompleteListener;
import app.timesheet.lib.core.cloud.account.AccountStore;
import app.timesheet.lib.core.common.analytics.EventTracker;
import app.timesheet.lib.core.common.prefs.AppPreferences;
import app.timesheet.lib.core.common.subscription.SubscriptionChecker;
import app.timesheet.lib.core.common.tasks.SyncTask;
import app.timesheet.lib.core.common.util.NavigationUtils;
import app.timesheet.lib.core.common.util.StringUtils;
import app.timesheet.lib.core.common.util.TimeUtils;
import app.timesheet.lib.core.fragments.dialogs.AccountDialog;

import java.util.Arrays;

public abstract class BaseUserActivity extends BaseActivity implements AccountDialog.AccountListener {

    public FirebaseAuth firebaseAuth;
    public FirebaseAuth.AuthStateListener authStateListener;
    public FirebaseAuth.IdTokenListener idTokenListener;

    /**
     * Static entry points that forward to the final subscription and consistency checks.
     */
    public static void checkSubscriptionStatus(BaseUserActivity activity) {
        activity.verifySubscription();
    }

    public static void checkInconsistentState(BaseUserActivity activity) {
        activity.logoutIfInconsistent();
    }

    public final void syncRemoteData() {
        new SyncTask(this).execute();
    }

    public final void verifySubscription() {

        AppPreferences appPreferences = AppPreferences.getInstance(this);
        String account = appPreferences.getString("pref_firebase_account_name", (String) null);
        long expiration = appPreferences.getLong("pref_firebase_account_expiration", 0L);
        int status = appPreferences.getInt("pref_firebase_account_subscription_status", 0);

        // The subscription screen opens only when an account name is stored, the stored expiration
        // counts as expired and the status is not 2. A missing expiration or status reads as 0.
        // Every other case refreshes the subscription state instead.
        if (StringUtils.isNotEmpty(account) && TimeUtils.isExpired(expiration) && status != 2) {
            NavigationUtils.openSubscription(this);
        } else {
            SubscriptionChecker.refresh(this);
        }
    }

    public final void logoutIfInconsistent() {

        //Check consistency of FirebaseAuth state
        FirebaseUser user = firebaseAuth.getCurrentUser();
        // An account id left in AccountStore while FirebaseAuth has no current user gets cleared,
        // so the stored profile follows the auth state.
        if (user == null && StringUtils.isNotEmpty(AccountStore.getAccountId(this))) {
            o.a.b_2.d("Inconsistent State: Logout");
            AccountStore.clear(this);
        }
    }

    public void onSignInSuccess() {

        // Does nothing if initFirebase has not run yet.
        if (this.firebaseAuth != null) {

            //Log in successful
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null) {

                EventTracker.track("ts_profile_sign_in");
                o.a.b_2.a("Account: %s, %s, %s", user.getEmail(), user.getProviderId(), user.getUid());

                // The user's id, email, display name and photo URL are stored first; then the
                // subscription is refreshed and a remote sync started.
                AccountStore.save(this, user.getUid(),
                        user.getEmail(),
                        user.getDisplayName(),
                        user.getPhotoUrl());

                SubscriptionChecker.refresh(this);

                //Attempt Remote Synch
                syncRemoteData();

            } else {

                //Check consistency of FirebaseAuth state
                logoutIfInconsistent();
            }
        }
    }

    public void onSignOutComplete() {
        EventTracker.track("ts_profile_sign_out");
        AccountStore.clear(this);
    }

    public final void initFirebase() {

        //Log Firebase Push Token
        o.a.b_2.a("Firebase Push Token: %s", FirebaseInstanceId.getInstance().getId());

        // Must run before onStart, which adds these listeners to firebaseAuth; onCreate calls it
        // right after super.
        firebaseAuth = FirebaseAuth.getInstance();
        authStateListener = new AuthStateWatcher(this);
        idTokenListener = new IdTokenWatcher(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        o.a.b_2.a("Activity Result: BaseUserActivity");
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code that startSignIn uses; results for other codes are left to super.
        if (requestCode == 12) {

            if (resultCode == RESULT_OK) {

                o.a.b_2.a("Activity Result: Handle SignIn");
                onSignInSuccess();

            } else {
                // Any result other than RESULT_OK, such as a cancelled sign-in screen, clears the
                // stored account just as a sign-out does.
                onSignOutComplete();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFirebase();
    }

    @Override
    public void onStart() {
        super.onStart();
        firebaseAuth.addAuthStateListener(authStateListener);
        firebaseAuth.addIdTokenListener(idTokenListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded against null listeners, whereas onStart assumes initFirebase has already set
        // them.
        if (authStateListener != null) firebaseAuth.removeAuthStateListener(authStateListener);
        if (idTokenListener != null) firebaseAuth.removeIdTokenListener(idTokenListener);
    }

    @Override
    public void onSignIn() {
        startSignIn();
    }

    @Override
    public void onSignOut() {
        // Sign-out completes asynchronously, so the SignOutCompleteListener is attached to the
        // returned task to act once it finishes.
        AuthUI.getInstance().signOut(this)
                .addOnCompleteListener(new SignOutCompleteListener(this));
    }

    public final void startSignIn() {

        o.a.b_2.a("Start Auth Screen");

        int logo = R.drawable.sync;
        String termsUrl = getString(R.string.website_terms);
        String privacyUrl = getString(R.string.website_privacy);

        // Offers email sign-up with a required name plus three identity providers, and sets the
        // logo, terms and privacy links and theme; the result returns to onActivityResult under
        // code 12.
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(Arrays.asList(
                                new AuthUI.IdpConfig.EmailBuilder().setRequireName(true).build(),
                                new AuthUI.IdpConfig.GoogleBuilder().build(),
                                new AuthUI.IdpConfig.FacebookBuilder().build(),
                                new AuthUI.IdpConfig.TwitterBuilder().build()))
                        .setIsSmartLockEnabled(false)
                        .setLogo(logo)
                        .setTosAndPrivacyPolicyUrls(termsUrl, privacyUrl)
                        .setTheme(R.style.FirebaseAuth)
                        .build(),
                12);
    }
}
