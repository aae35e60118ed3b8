package app.sync

import app.data.repository.PauseRepository
import app.mapper2.PauseMapper
import com.quadedor.apps.timesheet.data.entities.Pause
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class PauseSyncer(repository: PauseRepository, mapper: PauseMapper) : BaseSync() {

    private val pauseRepository: PauseRepository
    private val pauseMapper: PauseMapper

    init {
        this.pauseRepository = repository
        this.pauseMapper = mapper
    }
    suspend fun syncPauses(api: SynchronisationApi, uid: String, syncTime: Long): Long {
        // since stays fixed for every page query while syncTime tracks the newest lastUpdate seen.
        val since = syncTime
        var syncTime:Long = syncTime;
        val totalCount = pauseRepository.countRecordsForUser(uid, syncTime);
        if(totalCount <= 0){
            return syncTime;
        }

        val pages = pageCount(totalCount, pageSize())
        var offset:Int;
        for (nr in 0 until pages){
            offset = nr * pageSize();

            // get all records which changed from last sync for the given user
            val items: List<Pause> = pauseRepository.getRecordsForUser(uid, since, pageSize(), offset) as List<Pause>
            //from the current position build a request body
            for(item: Pause in items){
                // Keeps the largest of the incoming sync time and every sent pause's lastUpdate.
                syncTime = if(syncTime < item.lastUpdate) item.lastUpdate else syncTime
            }
            val modelItems = items.map{ pauseMapper.toJson(it)}
            val syncRequest =  SyncData(pauses = modelItems)

            //send to the server
            if(!api.postPauseSyncData(syncRequest).execute().isSuccessful){
                return since
            }

            //finally, apply the changes for the sent records
            pauseRepository.applyChanges(items)
        }
        return syncTime;
    }

    suspend fun fetchPauseChunks(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite:Boolean) {
        //if the server has no newer records, we are done here
        if(data.pauseState!! <= lastSync){
            return
        }

        //calculate the pages we need to sync
        val chunks = pageCount(data.pauseCount!!, chunkSize());

        for (nr in 0 until chunks){
            val offset = nr * chunkSize();
            // body() is null for an unsuccessful response, so applyChunk then receives null
            // pauses.
            val chunkData = api.getPauseSyncData(lastSync, chunkSize(), offset).execute().body()
            applyChunk(chunkData?.pauses, pauseMapper, pauseRepository, overwrite);
        }
    }
}
