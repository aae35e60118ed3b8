/*
 * Declares one Retrofit POST, sent without a body, whose response is parsed into a
 * PublicProfileDto.
 */
package io.timesheet.sync

import retrofit2.Call
import retrofit2.http.POST
import io.timesheet.sync.model.PublicProfileDto

interface BillingApi {

    
    @POST("v1/billing/startTrial")
    fun startTrial(
        
    ): Call<PublicProfileDto>
    

}
