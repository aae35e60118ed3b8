/*
 * Forwards every broadcast it receives to the pause service through IntentHelper.launcher, passing
 * true as the automation flag only when the action is PAUSE_AUTO.
 */
package com.quadedor.apps.timesheet.service.timer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.IntentHelper

class PauseBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val automation = intent.action == ACTION_AUTOMATION

        IntentHelper.launcher.startPauseService(
            context,
            automation
        )
    }

    companion object {
        private const val ACTION_AUTOMATION = "com.quadedor.apps.timesheet.PAUSE_AUTO"
    }
}
