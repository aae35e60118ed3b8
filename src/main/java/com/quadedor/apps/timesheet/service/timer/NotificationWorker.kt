/*
 * Reads the signed-in user's timer state and mirrors it into one status notification and the timer
 * alarm, running as a WorkManager job. doWork first tries to run in the foreground with the
 * service notification (id 241). It then loads the profile, builds TimerParams and loads the
 * TimerDto on the IO dispatcher, and branches on its status to show or cancel the timer
 * notification (id 242) and the alarm. The companion builds the expedited request that enqueues
 * this worker and holds the post and cancel helpers that doWork calls.
 */
package com.quadedor.apps.timesheet.service.timer

import app.auth2.AuthRepository
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import app.core.AlarmScheduler
import app.core.NotificationHelper as NotificationFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.filters.TimerParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.data.repository.TimerRepositoryImpl
import com.quadedor.apps.timesheet.R

class NotificationWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val accountService: AuthRepository,
    private val timerRepository: TimerRepositoryImpl
): CoroutineWorker(appContext, params) {

    /**
     * Every path ends in Result.success(), even when loading or notifying throws, so WorkManager
     * never retries this job and failures only reach the log.
     */
    override suspend fun doWork(): Result {
        // Try to run in foreground, but don't crash if it fails
        try {
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            Logger.error(e, "NotificationWorker: Could not run in foreground")
        }

        // Load the timer state and update notifications on the IO dispatcher
        return withContext(Dispatchers.IO) {
            try {

                val profile = accountService.getProfileIfSignedIn()

                Logger.debug("NotificationWorker started")
                Logger.debug("Loaded Profile: ${profile?.email}")

                // With no signed-in profile both fields are null and the load is still attempted.
                val params = TimerParams(
                    userId = profile?.user,
                    activatedTeams = profile?.activatedTeams
                )

                val timerDto = timerRepository.loadTimerDto(params)

                Logger.debug("Timer Status: ${timerDto.status}")

                when(timerDto.status) {
                    TimerStatus.Running -> {
                        // With showRelative the start time passed to the notification moves later
                        // by the total break time, e.g. startTime 1,000,000 ms plus durationBreaks
                        // 300,000 ms gives 1,300,000 ms.
                        var time: Long? = if(timerDto.showRelative) {
                            timerDto.taskWrapper?.let {
                                it.startTime + it.durationBreaks
                            }
                        } else {
                            timerDto.taskWrapper?.startTime
                        }

                        // A running timer without a task wrapper falls back to the current time
                        // instead of skipping the notification.
                        if(time == null) time = System.currentTimeMillis()

                        NotificationHelper.showRunningNotification(applicationContext, time, timerDto.taskWrapper?.project?.title ?: "Unknown", timerDto)
                        AlarmScheduler.startTimerAlarm(applicationContext, timerDto)
                    }
                    TimerStatus.Paused -> {
                        // A paused timer shows when the current pause began, or the current time
                        // if no pause is loaded; the alarm is still started, not cancelled.
                        val time: Long = timerDto.pauseWrapper?.pause?.start ?: System.currentTimeMillis()
                        NotificationHelper.showStartedNotification(applicationContext, time, timerDto.taskWrapper?.project?.title ?: "Unknown", timerDto)
                        AlarmScheduler.startTimerAlarm(applicationContext, timerDto)
                    }
                    TimerStatus.Stopped -> {
                        // Only the timer notification (id 242) is removed; the foreground
                        // notification 241 is left alone.
                        NotificationHelper.cancelNotification(applicationContext)
                        AlarmScheduler.cancelNotificationAlarm(applicationContext)
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error")
            }
            Result.success()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationFactory.buildServiceNotification(applicationContext)

        // API 34 and up uses the short-service type, API 29 to 33 uses data sync, and older
        // releases use the constructor without a type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                241,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                } else {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                }
            )
        } else {
            ForegroundInfo(241, notification)
        }
    }

    /**
     * Inside the worker the bare name NotificationHelper resolves to this companion, while
     * app.core.NotificationHelper is imported as NotificationFactory to keep the two apart.
     */
    companion object NotificationHelper{

        fun buildForegroundInfo(): OneTimeWorkRequest {
            // When expedited quota is used up, the request runs as ordinary work instead of
            // failing.
            return OneTimeWorkRequestBuilder<NotificationWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }

        fun showStartedNotification(context: Context, startTime: Long, projectTitle: String, timerDto: TimerDto) {
            val manager = NotificationManagerCompat.from(context)
            val notification = NotificationFactory.buildPauseNotification(
                context,
                startTime,
                context.getString(R.string.timer_notification_title),
                String.format(context.getString(R.string.timer_paused_notification_text), projectTitle)
            )

            // Without POST_NOTIFICATIONS the notification is silently dropped while the caller
            // still schedules the alarm. Both show helpers use id 242, so running and paused
            // notifications replace each other.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                manager.notify(242, notification)
            }
        }

        fun showRunningNotification(context: Context, startTime: Long, projectTitle: String, timerDto: TimerDto) {
            val manager = NotificationManagerCompat.from(context)
            val notification = NotificationFactory.buildTimerNotification(
                context,
                startTime,
                context.getString(R.string.timer_notification_title),
                String.format(context.getString(R.string.timer_running_notification_text), projectTitle),
                timerDto.alarmMinutes,
                timerDto.sound,
                timerDto.shouldVibrate,
            )
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                manager.notify(242, notification)
            }
        }

        fun cancelNotification(context: Context) {
            val manager = NotificationManagerCompat.from(context)
            manager.cancel(242)
        }
    }
}
