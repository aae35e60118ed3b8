package com.quadedor.apps.timesheet.service.remote

import Rb.a_2
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds auth, locale and app identification headers to every request made through the client it is
 * attached to.
 */
class FirebaseUserIdTokenInterceptor(
    private val authToken: String,
    private val language: String,
    private val timezone: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        a_2.a.a("Intercept Request")

        try {
            a_2.a.a("Add Auth Request Headers")

            a_2.a.a("Url: " + original.url)
            // The token is masked so it never reaches the logs.
            a_2.a.a("Token: ****")

            // header() replaces any existing value with the same name, so these override headers
            // set by the caller.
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

            a_2.a.d(e, "Interception Exception: " + e.message)
            // Failures from proceed, including IOException, are also rewrapped here, keeping only
            // the message.
            throw IOException(e.message)
        }
    }
}
