package app.preferences

import P1.g_2
import Rb.a_2
import U1.c_2
import U1.f_2
import U1.h_2

class InitializationMigration(private val defaultPreferences: f_2?) :
        g_2<f_2> {

    /**
     * Runs whenever pref_initialized is missing or false.
     */
    override suspend fun a(currentData: f_2): Boolean =
            needsInitialization(currentData)

    /**
     * Nothing to clean up after migrating.
     */
    override suspend fun b() = Unit

    override suspend fun c(currentData: f_2): f_2 =
            migratePreferences(currentData)

    /**
     * return a new Preferences instance
     */
    suspend fun migratePreferences(currentData: f_2): f_2 {
        var currentDataMutable: c_2?
        a_2.a.a(
                "Migrate DataStore Preferences"
        )
        currentDataMutable = currentData.c()
        if(defaultPreferences != null){
            a_2.a.a(
                "Default Preferences are not null"
            )
            val preferences = defaultPreferences.d()
            // pref_migrated starts false on this path, as it does in setDefaultPreferences.
            currentDataMutable.k(h_2.a("pref_migrated"), false)
            // copy every default value into the current data
            currentDataMutable.h(
                preferences)

        } else {
            a_2.a.a(
                "Default Preferences are null"
            )
            currentDataMutable = DefaultPreferences.setDefaultPreferences(currentDataMutable)
        }
        // Written after both branches, so the result is always marked initialized whichever branch
        // ran.
        currentDataMutable.k(h_2.a("pref_initialized"), true)
        return currentDataMutable.d()
    }

    suspend fun needsInitialization(currentData: f_2):Boolean {
        a_2.a.a(
                "Run InitializationMigration: ${currentData.b(h_2.a("pref_initialized")) != true}"
        )
        // A null value counts as not initialized, so a missing key triggers migration just like
        // false.
        return currentData.b(h_2.a("pref_initialized")) != true
    }
}
