/*
 * Pushes the signed-in user's timer state and active project list to a paired Wear OS device
 * through the Wearable Data Layer. The companion enqueues a single unique expedited one-time
 * request. doWork promotes the worker to the foreground, checks Play services, switches user
 * preferences to the current profile and then builds and writes the "/timer" item followed by the
 * "/projects" item. Both builders turn repository results into DataMap entries and substitute
 * defaults for missing fields.
 */
package com.quadedor.apps.timesheet.service.wear

import android.content.Context
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth2.AuthRepository
import app.core.DateTimeHelper
import app.core.NotificationHelper
import app.data.repository.ProjectRepository
import app.data.repository.TimerRepositoryImpl
import app.filters.ProjectListParams
import app.filters.TimerParams
import logging.Logger as AppLogger
import app.prefs.UserPreferencesRepository
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The repository parameters go beyond the (Context, WorkerParameters) constructor that
 * WorkManager's default factory calls by reflection, so instances need a WorkerFactory that
 * supplies them.
 */
class WearSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val accountService: AuthRepository,
    private val userPreferences: UserPreferencesRepository,
    private val timerRepository: TimerRepositoryImpl,
    private val projectRepository: ProjectRepository
) : CoroutineWorker(context, params) {

    companion object Scheduler {
        fun createWorkRequest(): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<WearSyncWorker>()
                .addTag("wearSyncRequest")
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

        fun enqueue(context: Context) {
            val syncWorkRequest = createWorkRequest()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("wearSync", ExistingWorkPolicy.KEEP, syncWorkRequest)
        }

        // SyncCoordinator reaches this companion as WearSyncWorker.scheduler.schedule(context).
        val scheduler get() = this

        /**
         * Delegates directly to enqueue, so it follows the same unique-work rules.
         */
        fun schedule(context: Context) = enqueue(context)
    }

    private suspend fun buildProjectsRequest(
        userSettings: UserSettings,
        userId: String?,
        activatedTeams: Boolean?
    ): PutDataMapRequest {
        val projectsMap = PutDataMapRequest.create("/projects")
        val configDataMap = projectsMap.dataMap
        val projectsList = projectRepository.loadProjects(ProjectListParams(userId = userId,
            filter = ProjectFilterDto("active"),
            activatedTeams = activatedTeams))

        AppLogger.info("Write ${projectsList.size} projects to wear")

        // withIndex gives each project its position in the repository's list, which is stored as
        // "order" because the entries are keyed by project id rather than by position.
        for ((i, wrapper) in projectsList.withIndex()) {
            val projectMap = DataMap()
            projectMap.putString("id", wrapper.project.id)
            projectMap.putString("title", wrapper.project.title)
            projectMap.putString("employer", wrapper.project.employer ?: "")
            projectMap.putString(
                "duration", DateTimeHelper.formatDurationSelected(
                    userSettings.appearanceDurationRel,
                    userSettings.exportFormatDuration,
                    wrapper.durationTotal ?: 0L,
                    (wrapper.durationTotal ?: 0L) - (wrapper.durationBreaks ?: 0L)
                )
            )
            // Projects without a colour are sent as light grey, so the watch always receives an
            // int.
            projectMap.putInt("color", wrapper.project.color ?: Color.LTGRAY)
            projectMap.putInt("order", i)
            configDataMap.putDataMap(wrapper.project.id, projectMap)
        }
        projectsMap.dataMap.putAll(configDataMap)

        return projectsMap
    }

    private suspend fun buildTimerRequest(
        userId: String?,
        activatedTeams: Boolean?
    ): PutDataMapRequest {
        val timerMap = PutDataMapRequest.create("/timer")
        val configDataMap = timerMap.dataMap
        val loadedTimer =
            timerRepository.loadTimerDto(TimerParams(userId = userId, activatedTeams = activatedTeams))

        AppLogger.info("Loaded Timer: $loadedTimer")

        // Both running and paused timers count as running here; "paused" below distinguishes the
        // two.
        configDataMap.putBoolean("running", loadedTimer.status != TimerStatus.Stopped)
        configDataMap.putLong(
            "start",
            loadedTimer.taskWrapper?.startTime ?: System.currentTimeMillis()
        )
        configDataMap.putString("task", loadedTimer.taskWrapper?.task?.id ?: "")

        configDataMap.putString("project", loadedTimer.taskWrapper?.project?.id ?: "")
        configDataMap.putString("project_title", loadedTimer.taskWrapper?.project?.title ?: "")
        configDataMap.putString("project_client", loadedTimer.taskWrapper?.project?.employer ?: "")

        configDataMap.putBoolean("paused", loadedTimer.status == TimerStatus.Paused)
        configDataMap.putBoolean("relDuration", loadedTimer.showRelative)
        configDataMap.putLong(
            "paused_start",
            loadedTimer.pauseWrapper?.pause?.start ?: System.currentTimeMillis()
        )
        configDataMap.putLong("paused_total", loadedTimer.taskWrapper?.durationBreaks ?: 0)
        // Because this timestamp differs on every run, each write carries new content even when
        // the timer itself has not changed.
        configDataMap.putLong("time", System.currentTimeMillis())

        timerMap.dataMap.putAll(configDataMap)

        return timerMap
    }

    private fun isPlayServicesAvailable(context: Context): Boolean {
        return (GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
    }

    override suspend fun doWork(): Result {
        AppLogger.info("Wear Sync Worker running")
        try {
            // Runs the sync under the notification from getForegroundInfo.
            setForeground(getForegroundInfo())
        } catch (e: Exception) {
            AppLogger.error(e, "WearSyncWorker: Could not run in foreground")
            Result.failure()
        }

        return withContext(Dispatchers.IO) {
            // check google wearable api
            if (!isPlayServicesAvailable(applicationContext)) {
                AppLogger.warn("Google Wearable API not available")
                // Returning success here means devices without Play services are not retried.
                return@withContext Result.success()
            }

            val currentUser = accountService.getProfileIfSignedIn()

            // Switching before the writes makes the later getPreferencesSnapshot call read
            // settings for this user, or for no user when signed out.
            userPreferences.switchUser(currentUser?.user)

            try {
                val dataClient = Wearable.getDataClient(applicationContext)

                AppLogger.info("Write Timer Data")
                val tPutDataRequest = buildTimerRequest(
                    currentUser?.user,
                    currentUser?.activatedTeams
                ).setUrgent().asPutDataRequest()
                // The timer is written and awaited before the projects are loaded, so an exception
                // here skips the project write because both share one try block.
                val tResult = dataClient.putDataItem(tPutDataRequest).await()
                AppLogger.info("Write Timer Data Result: $tResult")

                AppLogger.info("Write Project Data")
                val pPutDataRequest = buildProjectsRequest(
                    userPreferences.getPreferencesSnapshot(),
                    currentUser?.user,
                    currentUser?.activatedTeams
                ).setUrgent().asPutDataRequest()
                val pResult = dataClient.putDataItem(pPutDataRequest).await()
                AppLogger.info("Write Project Data Result: $pResult")
            } catch (e: CancellationException) {
                AppLogger.error(e, "Saving DataItem cancelled")
            } catch (e: Exception) {
                AppLogger.error(e, "Saving DataItem failed")
            }

            return@withContext Result.success()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationHelper.buildServiceNotification(applicationContext)
        // The data-sync service type is passed only on Android Q and later, where the
        // three-argument ForegroundInfo constructor and this constant are available. Both branches
        // use the same notification id.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(241, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(241, notification)
        }
    }

}
