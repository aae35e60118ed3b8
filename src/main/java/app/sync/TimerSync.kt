/*
 * Synchronises timers in both directions, using the same paging scheme as the team and team member
 * syncs. Uploads read changed timers page by page with pageSize(), convert each one with the
 * TimerSyncConverter and post them, calling applyChanges on a page only after its post succeeds.
 * Downloads step through chunkSize() offsets up to the count the server reported and hand each
 * chunk to applyChunk.
 */
package app.sync

import app.data.repository.TimerRepositoryImpl
import app.mapper2.TimerSyncConverter
import com.quadedor.apps.timesheet.data.entities.Timer
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TimerSyncDto

class TimerSync(private val repository: TimerRepositoryImpl, private val mapper: TimerSyncConverter) : BaseSync() {

    suspend fun uploadTimers(api: SynchronisationApi, companyId: String, lastSync: Long): Long {
        var currentSync = lastSync

        val upSyncNo = repository.countRecordsForUser(companyId, lastSync)

        if (upSyncNo > 0) {
            val max = pageCount(upSyncNo, pageSize())

            for (chunk in 0 until max) {
                // Each chunk reads pageSize() records at offset pageSize() * chunk, e.g.
                // 50 records from offset 150 for chunk 3.
                val records = repository.getRecordsForUser(companyId, lastSync, pageSize(), pageSize() * chunk) as List<Timer>
                val upload = ArrayList<TimerSyncDto>()

                records.forEach {
                    if (currentSync < it.lastUpdate)
                        currentSync = it.lastUpdate

                    upload.add(mapper.toJson(it))
                }

                val data = SyncData(timers = upload)
                if (!api.postTimerSyncData(syncData = data).execute().isSuccessful)
                    // Returning lastSync here means the caller sees no progress from this run,
                    // even if earlier chunks were accepted.
                    return lastSync

                repository.applyChanges(records)
            }
        }

        return currentSync
    }

    suspend fun downloadTimers(syncData: SyncData, lastSync: Long, api: io.timesheet.sync.SynchronisationApi, preferCloudData: Boolean) {
        if (syncData.timerState!! > lastSync) {
            val downSyncNo = syncData.timerCount!!
            val max = pageCount(downSyncNo, chunkSize())

            for (chunk in 0 until max) {
                val responseData = api.getTimerSyncData(lastSync, chunkSize(), chunkSize() * chunk).execute()
                // body() is null when the response has no body, and that null is passed to
                // applyChunk as it is.
                val timers = responseData.body()?.timers
                applyChunk(timers, mapper, repository, preferCloudData)
            }
        }
    }

}
