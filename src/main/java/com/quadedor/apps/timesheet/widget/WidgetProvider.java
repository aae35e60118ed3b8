/*
 * Builds the home-screen widget's RemoteViews from either the running timer's stored state or a
 * project query. When preferences say a timer is running, the widget shows the project name, a
 * running work chronometer, a break toggle and a stop button. Otherwise it queries active projects
 * (optionally only the default one) and shows the first with a start button, or a "new project"
 * button when none match. onUpdate builds nothing itself and only asks IntentUtils for a refresh
 * of the projects URI.
 */
package com.quadedor.apps.timesheet.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.project.ProjectEditActivity;
import com.quadedor.apps.timesheet.activities.widget.WidgetListActivity;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.ProjectSpinnerQuery;
import com.quadedor.apps.timesheet.services.timer.PauseService;
import com.quadedor.apps.timesheet.services.timer.TimerService;

import core.timesheet.app.common.content.uris.UriUtils;
import core.timesheet.app.common.accounts.teams.AccountUtils;
import core.timesheet.app.common.tasks.timing.TaskUtils;
import core.timesheet.app.common.util.prefs.AppPreferences;
import core.timesheet.app.common.util.helpers.IntentUtils;
import core.timesheet.app.common.util.helpers.SortUtils;
import core.timesheet.app.common.util.helpers.StringUtils;

