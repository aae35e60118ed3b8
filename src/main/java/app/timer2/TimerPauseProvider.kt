/*
 * Toggles the current timer between running and paused, and records each pause as a Pause row.
 * handlePause runs on the IO dispatcher and loads the profile and timer fresh on every call. A
 * running timer with a task gets a new open pause, and a paused timer with a pause gets that pause
 * closed with a computed end time. In both cases the new status is saved through the action use
 * case and then the local use case, a notification is shown and alarms are scheduled. Any
 * non-cancellation failure resets the timer, and sync and widget updates follow in every
 * non-cancelled path.
 */
package app.timer2

import app.analytics2.Analytics
import android.content.Context
import android.content.Intent
import app.auth2.AuthRepository
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.service.sync.SyncService
import com.quadedor.apps.timesheet.service.timer.NotificationWorker
import com.quadedor.apps.timesheet.service.wear.WearSyncWorker
import app.core.AlarmScheduler
import app.core.DateTimeHelper
import app.core.DeviceUtils
import app.core.IntentHelper
import app.destinations.PausesEditDestination
import app.filters.TimerParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.data.repository.PauseRepository
import app.data.repository.TimerRepositoryImpl
import app.db.sql.IdGenerator
import sync.WearSyncRunner
import app.usecase.ResetTimer
import app.usecase.SaveTimerState
import app.usecase.SaveTimerStateAction
import app.util.DateFormatter
import widget.DalleLia

/**
 * Holds no mutable state of its own, so each handlePause call works only from what the
 * repositories return at that moment.
 */
