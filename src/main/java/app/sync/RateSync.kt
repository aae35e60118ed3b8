package app.sync

import app.data.repository.RateRepository
import app.mapper2.RateSyncConverter
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class RateSync(
    private val repository: RateRepository,
    private val mapper: RateSyncConverter
) : BaseSync() {

    suspend fun uploadRates(api: SynchronisationApi, userId: String, lastSync: Long): Long {
        val total = repository.countRecordsForUser(userId, lastSync)
        // With a zero or negative count nothing is sent and lastSync comes back unchanged.
        if (total <= 0) return lastSync
        val pages = getPages(total, pageSize())
        var newSync = lastSync
        for (i in 0 until pages) {
            val chunk = repository.getRecordsForUser(userId, lastSync, pageSize(), pageSize() * i)
            // Tracks the largest lastUpdate seen across all pages, which becomes the returned sync
            // point.
            chunk.forEach { if (newSync < it.lastUpdate) newSync = it.lastUpdate }
            val payload = chunk.map { mapper.toRateSyncDto(it) }
            val dto = SyncData(rates = payload)
            api.postRateSyncData(dto).execute()
            // Runs after the post call, so if execute() throws the chunk is not applied and
            // newSync is not returned.
            repository.applyChanges(chunk)
        }
        return newSync
    }

    suspend fun pullRates(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite: Boolean) {
        val remoteState = data.rateState!!
        if (remoteState <= lastSync) return
        val total = data.rateCount!!  
        val pages = getPages(total, downloadPageSize())
        for (i in 0 until pages) {
            val pageData = api.getRateSyncData(lastSync, downloadPageSize(), downloadPageSize() * i).execute().a()
            val dtos = pageData?.rates
            applyPulled(dtos, mapper, repository, overwrite)
        }
    }
}
