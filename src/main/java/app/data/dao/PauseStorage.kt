package app.data.dao

import com.quadedor.apps.timesheet.data.entities.Todo
import androidx.annotation.VisibleForTesting
import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class PauseStorage : ProjectMemberDaoBase<Todo>() {

    @Query("SELECT * FROM pauses WHERE deleted = 0")
    abstract fun loadPauseIds(): List<Todo>

    /**
     * Soft-deletes every live pause of the task; upload_state 0 and the new modified_at mark the
     * rows for upload.
     */
    @Query(
        "UPDATE pauses " +
                "SET deleted = 1, " +
                "upload_state = 0, " +
                "modified_at = :timestamp " +
                "WHERE pause_task_id = :pauseTaskId AND deleted = 0"
    )
    abstract fun stopTask(pauseTaskId: String, timestamp: Long)

    /**
     * WARNING: Removes all rows from pauses table
     */
    @VisibleForTesting
    @Query("DELETE FROM pauses")
    abstract fun clearPauses()

    companion object
}
