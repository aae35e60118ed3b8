/*
 * Builds the RemoteViews for the home-screen timer widget. onUpdate only hands off to
 * WidgetIntents.startUpdate with the all-projects URI, after which WidgetUpdateService calls
 * buildUpdate for each widget id. buildUpdate reads the timer state from PreferenceStore. When the
 * running flag is set, it fills the running layout with live chronometers and stop, pause, edit
 * and home actions. Otherwise it queries the content resolver for a project and shows a start
 * button for it, or a new-project button when the query returns no row.
 */
package io.timesheet.feature.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.project.ProjectEditActivity;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.ProjectSpinnerQuery;
import com.quadedor.apps.timesheet.services.timer.PauseService;
import com.quadedor.apps.timesheet.services.timer.TimerService;

import time.TimeUtils;
import session.UserSession;
import contract.ProjectUris;
import prefs.PreferenceStore;
import logging.Logger;
import utils.ProjectSortOrder;
import utils.Strings;
import utils.WidgetIntents;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Distinct request codes keep each action's PendingIntent separate, because the system matches
     * PendingIntents by request code together with the intent's action, data, type and component.
     */
    private static final int REQUEST_CODE_TIMER = 322;
    private static final int REQUEST_CODE_PROJECT = 323;
    private static final int REQUEST_CODE_BREAK = 324;
    private static final int REQUEST_CODE_MAIN = 325;
    private static final int REQUEST_CODE_LIST = 326;
    private static final int REQUEST_CODE_NEW_PROJECT = 327;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.log("Widget Update");

        WidgetIntents.startUpdate(context, ProjectUris.PROJECTS_ALL);
    }

    /**
     * The uri only matters when the timer is stopped. A null or all-projects URI queries all
     * projects, narrowed to the saved default project if one is set; any other URI is queried as
     * given.
     */
    public static RemoteViews buildUpdate(Context context, Uri uri) {
        Logger.log("Building Widget Update");

        PreferenceStore prefs = PreferenceStore.getInstance(context);
        if (prefs.getBoolean("pref_timer_running", false)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_running);

            String projectId = prefs.getString("pref_timer_project_id", null);
            String projectName = prefs.getString("pref_timer_project_name", null);
            String projectClient = prefs.getString("pref_timer_project_client", null);
            String taskId = prefs.getString("pref_timer_task_id", null);

            long start = prefs.getLong("pref_timer_start_time", 0);
            long breakStart = prefs.getLong("pref_timer_break_start_time", 0);
            boolean paused = prefs.getBoolean("pref_timer_paused", false);

            Intent stopIntent = new Intent(context, TimerService.class);
            stopIntent.setAction("com.quadedor.apps.timesheet.TIMER");
            // In the running state, the timer button sends the TIMER action without a project URI
            // and shows the stop icon.
            PendingIntent stopService = WidgetIntents.getServicePendingIntent(context, REQUEST_CODE_TIMER, stopIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_timer, stopService);

            Intent editProject = new Intent();
            editProject.setAction(Intent.ACTION_VIEW);
            editProject.setData(ProjectUris.forProject(projectId));
            editProject.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent projectEdit = PendingIntent.getActivity(context, REQUEST_CODE_PROJECT, editProject, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_btn_center, projectEdit);

            // Shown time is the wall-clock time since start, minus the current break and the task
            // offset. Example: start 10:00, now 11:00, on break since 10:50, offset 5 minutes
            // gives 60 - 10 - 5 = 45 minutes. The break counts only while breakStart is above 0.
            long currentMillis = System.currentTimeMillis();
            long breakMillis = breakStart > 0 ? currentMillis - breakStart : 0;
            long taskOffset = TimeUtils.getTaskOffset(context, taskId);
            long timerMillis = (currentMillis - start) - breakMillis - taskOffset;

            // Clamping at zero keeps the chronometer from showing a negative time, for example
            // after the clock moves back.
            timerMillis = timerMillis > 0 ? timerMillis : 0;
            // The chronometer base is in elapsedRealtime terms, so subtracting timerMillis from
            // now makes it display timerMillis and keep counting from there.
            views.setChronometer(R.id.widget_timer, SystemClock.elapsedRealtime() - timerMillis, "%1$s", true);
            views.setTextViewText(R.id.widget_text, projectName);

            Intent breakIntent = new Intent(context, PauseService.class);
            breakIntent.setAction("com.quadedor.apps.timesheet.PAUSE");
            PendingIntent breakService = WidgetIntents.getServicePendingIntent(context, REQUEST_CODE_BREAK, breakIntent);
            views.setViewVisibility(R.id.widget_btn_break, View.VISIBLE);
            views.setOnClickPendingIntent(R.id.widget_btn_break, breakService);

            // While paused, the break chronometer counts from the break start and the button shows
            // the start icon. The main timer is set again with the same base but stopped, which
            // freezes it at the worked time and overrides the running call above.
            if (paused) {
                views.setViewVisibility(R.id.widget_break_timer, View.VISIBLE);
                views.setChronometer(R.id.widget_break_timer, SystemClock.elapsedRealtime() - breakMillis, "%1$s", true);
                views.setImageViewResource(R.id.widget_btn_break, R.drawable.ic_widget_start);
                views.setChronometer(R.id.widget_timer, SystemClock.elapsedRealtime() - timerMillis, "%1$s", false);
            } else {
                views.setViewVisibility(R.id.widget_break_timer, View.GONE);
                // A base of 0 with started false resets the hidden break chronometer.
                views.setChronometer(R.id.widget_break_timer, 0, "%1$s", false);
                views.setImageViewResource(R.id.widget_btn_break, R.drawable.ic_widget_pause);
            }

            views.setViewVisibility(R.id.widget_timer, View.VISIBLE);
            views.setViewVisibility(R.id.widget_btn_timer, View.VISIBLE);
            views.setImageViewResource(R.id.widget_btn_timer, R.drawable.ic_widget_stop);
            views.setInt(R.id.widget_btn_center, "setBackgroundResource", R.drawable.appwidget_button_center);

            Intent intent = WidgetIntents.getMainIntent(context);
            PendingIntent mainPending = PendingIntent.getActivity(context, REQUEST_CODE_MAIN, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_btn_home, mainPending);

            return views;
        } else {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_stopped);
            views.setViewVisibility(R.id.widget_text2, View.GONE);

            String clause = null;
            // Only the all-projects case applies the default-project filter.
            if (uri == null || ProjectUris.PROJECTS_ALL.equals(uri)) {
                uri = ProjectUris.PROJECTS_ALL;
                String defaultProjectId = prefs.getString("pref_timer_default_project", null);
                if (Strings.isNotEmpty(defaultProjectId)) {
                    // The id is escaped with sqlEscapeString because it is joined into the
                    // selection text rather than passed as an argument. "1 = 1" keeps the merged
                    // clause valid when there is no extra filter.
                    clause = LoaderUtils.mergedSelectors("1 = 1", "timesheet_projects.uuid = " + DatabaseUtils.sqlEscapeString(defaultProjectId));
                }
            }

            clause = clause != null ? clause : "1 = 1";

            String userId = UserSession.getCurrentUserId(context);

            // Both arguments are the current user id, and their count must match the placeholders
            // in the merged selection.
            String[] projectSelectionArgs = new String[]{userId, userId};
            // The selection combines team permission, active and not-deleted rows, and the clause,
            // sorted by ProjectSortOrder. The first row is the project shown; with no default set,
            // that is the first active project in the sort order.
            Cursor projectsEntries = context.getContentResolver().query(uri, ProjectSpinnerQuery.PROJECTION, LoaderUtils.mergedSelectors(LoaderUtils.getProjectTeamPermission(context), "project_status = 0 AND timesheet_projects.deleted = 0 ", clause), projectSelectionArgs, ProjectSortOrder.get(context));

            // A null cursor or an empty result leads to the new-project branch.
            if (projectsEntries != null && projectsEntries.moveToFirst()) {
                String projectId = projectsEntries.getString(1);
                String projectName = projectsEntries.getString(2);
                String projectClient = projectsEntries.getString(3);

                Intent intent = new Intent(context, WidgetListActivity.class);
                PendingIntent pending = PendingIntent.getActivity(context, REQUEST_CODE_LIST, intent, 0);

                Intent stopIntent = new Intent(context, TimerService.class);
                stopIntent.setAction("com.quadedor.apps.timesheet.TIMER");
                // Unlike the running state, this TIMER intent carries the project URI, and the
                // button shows the start icon.
                stopIntent.setData(ProjectUris.forProject(projectId));
                PendingIntent startService = WidgetIntents.getServicePendingIntent(context, REQUEST_CODE_TIMER, stopIntent);

                views.setOnClickPendingIntent(R.id.widget_btn_center, pending);
                views.setOnClickPendingIntent(R.id.widget_btn_timer, startService);
                views.setViewVisibility(R.id.widget_btn_timer, View.VISIBLE);
                views.setImageViewResource(R.id.widget_btn_timer, R.drawable.ic_widget_start);
                views.setTextViewText(R.id.widget_text, projectName);

                // The client line was hidden at the start and is shown only for a non-empty
                // client.
                if (Strings.isNotEmpty(projectClient)) {
                    views.setViewVisibility(R.id.widget_text2, View.VISIBLE);
                    views.setTextViewText(R.id.widget_text2, projectClient);
                } else {
                    views.setViewVisibility(R.id.widget_text2, View.GONE);
                }
                views.setInt(R.id.widget_btn_center, "setBackgroundResource", R.drawable.appwidget_button_center);
            } else {
                Intent newProject = new Intent(context, ProjectEditActivity.class);
                newProject.setAction(Intent.ACTION_INSERT);
                newProject.setType("vnd.android.cursor.dir/vnd.timesheet.project");
                newProject.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent pendingNewProject = PendingIntent.getActivity(context, REQUEST_CODE_NEW_PROJECT, newProject, 0);

                views.setOnClickPendingIntent(R.id.widget_btn_center, pendingNewProject);
                views.setTextViewText(R.id.widget_text, context.getText(R.string.new_project));
                // With no project, the centre button uses the right-edge background and the timer
                // button is removed.
                views.setInt(R.id.widget_btn_center, "setBackgroundResource", R.drawable.appwidget_button_right);
                views.setViewVisibility(R.id.widget_btn_timer, View.GONE);
            }

            // The cursor is closed in both branches after its values have been read.
            if (projectsEntries != null) {
                projectsEntries.close();
            }

            Intent intent = WidgetIntents.getMainIntent(context);
            PendingIntent mainPending = PendingIntent.getActivity(context, REQUEST_CODE_MAIN, intent, 0);
            views.setOnClickPendingIntent(R.id.widget_btn_home, mainPending);

            return views;
        }
    }
}
