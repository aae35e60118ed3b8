package app.data.dao

import androidx.room.Dao
import com.quadedor.apps.timesheet.data.entities.ProjectMember

@Dao
abstract class ProjectMemberDao : ProjectMemberDaoBase() {

    /**
     * Returns null when no membership row matches both ids.
     */
    abstract fun findProjectMember(projectId: String, userId: String): ProjectMember?

    companion object
}
