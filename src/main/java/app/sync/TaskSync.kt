package app.sync

import app.data.repository.TaskRepository
import app.mapper2.TaskSyncConverter
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class TaskSync(
    private val taskRepository: TaskRepository,
    private val taskMapper: TaskSyncConverter
) : BaseSync() {

    // Pushes local changes page by page and returns the newest lastUpdate that was sent.
    suspend fun pushTasks(api: SynchronisationApi, encryptContent: String, lastPushUpdate: Long): Long {
        val count = taskRepository.countRecordsForUser(encryptContent, lastPushUpdate)
        if (count <= 0) return lastPushUpdate
        var nextPushUpdate = lastPushUpdate
        repeat(pagesFor(count, pageSize)) { page ->
            val records = taskRepository.getRecordsForUser(encryptContent, lastPushUpdate, pageSize, page * pageSize)
            val dtos = ArrayList<TaskSyncDto>()
            records.forEach {
                // Keeps the newest lastUpdate sent, which becomes the next push mark.
                if (nextPushUpdate < it.lastUpdate) nextPushUpdate = it.lastUpdate
                dtos.add(taskMapper.toTaskSyncDto(it))
            }
            api.postTaskSyncData(SyncData(tasks = dtos)).execute()
            taskRepository.applyChanges(records)
        }
        return nextPushUpdate
    }

    suspend fun pullTasks(data: SyncData, lastPullUpdate: Long, api: SynchronisationApi, fullSync: Boolean) {
        // Skips the pull when taskState is not newer than lastPullUpdate, and a null taskState
        // throws.
        if (data.taskState!! <= lastPullUpdate) return
        repeat(pagesFor(data.taskCount!!, pullPageSize)) { page ->
            val response = api.getTaskSyncData(lastPullUpdate, pullPageSize, page * pullPageSize).execute()
            applyPage(response.body()?.tasks, taskMapper, taskRepository, fullSync)
        }
    }
}
