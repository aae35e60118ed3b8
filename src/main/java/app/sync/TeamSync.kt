package app.sync

import app.data.repository.TeamRepository
import app.mapper2.TeamSyncConverter
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TeamSyncDto

class TeamSync(private val repository: TeamRepository, private val mapper: TeamSyncConverter) : BaseSync() {

    /**
     * Result is the highest lastUpdate seen across all pages, falling back to lastSync.
     */
    suspend fun uploadTeams(api: SynchronisationApi, companyId: String, lastSync: Long): Long {
        var currentSync = lastSync

        val upSyncNo = repository.countRecordsForUser(companyId, lastSync)

        if (upSyncNo > 0) {
            val max = pageCount(upSyncNo, uploadPageSize)

            for (chunk in 0 until max) {
                val records = repository.getRecordsForUser(companyId, lastSync, uploadPageSize, uploadPageSize * chunk)
                val upload = ArrayList<TeamSyncDto>()

                records.forEach {
                    if (currentSync < it.lastUpdate)
                        currentSync = it.lastUpdate

                    upload.add(mapper.toTeamSyncDto(it))
                }

                val data = SyncData(teams = upload)
                api.postTeamSyncData(syncData = data).execute()

                // Follows the post, so an exception from the upload leaves this page's records
                // unapplied.
                repository.applyChanges(records)
            }
        }

        return currentSync
    }

    suspend fun downloadTeams(syncData: SyncData, lastSync: Long, api: SynchronisationApi, preferCloudData: Boolean) {
        // Download runs only when teamState is newer than lastSync; a null teamState or teamCount
        // throws.
        if (syncData.teamState!! > lastSync) {
            val downSyncNo = syncData.teamCount!!
            val max = pageCount(downSyncNo, downloadPageSize)

            for (chunk in 0 until max) {
                val responseData = api.getTeamSyncData(lastSync, downloadPageSize, downloadPageSize * chunk).execute()
                val teams = responseData.a()?.teams
                // A null teams list is passed to applyPage as is.
                applyPage(teams, mapper, repository, preferCloudData)
            }
        }
    }

}
