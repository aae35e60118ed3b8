package app.data.dao

import androidx.room.Dao
import com.quadedor.apps.timesheet.data.entities.ProjectMember

@Dao
abstract class ProjectMemberDao : ProjectMemberDaoBase<ProjectMember>() {

    /**
     * Returns null when no membership row matches both ids.
     */
    abstract fun findProjectMember(userId: String, projectId: String): ProjectMember?

    companion object
}
