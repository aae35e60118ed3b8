/*
 * Room DAO with one lookup: the non-deleted project membership row for a given user and project,
 * or null when none exists.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.quadedor.apps.timesheet.data.entities.ProjectMember

@Dao
abstract class ProjectMemberDao : ProjectMemberDaoBase<ProjectMember>() {

    @Query("Select * from projectmembers where user = :userId and projectmember_project_id = :projectId and deleted = 0")
    abstract fun findProjectMember(userId: String, projectId: String): ProjectMember?

    companion object
}
