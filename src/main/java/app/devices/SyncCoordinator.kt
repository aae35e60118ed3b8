/*
 * Runs one two-way synchronisation of the signed-in user's data with the backend, then schedules
 * follow-up background work. performSync checks the cached user id and token, loads and stores the
 * profile, and runs the timestamp-based exchange only when the profile is activated and its expiry
 * is not in the past. syncWithTimestamp first pulls changes through syncIfNeeded when the server's
 * sync state is newer, then pushes local entities through syncAllEntities. The smaller of the two
 * resulting timestamps is saved and reported back to the server. Wear sync is scheduled both on
 * success and after an exception, while geofence registration is queued only after a run that did
 * not throw.
 */
package app.devices

import android.content.Context
import app.analytics2.setUserProperties
import app.auth2.AuthRepository
import app.core.DateTimeHelper
import app.data.repository.ProfileSync
import app.prefs.AppPreferences
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.sync.AutomationSyncer
import app.sync.ExpenseFileUploader
import app.sync.NoteSyncer
import app.sync.PauseSyncer
import app.sync.ProjectMemberSync
import app.sync.ProjectSync
import app.sync.RateSync
import app.sync.TagSync
import app.sync.TaskSync
import app.sync.TaskTagSync
import app.sync.TeamMemberSync
import app.sync.TeamSync
import app.sync.TimerSync
import app.sync.TodoSyncer
import app.usecase.TimerSyncUseCase
import widget.DalleLia
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.glance.appwidget.updateAll
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import logging.Logger
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker
import com.quadedor.apps.timesheet.service.remote.BackendClient
import com.quadedor.apps.timesheet.service.wear.WearSyncWorker
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

/**
 * Holds no mutable state of its own; sync progress lives in userPreferences as a long timestamp,
 * and each entity syncer gets the api and timestamps passed in per call.
 */
