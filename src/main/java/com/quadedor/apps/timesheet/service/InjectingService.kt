package com.quadedor.apps.timesheet.service

import android.app.Service
import com.quadedor.apps.timesheet.service.automation.AutomationService
import com.quadedor.apps.timesheet.service.fcm.FcmIntentService
import com.quadedor.apps.timesheet.service.sync.SyncService
import com.quadedor.apps.timesheet.service.timer.PauseService
import com.quadedor.apps.timesheet.service.timer.TimerService
import dagger.hilt.android.internal.managers.ServiceComponentManager

/**
 * The injecting base of the app's services (what Hilt would generate for each): onCreate has the service component
 * fill the service's fields before the subclass's own onCreate code runs.
 */
abstract class BaseSyncTask : Service() {
    override fun onCreate() {
        injectFields()
        super.onCreate()
    }
}

typealias BaseSyncService = BaseSyncTask
typealias ForegroundTimerService = BaseSyncTask

/** Hands this service to the injector method of its class on the service component. */
fun Service.injectFields() {
    val component = ServiceComponentManager(this).generatedComponent()
    when (this) {
        is TimerService -> (component as v7.TimerServiceInjector).injectTimerService(this)
        is PauseService -> (component as v7.PauseServiceInjector).injectPauseService(this)
        is SyncService -> (component as u7.SyncServiceInjector).injectSyncService(this)
        is AutomationService -> (component as n7.AutomationServiceInjector).injectAutomationService(this)
        is FcmIntentService -> (component as s7.FcmIntentServiceInjector).injectFcmIntentService(this)
    }
}
