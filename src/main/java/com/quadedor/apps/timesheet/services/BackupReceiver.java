/*
 * Forwards each received broadcast's action to BackupService, starting it as a foreground service
 * on Android O and later, where background service starts are restricted, and as a plain service
 * before that.
 */
package com.quadedor.apps.timesheet.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BackupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent backupServiceIntent = new Intent(context, BackupService.class);
		backupServiceIntent.setAction(intent.getAction());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(backupServiceIntent);
		} else {
			context.startService(backupServiceIntent);
		}
	}

}
