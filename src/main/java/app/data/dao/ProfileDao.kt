/*
 * Reads profiles: the list holds profiles without a team plus those whose teamId equals the given
 * uuid, and the single lookup returns null when no row matches.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.quadedor.apps.timesheet.data.entities.Profile

@Dao
abstract class ProfileDao : TransactionalDao<Profile>() {

    @Query("SELECT * FROM profiles WHERE teamId is null or teamId in (:uuid)")
    abstract fun getProfileList(uuid: String): List<Profile>

    @Query("SELECT * FROM profiles WHERE uuid = :uuid")
    abstract fun getProfile(uuid: String): Profile?

    companion object
}
