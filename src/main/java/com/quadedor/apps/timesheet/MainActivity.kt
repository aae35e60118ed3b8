/*
 * Main screen activity: it gives the injected base the shared Content composable to render and
 * starts the sync and automation services each time it starts.
 */
package com.quadedor.apps.timesheet

import androidx.compose.runtime.Composable
import app.di.component.AppEventHandler
import app.di.component.EventHandlerSingletons
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.service.automation.AutomationService
import com.quadedor.apps.timesheet.service.sync.SyncService

class MainActivity : MainActivityInjectBase() {

    override fun createContent(): @Composable (AppEventHandler, (UiEvent) -> Unit) -> Unit {
        return EventHandlerSingletons.Content
    }

    override fun onStart() {
        super.onStart()
        // Runs in every onStart, so coming back to the activity calls start on both services
        // again.
        SyncService.start(applicationContext)
        AutomationService.start(applicationContext)
    }
}
