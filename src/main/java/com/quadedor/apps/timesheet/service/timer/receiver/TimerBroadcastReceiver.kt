/*
 * Builds explicit intents and PendingIntents that start the timer, start it with the automation
 * flag, or pause it, and on receipt turns them into calls on IntentHelper.launcher. Each kind of
 * PendingIntent has its own request code, so the system keeps them as separate entries.
 * FLAG_UPDATE_CURRENT replaces an existing entry's extras with the latest ones, and FLAG_IMMUTABLE
 * stops the holder from changing them. onReceive switches on the action alone, so timer and
 * automation intents, which share ACTION_TIMER, both end in startTimer.
 */
package com.quadedor.apps.timesheet.service.timer.receiver

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.IntentHelper

class TimerBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val ACTION_TIMER = "com.quadedor.apps.timesheet.TIMER"
        private const val ACTION_PAUSE = "com.quadedor.apps.timesheet.PAUSE"

        private const val EXTRA_PROJECT_ID = "extra_project_id"
        private const val EXTRA_START_DATE_TIME = "extra_start_date_time"
        /**
         * No builder in this class puts this extra, so for intents made here endDateTime arrives
         * as null.
         */
        private const val EXTRA_END_DATE_TIME = "extra_end_date_time"
        private const val EXTRA_AUTOMATION = "extra_automation"

        /**
         * Separate codes matter because PendingIntent matching ignores extras: the timer and
         * automation intents share ACTION_TIMER and this component, so under one code the later
         * call would overwrite the other's extras.
         */
        private const val REQUEST_CODE_UPDATE = 314
        private const val REQUEST_CODE_AUTOMATION = 316
        private const val REQUEST_CODE_PAUSE = 317

        fun getPausePendingIntent(context: Context): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE_PAUSE,
                createPauseIntent(context),
                FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        }

        fun createPauseIntent(context: Context): Intent {
            return Intent(
                context,
                TimerBroadcastReceiver::class.java
            ).apply {
                action = ACTION_PAUSE
            }
        }

        fun getTimerPendingIntent(
            context: Context,
            projectId: String? = null,
            startDateTime: String? = null
        ): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE_UPDATE,
                createTimerIntent(context, projectId, startDateTime),
                FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        }

        fun createTimerIntent(context: Context, projectId: String?, startDateTime: String?): Intent {
            return Intent(
                context,
                TimerBroadcastReceiver::class.java
            ).apply {
                action = ACTION_TIMER

                // An empty project id is dropped like null and read back as null, while an empty
                // startDateTime is still put.
                if (!projectId.isNullOrEmpty())
                    putExtra(EXTRA_PROJECT_ID, projectId)

                if (startDateTime != null)
                    putExtra(EXTRA_START_DATE_TIME, startDateTime)
            }
        }

        /**
         * With the default argument this yields a timer intent whose automation flag is false and
         * which carries no project or start time.
         */
        fun getAutomationPendingIntent(context: Context, automation: Boolean = false): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE_AUTOMATION,
                createAutomationIntent(context, automation),
                FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        }

        fun createAutomationIntent(context: Context, automation: Boolean): Intent {
            return Intent(
                context,
                TimerBroadcastReceiver::class.java
            ).apply {
                action = ACTION_TIMER
                // The flag is put even when false, so the receiver gets the same value either way.
                putExtra(EXTRA_AUTOMATION, automation)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Actions other than these two fall through and do nothing.
        when (intent.action) {
            ACTION_TIMER -> {
                // Missing extras, or no extras bundle at all, come through as null (the automation
                // flag as false).
                val projectId: String? = intent.extras?.getString(EXTRA_PROJECT_ID, null)
                val startDateTime: String? = intent.extras?.getString(EXTRA_START_DATE_TIME, null)
                val endDateTime: String? = intent.extras?.getString(EXTRA_END_DATE_TIME, null)
                val automation: Boolean = intent.getBooleanExtra(EXTRA_AUTOMATION, false)

                IntentHelper.launcher.startTimer(
                    context,
                    projectId,
                    startDateTime,
                    endDateTime,
                    automation
                )
            }
            ACTION_PAUSE -> {
                // Pause intents carry no extras, so nothing is read from the intent here.
                IntentHelper.launcher.pauseTimer(context)
            }
        }
    }
}
