/*
 * Runs as a WorkManager job that starts or stops Wi-Fi automation according to the DATA_START
 * input flag, and always reports success.
 */
package com.quadedor.apps.timesheet.services.automation;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import util.WidgetIntents;

public class WifiWorker extends Worker {

	public WifiWorker(Context context, WorkerParameters parameters) {
		super(context, parameters);
	}

	@Override
	public Result doWork() {
		Logger.info("Wifi Worker");

		// A request without the DATA_START key reads as false, so it stops automation.
		boolean start = getInputData().getBoolean("DATA_START", false);
		
		if (start) {
			Logger.info("Start Wifi Automation");

			WidgetIntents.startWifiAutomation(getApplicationContext());
		} else {
			Logger.info("Stop Wifi Automation");
			WidgetIntents.stopWifiAutomation(getApplicationContext());
		}

		return Result.success();
	}
}
