/*
 * Pushes locally changed team members to the sync API page by page and pulls remote team member
 * changes in chunks. Upload counts records newer than lastSync for the company, posts each page as
 * SyncData and tracks the newest lastUpdate it has sent, which the caller can store as its next
 * lastSync. Download runs only when the server's team member state is past lastSync, and it hands
 * each fetched chunk to the inherited applyChunk along with the preferCloudData flag.
 */
package app.sync

import app.data.repository.TeamMemberRepository
import app.mapper2.TeamMemberSyncConverter
import com.quadedor.apps.timesheet.data.entities.TeamMember
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TeamMemberSyncDto

class TeamMemberSync(private val repository: TeamMemberRepository, private val mapper: TeamMemberSyncConverter) : BaseSync() {

    suspend fun uploadTeamMembers(api: SynchronisationApi, companyId: String, lastSync: Long): Long {
        // Starts at lastSync, so when there is nothing to upload the same value comes back
        // unchanged.
        var currentSync = lastSync

        val upSyncNo = repository.countRecordsForUser(companyId, lastSync)

        if (upSyncNo > 0) {
            val max = pageCount(upSyncNo, pageSize())

            for (chunk in 0 until max) {
                val records = repository.getRecordsForUser(companyId, lastSync, pageSize(), pageSize() * chunk) as List<TeamMember>
                val upload = ArrayList<TeamMemberSyncDto>()

                records.forEach {
                    // Keeps the newest timestamp seen so far; for example, lastSync 1000 with
                    // records at 1200 and 1100 yields 1200.
                    if (currentSync < it.lastUpdate)
                        currentSync = it.lastUpdate

                    upload.add(mapper.toJson(it))
                }

                val data = SyncData(teamMembers = upload)
                if (!api.postTeamMemberSyncData(syncData = data).execute().isSuccessful)
                    return lastSync

                repository.applyChanges(records)
            }
        }

        return currentSync
    }

    suspend fun downloadTeamMembers(syncData: SyncData, lastSync: Long, api: SynchronisationApi, preferCloudData: Boolean) {
        if (syncData.teamMemberState!! > lastSync) {
            val downSyncNo = syncData.teamMemberCount!!
            val max = pageCount(downSyncNo, chunkSize())

            for (chunk in 0 until max) {
                val responseData = api.getTeamMemberSyncData(lastSync, chunkSize(), chunkSize() * chunk).execute()
                val teamMembers = responseData.body()?.teamMembers
                applyChunk(teamMembers, mapper, repository, preferCloudData)
            }
        }
    }

}
