/*
 * Describes one team row for a shared list as a ListItemDto, where only name has no default.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

data class TeamListItemDto(

    override val id: String = UuidHelper.generate(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,

    val sectionTitle: String? = null,
    val sectionData: Long? = 0L,

    val name: String,
    val color: Int? = 0,
    val description: String? = null,
    val image: String? = null,

) : ListItemDto
