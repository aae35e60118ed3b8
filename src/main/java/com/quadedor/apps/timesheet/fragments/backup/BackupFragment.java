/*
 * Backup screen offering SD card backup, Dropbox backup and restore through three buttons, each
 * wired to a listener that receives this fragment. onViewCreated binds the buttons first.
 * onActivityCreated then builds the Dropbox API from a session, prepares a shared horizontal
 * progress dialog with a cancel button, and attaches the listeners, so the buttons must already be
 * bound by then. The hosting activity must implement BackupCallbacks. The task fields hold running
 * backup, upload and restore work so that onDestroy can cancel it.
 */
package com.quadedor.apps.timesheet.fragments.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.dropbox.DropboxLogin;
import com.quadedor.apps.timesheet.fragments.BaseFragment;

public class BackupFragment extends BaseFragment {
	private ImageButton sdButton;
	private ImageButton dropboxButton;
	private Button restoreButton;

	DropboxAPI<AndroidAuthSession> dropboxApi;
	DropboxAPI.UploadRequest uploadRequest;
	ProgressDialog progressDialog;

	BackupTask backupTask;
	DropboxUploadTask dropboxUploadTask;
	DropboxRestoreTask dropboxRestoreTask;

	/**
	 * Starts as the shared no-op instance so callers before onAttach still have a target; onAttach
	 * replaces it with the activity.
	 */
	BackupCallbacks callbacks = NO_OP_CALLBACKS;
	private static BackupCallbacks NO_OP_CALLBACKS = new NoOpBackupCallbacks();

	/**
	 * Asks before restoring. The dialog cannot be dismissed with back or an outside touch; Yes
	 * hands the intent to RestoreConfirmListener and No just closes it.
	 */
	public final void showRestoreConfirm(final Intent i) {

		AlertDialog alert = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.alert_restore).setCancelable(false)
				.setTitle(R.string.restore)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.yes, new RestoreConfirmListener(this, i))
				.setNegativeButton(R.string.no, null).create();
		alert.show();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AndroidAuthSession session = DropboxLogin.createSession(getActivity());
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);

		// One dialog is reused for the work; its progress runs from 0 to 100, and Cancel goes
		// through CancelProgressListener.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Processing...");
		progressDialog.setCancelable(true);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(android.R.string.cancel), new CancelProgressListener(this));

		sdButton.setOnClickListener(new BackupSdClickListener(this));
		dropboxButton.setOnClickListener(new BackupDropboxClickListener(this));
		restoreButton.setOnClickListener(new RestoreClickListener(this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time, rather than later, if the host cannot receive the callbacks.
		if (!(activity instanceof BackupCallbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		callbacks = (BackupCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_backup, container, false);
	}

	@Override
	public void onDestroy() {
		// Each task is checked for null because it exists only once started; cancel(true) may
		// interrupt its running thread.
		if (backupTask != null) {
			backupTask.cancel(true);
		}
		if (dropboxUploadTask != null) {
			dropboxUploadTask.cancel(true);
		}
		if (dropboxRestoreTask != null) {
			dropboxRestoreTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sdButton = (ImageButton) view.findViewById(R.id.btn_backup_sd);
		dropboxButton = (ImageButton) view.findViewById(R.id.btn_backup_dropbox);
		restoreButton = (Button) view.findViewById(R.id.btn_restore);
	}
}
