/*
 * Shows a Dropbox button and a Google Drive button that link or unlink each storage service, and
 * keeps their labels in step with the current link state. onCreate binds the Dropbox listener
 * once, and onResume re-reads both states each time the screen comes back. The Drive button gets a
 * new login or logout listener whenever its label changes. signInToDrive starts the Google sign-in
 * intent for the Drive file scope, and onActivityResult sets the button from the outcome. The
 * click and revoke listeners are built with this activity so they can call back into its public
 * methods.
 */
package com.quadedor.apps.timesheet.activities.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.Task;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.utils.dropbox.DropboxHelper;

import o.a.b_2;

/** Activity to handle the authentication to different storage services like Dropbox, GoogleDrive */
public class StorageAuthActivity extends BaseActivity {

	// Dropbox specific
	public TextView dropboxButton;
	/**
	 * Last link state shown on the Dropbox button; only updateDropboxButton sets it.
	 */
	public boolean dropboxLinked;

	// GoogleDrive Specific
	public TextView driveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_storage_auth);

		dropboxButton = findViewById(R.id.btn_db_login);
		driveButton = findViewById(R.id.btn_gd_login);

		actionBar.e(false);
		actionBar.d(false);
		setTitle(R.string.authentication);

		// Sets the first label from the stored link state; onResume, which follows, replaces it
		// with the result of completeAuthentication.
		initDropboxButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDriveStatus();
		refreshDropboxStatus();
	}

	public final void updateDropboxButton(boolean linked) {
		dropboxLinked = linked;
		if (linked)
			dropboxButton.setText(R.string.btn_dropbox_logout);
		else {
			dropboxButton.setText(R.string.btn_dropbox_login);
		}
	}

	public final void initDropboxButton() {
		bindDropboxButton();
		updateDropboxButton(DropboxHelper.isLinked(this));
	}

	public final void refreshDropboxStatus() {
		// Runs on every resume, and the boolean returned by completeAuthentication becomes the new
		// link state and label.
		updateDropboxButton(DropboxHelper.completeAuthentication(this));
	}

	public final void bindDropboxButton() {
		dropboxButton.setOnClickListener(new DropboxClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, including a cancelled sign-in, resets the Drive button
		// to its login state.
		if (resultCode != RESULT_OK) {
			b_2.d("Drive Sign-in failed.");
			updateDriveButton(false);
			return;
		}

		Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
		// The button switches to logout only if the account task has already succeeded; an
		// unsuccessful task leaves the button as it was.
		if (getAccountTask.isSuccessful())
			updateDriveButton(true);
	}

	public final void logoutDropbox() {
		DropboxHelper.unlink(this);
		updateDropboxButton(false);
	}

	public final void refreshDriveStatus() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		// Drive counts as connected only when an account is signed in and has granted the Drive
		// file scope; a signed-in account without that scope still shows the login label.
		if (account != null && account.getGrantedScopes().contains(Drive.SCOPE_FILE))
			updateDriveButton(true);
		else
			updateDriveButton(false);
	}

	/**
	 * Updates the GoogleDrive-Button-Text based on the login-state
	 *
	 * @param login if true, the user is already logged in. If false the user isn't logged in
	 */
	public final void updateDriveButton(boolean login) {
		if (login) {
			driveButton.setText(R.string.btn_drive_logout);
			// The listener is swapped together with the label, so a click always does what the
			// text offers.
			driveButton.setOnClickListener(new DriveLogoutClickListener(this));
		} else {
			driveButton.setText(R.string.btn_drive_login);
			driveButton.setOnClickListener(new DriveLoginClickListener(this));
		}
	}

	public void signInToDrive() {
		GoogleSignInClient client = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestScopes(Drive.SCOPE_FILE)
						.build());
		// The outcome of this sign-in intent is handled in onActivityResult.
		startActivityForResult(client.getSignInIntent(), 9876);
	}

	public void revokeDriveAccess() {
		GoogleSignInClient client = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestScopes(Drive.SCOPE_FILE)
						.build());
		// Revocation completes asynchronously; passing this activity scopes DriveRevokeListener to
		// the activity's lifecycle.
		client.revokeAccess().addOnCompleteListener(this, new DriveRevokeListener(this));
	}

}
