/*
 * Turns a recorded phone call into a prefilled new task. When the call service is enabled and a
 * call start was flagged, it takes the saved start time and the current time as the end, and
 * clears the flag. It then rounds both times with the timer rounding settings and opens
 * TaskEditActivity in insert mode with those times.
 */
package com.quadedor.apps.timesheet.services.call;

import android.content.Context;
import android.content.Intent;

import com.quadedor.apps.timesheet.activities.task.TaskEditActivity;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import app.timesheet.modules.core.helpers.prefs.AppPreferences;
import app.timesheet.modules.core.helpers.util.NumberUtils;
import app.timesheet.modules.core.helpers.util.TimeUtils;

import logging.log.Logger;

public class CallService extends BaseIntentService {

    public CallService() {
        super("CallService");
    }

    @Override
    public void processIntent(Intent workIntent) {

        Context context = this;

        Logger.debug("Call Service Called");

        AppPreferences appPreferences = AppPreferences.get(context);

        boolean callServiceEnabled = appPreferences.getBoolean("pref_call_service", false);
        // Both settings are stored as strings and parsed here, with defaults "1" and "0".
        int rounding = NumberUtils.parseInt(appPreferences.getString("pref_timer_rounding", "1"));
        int roundingType = NumberUtils.parseInt(appPreferences.getString("pref_timer_rounding_type", "0"));

        if (callServiceEnabled) {

            boolean callStated = appPreferences.getBoolean("pref_call_stated", false);
            if (callStated) {
                // If no start time was saved, it falls back to now, giving a call of almost zero
                // length before rounding.
                long start = appPreferences.getLong("pref_call_last_start", System.currentTimeMillis());
                long end = System.currentTimeMillis();
                // The flag is cleared before the activity starts, so one recorded call opens at
                // most one insert screen even if this service runs again.
                appPreferences.putBoolean("pref_call_stated", false);
                Logger.debug("Found Call from: %s", start);
                start = TimeUtils.roundStart(start, rounding, roundingType);
                // roundEnd receives the start value that has already been rounded, so the end is
                // rounded relative to the adjusted start.
                end = TimeUtils.roundEnd(start, end, rounding, roundingType);

                Intent intent = new Intent(context, TaskEditActivity.class);
                intent.setAction(Intent.ACTION_INSERT);
                // FLAG_ACTIVITY_NEW_TASK is required because a service, not an activity, is
                // starting this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_task_type", 2);
                intent.putExtra("extra_task_date_start", start);
                intent.putExtra("extra_task_date_end", end);
                startActivity(intent);
            }
        } else {
            Logger.debug("Call Service not enabled");
        }
    }
}
