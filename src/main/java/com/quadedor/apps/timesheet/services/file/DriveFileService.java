/*
 * Uploads a local file, named by a URI in the intent, to Google Drive and records the new Drive id
 * on the note with the matching uuid. processIntent walks a folder path from the Drive root,
 * finding or creating each folder in turn with findFolderId and createFolder, then hands the last
 * folder to uploadFile. Every Drive call is blocked on with Tasks.await, so processIntent runs
 * from start to end in one pass. The path comes from preferences through getSyncFilePath, with
 * /Timesheet/Files/ as the fallback.
 */
package com.quadedor.apps.timesheet.services.file;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import timesheet.app.shared.core.data.contract.UriUtils;
import timesheet.app.shared.core.util.path.PathParser;
import timesheet.app.shared.core.util.prefs.AppPreferences;
import timesheet.app.shared.core.util.helpers.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import o.a.b_2;

public class DriveFileService extends BaseIntentService {

    public DriveFileService() {
        super("DriveFileService");
    }

    @Override
    public void processIntent(@Nullable Intent intent) {

        if (intent != null) {

            // intent =================================================
            String noteUUID = intent.getStringExtra("note_id");
            // The file_uri extra is required, since Uri.parse throws on a null string.
            Uri cameraFileUri = Uri.parse(intent.getStringExtra("file_uri"));


            // google drive =============================
            try {

                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                // Nothing is uploaded unless a Google account is signed in and has granted the
                // Drive file scope; otherwise the intent is ignored without any result.
                if (account != null && account.getGrantedScopes().contains(Drive.SCOPE_FILE)) {

                    DriveResourceClient googleDriveResourceClient =
                            Drive.getDriveResourceClient(getApplicationContext(), account);

                    // root folder
                    Task<DriveFolder> rootFolderTask = googleDriveResourceClient.getRootFolder();
                    // This blocks until the root folder arrives; a failed task surfaces as
                    // ExecutionException, which is caught at the end of processIntent.
                    DriveFolder rootFolder = Tasks.await(rootFolderTask);
                    DriveId driveId = rootFolder.getDriveId();

                    String pathDefinition = getSyncFilePath();
                    List<String> pathList = PathParser.parsePaths(pathDefinition);

                    // When the configured path gives no entries, the default path is parsed
                    // instead.
                    if (pathList == null || pathList.size() == 0) {
                        pathList = PathParser.parsePaths("/Timesheet/Files/");
                    }

                    if (pathList != null) {
                        // Each entry is looked up under the folder found for the previous one, so
                        // driveId goes one level deeper per iteration. For example, entries
                        // Timesheet and Files first resolve Timesheet under the root and then
                        // Files under Timesheet, creating either folder if it is missing.
                        for (String path : pathList) {

                            b_2.a("Check Path: %s", path);
                            DriveId pathFolderId = findFolderId(googleDriveResourceClient, driveId, path);
                            if (pathFolderId == null) {
                                DriveFolder pathFolder = createFolder(googleDriveResourceClient, driveId.asDriveFolder(), path);
                                driveId = pathFolder.getDriveId();
                                b_2.a("Path does not exist - Create folder with Id: %s", driveId);
                            } else {
                                driveId = pathFolderId;
                                b_2.a("Path does exists - Folder Id: %s", driveId);
                            }
                        }
                    }

                    // upload file
                    if (driveId != null) {

                        // file
                        DriveFile driveFile = uploadFile(googleDriveResourceClient, driveId.asDriveFolder(), cameraFileUri);
                        // uploadFile returns null when copying the local file fails, and in that
                        // case the note is left unchanged.
                        if (driveFile != null) {

                            b_2.a("Success", new Object[]{});

                            // set drive id on the note
                            DriveId googleDriveFileId = driveFile.getDriveId();
                            ContentValues values = new ContentValues();
                            // The Drive id is stored in its encoded string form, and updated is
                            // set to the current time in milliseconds.
                            values.put("note_drive_id", googleDriveFileId.encodeToString());
                            values.put("updated", System.currentTimeMillis());

                            // The note is matched by the uuid from the note_id extra; if no row
                            // matches, the update changes nothing.
                            getContentResolver().update(UriUtils.NOTES_URI, values,
                                    "uuid = ?",
                                    new String[]{noteUUID});

                        } else {
                            b_2.d("Could not export DriveFile");
                        }
                    }
                }

            } catch (ExecutionException e) {
                // A failed Drive task and an interruption both end the attempt, and nothing is
                // retried here.
                b_2.b(e, "Could not upload to Drive");
            } catch (InterruptedException e) {
                b_2.b(e, "Could not upload to Drive");
            }
        }
    }

