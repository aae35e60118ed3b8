/*
 * Syncs the links between tasks and tags with the server. pushTaskTags posts local TaskTag records
 * changed after lastPushUpdate, page by page. It returns the highest lastUpdate it sent, or the
 * starting value when nothing is counted or a post fails. pullTaskTags downloads server pages only
 * when taskTagState is ahead of lastPullUpdate, and hands each page to applyChunk together with
 * fullSync.
 */
package app.sync

import app.data.repository.TaskTagRepository
import app.mapper2.TaskTagSyncConverter
import com.quadedor.apps.timesheet.data.entities.TaskTag
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TaskTagSyncDto

class TaskTagSync(
    private val taskTagRepository: TaskTagRepository,
    private val taskTagMapper: TaskTagSyncConverter
) : BaseSync() {

    // Pushes local changes page by page and returns the newest lastUpdate that was sent.
    suspend fun pushTaskTags(api: SynchronisationApi, encryptContent: String, lastPushUpdate: Long): Long {
        val count = taskTagRepository.countRecordsForUser(encryptContent, lastPushUpdate)
        if (count <= 0) return lastPushUpdate
        var nextPushUpdate = lastPushUpdate
        repeat(pageCount(count, pageSize())) { page ->
            val records = taskTagRepository.getRecordsForUser(encryptContent, lastPushUpdate, pageSize(), page * pageSize()) as List<TaskTag>
            val dtos = ArrayList<TaskTagSyncDto>()
            records.forEach {
                if (nextPushUpdate < it.lastUpdate) nextPushUpdate = it.lastUpdate
                dtos.add(taskTagMapper.toJson(it))
            }
            if (!api.postTaskTagSyncData(SyncData(taskTags = dtos)).execute().isSuccessful) return lastPushUpdate
            taskTagRepository.applyChanges(records)
        }
        return nextPushUpdate
    }

    suspend fun pullTaskTags(data: SyncData, lastPullUpdate: Long, api: SynchronisationApi, fullSync: Boolean) {
        if (data.taskTagState!! <= lastPullUpdate) return
        // Offsets step by chunkSize(), so pages 0, 1 and 2 read from 0, chunkSize() and 2 *
        // chunkSize(). A null taskTagCount throws.
        repeat(pageCount(data.taskTagCount!!, chunkSize())) { page ->
            val response = api.getTaskTagSyncData(lastPullUpdate, chunkSize(), page * chunkSize()).execute()
            // A response with no body passes null to applyChunk in place of a list.
            applyChunk(response.body()?.taskTags, taskTagMapper, taskTagRepository, fullSync)
        }
    }
}
