/*
 * On start it creates the notification channels, initialises analytics, builds the EventBus with a
 * sync task and support contact, and schedules a TasksChangedEvent on it. Because it implements
 * Configuration.Provider, WorkManager takes its configuration from the injected worker factory
 * with debug-level logging.
 */
package com.quadedor.apps.timesheet

import app.analytics2.AnalyticsInitializer
import android.util.Log
import androidx.work.Configuration
import app.di.component.InjectingApplication
import app.events.EventBus
import app.work.WorkManagerHolder
import javax.inject.Inject
import app.events.DelayPolicy
import app.events.BaseSyncTask
import app.events.SupportContact
import app.events.TasksChangedEvent
import app.core.NotificationHelper
import workers.AppWorkerFactory

class TimesheetApplication: InjectingApplication(), Configuration.Provider {

    /**
     * Read by the workManagerConfiguration getter. If WorkManager asks for configuration before
     * injection has run, reading this lateinit field throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var workerFactory: AppWorkerFactory

    @Inject
    lateinit var analytics: WorkManagerHolder

    override fun onCreate() {
        super.onCreate()
        NotificationHelper.initChannels(this)
        AnalyticsInitializer.initialize(this)
        configureEventBus()
    }

    private fun configureEventBus() {
        EventBus
            .with(this)
            .setTask(BaseSyncTask())
            .setContact(SupportContact("support@vendor.example"))
            .setDebug(false)
            .build()
            .schedule(
                TasksChangedEvent(),
                DelayPolicy(10),
            )
    }

    /**
     * Each read of this getter builds a new Configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration
            .Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()
}
