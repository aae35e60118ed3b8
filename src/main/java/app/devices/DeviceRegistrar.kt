/*
 * Works out a push-messaging device id and registers it with the backend when it differs from the
 * stored one. register picks the id from its argument, the stored preference, the Firebase token
 * or a generated UUID, in that order. It saves that id, then sends a DeviceCreateDto with the
 * device model. On success it writes -1 to the sync-state key. On failure it blanks the stored id,
 * so the next call sees a change and tries again.
 */
package app.devices

import android.os.Build
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.db.sql.UuidHelper
import logging.Logger
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.quadedor.apps.timesheet.service.remote.BackendClient
import io.timesheet.sync.model.DeviceCreateDto
import kotlinx.coroutines.tasks.await

class DeviceRegistrar(private val preferences: UserPreferencesRepository) {

    suspend fun register(
        backendUrl: String? = null,
        registrationId: String? = null
    ): Boolean {
        val oldToken = preferences.readValue(PreferenceValue.FIREBASE_ACCOUNT_DEVICE_ID) as String?
        val regId = registrationId?.takeUnless { it.isEmpty() } ?: oldToken

        // Without a known id, ask Firebase for a token and fall back to a generated id
        val deviceId =
            regId?.takeUnless { it.isEmpty() } ?: try {
                FirebaseMessaging.getInstance().token.await()
            } catch (e: Exception) {
                Logger.warn("Could not load FirebaseMessaging Token", e)
                UuidHelper.generate()
            }

        Logger.info("Device Registration Id: $deviceId")
        // Saved before any network call, so the id is kept even if registration is skipped or
        // fails.
        preferences.setPreference(stringPreferencesKey(PreferenceValue.FIREBASE_ACCOUNT_DEVICE_ID.key.name), deviceId)

        if (deviceId.isNotEmpty() && deviceId != oldToken) {
            Logger.info("Device Registration needed")
            if (backendUrl != null && backendUrl.isNotEmpty()) {
                try {
                    val backendClient = BackendClient(backendUrl)
                    val deviceDto = DeviceCreateDto(Build.MODEL, deviceId)
                    val call = backendClient.deviceApi.registerDevice(deviceDto)
                    val response = call.execute()
                    // A response that is not successful becomes an exception, so the catch below
                    // handles every failure the same way.
                    if (!response.isSuccessful) {
                        throw IllegalStateException("Device registration was not accepted")
                    }
                    Logger.info("Device successfully registered")
                    clearDeviceId()
                    return true
                } catch (e: Exception) {
                    clearToken()
                    Logger.error(e, "Bad Request")
                    return false
                }
            }
            // Without a backend URL the new id stays stored, so a later call with the same id
            // returns true and does not register it.
            return false
        }
        return true
    }

    fun clearToken() {
        preferences.savePreference(stringPreferencesKey(PreferenceValue.FIREBASE_ACCOUNT_DEVICE_ID.key.name), "")
    }

    fun clearDeviceId() {
        preferences.savePreference(longPreferencesKey(PreferenceValue.SYNC_STATE.key.name), -1L)
    }
}
