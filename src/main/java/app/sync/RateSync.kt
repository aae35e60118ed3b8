/*
 * Synchronises rates in both directions through the sync API, paging by pageSize() on upload and
 * chunkSize() on download. Upload hands back the newest lastUpdate among the sent rows as the next
 * mark, or the old mark on any failed post.
 */
package app.sync

import app.data.repository.RateRepository
import app.mapper2.RateSyncConverter
import com.quadedor.apps.timesheet.data.entities.Rate
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class RateSync(
    private val repository: RateRepository,
    private val mapper: RateSyncConverter
) : BaseSync() {

    suspend fun uploadRates(api: SynchronisationApi, userId: String, lastSync: Long): Long {
        val total = repository.countRecordsForUser(userId, lastSync)
        if (total <= 0) return lastSync
        val pages = pageCount(total, pageSize())
        var newSync = lastSync
        for (i in 0 until pages) {
            val chunk = repository.getRecordsForUser(userId, lastSync, pageSize(), pageSize() * i) as List<Rate>
            // newSync only grows. With lastSync 200 and a single row at 180, it stays 200.
            chunk.forEach { if (newSync < it.lastUpdate) newSync = it.lastUpdate }
            val payload = chunk.map { mapper.toJson(it) }
            val dto = SyncData(rates = payload)
            if (!api.postRateSyncData(dto).execute().isSuccessful) return lastSync
            // Runs only after the server has accepted this page.
            repository.applyChanges(chunk)
        }
        return newSync
    }

    suspend fun pullRates(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite: Boolean) {
        val remoteState = data.rateState!!
        // A remote state equal to lastSync means nothing is new, so no page is requested.
        if (remoteState <= lastSync) return
        val total = data.rateCount!!  
        val pages = pageCount(total, chunkSize())
        for (i in 0 until pages) {
            val pageData = api.getRateSyncData(lastSync, chunkSize(), chunkSize() * i).execute().body()
            val dtos = pageData?.rates
            applyChunk(dtos, mapper, repository, overwrite)
        }
    }
}