class TimerPauseProvider(
    private val accountService: AuthRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val pauseRepository: PauseRepository,
    private val saveLocalTimerState: SaveTimerState,
    private val saveTimer: SaveTimerStateAction,
    private val resetTimer: ResetTimer
) {
    /**
     * Writes a pause with only a start time. The start may be rounded, while lastUpdate and
     * created both get endTime, which handlePause passes as the unrounded click time.
     */
    private suspend fun createPause(
        profile: Profile?,
        pauseId: String,
        taskId: String,
        startTime: Long,
        endTime: Long
    ) {
        val startString = DateFormatter.format(startTime)
        val pause = Pause(
            id = pauseId,
            taskId = taskId,
            startDateTime = startString,
            user = profile?.user,
            lastUpdate = endTime,
            created = endTime
        )

        pauseRepository.insertPause(pause)
    }

    /**
     * Does nothing when shouldLaunch is false. The incoming "extra_finish" flag is passed on,
     * defaulting to false for a null intent. Start failures are only logged, so the pause change
     * already saved is kept.
     */
    private fun launchActivity(context: Context, intent: Intent?, shouldLaunch: Boolean, pauseId: String) {
        if (shouldLaunch) {
            try {
                val editIntent = IntentHelper.createNavigationIntent(
                    context,
                    PausesEditDestination.createRoute(pauseId),
                    intent?.getBooleanExtra("extra_finish", false) ?: false
                )
                editIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

                context.startActivity(editIntent, DeviceUtils.getActivityOptions())
            } catch (ex: Exception) {
                Logger.warn("Could not start Activity")
            }
        }
    }

    /**
     * Called once at the end of handlePause, after either branch and also after the reset
     * fallback.
     */
    private suspend fun notifyAndSync(context: Context) {
        Logger.log("Notify UI")
        SyncService.start(context)
        WearSyncRunner.updateWidget(DalleLia(), context)
        WearSyncWorker.enqueue(context)
    }

    private suspend fun resetTimer(timestamp: Long) {
        Logger.log("Reset Timer")
        resetTimer.execute(params = ResetTimer.Params(timestamp))
    }

    /**
     * handlePause calls this before the matching SaveTimerState call, with the same status, task
     * id and timestamp.
     */
    private suspend fun saveTimerState(status: TimerStatus, taskId: String, pauseId: String, timestamp: Long) {
        Logger.log("Save Timer State")
        saveTimer.execute(
            SaveTimerStateAction.Params(
                status = status,
                taskId = taskId,
                pauseId = pauseId,
                currentTimestamp = timestamp
            )
        )
    }

    suspend fun handlePause(context: Context, intent: Intent?): Boolean = withContext(Dispatchers.IO) {
        // Captured once so the saved states, the pause timestamps and a possible reset all share
        // the same moment.
        val now = System.currentTimeMillis()

        try {
            val profile = accountService.getProfileIfSignedIn()

            val logger = Logger
            logger.log("PauseProvider started")
            logger.log("Loaded Profile: ${profile?.email}")

            val timer = timerRepository.loadTimerDto(TimerParams(profile?.user, profile?.activatedTeams))

            val currentTaskId = timer.taskWrapper?.task?.id
            val currentPauseId = timer.pauseWrapper?.pause?.id
            // Comes from an intent extra and is false when the intent is null. It decides between
            // fixed one-unit rounding and the user's rounding settings.
            val isAutoPause = intent?.getBooleanExtra("extra_auto_pause", false) ?: false

            logger.log("Timer Status: ${timer.status}")

            // Any other combination, for example a running timer with no task id, changes nothing,
            // but sync and widget updates still run below.
            if (timer.status == TimerStatus.Running && !currentTaskId.isNullOrEmpty()) {
                // Start Pause
                logger.log("Start Pause")

                Analytics.logEvent("ts_timer_paused")

                val startDateTimeRaw = if (isAutoPause) {
                    DateTimeHelper.roundMillisToInterval(now, 1)
                } else {
                    DateTimeHelper.roundByMode(now, timer.pauseRounding, timer.pauseRoundingType)
                }
                val newPauseId = IdGenerator.generateId()

                // The action state is saved first, then the pause row, then the local state, all
                // using the same new pause id.
                saveTimerState(TimerStatus.Paused, currentTaskId, newPauseId, now)
                createPause(profile, newPauseId, currentTaskId, startDateTimeRaw, now)

                saveLocalTimerState.execute(
                    params = SaveTimerState.Params(
                        status = TimerStatus.Paused,
                        taskId = currentTaskId,
                        pauseId = newPauseId,
                        lastUpdate = now,
                        inSync = timer.inSync
                    )
                )

                // Cannot throw here, because a non-empty currentTaskId is only possible when
                // taskWrapper is non-null.
                val projectTitle = timer.taskWrapper!!.project?.title ?: "Unknown"
                NotificationWorker.showStartedNotification(
                    context,
                    startDateTimeRaw,
                    projectTitle,
                    timer
                )

                // The secondary alarm is scheduled from the rounded pause start, and only for
                // automatic pauses.
                if (isAutoPause) {
                    AlarmScheduler.scheduleSecondaryPauseAlarm(
                        context,
                        timer.pauseAutoActivated,
                        timer.pauseAutoDuration,
                        startDateTimeRaw
                    )
                }
            } else if (timer.status == TimerStatus.Paused && !currentPauseId.isNullOrEmpty()) {
                // Stop Pause
                logger.log("End Pause")

                Analytics.logEvent("ts_timer_resumed")

                // Cannot throw, because a non-empty currentPauseId implies that both the wrapper
                // and the pause exist.
                val lastPause = timer.pauseWrapper!!.pause!!
                val startDateTimeRaw = lastPause.start
                // For an automatic pause, the end comes from the configured duration and not from
                // the current time. With pauseAutoDuration 30, the end is computed from start plus
                // 30 minutes and then rounded down.
                val endDateTimeRaw = if (isAutoPause) {
                    val duration = DateTimeHelper.minutesToMillis(timer.pauseAutoDuration)
                    DateTimeHelper.roundDurationDown(startDateTimeRaw, startDateTimeRaw + duration, 1)
                } else {
                    DateTimeHelper.roundDurationByMode(startDateTimeRaw, now, timer.pauseRounding, timer.pauseRoundingType)
                }

                logger.log("Pause StartDateTime: ${DateFormatter.format(startDateTimeRaw)}")
                logger.log("Pause EndDateTime: ${DateFormatter.format(endDateTimeRaw)}")

                val originalId = lastPause.id
                val endDateTime = DateFormatter.format(endDateTimeRaw)

                // The value returned here is later used as the route id for the pause editor, and
                // a null result skips the editor.
                val updated = pauseRepository.updatePause(
                    pause = lastPause.copy(
                        endDateTime = endDateTime,
                        lastUpdate = now,
                        dirty = true
                    )
                )

                // Computed from the rounded start and end, so the shown running time matches the
                // stored pause.
                val durationMillis = endDateTimeRaw - startDateTimeRaw

                // The action gets an empty pause id, while the local state below gets null.
                saveTimerState(TimerStatus.Running, currentTaskId ?: "", "", now)
                saveLocalTimerState.execute(
                    params = SaveTimerState.Params(
                        status = TimerStatus.Running,
                        taskId = currentTaskId,
                        pauseId = null,
                        lastUpdate = now,
                        inSync = timer.inSync
                    )
                )

                // In relative mode the notification base is the task start plus earlier breaks
                // plus this pause. For example, 1,000,000 + 600,000 + 300,000 gives 1,900,000. The
                // current time is used when there is no task wrapper.
                val runningTimestamp = if (timer.showRelative) {
                    timer.taskWrapper?.let {
                        it.startTime + it.durationBreaks + durationMillis
                    }
                } else {
                    timer.taskWrapper?.startTime
                } ?: System.currentTimeMillis()

                val projectTitle = timer.taskWrapper?.project?.title ?: "Unknown"
                NotificationWorker.showRunningNotification(
                    context,
                    runningTimestamp,
                    projectTitle,
                    timer
                )

                // The next pause alarm is scheduled from the end of the pause just closed.
                AlarmScheduler.schedulePauseAlarm(
                    context,
                    timer.pauseAutoActivated,
                    timer.pauseAutoTime,
                    endDateTimeRaw
                )

                Logger.log("Pause Id: $originalId -> $updated")
                updated?.let {
                    launchActivity(context, intent, timer.pauseEdit, it.toString())
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            Logger.error(exception, "Error")
            // Resets with the same timestamp captured at the start of the call.
            resetTimer(now)
        }

        // Reached after both a normal run and a handled error, so the function returns true either
        // way.
        notifyAndSync(context)

        Logger.log("PauseProvider Success")
        return@withContext true
    }

    companion object
}
