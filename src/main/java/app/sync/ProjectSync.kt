/*
 * Moves project records between the local repository and the sync API. Upload sends one user's
 * projects changed since a sync mark in pages and returns the highest lastUpdate sent. Pull
 * fetches remote project pages since that mark and hands each to applyChunk with the overwrite
 * flag.
 */
package app.sync

import app.data.repository.ProjectRepository
import app.mapper2.ProjectMapper
import com.quadedor.apps.timesheet.data.entities.Project
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class ProjectSync(
    private val repository: ProjectRepository,
    private val mapper: ProjectMapper
) : BaseSync() {

    suspend fun uploadProjects(api: SynchronisationApi, userId: String, lastSync: Long): Long {
        val total = repository.countRecordsForUser(userId, lastSync)
        // A count of zero or less skips the upload and keeps the mark.
        if (total <= 0) return lastSync
        val pages = pageCount(total, pageSize())
        var newSync = lastSync
        for (i in 0 until pages) {
            val chunk = repository.getRecordsForUser(userId, lastSync, pageSize(), pageSize() * i) as List<Project>
            chunk.forEach { if (newSync < it.lastUpdate) newSync = it.lastUpdate }
            val payload = chunk.map { mapper.toJson(it) }
            val dto = SyncData(projects = payload)
            // Local changes are applied only after the server accepts the page, and a failed post
            // returns lastSync and skips the remaining pages.
            if (!api.postProjectSyncData(dto).execute().isSuccessful) return lastSync
            repository.applyChanges(chunk)
        }
        return newSync
    }

    suspend fun pullProjects(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite: Boolean) {
        // The !! calls throw if the server left out the project state or count.
        val remoteState = data.projectState!!
        if (remoteState <= lastSync) return
        val total = data.projectCount!!  
        val pages = pageCount(total, chunkSize())
        for (i in 0 until pages) {
            // Every page asks for changes since the same lastSync; page i starts at offset
            // chunkSize() * i, e.g. 100 for i = 1 at size 100.
            val pageData = api.getProjectSyncData(lastSync, chunkSize(), chunkSize() * i).execute().body()
            val dtos = pageData?.projects
            applyChunk(dtos, mapper, repository, overwrite)
        }
    }
}
