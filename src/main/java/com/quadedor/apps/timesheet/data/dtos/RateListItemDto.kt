/*
 * Holds one rate row for a list: the id and display flags from ListItemDto, optional section
 * header fields, a title, a factor, an extra amount and an enabled flag.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

data class RateListItemDto(
    override val id: String = UuidHelper.newId(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,
    val sectionTitle: String? = null,
    val sectionData: Long? = 0,
    val title: String,
    val factor: Double = 0.0,
    val extra: Double = 0.0,
    val enabled: Boolean = true,
) : ListItemDto