import support.logging.Logger;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * The appWidgetIds given are ignored, so every instance is refreshed through the same request
     * rather than only the ones listed.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.d("Widget Update");
        IntentUtils.requestWidgetUpdate(context, UriUtils.PROJECTS_URI);
    }

    /**
     * Chooses between the running and stopped layouts from pref_timer_running; data only matters
     * in the stopped branch, where null or the projects URI means "default or first project" and
     * any other URI is queried directly.
     */
    public static RemoteViews buildRemoteViews(Context context, Uri data) {
        RemoteViews views;
        Logger.d("Building Widget Update");
        AppPreferences prefs = AppPreferences.get(context);
        // The running branch reads all timer state from preferences and does no database query, so
        // those keys must be written before an update is requested.
        if (prefs.getBoolean("pref_timer_running", false)) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_running);
            String id = prefs.getString("pref_timer_project_id", null);
            String name = prefs.getString("pref_timer_project_name", null);
            prefs.getString("pref_timer_project_client", null);
            String taskId = prefs.getString("pref_timer_task_id", null);
            long startTime = prefs.getLong("pref_timer_start_time", 0L);
            long breakStartTime = prefs.getLong("pref_timer_break_start_time", 0L);
            boolean paused = prefs.getBoolean("pref_timer_paused", false);
            Intent timer = new Intent(context, TimerService.class);
            timer.setAction("com.quadedor.apps.timesheet.TIMER");
            // Tapping the timer button while running sends TIMER with no project data; the stopped
            // branch sends the same action with a project URI to start one.
            PendingIntent timerPendingIntent = IntentUtils.getServicePendingIntent(context, 322, timer);
            // set pending onclick intents
            views.setOnClickPendingIntent(R.id.widget_btn_timer, timerPendingIntent);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(UriUtils.getProjectUri(id));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The centre button opens the running project's own URI with ACTION_VIEW.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 323, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_btn_center, pendingIntent);
            long breakOffset = 0;
            final long currentTime = System.currentTimeMillis();
            // A stored break start time means the ongoing break is subtracted from the worked
            // time.
            if (breakStartTime > 0) {
                breakOffset = currentTime - breakStartTime;
            }
            // Example: start 1,000,000 ms, now 2,800,000 ms, break started 2,500,000 ms gives
            // breakOffset 300,000 and timeOffset 1,500,000 ms (25:00), before the task offset is
            // also removed.
            long timeOffset = currentTime - startTime - breakOffset;
            timeOffset -= TaskUtils.getTaskOffset(context, taskId);
            // Clamps a negative result, for example a task offset larger than the elapsed time, so
            // the chronometer never starts below zero.
            if (timeOffset <= 0) {
                timeOffset = 0;
            }
            // A chronometer counts from its base, so placing the base timeOffset milliseconds in
            // the past makes it show timeOffset as already elapsed.
            views.setChronometer(R.id.widget_timer, SystemClock.elapsedRealtime() - timeOffset, "%1$s", true);
            views.setTextViewText(R.id.widget_text, name);
            Intent pauseIntent = new Intent(context, PauseService.class);
            pauseIntent.setAction("com.quadedor.apps.timesheet.PAUSE");
            PendingIntent pausePendingIntent = IntentUtils.getServicePendingIntent(context, 324, pauseIntent);
            views.setViewVisibility(R.id.widget_btn_break, View.VISIBLE);
            views.setOnClickPendingIntent(R.id.widget_btn_break, pausePendingIntent);
            if (paused) {
                views.setViewVisibility(R.id.widget_break_timer, View.VISIBLE);
                views.setChronometer(R.id.widget_break_timer, SystemClock.elapsedRealtime() - breakOffset, "%1$s", true);
                views.setImageViewResource(R.id.widget_btn_break, R.drawable.ic_widget_start);
                // While paused this overrides the running chronometer set above with a stopped one
                // at the same base, freezing the worked time while the break chronometer counts up
                // from breakOffset.
                views.setChronometer(R.id.widget_timer, SystemClock.elapsedRealtime() - timeOffset, "%1$s", false);
            } else {
                views.setViewVisibility(R.id.widget_break_timer, View.GONE);
                // Not paused: the break chronometer is hidden and stopped at base 0, so nothing
                // from an earlier break keeps counting.
                views.setChronometer(R.id.widget_break_timer, 0L, "%1$s", false);
                views.setImageViewResource(R.id.widget_btn_break, R.drawable.ic_widget_pause);
            }
            views.setViewVisibility(R.id.widget_timer, View.VISIBLE);
            views.setViewVisibility(R.id.widget_btn_timer, View.VISIBLE);
            views.setImageViewResource(R.id.widget_btn_timer, R.drawable.ic_widget_stop);
            views.setInt(R.id.widget_btn_center, "setBackgroundResource", R.drawable.appwidget_button_center);
            Intent main = IntentUtils.getHomeIntent(context);
            views.setOnClickPendingIntent(R.id.widget_btn_home, PendingIntent.getActivity(context, 325, main, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_stopped);
            // The client line starts hidden and is shown only when the chosen project has a
            // non-empty client.
            views.setViewVisibility(R.id.widget_text2, View.GONE);
            Uri queryUri = data;
            // "1 = 1" is a neutral term, so the merged selection stays valid when no default
            // project restricts it.
            String selection = "1 = 1";

            // With no specific project requested, the projects list is queried and narrowed to the
            // default project only when one is stored.
            if (data == null || UriUtils.PROJECTS_URI.equals(data)) {
                queryUri = UriUtils.PROJECTS_URI;
                // use the default project if available and no other project is selected
                String projectId = prefs.getString("pref_timer_default_project", null);
                if (StringUtils.isNotEmpty(projectId)) {
                    selection = LoaderUtils.mergedSelectors("1 = 1", "timesheet_projects.uuid = '" + projectId + "'");
                }
            }
            String teamId = AccountUtils.getCurrentTeamId(context);
            // The same team id fills both selection arguments.
            String[] args = new String[]{teamId, teamId};
            Cursor cursor = context.getContentResolver().query(queryUri,
                    ProjectSpinnerQuery.PROJECTION,
                    LoaderUtils.mergedSelectors(LoaderUtils.getProjectTeamPermission(context),
                            "project_status = 0 AND timesheet_projects.deleted = 0 ",
                            selection),
                    args,
                    SortUtils.getProjectSortOrder(context));
            // Only the first row under the project sort order is used; columns 1, 2 and 3 are read
            // by position, so they follow the order of ProjectSpinnerQuery.PROJECTION.
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(1);
                String name = cursor.getString(2);
                String client = cursor.getString(3);
                // In the stopped state the centre button opens WidgetListActivity, while the timer
                // button starts the timer for the project shown.
                PendingIntent listPendingIntent = PendingIntent.getActivity(context, 326, new Intent(context, WidgetListActivity.class), 0);
                Intent timer = new Intent(context, TimerService.class);
                timer.setAction("com.quadedor.apps.timesheet.TIMER");
                timer.setData(UriUtils.getProjectUri(id));
                PendingIntent pendingIntent = IntentUtils.getServicePendingIntent(context, 322, timer);
                views.setOnClickPendingIntent(R.id.widget_btn_center, listPendingIntent);
                views.setOnClickPendingIntent(R.id.widget_btn_timer, pendingIntent);
                views.setViewVisibility(R.id.widget_btn_timer, View.VISIBLE);
                views.setImageViewResource(R.id.widget_btn_timer, R.drawable.ic_widget_start);
                views.setTextViewText(R.id.widget_text, name);
                if (StringUtils.isNotEmpty(client)) {
                    views.setViewVisibility(R.id.widget_text2, View.VISIBLE);
                    views.setTextViewText(R.id.widget_text2, client);
                } else {
                    views.setViewVisibility(R.id.widget_text2, View.GONE);
                }
                views.setInt(R.id.widget_btn_center, "setBackgroundResource", R.drawable.appwidget_button_center);
            } else {
                // No matching active project: the centre button becomes a "new project" action on
                // ProjectEditActivity and the timer button is hidden.
                final Intent intent = new Intent(context, ProjectEditActivity.class);
                intent.setAction(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.dir/vnd.timesheet.project");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                views.setOnClickPendingIntent(R.id.widget_btn_center, PendingIntent.getActivity(context, 327, intent, 0));
                views.setTextViewText(R.id.widget_text, context.getText(R.string.new_project));
                // The right-edge background matches the layout once the timer button beside it is
                // gone.
                views.setInt(R.id.widget_btn_center, "setBackgroundResource", R.drawable.appwidget_button_right);
                views.setViewVisibility(R.id.widget_btn_timer, View.GONE);
            }
            // Closed after both branches, including when the cursor is empty and moveToFirst
            // failed.
            if (cursor != null) {
                cursor.close();
            }
            Intent main = IntentUtils.getHomeIntent(context);
            views.setOnClickPendingIntent(R.id.widget_btn_home, PendingIntent.getActivity(context, 325, main, 0));
        }
        return views;
    }
}
