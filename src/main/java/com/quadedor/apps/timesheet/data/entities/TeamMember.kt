/*
 * Defines a team membership whose integer permission sets its role, and the derived flags compare
 * it against the three constants. Any other value, including the default 0, makes every flag
 * false.
 */
package com.quadedor.apps.timesheet.data.entities

import app.db.sql.BaseEntity

data class TeamMember(

        override val id: String,

        val teamId: String,

        val permission: Int = 0,

        override val user: String,

        override val created: Long = 0,

        override val lastUpdate: Long = 0,

        override val dirty: Boolean = true,

        override val deleted: Boolean = false

) : BaseEntity() {

    val isAdmin: Boolean
        get() = permission == PERMISSION_ADMIN

    /**
     * Admins also count as managers here, so permission 3 or 2 gives true, while isAdmin needs
     * exactly 3.
     */
    val isManagerOrAdmin: Boolean
        get() = permission == PERMISSION_MANAGER || permission == PERMISSION_ADMIN

    val isMember: Boolean
        get() = permission == PERMISSION_MEMBER

    override fun resolveDirty(dirty: Boolean): TeamMember = copy(dirty = dirty)

    companion object {
        const val PERMISSION_ADMIN = 3
        const val PERMISSION_MANAGER = 2
        const val PERMISSION_MEMBER = 1
    }
}
