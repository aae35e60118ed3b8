/*
 * Sends one user's project members changed since a sync mark to the sync API page by page and
 * pulls remote project member changes into the repository. Upload returns the newest lastUpdate it
 * sent, and pull skips when the server state is not past the mark.
 */
package app.sync

import app.data.repository.ProjectMemberRepository
import app.mapper2.ProjectMemberMapper
import com.quadedor.apps.timesheet.data.entities.ProjectMember
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class ProjectMemberSync(
    private val repository: ProjectMemberRepository,
    private val mapper: ProjectMemberMapper
) : BaseSync() {

    suspend fun uploadProjectMembers(api: SynchronisationApi, userId: String, lastSync: Long): Long {
        val total = repository.countRecordsForUser(userId, lastSync)
        if (total <= 0) return lastSync
        val pages = pageCount(total, pageSize())
        var newSync = lastSync
        for (i in 0 until pages) {
            val chunk = repository.getRecordsForUser(userId, lastSync, pageSize(), pageSize() * i) as List<ProjectMember>
            // Keeps the largest lastUpdate. For example, lastSync 100 with rows at 120 and 150
            // yields 150.
            chunk.forEach { if (newSync < it.lastUpdate) newSync = it.lastUpdate }
            val payload = chunk.map { mapper.toJson(it) }
            val dto = SyncData(projectMembers = payload)
            // A rejected page returns the original lastSync, so the next upload starts again from
            // the same mark.
            if (!api.postProjectMemberSyncData(dto).execute().isSuccessful) return lastSync
            repository.applyChanges(chunk)
        }
        return newSync
    }

    suspend fun pullProjectMembers(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite: Boolean) {
        val remoteState = data.projectMemberState!!
        if (remoteState <= lastSync) return
        val total = data.projectMemberCount!!  
        val pages = pageCount(total, chunkSize())
        for (i in 0 until pages) {
            // A null response body gives null dtos, which are passed to applyChunk as they are.
            val pageData = api.getProjectMemberSyncData(lastSync, chunkSize(), chunkSize() * i).execute().body()
            val dtos = pageData?.projectMembers
            applyChunk(dtos, mapper, repository, overwrite)
        }
    }
}
