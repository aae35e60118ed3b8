/*
 * Rebuilds every placed instance of WidgetProvider when it receives an UPDATE_WIDGET intent.
 * processIntent finds all widget ids for the provider component and hands each to updateWidget,
 * which builds the views through WidgetProvider.buildRemoteViews using the intent's data URI and
 * pushes them to AppWidgetManager.
 */
package com.quadedor.apps.timesheet.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import support.logging.Logger;

public class WidgetUpdateService extends BaseIntentService {

    public WidgetUpdateService() {
        super("WidgetUpdateService");
    }

    @Override
    public void processIntent(Intent intent) {
        // Null intents and any other action are ignored, so only UPDATE_WIDGET triggers a rebuild.
        if (intent != null && "com.quadedor.apps.timesheet.UPDATE_WIDGET".equals(intent.getAction())) {
            Logger.d("Update Widget Service");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName component = getWidgetComponent();
            int[] appWidgetIds = getWidgetIds(appWidgetManager, component);
            updateWidgets(intent, appWidgetManager, appWidgetIds);
        }
    }

    public final ComponentName getWidgetComponent() {
        return new ComponentName(this, WidgetProvider.class);
    }

    /**
     * Each widget gets its own freshly built views from the same intent data; an empty id array
     * updates nothing.
     */
    public final void updateWidgets(Intent intent, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int appWidgetCount = appWidgetIds.length;
        for (int i = 0; i < appWidgetCount; i++) {
            int appWidgetId = appWidgetIds[i];
            updateWidget(intent, appWidgetManager, appWidgetId);
        }
    }

    public final void updateWidget(Intent intent, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The intent's data URI selects which project the stopped widget shows; null falls back to
        // the default or first project.
        RemoteViews views = WidgetProvider.buildRemoteViews(getApplicationContext(), intent.getData());
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public final int[] getWidgetIds(AppWidgetManager appWidgetManager, ComponentName component) {
        // get all app widget ids for the components
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(component);
        return appWidgetIds;
    }
}
