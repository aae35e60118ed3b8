/*
 * Declares Retrofit calls on device records: registering one from a DeviceCreateDto, deleting one
 * by id, and two POSTs that carry only path values and return no body. Each method only builds a
 * Call, which sends nothing until it is executed or enqueued.
 */
package io.timesheet.sync

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import io.timesheet.sync.model.DeviceCreateDto
import io.timesheet.sync.model.DeviceDto

interface DeviceApi {

    
    @POST("v1/devices")
    fun registerDevice(
            @Body() deviceCreateDto: DeviceCreateDto? = null,
        
    ): Call<DeviceDto>
    

    
    /**
     * Both values are written into the URL path as text, so lastSync 1500 becomes the segment
     * 1500.
     */
    @POST("v1/devices/sendSyncMessageToOtherDevices/{regId}/{lastSync}")
    fun sendSyncMessage(
            @Path("regId") regId: String,
            @Path("lastSync") lastSync: Long,
        
    ): Call<Unit>
    

    
    @POST("v1/devices/syncNow/{id}")
    fun syncDeviceNow(
            @Path("id") id: String,
        
    ): Call<Unit>
    

    
    @DELETE("v1/devices/{id}")
    fun unregisterDevice(
            @Path("id") id: String,
        
    ): Call<Unit>
    

}
