/*
 * Syncs task records with the server in the same way tags are synced. pushTasks posts local tasks
 * newer than lastPushUpdate, page by page, to postTaskSyncData and returns a new push watermark.
 * pullTasks pages server tasks into applyChunk when taskState is newer than lastPullUpdate.
 */
package app.sync

import app.data.repository.TaskRepository
import app.mapper2.TaskSyncConverter
import com.quadedor.apps.timesheet.data.entities.Task
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.TaskSyncDto

class TaskSync(
    private val taskRepository: TaskRepository,
    private val taskMapper: TaskSyncConverter
) : BaseSync() {

    // Pushes local changes page by page and returns the newest lastUpdate that was sent.
    suspend fun pushTasks(api: SynchronisationApi, encryptContent: String, lastPushUpdate: Long): Long {
        val count = taskRepository.countRecordsForUser(encryptContent, lastPushUpdate)
        if (count <= 0) return lastPushUpdate
        var nextPushUpdate = lastPushUpdate
        repeat(pageCount(count, pageSize())) { page ->
            val records = taskRepository.getRecordsForUser(encryptContent, lastPushUpdate, pageSize(), page * pageSize()) as List<Task>
            val dtos = ArrayList<TaskSyncDto>()
            records.forEach {
                if (nextPushUpdate < it.lastUpdate) nextPushUpdate = it.lastUpdate
                dtos.add(taskMapper.toJson(it))
            }
            // A failed post returns the starting watermark rather than nextPushUpdate, so pages
            // already sent in this call are picked up again on the next push.
            if (!api.postTaskSyncData(SyncData(tasks = dtos)).execute().isSuccessful) return lastPushUpdate
            taskRepository.applyChanges(records)
        }
        return nextPushUpdate
    }

    suspend fun pullTasks(data: SyncData, lastPullUpdate: Long, api: SynchronisationApi, fullSync: Boolean) {
        // A null taskState or taskCount throws, and a state equal to lastPullUpdate counts as up
        // to date and skips the download.
        if (data.taskState!! <= lastPullUpdate) return
        repeat(pageCount(data.taskCount!!, chunkSize())) { page ->
            val response = api.getTaskSyncData(lastPullUpdate, chunkSize(), page * chunkSize()).execute()
            applyChunk(response.body()?.tasks, taskMapper, taskRepository, fullSync)
        }
    }
}
