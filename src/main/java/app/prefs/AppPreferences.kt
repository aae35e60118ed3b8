package app.prefs

import android.content.Context

/**
 * The app-wide settings that belong to no single user, kept in their own SharedPreferences file: the referrer
 * that the profile calls hand to the backend (ProfileApi.get), and the address of the sync backend. The
 * backend's server cannot be had, so its address is a setting ("pref_sync_backend_url") that points at this
 * machine unless set otherwise; BackendClient reads it through [backendUrl].
 */
class AppPreferences(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    init {
        backendUrl = preferences.getString(KEY_BACKEND_URL, null) ?: DEFAULT_BACKEND_URL
    }

    /** The stored referrer; null leaves it out of the profile request. */
    fun getUserId(): String? = preferences.getString(KEY_REFERRER, null)

    fun getProfileId(): String? = getUserId()

    fun getDeviceId(): String? = getUserId()

    companion object {
        private const val FILE_NAME = "app_preferences"
        private const val KEY_REFERRER = "referrer"
        private const val KEY_BACKEND_URL = "pref_sync_backend_url"
        private const val DEFAULT_BACKEND_URL = "http://localhost:8080/"

        /** The sync backend's base URL, as last read from the settings. */
        @Volatile
        var backendUrl: String = DEFAULT_BACKEND_URL
            private set
    }
}
