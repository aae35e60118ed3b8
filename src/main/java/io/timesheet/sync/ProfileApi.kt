/*
 * Declares a Retrofit GET on v1/profiles/me whose referrer query is left out of the URL when it is
 * null.
 */
package io.timesheet.sync

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import io.timesheet.sync.model.PublicProfileDto

interface ProfileApi {

    
    @GET("v1/profiles/me")
    fun get(
            @Query("referrer") referrer: String? = null,
        
    ): Call<PublicProfileDto>
    

}
