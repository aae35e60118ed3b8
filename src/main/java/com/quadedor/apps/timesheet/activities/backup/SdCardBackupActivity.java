/*
 * Backs up the timesheet data to external storage and restores it from a file the user picks.
 * Backup runs only when ExportUtils reports external storage available, then writes a timestamped
 * XML export on a background task. Restore opens a content picker for any file type and keeps the
 * returned intent in mData, which survives instance-state saves. After the user confirms, that
 * intent goes to ExportUtils.restoreBackup in the background. Both tasks share one progress dialog
 * and report the outcome by toast.
 */
package com.quadedor.apps.timesheet.activities.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.utils.ExportUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * BAckup
 */
public class SdCardBackupActivity extends BaseActivity {

    //Constants
    private static final String TAG = "SdBackupActivity";
    /**
     * Request code that onActivityResult matches to picker results.
     */
    private static final int LOAD_BACKUP = 1;
    //member
    private Intent mData;
    /**
     * Shared by both tasks; created in onCreate, before any task can run.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_sd);
        // Brings back the picked-file intent saved in onSaveInstanceState, so a pending restore
        // still has its file after the activity is recreated.
        if (savedInstanceState != null) {
            mData = savedInstanceState.getParcelable("mData");
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Processing...");
        mProgressDialog.setCancelable(true);
    }

    public void startBackup(View v) {
        if (ExportUtils.isExternalStorageAvailable()) {
            BackupAsyncTask task = new BackupAsyncTask();
            task.execute();
        } else {
            Toast.makeText(this, R.string.toast_storage_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadBackup(View v) {
        try {
            // Asks for any app that returns an openable file of any type. Without one, it falls
            // back to a market search for a file browser, and if that also fails it only logs.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, LOAD_BACKUP);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Activity not found: File Browser", e);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=file browser"));
                startActivity(intent);
            } catch (Exception exc) {
                Log.e(TAG, "No Market available", exc);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mData", mData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any non-null data is kept and opens the confirmation
        // dialog, while null data shows the no-file toast.
        switch (requestCode) {
            case LOAD_BACKUP:
                if (data != null) {
                    this.mData = data;
                    showDialog(R.id.dialog_confirm);
                } else {
                    Toast.makeText(this, R.string.toast_restore_no_file, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs opened with showDialog are created here once per id and then reused; this one
        // cannot be cancelled with back, and only the positive button starts a restore.
        AlertDialog dialog = null;
        switch (id) {
            case R.id.dialog_confirm:
                dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.alert_restore)
                .setCancelable(false)
                .setTitle(R.string.restore)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.yes, new ConfirmItemClickListener())
                .setNegativeButton(R.string.no, null)
                .create();
                break;

            default:
                break;
        }
        return dialog;
    }

    /**
     * Listener for confirm restore
     */
    private class ConfirmItemClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads mData at click time, so the reused dialog always restores the most recently
            // picked file.
            RestoreAsyncTask task = new RestoreAsyncTask();
            task.execute(mData);
        }
    }

    public class BackupAsyncTask extends AsyncTask<Void, Void, Boolean> {

        // overriden methods

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
            String filename = "TimesheetBackup_" + sdf.format(new Date()) + ".xml";

            // export Database to XML
            boolean result = ExportUtils.exportBackup(SdCardBackupActivity.this, filename, true);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result == true) {
                Toast.makeText(SdCardBackupActivity.this, R.string.toast_backup_finished, Toast.LENGTH_SHORT).show();
            } else {
                // A false export result is reported as storage not available.
                Toast.makeText(SdCardBackupActivity.this, R.string.toast_storage_not_available, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public class RestoreAsyncTask extends AsyncTask<Intent, Void, Boolean> {

        // overriden methods

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Intent... intent) {
            Boolean result = false;
            // With no intent argument the result stays false, and the restore-failed toast
            // appears.
            if (intent != null) {
                if (intent.length > 0) {
                    result = ExportUtils.restoreBackup(SdCardBackupActivity.this, intent[0]);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result == true) {
                Toast.makeText(SdCardBackupActivity.this, R.string.toast_restore_finished, Toast.LENGTH_SHORT).show();
            } else {
                // Failure uses a long toast, while success uses a short one.
                Toast.makeText(SdCardBackupActivity.this, R.string.toast_restore_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
