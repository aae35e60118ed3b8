/*
 * Runs one backup job under WorkManager. The job writes an XML backup into the app cache through
 * BackupProvider, then copies it to a device folder, uploads it to Google Drive or uploads it to
 * Dropbox, as chosen by the "extra_destination" input. It then deletes the cached copy. The order
 * is fixed: switch preferences to the current user, write the cache file, send it, delete it, and
 * on success record the backup time. Observers follow progress through the BackupWorkRunning and
 * BackupWorkError flags, and the companion builds the tagged one-time requests that start the job.
 */
package com.quadedor.apps.timesheet.service.backup

import com.quadedor.apps.timesheet.service.typed
import app.auth2.AuthRepository
import app.core.DeviceUtils
import app.core.FileUtils
import app.core.NotificationHelper
import app.di.component.ResourceIds
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build

import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters

import com.dropbox.core.DbxApiException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.WriteMode
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.quadedor.apps.timesheet.service.remote.DriveServiceHelper

import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The constructor takes three dependencies beyond Context and WorkerParameters, so WorkManager
 * needs a WorkerFactory that supplies them. Default reflective construction only handles the
 * two-argument form.
 */
class BackupWorker(
    context: Context,
    params: WorkerParameters,
    private val accountService: AuthRepository,
    private val userPreferences: UserPreferencesRepository,
    private val backupProvider: BackupProvider,
) : CoroutineWorker(context, params) {

    init {
        Timber.d("Backup Worker created")
    }

    /**
     * Promotion to foreground is best effort. If setForeground throws, the error is only logged
     * and the backup still runs as ordinary background work.
     */
    override suspend fun doWork(): Result {
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Timber.e(e, "BackupWorker: Could not run in foreground")
        }

        // The whole job runs on the IO dispatcher because readValueBlocking, the file copy and the
        // network uploads all block the calling thread.
        return withContext(Dispatchers.IO) {

            // The progress flags have three states: running (true, false), failed (false, true)
            // and completed (false, false).
            val running = Data.Builder()
                .put("BackupWorkRunning", true)
                .put("BackupWorkError", false)
                .build()
            setProgress(running)

            Timber.d("Create Backup for User: " + accountService.getCurrentUserId())
            // Preferences are switched to the current account before any preference is read or
            // written later in this job.
            userPreferences.switchUser(accountService.getCurrentUserId())

            // A missing input gives null here. The name suffix then falls back to "sd", while the
            // when below takes its else branch and fails.
            val backup = inputData.getString("extra_destination")
            // The timestamp uses Locale.US so its digits stay ASCII, giving names like
            // TimesheetBackup_<yyyy-MM-dd_HHmmss>-gd.xml for Drive.
            val timeStamp = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.US).format(Date())
            val filename = "TimesheetBackup_" + timeStamp + "-" + this@BackupWorker.toDestinationCode(backup) + ".xml"

            // If writing the cache file fails, the job returns failure at once and no destination
            // is tried.
            if (!this@BackupWorker.backupProvider.writeBackupFile(applicationContext, filename)) {
                return@withContext Result.failure()
            }

            val success: Boolean
            // This flag only gates the success notifications. Each error path posts its
            // notification whatever this value is.
            val notificationEnabled = userPreferences.readValueBlocking(PreferenceValue.BACKUP_NOTIFICATION) as Boolean

            // Each branch yields true only when its copy or upload finished. Any other destination
            // string counts as a failure.
            when (backup) {
                "destination_sd" -> {
                    val folderPath = userPreferences.readValueBlocking(PreferenceValue.BACKUP_FOLDER_SD) as String
                    success = this@BackupWorker.saveToDevice(applicationContext, filename, Uri.parse(folderPath), notificationEnabled)
                }

                "destination_gd" -> {
                    val folderPath = userPreferences.readValueBlocking(PreferenceValue.BACKUP_FOLDER_GD) as String
                    success = this@BackupWorker.uploadToDrive(applicationContext, filename, folderPath, notificationEnabled)
                }

                "destination_db" -> {
                    val credentials = userPreferences.readValueBlocking(PreferenceValue.DROPBOX_CREDENTIALS) as String
                    val folderPath = userPreferences.readValueBlocking(PreferenceValue.BACKUP_FOLDER_DB) as String
                    success = this@BackupWorker.uploadToDropbox(
                        applicationContext,
                        filename,
                        credentials,
                        folderPath,
                        notificationEnabled
                    )
                }

                else -> {
                    success = false
                }
            }

            // The cached file is removed after the upload calls return, whether they succeeded or
            // not. Each destination method reads the file synchronously, so it is no longer
            // needed.
            this@BackupWorker.deleteCacheFile(applicationContext, filename)

            if (!success) {
                Timber.d("Backup failed")

                val error = Data.Builder()
                    .put("BackupWorkRunning", false)
                    .put("BackupWorkError", true)
                    .build()
                setProgress(error)
                // WorkManager progress is only observable while the work is running. The short
                // pause gives observers time to pick up the final flags before the result ends the
                // work.
                delay(500L)
                Result.failure()
            } else {
                Timber.d("Backup completed")

                // Update last backup date
                val dateMilliseconds = System.currentTimeMillis()
                // The last backup time is stored as epoch milliseconds, and only after a
                // successful send.
                userPreferences.savePreference(PreferenceValue.BACKUP_DATE.key.typed(), dateMilliseconds)
                val completed = Data.Builder()
                    .put("BackupWorkRunning", false)
                    .put("BackupWorkError", false)
                    .build()
                setProgress(completed)
                delay(500L)
                Result.success()
            }
        }
    }

    /**
     * Expedited requests on older Android versions run as a foreground service and rely on this
     * info. The fixed id 246 stays apart from the 125–130 range used by result notifications. From
     * Android Q onward the data-sync service type is passed.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildServiceNotification(applicationContext)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(246, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(246, notification)
        }
    }

    /**
     * Returns true only after the whole cached file has been copied into a new document under the
     * chosen folder. Every other path returns false, and some of them post no notification, such
     * as a null created file or a null output stream.
     */
    private fun saveToDevice(context: Context, filename: String, folderUri: Uri?, notificationEnabled: Boolean): Boolean {
        // The no-permission branch runs only when the write permission is missing and all three
        // DeviceUtils version checks return false. In every other case the copy is attempted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
            !DeviceUtils.isAtLeastQ() && !DeviceUtils.isInAndroidOToT() && !DeviceUtils.isBeforeQ()
        ) {
            Timber.w("Device Backup failed: No Permission")
            notifyDeviceError(context, ResourceIds.backup_failed_no_permission)
            return false
        } else {
            val sourceFile = File(context.cacheDir, filename)
            // no permission problems
            if (folderUri != null) {
                try {
                    // The folder Uri is resolved to a DocumentFile. A null result is treated as a
                    // missing folder below.
                    val targetFolder = FileUtils.getDocumentFile(context, folderUri)
                    if (targetFolder != null) {
                        val targetFile = targetFolder.createFile("text/xml", filename)
                        if (targetFile != null) {

                            Timber.d("Save Excel File to: %s", targetFile.uri)
                            // The input stream is closed by hand if opening the output stream
                            // throws, then the exception is rethrown to the outer catch. This
                            // keeps the file handle from leaking.
                            val inStream = FileInputStream(sourceFile)
                            val ostream = try {
                                context.contentResolver.openOutputStream(targetFile.uri)
                            } catch (e: Exception) {
                                inStream.close()
                                throw e
                            }

                            if (ostream != null) {
                                // The copy runs in 1024-byte chunks. For a 2500-byte file, read
                                // returns 1024, 1024 and 452, then -1 at end of file, which stops
                                // the loop.
                                val buffer = ByteArray(1024)
                                var length: Int
                                try {
                                    while (inStream.read(buffer).also { length = it } > 0) {
                                        ostream.write(buffer, 0, length)
                                    }
                                    Timber.d("Device Backup: Success")
                                    if (notificationEnabled) {
                                        notifyDeviceSuccess(context)
                                    }
                                    // Returning from inside the try still runs the finally block,
                                    // so both streams are closed before true reaches the caller.
                                    return true
                                } finally {
                                    inStream.close()
                                    ostream.close()
                                }
                            } else {
                                inStream.close()
                            }
                        }
                    } else {
                        Timber.w("Device Backup failed: Folder null")
                        // When the stored folder cannot be resolved, the device folder preference
                        // is reset to the default path string.
                        userPreferences.savePreference(PreferenceValue.BACKUP_FOLDER_SD.key.typed(), "/Timesheet/Backup/")
                        notifyDeviceError(context, ResourceIds.backup_failed_no_folder)
                        return false
                    }

                } catch (e: Exception) {
                    // Any exception during resolving, creating or copying is logged and reported
                    // as failure, without a notification.
                    Timber.e(e, "Device Backup failed")
                    return false
                }
            } else {
                Timber.w("Device Backup failed: Folder Uri null")
                notifyDeviceError(context, ResourceIds.backup_failed_no_folder)
            }
        }
        return false
    }

    /**
     * Uses the last signed-in Google account with the DRIVE_FILE scope to build a Drive client. It
     * passes the file name, MIME type, folder segments and cached file to
     * DriveServiceHelper.createFile. A missing account or any exception stores DRIVE_CONNECTED as
     * false and posts the Drive error.
     */
    private fun uploadToDrive(context: Context, filename: String, folderPath: String, notificationEnabled: Boolean): Boolean {

        Timber.d("Drive Backup")
        var account: GoogleSignInAccount?
        val pathChars: List<CharSequence>
        var driveServiceHelper: DriveServiceHelper
        // Get credential for Google Drive connections
        account = GoogleSignIn.getLastSignedInAccount(context)
        if (account != null) {
            Timber.d("Drive Connected")
            val scopes = listOf(DriveScopes.DRIVE_FILE)
            val credential = GoogleAccountCredential.usingOAuth2(context, scopes)
            credential.setSelectedAccount(account!!.account)
            val service = Drive.Builder(
                NetHttpTransport(),
                GsonFactory.getDefaultInstance(),
                credential
            )
                .setApplicationName(context.getString(ResourceIds.app_name))
                .build()
            driveServiceHelper = DriveServiceHelper(service)
            try {
                // For example, a folderPath of "/Timesheet/Backup/" becomes the segments
                // ["Timesheet", "Backup"].
                pathChars = this@BackupWorker.splitPath(folderPath)
                driveServiceHelper.createFile(
                    filename,
                    "text/xml",
                    pathChars.map(CharSequence::toString),
                    File(context.cacheDir, filename)
                )
                Timber.d("Drive Backup: Success")
                if (notificationEnabled) {
                    notifyDriveSuccess(context)
                }
                return true
            } catch (e: Exception) {
                Timber.e(e, "Drive Upload failed")
                // Any exception from the upload, not only an auth error, marks Drive as
                // disconnected.
                userPreferences.savePreference(PreferenceValue.DRIVE_CONNECTED.key.typed(), false)
                notifyDriveError(context, ResourceIds.backup_failed_drive)
                return false
            }

        } else {
            // No account connected
            Timber.d("No Google Account connected")
            userPreferences.savePreference(PreferenceValue.DRIVE_CONNECTED.key.typed(), false)
            notifyDriveError(context, ResourceIds.backup_failed_drive)
            return false
        }
    }

    /**
     * The stored credentials string is read as a serialized DbxCredential. A null or empty string
     * counts as "not linked", and the method then fails after posting the Dropbox error.
     */
    private fun uploadToDropbox(context: Context, filename: String, credentials: String?, folderPath: String, notificationEnabled: Boolean): Boolean {

        Timber.d("Backup to Dropbox")

        if (credentials != null && credentials.isNotEmpty()) {
            Timber.d("Dropbox is linked")
            try {
                // The remote path joins folder and name. For example, "/Timesheet" and
                // "TimesheetBackup_…-db.xml" give "/Timesheet/TimesheetBackup_…-db.xml".
                val dropboxFile = File(folderPath, filename).path
                val localFile = File(context.cacheDir, filename)

                // Create a DbxClientV2, which is what you use to make API calls.
                val requestConfig = DbxRequestConfig.newBuilder("worklog.example")
                    .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build()
                // The client is built fresh for each run from the stored credential, with an
                // OkHttp3 requestor.
                val dropboxClient = DbxClientV2(
                    requestConfig,
                    DbxCredential.Reader.readFully(credentials) as DbxCredential
                ).files()

                val inputStream = FileInputStream(localFile)

                // Upload the file
                try {
                    // OVERWRITE mode replaces any existing Dropbox file at the same path instead
                    // of failing or renaming.
                    dropboxClient.uploadBuilder(dropboxFile)
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(inputStream)
                } finally {
                    // The local stream is closed whether or not the upload throws. The exception
                    // still goes on to the catches below.
                    inputStream.close()
                }
                Timber.d("Dropbox Backup: Success")

                // notification for success
                if (notificationEnabled) {
                    notifyDropboxSuccess(context)
                }
                return true
            } catch (e: DbxApiException) {
                Timber.e(e, "Dropbox Backup: Dropbox Api Error")
                // On an API error the stored credentials are cleared to an empty string, so a
                // later run takes the not-linked branch above.
                userPreferences.savePreference(PreferenceValue.DROPBOX_CREDENTIALS.key.typed(), "")
                notifyDropboxError(context)
                return false
            } catch (e: Exception) {
                // Other errors, such as network failures or a credential string that cannot be
                // parsed, leave the stored credentials unchanged.
                Timber.e(e, "Dropbox Backup: Error")
                notifyDropboxError(context)
                return false
            }
        } else {
            Timber.w("Dropbox not Linked")
            notifyDropboxError(context)
            return false
        }
    }


    // Clear data
    private fun deleteCacheFile(context: Context, filename: String) {
        // The result of delete is ignored, so a file that is already missing causes no error.
        val file = File(context.cacheDir, filename)
        file.delete()
    }

    /**
     * Each destination posts its success and its error under separate fixed ids: device 125/126,
     * Dropbox 127/128, Drive 129/130. A later success therefore does not replace an earlier error
     * notification for the same destination.
     */
    private fun notifyDropboxError(context: Context) {
        Timber.w("Dropbox Backup failed")
        val title = context.getString(ResourceIds.backup_notification_title)
        val text = context.getString(ResourceIds.backup_failed_dropbox)
        showNotification(context, title, text, android.R.drawable.stat_notify_error, 128)
    }

    /**
     * Unlike the Dropbox variant, the Drive and device error helpers take the message resource
     * from the caller.
     */
    private fun notifyDriveError(context: Context, @StringRes errorMessage: Int) {
        Timber.w("Drive Backup failed")
        val title = context.getString(ResourceIds.backup_notification_title)
        val text = context.getString(errorMessage)
        showNotification(context, title, text, android.R.drawable.stat_notify_error, 130)
    }

    private fun notifyDeviceError(context: Context, @StringRes errorMessage: Int) {
        val title = context.getString(ResourceIds.backup_notification_title)
        val text = context.getString(errorMessage)
        showNotification(context, title, text, android.R.drawable.stat_notify_error, 126)
    }

    private fun notifyDropboxSuccess(context: Context) {
        val title = context.getString(ResourceIds.backup_notification_title)
        val text = context.getString(ResourceIds.backup_success_dropbox)
        showNotification(context, title, text, android.R.drawable.stat_sys_upload_done, 127)
    }

    private fun notifyDriveSuccess(context: Context) {
        val title = context.getString(ResourceIds.backup_notification_title)
        val text = context.getString(ResourceIds.backup_success_drive)
        showNotification(context, title, text, android.R.drawable.stat_sys_upload_done, 129)
    }

    private fun notifyDeviceSuccess(context: Context) {
        val title = context.getString(ResourceIds.backup_notification_title)
        val text = context.getString(ResourceIds.backup_success_device)
        showNotification(context, title, text, android.R.drawable.stat_sys_download_done, 125)
    }

    /**
     * The notification is silently dropped when the POST_NOTIFICATIONS check fails. A repeated id
     * replaces the earlier notification with that id.
     */
    private fun showNotification(context: Context, title: String, text: String, icon: Int, id: Int) {
        val notificationManager = NotificationManagerCompat.from(context)
        val hasNotificationPermission = ContextCompat
            .checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        if (hasNotificationPermission) {
            val notification = NotificationHelper.buildBackupNotification(context, title, text, icon)
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Split path into tokens.
     *
     * @param path The path name.
     */
    private fun splitPath(path: String): List<CharSequence> {
        val result: MutableList<CharSequence> = ArrayList()
        // The pattern matches runs of non-slash characters, so leading, trailing and repeated
        // slashes yield no empty tokens. For example, "a//b/" gives ["a", "b"], and an empty path
        // gives an empty list.
        val matcher = Pattern.compile("[^/]+").matcher(path)
        while (matcher.find()) {
            val token = matcher.group()
            if (token.isNullOrEmpty()) {
                continue
            }
            result.add(token)
        }
        return result
    }


    /**
     * Only the Dropbox and Drive destinations get their own code. Null and any other value map to
     * "sd".
     */
    private fun toDestinationCode(destination: String?): String {
        return when (destination) {
            "destination_db" -> "db"
            "destination_gd" -> "gd"
            else -> "sd"
        }
    }

    companion object {

        /**
         * The request defaults to the device destination and has no network constraint. It asks
         * for expedited execution and falls back to normal work when the expedited quota is used
         * up.
         */
        fun buildDefaultRequest(): OneTimeWorkRequest {
            val data = Data.Builder()
                .putString("extra_destination", "destination_sd")
                .build()
            return OneTimeWorkRequest.Builder(BackupWorker::class.java)
                .addTag("tag_backup")
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(data)
                .build()
        }

        /**
         * A connected network is required for every destination passed here, including
         * "destination_sd". Both builders share the "tag_backup" tag, so their work can be
         * observed or cancelled together by tag.
         */
        fun buildRequest(destination: String): OneTimeWorkRequest {
            val data = Data.Builder()
                .putString("extra_destination", destination)
                .build()
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return OneTimeWorkRequest.Builder(BackupWorker::class.java)
                .addTag("tag_backup")
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(constraints)
                .setInputData(data)
                .build()
        }
    }
}
