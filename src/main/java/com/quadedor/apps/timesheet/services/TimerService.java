/*
 * Toggles a single running timer from TIMER intents: with no timer running it opens a task for the
 * project in the intent's Uri, and with one running it closes that task, may open an editor for
 * it, and may start a timer for a different project. The running state (flag, task id, project id,
 * start time) lives in default shared preferences, read fresh at the top of each onHandleIntent
 * and written by startTimer or cleared through TimerState.reset. Start and end times are rounded
 * by the "rounding" preference through TimeRange before being stored. A LocationClient connected
 * in onCreate supplies the task location if it has connected by the time a timer starts.
 */
package com.quadedor.apps.timesheet.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.quadedor.apps.timesheet.queries.TaskColumns;
import com.quadedor.apps.timesheet.queries.TaskColumns2;
import com.quadedor.apps.timesheet.data.provider.contract.ProjectUris;
import com.quadedor.apps.timesheet.data.provider.contract.TaskUris;
import com.quadedor.apps.timesheet.utils.DateParser;
import com.quadedor.apps.timesheet.utils.common.Logger;
import com.quadedor.apps.timesheet.utils.common.Navigator;
import com.quadedor.apps.timesheet.utils.timer.ReminderScheduler;
import com.quadedor.apps.timesheet.utils.timer.TimeRange;
import com.quadedor.apps.timesheet.utils.timer.TimerNotification;
import com.quadedor.apps.timesheet.utils.timer.TimerState;
import com.quadedor.apps.timesheet.utils.location.LocationFormatter;
import com.quadedor.apps.timesheet.backup.helper.BackupManager;
import com.quadedor.apps.timesheet.db.prefs.PreferenceEditors;