class SyncCoordinator(
    private val accountService: AuthRepository,
    private val profileRepository: ProfileSync,
    private val appPreferences: AppPreferences,
    private val userPreferences: UserPreferencesRepository,
    private val automationSyncer: AutomationSyncer,
    private val pauseSyncer: PauseSyncer,
    private val expenseSyncer: ExpenseFileUploader,
    private val noteSyncer: NoteSyncer,
    private val projectMemberSyncer: ProjectMemberSync,
    private val projectSyncer: ProjectSync,
    private val rateSyncer: RateSync,
    private val tagSyncer: TagSync,
    private val taskSyncer: TaskSync,
    private val taskTagSyncer: TaskTagSync,
    private val teamMemberSyncer: TeamMemberSync,
    private val teamSyncer: TeamSync,
    private val timerSyncer: TimerSync,
    private val todoSyncer: TodoSyncer,
    private val saveServerTimerState: TimerSyncUseCase,
) {
    // ── Public API ─────────────────────────────────────────────────────────────

    suspend fun performSync(context: Context, resetLastSyncTimestamp: Boolean): Boolean {
        Logger.debug("Start Synchronisation")
        return try {
            // Both id and token must be non-empty; otherwise nothing is synced, but follow-up work
            // is still scheduled and the method returns true.
            val userId = accountService.getCurrentUserId()
            val token = accountService.getIdTokenCached()
            if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
                Logger.debug("UserId or Token is null")
            } else {
                // Switches the preference store to this user before any sync state is read or
                // written, so the timestamp below belongs to the right account.
                userPreferences.switchUser(userId)
                val backendClient = BackendClient(token)
                // execute() blocks for the response; a null body makes the return inside run leave
                // performSync with false at once, skipping both scheduling steps at the end.
                val profile = backendClient.profileApi.get(appPreferences.getProfileId()).execute().body()
                    ?: run {
                        Logger.debug("Could not find Profile")
                        return false
                    }
                profileRepository.syncProfile(profile)
                accountService.refreshAuthState()

                // Update Analytics User Properties
                setUserProperties(
                    context,
                    profile.status,
                    profile.product,
                    profile.expires,
                    profile.activatedTeams
                )

                // A missing expiry is passed on as 0L, and sync proceeds only when activated is
                // exactly true, so a null flag counts as not activated.
                val shouldSync = !DateTimeHelper.isInPast(profile.expires ?: 0L) && profile.activated == true
                if (shouldSync) {
                    // A reset starts from -1, which also turns forceSync on below; otherwise the
                    // stored value is read and must be a Number, or the cast throws into the catch
                    // block.
                    val lastTimestamp = if (resetLastSyncTimestamp) {
                        -1L
                    } else {
                        (userPreferences.readValue(PreferenceValue.SYNC_STATE) as Number).toLong()
                    }
                    val newTimestamp = syncWithTimestamp(backendClient.synchronisationApi, userId, profile.activatedTeams ?: false, lastTimestamp, lastTimestamp == -1L)
                    // sync completed, store the new state and report it.
                    userPreferences.setPreference(longPreferencesKey("pref_sync_state"), newTimestamp)
                    // The device id preference must be a String or the cast throws; that would
                    // happen after the new timestamp is already saved.
                    reportSyncFinished(backendClient.synchronisationApi, newTimestamp, userPreferences.readValue(PreferenceValue.FIREBASE_ACCOUNT_DEVICE_ID) as String)

                    saveServerTimerState.collect(TimerSyncUseCase.Params(update = true))
                }
            }
            scheduleWearSync(context)
            scheduleGeofenceRegistration(context)
            true
        } catch (e: Exception) {
            // Exceptions from any step, including the casts and the network calls, end here; wear
            // sync is still scheduled, but geofence registration is not.
            Logger.error(e, "Could not finish SyncProvider")
            scheduleWearSync(context)
            false
        }
    }

    // ── Private ────────────────────────────────────────────────────────────────

    private suspend fun syncAllEntities(api: SynchronisationApi, userId: String, isTeamSync: Boolean, oldState: Long): Long {
        // All fourteen uploads run in list order, because listOf evaluates every argument before
        // minWithFirst is applied, and each one receives the same oldState.
        return listOf(
            teamSyncer.uploadTeams(api, userId, oldState),
            teamMemberSyncer.uploadTeamMembers(api, userId, oldState),
            projectMemberSyncer.uploadProjectMembers(api, userId, oldState),
            projectSyncer.uploadProjects(api, userId, oldState),
            todoSyncer.uploadTodos(api, userId, oldState),
            taskSyncer.pushTasks(api, userId, oldState),
            pauseSyncer.syncPauses(api, userId, oldState),
            expenseSyncer.syncExpenses(api, userId, oldState),
            noteSyncer.syncNotes(api, userId, oldState),
            tagSyncer.pushTags(api, userId, oldState),
            taskTagSyncer.pushTaskTags(api, userId, oldState),
            rateSyncer.uploadRates(api, userId, oldState),
            automationSyncer.uploadAutomations(api, userId, oldState),
            timerSyncer.uploadTimers(api, userId, oldState)
        ).minWithFirst(oldState)
    }

    private suspend fun syncIfNeeded(api: SynchronisationApi, userId: String, oldState: Long, forceSync: Boolean): Long {
        // Asks the server for its state relative to oldState; a null body is handled like having
        // no newer state.
        val stateSyncData = fetchStateSyncData(api, oldState)
        // Example: with oldState 100 and a server state of 150, every entity type is downloaded
        // and 150 is returned; a server state of 100 or 90 downloads nothing and returns 100.
        return if (stateSyncData?.syncState != null && stateSyncData.syncState!! > oldState) {
            Logger.debug("Sync Server State: ${stateSyncData.syncState} > $oldState")
            // this means we have a new timestamp on the server, so we pull the changes
            teamSyncer.downloadTeams(stateSyncData, oldState, api, forceSync)                    // first team
            teamMemberSyncer.downloadTeamMembers(stateSyncData, oldState, api, forceSync)
            projectMemberSyncer.pullProjectMembers(stateSyncData, oldState, api, forceSync)   // then project members
            projectSyncer.pullProjects(stateSyncData, oldState, api, forceSync)                 // then projects
            // The remaining types follow in this fixed order, all sharing the same stateSyncData,
            // oldState and forceSync flag; an exception in one stops the later ones and propagates
            // to performSync.
            todoSyncer.downloadTodos(stateSyncData, oldState, api, forceSync)
            taskSyncer.pullTasks(stateSyncData, oldState, api, forceSync)
            pauseSyncer.fetchPauseChunks(stateSyncData, oldState, api, forceSync)
            expenseSyncer.downloadExpenses(stateSyncData, oldState, api, forceSync)
            noteSyncer.fetchNoteChunks(stateSyncData, oldState, api, forceSync)
            tagSyncer.pullTags(stateSyncData, oldState, api, forceSync)
            taskTagSyncer.pullTaskTags(stateSyncData, oldState, api, forceSync)
            rateSyncer.pullRates(stateSyncData, oldState, api, forceSync)
            automationSyncer.pullAutomations(stateSyncData, oldState, api, forceSync)
            timerSyncer.downloadTimers(stateSyncData, oldState, api, forceSync)
            // Returns the server's state rather than the local one, so the next run asks only for
            // changes newer than it.
            stateSyncData.syncState!!
        } else {
            if (stateSyncData != null) {
                // The %d placeholders format the Long values.
                Logger.debug("Server Sync NOT needed: %d <= %d", stateSyncData.syncState, oldState)
            } else {
                Logger.debug("Server Sync State is null")
            }
            oldState
        }
    }

    private suspend fun syncWithTimestamp(api: SynchronisationApi, userId: String, isTeamSync: Boolean, oldState: Long, forceSync: Boolean): Long {
        // The pull runs before the push, so downloads are applied before local changes are
        // uploaded from the same oldState.
        val syncIfNeededTimestamp = syncIfNeeded(api, userId, oldState, forceSync)
        val syncAllEntitiesTimestamp = syncAllEntities(api, userId, isTeamSync, oldState)
        // Keeps the smaller timestamp; for example, a pull result of 150 and a push result of 100
        // store 100.
        return syncIfNeededTimestamp.coerceAtMost(syncAllEntitiesTimestamp)
    }

    private suspend fun scheduleWearSync(context: Context) {
        // Refreshes every placed instance of the DalleLia Glance widget before handing off to the
        // wear scheduler.
        DalleLia().updateAll(context)
        WearSyncWorker.scheduler.schedule(context)
    }

    private fun scheduleGeofenceRegistration(context: Context) {
        val request = GeofenceRegistrationWorker.createWorkRequest()
        // KEEP leaves an already queued or running "geofenceRegistration" job in place and drops
        // this new request.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("geofenceRegistration", ExistingWorkPolicy.KEEP, request)
    }

    private fun reportSyncFinished(synchronisationApi: SynchronisationApi, syncState: Long, lastTimestamp: String) {
        // Sends the final state together with the device id string; execute() runs synchronously
        // and its response is not inspected.
        synchronisationApi.finishedSyncData(
            SyncData(syncState, lastTimestamp)).execute()
    }

    private fun fetchStateSyncData(synchronisationApi: SynchronisationApi, syncState: Long): SyncData? {
        // Returns null when the response has no body, which syncIfNeeded treats as no newer server
        // state.
        return synchronisationApi.getStateSyncData(syncState).execute().body()
    }

    /**
     * Reads only the first element and caps it at oldState, so a first value of 120 with oldState
     * 100 gives 100; an empty list would make first() throw NoSuchElementException.
     */
    private fun List<Long>.minWithFirst(oldState: Long): Long = this.first().coerceAtMost(oldState)
}
