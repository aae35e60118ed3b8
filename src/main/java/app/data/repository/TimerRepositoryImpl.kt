/*
 * Builds TimerDto snapshots of a user's timer by combining that user's DataStore preferences with
 * project, task and pause records fetched through the DAOs and the selected-project use case.
 * createTimerDto is the shared final step, while loadTimerDto gives a one-shot result and
 * observeTimer a live flow. Both choose what to fetch by the same flags: a running timer with a
 * stored task id fetches that task, plus the pause when paused, and a stopped timer fetches the
 * default project instead. loadTimerDto switches the preferences store to the requested user
 * before it reads anything.
 */
package app.data.repository

import app.data.dao.PauseDao
import app.data.dao.TaskQueryDao
import app.data.dao.TimerDao
import app.core.ValueUtils
import app.filters.PauseParams
import app.filters.ProjectParams
import app.filters.TaskParams
import app.filters.TimerParams
import logging.Logger
import app.model2.PauseWrapper
import app.model2.ProjectDetails
import app.model2.TaskWrapper
import app.prefs.UserPreferencesRepository
import app.usecase.SelectedProjectUseCase

import android.media.RingtoneManager

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.data.dtos.timer.TimerStatus
import com.quadedor.apps.timesheet.data.entities.Timer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Hands timerDao to SyncRepository as well as keeping it for its own timer reads and writes.
 */
