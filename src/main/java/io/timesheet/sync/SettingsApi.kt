/*
 * Declares Retrofit calls on v1/settings: a GET that reads the settings and a PUT that sends them,
 * both answering with a SettingsDto.
 */
package io.timesheet.sync

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import io.timesheet.sync.model.SettingsDto

interface SettingsApi {

    
    @GET("v1/settings")
    fun get1(
        
    ): Call<SettingsDto>
    

    
    @PUT("v1/settings")
    fun update(
            @Body() settingsDto: SettingsDto? = null,
        
    ): Call<SettingsDto>
    

}
