/*
 * Backs up the timesheet data to a Dropbox account and can log the entries at the account root.
 * Each time the screen is created or resumed, loadContent checks the OAuth key pair stored in
 * default shared preferences through authenticate. Success hides the login button and enables
 * backup; failure clears the stored pair and shows the login button. If the API then reports a
 * session, LoginAsyncTask fetches the account info and stores the keys together with the email.
 * BackupAsyncTask builds a timestamped XML export, uploads it from the app's files directory and
 * deletes the local copy. The api and mConfig fields are shared by the activity and both tasks.
 */
package com.quadedor.apps.timesheet.activities.backup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dropbox.client.DropboxAPI;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.activities.dropbox.DropboxLogin;
import com.quadedor.apps.timesheet.utils.ExportUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DropboxBackupActivity extends BaseActivity {

    //Constants
    private static final String TAG = "DropboxBackupActivity";

    private static final String CONSUMER_KEY = "YOUR_DROPBOX_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_DROPBOX_CONSUMER_SECRET";



    //var
    private DropboxAPI api = new DropboxAPI();
    /**
     * Built lazily by getConfig, then replaced by whatever authenticateToken returns (possibly
     * null) or by LoginAsyncTask through setConfig.
     */
    private DropboxAPI.Config mConfig;
    /**
     * Set from the presence of stored keys, cleared by a failed authenticate and set again after a
     * successful login.
     */
    private boolean mLoggedIn;
    private Button mBtnBackup;
    private Button mBtnLogin;
    /**
     * Spinner for BackupAsyncTask; loadContent rebuilds it on every call, so each resume replaces
     * the previous instance.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_dropbox);

        mBtnBackup = (Button) findViewById(R.id.btn_backup);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        // Runs again in onResume, so on first start the keys are checked twice, and coming back
        // from the login screen checks them again.
        loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadContent();
    }

    private void loadContent() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Processing...");
        mProgressDialog.setCancelable(true);

        // The flag only reflects whether a key pair is stored; authenticate below may clear it
        // again.
        String [] keys = getKeys();
        if (keys != null){
            setLoggedIn(true);
        }else{
            setLoggedIn(false);
        }

        // authenticate validates the stored pair; when the API then reports a session, the login
        // task checks the account off the main thread and saves the keys.
        if (authenticate()) {
            if (api.isAuthenticated()){
                LoginAsyncTask task = new LoginAsyncTask(getConfig());
                task.execute();
            }
            // Button states follow authenticate's result alone, not the later outcome of the login
            // task.
            mBtnLogin.setVisibility(View.GONE);
            mBtnBackup.setEnabled(true);
        } else {
            mBtnLogin.setVisibility(View.VISIBLE);
            mBtnBackup.setEnabled(false);
        }
    }

    /**
     * Export and upload run on a background task; the button is enabled only after authenticate
     * succeeds.
     */
    public void startBackup(View v) {
        BackupAsyncTask task = new BackupAsyncTask();
        task.execute();
    }

    public void goToLogin(View v) {
        Intent i = new Intent(this, DropboxLogin.class);
        startActivity(i);
    }

    /**
     * Logs the name, icon and directory flag of each entry listed at the Dropbox root; nothing is
     * shown to the user.
     */
    public void loadBackup(View v) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DropboxAPI.Entry dbe = api.metadata("dropbox", "/", 10000, null, true);
                List<DropboxAPI.Entry> contents = dbe.contents;

                if (contents != null) {
                    for (DropboxAPI.Entry ent : contents) {
                        Log.i(TAG, ent.fileName() + " " + ent.icon + " " + ent.is_dir);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Get the access key shared prefs (if one if stored)
     *
     * @return array of strings containing the key and secret
     */
    public String[] getKeys() {
        // Returns a two-element array [key, secret] only when both values are stored; if either is
        // missing the result is null, which loadContent and authenticate treat as logged out.
        String[] ret = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String key = prefs.getString("dropbox_access_key", null);
        String secret = prefs.getString("dropbox_access_secret", null);

        if (key != null && secret != null) {
            ret = new String[2];
            ret[0] = key;
            ret[1] = secret;
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * Store the access keys and email in shared prefs
     *
     * @param key    oauth key
     * @param secret oauth secret
     */
    public void storeKeys(String key, String secret, String email) {
        // commit writes all three values synchronously before the method returns.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("dropbox_account_email", email);
        edit.putString("dropbox_access_key", key);
        edit.putString("dropbox_access_secret", secret);
        edit.commit();
    }


    /**
     * Returns true only when a stored pair exists and authenticateToken gives a non-null config.
     * getConfig runs first, so the token call has the consumer and server settings. In every other
     * case, including a first visit with no keys, it shows the failure toast, erases the stored
     * keys and clears the flag.
     */
    protected boolean authenticate() {
        boolean authenticated = true;

        if (mConfig == null) {
            mConfig = getConfig(); // init config
        }
        String[] keys = getKeys(); // try stored Keys

        if (keys != null) {
            // If this gives null, mConfig becomes null, and the next getConfig call builds a fresh
            // config.
            mConfig = api.authenticateToken(keys[0], keys[1], mConfig);
            if (mConfig != null) {
                // logged in
                return authenticated;
            }
        }

        // authentication not succesful
        showToast(R.string.toast_dropbox_failed_authentication);
        clearKeys(); // clear keys
        setLoggedIn(false);
        return false;
    }

    protected DropboxAPI.Config getConfig() {
        if (mConfig == null) {
            // Built once and cached; later calls return the same object until authenticate or
            // setConfig replaces it.
            mConfig = api.getConfig(null, false); // init config
            mConfig.consumerKey = CONSUMER_KEY;
            mConfig.consumerSecret = CONSUMER_SECRET;
            mConfig.server = "api.dropbox.com";
            mConfig.contentServer = "api-content.dropbox.com";
            mConfig.port = 80;
        }

        return mConfig;
    }

    public void showToast(int resId) {
        Toast error = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        error.show();
    }

    /**
     * Clear the stored access keys and email in shared prefs
     */
    public void clearKeys() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        // Putting null for a key removes it, so getKeys then returns null.
        edit.putString("dropbox_account_email", null);
        edit.putString("dropbox_access_key", null);
        edit.putString("dropbox_access_secret", null);
        edit.commit();
    }

    public DropboxAPI getAPI() {
        return api;
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.mLoggedIn = loggedIn;
    }

    public void setConfig(DropboxAPI.Config mConfig) {
        this.mConfig = mConfig;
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
            // If creating the folder throws, folderPath becomes empty and the upload path falls
            // back from "/Timesheet/" to "/".
            String folder ="Timesheet";
            String folderPath = folder + "/";

            try {
                api.createFolder("dropbox", folder);
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
                folderPath = "";
            }

            // The timestamp is precise to the second, so two backups started within the same
            // second get the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
            String filename = "TimesheetBackup_" + sdf.format(new Date()) + ".xml";

            boolean bDataWritten = ExportUtils.exportBackup(DropboxBackupActivity.this, filename, false);

            // The upload reads the file of this name from the app's files directory, and the copy
            // there is deleted afterwards.
            File tempFile = new File(getFilesDir(), filename);
            //upload file into Dropbox folder.
            int dbResultPutFile = api.putFile("dropbox", "/" + folderPath, tempFile);
            //delete temp file
            boolean bTmepDeleted = tempFile.delete();

            // return true if everything was successfull
            if (bDataWritten && dbResultPutFile == 1 && bTmepDeleted){
                return true;
            } else {
                return false;
            }



        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // Any failing step shows the same storage-not-available toast.
            if (result == true) {
                Toast.makeText(DropboxBackupActivity.this, R.string.notify_backup_db_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DropboxBackupActivity.this, R.string.toast_storage_not_available, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * AsyncTask for logging in to Dropbox.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Integer> {
        private static final String TAG = "LoginAsyncTask";

        String mErrorMessage = "";
        /**
         * Starts as the config passed in by loadContent; replaced, and pushed back to the
         * activity, when authenticate runs here.
         */
        DropboxAPI.Config mConfig;
        DropboxAPI.Account mAccount;

        ProgressDialog progress;

        public LoginAsyncTask(DropboxAPI.Config config) {
            this.mConfig = config;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A separate blocking dialog, independent of the activity's mProgressDialog.
            progress = ProgressDialog.show(DropboxBackupActivity.this, "", "Loading...");
        }

        @Override
        protected Integer doInBackground(Void... args) {
            // Result codes: 1 when the account info loads, 0 when it reports an error, 2 on any
            // exception, or the config's authStatus when a fresh authenticate does not give 1.
            Integer loginAnswer;
            try {
                DropboxAPI api = getAPI();
                // Authenticates with null credentials only when no session exists; when started
                // from loadContent, the API reported a session just before.
                if (!api.isAuthenticated()) {
                    mConfig = api.authenticate(mConfig, null, null);
                    setConfig(mConfig);

                    int authStatus = mConfig.authStatus;
                    if (authStatus != 1) {
                        return authStatus;
                    }
                }

                // fetch the account info to verify the keys before they are saved
                mAccount = api.accountInfo();
                // An error response gives 0, after logging its HTTP code and reason.
                if (mAccount.isError()) {
                    Log.e(TAG, "Account info error: " + mAccount.httpCode
                            + " " + mAccount.httpReason);
                    loginAnswer = 0;
                } else {
                    loginAnswer = 1;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in logging in.", e);
                loginAnswer = 2;
            }
            return loginAnswer;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();
            // Keys are saved only when the result is 1 and the config still shows authStatus 1; a
            // 1 with any other status does nothing.
            if (result == 1) {
                if (mConfig != null &&
                        mConfig.authStatus == 1) {
                    // SUCCESS
                    DropboxBackupActivity.this.storeKeys(mConfig.accessTokenKey,
                            mConfig.accessTokenSecret, mAccount.email);
                    setLoggedIn(true);
                    showToast(R.string.toast_dropbox_successful_login);
                }
            } else if (result == 2) {
                DropboxBackupActivity.this.showToast(R.string.toast_dropbox_network_error);
            } else {
                showToast(R.string.toast_dropbox_unsuccessful_login);
            }
        }
    }

}
