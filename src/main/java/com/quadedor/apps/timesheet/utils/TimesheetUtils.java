package com.quadedor.apps.timesheet.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.StyleSpan;
import android.util.Log;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.services.BackupReceiver;
import com.quadedor.apps.timesheet.services.BreakService;
import com.quadedor.apps.timesheet.services.NotificationReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

/**
 * Collection of static methods for commonly used tasks in Timesheet
 */
public class TimesheetUtils {
    private static StyleSpan sBoldSpan = new StyleSpan(Typeface.BOLD);

    private interface BreakQuery {
        String[] PROJECTION = {
                BaseColumns._ID,
                "break_uuid",
                "break_start",
                "break_end"
        };

        /**
         * START and END are column positions in PROJECTION above and must change with it.
         */
        int START = 2;
        int END = 3;
    }

    private interface TaskQuery {
        String[] PROJECTION = {
                BaseColumns._ID,
                "rel_duration"
        };

        /**
         * Position of "rel_duration" in PROJECTION.
         */
        int REL_DURATION = 1;
    }

    /**
     * Checks if there is a timer running for the given project.
     * Stops the timer if running.
     *
     * @param context Context
     * @param projectId of the project
     */
    public static void resetIfRunning(Context context, String projectId) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean mRunning = mPreferences.getBoolean("running", false);
        String mProjectId = mPreferences.getString("projectId", null);

