/*
 * Turns data items pushed from a paired wearable into timer commands on the phone. Each changed
 * item on the "/action" path is read as the boolean flags loading, started, paused and resumed.
 * The first matching combination pauses the timer, resumes it, starts it for a named project, or
 * sends the automation intent. Items on other paths are only logged, and deleted items are
 * ignored.
 */
package com.quadedor.apps.timesheet.service.wear

import timber.log.Timber
import app.core.IntentHelper
import com.google.android.gms.common.data.FreezableUtils
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService
import com.quadedor.apps.timesheet.service.timer.receiver.TimerBroadcastReceiver

class WearableDeviceMessageReceiver : WearableListenerService() {
    override fun onDataChanged(dataEvents: DataEventBuffer) {
        super.onDataChanged(dataEvents)
        Timber.d("Received Action")
        // Frozen copies are taken so the items stay readable after the buffer is released at the
        // end of this method.
        val events = FreezableUtils.freezeIterable(dataEvents)
        for (event in events) {
            if (event.type == DataEvent.TYPE_CHANGED) {
                val uri = event.dataItem.uri
                val uriPath = uri.path
                if ("/action" == uriPath) {
                    val item = event.dataItem
                    val map = DataMapItem.fromDataItem(item).dataMap
                    val loading = map.getBoolean("loading", false)
                    // A map without loading set to true triggers nothing; with loading true but
                    // started false, the automation intent is sent instead of any timer command.
                    if (loading) {
                        val started = map.getBoolean("started", false)
                        if (started) {
                            val paused = map.getBoolean("paused", false)
                            if (paused) {
                                IntentHelper.launcher.pauseTimer(applicationContext)
                            } else {
                                // Paused takes precedence over resumed, so a map with both flags
                                // true only pauses.
                                val resumed = map.getBoolean("resumed", false)
                                if (resumed) {
                                    IntentHelper.launcher.resumeTimer(applicationContext)
                                } else {
                                    val projectName = map.getString("project")
                                    // A null or empty project name means no start request is sent.
                                    if (projectName != null && projectName.length > 0) {
                                        val pending =
                                            TimerBroadcastReceiver.getTimerPendingIntent(
                                                applicationContext, map.getString("project")
                                            )
                                        if (pending != null) pending.send()
                                    }
                                }
                            }
                        } else {
                            val pending = TimerBroadcastReceiver.getAutomationPendingIntent(
                                applicationContext
                            )
                            if (pending != null) pending.send()
                        }
                    }
                } else {
                    Timber.d("Unrecognized path: %s", uriPath)
                }
            }
        }
        dataEvents.release()
    }
}
