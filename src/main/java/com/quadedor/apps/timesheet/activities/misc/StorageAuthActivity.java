/*
 * Lets the user link or unlink two storage providers, Dropbox and Google Drive, each through one
 * toggle button whose label reflects the current state. Dropbox state is held in the dropboxLinked
 * field. It is set from DropboxHelper.loadLinkState on create and refreshed from
 * DropboxHelper.isLinked on every resume, so returning from the Dropbox auth screen updates the
 * label. Drive state is not stored: it is read from the last Google sign-in account on resume.
 * updateDriveButton swaps both the label and the click handler, so one button serves for sign-in
 * and sign-out.
 */
package com.quadedor.apps.timesheet.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

import dropbox.DropboxHelper;

import logging.Logger;

import u3.a_2;

public class StorageAuthActivity extends BaseActivity {

    public TextView dropboxButton;
    public TextView driveButton;

    /**
     * Read by the Dropbox click handler to choose between unlinking and starting authentication;
     * keep it in step with the button text by changing it only through setDropboxLinked.
     */
    public boolean dropboxLinked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_storage_auth);

        dropboxButton = findViewById(R.id.btn_db_login);
        driveButton = findViewById(R.id.btn_gd_login);

        toolbar.setDisplayHomeAsUpEnabled(false);
        toolbar.setDisplayShowTitleEnabled(false);
        setTitle(R.string.authentication);

        initLinkState();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDriveAccount();
        refreshDropboxState();
    }

    public final void checkDriveAccount() {
        // Check for existing GoogleSignInAccount, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Being signed in is not enough: the account must also hold the drive.file scope,
        // otherwise the button offers sign-in again.
        if (account != null && account.f2().contains(new Scope("https://www.googleapis.com/auth/drive.file"))) {
            updateDriveButton(true);
        } else {
            updateDriveButton(false);
        }
    }

    public final void refreshDropboxState() {
        setDropboxLinked(DropboxHelper.isLinked(this));
    }

    public final void updateDriveButton(boolean linked) {
        if (linked) {
            driveButton.setText(R.string.btn_drive_logout);
            driveButton.setOnClickListener(this::onDriveLogoutClick);
        } else {
            driveButton.setText(R.string.btn_drive_login);
            driveButton.setOnClickListener(this::onDriveLoginClick);
        }
    }

    public final void setDropboxLinked(boolean linked) {
        dropboxLinked = linked;

        if (linked) {
            dropboxButton.setText(R.string.btn_dropbox_logout);
        } else {
            dropboxButton.setText(R.string.btn_dropbox_login);
        }
    }

    private void onDropboxClick(View view) {
        // The Dropbox listener is attached once and only its label changes, so this flag decides
        // the action at click time.
        if (dropboxLinked) {
            unlinkDropbox();
        } else {
            // start Dropbox authentication with the app key
            a_2.c(this, getString(R.string.dropbox_key));
        }
    }

    public final void unlinkDropbox() {
        DropboxHelper.unlink(this);
        setDropboxLinked(false);
    }

    private void onDriveLoginClick(View view) {
        startDriveSignIn();
    }

    private void onDriveLogoutClick(View view) {
        revokeDriveAccess();
    }

    public final void setupDropboxButton() {
        dropboxButton.setOnClickListener(this::onDropboxClick);
    }

    public final void initLinkState() {
        setupDropboxButton();
        setDropboxLinked(DropboxHelper.loadLinkState(this));
    }

    public void startDriveSignIn() {
        // Requests the drive.file scope so that later checkDriveAccount calls recognize the
        // account as linked.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.q)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .b()
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOptions);
        // The result comes back through onActivityResult under request code 9876.
        startActivityForResult(signInClient.getSignInIntent(), 9876);
    }

    public void revokeDriveAccess() {
        // Builds the same options as startDriveSignIn so the client matches the one used to sign
        // in.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.q)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .b()
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOptions);
        signInClient.x()
                .addOnCompleteListener(this, this::onSignInComplete);
    }

    /**
     * The task's outcome is not inspected; the button returns to its sign-in state once the call
     * completes, whatever the result.
     */
    private void onSignInComplete(Task<Void> task) {
        updateDriveButton(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any non-OK result delivered here resets the Drive
        // button to sign-in.
        if (resultCode != RESULT_OK) {
            Logger.warning("Drive Sign-in failed.");
            updateDriveButton(false);
            return;
        }

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // When task.u() is false the button keeps whatever state it already had.
        if (task.u()) {
            updateDriveButton(true);
        }
    }

}
