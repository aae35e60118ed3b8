/*
 * Builds one authenticated client for the Timesheet backend and hands out typed service interfaces
 * from it. At construction it reads the device language and timezone, sets up an OkHttp builder
 * with timeouts, connection retry and the header interceptor, and wraps that with the backend url
 * and Moshi adapters in an ActionItem. Each API property then asks that shared ActionItem to
 * create the requested interface.
 */
package com.quadedor.apps.timesheet.service.remote

import serialization.ActionItem
import app.serialization.MoshiProvider
import app.prefs.AppPreferences
import io.timesheet.sync.BillingApi
import io.timesheet.sync.DeviceApi
import io.timesheet.sync.ProfileApi
import io.timesheet.sync.SettingsApi
import io.timesheet.sync.SynchronisationApi
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The token, language and timezone are fixed when the instance is built, so a new token or locale
 * needs a new BackendClient.
 */
class BackendClient(private val token: String) {

    /**
     * ENDPOINT is a getter that reads AppPreferences on every access, but apiClient reads it only
     * once, during construction.
     */
    companion object {
        /** The service url for the Timesheet Backend: a setting (AppPreferences), pointed at this machine */
        private val ENDPOINT: String get() = AppPreferences.backendUrl
    }

    // region VARIABLES

    private val apiClient: ActionItem =

        // Get the default language and timezone
        Locale.getDefault().language
            .let { language ->
                TimeZone.getDefault().id
                    .let { timezone ->
                        // Create a new builder and add our custom api interceptor
                        val builder = OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(
                                FirebaseUserIdTokenInterceptor(
                                    authToken = this.token,
                                    language = language,
                                    timezone = timezone,
                                )
                            )
                        // Create the api client for the endpoint
                        ActionItem(
                            endPoint = BackendClient.ENDPOINT,
                            client = builder,
                            adapterBuilder = MoshiProvider.adapterBuilder,
                        )
                    }
            }

    // endregion

    // region PROPERTY

    val synchronisationApi: SynchronisationApi
        get() = this.apiClient.create(api = SynchronisationApi::class.java) as SynchronisationApi

    /**
     * Like the other API properties here, this getter calls create again on every read and caches
     * nothing; the cast throws ClassCastException if create returns another type.
     */
    val settingsApi: SettingsApi
        get() = this.apiClient.create(api = SettingsApi::class.java) as SettingsApi

    val billingApi: BillingApi
        get() = this.apiClient.create(api = BillingApi::class.java) as BillingApi

    val profileApi: ProfileApi
        get() = this.apiClient.create(api = ProfileApi::class.java) as ProfileApi

    val deviceApi: DeviceApi
        get() = this.apiClient.create(api = DeviceApi::class.java) as DeviceApi

    //endregion

}
