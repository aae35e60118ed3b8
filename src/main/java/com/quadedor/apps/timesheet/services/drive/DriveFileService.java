/*
 * Uploads one local file into a Drive folder path taken from preferences, then stores the new
 * Drive id on the matching note and requests a sync. onHandleIntent keeps the note id and file URI
 * in fields, connects a GoogleApiClient with a blocking call, then finds or creates each folder in
 * the path. It then calls uploadFile, which reads fileUri and apiClient from those fields. Every
 * Drive call is awaited, so the whole sequence runs in order on the IntentService worker thread.
 * The client is disconnected at the end whether or not the connection succeeded.
 */
package com.quadedor.apps.timesheet.services.drive;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.quadedor.apps.timesheet.data.contract.TimesheetContract;
import com.quadedor.apps.timesheet.sync.helper.SyncHelper;
import com.quadedor.apps.timesheet.utils.text.PathUtils;
import com.quadedor.apps.timesheet.utils.general.AppLog;
import com.quadedor.apps.timesheet.utils.general.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Service that uploads files to Google Drive.
 */
public class DriveFileService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;

    private String noteId;
    private Uri fileUri;

    public DriveFileService() {
        super("DriveFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // These fields are overwritten for each intent and read later by uploadFile; this relies
        // on IntentService handling one intent at a time.
        noteId = intent.getStringExtra("note_id");
        fileUri = Uri.parse(intent.getStringExtra("file_uri"));

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Blocks this worker thread until the connection attempt ends; the callbacks below only
        // log, so a failure is detected by the isConnected check that follows.
        apiClient.blockingConnect();

        if (apiClient.isConnected()) {

            DriveFolder rootFolder = Drive.DriveApi.getRootFolder(apiClient);
            DriveId drootFolderId = rootFolder.getDriveId();

            String filePath = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_sync_file_path", "/Timesheet/Files/");

            String dbPathSafeString = FileUtils.getSafePath(filePath, "/Timesheet/Files/");

            List<String> path = PathUtils.splitPath(dbPathSafeString);

            // If the sanitized preference splits into no segments, the default path is used
            // instead of uploading straight into the root folder.
            if (path.size() == 0) {
                path = PathUtils.splitPath("/Timesheet/Files/");
            }

            DriveId target = drootFolderId;

            DriveFolder folder = rootFolder;

            // walk down the folder path, creating the folders that are missing
            for (String path_segment : path) {

                // For "/Timesheet/Files/", the first pass finds or creates Timesheet under the
                // root and the second finds or creates Files inside it; target and folder always
                // end on the deepest folder reached.
                DriveId found = null;

                Query query = new Query.Builder().addFilter(
                        Filters.and(
                                Filters.in(SearchableField.PARENTS, target),
                                Filters.eq(SearchableField.TITLE, path_segment),
                                Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE)
                        )
                ).build();

                DriveApi.MetadataBufferResult result = Drive.DriveApi.query(apiClient, query).await();

                // If several folders with this title share the parent, the last one returned is
                // used.
                for (Metadata metadata : result.getMetadataBuffer()) {
                    found = metadata.getDriveId();
                }

                result.getMetadataBuffer().close();

                // No match, so a new folder is created under the current one and becomes the
                // parent for the next segment.
                if (found == null) {
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(path_segment).build();

                    DriveFolder.DriveFolderResult targetFolderResult = folder.createFolder(apiClient, changeSet).await();
                    folder = targetFolderResult.getDriveFolder();

                    target = folder.getDriveId();
                } else {
                    target = found;
                    folder = Drive.DriveApi.getFolder(apiClient, target);
                }
            }

            if (target != null) {
                DriveFolder.DriveFileResult fileResult = uploadFile(Drive.DriveApi.getFolder(apiClient, target));

                // uploadFile returns null when copying the local file throws, so a failed upload
                // leaves the note unchanged and requests no sync.
                if (fileResult != null && fileResult.getStatus().isSuccess()) {
                    DriveId backupDriveId = fileResult.getDriveFile().getDriveId();
                    AppLog.info("DriveFileService", "Success");

                    ContentValues noteValues = new ContentValues();
                    noteValues.put("note_drive_id", backupDriveId.encodeToString());
                    noteValues.put("updated", System.currentTimeMillis());

                    // Writes the encoded id and the current time in milliseconds to the note row
                    // whose uuid equals the intent's note_id.
                    getContentResolver().update(TimesheetContract.NOTES_CONTENT_URI, noteValues, "uuid = ?", new String[]{noteId});

                    SyncHelper.requestSync(this);
                }
            }
        }

        apiClient.disconnect();
    }

    /**
     * Copies the file behind fileUri into new Drive contents in 8192-byte chunks. It then creates
     * a file in the given folder with the source's name and MIME type, awaiting each step. On
     * IOException the contents are discarded and null is returned.
     */
    private DriveFolder.DriveFileResult uploadFile(DriveFolder folder) {
        DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(apiClient).await();

        File src = FileUtils.getFileFromUri(this, fileUri);

        DriveFolder.DriveFileResult driveFileResult = null;

        OutputStream os = driveContentsResult.getDriveContents().getOutputStream();
        InputStream inputStream = null;

        try {
            // write content to DriveContents
            inputStream = new FileInputStream(src);

            byte[] buffer = new byte[8192];

            int bytesRead;

            // The loop ends when read returns -1 at the end of the stream.
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                os.write(buffer, 0, bytesRead);
                os.flush();
            }

            os.flush();
            // Both streams are closed after the copy and before the file is created from the
            // contents.
            os.close();

            inputStream.close();

            // create the file in the folder.

            MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(src.getName()).setMimeType(FileUtils.getMimeType(src)).build();

            driveFileResult =
                    folder.createFile(apiClient, changeSet, driveContentsResult.getDriveContents()).await();

        } catch (IOException io) {
            AppLog.error("DriveFileService", "Unable to write file contents.");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            driveContentsResult.getDriveContents().discard(apiClient);
        }

        return driveFileResult;
    }

    /**
     * The connection is awaited synchronously in onHandleIntent, so nothing needs to happen here.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.info("DriveFileService", "Drive Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLog.info("DriveFileService", "Drive Connection failed");
    }
}
