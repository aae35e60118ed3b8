/*
 * Writes one timestamped XML backup and sends it to whichever destinations the preferences switch
 * on (the SD-card path, Dropbox and Google Drive), then runs BackupCleanup. processIntent hands
 * off to createBackup, which stores the NotificationManager in a field, builds a single file name
 * and calls each destination method in turn with that name. The Dropbox and Drive paths ask
 * BackupFiles to write with false and then read the file of that name from the cache directory;
 * the SD-card path passes true and does nothing more. Failures always post a notification, while
 * successes do so only when the notification preference is on.
 */
package com.quadedor.apps.timesheet.services.backup;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dropbox.core.v2.files.WriteMode;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Tasks;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.modules.core.helpers.dropbox.DropboxHelper;
import app.timesheet.modules.core.helpers.prefs.AppPreferences;
import app.timesheet.modules.core.helpers.util.NotificationFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.timesheet.modules.core.helpers.backup.BackupFiles;
import app.timesheet.modules.core.helpers.backup.BackupCleanup;
import logging.log.Logger;

public class BackupService extends BaseIntentService {

    /**
     * Each destination has its own success id and failure id. A new result of the same kind
     * replaces the earlier notification, while a failure never hides an earlier success.
     */
    private static final int NOTIFY_BACKUP_DB_FAILED = 128;
    private static final int NOTIFY_BACKUP_DB_SUCCESS = 127;

    private static final int NOTIFY_BACKUP_GD_FAILED = 130;
    private static final int NOTIFY_BACKUP_GD_SUCCESS = 129;

    private static final int NOTIFY_BACKUP_SD_FAILED = 126;
    private static final int NOTIFY_BACKUP_SD_SUCCESS = 125;

    /**
     * This is only assigned inside createBackup. showNotification dereferences it, so calling any
     * notify method on an instance before createBackup has run throws NullPointerException.
     */
    public NotificationManager notificationManager;

    public BackupService() {
        super("BackupService");
    }

    @Override
    public void processIntent(Intent workIntent) {
        Context context = getApplicationContext();
        createBackup(context);
    }