        // projectId must not be null. A stored null projectId never matches. Both branches refresh
        // the widget, since reset does so too.
        if(mRunning && projectId.equals(mProjectId)) {
            TimesheetUtils.reset(context);
        } else {
            TimesheetIntents.updateWidget(context);
        }
    }

    /**
     * Stops the running timer and clears the timer and break state.
     *
     * @param context Context
     */
    public static void reset(Context context) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("running", false);
        editor.putString("projectId", null);
        editor.putLong("startTime", 0);
        editor.putString("taskId", null);
        editor.putBoolean("break_running", false);
        editor.putString("break_id", null);
        editor.putLong("break_start_time", 0);
        // The cleared state is committed before the alarms are cancelled and the widget is
        // updated, so the widget reads the stopped state.
        editor.commit();

        cancelAlarm(context);
        cancelBreakTimer(context);
        cancelBreakTimeTimer(context);

        //update home screen widget
        TimesheetIntents.updateWidget(context);
    }

    /**
     * Cancel last alarm
     * @param context Context
     */
    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Request code 0 and NotificationReceiver must match the intent the timer alarm was
        // scheduled with. cancelBackup also uses code 0, but a different component, so the two do
        // not collide.
        PendingIntent sender = PendingIntent.getBroadcast(context,0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 124 must equal the id the running-timer notification was posted with.
        nm.cancel(124);
    }

    /**
     * Cancel last break time alarm
     * @param context Context
     */
    public static void cancelBreakTimer(Context context) {
        Intent intent = new Intent(context, BreakService.class);
        intent.setAction("com.quadedor.apps.timesheet.AUTO_BREAK");
        // AlarmManager cancels only a PendingIntent whose intent (component and action) and
        // request code match. Request code 1 is what separates this alarm from the one cleared by
        // cancelBreakTimeTimer, which uses the same intent with request code 2.
        PendingIntent sender = PendingIntent.getService(context,1, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Cancel last break alarm
     * @param context Context
     */
    public static void cancelBreakTimeTimer(Context context) {
        Intent intent = new Intent(context, BreakService.class);
        intent.setAction("com.quadedor.apps.timesheet.AUTO_BREAK");
        // Same intent as cancelBreakTimer but request code 2, so each method cancels only its own
        // break alarm.
        PendingIntent sender = PendingIntent.getService(context,2, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Clears the break state.
     *
     * @param context Context
     */
    public static void resetBreak(Context context) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Only the break preferences are cleared. The timer state and the break alarms are left as
        // they are.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("break_running", false);
        editor.putString("break_id", null);
        editor.putLong("break_start_time", 0);
        editor.commit();
    }

    /**
     * Schedules the repeating automatic backup if it is enabled.
     *
     * @param context Context
     */
    public static void startBackup(Context context) {
        long mInterval;
        Calendar mCalendar;
        long mAlarmTime;

        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean export = mPreferences.getBoolean("backup_auto", false);
        int valueInterval = mPreferences.getInt("backup_schedule_day", 1);
        String valueTime = mPreferences.getString("backup_schedule_time", "00:00");

        int hour = 0;
        int minute = 0;

        if (export) {
            try {
                // A malformed "HH:mm" value is ignored and leaves the backup at 00:00.
                hour = Integer.valueOf(valueTime.split(":")[0]);
                minute = Integer.valueOf(valueTime.split(":")[1]);
            } catch (Exception ex) { }

            long time = System.currentTimeMillis();
            mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.SECOND, 0);

            switch(valueInterval){
                case 1:
                    // The trigger time is set on today's date and may already be past, in which
                    // case AlarmManager fires the first alarm at once.
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, minute);
                    mInterval = AlarmManager.INTERVAL_DAY;
                    break;
                case 2:
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, minute);
                    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so d is always 1 to 7.
                    // Wednesday (4) gives d=4, the coming Sunday. On a Sunday d=7, so the first
                    // run is a week later, not today.
                    int d = 8 - mCalendar.get(Calendar.DAY_OF_WEEK);
                    mCalendar.add(Calendar.DATE, d); // next sunday
                    mInterval = AlarmManager.INTERVAL_DAY * 7;
                    break;
                default:
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, minute);
                    mInterval = AlarmManager.INTERVAL_DAY;
                    break;
            }
            mAlarmTime = mCalendar.getTimeInMillis();

            //build the intent to start the receiver
            Intent taskReceiver = new Intent(context.getApplicationContext(), BackupReceiver.class);
            // Request code 0 with BackupReceiver must match cancelBackup, or the repeating alarm
            // cannot be cancelled. The PendingIntent's identity does not depend on which context
            // creates it.
            PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, taskReceiver, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    mAlarmTime,
                    mInterval,
                    sender);
        }
    }

    /**
     * Cancel backup alarm
     * @param context Context
     */
    public static void cancelBackup(Context context) {
        Intent intent = new Intent(context, BackupReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context,0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Checks if a string value is NULL or empty.
     * @param s the string to check
     * @return - if NULL or empty, otherwise s
     */
    public static String convertField(String s) {
        // Maps both null and "" to "-".
        if (s == null || s.equals(""))
            return "-";
        return s;

    }

    /**
     * Gets the project UUID of the project with the given id.
     *
     * @param projectId the ID of the project
     * @param context Context
     * @return the project UUID
     */
    public static String getProjectUUIDById(long projectId, Context context) {
        String name = "";
        Cursor qProject = context.getContentResolver().query(
                TimesheetContract.Projects.CONTENT_URI,
                new String[]{ "project_uuid" },
                BaseColumns._ID + " = " + projectId,
                null,
                null);

        // With no matching row the result is "".
        if (qProject.moveToFirst()) {
            name = qProject.getString(0);
        }

        qProject.close();
        return name;
    }

    /**
     * Gets the project name of the project with the given UUID.
     *
     * @param projectUUID the UUID of the project
     * @param context Context
     * @return the project name
     */
    public static String getProjectNameById(String projectUUID, Context context) {
        String name = "";
        Cursor qProject = context.getContentResolver().query(
                TimesheetContract.Projects.buildProjectUri(projectUUID),
                new String[]{ "project_title" },
                null,
                null,
                null);

        if (qProject.moveToFirst()) {
            name = qProject.getString(0);
        }

        qProject.close();
        return name;
    }

    /**
     * Gets the project status of the project with the given UUID.
     *
     * @param projectUUID the UUID of the project
     * @param context Context
     * @return the project status
     */
    public static int getProjectStatusById(String projectUUID, Context context) {
        // With no matching row the result is 0.
        int status = 0;
        Cursor qProject = context.getContentResolver().query(
                TimesheetContract.Projects.buildProjectUri(projectUUID),
                new String[]{ "project_status" },
                null,
                null,
                null);

        if (qProject.moveToFirst()) {
            status = qProject.getInt(0);
        }

        qProject.close();
        return status;
    }

    /**
     *
     * @param context
     * @return time of current day worked as long value
     */
    public static long getTodayTaskTime(Context context) {
        Time mFrom = new Time();
        Time mTo = new Time();
        mFrom.setToNow();
        mTo.setToNow();
        mFrom.hour = 0;
        mFrom.minute = 0;
        mFrom.second = 0;
        mTo.hour = 23;
        mTo.minute = 59;
        mTo.second = 59;

        // The range is today from 00:00:00 to 23:59:59 local time. The sort order does not change
        // the summed total.
        long startDate = mFrom.toMillis(true);
        long endDate = mTo.toMillis(true);

        Cursor cursor = context.getContentResolver().query(TimesheetContract.Tasks.buildTasksBetweenDirUri(startDate, endDate),
                TaskQuery.PROJECTION,
                null,
                null,
                "task_start DESC, task_end DESC");

        long totalTime = 0;
        // A null or empty cursor gives 0.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                totalTime += cursor.getLong(TaskQuery.REL_DURATION);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return totalTime;
    }

    /**
     *
     * @param context
     * @param uuid
     * @return total break time of a task as long value
     */
    public static long getTotalBreakTime(Context context, String uuid) {
        long totalTime = 0;
        // A null uuid gives 0 without querying.
        if (uuid != null) {
            Cursor cursor = context.getContentResolver().query(TimesheetContract.Breaks.CONTENT_URI,
                    BreakQuery.PROJECTION,
                    "task_id = ?",
                    new String[]{ uuid },
                    null);

            while (cursor.moveToNext()) {
                // A break whose end is not after its start counts as still running, measured up to
                // now, so repeated calls return growing totals.
                if (cursor.getLong(BreakQuery.END) > cursor.getLong(BreakQuery.START)) {
                    totalTime += cursor.getLong(BreakQuery.END) - cursor.getLong(BreakQuery.START);
                } else {
                    // break still running
                    totalTime += System.currentTimeMillis() - cursor.getLong(BreakQuery.START);
                }
            }

            cursor.close();
            return totalTime;
        }

        return totalTime;
    }

    /**
     * Gets the file UUID of the file with the given id.
     *
     * @param fileId the ID of the file
     * @param context Context
     * @return the file UUID
     */
    public static String getFileUUIDById(long fileId, Context context) {
        String name = "";
        Cursor qFile = context.getContentResolver().query(
                TimesheetContract.Files.CONTENT_URI,
                new String[]{ "file_uuid" },
                BaseColumns._ID + " = " + fileId,
                null,
                null);

        if (qFile.moveToFirst()) {
            name = qFile.getString(0);
        }

        qFile.close();
        return name;
    }

    /**
     * Deletes the files whose names are listed at the given URI
     * from the app's files directory.
     *
     * @param context Context
     * @param deletedFilesUri URI where to get the filename from
     */
    public static void deleteFile(Context context, Uri deletedFilesUri) {
        Cursor deletedFilesCursor = context.getContentResolver().query(
                deletedFilesUri,
                new String[]{ "file_path" },
                null,
                null,
                null);

        if (deletedFilesCursor.moveToFirst()) {
            do {
                String filesDir = context.getFilesDir().toString();
                String filename = deletedFilesCursor.getString(0);
                URI uri;

                try {
                    // A filename that is not valid in a URI throws URISyntaxException; that file
                    // is skipped and the loop goes on.
                    uri = new URI("file://" + filesDir + "/" + filename);
                    File file = new File(uri);
                    // The delete result is ignored, so a file that is already missing is not an
                    // error.
                    file.delete();
                } catch (URISyntaxException ex) {
                }

            } while (deletedFilesCursor.moveToNext());
        }

        deletedFilesCursor.close();
    }

    /**
     * Formats a duration in milliseconds as hh:mm
     *
     * @param duration
     * @return
     */
    public static String formatElapsedTime(long duration) {
        // Example: 5,400,000 ms is 5,400 s, which is 1 h 30 min, giving "01:30". Seconds are
        // dropped, and hours are not capped, so 100 h gives "100:00".
        long seconds = duration / 1000;
        long factor = 60;
        long hours = seconds / (factor * 60);
        seconds = seconds % (factor * 60);
        long minutes = seconds / factor;
        seconds = seconds % factor;

        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Formats a duration in milliseconds as hours and minutes
     * using the small time format
     *
     * @param context
     * @param duration
     * @return
     */
    public static String calculateTime(Context context, long duration) {
        // Same split into hours and minutes as formatElapsedTime; seconds are dropped.
        long seconds = duration / 1000;

        long factor = 60;
        long hours = seconds / (factor * 60);
        seconds = seconds % (factor * 60);
        long minutes = seconds / factor;
        seconds = seconds % factor;

        return String.format(context.getString(R.string.time_format_small), hours, minutes);
    }

    /**
     * Calculate work time in hours, with the minutes as fractions of an hour
     *
     * @param context
     * @param duration
     * @return
     */
    public static double calculateDuration(Context context, long duration, SharedPreferences prefs) {
        long seconds = duration / 1000;

        long factor = 60;
        long hours = seconds / (factor * 60);
        seconds = seconds % (factor * 60);
        long minutes = seconds / factor;
        seconds = seconds % factor;

        // Example: 5,400,000 ms gives 1 + 30/60 = 1.5 hours. Leftover seconds are truncated, not
        // rounded.
        double rTime = hours + ((1/60d) * minutes);
        return rTime;
    }

    /**
     * Round a double
     *
     * @param val
     * @param d - number of decimal places
     * @return
     */
    public static final double roundDouble(double val, int d) {
        double factor = Math.pow(10, d);
        // Example: val=1.2345, d=2 gives round(123.45)=123, divided by 100 is 1.23.
        double rounded = Math.round(factor * val) / factor;
        return rounded;
    }

    /**
     *
     * @param value
     * @return a double value from a string
     */
    public static double parseDouble(String value) {
        double val = 0;
        try {
            val = Double.parseDouble(value);
        } catch (Exception e1) {
            try {
                // Accepts a decimal comma: "1,5" fails the first parse and gives 1.5. Null or
                // unparsable input gives 0, the same result as "0".
                val = Double.parseDouble(value.replace(",", "."));
            } catch (Exception e2) { }

        }

        return val;
    }

    /**
     * Returns an empty string if the value is NULL, otherwise the value.
     *
     * @param value
     * @return the value or an empty string
     */
    public static String checkNull(String value) {
        if (value == null)
            return "";
        return value;
    }

    /**
     * Returns the project sorting from shared preferences
     *
     * @param context
     * @return the project sorting as string
     */
    public static String getProjectSorting(Context context) {
        String projectSorting = "project_status ASC, total_time DESC";
        try {
            String sorting = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("project_sorting", "0");
            // The preference is stored as a string. A non-numeric value throws and keeps the
            // default order. The result is used as an SQL ORDER BY clause.
            int sortNr = Integer.parseInt(sorting);

            Log.i("TIMESHEET URILS", "Project Sorting: " + sortNr);

            switch (sortNr) {
                case 0:
                    projectSorting = "project_status ASC, total_time DESC";
                    break;
                case 1:
                    projectSorting = "UPPER(project_title) ASC";
                    break;
                case 2:
                    projectSorting = "_id ASC";
                    break;
                case 3:
                    projectSorting = "UPPER(project_employer) ASC";
                    break;
                default:
                    projectSorting = "project_status ASC, total_time DESC";
                    break;
            }
        } catch (Exception ex) {
            // do nothing
        }

        return projectSorting;
    }

    /**
     * Formats the search term so it looks similar in the list view
     *
     * @param snippet
     * @return formatted snippet
     */
    public static Spannable buildStyledSnippet(String snippet) {
        SpannableStringBuilder snippetBuilder = new SpannableStringBuilder(snippet);

        // Snippets are wrapped in "{ ... }" for query hits.  Find and make those
        // sections bold, and remove the braces.
        int start = -1, end = -1, offset = 0;
        // On the first pass end is -1, and indexOf treats a negative start index as 0. Later
        // passes search from the previous closing brace. start and end index the original snippet,
        // while offset counts the characters already deleted from the builder.
        while ((start = snippet.indexOf('{', end)) != -1) {
            end = snippet.indexOf('}', start);

            // Remove the braces from the text itself.
            snippetBuilder.delete(start - offset, start - offset + 1);
            // Both braces are removed before the span is set. Example: "a{b}c" has start=1, end=3.
            // Deleting index 1 gives "ab}c", deleting index 2 gives "abc", and the span then
            // covers index 1 to 2, the "b".
            snippetBuilder.delete(end - offset - 1, end - offset);

            // Make the search hits bold.
            snippetBuilder.setSpan(new StyleSpan(Typeface.BOLD), start - offset, end - offset - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adjust the offset according to deleted characters so that
            // the next hit is displayed properly.
            offset += 2;
        }

        return snippetBuilder;
    }

    /**
     * Function to decode and orientate a file
     *
     * @param f
     * @param IMAGE_MAX_SIZE
     * @return a decoded Bitmap
     */
    public static Bitmap decodeFile(File f, int IMAGE_MAX_SIZE){
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, without allocating pixels.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            //Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // Halving stops before either side would drop below IMAGE_MAX_SIZE. Example:
                // 4000x3000 with max 1024 gives 2000x1500 at scale 2, then stops because 1000 <
                // 1024.
                if (width_tmp / 2 < IMAGE_MAX_SIZE
                        || height_tmp / 2 < IMAGE_MAX_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            if (b == null) {
                return null;
            }

            int width = b.getWidth(), height = b.getHeight();
            //Create a matrix for the manipulation
            Matrix matrix = new Matrix();

            // The EXIF rotation is applied to the already subsampled bitmap.
            float rotation = (float) getExifOrientation(f.getAbsolutePath());

            //Rotate the bitmap
            matrix.postRotate(rotation);

            //Create the rotated bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);

            return resizedBitmap;

        } catch (IOException e) {}
        // A missing file gives null.
        return null;
    }

    /**
     *
     * @param context
     * @param contentUri
     * @return file path of the content uri
     */
    public static String getImagePathFromURI(Context context, Uri contentUri) {
        String result = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        // With no row the result is null.
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    /**
     * Reads the rotation of an image from its EXIF orientation
     * @param filepath
     * @return degree of rotation of an image
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }

        if (exif != null) {
            // Missing or unreadable EXIF data, and any orientation other than the three plain
            // rotations (mirrored ones included), give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }

        return degree;
    }
}