    // file path ==================================================================
    public final String getSyncFilePath() {
        // Reads the user's path preference; the same default is given to normalizePath as its
        // fallback.
        String appLevelPath = AppPreferences.getInstance(this).getString("pref_sync_file_path", "/Timesheet/Files/");
        return FileUtils.normalizePath(appLevelPath, "/Timesheet/Files/");
    }

    // upload files ===============================================================
    public final DriveFile uploadFile(DriveResourceClient googleDriveResourceClient, DriveFolder driveFolder, Uri exportFileUri) throws ExecutionException, InterruptedException {

        // s1: create drive contents
        Task<DriveContents> createContentsTask = googleDriveResourceClient.createContents();
        // Empty Drive contents are created first, the local bytes are streamed into them, and
        // createFile then attaches them to a new file in the folder.
        DriveContents contents = Tasks.await(createContentsTask);

        // s2: write the local file contents into the Drive file
        OutputStream outputStream = contents.getOutputStream();
        // create and assign an OutputStream on the contents referenced by the DriveContents object
        // writes the contents of the file into the outputStream. close both the file and the outputStream when you are done.
        FileInputStream fileInputStream = null;

        try {

            File exportFile = FileUtils.getFile(this, exportFileUri);

            fileInputStream = new FileInputStream(exportFile);
            // The copy goes in 8 KB chunks until read returns 0 or -1. For example, a 20,000-byte
            // file is written as chunks of 8192, 8192 and 3616 bytes.
            byte[] bytes = new byte[8 * 1024];
            int read;
            while ((read = fileInputStream.read(bytes, 0, bytes.length)) > 0) {
                outputStream.write(bytes, 0, read);
                outputStream.flush();
            }
            // Both streams are closed before the contents are committed with createFile.
            outputStream.flush();
            outputStream.close();
            fileInputStream.close();

            // The Drive file takes the local file's name as its title, and its MIME type is
            // derived by FileUtils.
            MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                    .setTitle(exportFile.getName())
                    .setMimeType(FileUtils.getMimeType(exportFile))
                    .build();

            Task<DriveFile> createFileTask = googleDriveResourceClient.createFile(driveFolder, metadataChangeSet, contents);
            return Tasks.await(createFileTask);

        } catch (IOException e) {
            b_2.b(e, "Unable to write file contents.");
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            // On an IO error the unused contents are discarded and the method falls through to
            // return null.
            googleDriveResourceClient.discardContents(contents);
        }

        return null;
    }

    // check folder ===============================================================
    @Nullable
    public final DriveId findFolderId(@NonNull DriveResourceClient googleDriveResourceClient, @NonNull DriveId parentDriveId, @NonNull String folderName) throws ExecutionException, InterruptedException {

        // build query
        Query query = new Query.Builder()
                .addFilter(
                        Filters.and(
                                // parent
                                Filters.in(SearchableField.PARENTS, parentDriveId),
                                // not trashed
                                Filters.eq(SearchableField.TRASHED, false),
                                // folder name
                                Filters.eq(SearchableField.TITLE, folderName),
                                // check mime type
                                Filters.eq(SearchableField.MIME_TYPE, "application/vnd.google-apps.folder"))).build();

        // execute query
        Task<MetadataBuffer> queryTask = googleDriveResourceClient.query(query);
        // Blocks on the query. The filter keeps only items that are not trashed, have the folder
        // MIME type, have a title equal to folderName and have parentDriveId among their parents.
        MetadataBuffer metadataBuffer = Tasks.await(queryTask);

        // get the result
        DriveId result = null;

        // iterate, the last match wins
        for (Metadata metadata : metadataBuffer) {
            // If several folders share the name, the last one in the buffer is returned; if none
            // match, null is returned and the caller creates the folder.
            result = metadata.getDriveId();
        }
        // The buffer is released once the ids have been read out, which frees the resources it
        // holds.
        metadataBuffer.release();

        return result;
    }

    // create new folder ==========================================================
    @NonNull
    public final DriveFolder createFolder(@NonNull DriveResourceClient driveResourceClient, @NonNull DriveFolder rootDriveFolder, @NonNull String subFolderName) throws ExecutionException, InterruptedException {

        // create meta data
        MetadataChangeSet tagSheetMetaData = new MetadataChangeSet.Builder()
                .setTitle(subFolderName)
                .setMimeType("application/vnd.google-apps.folder")
                .build();

        // create the folder
        Task<DriveFolder> createTagSheetTask = driveResourceClient.createFolder(rootDriveFolder, tagSheetMetaData);
        // Blocks until Drive has created the folder under the given parent; the caller then
        // continues the path walk from the new folder's id.
        return Tasks.await(createTagSheetTask);

    }
}
