/*
 * Refreshes every placed instance of the widget. It ignores intents without ACTION_UPDATE_WIDGET,
 * looks up all widget ids registered for WidgetProvider, and pushes the views from
 * WidgetProvider.buildUpdate to each one. The intent's data URI is passed through as the project
 * filter.
 */
package io.timesheet.feature.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.quadedor.apps.timesheet.services.BaseIntentService;

import logging.Logger;

public class WidgetUpdateService extends BaseIntentService {
    public static final String ACTION_UPDATE_WIDGET = "io.timesheet.app.action.UPDATE_WIDGET";

    public WidgetUpdateService() {
        super("WidgetUpdateService");
    }

    private int[] getAppWidgetIds(AppWidgetManager appWidgetManager, ComponentName component) {
        return appWidgetManager.getAppWidgetIds(component);
    }

    private ComponentName getProvider() {
        return new ComponentName(this, WidgetProvider.class);
    }

    private void updateWidgetById(Intent intent, AppWidgetManager appWidgetManager, int widgetId) {
        // buildUpdate runs once per widget id, each time with its own query, and every widget
        // receives views built from the same URI.
        appWidgetManager.updateAppWidget(widgetId, WidgetProvider.buildUpdate(getApplicationContext(), intent.getData()));
    }

    private void updateWidgets(Intent intent, AppWidgetManager appWidgetManager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            updateWidgetById(intent, appWidgetManager, widgetId);
        }
    }

    @Override
    public void handleWork(Intent intent) {
        // A null intent or any other action is dropped without touching the widgets.
        if (intent == null || !ACTION_UPDATE_WIDGET.equals(intent.getAction())) {
            return;
        }

        Logger.log("Update Widget Service");

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // When no widget is placed, the id array is empty and the loop does nothing.
        int[] widgetIds = getAppWidgetIds(appWidgetManager, getProvider());
        updateWidgets(intent, appWidgetManager, widgetIds);
    }
}
