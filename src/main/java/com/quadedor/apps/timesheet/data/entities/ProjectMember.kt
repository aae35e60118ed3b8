/*
 * Links a user to a project and team with a numeric permission level and member salary, sharing
 * BaseEntity's id, timestamps and sync flags.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity

data class ProjectMember(
    override val id: String, val projectId: String, val teamId: String,
    val permission: Int = 0, val salary: Double = 0.0,
    val salaryActivated: Boolean = false, override val user: String,
    override val created: Long = 0L,
    override val lastUpdate: Long = 0L,
    override val dirty: Boolean = true,
    override val deleted: Boolean = false,
) : BaseEntity() {

    /**
     * The default permission 0 matches no constant, so all three checks return false for it.
     */
    val isAdmin: Boolean
        get() = permission == PERMISSION_ADMIN

    /**
     * Permission 3 passes here as well as in isAdmin.
     */
    val isManagerOrAdmin: Boolean
        get() = permission == PERMISSION_MANAGER || permission == PERMISSION_ADMIN

    val isMember: Boolean
        get() = permission == PERMISSION_MEMBER

    override fun resolveDirty(dirty: Boolean) = this.copy(dirty = dirty)

    companion object {

        const val PERMISSION_MEMBER = 1
        const val PERMISSION_MANAGER = 2
        const val PERMISSION_ADMIN = 3
    }
}
