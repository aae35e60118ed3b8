/*
 * Wraps Firebase Auth sign-in, sign-up, token and sign-out calls and turns each outcome into a
 * Resource instead of letting it throw. After a successful sign-in or sign-up, registerDevice gets
 * an ID token, loads the profile from the backend, stores it through ProfileSync, recomputes the
 * auth state and registers the device. The auth state lives in a single MutableStateFlow. Only
 * refreshAuthState writes to it, and observers get a read-only view through getAuthStateFlow.
 * Profile sync runs as unique WorkManager work, and its progress is exposed as a Boolean flow.
 */
package app.auth2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.analytics2.Analytics
import app.data.repository.ProfileSync
import app.devices.DeviceRegistrar
import app.prefs.AppPreferences
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.OAuthProvider
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.entities.Profile
import com.quadedor.apps.timesheet.service.remote.BackendClient
import com.quadedor.apps.timesheet.service.sync.ProfileWorker
import com.quadedor.apps.timesheet.service.sync.SyncService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import logging.Logger

class AuthRepository(private val applicationContext: Context,
                     private val firebaseAuth: FirebaseAuth,
                     private val profileRepository: ProfileSync,
                     private val deviceRegistrationService: DeviceRegistrar,
                     private val appPreferences: AppPreferences,
                     private val workManager: WorkManager) {

    /**
     * Starts as LoggedOut, so collectors see a logged-out state until refreshAuthState first runs.
     */
    private val authState = MutableStateFlow<AuthState<Nothing>>(AuthState.LoggedOut)

    /**
     * Emits LoggedOut when there is no Firebase user, and also when a user exists but ProfileSync
     * has no stored profile for that uid; only a found profile yields SignedIn.
     */
    suspend fun refreshAuthState() {
        when {
            !isSignedIn() -> {
                Logger.debug("Auth State: Logged Out")
                authState.emit(AuthState.LoggedOut)
            }
            else -> {
                // The non-null assertion relies on isSignedIn having just seen a current user.
                val profile = profileRepository.loadProfile(getCurrentUserId()!!)
                if (profile == null) {
                    Logger.debug("Auth State: Profile Setup")
                    authState.emit(AuthState.LoggedOut)
                } else {
                    Logger.debug("Auth State: Signed In")
                    authState.emit(AuthState.SignedIn(profile))
                }
            }
        }
    }

    fun getAuthStateFlow(): StateFlow<AuthState<Nothing>> {
        return authState.asStateFlow()
    }

    /**
     * All four sign-in and sign-up methods await the Firebase task, map a null user to
     * Error("user_is_null") and otherwise return registerDevice's result. So a user whom Firebase
     * has signed in can still get an Error if the backend step fails. Exceptions from the await,
     * or from getIdTokenCached, become Failure.
     */
    suspend fun signInWithEmail(email: String, password: String): Resource<Boolean> {
        return try {
            val authResult = firebaseAuth.signInWithEmailAndPassword(email, password).await()
            if (authResult.user == null) {
                Resource.Error("user_is_null")
            } else {
                registerDevice()
            }
        } catch (ex: Exception) {
            Resource.Failure(ex)
        }
    }

    suspend fun signInWithCredential(credential: AuthCredential): Resource<Boolean> {
        return try {
            val authResult = firebaseAuth.signInWithCredential(credential).await()
            if (authResult.user == null) {
                Resource.Error("user_is_null")
            } else {
                registerDevice()
            }
        } catch (ex: Exception) {
            Resource.Failure(ex)
        }
    }

    /**
     * Unlike the other sign-in variants, this one logs the exception before wrapping it.
     */
    suspend fun signInWithProvider(activity: Activity, provider: OAuthProvider): Resource<Boolean> {
        return try {
            val authResult = firebaseAuth.startActivityForSignInWithProvider(activity, provider)
                .await()
            if (authResult.user == null) {
                Resource.Error("user_is_null")
            } else {
                registerDevice()
            }
        } catch (ex: Exception) {
            Logger.error(ex, "Authenticate with Provider")
            Resource.Failure(ex)
        }
    }

    suspend fun signUpWithEmail(email: String, password: String): Resource<Boolean> {
        return try {
            val authResult = firebaseAuth.createUserWithEmailAndPassword(email, password).await()
            if (authResult.user == null) {
                Resource.Error("user_is_null")
            } else {
                registerDevice()
            }
        } catch (ex: Exception) {
            Resource.Failure(ex)
        }
    }

    /**
     * Returns null both when signed out and when no profile is stored for the current uid.
     */
    suspend fun getProfileIfSignedIn(): Profile? {
        if (isSignedIn()) {
            return profileRepository.loadProfile(getCurrentUserId()!!)
        } else {
            return null
        }
    }

    /**
     * The getter builds a new provider on every access and requests the email and name scopes.
     */
    val appleProvider: OAuthProvider
        get() = OAuthProvider.newBuilder("apple.com", firebaseAuth)
            .setScopes(mutableListOf("email", "name"))
            .build()

    val twitterProvider: OAuthProvider
        get() = OAuthProvider.newBuilder("twitter.com", firebaseAuth).build()

    /**
     * Passing true forces Firebase to refresh the token rather than reuse the cached one.
     */
    private suspend fun fetchIdToken(): String? {
        return firebaseAuth.currentUser?.getIdToken(true)?.await()?.token
    }

    suspend fun getIdTokenCached(): String? {
        // Tries the cached token first and falls back to a forced refresh only when that yields
        // null. An exception from the first await is not caught here.
        return firebaseAuth.currentUser?.getIdToken(false)?.await()?.token ?: fetchIdToken()
    }

    fun getCurrentUserId(): String? {
        Logger.debug("Request UserId: ${firebaseAuth.currentUser?.uid}")
        return firebaseAuth.currentUser?.uid
    }

    /**
     * Returns Success(false) when Firebase holds no pending provider sign-in or it resolves to
     * null, and Success(true) otherwise. This path does not call registerDevice.
     */
    suspend fun checkPendingAuthResult(): Resource<Boolean> {
        return try {
            val result = firebaseAuth.pendingAuthResult?.await()
            Logger.debug("Association Pending Result $result")
            if (result == null) {
                Resource.Success(false)
            } else {
                Resource.Success(true)
            }
        } catch (ex: Exception) {
            Resource.Failure(ex)
        }
    }

    fun isSignedIn(): Boolean {
        return firebaseAuth.currentUser != null
    }

    suspend fun sendPasswordReset(email: String): Resource<Boolean> {
        return try {
            firebaseAuth.sendPasswordResetEmail(email).await()
            Resource.Success(true)
        } catch (ex: Exception) {
            Resource.Failure(ex)
        }
    }

    fun logAnalyticsLogin(isNewUser: Boolean) {
        val bundle = Bundle()
        // The current user's providerId is sent as the sign-in method, and it is null when no user
        // is signed in.
        bundle.putString(FirebaseAnalytics.Param.METHOD, firebaseAuth.currentUser?.providerId)
        if (isNewUser) {
            Analytics.onSignUp(bundle)
        } else {
            Analytics.onSignIn(bundle)
        }
    }

    fun signOut(): Resource<Boolean> {
        return try {
            // The device token is cleared before the Firebase sign-out. authState is not updated
            // here, so observers keep their last value until refreshAuthState runs.
            deviceRegistrationService.clearToken()
            firebaseAuth.signOut()
            Analytics.logEvent("ts_profile_sign_out")
            Resource.Success(true)
        } catch (ex: Exception) {
            Resource.Failure(ex)
        }
    }

    fun enqueueProfileWork(): Flow<Boolean> {
        val workRequest = ProfileWorker.buildSyncRequest()
        // With KEEP, a "profileWorker" that is already enqueued or running is left alone, the new
        // request is dropped, and the returned flow follows the existing work.
        workManager.enqueueUniqueWork("profileWorker",
            ExistingWorkPolicy.KEEP,
            workRequest)
        // Only the first WorkInfo for the unique name is used. When there is none, or its progress
        // lacks the key, the flow emits false.
        val workInfoFlow: Flow<WorkInfo?> = workManager.getWorkInfosForUniqueWorkFlow("profileWorker")
            .map { it.firstOrNull() }
        // Maps the work progress to whether the profile worker is still running.
        return object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                workInfoFlow.collect { collector.emit(it?.progress?.getBoolean("ProfileWorkRunning", false) ?: false) }
            }
        }
    }

    /**
     * The default is false, so calling this with no argument disables sync.
     */
    fun setSyncEnabled(enabled: Boolean = false) {
        SyncService.setEnabled(applicationContext, enabled)
    }

    /**
     * Returns Error("token_is_null") for a null or empty token. The backend profile is fetched by
     * the user id from AppPreferences, not the Firebase uid. A null body gives
     * Error("profile_is_null").
     */
    suspend fun registerDevice(): Resource<Boolean> {
        val idToken = getIdTokenCached()
        Logger.debug("Token is " + if (idToken.isNullOrEmpty()) "empty" else "present")
        return if (idToken.isNullOrEmpty()) {
            Resource.Error("token_is_null")
        } else {
            try {
                val backendClient = BackendClient(idToken)
                val profile = backendClient.profileApi.get(appPreferences.getUserId()).execute().body()
                if (profile == null) {
                    Resource.Error("profile_is_null")
                } else {
                    Logger.debug("Loaded Profile of ${profile.user}")
                    profileRepository.syncProfile(profile)
                    // Runs after syncProfile, so loadProfile inside refreshAuthState can find the
                    // stored profile and emit SignedIn.
                    refreshAuthState()
                    val registered = deviceRegistrationService.register(idToken)
                    if (registered) {
                        Logger.debug("Device registered successfully")
                    } else {
                        Logger.warn("Could not register device")
                    }
                    // A failed device registration is only logged as a warning; the result is
                    // still Success(true).
                    Resource.Success(true)
                }
            } catch (e: Exception) {
                Logger.error(e, "Backend Registration Error")
                // Any exception in the backend steps, including syncProfile or registration, is
                // logged and reported as Error("profile_is_null") rather than Failure.
                Resource.Error("profile_is_null")
            }
        }
    }

}
