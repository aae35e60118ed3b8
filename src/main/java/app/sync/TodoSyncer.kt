package app.sync

import com.quadedor.apps.timesheet.data.entities.Todo
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData
import io.timesheet.sync.model.ToDoSyncDto
import app.mapper2.ToDoSyncConverter
import app.data.repository.TodoRepository

class TodoSyncer(
    private val repository: TodoRepository,
    private val mapper: ToDoSyncConverter
): BaseSync() {
    suspend fun uploadTodos(api: SynchronisationApi, userId: String, since: Long): Long {
        val toUpload = repository.countRecordsForUser(userId, since)
        // Nothing changed after since, so the same watermark is returned.
        if (toUpload <= 0) return since

        val pages = pageCount(toUpload, pageSize())
        var previousTime = since

        for (pageIndex in 0 until pages) {
            // The offset grows by one page per pass, so a page size of 50 gives offsets 0, 50,
            // 100.
            val entries = repository.getRecordsForUser(userId, since, pageSize(), pageIndex * pageSize()) as List<Todo>
            val dto = ArrayList<ToDoSyncDto>()
            for (entry in entries) {
                if(previousTime < entry.lastUpdate)
                    previousTime = entry.lastUpdate

                val syncDto = mapper.toJson(entry)
                dto.add(syncDto)
            }

            val sData = SyncData(todos = dto)
            val response = api.postTodoSyncData(sData).execute()
            // A failed post returns the original since even when earlier pages were already
            // applied, so a caller reusing the result re-uploads from that point.
            if (!response.isSuccessful) return since

            // Entries are applied locally only after the server accepted their page.
            repository.applyChanges(entries)
        }
        return previousTime
    }

    suspend fun downloadTodos(sData: SyncData, since: Long, api: SynchronisationApi, overwriteAll: Boolean) {
        if(sData.todoState!! <= since) return
        val pages = pageCount(sData.todoCount!!, chunkSize())

        for(pageIndex in 0 until pages) {
            val lastEntriesData = api.getTodoSyncData(since, chunkSize(), pageIndex * chunkSize()).execute()
            // A missing body yields null, and that null is still handed to applyChunk.
            val lastEntries = lastEntriesData.body()?.todos
            applyChunk(lastEntries, mapper, repository, overwriteAll)
        }
    }
}
