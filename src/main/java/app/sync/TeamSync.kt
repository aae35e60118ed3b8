/*
 * Follows the same flow as the team member sync, applied to teams. The upload side pages through
 * teams changed since lastSync for a company, posts each page in its own SyncData and reports the
 * largest lastUpdate it sent. The download side fetches team pages from the API and passes each
 * one to applyChunk.
 */
package app.sync

import app.data.repository.TeamRepository
import app.mapper2.TeamSyncConverter
import com.quadedor.apps.timesheet.data.entities.Team
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TeamSyncDto

class TeamSync(private val repository: TeamRepository, private val mapper: TeamSyncConverter) : BaseSync() {

    suspend fun uploadTeams(api: SynchronisationApi, companyId: String, lastSync: Long): Long {
        var currentSync = lastSync

        val upSyncNo = repository.countRecordsForUser(companyId, lastSync)

        if (upSyncNo > 0) {
            val max = pageCount(upSyncNo, pageSize())

            for (chunk in 0 until max) {
                val records = repository.getRecordsForUser(companyId, lastSync, pageSize(), pageSize() * chunk) as List<Team>
                val upload = ArrayList<TeamSyncDto>()

                records.forEach {
                    if (currentSync < it.lastUpdate)
                        currentSync = it.lastUpdate

                    upload.add(mapper.toJson(it))
                }

                val data = SyncData(teams = upload)
                // A rejected post returns the original lastSync, which drops the timestamps from
                // pages already posted, and applyChanges is not reached for this page.
                if (!api.postTeamSyncData(syncData = data).execute().isSuccessful)
                    return lastSync

                repository.applyChanges(records)
            }
        }

        return currentSync
    }

    suspend fun downloadTeams(syncData: SyncData, lastSync: Long, api: SynchronisationApi, preferCloudData: Boolean) {
        // Both !! operators throw if the server left out the team state or count; when the state
        // is not newer than lastSync, nothing is fetched.
        if (syncData.teamState!! > lastSync) {
            val downSyncNo = syncData.teamCount!!
            val max = pageCount(downSyncNo, chunkSize())

            for (chunk in 0 until max) {
                val responseData = api.getTeamSyncData(lastSync, chunkSize(), chunkSize() * chunk).execute()
                val teams = responseData.body()?.teams
                applyChunk(teams, mapper, repository, preferCloudData)
            }
        }
    }

}
