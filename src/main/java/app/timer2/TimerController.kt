/*
 * Toggles a time-tracking timer from an incoming Intent. It loads the signed-in profile and the
 * current TimerDto, then starts, stops or switches timers depending on the timer status and an
 * optional "extra_project_id" extra. A start inserts a new task, saves Running state through both
 * saveTimer and saveLocalTimerState, records the start location, shows a running notification and
 * schedules a pause alarm. A stop first writes Stopped state and closes any open pause, then
 * updates the task's dates; only if a row changed does it go on to the follow-up steps. Every
 * non-cancelled call, including a failed one, ends by refreshing sync, widget and wear through
 * notifyUi.
 */
package app.timer2

import logging.Logger
import app.analytics2.Analytics
import app.auth2.AuthRepository
import app.auth2.LocationProvider
import app.core.AlarmScheduler
import app.core.DateTimeHelper
import app.core.DeviceUtils
import app.core.IntentHelper
import com.quadedor.apps.timesheet.service.announce
import app.core.NotificationHelper
import app.data.repository.PauseRepository
import app.data.repository.ProjectRepository
import app.data.repository.TaskRepository
import app.data.repository.TimerRepositoryImpl
import app.db.sql.UuidHelper
import app.destinations.TasksEditDestination
import app.di.component.ResourceIds
import app.filters.ProjectParams
import app.filters.TimerParams
import app.model2.ProjectDetails
import app.usecase.ResetTimer
import app.usecase.SaveTimerState
import app.usecase.SaveTimerStateAction
import app.util.DateFormatter
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.service.sync.SyncService
import com.quadedor.apps.timesheet.service.timer.NotificationWorker
import com.quadedor.apps.timesheet.service.wear.WearSyncWorker
import sync.WearSyncRunner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widget.DalleLia

/**
 * Keeps no mutable state of its own. All state lives in the injected repositories and use cases,
 * so each handleTimerIntent call works on a freshly loaded TimerDto.
 */
