package com.quadedor.apps.timesheet.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast's action is passed through so BackupService can tell which trigger fired.
		Intent backupServiceIntent = new Intent(context, BackupService.class);
		backupServiceIntent.setAction(intent.getAction());
		context.startService(backupServiceIntent);
	}

}
