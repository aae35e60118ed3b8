/*
 * Moves tag records between the local repository and the sync server in both directions. pushTags
 * reads records for encryptContent that are newer than lastPushUpdate in pages of pageSize(),
 * converts them with tagMapper.toJson and posts each page. It calls applyChanges on those records
 * once the post succeeds. pullTags fetches chunkSize() pages from the server only when its
 * tagState is ahead of lastPullUpdate, and gives each page's tags to applyChunk.
 */
package app.sync

import app.data.repository.TagRepository
import app.mapper2.TagSyncConverter
import com.quadedor.apps.timesheet.data.entities.Tag
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TagSyncDto

class TagSync(
    private val tagRepository: TagRepository,
    private val tagMapper: TagSyncConverter
) : BaseSync() {

    // Pushes local changes page by page and returns the newest lastUpdate that was sent.
    suspend fun pushTags(api: SynchronisationApi, encryptContent: String, lastPushUpdate: Long): Long {
        val count = tagRepository.countRecordsForUser(encryptContent, lastPushUpdate)
        if (count <= 0) return lastPushUpdate
        var nextPushUpdate = lastPushUpdate
        repeat(pageCount(count, pageSize())) { page ->
            val records = tagRepository.getRecordsForUser(encryptContent, lastPushUpdate, pageSize(), page * pageSize()) as List<Tag>
            val dtos = ArrayList<TagSyncDto>()
            records.forEach {
                // Keeps the largest lastUpdate seen so far: starting from 100 with records at 150
                // and 120, the result is 150.
                if (nextPushUpdate < it.lastUpdate) nextPushUpdate = it.lastUpdate
                dtos.add(tagMapper.toJson(it))
            }
            if (!api.postTagSyncData(SyncData(tags = dtos)).execute().isSuccessful) return lastPushUpdate
            tagRepository.applyChanges(records)
        }
        return nextPushUpdate
    }

    suspend fun pullTags(data: SyncData, lastPullUpdate: Long, api: SynchronisationApi, fullSync: Boolean) {
        if (data.tagState!! <= lastPullUpdate) return
        repeat(pageCount(data.tagCount!!, chunkSize())) { page ->
            val response = api.getTagSyncData(lastPullUpdate, chunkSize(), page * chunkSize()).execute()
            applyChunk(response.body()?.tags, tagMapper, tagRepository, fullSync)
        }
    }
}