class TimerRepositoryImpl(
    private val userPreferences: UserPreferencesRepository,
    private val timerDao: TimerDao,
    private val taskDao: TaskQueryDao,
    private val pauseDao: PauseDao,
    private val getSelectedProject: SelectedProjectUseCase
) : SyncRepository(timerDao) {

    /**
     * Pure mapping from one preferences snapshot to a TimerDto, with a default supplied for every
     * absent key, so an empty store still yields a complete DTO.
     */
    private fun createTimerDto(
        preferences: androidx.datastore.preferences.core.Preferences,
        project: ProjectDetails?,
        task: TaskWrapper?,
        pause: PauseWrapper?
    ): TimerDto {
        val isRunning = preferences[booleanPreferencesKey("pref_timer_running")] ?: false
        val isPaused = preferences[booleanPreferencesKey("pref_timer_paused")] ?: false
        // The paused flag only counts while running: running=true and paused=true gives Paused,
        // running=true and paused=false gives Running, and running=false gives Stopped even if
        // paused=true.
        val status = if (isRunning) {
            if (isPaused) TimerStatus.Paused else TimerStatus.Running
        } else TimerStatus.Stopped

        // The auto-break duration and alarm minutes are stored as strings and go through
        // ValueUtils.parseIntOrZero, with "5" and "60" used only when the key is missing; the
        // sound defaults to the system's default notification URI from RingtoneManager.
        return TimerDto(
            status = status,
            projectWrapper = project,
            taskWrapper = task,
            pauseWrapper = pause,
            autoFillDefaultProject = preferences[booleanPreferencesKey("pref_appearance_autofill_project_selection")] ?: true,
            defaultProject = preferences[stringPreferencesKey("pref_project_default")],
            taskEdit = preferences[booleanPreferencesKey("pref_timer_edit")] ?: true,
            pauseEdit = preferences[booleanPreferencesKey("pref_timer_break_edit")] ?: true,
            showRelative = preferences[booleanPreferencesKey("pref_appearance_duration_rel")] ?: false,
            speech = preferences[booleanPreferencesKey("pref_timer_speech")] ?: false,
            location = preferences[booleanPreferencesKey("pref_general_location")] ?: true,
            wifiSupplicant = preferences[stringPreferencesKey("pref_timer_supplicant")] ?: "",
            taskRounding = preferences[intPreferencesKey("pref_timer_rounding")] ?: 1,
            taskRoundingType = preferences[intPreferencesKey("pref_timer_rounding_type")] ?: 0,
            pauseRounding = preferences[intPreferencesKey("pref_timer_break_rounding")] ?: 1,
            pauseRoundingType = preferences[intPreferencesKey("pref_timer_break_rounding_type")] ?: 0,
            pauseAutoActivated = preferences[booleanPreferencesKey("pref_timer_break_auto")] ?: false,
            pauseAutoTime = preferences[intPreferencesKey("pref_timer_break_auto_time")] ?: 30,
            pauseAutoDuration = ValueUtils.parseIntOrZero(preferences[stringPreferencesKey("pref_timer_break_auto_duration")] ?: "5"),
            alarmMinutes = ValueUtils.parseIntOrZero(preferences[stringPreferencesKey("pref_notification_alarm")] ?: "60"),
            sound = preferences[stringPreferencesKey("pref_notification_sound")] ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
            shouldVibrate = preferences[booleanPreferencesKey("pref_notification_vibrate")] ?: true,
            inSync = preferences[booleanPreferencesKey("pref_timer_synced")] ?: true,
            lastSync = preferences[longPreferencesKey("pref_timer_last_sync")] ?: 0L
        )
    }

    /**
     * Reads the stored Timer entity straight from timerDao, without touching the preferences.
     */
    fun getTimerForUser(userId: String): Timer? = timerDao.getTimer(userId)

    /**
     * Must switch the user first: reading before switchUser would return the previously active
     * user's preferences.
     */
    suspend fun loadTimerDto(params: TimerParams): TimerDto {
        userPreferences.switchUser(params.userId)
        // Takes a single snapshot, suspending until the store emits once.
        val preferences = userPreferences.preferences.data.first()
        val isRunning = preferences[booleanPreferencesKey("pref_timer_running")] ?: false
        val isPaused = preferences[booleanPreferencesKey("pref_timer_paused")] ?: false
        val taskId = preferences[stringPreferencesKey("pref_timer_task_id")]
        val breakId = preferences[stringPreferencesKey("pref_timer_break_id")]
        val defaultProjectId = preferences[stringPreferencesKey("pref_project_default")]

        // A running timer gets no project here; a null default id is passed on as an empty string
        // via orEmpty, and only active projects are requested.
        val project: ProjectDetails? = if (isRunning) {
            null
        } else {
            getSelectedProject(
                SelectedProjectUseCase.SelectedProjectParams(
                    ProjectParams(
                        projectId = defaultProjectId.orEmpty(),
                        userId = params.userId,
                        activatedTeams = params.activatedTeams,
                        onlyActiveProject = true
                    )
                )
            )
        }

        // Uses only the first emission of the task query; firstOrNull gives null if the flow
        // completes without emitting.
        val task: TaskWrapper? = if (isRunning && !taskId.isNullOrEmpty()) {
            taskDao.queryTaskSearch(
                TaskParams(
                    taskId = taskId,
                    userId = params.userId,
                    activatedTeams = params.activatedTeams
                )
            ).firstOrNull()
        } else null

        // Like the task, the pause is only looked up while the timer is running.
        val pause: PauseWrapper? = if (isRunning && isPaused && !breakId.isNullOrEmpty()) {
            // Also needs the paused flag and a non-empty break id, and likewise takes just the
            // first emission.
            pauseDao.getPauseFlow(
                PauseParams(
                    pauseId = breakId,
                    userId = params.userId,
                    activatedTeams = params.activatedTeams
                )
            ).firstOrNull()
        } else null

        // Here a running timer without a task id gets neither project nor task.
        return createTimerDto(preferences, project, task, pause)
    }

    // Rebuilds the timer state whenever the active preferences store, the running task or the current break changes.
    fun observeTimer(params: TimerParams): Flow<TimerDto> {
        // transformLatest cancels the collection of the previous store's data whenever a different
        // store is emitted, so each user switch restarts the whole chain.
        return userPreferences.asStateFlow().transformLatest { dataStore ->
            emitAll(dataStore.data.transformLatest { preferences ->
                val isRunning = preferences[booleanPreferencesKey("pref_timer_running")] ?: false
                val isPaused = preferences[booleanPreferencesKey("pref_timer_paused")] ?: false
                val taskId = preferences[stringPreferencesKey("pref_timer_task_id")]
                val breakId = preferences[stringPreferencesKey("pref_timer_break_id")]
                val defaultProjectId = preferences[stringPreferencesKey("pref_project_default")]
                // Logs on every preferences emission, before any lookup.
                Logger.log("Observe Timer change: $defaultProjectId")

                // A running timer without a task id falls to the else branch and gets the default
                // project, unlike loadTimerDto; project is null in the task branch.
                if (isRunning && !taskId.isNullOrEmpty()) {
                    emitAll(taskDao.queryTaskSearch(
                        TaskParams(
                            taskId = taskId,
                            userId = params.userId,
                            activatedTeams = params.activatedTeams
                        )
                    ).transformLatest { task ->
                        if (isPaused && !breakId.isNullOrEmpty()) {
                            // A new task emission cancels this pause subscription and opens a new
                            // one, so each pause emission is paired with the latest task.
                            emitAll(pauseDao.getPauseFlow(
                                PauseParams(
                                    pauseId = breakId,
                                    userId = params.userId,
                                    activatedTeams = params.activatedTeams
                                )
                            ).transformLatest { pause ->
                                emitAll(flow<TimerDto> { emit(createTimerDto(preferences, null, task, pause)) })
                            })
                        } else {
                            // Not paused, or no break id: one DTO per task emission, with no
                            // pause.
                            emitAll(flow<TimerDto> { emit(createTimerDto(preferences, null, task, null)) })
                        }
                    })
                } else {
                    // The project is fetched once per preferences emission and not observed, so a
                    // project change shows only after the preferences emit again.
                    val project = getSelectedProject(
                        SelectedProjectUseCase.SelectedProjectParams(
                            ProjectParams(
                                projectId = defaultProjectId.orEmpty(),
                                userId = params.userId,
                                activatedTeams = params.activatedTeams,
                                onlyActiveProject = true
                            )
                        )
                    )
                    // Stopped, or running without a task id: a single DTO with the project and no
                    // task or pause.
                    emitAll(flow<TimerDto> { emit(createTimerDto(preferences, project, null, null)) })
                }
            })
        }
    }

    /**
     * Writes the entity through timerDao.update only; the timer preferences that observeTimer
     * reads are left unchanged.
     */
    suspend fun saveTimer(timer: Timer) {
        timerDao.update(timer)
    }
}
