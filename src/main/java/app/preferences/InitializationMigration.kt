/*
 * Runs as a DataStore DataMigration that fills in settings whenever the store is read without
 * pref_initialized set to true. shouldMigrate checks that flag. migrate copies the current data,
 * then either merges the supplied default Preferences over it or, when none are supplied, writes
 * the DefaultPreferences values. It then sets the flag, so later reads skip the migration.
 */
package app.preferences

import androidx.datastore.core.DataMigration
import timber.log.Timber
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

class InitializationMigration(private val defaultPreferences: Preferences?) :
        DataMigration<Preferences> {

    override suspend fun shouldMigrate(currentData: Preferences): Boolean =
            needsInitialization(currentData)

    /**
     * Nothing is held between migrate and cleanUp, so there is nothing to release.
     */
    override suspend fun cleanUp() = Unit

    override suspend fun migrate(currentData: Preferences): Preferences =
            migratePreferences(currentData)

    /**
     * return a new Preferences instance
     */
    suspend fun migratePreferences(currentData: Preferences): Preferences {
        var currentDataMutable: MutablePreferences?
        Timber.d(
                "Migrate DataStore Preferences"
        )
        currentDataMutable = currentData.toMutablePreferences()
        if(defaultPreferences != null){
            Timber.d(
                "Default Preferences are not null"
            )
            val preferences = defaultPreferences.toPreferences()
            // pref_migrated is set before the merge, so if the supplied defaults contain that key,
            // their value wins.
            currentDataMutable.set(booleanPreferencesKey("pref_migrated"), false)
            // copy every default value into the current data
            currentDataMutable.plusAssign(
                preferences)

        } else {
            Timber.d(
                "Default Preferences are null"
            )
            currentDataMutable = DefaultPreferences.setDefaultPreferences(currentDataMutable)
        }
        // This runs after either branch, so the result always carries pref_initialized as true,
        // even if the supplied defaults held false for it.
        currentDataMutable.set(booleanPreferencesKey("pref_initialized"), true)
        return currentDataMutable.toPreferences()
    }

    suspend fun needsInitialization(currentData: Preferences):Boolean {
        Timber.d(
                "Run InitializationMigration: ${currentData.get(booleanPreferencesKey("pref_initialized")) != true}"
        )
        // A missing key and a stored false both mean initialization is needed, because only an
        // exact true returns false.
        return currentData.get(booleanPreferencesKey("pref_initialized")) != true
    }
}