class TimerController(
    private val accountService: AuthRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val projectRepository: ProjectRepository,
    private val taskRepository: TaskRepository,
    private val pauseRepository: PauseRepository,
    private val saveLocalTimerState: SaveTimerState,
    private val saveTimer: SaveTimerStateAction,
    private val resetTimer: ResetTimer,
) {

    /**
     * Chooses the action from the status and the project extra. If Stopped, it starts on the
     * extra's project or else on defaultProject. If Running on project A, extra B stops A and
     * starts B, extra A only stops, and no extra stops. If Stopped with no extra and an empty
     * default, nothing is written. Always returns true, because failures are logged and reset
     * rather than reported.
     */
    suspend fun handleTimerIntent(
        context: Context,
        intent: Intent?,
    ): Boolean =
        withContext(Dispatchers.IO) {
            // This single timestamp is passed to every write in this call, so created and
            // lastUpdate values from one toggle all match.
            val timestamp = System.currentTimeMillis()
            try {
                val profile = accountService.getProfileIfSignedIn()
                Logger.info("TimerProvider started")
                Logger.info("Loaded Profile: ${profile?.email}")
                // When no one is signed in, profile is null and the timer is loaded with a null
                // userId and null activatedTeams.
                val timerDto = timerRepository.loadTimerDto(
                    TimerParams(
                        userId = profile?.user,
                        activatedTeams = profile?.activatedTeams,
                    ),
                )
                val selectedProjectId = intent?.getStringExtra("extra_project_id")
                Logger.info("Timer Status: ${timerDto.status}")

                if (timerDto.status == TimerStatus.Stopped) {
                    if (!selectedProjectId.isNullOrEmpty()) {
                        startTimer(context, intent, timerDto, profile, selectedProjectId, timestamp)
                    } else {
                        val defaultId = timerDto.defaultProject
                        if (!defaultId.isNullOrEmpty()) {
                            startTimer(context, intent, timerDto, profile, defaultId, timestamp)
                        }
                    }
                } else {
                    if (!selectedProjectId.isNullOrEmpty()) {
                        stopTimer(context, intent, timerDto, timestamp)
                        // Switching projects: start a new timer unless the chosen project was the running one
                        if (selectedProjectId != timerDto.taskWrapper?.project?.id) {
                            startTimer(context, intent, timerDto, profile, selectedProjectId, timestamp)
                        }
                    } else {
                        stopTimer(context, intent, timerDto, timestamp)
                    }
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (e: Exception) {
                Logger.error(e, "Error")
                // Any failure forces the state to Stopped with inSync set to true, whatever step
                // had already run.
                resetTimerState(timestamp, true)
            }
            // Reached after both success and handled failure; skipped only when the coroutine is
            // cancelled.
            notifyUi(context)
            Logger.info("TimerProvider Success")
            true
        }

    private suspend fun startTimer(
        context: Context,
        intent: Intent?,
        timerDto: TimerDto,
        profile: Profile?,
        projectId: String,
        timestamp: Long,
    ) {
        Logger.info("Start Timer")
        val startDateTime = getStartTimeFromIntent(intent, timerDto.taskRounding, timerDto.taskRoundingType)
        // If no project matches, the method returns before anything is written. When switching
        // projects the previous timer has already been stopped, so the result is a Stopped timer.
        val projectDto = loadProjects(profile, projectId) ?: return

        // The id is generated here so the same value links the inserted task, the saved timer
        // state and the start location.
        val taskId = UuidHelper.generate()
        val taskBillable = projectDto.project.taskDefaultBillable
        createTimerTask(
            profile,
            taskId,
            projectId,
            startDateTime,
            taskBillable,
            timestamp,
        )
        announceStart(context, timerDto.speech, projectDto.project.title)

        // The task is inserted before this point, so the Running state refers to a task id that
        // already exists.
        saveTimerState(projectId, taskId, timestamp, timerDto.inSync)

        saveStartLocation(context, timerDto, taskId)

        NotificationWorker.showRunningNotification(context, startDateTime, projectDto.project.title, timerDto)

        // The pause alarm is scheduled from the rounded start time, not from the call timestamp.
        AlarmScheduler.schedulePauseAlarm(
            context,
            timerDto.pauseAutoActivated,
            timerDto.pauseAutoTime,
            startDateTime,
        )

        Analytics.logEvent("ts_timer_start")
    }

    private suspend fun stopTimer(context: Context, intent: Intent?, timerDto: TimerDto, timestamp: Long) {
        Logger.info("Stop Timer")
        // Without a running task wrapper, the start falls back to the current time.
        val taskStart = timerDto.taskWrapper?.startTime ?: System.currentTimeMillis()
        val endDateTime = computeEndTime(intent, timerDto, taskStart)

        // State is reset before the task dates are written. The timer therefore ends up Stopped
        // even when the later update changes no row.
        resetTimerState(timestamp, timerDto.inSync)

        stopTimerAndNotify(context, intent, timerDto, taskStart, endDateTime, timestamp)
    }

    private suspend fun stopTimerAndNotify(
        context: Context,
        intent: Intent?,
        timerDto: TimerDto,
        startDateTime: Long,
        endDateTime: Long,
        timestamp: Long,
    ): Boolean {
        // Any open pause is closed at the same end time the task receives, before the task row is
        // updated.
        endPauseIfPaused(timerDto, endDateTime)
        // When updateTaskDates changes no rows, the stop analytics, end location, announcement,
        // notification cancel and edit screen are all skipped.
        if (!hasRecordedTime(timerDto, startDateTime, endDateTime, timestamp)) {
            return false
        }

        // Falls back to an empty id when there is no task. The guard above then normally returns
        // first, because the update matched nothing.
        val taskId = timerDto.taskWrapper?.task?.id ?: ""
        Analytics.logEvent("ts_timer_stop")
        saveEndLocation(context, timerDto, taskId)
        // The spoken duration is end minus start in milliseconds; a 09:00 start and 10:30 end
        // gives 5,400,000.
        announceStop(context, timerDto.speech, timerDto.taskWrapper?.project?.title, endDateTime - startDateTime)
        NotificationWorker.cancelNotification(context)
        openEditTaskScreen(context, intent, timerDto.taskEdit, taskId, timerDto.taskWrapper?.project?.title, timerDto.taskWrapper?.durationTotal)
        return true
    }

    companion object

    /**
     * The start comes from "extra_start_date_time", or from DateTimeHelper.formatToMinute() when
     * the extra is absent. It is capped at now before rounding so that a start cannot be set in
     * the future.
     */
    private fun getStartTimeFromIntent(intent: Intent?, rounding: Int, roundingType: Int): Long {
        val startDateTimeStr = intent?.getStringExtra("extra_start_date_time")
            ?: DateTimeHelper.formatToMinute()
        val startDateTime = DateTimeHelper.parseDateNoMillis(startDateTimeStr)
            .coerceAtMost(System.currentTimeMillis())
        // Rounding uses taskRounding and taskRoundingType from the TimerDto, applied to the
        // already capped start.
        return DateTimeHelper.roundByMode(startDateTime, rounding, roundingType)
    }

    /**
     * Reads "extra_end_date_time" or the current minute. Unlike the start, the end is not capped
     * at now, and roundDurationByMode receives the start so it can round the end relative to it.
     */
    private fun computeEndTime(intent: Intent?, timerDto: TimerDto, startDateTime: Long): Long {
        val endDateTimeStr = intent?.getStringExtra("extra_end_date_time")
            ?: DateTimeHelper.formatToMinute()
        val endDateTime = DateTimeHelper.parseDateNoMillis(endDateTimeStr)
        return DateTimeHelper.roundDurationByMode(
            startDateTime,
            endDateTime,
            timerDto.taskRounding,
            timerDto.taskRoundingType,
        )
    }

    /**
     * Returns null when no project matches the id and profile scope; startTimer treats that as a
     * reason to abort.
     */
    private suspend fun loadProjects(profile: Profile?, projectId: String): ProjectDetails? =
        projectRepository.listProjects(
            ProjectParams(
                projectId = projectId,
                userId = profile?.user,
                activatedTeams = profile?.activatedTeams,
            ),
        )

    /**
     * Starts the sync service, refreshes the widget through WearSyncRunner and enqueues the wear
     * sync worker, in that order.
     */
    private suspend fun notifyUi(context: Context) {
        Logger.info("Notify UI")
        SyncService.start(context)
        WearSyncRunner.updateWidget(DalleLia(), context)
        WearSyncWorker.enqueue(context)
    }

    /**
     * Runs the reset use case with the call timestamp, then stores Stopped locally with null task
     * and pause ids and the given inSync flag.
     */
    private suspend fun resetTimerState(timestamp: Long, inSync: Boolean) {
        Logger.info("Reset Timer")
        resetTimer.execute(ResetTimer.Params(timestamp))
        saveLocalTimerState.execute(
            SaveTimerState.Params(
                status = TimerStatus.Stopped,
                taskId = null,
                pauseId = null,
                lastUpdate = timestamp,
                inSync = inSync,
            ),
        )
    }

    /**
     * Runs only when timerDto.location is set and fine location permission is granted; otherwise
     * it does nothing. The last known location is formatted as an address and stored with the
     * current time rather than the call timestamp.
     */
    private suspend fun saveStartLocation(context: Context, timerDto: TimerDto, taskId: String) =
        withContext(Dispatchers.IO) {
            val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
            if (timerDto.location &&
                ContextCompat.checkSelfPermission(context, fineLocation) == PackageManager.PERMISSION_GRANTED
            ) {
                Logger.info("Save Location")
                val provider = LocationProvider(context)
                val location = provider.fetchLastLocation()
                val locationStr = provider.formatAddress(location)
                taskRepository.setTaskStartLocation(taskId, locationStr, System.currentTimeMillis())
            }
        }

    /**
     * Mirrors saveStartLocation but writes the end location of the given task.
     */
    private suspend fun saveEndLocation(context: Context, timerDto: TimerDto, taskId: String) =
        withContext(Dispatchers.IO) {
            val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
            if (timerDto.location &&
                ContextCompat.checkSelfPermission(context, fineLocation) == PackageManager.PERMISSION_GRANTED
            ) {
                Logger.info("Save Location End")
                val provider = LocationProvider(context)
                val location = provider.fetchLastLocation()
                val locationStr = provider.formatAddress(location)
                taskRepository.setTaskEndLocation(taskId, locationStr, System.currentTimeMillis())
            }
        }

    /**
     * Writes Running twice. saveTimer receives the project and task with no pause, and
     * saveLocalTimerState receives the task, the timestamp and inSync.
     */
    private suspend fun saveTimerState(
        projectId: String,
        taskId: String,
        timestamp: Long,
        inSync: Boolean,
    ) {
        Logger.info("Save Timer State")
        saveTimer.execute(
            SaveTimerStateAction.Params(
                status = TimerStatus.Running,
                projectId = projectId,
                taskId = taskId,
                pauseId = null,
                currentTimestamp = timestamp,
            ),
        )
        saveLocalTimerState.execute(
            SaveTimerState.Params(
                status = TimerStatus.Running,
                taskId = taskId,
                pauseId = null,
                lastUpdate = timestamp,
                inSync = inSync,
            ),
        )
    }

    /**
     * Formats the project title into the notification title and the total duration into the
     * description, with the navigation intent as the action. The notification is posted only when
     * POST_NOTIFICATIONS is granted. It uses a fixed id, so a newer edit notification replaces an
     * older one.
     */
    private fun postTimerNotification(
        context: Context,
        intent: Intent?,
        projectTitle: String?,
        totalDuration: Long?,
    ) {
        val notificationText = context.getString(ResourceIds.taskNotificationTitle)
        val title = String.format(notificationText, projectTitle)
        val description = DateTimeHelper.formatDuration(
            context.getString(ResourceIds.totalDurationLabel),
            totalDuration,
        )
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification = NotificationHelper.buildTaskEditNotification(context, title, description, intent!!)
        val postNotification = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(context, postNotification) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(245, notification)
        }
    }

    /**
     * Spoken only when speech is enabled in the timer settings.
     */
    private fun announceStart(context: Context, speech: Boolean, projectTitle: String?) {
        if (speech) {
            val announcement = String.format(context.getString(ResourceIds.timerStartedAnnouncement), projectTitle)
            IntentHelper.announce(context, announcement)
        }
    }

    /**
     * A missing project title is replaced by an empty string before formatting, and the duration
     * is formatted with the announce-duration label.
     */
    private fun announceStop(
        context: Context,
        speech: Boolean,
        projectTitle: String?,
        duration: Long,
    ) {
        if (speech) {
            val durationStr = DateTimeHelper.formatDuration(
                context.getString(ResourceIds.announceDurationLabel),
                duration,
            )
            val announcement = String.format(
                context.getString(ResourceIds.timerStoppedAnnouncement),
                projectTitle ?: "",
                durationStr,
            )
            IntentHelper.announce(context, announcement)
        }
    }

    /**
     * Builds a task with a start but no end. created and lastUpdate both take the call timestamp,
     * and the profile's activatedTeams is passed to insertTask as checkPermission.
     */
    private suspend fun createTimerTask(
        profile: Profile?,
        taskId: String,
        projectId: String,
        startDateTime: Long,
        taskBillable: Boolean,
        timestamp: Long,
    ) {
        val task = Task(
            id = taskId,
            projectId = projectId,
            startDateTime = DateFormatter.formatMillis(startDateTime),
            billable = taskBillable,
            user = profile?.user,
            created = timestamp,
            lastUpdate = timestamp,
        )
        taskRepository.insertTask(task, checkPermission = profile?.activatedTeams, timestamp = timestamp)
    }


    /**
     * Does nothing unless taskEdit is set. With "extra_automation" it always posts a notification
     * instead of opening the screen. Otherwise it starts the editor activity, and if that throws
     * SecurityException it falls back to the same notification. "extra_finish" is passed on to the
     * navigation intent.
     */
    private fun openEditTaskScreen(
        context: Context,
        intent: Intent?,
        taskEdit: Boolean,
        taskId: String,
        projectTitle: String?,
        totalDuration: Long?,
    ) {
        Logger.instance.info("${"Edit Task"}: $taskEdit")
        if (taskEdit) {
            val automation = intent?.getBooleanExtra("extra_automation", false) ?: false
            val finish = intent?.getBooleanExtra("extra_finish", false) ?: false
            val navigationIntent: Intent =
                IntentHelper.createNavigationIntent(
                    context,
                    TasksEditDestination.buildRoute(taskId),
                    finish,
                )
            // Keeps the editor screen out of the recent-apps list.
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            try {
                if (automation) {
                    postTimerNotification(context, navigationIntent, projectTitle, totalDuration)
                } else {
                    context.startActivity(navigationIntent, DeviceUtils.getActivityOptions())
                }
            } catch (e: SecurityException) {
                Logger.instance.warn(e, "Could not start ${"Activity"}")
                postTimerNotification(context, navigationIntent, projectTitle, totalDuration)
            }
        }
    }

    /**
     * Stops the pause only when the status is Paused and a pause wrapper is present, using the
     * task's end time as the pause end.
     */
    private fun endPauseIfPaused(timerDto: TimerDto, endDateTime: Long) {
        if (timerDto.status == TimerStatus.Paused && timerDto.pauseWrapper != null) {
            pauseRepository.stopPause(
                timerDto.pauseWrapper?.pause!!.id,
                DateFormatter.formatMillis(endDateTime),
                System.currentTimeMillis(),
            )
        }
    }

    /**
     * Writes the start and end dates to the running task and reports whether updateTaskDates
     * returned a positive count. An empty task id therefore yields false whenever no row matches
     * it.
     */
    private fun hasRecordedTime(
        timerData: TimerDto,
        startDateTime: Long,
        endDateTime: Long,
        timestamp: Long,
    ): Boolean {
        val endResult: Int = taskRepository.updateTaskDates(
            timerData.taskWrapper?.task?.id ?: "",
            DateFormatter.formatMillis(startDateTime),
            DateFormatter.formatMillis(endDateTime),
            timestamp,
        )
        return endResult > 0
    }
}