public class TimerService extends IntentService implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    /**
     * Assigned at the start of each onHandleIntent; startTimer uses it, so it must not be called
     * before that.
     */
    private SharedPreferences prefs;
    private LocationClient locationClient;
    /**
     * Set by the connection callbacks; while false, startTimer skips the lookup and the new task
     * keeps an empty location.
     */
    private boolean locationConnected = false;

    /**
     * Snapshot of preferences taken per intent; these fields are not updated when startTimer or
     * TimerState.reset change the stored values.
     */
    private boolean running;
    private String runningTaskId;
    private String runningProjectId;
    private boolean taskEditEnabled;

    public TimerService() {
        super("TimerService");
    }

    private void updateWidgets() {
        Navigator.refresh(this, ProjectUris.CONTENT_URI);
        Navigator.refreshWidgets(this);
    }

    /**
     * Creates a task row for the project named in the intent's Uri and records it as the running
     * timer; it returns with nothing changed when the Uri yields no usable project id or the
     * project query finds no row.
     */
    private void startTimer(Intent intent, long time, int roundingInterval) {
        // get the Uri for the data
        Uri receivedData = intent.getData();

        // parse project id from the Uri
        String currentProjectId = null;
        if (receivedData != null) {
            currentProjectId = ProjectUris.getProjectId(receivedData);
        }

        // Probably an invalid project id.
        if (currentProjectId == null || TextUtils.isEmpty(currentProjectId.trim())) {
            return;
        }

        // query the cursor for the project
        Cursor cursor = getContentResolver().query(ProjectUris.buildProjectUri(currentProjectId), TaskColumns2.PROJECTION, null, null, null);

        // if this is a valid project id move to the first item
        boolean found = cursor.moveToFirst();
        // Only the existence of the project matters, so the cursor is closed right after the
        // first-row check.
        cursor.close();
        if (found) {
            // calculate the rounded start date
            TimeRange times = new TimeRange(time, time);
            times.round(roundingInterval);
            long startTime = times.getStart();

            // initialize content values
            ContentValues values = new ContentValues();
            values.put("project_id", currentProjectId);
            values.put("task_start_date_time", DateParser.format(startTime));
            // Description and location start empty; the location may be filled in below.
            values.put("task_description", "");
            values.put("task_location", "");

            // insert task into the DB
            Uri task = getContentResolver().insert(TaskUris.CONTENT_URI, values);
            // The new task's id, taken from the inserted Uri, is the running task id that the stop
            // branch later reads back.
            String taskId = TaskUris.getTaskId(task);

            // put values into the preferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("running", true);
            editor.putString("projectId", currentProjectId);
            editor.putLong("startTime", startTime);
            editor.putString("taskId", taskId);
            PreferenceEditors.save(editor);

            ReminderScheduler.schedule(this, 0L);

            TimerNotification.show(this, startTime);

            // record where the task has been recorded
            if (prefs.getBoolean("location", true)) {
                if (locationConnected) {
                    try {
                        String location = LocationFormatter.format(this, locationClient.getLastLocation());

                        ContentValues locValues = new ContentValues();
                        locValues.put("task_location", location);
                        getContentResolver().update(task, locValues, null, null);
                    } catch (Exception ex) {
                        Logger.error("TimerService", "Location Exception", ex);
                    }
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        locationConnected = true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // ignore
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This service acts as both the connection callback and the failure listener.
        locationClient = new LocationClient(this, this, this);
        locationClient.connect();
    }

    @Override
    public void onDestroy() {
        locationClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        locationConnected = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("TimerService", "Timer Service called");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        running = prefs.getBoolean("running", false);
        runningTaskId = prefs.getString("taskId", null);
        runningProjectId = prefs.getString("projectId", null);

        // The rounding preference is stored as a string and parsed here, before either try block.
        int roundingInterval = Integer.parseInt(prefs.getString("rounding", "0"));
        taskEditEnabled = prefs.getBoolean("task_edit", true);

        // get the current time
        Time now = new Time();
        now.setToNow();
        // One timestamp is taken per intent and used both to stop the old task and to start any
        // follow-up task, so a switched timer begins where the old one ended, before rounding.
        long currentTime = now.toMillis(false);

        Logger.debug("TimerService", "Timer Service running: " + running);
        Logger.debug("TimerService", "Running Task Id: " + runningTaskId);

        // The same action toggles: without a running timer it starts one, with one it stops it.
        if ("com.acmesoft.apps.timesheet.TIMER".equals(intent.getAction()) && !running) {
            try {
                // A start needs a project Uri; an intent without data does nothing.
                if (intent.getData() != null) {
                    Logger.debug("TimerService", "Start Timer: " + intent.getData());
                    startTimer(intent, currentTime, roundingInterval);
                    updateWidgets();
                }
            } catch (Exception ex) {
                Logger.error("TimerService", "Start Timer Error", ex);
                // Any failure while starting clears the stored timer state, so a half-written
                // start does not leave the timer marked running.
                TimerState.reset(this);
            }
        } else if ("com.acmesoft.apps.timesheet.TIMER".equals(intent.getAction()) && running) {
            try {
                Logger.debug("TimerService", "Stop Timer ProjectId: " + runningProjectId);
                Uri task = TaskUris.buildTaskUri(runningTaskId);

                Cursor cursor = getContentResolver().query(task, TaskColumns.PROJECTION, null, null, null);

                long startTime;
                long endTime;

                // find task
                if (cursor.moveToFirst()) {
                    // Column 1 of the task projection is the stored start date string.
                    String start = cursor.getString(1);
                    startTime = DateParser.parse(start);

                    // The end-time extra is used only when positive; an absent extra or 0 both
                    // give endTime = currentTime.
                    if (intent.getLongExtra("com.acmesoft.apps.timesheet.EXTRA_END_TIME", 0) > 0) {
                        endTime = intent.getLongExtra("com.acmesoft.apps.timesheet.EXTRA_END_TIME", currentTime);
                    } else {
                        endTime = currentTime;
                    }

                    // Round time
                    TimeRange times = new TimeRange(startTime, endTime);
                    times.round(roundingInterval);
                    startTime = times.getStart();
                    endTime = times.getEnd();

                    // Save only rounded times!
                    ContentValues values = new ContentValues();
                    values.put("task_start_date_time", DateParser.format(startTime));
                    values.put("task_end_date_time", DateParser.format(endTime));
                    values.put("updated", System.currentTimeMillis());

                    // write values to DB
                    int ret = getContentResolver().update(task, values, null, null);

                    // should we edit the task after stopping the timer?
                    if (ret > 0 && taskEditEnabled) {
                        Intent editIntent = new Intent();
                        editIntent.setAction(Intent.ACTION_EDIT);
                        editIntent.setData(task);
                        editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(editIntent);
                    }

                    // Clears the running state after the row is saved, whether or not the editor
                    // was opened.
                    TimerState.reset(this);

                    if (prefs.getBoolean("timer_vibrate", true)) {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(300);
                    }
                } else {
                    // A running flag pointing at a task that no longer exists is cleared without
                    // writing anything.
                    TimerState.reset(this);
                }

                // close the cursor
                cursor.close();

                // Backup, the stop notice to Navigator and the widget refresh run even when the
                // task was not found.
                BackupManager.requestBackup(this);

                Navigator.onTimerStopped(this);

                // start new task?
                if (intent.getData() != null && runningProjectId != null
                        && !runningProjectId.equals(ProjectUris.getProjectId(intent.getData()))) {
                    // When the stop intent carries a Uri for a different project than the one just
                    // stopped, a new timer starts at the same currentTime; an intent naming the
                    // same project only stops it.
                    Logger.debug("TimerService", "Start different Timer: " + intent.getData());
                    startTimer(intent, currentTime, roundingInterval);
                }

                // reset the widgets
                updateWidgets();
            } catch (Exception ex) {
                // Any failure while stopping also resets the timer state, so the next intent
                // starts a timer rather than trying to stop one again.
                Logger.error("TimerService", "Stop Timer Error", ex);
                TimerState.reset(this);
            }
        }
    }

}
