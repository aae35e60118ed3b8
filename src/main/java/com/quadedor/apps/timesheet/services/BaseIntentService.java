package com.quadedor.apps.timesheet.services;

import android.app.IntentService;
import android.content.Intent;

import app.core.DeviceUtils;
import app.core.NotificationHelper;

/**
 * Simple worker to extract common flows for services and provide
 * foreground notifications.
 */
public abstract class BaseIntentService extends IntentService {

    /**
     * Basic constructor.
     *
     * @param name the name of the service
     */
    public BaseIntentService(String name) {
        super(name);
    }

    /**
     * Simple helper to make sure we're running as a foreground service.
     */
    public final void showForegroundNotification() {
        // All subclasses share notification id 241, so they replace one shared notification;
        // AutomationService uses 244 to keep its own.
        if (DeviceUtils.INSTANCE.isAtLeastO()) {
            startForeground(
                241,
                NotificationHelper.FACTORY.buildServiceNotification(this));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    /**
     * Shown again before each intent so that work queued after onCreate also runs in the
     * foreground.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        showForegroundNotification();
        processIntent(intent);
    }

    /**
     * Handles the intent in the concrete service.
     *
     * @param intent the dispatched intent.
     */
    public abstract void processIntent(Intent intent);

}
