/*
 * Reads the user's timer row that is not soft-deleted, or null when none exists.
 */
package app.data.dao

import androidx.room.Query
import com.quadedor.apps.timesheet.data.entities.Timer

@androidx.room.RewriteQueriesToDropUnusedColumns
abstract class TimerDao : ProjectMemberDaoBase<Timer>() {
    companion object {}
    @Query("select * from timers where timer_user_id = :userId and deleted = 0")
    abstract fun getTimer(userId: String): Timer?
}
