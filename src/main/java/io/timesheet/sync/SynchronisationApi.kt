/*
 * Declares Retrofit calls that move sync data between the client and the server, one GET and one
 * POST per record kind. Each paged GET sends a syncState with limit and offset and returns a
 * SyncData. Each POST sends a SyncData body and returns no payload. getStateSyncData sends only
 * syncState, and finishedSyncData posts a SyncData to its own path, apart from the per-kind posts.
 * The shown code fixes no order among these calls. Each method only builds a Call, which sends
 * nothing until it is executed or enqueued.
 */
package io.timesheet.sync

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.timesheet.sync.model.SyncData

interface SynchronisationApi {

    
    /**
     * The paths have no leading slash, so Retrofit resolves them against the path of its base URL.
     * Because the return type is Unit, this call returns no payload, and only the status or a
     * failure tells the caller how it went.
     */
    @POST("v1/sync/finishedSyncData")
    fun finishedSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    /**
     * Query values are sent as text. For example, syncState 42, limit 50 and offset 0 give the
     * query ?syncState=42&limit=50&offset=0. The same three parameters and the same order recur in
     * every paged getter below.
     */
    @GET("v1/sync/getAutomationSyncData")
    fun getAutomationSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getExpenseSyncData")
    fun getExpenseSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getNoteSyncData")
    fun getNoteSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getPauseSyncData")
    fun getPauseSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    /**
     * Like its siblings, this getter differs from the others only in its path, so adding a new
     * record kind means adding one getter and one poster with this shape.
     */
    @GET("v1/sync/getProjectMemberSyncData")
    fun getProjectMemberSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getProjectSyncData")
    fun getProjectSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getRateSyncData")
    fun getRateSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    /**
     * Only the syncState goes into this query. Unlike the other getters it has no limit or offset,
     * so each call asks for the whole result at once.
     */
    @GET("v1/sync/getStateSyncData")
    fun getStateSyncData(
            @Query("syncState") syncState: Long,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getTagSyncData")
    fun getTagSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getTaskSyncData")
    fun getTaskSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getTaskTagSyncData")
    fun getTaskTagSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getTeamMemberSyncData")
    fun getTeamMemberSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getTeamSyncData")
    fun getTeamSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    /**
     * The call returns one SyncData per request. Reading more than one page means issuing new
     * calls with a changed offset, since this interface keeps no paging state between calls.
     */
    @GET("v1/sync/getTimerSyncData")
    fun getTimerSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    @GET("v1/sync/getTodoSyncData")
    fun getTodoSyncData(
            @Query("syncState") syncState: Long,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        
    ): Call<SyncData>
    

    
    /**
     * Each poster sends its SyncData as the JSON request body through the configured converter. A
     * success is visible only through the response status, since Unit carries no data back.
     */
    @POST("v1/sync/postAutomationSyncData")
    fun postAutomationSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postExpenseSyncData")
    fun postExpenseSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postNoteSyncData")
    fun postNoteSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postPauseSyncData")
    fun postPauseSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postProjectMemberSyncData")
    fun postProjectMemberSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    /**
     * Each poster uses a distinct path, so a SyncData built for one record kind goes only to the
     * endpoint named for that kind.
     */
    @POST("v1/sync/postProjectSyncData")
    fun postProjectSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postRateSyncData")
    fun postRateSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postTagSyncData")
    fun postTagSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postTaskSyncData")
    fun postTaskSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postTaskTagSyncData")
    fun postTaskTagSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postTeamMemberSyncData")
    fun postTeamMemberSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postTeamSyncData")
    fun postTeamSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    @POST("v1/sync/postTimerSyncData")
    fun postTimerSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

    
    /**
     * This is the last per-kind poster. It pairs with getTodoSyncData, which uses the same paged
     * query as the other getters.
     */
    @POST("v1/sync/postTodoSyncData")
    fun postTodoSyncData(
            @Body() syncData: SyncData? = null,
        
    ): Call<Unit>
    

}
