/*
 * Stamps each outgoing backend request with a bearer token, user agent, language, timezone and app
 * identification headers before passing it down the OkHttp chain. BackendClient installs it with
 * values captured once, so every request from one client carries the same headers.
 */
package com.quadedor.apps.timesheet.service.remote

import timber.log.Timber
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class FirebaseUserIdTokenInterceptor(
    private val authToken: String,
    private val language: String,
    private val timezone: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        Timber.d("Intercept Request")

        try {
            Timber.d("Add Auth Request Headers")

            Timber.d("Url: " + original.url)
            // Only a mask is logged, so the token itself never reaches the debug log.
            Timber.d("Token: ****")

            // header replaces any existing value of the same name, so these values override
            // whatever the caller set.
            val requestBuilder = original.newBuilder()

                // Set the User Agent
                .header(
                    name = "User-Agent",
                    value = "Timesheet-Android / v25.3.3",
                )
                // Set the token
                .header(
                    name = "Authorization",
                    value = "Bearer $authToken",
                )
                // Set the preferred language
                .header(
                    name = "Accept-Language",
                    value = this.language,
                )
                // App name this request is comming from
                .header(
                    name = "Timesheet-App",
                    value = "Android",
                )
                // App version
                .header(
                    name = "Timesheet-Version",
                    value = "v25.3.3",
                )
                // Timezone
                .header(
                    name = "Timesheet-Timezone",
                    value = this.timezone,
                )

            val request = requestBuilder.build()

            return chain.proceed(request)

        } catch (e: Exception) {

            Timber.e(e, "Interception Exception: " + e.message)
            // The original exception is logged above with its stack trace, but only its message
            // travels in the new IOException.
            throw IOException(e.message)
        }
    }
}
