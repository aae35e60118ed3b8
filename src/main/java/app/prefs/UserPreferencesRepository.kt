/*
 * Keeps one Preferences DataStore per user, held in a StateFlow so that collectors see the store
 * change when the user changes. Each store is saved in a file named from the user id and runs on
 * its own IO scope. switchUser reads the current store's data, builds a new store seeded with that
 * data through its migrations, swaps the new store into the flow and then cancels the old scope.
 * Every read and write goes through the store the flow holds at the time of the call.
 */
package app.prefs

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import android.content.Context
import app.core.AppCoroutineDispatchers
import logging.Logger
import app.preferences.DefaultPreferences
import app.preferences.InitializationMigration
import app.preferences.PreferenceMigration
import app.usecase2.SettingsConverter
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File

class UserPreferencesRepository(

    private val context: Context,

    private val firebaseAuth: FirebaseAuth,

    private val dispatchers: AppCoroutineDispatchers

) {


    /**
     * This is a var because switchUser replaces it. A SupervisorJob keeps one failing child from
     * cancelling the store's other work. It must be declared before preferencesFlow, whose
     * initializer builds a store on this scope.
     */
    private var scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    private var currentUserId: String?

    init {
        Logger.debug("PreferenceDebug: Init UserPreferences")
        currentUserId = firebaseAuth.currentUser?.uid
        Logger.debug("Init User Preferences $currentUserId")
    }

    private val preferencesFlow = MutableStateFlow(
        getUserPreferences(
            defaultPreferences = null,
            userId = currentUserId
        )
    )

    val preferences: DataStore<Preferences>
        get() = preferencesFlow.value

    private fun createDataStore(
        fileName: String,
        migrations: List<DataMigration<Preferences>>
    ): DataStore<Preferences> {
        Logger.debug("Create DataStore ${fileName}")
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler {
                // When the file cannot be read, DataStore replaces its contents with these
                // defaults instead of failing the read.
                createDefaultPreferences(it)
            },
            migrations = migrations,
            scope = scope,
            produceFile = {
                getPreferencesFile(fileName)
            }
        )
    }

    private fun createDefaultPreferences(exception: CorruptionException): Preferences {
        Logger.error(exception, "Could not create Preferences -> Create Default Preferences")
        val preferenceKeys = DefaultPreferences.setDefaultPreferences(emptyPreferences().toMutablePreferences())
        preferenceKeys.set(booleanPreferencesKey("pref_initialized"), true)
        preferenceKeys.set(booleanPreferencesKey("pref_migrated"), true)
        return preferenceKeys
    }

    private fun getPreferencesFile(fileName: String): File =
        context.applicationContext.preferencesDataStoreFile(fileName)

    /**
     * A null or empty id maps to "timesheet-user". The id "abc" maps to "timesheet-user-abc".
     */
    private fun buildFileName(userId: String?): String =
        if (userId.isNullOrEmpty()) {
            "timesheet-user"
        } else {
            "timesheet-user-$userId"
        }

    /**
     * DataStore runs the migrations in list order before the first read. defaultPreferences is
     * null for the first store and holds the previous user's data after a switch.
     */
    private fun getUserPreferences(defaultPreferences: Preferences?, userId: String?): DataStore<Preferences> {
        Logger.debug("Get User Preferences by Id ${userId}")
        return createDataStore(
            fileName = buildFileName(userId),
            migrations = listOf(
                InitializationMigration(defaultPreferences),
                PreferenceMigration.createPreferencesStore(context, userId)
            )
        )
    }

    fun switchUser(userId: String?) {
        try {
            // Passing the same id does nothing. This includes null followed by null.
            if(currentUserId != userId) {
                // Reads from the store the flow still holds. If the read fails, the new store is
                // built with no seed data.
                val oldPreferences = try {
                    runBlocking {
                        asStateFlow().value.data.first()
                    }
                } catch (e: Exception) {
                    Logger.error(e, "Read Previous User Preferences Exception")
                    null
                }
                Logger.debug("Change Preference User from ${currentUserId} to $userId")
                val oldScope = scope
                // The old scope is cancelled below and cannot be reused, so the new store gets a fresh one
                scope = CoroutineScope(SupervisorJob() + dispatchers.io)
                // Setting value emits the new store to collectors of asStateFlow.
                preferencesFlow.value = getUserPreferences(oldPreferences, userId)
                // The old store is replaced before its scope is cancelled.
                oldScope.cancel()
                // The preferences getter now returns the new store, so the timestamp is written to
                // the new user's file.
                scope.launch {
                    savePreference(longPreferencesKey(PreferenceValue.LAST_LOGIN.key.name), System.currentTimeMillis())
                }
                // The id is updated last. If an earlier step throws, the exception is caught below
                // and the old id remains, although the flow may already hold the new store.
                currentUserId = userId
            }
        } catch (e: Exception) {
            Logger.error(e, "Change User Exception")
        }
    }

    fun asStateFlow(): StateFlow<DataStore<Preferences>> = preferencesFlow.asStateFlow()


    /**
     * Reads one emission and returns the key's defaultValue when the key is missing.
     */
    suspend fun readValue(keyValue: PreferenceValue): Any? =
        preferences.data.first()?.let { preferences ->
            preferences[keyValue.key] ?: keyValue.defaultValue
        } ?: keyValue.defaultValue

    /**
     * Blocks the calling thread until the read completes.
     */
    fun readValueBlocking(keyValue: PreferenceValue): Any? = runBlocking { readValue(keyValue) }

    /**
     * Converts a single emission, so later edits to the store do not change the result.
     */
    suspend fun getPreferencesSnapshot() = preferences.data.first().let {
        SettingsConverter.preferenceToSettings(it)
    }


    /**
     * edit is an atomic read-modify-write on the current store and suspends until the change is
     * persisted.
     */
    suspend fun <T> setPreference(key: Preferences.Key<T>, value: T) {
        preferences.edit { preferences ->
            preferences[key] = value
        }
    }

    /**
     * Blocks the calling thread until the edit is written.
     */
    fun <T> savePreference(key: Preferences.Key<T>, value: T) = runBlocking {
        setPreference(key, value)
    }

    companion object
}
