/*
 * Lets the user link or unlink a Dropbox account and keeps the resulting access token pair in the
 * default shared preferences. createSession builds an AndroidAuthSession, reusing a stored pair
 * only when both key and secret exist; onCreate wraps it in a DropboxAPI, checks the app key and
 * the manifest's db- URL scheme, and labels the button from the session's linked state. When
 * authentication returns, onResume completes it, stores the new tokens and switches the button to
 * logout, while logOut unlinks and clears the stored values. The linked field mirrors the last
 * label shown.
 */
package com.quadedor.apps.timesheet.activities.dropbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;
import com.dropbox.client2.session.TokenPair;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseBillingActivity;
import com.quadedor.apps.timesheet.utils.helper.Logger;

/**
 * Activity to start the login.
 * 
 */
public class DropboxLogin extends BaseBillingActivity {

	/**
	 * Requests access to the whole Dropbox rather than an app folder, for both fresh and
	 * token-backed sessions.
	 */
	private static final AccessType ACCESS_TYPE = AccessType.DROPBOX;

	boolean linked;
	DropboxAPI<AndroidAuthSession> dropboxApi;

	private Button submitButton;

	/**
	 * Creates a session, using the access token stored in the preferences if there is one.
	 */
	public static AndroidAuthSession createSession(final Context context) {
		final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
		final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

		final AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String key = prefs.getString("dropbox_access_key", null);
		String secret = prefs.getString("dropbox_access_secret", null);

		String[] storedKeys = null;

		// A half-stored pair, with only one of key or secret present, counts as no token, so the
		// session starts unlinked.
		if (key != null && secret != null) {
			storedKeys = new String[2];
			storedKeys[0] = key;
			storedKeys[1] = secret;
		}

		AndroidAuthSession session;

		if (storedKeys != null) {
			AccessTokenPair accessToken = new AccessTokenPair(storedKeys[0], storedKeys[1]);
			session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE, accessToken);
		} else {
			session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
		}

		return session;
	}

	/**
	 * Show a toast with given message.
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		Toast error = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		error.show();
	}

	private void updateLoginButton(boolean isLogedIn) {
		// Keeps the linked field in step with the label set below.
		this.linked = isLogedIn;
		if (isLogedIn) {
			this.submitButton.setText(R.string.btn_dropbox_logout);
		} else {
			this.submitButton.setText(R.string.btn_dropbox_login);
		}
	}

	/**
	 * Unlinks the Dropbox session and clears the stored account data.
	 */
	static void logOut(DropboxLogin login) {
		// Passing null to putString removes the key from the preferences, so a later createSession
		// finds no pair and builds an unlinked session.
		login.dropboxApi.getSession().unlink();
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(login).edit();
		edit.putString("dropbox_account_email", null);
		edit.putString("dropbox_access_key", null);
		edit.putString("dropbox_access_secret", null);
		edit.commit();
		login.updateLoginButton(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
		final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
		setContentView(R.layout.activity_dropbox_login);
		// We create a new AuthSession so that we can use the Dropbox API.
		AndroidAuthSession session = DropboxLogin.createSession(this);
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);

		submitButton = (Button) this.findViewById(R.id.login_submit);

		// If either credential starts with CHANGE, the screen shows a toast and closes before any
		// login attempt.
		if (APP_KEY.startsWith("CHANGE") || APP_SECRET.startsWith("CHANGE")) {
			showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the DBRoulette ap before trying it.");
			finish();
		} else {
			// Display the proper diagnostic message if the app's manifest
			// does not handle the Dropbox URL scheme.

			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			String scheme = "db-" + APP_KEY;
			String uri = scheme + "://1/test";
			testIntent.setData(Uri.parse(uri));
			PackageManager pm = getPackageManager();
			if (0 == pm.queryIntentActivities(testIntent, 0).size()) {
				showToast("URL scheme in your app's " + "manifest is not set up correctly. You should have a "
						+ "com.dropbox.client2.android.AuthActivity with the " + "scheme: " + scheme);
				finish();
			}
		}

		submitButton.setOnClickListener(new LoginClickListener(this));
		AndroidAuthSession mySession = dropboxApi.getSession();
		// A session built from stored tokens reports linked, so a returning user is offered
		// logout.
		updateLoginButton(mySession.isLinked());
	}

	@Override
	protected void onResume() {
		super.onResume();

		AndroidAuthSession session = dropboxApi.getSession();

		// finishAuthentication has to run before getAccessTokenPair yields the new tokens; an
		// IllegalStateException is shown as a toast and logged, and the button keeps its label.
		if (session.authenticationSuccessful()) {
			try {
				// Mandatory call to complete the auth
				session.finishAuthentication();

				// Store it locally in our app for later use
				TokenPair tokens = session.getAccessTokenPair();
				String key = tokens.key;
				String secret = tokens.secret;

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("dropbox_access_key", key);
				edit.putString("dropbox_access_secret", secret);
				edit.commit();
				
				updateLoginButton(true);
			} catch (IllegalStateException e) {
				showToast("Couldn't authenticate with Dropbox: " + e.getLocalizedMessage());
				Logger.error("DropboxLoginActivity", "Error authenticating", e);
			}
		}
	}
}
