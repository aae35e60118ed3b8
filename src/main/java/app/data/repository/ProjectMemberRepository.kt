/*
 * Sync repository for project members, with no behaviour of its own.
 */
package app.data.repository

import app.data.dao.ProjectMemberDao

class ProjectMemberRepository(
    private val projectMemberDao: ProjectMemberDao,
) : SyncRepository(projectMemberDao)
