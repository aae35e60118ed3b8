/*
 * Restores the backup described by the incoming intent through BackupFiles.restoreBackup. It then
 * reports whether the restore succeeded with a broadcast that stays inside this app's process.
 */
package com.quadedor.apps.timesheet.services.backup;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.modules.core.helpers.backup.BackupFiles;
import logging.log.Logger;

public class RestoreService extends BaseIntentService {

    public RestoreService() {
        super("RestoreService");
    }

    @Override
    public void processIntent(Intent workIntent) {

        Logger.debug("Restore Backup Service called");

        boolean success = BackupFiles.restoreBackup(this, workIntent);
        broadcastResult(success);
    }

    public final void broadcastResult(boolean success) {
        // Receivers must register for this exact action string and read the boolean under
        // "extra_success".
        Intent localIntent = new Intent("com.example.apps.timesheet.ACTION_RESTORE_FINISHED");
        localIntent.putExtra("extra_success", success);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

}