    public final void createBackup(Context context) {

        // Without write permission the whole run is skipped: no destination, no notification and
        // no cleanup.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Logger.debug("Create Backup");

            AppPreferences appPreferences = AppPreferences.get(context);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Defaults when unset: SD card on, Dropbox and Drive off, notifications on.
            boolean backupSd = appPreferences.getBoolean("pref_backup_activate_sd", true);
            boolean backupDb = appPreferences.getBoolean("pref_backup_activate_db", false);
            boolean backupGd = appPreferences.getBoolean("pref_backup_activate_gd", false);
            boolean notify = appPreferences.getBoolean("pref_backup_notification", true);

            // The pattern has one-second resolution, so two runs within the same second produce
            // the same name. On Dropbox the later upload then replaces the earlier one, because of
            // WriteMode.OVERWRITE.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
            String currentDate = dateFormat.format(new Date());
            // All destinations get this same name, so the copies of one run can be matched to each
            // other.
            String fileName = "TimesheetBackup_" + currentDate + ".xml";

            if (backupSd) {
                backupToSdCard(context, fileName, notify);
            }

            if (backupDb) {
                backupToDropbox(context, fileName, notify);
            }

            if (backupGd) {
                backupToDrive(context, fileName, notify);
            }

            // Cleanup runs after every enabled destination, whatever their outcome.
            BackupCleanup.cleanUp(context);
        }
    }

    public final void backupToSdCard(Context context, String fileName, boolean notify) {
        // A failed write notifies even when notify is false.
        boolean success = BackupFiles.writeBackup(context, fileName, true);
        if (success) {
            if (notify) {
                notifySdCardSuccess(context);
            }
        } else {
            notifySdCardFailed(context);
        }
    }

    /**
     * Every Drive step goes through Tasks.await, which blocks the calling thread and throws if
     * called on the main thread. This method must therefore run on a worker thread.
     */
    public final void backupToDrive(final Context context, final String fileName, final boolean notify) {

        Logger.debug("Drive Connected");

        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(context);
        // Drive is only used for an account that is already signed in and has granted
        // Drive.SCOPE_FILE. Otherwise the failure notification is posted without any Drive call.
        if (signInAccount != null && signInAccount.getGrantedScopes().contains(Drive.SCOPE_FILE)) {

            final DriveResourceClient driveResourceClient = Drive.getDriveResourceClient(context.getApplicationContext(), signInAccount);

            try {

                DriveFolder root = Tasks.await(driveResourceClient.getRootFolder());
                DriveId rootId = root.getDriveId();

                Logger.debug("Root Id: %s", rootId);

                // Each parsed entry is treated as one folder name nested under the previous one.
                // When nothing is saved, or the saved value parses to an empty list, the fixed
                // default path is parsed instead.
                String rawPaths = BackupFiles.getSavedPaths(context);
                List<String> paths = BackupFiles.parsePaths(rawPaths);
                if (paths == null || paths.size() == 0) {
                    paths = BackupFiles.parsePaths("/Timesheet/Backup/");
                }

                // Walks down from the Drive root one level per entry, reusing or creating each
                // folder. After the loop, currentId is the deepest folder. If paths stayed null,
                // the file goes into the root.
                DriveId currentId = rootId;

                if (paths != null) {
                    for (String path : paths) {
                        Logger.debug("Check Path: %s", path);
                        // When several folders with this name exist, findFolder returns the one
                        // the query lists last, so the walk continues into that one.
                        DriveId id = findFolder(driveResourceClient, currentId, path);
                        if (id == null) {
                            // folder does not exists -> create
                            DriveFolder folder = createFolder(driveResourceClient, currentId.asDriveFolder(), path);
                            currentId = folder.getDriveId();
                            Logger.debug("Path does not exist - Create folder with Id: %s", currentId);
                        } else {
                            // folder exists
                            currentId = id;
                            Logger.debug("Path does exists - Folder Id: %s", currentId);
                        }
                    }
                }

                if (currentId != null) {
                    Logger.debug("File Root Id: %s", currentId);
                    DriveFile driveFile = uploadFile(context, driveResourceClient, currentId.asDriveFolder(), fileName);
                    if (driveFile != null) {
                        Logger.debug("Drive success");
                        if (notify) {
                            notifyDriveSuccess(context);
                        }
                    } else {
                        notifyDriveFailed(context);
                    }
                } else {
                    notifyDriveFailed(context);
                }

            } catch (ExecutionException e) {
                Logger.debug(e, "Drive Upload failed");
                notifyDriveFailed(context);
            } catch (InterruptedException e) {
                Logger.debug(e, "Drive Upload failed");
                notifyDriveFailed(context);
            }

        } else {
            notifyDriveFailed(context);
        }
    }

    /**
     * Create a new file and save it to Drive.
     */
    public final DriveFile uploadFile(Context context, DriveResourceClient driveResourceClient, DriveFolder folder, String fileName) throws ExecutionException, InterruptedException {

        // Writes the backup into the cache directory under fileName. A false result returns null,
        // which backupToDrive reports as a failure.
        boolean success = BackupFiles.writeBackup(context, fileName, false);

        if (success) {

            // Create the contents that will hold the file.
            DriveContents driveContents = Tasks.await(driveResourceClient.createContents());

            // Copy the cached backup file into the contents.
            OutputStream outputStream = driveContents.getOutputStream();
            // This stays null until the file is opened, so the catch block closes only what was
            // actually opened.
            FileInputStream inputStream = null;
            try {
                File cacheFile = new File(context.getCacheDir(), fileName);
                inputStream = new FileInputStream(cacheFile);

                // Copies the file in 8 KB chunks. read returns -1 at the end of the file, which
                // stops the loop.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    outputStream.write(buffer, 0, count);
                    outputStream.flush();
                }

                // Both streams are closed before the contents are handed to createFile.
                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // create a file in selected folder
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(fileName).setMimeType("text/xml").build();
                return Tasks.await(driveResourceClient.createFile(folder, changeSet, driveContents));

            } catch (IOException e) {
                Logger.error(e, "Unable to write file contents.");
                closeQuietly(inputStream);
                closeQuietly(outputStream);
                driveResourceClient.discardContents(driveContents);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Accepts null and swallows the IOException from close. This lets catch blocks release
     * resources without a second exception replacing the one being handled.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public final void backupToDropbox(final Context context, final String fileName, final boolean notify) {

        Logger.debug("Backup to Dropbox");

        // An unlinked Dropbox account means only a warning and a failure notification; no file is
        // written.
        if (DropboxHelper.isLinked(context)) {

            Logger.debug("Dropbox is linked");

            FileInputStream inputStream = null;
            try {

                String backupPath = BackupFiles.getBackupPath(context);
                // The upload below runs whatever this returns. The outcome is reported as success
                // only if both this write and the later deletion of the cache file succeed.
                boolean success = BackupFiles.writeBackup(context, fileName, false);

                File cacheFile = new File(context.getCacheDir(), fileName);
                inputStream = new FileInputStream(cacheFile);
                // The remote path is the saved backup folder with the file name appended. For
                // example, a backupPath of "/Timesheet/Backup/" and the name
                // TimesheetBackup_<timestamp>.xml give
                // "/Timesheet/Backup/TimesheetBackup_<timestamp>.xml", because File drops the
                // trailing slash.
                String filePath = new File(backupPath, fileName).getPath();

                // The stored token is placed on DropboxHelper right before getClient() is called
                // for the upload.
                String accessToken = DropboxHelper.getAccessToken(context);
                DropboxHelper.setAccessToken(accessToken);
                // OVERWRITE replaces any file already at that path, for example one from an
                // earlier run within the same second.
                DropboxHelper.getClient().files().uploadBuilder(filePath).withMode(WriteMode.OVERWRITE).uploadAndFinish(inputStream);

                inputStream.close();
                // The cache copy is removed only after the stream has been closed. A failed
                // deletion is reported as a backup failure.
                boolean deleted = cacheFile.delete();

                if (success && deleted) {
                    Logger.debug("Dropbox Backup: Success");
                    if (notify) {
                        notifyDropboxSuccess(context);
                    }
                } else {
                    Logger.warn("Dropbox Backup: Failed");
                    notifyDropboxFailed(context);
                }

            } catch (Exception e) {
                Logger.error(e, "Dropbox Backup: Error Authenticating");
                closeQuietly(inputStream);
                notifyDropboxFailed(context);
            }
        } else {
            Logger.warn("Dropbox not Linked");
            notifyDropboxFailed(context);
        }
    }

    /**
     * Finds a folder with the given name inside the given parent folder.
     *
     * @param folderName name of the folder to look for
     * @return the DriveId of the last matching folder, or null if none was found.
     */
    public final DriveId findFolder(DriveResourceClient driveResourceClient, DriveId rootFolder, final String folderName) throws ExecutionException, InterruptedException {

        // Matches only folders that are not trashed, sit directly in the given parent and have
        // exactly this title.
        Query query = new Query.Builder()
                .addFilter(Filters.and(
                        Filters.in(SearchableField.PARENTS, rootFolder),
                        Filters.eq(SearchableField.TRASHED, false),
                        Filters.eq(SearchableField.TITLE, folderName),
                        Filters.eq(SearchableField.MIME_TYPE, "application/vnd.google-apps.folder")))
                .build();

        MetadataBuffer meta = Tasks.await(driveResourceClient.query(query));

        DriveId result = null;

        // Only the DriveId is kept from each entry, so nothing from the buffer is used after
        // release() frees it.
        for (Metadata metadata : meta) {
            result = metadata.getDriveId();
        }
        meta.release();
        return result;
    }

    /**
     * Create a folder with the given name inside the given parent folder.
     *
     * @param folderName name of the folder to create
     */
    public final DriveFolder createFolder(DriveResourceClient driveResourceClient, DriveFolder parent, String folderName) throws ExecutionException, InterruptedException {

        // The folder MIME type matches the filter in findFolder, so the next run finds this folder
        // instead of creating another one.
        MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                .setTitle(folderName)
                .setMimeType("application/vnd.google-apps.folder")
                .build();

        return Tasks.await(driveResourceClient.createFolder(parent, metadataChangeSet));

    }

    public final void notifySdCardFailed(Context context) {
        String title = context.getString(R.string.notify_backup);
        String text = context.getString(R.string.notify_backup_sd_failed);
        showNotification(context, title, text, android.R.drawable.stat_notify_error, NOTIFY_BACKUP_SD_FAILED);
    }

    public final void notifySdCardSuccess(Context context) {
        String title = context.getString(R.string.notify_backup);
        String text = context.getString(R.string.notify_backup_sd_success);
        showNotification(context, title, text, android.R.drawable.stat_sys_download_done, NOTIFY_BACKUP_SD_SUCCESS);
    }

    /**
     * Drive and Dropbox failures also log a warning, while the SD-card failure only posts the
     * notification.
     */
    public final void notifyDriveFailed(Context context) {
        Logger.warn("Drive Backup failed");
        String title = context.getString(R.string.notify_backup);
        String text = context.getString(R.string.notify_backup_gd_failed);
        showNotification(context, title, text, android.R.drawable.stat_notify_error, NOTIFY_BACKUP_GD_FAILED);
    }

    public final void notifyDriveSuccess(Context context) {
        String title = context.getString(R.string.notify_backup);
        String text = context.getString(R.string.notify_backup_gd_success);
        showNotification(context, title, text, android.R.drawable.stat_sys_upload_done, NOTIFY_BACKUP_GD_SUCCESS);
    }

    public final void notifyDropboxFailed(Context context) {
        Logger.warn("Dropbox Backup failed");
        String title = context.getString(R.string.notify_backup);
        String text = context.getString(R.string.notify_backup_db_failed);
        showNotification(context, title, text, android.R.drawable.stat_notify_error, NOTIFY_BACKUP_DB_FAILED);
    }

    public final void notifyDropboxSuccess(Context context) {
        String title = context.getString(R.string.notify_backup);
        String text = context.getString(R.string.notify_backup_db_success);
        showNotification(context, title, text, android.R.drawable.stat_sys_upload_done, NOTIFY_BACKUP_DB_SUCCESS);
    }

    /**
     * Posting with a fixed id replaces any notification already shown under that id.
     */
    public final void showNotification(Context context, String title, String text, int iconId, int notificationId) {
        notificationManager.notify(notificationId, NotificationFactory.create(context, title, text, iconId));
    }
}
