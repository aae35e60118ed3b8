/*
 * Describes one row of an automation list, carrying defaults for row behaviour and for the
 * location and network trigger fields.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

data class AutomationListItemDto(
    override val id: String = UuidHelper.generate(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,
    val sectionTitle: String? = null,
    val sectionData: Long? = 0,
    val projectTitle: String,
    val typeId: Int = 0,
    val action: Int = 0,
    val enabled: Boolean = true,
    val shared: Boolean = false,
    val ssid: String? = null,
    val address: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val radius: Float = 0f
) : ListItemDto
