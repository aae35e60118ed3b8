/*
 * Moves a user's automations between the local repository and the server in pages of 100. Upload
 * posts each page of records changed since lastSync and applies it locally only after the server
 * accepts it. Download fetches pages from the API and stores each one through applyChunk.
 */
package app.sync

import app.data.repository.AutomationRepository
import app.mapper2.AutomationMapper
import com.quadedor.apps.timesheet.data.entities.Automation
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

/** Uploads and pulls the automations as the other syncers do their records. */
class AutomationSyncer(
    private val repository: AutomationRepository,
    private val mapper: AutomationMapper,
) : BaseSync() {

    /** Returns the newest lastUpdate among the uploaded automations, or lastSync when none changed. */
    suspend fun uploadAutomations(api: SynchronisationApi, userId: String, lastSync: Long): Long {
        val total = repository.countRecordsForUser(userId, lastSync)
        if (total <= 0) return lastSync
        var newSync = lastSync
        // With 250 changed records and pages of 100, three pages go out, at offsets 0, 100 and
        // 200.
        for (i in 0 until pageCount(total, pageSize())) {
            val chunk = repository.getRecordsForUser(userId, lastSync, pageSize(), pageSize() * i) as List<Automation>
            chunk.forEach { if (newSync < it.lastUpdate) newSync = it.lastUpdate }
            val response = api.postAutomationSyncData(SyncData(automations = chunk.map { mapper.toJson(it) })).execute()
            // A rejected page returns lastSync unchanged, so the next run starts from the same
            // point again, including pages already sent.
            if (!response.isSuccessful) return lastSync
            repository.applyChanges(chunk)
        }
        return newSync
    }

    suspend fun pullAutomations(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite: Boolean) {
        // Both automationState and automationCount must be set. Nothing is fetched unless the
        // server's state is newer than lastSync.
        if (data.automationState!! <= lastSync) return
        for (i in 0 until pageCount(data.automationCount!!, chunkSize())) {
            val pageData = api.getAutomationSyncData(lastSync, chunkSize(), chunkSize() * i).execute().body()
            applyChunk(pageData?.automations, mapper, repository, overwrite)
        }
    }
}
