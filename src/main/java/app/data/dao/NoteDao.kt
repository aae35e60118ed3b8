/*
 * Runs hand-built SQL over one task's notes through Room raw queries: a paged list, a live count,
 * a live single-note view and a soft delete of the user's selection. buildListQuery applies the
 * task, selection and search filters and the note-date order, and each caller supplies its own
 * column list, so list, count and delete agree on which notes match. Removal only flags rows
 * deleted and dirty; clearDeleted erases them later.
 */
package app.data.dao

import app.model2.NoteDetailData
import com.quadedor.apps.timesheet.data.entities.Note
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.db.sql.TaskSqlBuilder
import app.filters.NoteListParams
import app.filters.NoteParams
import app.model.ListSelectionState
import android.database.DatabaseUtils

@Dao
@androidx.room.RewriteQueriesToDropUnusedColumns
abstract class NoteDao : ProjectMemberDaoBase<Note>() {
    companion object {}

    private fun buildListQuery(
        columns: String,
        taskId: String,
        userId: String?,
        activatedTeams: Boolean?,
        search: String?,
        uuids: Set<String>? = null,
        selection: ListSelectionState? = null
    ): StringBuilder {
        val sql = StringBuilder()
        sql.append("select $columns from notes note ")
        sql.append("left join tasks task on task.uuid = note.note_task_id ")
        // The task filter tests the joined task.uuid, not the note's own column, so a note whose
        // task row is missing never matches even with the left join.
        sql.append(" where task.uuid = ${DatabaseUtils.sqlEscapeString(taskId)} and note.deleted = 0 ")
        // With everything selected, only the excluded ids are removed; otherwise only the included
        // ids are kept. With nothing selected and nothing included, no note matches.
        if (selection != null) {
            // Example: all selected with excluded {n1} yields not in ('n1'); all selected with
            // nothing excluded or included adds no clause, keeping every live note.
            if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                sql.append(" and note.uuid not in (${selection.excludedIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }}) ")
            } else if (selection.includedIds.isNotEmpty()) {
                sql.append(" and note.uuid in (${selection.includedIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }}) ")
            } else if (!selection.isAllSelected) {
                sql.append(" and 0 ")
            }
        }
        if (uuids != null) {
            sql.append(TaskSqlBuilder.andColumnIn("note.uuid", uuids))
        }
        if (!search.isNullOrEmpty()) {
            // Matches note_text containing the term anywhere, so call becomes like '%call%' after
            // quoting; SQLite's like ignores ASCII case by default.
            sql.append(" and note.note_text like ${DatabaseUtils.sqlEscapeString("%$search%")} ")
        }
        sql.append(" order by note.note_date_time asc ")
        return sql
    }

    /**
     * Renames the task columns with a task_ prefix so task.uuid and note.uuid stay distinct in one
     * result row.
     */
    private fun taskJoinColumns(activatedTeams: Boolean?, userId: String?): String =
        " note.*, task.uuid as task_uuid, task.task_start_date_time as task_task_start_date_time, task.task_end_date_time as task_task_end_date_time, task.task_project_id as task_task_project_id  "

    private fun buildByIdQuery(noteId: String, userId: String?, activatedTeams: Boolean?): StringBuilder {
        return StringBuilder()
            .append("select ${taskJoinColumnsFor(activatedTeams, userId)} from notes note ")
            .append("left join tasks task on task.uuid = note.note_task_id ")
            .append(" where note.uuid = ${DatabaseUtils.sqlEscapeString(noteId)} and note.deleted = 0 ")
    }

    private fun taskJoinColumnsFor(activatedTeams: Boolean?, userId: String?): String =
        " note.*, task.uuid as task_uuid, task.task_start_date_time as task_task_start_date_time, task.task_end_date_time as task_task_end_date_time, task.task_project_id as task_task_project_id  "

    private fun uuidColumn(): String = " note.uuid "

    /**
     * Gives one row holding 0 when no note matches, so the Flow<Int> still has a value to emit.
     */
    private fun countColumn(): String = " count(note.uuid) "

    /**
     * Room invalidates the paging source only when the NoteDetailData table changes; task edits
     * alone do not reload it.
     */
    @RawQuery(observedEntities = [NoteDetailData::class])
    abstract fun queryNotePage(query: SupportSQLiteQuery): androidx.paging.PagingSource<Int, NoteDetailData>

    /**
     * Passes no selection, so every live note of the task matching the search is paged, oldest
     * note_date_time first.
     */
    fun getNoteList(params: NoteListParams): androidx.paging.PagingSource<Int, NoteDetailData> {
        val sql = buildListQuery(
            columns = taskJoinColumns(params.activatedTeams, params.userId),
            taskId = params.taskId,
            userId = params.userId,
            activatedTeams = params.activatedTeams,
            search = params.search
        )
        return queryNotePage(SimpleSQLiteQuery(sql.toString()))
    }

    @RawQuery(observedEntities = [NoteDetailData::class])
    abstract fun countQuery(query: SupportSQLiteQuery): kotlinx.coroutines.flow.Flow<Int>

    /**
     * Reuses the list filters with the count column, so the number matches what getNoteList pages.
     */
    fun countNotes(params: NoteListParams): kotlinx.coroutines.flow.Flow<Int> {
        val sql = buildListQuery(
            columns = countColumn(),
            taskId = params.taskId,
            userId = params.userId,
            activatedTeams = params.activatedTeams,
            search = params.search
        )
        return countQuery(SimpleSQLiteQuery(sql.toString()))
    }

    @RawQuery(observedEntities = [NoteDetailData::class])
    abstract fun queryNotes(query: SupportSQLiteQuery): List<String>

    /**
     * Flags every listed note deleted and dirty with the given time instead of removing the row.
     */
    @Query("update notes set deleted = 1, dirty = 1, updated = :updated where uuid in (:noteIds)")
    abstract fun saveNotes(noteIds: List<String>, updated: Long)

    @Query("update notes set deleted = 1, dirty = 1, updated = :updated where uuid = :noteId")
    abstract fun markDeleted(noteId: String, updated: Long)

    @Query("SELECT uuid FROM notes WHERE note_task_id = :taskId AND deleted = 0")
    abstract fun getNoteIdsByTask(taskId: String): List<Note>

    /**
     * The single id goes through the chunked path as a one-element list, giving one saveNotes
     * call.
     */
    open fun deleteNote(noteId: String) {
        val ids = listOf(noteId)
        val updated = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(ids) { chunk ->
            saveNotes(chunk, updated)
        }
    }

    /**
     * First turns selection and search into uuids with queryNotes, then flags them in chunks; one
     * clock read keeps updated identical across all chunks.
     */
    open fun updateNotes(params: NoteListParams) {
        val sql = buildListQuery(
            columns = uuidColumn(),
            taskId = params.taskId,
            userId = params.userId,
            activatedTeams = params.activatedTeams,
            search = params.search,
            selection = params.selection
        )
        val ids = queryNotes(SimpleSQLiteQuery(sql.toString()))
        val updated = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(ids) { chunk ->
            saveNotes(chunk, updated)
        }
    }

    /**
     * Erases flagged rows even if still dirty; a deletion erased before getDirtyNotes reads it
     * never appears there.
     */
    @Query("delete from notes where deleted = 1")
    abstract fun clearDeleted()

    /**
     * The nullable element lets the Flow emit null when the note is missing or soft-deleted
     * instead of a row.
     */
    fun observeNote(params: NoteParams): kotlinx.coroutines.flow.Flow<NoteDetailData?> {
        val sql = buildByIdQuery(
            noteId = params.noteId,
            userId = params.userId,
            activatedTeams = params.activatedTeams
        )
        return observeQuery(SimpleSQLiteQuery(sql.toString()))
    }

    @RawQuery(observedEntities = [NoteDetailData::class])
    abstract fun observeQuery(query: SupportSQLiteQuery): kotlinx.coroutines.flow.Flow<NoteDetailData?>

    /**
     * Soft-deleted notes are included, since saveNotes and markDeleted both set dirty = 1.
     */
    @Query("SELECT * FROM notes WHERE dirty = 1")
    abstract fun getDirtyNotes(): List<Note>
}
